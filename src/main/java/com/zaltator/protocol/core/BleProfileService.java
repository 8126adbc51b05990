package com.zaltator.protocol.core;

import com.zaltator.protocol.Logger;

/**
 * The link to the connected Z-series watch, and the owner of its command queue. BHUartBinder
 * creates it and opens the link; BHDataManager sends through it and gets the watch's packets
 * that match no command. Packets from the watch arrive on the main thread.
 */
public class BleProfileService implements ZWatch.Phone {

    private final BHCommandManager mCommandManager;
    private BHDataManager mDataManager;
    private ZWatch mWatch;
    private volatile boolean isSyncingData = false;

    BleProfileService() {
        mCommandManager = new BHCommandManager(this);
    }

    void setDataManager(BHDataManager dataManager) {
        mDataManager = dataManager;
        mCommandManager.setNotifyIndication(dataManager);
    }

    /**
     * Opens the link to the watch with this address and tells the data manager.
     */
    void connect(String address) {
        if (mWatch != null) {
            return;
        }
        mWatch = ZWatch.connect(address, this);
        Logger.d("Connected to %s", address);
        if (mDataManager != null) {
            mDataManager.onDeviceConnected(mWatch.getName(), address);
        }
    }

    /**
     * Closes the link; a running command times out and the queue is emptied.
     */
    void close() {
        if (mWatch != null) {
            mWatch.close();
            mWatch = null;
        }
        isSyncingData = false;
        mCommandManager.close();
    }

    boolean isConnected() {
        return mWatch != null;
    }

    /**
     * True while the data manager reads the watch's settings after connecting.
     */
    boolean isSyncingData() {
        return isSyncingData;
    }

    void setSyncingData(boolean syncingData) {
        isSyncingData = syncingData;
    }

    int addCommand(int flag, BHCommandHolder commandHolder) {
        return mCommandManager.addCommand(flag, commandHolder);
    }

    /**
     * Called by the command queue (on its thread): writes the command's packets to the watch.
     */
    void onCommandSend(BHCommandHolder holder) {
        ZWatch watch = mWatch;
        if (watch == null) {
            return;
        }
        for (byte[] packet : BHCommands.toPackets(holder.cmd, holder.extCmd, holder.payload, BHCommands.MAX_PAYLOAD)) {
            watch.write(packet);
        }
    }

    @Override
    public void onDataReceived(byte[] data) {
        mCommandManager.onDataReceived(data);
    }
}
