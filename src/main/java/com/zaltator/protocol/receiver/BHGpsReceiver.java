/*
 * Turns three broadcast actions about GPS into calls on a registered Callback: an open request
 * carrying a sport type, a stop request and a cancel request. A receiver built with no callback
 * ignores every broadcast, and any action that matches none of the three strings falls through the
 * switch with no effect.
 */
package com.zaltator.protocol.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class BHGpsReceiver extends BroadcastReceiver {

    public BHGpsReceiver() {

    }

    public BHGpsReceiver(Callback callback) {
        mCallback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        // Guards the string switch, which would throw on a null action.
        if (TextUtils.isEmpty(action)) {
            return;
        }
        switch (action) {
            case "com.cylatec.ctfit.BHDataManager.NOTIFICATION_GPS_OPEN":
                if (mCallback != null) {
                    // Falls back to sport type 7 when the sender put no such extra in the intent.
                    int sportType = intent.getIntExtra("com.zaltator.protocol.core.EXTRA_GPS_SPORT_TYPE", 7);
                    mCallback.onOpenGpsRequest(sportType);
                }
                break;
            case "com.cylatec.ctfit.BHDataManager.NOTIFICATION_GPS_STOP":
                if (mCallback != null) {
                    mCallback.onStopGpsRequest();
                }
                break;
            case "com.cylatec.ctfit.BHDataManager.NOTIFIACTION_GPS_CANCEL":
                if (mCallback != null) {
                    mCallback.onCancelGpsRequest();
                }
                break;
        }
    }

    private Callback mCallback;

    public interface Callback {
        void onOpenGpsRequest(int sportType);

        void onStopGpsRequest();

        void onCancelGpsRequest();
    }
}
