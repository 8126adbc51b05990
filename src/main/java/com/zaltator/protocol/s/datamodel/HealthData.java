/*
 * Persists one heart rate value with its time and date text as a LitePal row, read and written
 * through plain accessors.
 */
package com.zaltator.protocol.s.datamodel;

import org.litepal.crud.LitePalSupport;

/**
 * One daily heart reading; time in milliseconds.
 */
public class HealthData extends LitePalSupport {
    /**
     * Milliseconds, whereas SleepData and SportTotal keep their times in seconds.
     */
    private long time;
    private int heartNums;
    private String dateStr;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getHeartNums() {
        return heartNums;
    }

    public void setHeartNums(int heartNums) {
        this.heartNums = heartNums;
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }
}
