/*
 * Checks that BHDeviceInfoExtension keeps the device's identity in shared storage, not only in the
 * object. Each test writes through one instance, then builds a fresh one with newInstance to see
 * what was kept, cleared or reset to its defaults.
 */
package com.zaltator.protocol.extension;

import static org.junit.Assert.*;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BHDeviceInfoExtensionTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void connectedDeviceIsSavedAndResumed() {
        BHDeviceInfoExtension first = BHDeviceInfoExtension.newInstance(context);
        // A fresh instance with nothing stored has no name and version 1.
        assertNull(first.getDeviceName());
        assertEquals(1, first.getDeviceVersion());
        first.onDeviceConnected(context, "Z6", "AA:BB");
        assertEquals("AA:BB", BHDeviceInfoExtension.newInstance(context).getMacAddress());
    }

    @Test
    public void seriesWritesRemovalAndDefaults() {
        BHDeviceInfoExtension ext = BHDeviceInfoExtension.newInstance(context);
        ext.saveS_Series(context, "11:22", "S2");
        ext.saveS_version(context, 5);
        // clearS_Address empties the address to "" on this instance and leaves the version of 5
        // untouched.
        ext.clearS_Address(context);
        assertEquals(5, ext.getDeviceVersion());
        assertEquals("", ext.getMacAddress());
        ext.saveToPreference(context);
        ext = BHDeviceInfoExtension.newInstance(context);
        assertEquals("", ext.getMacAddress());
        ext.getDeviceInfo().dev_version_high = "12345678";
        // onDeviceRemoved stores the reset high version "00000000" and keeps the stored version of
        // 5, as the next instance shows.
        ext.onDeviceRemoved(context);
        ext = BHDeviceInfoExtension.newInstance(context);
        assertEquals("00000000", ext.getDeviceVersionHigh());
        assertEquals(5, ext.getDeviceVersion());
        ext.getDeviceInfo().dev_version_high = "12345678";
        ext.saveToPreference(context);
        // removeFromPreference drops the saved values, so even after the save above a new instance
        // is back to version 1 and high version "00000000".
        ext.removeFromPreference(context);
        assertEquals(1, BHDeviceInfoExtension.newInstance(context).getDeviceVersion());
        assertEquals("00000000", BHDeviceInfoExtension.newInstance(context).getDeviceVersionHigh());
    }
}
