package com.zaltator.app.utils;

import android.content.Context;

import com.zaltator.app.MainPresenter;
import com.zaltator.protocol.data.BHUpgrateInfo;

/**
 * App-wide state shared by the application, the homes and their presenter.
 */
public class AppUtils {

    /** True: the home is MainActivity2, false: MainActivity (the stored home choice). */
    public static boolean isSwatch = false;
    /** True while the app shares the screen, so saving state does not set isFirst. */
    public static boolean isShare = false;
    /** Set when an activity saves its state (outside sharing). */
    public static boolean isFirst = false;
    /** When MyApplication started, in ms. */
    public static long startTime;
    /** When a home's presenter was created (MainPresenter.onCreate), in ms. */
    public static long endTime;
    public static MainPresenter mMainPresenter;
    /** The last answer of UpdateApi.queryUpdate. */
    public static BHUpgrateInfo updateData;

    public static CharSequence getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager());
    }
}
