// Stand-in for a Z-series watch and its BLE link, the device at the other end of BleProfileService.
package com.zaltator.protocol.core;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN for a Z-series watch and its BLE link: the device at the other end of
 * BleProfileService's link, which is not part of this project. It speaks the frame of BHCommands:
 * it keeps the settings written to it (the weather too) and acknowledges each write, answers reads
 * with what it keeps or, for the device time, its clock (split into packets of getPacketSize()
 * payload bytes) or with "not supported", shows the phone's notices (getNotices()), and can send
 * a GPS request or any packet on its own. Packets from the phone are handled, and its answers
 * delivered, on the main looper, as a BLE stack delivers its callbacks.
 * <p>
 * Driving it from a test: remember a watch with BHDeviceInfoExtension.onDeviceConnected, then
 * BHDataManager.init and BHUartBinder.onMainActivityCreated/onMainActivityStart connect to it;
 * current() is that watch. Once the phone has sent a command's packets (getFrames(), and mWriter
 * has left the command queue's lock), running the main looper for LINK_DELAY_MILLIS lets the
 * watch take them and answer (getReceivedCount() counts them).
 * The next command's packets reach the watch only when the clock has moved on again, so each
 * command gets its own answer. The watch answers the two reads of the phone's sync right after
 * connecting.
 */
public class ZWatch {

    interface Phone {
        void onDataReceived(byte[] data);
    }

    public static final String NAME = "Z Watch";
    /** The time (main looper clock) a packet from the phone takes to reach the watch. */
    public static final long LINK_DELAY_MILLIS = 10;

    private static volatile ZWatch sCurrent;

    private final Phone mPhone;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<byte[]> mFrames = new ArrayList<>();
    private final Map<Byte, byte[]> mSettings = new HashMap<>();
    private final List<String> mNotices = new ArrayList<>();
    private final ByteArrayOutputStream mIncoming = new ByteArrayOutputStream();
    /** The phone's thread that sent the last packet. */
    Thread mWriter;
    private int mReceived;
    private boolean mClosed;
    private boolean mSilent;
    private int mPacketSize = BHCommands.MAX_PAYLOAD;

    private ZWatch(Phone phone) {
        mPhone = phone;
        // The watch's factory settings (user info and drink reminder)
        mSettings.put(BHCommands.EXT_USER_INFO, new byte[]{0, 30, (byte) 175, 70});
        mSettings.put(BHCommands.EXT_DRINK_INFO, new byte[]{0, 9, 0, 21, 0, 90});
    }

    static ZWatch connect(String address, Phone phone) {
        sCurrent = new ZWatch(phone);
        return sCurrent;
    }

    /**
     * The watch the app is connected to, or null.
     */
    public static ZWatch current() {
        return sCurrent;
    }

    String getName() {
        return NAME;
    }

    void close() {
        mClosed = true;
        if (sCurrent == this) {
            sCurrent = null;
        }
    }

    /**
     * A packet from the phone, on the phone's sending thread.
     */
    void write(final byte[] frame) {
        synchronized (this) {
            mFrames.add(frame.clone());
            mWriter = Thread.currentThread();
            notifyAll();
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                receive(frame);
            }
        }, LINK_DELAY_MILLIS);
    }

    private void receive(byte[] frame) {
        mReceived++;
        if (mClosed || mSilent) {
            return;
        }
        byte cmd = frame[0];
        byte extCmd = frame[1];
        if (BHCommands.isFirstPacket(frame[2])) {
            mIncoming.reset();
        }
        mIncoming.write(frame, 4, frame[3]);
        if (!BHCommands.isLastPacket(frame[2])) {
            return;
        }
        if (BHCommands.isReadCMD(cmd)) {
            byte[] value = cmd == BHCommands.CMD_SETTINGS_READ ? mSettings.get(extCmd) : null;
            if (cmd == BHCommands.CMD_SETTINGS_READ && extCmd == BHCommands.EXT_DEVICE_TIME) {
                value = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN)
                        .putInt((int) (System.currentTimeMillis() / 1000)).array();
            }
            if (value == null) {
                send(new byte[]{cmd, extCmd, (byte) 0x81, 2, 0, extCmd});
            } else {
                sendData(cmd, extCmd, value);
            }
        } else {
            if (cmd == BHCommands.CMD_SETTINGS_WRITE) {
                mSettings.put(extCmd, mIncoming.toByteArray());
            } else if (cmd == BHCommands.CMD_NOTICE) {
                mNotices.add(extCmd + " " + new String(mIncoming.toByteArray(), StandardCharsets.UTF_8));
            }
            send(new byte[]{cmd, extCmd, (byte) 0x81, 1, 0});
        }
    }

    /**
     * Asks the phone to open (1, with the sport type), stop (2) or cancel (3) its GPS.
     */
    public void sendGpsRequest(int action, int sportType) {
        sendData(BHCommands.CMD_GPS, BHCommands.EXT_GPS_REQUEST, new byte[]{(byte) action, (byte) sportType});
    }

    public void sendData(byte cmd, byte extCmd, byte[] payload) {
        for (byte[] packet : BHCommands.toPackets(cmd, extCmd, payload, mPacketSize)) {
            send(packet);
        }
    }

    /**
     * Sends one raw packet to the phone (delivered when the main looper runs).
     */
    public void send(final byte[] packet) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mClosed) {
                    mPhone.onDataReceived(packet);
                }
            }
        });
    }

    /**
     * A silent watch receives but answers nothing, so the phone's commands time out.
     */
    public void setSilent(boolean silent) {
        mSilent = silent;
    }

    public void setPacketSize(int packetSize) {
        mPacketSize = packetSize;
    }

    /**
     * What the watch keeps under a setting (BHCommands.EXT_*); null means it does not support it.
     */
    public byte[] getSetting(byte extCmd) {
        return mSettings.get(extCmd);
    }

    public void setSetting(byte extCmd, byte[] value) {
        if (value == null) {
            mSettings.remove(extCmd);
        } else {
            mSettings.put(extCmd, value);
        }
    }

    /**
     * The notices shown, oldest first, each as "extCmd text" (BHCommands.EXT_NOTICE_*).
     */
    public List<String> getNotices() {
        return new ArrayList<>(mNotices);
    }

    /**
     * How many of the phone's packets have reached the watch (see LINK_DELAY_MILLIS).
     */
    public int getReceivedCount() {
        return mReceived;
    }

    /**
     * The packets the phone has sent, oldest first.
     */
    public synchronized List<byte[]> getFrames() {
        return new ArrayList<>(mFrames);
    }
}
