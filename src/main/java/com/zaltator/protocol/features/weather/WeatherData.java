package com.zaltator.protocol.features.weather;

import java.io.Serializable;

/**
 * A downloaded forecast, stored with UserDefaults under "SHP_KEY_NEW_DEVICE_WEATHER".
 */
public class WeatherData implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Unix seconds of the first hourly row.
     */
    public long hourly_ts;
    /**
     * One row per hour from hourly_ts: [0] weather condition id (OpenWeatherMap style),
     * [1] temperature, [2] unused, [3] humidity, [4] uv, [5] wind speed, [6] wind degrees.
     */
    public int[][] hourly;
    /**
     * One row per day, in the columns of the hourly rows; writeWeatherFull sends them, and
     * Weather24Hour sends the hourly rows only when they are present.
     */
    public int[][] daily;
}
