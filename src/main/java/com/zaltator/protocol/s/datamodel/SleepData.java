/*
 * Persists one sleep record as a LitePal row: the sleep type that begins at startTime, and the
 * day's date text.
 */
package com.zaltator.protocol.s.datamodel;

import org.litepal.crud.LitePalSupport;

/**
 * One sleep record: the sleep type from startTime (seconds) on.
 */
public class SleepData extends LitePalSupport {
    private int sleepType;
    /**
     * Seconds, so multiply by 1000 before passing it to TimeUtils or GoogleFitSync, which take
     * milliseconds.
     */
    private long startTime;
    private String dateStr;

    public int getSleepType() {
        return sleepType;
    }

    public void setSleepType(int sleepType) {
        this.sleepType = sleepType;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }
}
