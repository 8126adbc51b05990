/*
 * Sets up logging, crash handling, the device data managers and the screen size once when the
 * process starts. It also counts started activities so that the static isForeground flag read by
 * MainPresenter stays current. AppUtils.isSwatch, which picks the home page, is decided here
 * before any activity reads it. Once the guide has been passed, a delayed check builds a
 * context-only MainPresenter if no home activity ran its onCreate within four seconds. On a
 * configuration change it forwards a language sync to one of two data managers.
 */
package com.zaltator.app;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import app.ralnovan.ancs.AncsHelper;
import app.ralnovan.openshare.OpenShareHelper;

import com.zaltator.app.camera.util.BitmapUtils;
import com.zaltator.app.features.agps.uitls.Tools;
import com.zaltator.app.managers.BHFilterManager;
import com.zaltator.app.utils.ASCrashHandler;
import com.zaltator.app.utils.AppUtils;
import com.zaltator.app.utils.LogCatHelper;
import com.zaltator.product.ProductConfig;
import com.zaltator.protocol.Logger;
import com.zaltator.protocol.core.BHDataManager;
import com.zaltator.protocol.data.BHUserInfo;
import com.zaltator.protocol.features.update.UpdateApi;
import com.zaltator.protocol.googlefit.GoogleFitSync;
import com.zaltator.protocol.manager.BHLanguageHelper;
import com.zaltator.protocol.s.S_Tools;
import com.zaltator.protocol.s.data.S_DataManager;

import org.litepal.LitePalApplication;

public class MyApplication extends LitePalApplication {

    /**
     * Set in onCreate; getInstance returns null before then.
     */
    private static MyApplication application;
    public static boolean isForeground = false;
    /**
     * Number of started activities: plus one in onActivityStarted, minus one in onActivityStopped.
     * Opening a second screen over the first goes 1 to 2, and stopping the first brings it back to
     * 1, so isForeground stays true across screen changes.
     */
    private int activityAount = 0;
    private Tools tools;

    public static MyApplication getInstance() {
        return application;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Log output, and the log capture helper, are switched on only in loggable builds.
        if (ProductConfig.isLoggableFlavor()) {
            Logger.getLoggerOptions().setLoggable(true);
            AncsHelper.setDebug(false);
            LogCatHelper.getInstance(this, null).start();
        }
        Logger.d("#### MyApplication");

        // # 初始化
        application = this;
        BHUserInfo.isAbyx = ProductConfig.isAbyxFlavor();
        ASCrashHandler.getInstance().init(this);
        BHDataManager.getInstance().init(this);
        S_DataManager.getInstance().init(this);
        BHFilterManager.getInstance().init(this);
        GoogleFitSync.getInstance().init(this);
        tools = Tools.getInstance(getApplicationContext());


        // ZaltaTor builds always use the MainActivity home. Other builds read the stored home
        // page choice.
        if (ProductConfig.isZaltaTor()) {
            AppUtils.isSwatch = false;
        } else {
            AppUtils.isSwatch = tools.getBooleanSwatch("SWITCH_HOME_PAGE_INTERFACE");
        }
        DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();
        BitmapUtils.mScreenWidth = dm.widthPixels;
        BitmapUtils.mScreenHeight = dm.heightPixels;
        OpenShareHelper.setAppIdForWeChat(ProductConfig.getAppIdForWeChat());
        OpenShareHelper.getInstance().init(this);

        registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
        // startTime is compared four seconds later with AppUtils.endTime, which
        // MainPresenter.onCreate sets. A later endTime means a home activity has been created.
        AppUtils.startTime=System.currentTimeMillis();
        if (!UserDefaults.isGuideFirst(getContext())) {
            // Application.onCreate runs on the main thread, so this handler posts to the main
            // looper. If endTime is still older than startTime after 4000 ms, no presenter
            // onCreate has run, so a context-only MainPresenter is built; its constructor stores
            // itself in AppUtils.mMainPresenter.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (AppUtils.startTime > AppUtils.endTime) {
                        new MainPresenter(getApplicationContext());
                        Logger.d("Appliaction  onActivityCreated   mMainPresenter  " + AppUtils.mMainPresenter);
                    }
                }
            }, 4000);
        }

    }

    Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            Logger.d("Appliaction  onActivityStarted");
            activityAount++;
            // Any started activity counts as foreground; it is cleared only when the count returns
            // to zero in onActivityStopped.
            if (activityAount > 0) {
                isForeground = true;
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            Logger.d("Appliaction  onActivityResumed");
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Logger.d("Appliaction  onActivityPaused");
        }

        @Override
        public void onActivityStopped(Activity activity) {
            Logger.d("Appliaction  onActivityStopped");
            activityAount--;
            if (activityAount == 0) {
                isForeground = false;
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            Logger.d("Appliaction  onActivitySaveInstanceState");
            // When a share flow is not in progress, saving an activity's state sets
            // AppUtils.isFirst.
            if (!AppUtils.isShare) {
                Logger.d("Appliaction  onActivitySaveInstanceState    AppUtils.isShare");
                AppUtils.isFirst = true;
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            Logger.d("Appliaction  onActivityDestroyed");
        }
    };

    /**
     * Queries for an update on a background thread, sending the last stored query time, or 0 when
     * none is stored. The stored time is rewritten only when a result comes back, so a null result
     * keeps the old time for the next call.
     */
    private void update() {
        final String strTime = tools.getString("ctfit");
        new Thread(new Runnable() {
            @Override
            public void run() {
                AppUtils.updateData = UpdateApi.queryUpdate("ctfit",
                        "119",
                        !TextUtils.isEmpty(strTime) ? Long.parseLong(strTime) : 0,
                        BHLanguageHelper.getSystemLanguage());
                if (AppUtils.updateData != null) {
                    tools.putString("ctfit", String.valueOf(System.currentTimeMillis()));
                }
            }
        }).start();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Logger.d("Appliaction   onConfigurationChanged");
        // When is_S_OR_Z is true the language sync goes through BHDataManager, otherwise through
        // S_DataManager. The superclass is called after the sync.
        if (S_Tools.is_S_OR_Z) {
            BHDataManager.getInstance().syncingLanguage();
        } else {
            S_DataManager.getInstance().syncingLanguage();
        }
        super.onConfigurationChanged(newConfig);
    }
}
