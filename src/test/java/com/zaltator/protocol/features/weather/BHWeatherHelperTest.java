/*
 * Pins the helper's lookup tables: two weather-id maps, one per watch type, where an id outside
 * them (900) falls back to 1 or 12, and an eight-sector compass for wind degrees.
 */
package com.zaltator.protocol.features.weather;

import static org.junit.Assert.*;

import org.junit.Test;

public class BHWeatherHelperTest {

    @Test
    public void weatherIdsMapToWatchCodes() {
        assertEquals(4, BHWeatherHelper.convertSWeatherId(615));
        assertEquals(1, BHWeatherHelper.convertSWeatherId(900));
        assertEquals(6, BHWeatherHelper.convertWeatherId(521));
        assertEquals(11, BHWeatherHelper.convertWeatherId(210));
        assertEquals(12, BHWeatherHelper.convertWeatherId(900));
    }

    @Test
    public void windDegreesFallIntoEightSectorsWithTheirBounds() {
        // Boundaries: 67.5 stays in sector 1, 112.5 falls in 3, 337.5 in 7, and 350 or NaN give 0.
        assertEquals(0, BHWeatherHelper.convertWeatherDeg(350));
        assertEquals(1, BHWeatherHelper.convertWeatherDeg(67.5));
        assertEquals(3, BHWeatherHelper.convertWeatherDeg(112.5));
        assertEquals(7, BHWeatherHelper.convertWeatherDeg(337.5));
        assertEquals(0, BHWeatherHelper.convertWeatherDeg(Double.NaN));
    }
}
