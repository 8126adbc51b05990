/*
 * Persists, as a LitePal row, the steps, distance and calories that fall in one hour, together
 * with the last running readings and their time. The last values are where the next split resumes,
 * so they must be saved along with the hour's values; the omn fields hold only the hour's own
 * share.
 */
package com.zaltator.protocol.s.datamodel;

import org.litepal.crud.LitePalSupport;

/**
 * One hour's steps, distance and calories split from the running totals, with the last
 * running readings and their time (lastStartTime, seconds) that the split resumes from.
 */
public class SportDetails extends LitePalSupport {
    /**
     * Getter only; LitePal assigns the row id when the row is saved.
     */
    private int id;
    private int omnSteps;
    private int omnDistance;
    private int omnCalories;
    /**
     * Seconds, the same unit as SportTotal.starTime.
     */
    private long lastStartTime;
    private int lastSteps;
    private int lastDistance;
    private int lastCalories;
    /**
     * The hour whose share omnSteps, omnDistance and omnCalories hold.
     */
    private int curHour;
    private String dateStr;

    public int getId() {
        return id;
    }

    public int getOmnSteps() {
        return omnSteps;
    }

    public void setOmnSteps(int omnSteps) {
        this.omnSteps = omnSteps;
    }

    public int getOmnDistance() {
        return omnDistance;
    }

    public void setOmnDistance(int omnDistance) {
        this.omnDistance = omnDistance;
    }

    public int getOmnCalories() {
        return omnCalories;
    }

    public void setOmnCalories(int omnCalories) {
        this.omnCalories = omnCalories;
    }

    public long getLastStartTime() {
        return lastStartTime;
    }

    public void setLastStartTime(long lastStartTime) {
        this.lastStartTime = lastStartTime;
    }

    public int getLastSteps() {
        return lastSteps;
    }

    public void setLastSteps(int lastSteps) {
        this.lastSteps = lastSteps;
    }

    public int getLastDistance() {
        return lastDistance;
    }

    public void setLastDistance(int lastDistance) {
        this.lastDistance = lastDistance;
    }

    public int getLastCalories() {
        return lastCalories;
    }

    public void setLastCalories(int lastCalories) {
        this.lastCalories = lastCalories;
    }

    public int getCurHour() {
        return curHour;
    }

    public void setCurHour(int curHour) {
        this.curHour = curHour;
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }
}
