/*
 * Holds the three unit choices of cmd 121 in both directions: the byte constructor decodes the
 * watch's report, and getBytes builds the 8-byte payload that sendUnitSetting writes.
 */
package ce.com.cenewbluesdk.entity.k6;

import java.io.Serializable;

/**
 * Units (cmd 121, both ways), 8 bytes: [weight] [distance] [temperature] [reserved, 5 bytes];
 * 0 is metric.
 */
public class K6_UnitSettingStruct implements Serializable {

    private final int mWeightUnit;
    private final int mDistanceUnit;
    private final int mWeatherUnit;

    public K6_UnitSettingStruct(int weightUnit, int distanceUnit, int weatherUnit) {
        this.mWeightUnit = weightUnit;
        this.mDistanceUnit = distanceUnit;
        this.mWeatherUnit = weatherUnit;
    }

    public K6_UnitSettingStruct(byte[] data) {
        // Reads only the first three bytes, each masked to 0..255; the reserved bytes are ignored.
        this(data[0] & 0xFF, data[1] & 0xFF, data[2] & 0xFF);
    }

    public byte[] getBytes() {
        // Each unit keeps its low 8 bits, so units 1, 0, 1 give {1, 0, 1, 0, 0, 0, 0, 0}.
        return new byte[]{(byte) mWeightUnit, (byte) mDistanceUnit, (byte) mWeatherUnit, 0, 0, 0, 0, 0};
    }

    public int getmWeightUnit() {
        return mWeightUnit;
    }

    public int getmDistanceUnit() {
        return mDistanceUnit;
    }

    public int getmWeatherUnit() {
        return mWeatherUnit;
    }

    @Override
    public String toString() {
        return "weight=" + mWeightUnit + " distance=" + mDistanceUnit + " temperature=" + mWeatherUnit;
    }
}
