/*
 * Robolectric checks of ProtocolUtils. The running-service check is driven through the shadow
 * ActivityManager's service list, notification access through the enabled_notification_listeners
 * secure setting, and the country checks through resource qualifiers. It also checks a byte-array
 * comparison.
 */
package com.zaltator.protocol;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.provider.Settings;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProtocolUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void serviceRunningIsFoundByClassName() {
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        // Only the class name is matched; the package "a" plays no part.
        info.service = new ComponentName("a", "a.B");
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setServices(List.of(info));
        assertTrue(ProtocolUtils.checkServiceRunning(context, "a.B"));
        assertFalse(ProtocolUtils.checkServiceRunning(context, "a.C"));
    }

    @Test
    public void notificationAuthorityNeedsThisPackageInTheListenerList() {
        // With no listener setting stored, access is reported as missing.
        assertFalse(ProtocolUtils.checkNotificationAuthority(context));
        // The value is a colon-separated list of package/class entries. Access is granted because
        // this app's package starts the second entry.
        Settings.Secure.putString(context.getContentResolver(), "enabled_notification_listeners",
                "x.y/x.y.S:" + context.getPackageName() + "/a.S");
        assertTrue(ProtocolUtils.checkNotificationAuthority(context));
    }

    @Test
    public void countryChecksAndByteComparison() {
        // The region VI, not only US itself, counts as US.
        RuntimeEnvironment.setQualifiers("en-rVI");
        assertTrue(ProtocolUtils.isUS(context));
        RuntimeEnvironment.setQualifiers("zh-rTW");
        assertTrue(ProtocolUtils.isTW(context));
        // Changing the qualifiers to TW also turns the US check off.
        assertFalse(ProtocolUtils.isUS(context));
        // Arrays of equal length that differ only in their last byte compare unequal.
        assertFalse(ProtocolUtils.equals(new byte[]{1, 2}, new byte[]{1, 3}));
    }
}
