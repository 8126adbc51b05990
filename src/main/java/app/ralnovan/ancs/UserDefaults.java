package app.ralnovan.ancs;

import android.content.Context;

/**
 * ANCS settings, kept in SharedPreferences.
 */
public class UserDefaults {

    private static final String PREFS_NAME = "AncsUserDefaults";
    private static final String KEY_ANCS_MASK = "ancs_mask";

    /**
     * All thirteen AncsAppPlatform bits, so every app is forwarded until the user changes it.
     */
    static final int DEFAULT_ANCS_MASK = 8191;

    public static int getAncsMask(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(KEY_ANCS_MASK, DEFAULT_ANCS_MASK);
    }

    public static void setAncsMask(Context context, int ancsMask) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putInt(KEY_ANCS_MASK, ancsMask).apply();
    }
}
