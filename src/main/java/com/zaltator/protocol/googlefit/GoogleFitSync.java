package com.zaltator.protocol.googlefit;

import android.content.Context;

import googlefit.GoogleFit;

/**
 * Writes the watch's sleep, heart rate and hourly steps, calories and distance to Google Fit.
 * Callers check hasOAuthPermission and the user's switch first; they call in from worker threads.
 */
public class GoogleFitSync {
    private static final long ONE_HOUR_MILLISECOND = 60 * 60 * 1000L;

    private static final GoogleFitSync ourInstance = new GoogleFitSync();
    private Context mContext;

    public static GoogleFitSync getInstance() {
        return ourInstance;
    }

    private GoogleFitSync() {
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Whether the signed-in Google account has granted access to Fit.
     */
    public boolean hasOAuthPermission() {
        return GoogleFit.hasFitAccess(mContext);
    }

    /**
     * One sleep segment; the watch's types are 1 and 3 light, 2 deep, 4 awake.
     */
    public void S_insertSleepSessionData(long startMs, long endMs, int sleepType) {
        int stage;
        if (sleepType == 1 || sleepType == 3) {
            stage = GoogleFit.SLEEP_LIGHT;
        } else if (sleepType == 2) {
            stage = GoogleFit.SLEEP_DEEP;
        } else if (sleepType == 4) {
            stage = GoogleFit.SLEEP_AWAKE;
        } else {
            stage = GoogleFit.SLEEP_SLEEPING;
        }
        GoogleFit.insert(new GoogleFit.DataPoint(GoogleFit.TYPE_SLEEP, startMs, endMs, stage));
    }

    public void S_insertHeartRateData(int bpm, long timeMs) {
        GoogleFit.insert(new GoogleFit.DataPoint(GoogleFit.TYPE_HEART_RATE, timeMs, timeMs, bpm));
    }

    public void S_insertStepData(int steps, long hourStartMs, boolean isCurrentHour) {
        insertHour(GoogleFit.TYPE_STEPS, steps, hourStartMs, isCurrentHour);
    }

    public void S_insertCaloriesData(int calories, long hourStartMs, boolean isCurrentHour) {
        insertHour(GoogleFit.TYPE_CALORIES, calories, hourStartMs, isCurrentHour);
    }

    public void S_insertDistanceData(int distance, long hourStartMs, boolean isCurrentHour) {
        insertHour(GoogleFit.TYPE_DISTANCE, distance, hourStartMs, isCurrentHour);
    }

    public void deleteStepData(long fromMs, long toMs) {
        GoogleFit.delete(GoogleFit.TYPE_STEPS, fromMs, toMs);
    }

    public void deleteDistanceData(long fromMs, long toMs) {
        GoogleFit.delete(GoogleFit.TYPE_DISTANCE, fromMs, toMs);
    }

    public void deleteCalories(long fromMs, long toMs) {
        GoogleFit.delete(GoogleFit.TYPE_CALORIES, fromMs, toMs);
    }

    /**
     * An hour's total spans the whole hour, or, for the current hour, only up to now.
     */
    private void insertHour(String type, int value, long hourStartMs, boolean isCurrentHour) {
        long endMs = isCurrentHour ? Math.max(hourStartMs, System.currentTimeMillis()) : hourStartMs + ONE_HOUR_MILLISECOND;
        GoogleFit.insert(new GoogleFit.DataPoint(type, hourStartMs, endMs, value));
    }
}
