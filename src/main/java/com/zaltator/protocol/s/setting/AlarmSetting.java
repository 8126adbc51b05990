package com.zaltator.protocol.s.setting;

import org.litepal.crud.LitePalSupport;

/**
 * One of the five alarm rows. week_repeat[0] is the weekday mask sent to the watch.
 */
public class AlarmSetting extends LitePalSupport {
    public long id;
    public byte[] week_repeat = new byte[1];
    public int hour;
    public int min;
    public int switchState;

    /**
     * Alarms are removed by resetting their row to defaults (updateAlarm, updateAllAlarm), so a row
     * with every value at 0 holds no alarm.
     */
    public boolean isRemoved() {
        return (week_repeat == null || week_repeat[0] == 0) && hour == 0 && min == 0 && switchState == 0;
    }
}
