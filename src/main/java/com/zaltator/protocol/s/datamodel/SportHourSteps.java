package com.zaltator.protocol.s.datamodel;

/**
 * Steps of each hour of a day, index 0 to 23.
 */
public class SportHourSteps {
    public int[] hourStepsArray = new int[24];
}
