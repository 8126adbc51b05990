package com.zaltator.app;

import android.content.Context;

/**
 * App-level settings, kept in SharedPreferences.
 */
public class UserDefaults {

    private static final String PREFS_NAME = "UserDefaults";
    private static final String KEY_GUIDE_FIRST = "guide_first";

    /**
     * Whether the guide is still to be shown on start; false unless stored (no guide exists).
     */
    public static boolean isGuideFirst(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(KEY_GUIDE_FIRST, false);
    }

    /**
     * The app's external files folder, where the portrait and its temporary files are kept.
     */
    public static String getExternalRootPath(Context context) {
        return context.getExternalFilesDir(null).getAbsolutePath();
    }
}
