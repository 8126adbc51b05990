/*
 * Checks that BHAlarmUtils maps vibration keys to names from the app's resources, and that the
 * umeng R class resolves app_name to the app's own string.
 */
package com.zaltator.app.utils;

import static org.junit.Assert.*;

import android.content.Context;

import com.cylatec.ctfit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BHAlarmUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void rawVibrationByteGivesItsName() {
        assertEquals("Heartbeat", BHAlarmUtils.parseVibrationTypeName(context, (byte) 3).toString());
    }

    @Test
    public void keysOutsideOneToSevenHaveNoVibration() {
        // (byte) 0x81 is -127, which lies outside 1 to 7 and so gives None.
        assertEquals("None", BHAlarmUtils.parseVibrationTypeName(context, (byte) 0x81).toString());
        // Each key maps to an option in order: 1 and 7 give names, and 0 gives None.
        assertArrayEquals(new String[]{"Staccato", "Quick", "None"},
                BHAlarmUtils.getVibrationTypeOptions(context, new int[]{1, 7, 0}));
    }

    @Test
    public void umengRReadsTheAppName() {
        assertEquals(context.getString(R.string.app_name), context.getString(com.umeng.R.string.app_name));
    }
}
