/*
 * Runs requests to a BLE device one at a time and reassembles the frames that come back.
 * addCommand queues a holder according to a flag and starts a worker thread when none is alive.
 * The worker takes the next holder whenever isBusy is false and hands it to the service to send,
 * then arms either a 20-second timeout or, for one response type, a one-second self-completion.
 * Frames that match the executing command fill its buffer until the last packet completes it; all
 * other frames are rebuilt into push messages for a weakly held listener. mLock guards isBusy and
 * the executing holder, the queue's own monitor guards the queue, and when both are held mLock is
 * taken first.
 */
package com.zaltator.protocol.core;

import com.zaltator.protocol.Logger;
import com.zaltator.protocol.core.interfaces.IBHNotifyIndication;
import com.zaltator.protocol.util.CommandName;
import com.zaltator.protocol.util.StringUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public class BHCommandManager {

    /**
     * Results of addCommand, which returns SUCCESS, FAIL_NOTCONNECTED or FAIL_SYNCING.
     */
    public static final int REQUESTRESULT_SUCCESS = 0;
    public static final int REQUESTRESULT_FAIL_NOTCONNECTED = 1;
    public static final int REQUESTRESULT_FAIL_SYNCING = 2;
    public static final int REQUESTRESULT_FAIL = 3;
    @Retention(RetentionPolicy.SOURCE)
    public @interface RequestResult { }

    /**
     * Where addCommand puts a holder: NORMAL appends, FIRST jumps the queue, CLEAR drops every
     * pending holder first, and SYNCCHECK appends only while no data sync is running.
     */
    static final int COMMAND_FLAG_NORMAL = 0;
    static final int COMMAND_FLAG_FIRST = 1;
    static final int COMMAND_FLAG_CLEAR = 2;
    static final int COMMAND_FLAG_SYNCCHECK = 3;
    @Retention(RetentionPolicy.SOURCE)
    @interface BHCommandEnqueueFlag { }

    private final ArrayList<BHCommandHolder> mCommandQueue;
    /**
     * The holder whose reply is awaited. It is set in onCMDRequest and cleared on completion,
     * timeout or clear, always under mLock.
     */
    private BHCommandHolder mExecutingCommandHolder;

    private BleProfileService mService;

    private final static int BH_COMMAND_TIMEOUT = 20 * 1000;

    /**
     * Volatile because the worker loop reads it without a lock. It is true from the moment a
     * holder is polled until onCMDCompleted or onCMDTimeOut.
     */
    private volatile boolean isBusy = false;
    private final Object mLock = new Object();
    private Thread mThread;

    /**
     * Accumulates the payloads of a multi-frame push message; it is null when no message is in
     * progress.
     */
    private ByteBuffer mNotifyIndicationBuffer = null;
    /**
     * Held weakly so this manager does not keep the listener alive. Once the listener is
     * collected, push messages are dropped with a warning.
     */
    private WeakReference<IBHNotifyIndication> mNotifyIndication = null;

    BHCommandManager(BleProfileService service) {
        mService = service;
        mCommandQueue = new ArrayList<>();
    }

    /**
     * After this call mService is null, so addCommand, which calls mService.isConnected, can no
     * longer be used.
     */
    public void close() {
        clear();
        mService = null;
    }

    /**
     * Takes mLock and then the queue, the same order as nextCommand. The executing holder is told
     * it timed out, so its caller gets an answer instead of waiting, and the worker then finds no
     * work and exits.
     */
    public void clear() {
        synchronized (mLock) {
            synchronized (mCommandQueue) {
                mCommandQueue.clear();
                isBusy = false;
                if (mExecutingCommandHolder != null) {
                    mExecutingCommandHolder.onCommandTimeOut();
                    mExecutingCommandHolder = null;
                }
            }
        }
    }

    boolean isBusy() {
        return isBusy;
    }

    void setNotifyIndication(IBHNotifyIndication notifyIndication) {
        mNotifyIndication = new WeakReference<>(notifyIndication);
    }

    /**
     * Refuses immediately when not connected, without queuing. CLEAR removes only pending holders,
     * so the one already executing keeps running. Any other flag value queues nothing, but the
     * method still starts the worker if needed and returns SUCCESS.
     */
    int addCommand(@BHCommandEnqueueFlag int flag, BHCommandHolder commandHolder) {

        if (!mService.isConnected()) {
            return REQUESTRESULT_FAIL_NOTCONNECTED;
        }

        synchronized (mCommandQueue) {
            switch (flag) {
                case COMMAND_FLAG_NORMAL:
                    mCommandQueue.add(commandHolder);
                    break;
                case COMMAND_FLAG_FIRST:
                    mCommandQueue.add(0, commandHolder);
                    break;
                case COMMAND_FLAG_CLEAR:
                    mCommandQueue.clear();
                    mCommandQueue.add(commandHolder);
                    break;
                case COMMAND_FLAG_SYNCCHECK: {
                    if (mService.isSyncingData()) {
                        return REQUESTRESULT_FAIL_SYNCING;
                    }
                    mCommandQueue.add(commandHolder);
                    break;
                }
                default:
                    break;
            }

            // Starts at most one worker; a live worker picks up the new holder on its own.
            if (mThread == null || !mThread.isAlive()) {
                mThread = null;
                mThread = new Thread(new RequestRunnable());
                mThread.start();
            }

            return REQUESTRESULT_SUCCESS;
        }
    }

    /**
     * Removes from the front, so FIRST-flagged holders run next; returns null when the queue is
     * empty.
     */
    private BHCommandHolder poll() {
        synchronized (mCommandQueue) {
            if (mCommandQueue.size() <= 0) {
                Logger.d("The command queue is empty.");
                return null;
            } else {
                return mCommandQueue.remove(0);
            }
        }
    }

    /**
     * Runs under mLock so that polling and setting isBusy happen together. A caller that sees
     * isBusy true leaves the queue untouched.
     */
    private void nextCommand() {
        synchronized (mLock) {
            if (isBusy) {
                Logger.d("The command queue is busy.");
                return;
            }

            BHCommandHolder command = poll();
            if (command == null) { return; }
            isBusy = true;
            onCMDRequest(command);
        }
    }

    /**
     * Loops on this thread, re-reading isBusy without waiting, until the queue is empty and no
     * command is executing. The send itself also runs on this thread.
     */
    private class RequestRunnable implements Runnable {
        @Override
        public void run() {
            while (hasWork()) {
                if (!isBusy) {
                    nextCommand();
                }
            }

            Logger.d("指令请求全部发送完成");
        }
    }

    // Decides under the queue's lock, so that addCommand starts a new thread once this one stops.
    private boolean hasWork() {
        synchronized (mCommandQueue) {
            if (mCommandQueue.size() > 0 || isBusy) {
                return true;
            }
            mThread = null;
            return false;
        }
    }

    /**
     * Records the holder as executing before sending, so a reply that arrives during the send
     * already finds it.
     */
    private void onCMDRequest(BHCommandHolder request) {
        synchronized (mLock) {
            mExecutingCommandHolder = request;
            onCMDSending(request);
        }
    }

    private void onCMDSending(BHCommandHolder request) {
        synchronized (mLock) {
            mService.onCommandSend(request);
            onCMDSendFinished(request);
        }
    }

    /**
     * For responseType 4353 no reply is awaited: a separate thread completes the command after one
     * second with data source 0, even if interrupted, because of the finally block. Every other
     * type gets the 20-second timeout runnable, which the holder runs as it decides.
     */
    private void onCMDSendFinished(BHCommandHolder request) {
        synchronized (mLock) {
            if (request.responseType == 4353) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } finally {
                            onCMDCompleted((byte) 0);
                        }
                    }
                }).start();
            } else {
                request.onCommandSended(getTimeOutRunnable());
            }
        }
    }

    /**
     * Frames shorter than the 4-byte header (cmd, extCmd, control code, payload length) are
     * dropped, so later code can read data[0..3] freely.
     */
    void onDataReceived(byte[] data) {

        if (isEmptyBytes(data)) {
            Logger.e("The received data is empty.");
            return;
        }

        if (data.length < 4) {
            Logger.e("The received data is too short.");
            return;
        }

        synchronized (mLock) {
            if (mExecutingCommandHolder != null) {
                byte cmd = data[0];
                byte extCmd = data[1];
                String name = CommandName.cmdToString(cmd, extCmd);
                // Only logs; the match decision below does not depend on it.
                if (name.equals("当天训练数据")) {
                    Logger.d("当天训练数据");
                }

                // A frame for a different command than the executing one is treated as a push
                // message instead of being discarded.
                if (mExecutingCommandHolder.isMatchForCMD(cmd, extCmd)) {
                    onCMDReceiving(data);
                } else {
                    Logger.e("onCMDReceiving: 手环返回数据与当前请求指令不符。");
                    onNotify(data);
                }
            } else {
                // notify回调有可能分帧发送
                onNotify(data);
            }
        }
    }

    private boolean isEmptyBytes(byte[] data) {
        if (data == null) {
            return true;
        }

        return data.length == 0;
    }

    /**
     * For read commands, a frame with length 2 and control code 0x81 carries two status bytes:
     * data[4] of zero resets the holder's buffer to the single byte data[5], and a non-zero
     * data[4] makes data[5] the data source. Any other read frame copies its payload, e.g. length
     * 3 appends data[4..6]. A payload length above 127 is negative as a signed byte and is
     * rejected. The early returns leave the command executing, so only a later frame or the
     * timeout ends it.
     */
    private void onCMDReceiving(byte[] data) {
        synchronized (mLock) {

            byte dataSource = 0;
            byte cmd = data[0];
            byte extCmd = data[1];
            byte controlCode = data[2];
            byte packetLength = data[3];

            boolean isLastPacket = BHCommands.isLastPacket(controlCode);
            boolean isFirstPacket = BHCommands.isFirstPacket(controlCode);

            if (isFirstPacket) {
                Logger.logObject(CommandName.cmdToString(cmd, extCmd) + " 接收数据 First Packet：",
                        StringUtils.bytesToHexString(data));
            }

            if (BHCommands.isReadCMD(cmd)) {
                if (packetLength == 0x02 && controlCode == (byte)0x81) { // 此次返回的所有参数不支持

                    if (data.length < 6) {
                        Logger.e("The received packet is incomplete.");
                        return;
                    }

                    if (data[4] == 0) { // 参数都不支持
                        mExecutingCommandHolder.initializeByteBuffer();
                        mExecutingCommandHolder.getByteBuffer().put(data[5]);
                    } else {
                        // 处理返回的参数数据 参见协议
                        dataSource = data[5];
                    }
                } else {
                    if (packetLength < 0 || data.length < 4 + packetLength) {
                        Logger.e("The received packet length is invalid.");
                        return;
                    }
                    mExecutingCommandHolder.putToBuffer(data, 4, packetLength);
                }
            } else {
                // Non-read commands carry no buffered payload. The first payload byte, if present,
                // becomes the data source; otherwise it stays 0.
                if (data.length > 4) {
                    dataSource = data[4];
                }
            }

            if (isLastPacket) {
                if (!isFirstPacket) {
                    Logger.logObject(CommandName.cmdToString(cmd, extCmd) + "接收数据Last Packet：",
                            StringUtils.bytesToHexString(data));
                }
                onCMDCompleted(dataSource);
            }
        }
    }

    /**
     * Clears isBusy even when no holder is executing, so the worker moves on.
     */
    private void onCMDCompleted(byte dataSource) {
        synchronized (mLock) {
            if (mExecutingCommandHolder != null) {
                mExecutingCommandHolder.onCommandFinish(dataSource);
                mExecutingCommandHolder = null;
            }
            isBusy = false;
        }
    }

    /**
     * Completes with data source 1 instead of waiting for a reply. The holder check outside mLock
     * only affects logging.
     */
    private void onCmdInterrupt() {
        if (mExecutingCommandHolder != null) {
            Logger.w("指令被打断: " + CommandName.parseCMDName(mExecutingCommandHolder));
        }
        onCMDCompleted((byte) 1);
    }

    /**
     * Unlike completion, this notifies the holder through onCommandTimeOut instead of
     * onCommandFinish.
     */
    private void onCMDTimeOut() {
        synchronized (mLock) {
            if (mExecutingCommandHolder != null) {
                mExecutingCommandHolder.onCommandTimeOut();
                mExecutingCommandHolder = null;
            }
            isBusy = false;
        }
    }

    /**
     * Rebuilds push messages that may span several frames; nothing happens if no listener was set.
     * A first packet starts a fresh 256-byte buffer and drops any unfinished one, and a
     * continuation that arrives with no buffer is ignored. A frame whose length is negative,
     * exceeds the frame or would overflow the buffer discards the whole message. On the last
     * packet, e.g. after frames of 10 and 6 payload bytes, the listener gets a 16-byte obj
     * carrying the cmd and ext_cmd of that last frame.
     */
    private void onNotify(byte[] data) {
        Logger.logObject("推送数据：", StringUtils.bytesToHexString(data));
        synchronized (mLock) {
            if (mNotifyIndication != null) {
                IBHNotifyIndication notify = mNotifyIndication.get();
                if (notify == null) {
                    Logger.w("IBHNotifyIndication is null.");
                    return;
                }

                byte cmd = data[0];
                byte ext_cmd = data[1];
                byte controlCode = data[2];
                byte length = data[3];

                boolean isLastPacket = BHCommands.isLastPacket(controlCode);
                boolean isFirstPacket = BHCommands.isFirstPacket(controlCode);

                if (isFirstPacket) {
                    mNotifyIndicationBuffer = null;
                    mNotifyIndicationBuffer = ByteBuffer.allocate(256);
                }

                if (mNotifyIndicationBuffer == null) {
                    return;
                }

                if (length < 0 || data.length < 4 + length
                        || length > mNotifyIndicationBuffer.remaining()) {
                    Logger.e("The notify packet length is invalid.");
                    mNotifyIndicationBuffer = null;
                    return;
                }

                mNotifyIndicationBuffer.put(data, 4, length);

                if (isLastPacket) {

                    ((Buffer) mNotifyIndicationBuffer).flip();
                    byte[] content = new byte[mNotifyIndicationBuffer.limit()];
                    mNotifyIndicationBuffer.get(content);
                    BHMessage msg = new BHMessage();
                    msg.cmd = cmd;
                    msg.ext_cmd = ext_cmd;
                    msg.obj = content;
                    notify.onNotifyDataReceived(msg);

                    ((Buffer) mNotifyIndicationBuffer).clear();
                    mNotifyIndicationBuffer = null;
                }
            }
        }
    }

    /**
     * The holder decides where this runs. An interrupt during the 20-second sleep re-sets the flag
     * and cancels the timeout; otherwise onCMDTimeOut fails whatever command is executing at that
     * moment.
     */
    private Runnable getTimeOutRunnable() {
        return new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(BH_COMMAND_TIMEOUT);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }

                if (Thread.currentThread().isInterrupted()) {
                    return;
                } else {
                    onCMDTimeOut();
                }
            }
        };
    }

}
