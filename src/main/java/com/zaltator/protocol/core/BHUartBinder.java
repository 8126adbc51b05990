package com.zaltator.protocol.core;

import android.content.Context;
import android.text.TextUtils;

import com.zaltator.protocol.extension.BHDeviceInfoExtension;

/**
 * Creates the BleProfileService with the main screen and hands it to BHDataManager, reconnects
 * the remembered watch when the screen starts, and closes the link when the screen is destroyed.
 */
public class BHUartBinder {

    private static BHUartBinder sInstance;

    private BleProfileService mService;

    public static synchronized BHUartBinder getInstance() {
        if (sInstance == null) {
            sInstance = new BHUartBinder();
        }
        return sInstance;
    }

    public void onMainActivityCreated(Context context) {
        if (mService == null) {
            mService = new BleProfileService();
            BHDataManager.getInstance().setService(mService);
        }
    }

    /**
     * Connects to the watch last kept in BHDeviceInfoExtension, if any.
     */
    public void onMainActivityStart(Context context) {
        if (mService == null || mService.isConnected()) {
            return;
        }
        String address = BHDeviceInfoExtension.newInstance(context).getMacAddress();
        if (!TextUtils.isEmpty(address)) {
            mService.connect(address);
        }
    }

    /**
     * The link stays open while the app is in the background, so that the watch's GPS requests
     * still arrive.
     */
    public void onMainActivityStop(Context context) {
    }

    public void onMainActivityDestroy(Context context) {
        if (mService != null) {
            BHDataManager.getInstance().setService(null);
            mService.close();
            mService = null;
        }
    }
}
