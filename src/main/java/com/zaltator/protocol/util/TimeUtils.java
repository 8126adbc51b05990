package com.zaltator.protocol.util;

import java.util.Calendar;

/**
 * Day and hour boundaries in the phone's default time zone, in milliseconds.
 */
public class TimeUtils {
    public static final long FOUR_HOUR_MILLISECOND = 4 * 60 * 60 * 1000L;
    public static final long TWELVE_HOUR_MILLISECOND = 12 * 60 * 60 * 1000L;

    /**
     * Midnight that starts the day of millis.
     */
    public static long getCurDayTime(long millis) {
        return getCurHourTime(millis, 0);
    }

    /**
     * hour:00 of the day of millis.
     */
    public static long getCurHourTime(long millis, int hour) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Today's midnight.
     */
    public static long getTodayDayTime() {
        return getCurDayTime(System.currentTimeMillis());
    }
}
