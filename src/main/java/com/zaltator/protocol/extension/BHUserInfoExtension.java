package com.zaltator.protocol.extension;

/**
 * The user's profile as the Z watch keeps it: one byte each for gender (0 male, 1 female), age
 * (years), height (cm) and weight (kg). Equal values are equal objects.
 */
public class BHUserInfoExtension {

    public static final int SIZE = 4;

    public int gender = 0;
    public int age = 25;
    public int height = 170;
    public int weight = 60;

    public byte[] toBytes() {
        return new byte[]{(byte) gender, (byte) age, (byte) height, (byte) weight};
    }

    /**
     * Returns null when the data is not SIZE bytes long.
     */
    public static BHUserInfoExtension fromBytes(byte[] data) {
        if (data == null || data.length != SIZE) {
            return null;
        }
        BHUserInfoExtension info = new BHUserInfoExtension();
        info.gender = data[0] & 0xff;
        info.age = data[1] & 0xff;
        info.height = data[2] & 0xff;
        info.weight = data[3] & 0xff;
        return info;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof BHUserInfoExtension)) {
            return false;
        }
        BHUserInfoExtension other = (BHUserInfoExtension) o;
        return gender == other.gender && age == other.age && height == other.height
                && weight == other.weight;
    }

    @Override
    public int hashCode() {
        return ((gender * 31 + age) * 31 + height) * 31 + weight;
    }
}
