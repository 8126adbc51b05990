package com.zaltator.protocol.extension;

import android.os.SystemClock;

/**
 * A GPS request from the watch (1 open, 2 stop, 3 cancel) kept for the main screen, which shows it
 * when it starts within VALID_MILLIS of the request. Taking its id, or showing the request,
 * marks it handled.
 */
public class BHWaitingAction {

    private static final long VALID_MILLIS = 60 * 1000;

    private final int mActionId;
    private final long mTime;
    private boolean mHandled = false;

    public BHWaitingAction(int actionId) {
        mActionId = actionId;
        mTime = SystemClock.elapsedRealtime();
    }

    public boolean isValid() {
        return SystemClock.elapsedRealtime() - mTime < VALID_MILLIS;
    }

    public boolean isHandled() {
        return mHandled;
    }

    public void setHandled() {
        mHandled = true;
    }

    public int getActionId() {
        mHandled = true;
        return mActionId;
    }
}
