package com.zaltator.protocol.extension;

/**
 * The watch's drink reminder: on/off (1/0), start and end time, and the interval in minutes, one
 * byte each in that order. Equal values are equal objects.
 */
public class BHDrinkInfoExtension {

    public static final int SIZE = 6;

    public int onoff = 0;
    public int startHour = 8;
    public int startMinute = 0;
    public int endHour = 22;
    public int endMinute = 0;
    public int interval = 60;

    public byte[] toBytes() {
        return new byte[]{(byte) onoff, (byte) startHour, (byte) startMinute, (byte) endHour,
                (byte) endMinute, (byte) interval};
    }

    /**
     * Returns null when the data is not SIZE bytes long.
     */
    public static BHDrinkInfoExtension fromBytes(byte[] data) {
        if (data == null || data.length != SIZE) {
            return null;
        }
        BHDrinkInfoExtension info = new BHDrinkInfoExtension();
        info.onoff = data[0] & 0xff;
        info.startHour = data[1] & 0xff;
        info.startMinute = data[2] & 0xff;
        info.endHour = data[3] & 0xff;
        info.endMinute = data[4] & 0xff;
        info.interval = data[5] & 0xff;
        return info;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof BHDrinkInfoExtension)) {
            return false;
        }
        BHDrinkInfoExtension other = (BHDrinkInfoExtension) o;
        return onoff == other.onoff && startHour == other.startHour
                && startMinute == other.startMinute && endHour == other.endHour
                && endMinute == other.endMinute && interval == other.interval;
    }

    @Override
    public int hashCode() {
        return java.util.Arrays.hashCode(toBytes());
    }
}
