/*
 * Persists one mixed sport as a LitePal row: its type, start and end, step, distance and calorie
 * totals, and average and highest heart rate. totalTime is the only field with a getter, so it is
 * the only value that can be read back from an instance.
 */
package com.zaltator.protocol.s.datamodel;

import org.litepal.crud.LitePalSupport;

/**
 * One mixed sport of over five minutes; start and end in milliseconds, totalTime in seconds.
 */
public class SportStruct extends LitePalSupport {
    private int sport_type;
    private long startTime;
    private long endTime;
    private int calories;
    private int distance;
    private int avgHr;
    private int step;
    private int maxHr;
    /**
     * Seconds, so the five-minute bound is 300 here, while the same span between startTime and
     * endTime is 300000 milliseconds.
     */
    private int totalTime;
    private String dateStr;

    public void setSport_type(int sport_type) {
        this.sport_type = sport_type;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setCalories(int calories) {
        this.calories = calories;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setAvgHr(int avgHr) {
        this.avgHr = avgHr;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public void setMaxHr(int maxHr) {
        this.maxHr = maxHr;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }
}
