package com.zaltator.protocol.core;

import com.zaltator.protocol.Logger;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * One command in BHCommandManager's queue: what is sent, the answer collected for it, and whom to
 * tell when it is finished or timed out.
 */
public class BHCommandHolder {

    private static final int BUFFER_SIZE = 256;

    public final byte cmd;
    public final byte extCmd;
    final byte[] payload;
    /** 4353 (0x1101): the watch does not answer, the command counts as done after 1 s. */
    int responseType = 0;

    private final Callback mCallback;
    private ByteBuffer mByteBuffer;
    private Thread mTimeoutThread;

    BHCommandHolder(byte cmd, byte extCmd, byte[] payload, Callback callback) {
        this.cmd = cmd;
        this.extCmd = extCmd;
        this.payload = payload;
        mCallback = callback;
    }

    /**
     * Runs the manager's timeout on its own thread; the command's end interrupts it.
     */
    void onCommandSended(Runnable timeoutRunnable) {
        mTimeoutThread = new Thread(timeoutRunnable);
        mTimeoutThread.start();
    }

    void onCommandTimeOut() {
        stopTimeout();
        mCallback.onTimeOut(this);
    }

    /**
     * dataSource 0 means done; anything else is the watch's error code.
     */
    void onCommandFinish(byte dataSource) {
        stopTimeout();
        mCallback.onFinish(this, dataSource);
    }

    private void stopTimeout() {
        if (mTimeoutThread != null && mTimeoutThread != Thread.currentThread()) {
            mTimeoutThread.interrupt();
        }
    }

    boolean isMatchForCMD(byte cmd, byte extCmd) {
        return this.cmd == cmd && this.extCmd == extCmd;
    }

    void initializeByteBuffer() {
        mByteBuffer = ByteBuffer.allocate(BUFFER_SIZE);
    }

    ByteBuffer getByteBuffer() {
        return mByteBuffer;
    }

    void putToBuffer(byte[] data, int offset, int length) {
        if (mByteBuffer == null) {
            initializeByteBuffer();
        }
        if (length > mByteBuffer.remaining()) {
            Logger.e("The answer is longer than the command's buffer.");
            return;
        }
        mByteBuffer.put(data, offset, length);
    }

    /**
     * The answer's payload collected so far (empty for none).
     */
    byte[] getData() {
        if (mByteBuffer == null) {
            return new byte[0];
        }
        ByteBuffer copy = mByteBuffer.duplicate();
        ((Buffer) copy).flip();
        byte[] data = new byte[copy.remaining()];
        copy.get(data);
        return data;
    }

    interface Callback {
        void onFinish(BHCommandHolder holder, byte dataSource);

        void onTimeOut(BHCommandHolder holder);
    }
}
