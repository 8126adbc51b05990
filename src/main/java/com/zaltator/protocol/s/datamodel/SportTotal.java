/*
 * Persists one running daily total from the watch as a LitePal row: steps, distance, calories and
 * duration as counted up to starTime. Because they are running totals, a later row of the same day
 * already includes an earlier row's values rather than adding to them.
 */
package com.zaltator.protocol.s.datamodel;

import org.litepal.crud.LitePalSupport;

/**
 * One running daily total from the watch; starTime in seconds.
 */
public class SportTotal extends LitePalSupport {
    /**
     * Seconds; multiply by 1000 before TimeUtils.getCurDayTime can find the row's midnight.
     */
    private long starTime;
    private int walkSteps;
    private int distance;
    private int calories;
    private int duration;
    private String dateStr;

    public long getStarTime() {
        return starTime;
    }

    public void setStarTime(long starTime) {
        this.starTime = starTime;
    }

    public int getWalkSteps() {
        return walkSteps;
    }

    public void setWalkSteps(int walkSteps) {
        this.walkSteps = walkSteps;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getCalories() {
        return calories;
    }

    public void setCalories(int calories) {
        this.calories = calories;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }
}
