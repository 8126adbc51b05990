package com.zaltator.protocol.s.datamodel;

import java.util.ArrayList;
import java.util.List;

/**
 * One night's sleep: start and end (times in seconds), the minutes in each state and, on
 * request, one entry per minute from 20:00 (0 no data, 1 deep, 2 light, 3 awake).
 */
public class SleepDetails {
    public int startHour;
    public int startMinues;
    public long startTime;
    public int endHour;
    public int endMinues;
    public long endTime;
    public long lightSleepMinutes;
    public long deepSleepMinutes;
    public long wakeMinutes;
    public long totalSleepMinutes;
    public List<Integer> sleepStatusArray = new ArrayList<>();
}
