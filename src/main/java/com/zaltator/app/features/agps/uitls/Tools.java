package com.zaltator.app.features.agps.uitls;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings (a SharedPreferences file), e.g. the home page choice under
 * "SWITCH_HOME_PAGE_INTERFACE".
 */
public class Tools {

    private static Tools sInstance;
    private final SharedPreferences mPreferences;

    private Tools(Context context) {
        mPreferences = context.getSharedPreferences("tools", Context.MODE_PRIVATE);
    }

    public static synchronized Tools getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new Tools(context.getApplicationContext());
        }
        return sInstance;
    }

    /** @return the stored switch, false when it was never set */
    public boolean getBooleanSwatch(String key) {
        return mPreferences.getBoolean(key, false);
    }

    /** @return the stored text, "" when it was never set */
    public String getString(String key) {
        return mPreferences.getString(key, "");
    }

    public void putString(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }
}
