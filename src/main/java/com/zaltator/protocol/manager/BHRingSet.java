package com.zaltator.protocol.manager;

/**
 * Vibration settings of the watch's alarms.
 */
public class BHRingSet {

    /**
     * The watch sends the vibration type as an unsigned byte: 1 to 7 are the named types
     * (BHAlarmUtils.getVibrationName), anything else has no vibration.
     */
    public static int getRingVibrateType(byte rawVibration) {
        return rawVibration & 0xFF;
    }
}
