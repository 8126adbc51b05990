package com.zaltator.protocol.s.setting;

import org.litepal.crud.LitePalSupport;

/**
 * The watch's settings as last sent or reported; one row is kept. Times are hours and minutes.
 */
public class ReceiveSettingData extends LitePalSupport {
    public int heartDetectionSwitch;

    public int raiseWakeSwitch;
    public int raiseWakeStartHour;
    public int raiseWakeStartMinues;
    public int raiseWakeEndHour;
    public int raiseWakeEndMinues;

    public int drinkSwitch;
    public int drinkStartHour;
    public int drinkStartMinues;
    public int drinkEndHour;
    public int drinkEndMinues;
    public int drinkInterval;

    public int weightUnit;
    public int distanceUnit;
    /**
     * Temperature unit.
     */
    public int TUnit;
    /**
     * 1 metric, anything else imperial.
     */
    public int metricSystem;

    public int sedentarySwitch;
    /**
     * Noon-rest switch of the sedentary reminder.
     */
    public int sedentaryAaronLi;
    public int sedentaryRepeat;
    public int sedentaryStartHour;
    public int sedentaryStartMinues;
    public int sedentaryEndHour;
    public int sedentaryEndMinues;

    public int targetWarn;

    public int notDisturbSwitch;
    public int notDisturbStartHour;
    public int notDisturbStartMinues;
    public int notDisturbEndHour;
    public int notDisturbEndMinues;

    public int timeFormat;
    public int goalSteps;
    public int goalCalorie;
}
