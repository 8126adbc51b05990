/*
 * Static helpers whose only shared state is the mutable dfu_name field. They read this app's
 * version code, check whether a service class or this package's notification listener is active,
 * compare byte arrays element by element, and test the configured locale's country code.
 */
package com.zaltator.protocol;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.List;

public class ProtocolUtils {

    /**
     * Looks up this app's own package. If that lookup fails, the stack trace is printed and 0 is
     * returned, so 0 means unknown.
     */
    public static int getAppVersionCode(Context context) {
        int versionCode = 0;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Asks for at most 100 running services and matches the exact fully qualified class name, so a
     * service beyond that count, or one given by simple name, is reported as not running. On
     * recent Android versions the system lists only the caller's own services.
     */
    public static boolean checkServiceRunning(Context context, String serviceClassName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> runningServiceInfos = activityManager
                .getRunningServices(100);
        if (runningServiceInfos.size() < 1) {
            return false;
        }
        boolean isRunning = false;
        for (ActivityManager.RunningServiceInfo serviceInfo : runningServiceInfos) {
            if (serviceInfo.service.getClassName().equals(serviceClassName)) {
                isRunning = true;
                break;
            }
        }

        return isRunning;
    }

    private static final String ENABLED_NOTIFICATION_LISTENERS = "enabled_notification_listeners";

    @Deprecated
    public static boolean checkNotificationAuthority(Context context) {
        String pkgName = context.getPackageName();
        // The setting is a colon-separated list of flattened component names, e.g.
        // "pkg/.Listener:other/.Svc". Entries that don't parse are skipped, and a match on the
        // package name alone is enough.
        final String flat = Settings.Secure.getString(context.getContentResolver(), ENABLED_NOTIFICATION_LISTENERS);
        if (TextUtils.isEmpty(flat)) {
            return false;
        }
        final String[] names = flat.split(":");
        for (String name : names) {
            final ComponentName cn = ComponentName.unflattenFromString(name);
            if (cn != null) {
                if (TextUtils.equals(pkgName, cn.getPackageName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The same reference, including both null, gives true. Otherwise both arrays must be non-null,
     * because reading length on a null array throws. Equal length is checked first, then each byte
     * at the same index, with i and j always equal.
     */
    public static boolean equals(byte[] buffer0, byte[] buffer1) {
        if (buffer0 == buffer1) {
            return true;
        }

        if (buffer0.length != buffer1.length) {
            return false;
        }

        for (int i = 0, j = 0; i < buffer0.length; i++, j++) {
            if (buffer0[i] != buffer1[j]) {
                return false;
            }
        }

        return true;
    }

    public static boolean isUS(Context context) {
        String country = context.getResources().getConfiguration().locale.getCountry();
        // Compares the primary locale's ISO country code against the United States and three of
        // its territories. The comparison is case-sensitive, and an empty country gives false.
        return country.equals("AS") || country.equals("UM") || country.equals("US") || country.equals("VI");
    }

    public static boolean isTW(Context context) {
        String country = context.getResources().getConfiguration().locale.getCountry();
        return country.equals("TW");
    }

    /**
     * Public mutable static with no initializer, so it is null until some caller assigns it.
     */
    public static String dfu_name;
}
