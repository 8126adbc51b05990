/*
 * Checks S_Tools' time helpers in the default time zone, along with its day count, bit text and
 * notification type mapping.
 */
package com.zaltator.protocol.s;

import static org.junit.Assert.*;

import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class S_ToolsTest {

    @Test
    public void timeFieldsAndDateTextOfAMoment() {
        // GregorianCalendar months count from 0, so 1 is the second month, and this is a leap day.
        long t = new GregorianCalendar(2020, 1, 29, 21, 7).getTimeInMillis();
        assertEquals(21, S_Tools.getTimeHour(t));
        assertEquals(7, S_Tools.getTimeMin(t));
        assertEquals("2020-02-29 21:07", S_Tools.getHourMinutes(t));
        assertTrue(S_Tools.isToday(S_Tools.getDayTime(System.currentTimeMillis())));
    }

    @Test
    public void dayDifferencesBitsAndNotificationTypes() {
        // differentDays counts calendar dates, not 24-hour spans: the moments are 365 days and 2
        // hours apart, but 366 dates apart across the leap year.
        assertEquals(366, S_Tools.differentDays(new GregorianCalendar(2020, 0, 1, 23, 0).getTime(),
                new GregorianCalendar(2021, 0, 1, 1, 0).getTime()));
        assertEquals("10000101", S_Tools.byteToBit((byte) 0x85));
        // Type 11 maps to 0x0B but 12 maps to 0x10.
        assertEquals(0x0B, S_Tools.getS_notifiactionType(11));
        assertEquals(0x10, S_Tools.getS_notifiactionType(12));
    }
}
