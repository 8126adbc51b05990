/*
 * Connects a home activity's lifecycle to the device data manager and UART binder, and turns their
 * events into UI: save-status toasts, AGPS screens and a local notification. The hosting activity
 * calls onCreate, onStart, onStop and onDestroy in that order; onStart registers the save
 * observers and onStop removes them, while onCreate and onDestroy pair up the GPS receiver.
 * mActivityStarted is set by onStart and cleared by onStop, and it decides whether a GPS event
 * shows a fragment or posts a notification. isSwatch, copied from AppUtils in onStart, picks
 * whether MainActivity2 or MainActivity receives the calls, and work from callbacks is posted to
 * mHandler.
 */
package com.zaltator.app;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;

import androidx.core.app.NotificationCompat;

import app.ralnovan.assistant.utils.ToastUtils;

import com.zaltator.app.utils.AppUtils;
import com.zaltator.product.ProductConfig;
import com.zaltator.protocol.Logger;
import com.zaltator.protocol.core.BHDataManager;
import com.zaltator.protocol.core.BHUartBinder;
import com.zaltator.protocol.data.BHGpsTypeData;
import com.zaltator.protocol.extension.BHWaitingAction;
import com.zaltator.protocol.jkvo.BaseJKVOObserver;
import com.zaltator.protocol.receiver.BHGpsReceiver;
import com.zaltator.protocol.s.data.S_DataManager;
import com.umeng.R;

public class MainPresenter implements BHGpsReceiver.Callback {

    private static final String NOTIFICATION_CHANNEL_ID = "CTFIT: GPS Request";
    private static final String NOTIFICATION_CHANNEL_NAME = "CTFIT: GPS Request";
    /**
     * Built with this presenter as its callback. It is registered in onCreate and unregistered in
     * onDestroy, so those two calls must be made in pairs on the same presenter.
     */
    private final BHGpsReceiver mGpsReceiver = new BHGpsReceiver(this);
    private Activity mActivity;
    private Context mContext;
    /**
     * True only between onStart and onStop. The GPS callbacks use it to choose between showing a
     * fragment and posting a notification.
     */
    private boolean mActivityStarted = false;
    private MainActivity2 mainActivity2;
    private MainActivity mainActivity;
    private Handler mHandler;
    /**
     * Copied from AppUtils.isSwatch on each onStart, so any callback that arrives before the first
     * onStart sees false and goes to mainActivity.
     */
    private boolean isSwatch;

    /**
     * Does no UI work itself. It wraps the key path in a HandleNotificationRunnable and posts it,
     * so the toast is shown on mHandler's thread.
     */
    private final BaseJKVOObserver mObserver = new BaseJKVOObserver() {
        @Override
        public void receivedNotification(String keyPath, Object object) {
            mHandler.post(new HandleNotificationRunnable(keyPath));
        }
    };

    /**
     * Runs the data manager and binder through created, start and stop in one go, with no
     * activity. This leaves them stopped; no notification channel is set up.
     */
    public MainPresenter(Context context) {
        mContext = context;
        // A Handler built with no arguments binds to the calling thread's looper, so every
        // constructor must run on a thread that has one.
        mHandler = new Handler();
        listenToSWatch();
        BHDataManager.getInstance().onMainActivityCreated(ProductConfig.isAbyxFlavor(), ProductConfig.isSmartWatch());
        BHUartBinder.getInstance().onMainActivityCreated(mContext);
        BHDataManager.getInstance().onMainActivityStart(mContext.getString(R.string.app_name));
        BHUartBinder.getInstance().onMainActivityStart(mContext);
        BHDataManager.getInstance().onMainActivityStop();
        BHUartBinder.getInstance().onMainActivityStop(mContext);
    }


    /**
     * Sets mainActivity2 and leaves mainActivity null. The channel is created here so that
     * postLocalNotification can use it before any GPS callback arrives.
     */
    public MainPresenter(MainActivity2 mainActivity) {
        mActivity = mainActivity;
        this.mainActivity2 = mainActivity;
        mHandler = new Handler();
        listenToSWatch();

        initNotificationChannel();
    }

    /**
     * Mirrors the MainActivity2 constructor: mainActivity is set and mainActivity2 stays null.
     */
    public MainPresenter(MainActivity mainActivity) {
        mActivity = mainActivity;
        this.mainActivity = mainActivity;
        mHandler = new Handler();
        listenToSWatch();

        initNotificationChannel();
    }

    /**
     * The newest presenter built takes the S watch's send results, as the saving toasts, and its
     * running totals: they are split into hours, and a started home's sport screen reads its
     * page again.
     */
    private void listenToSWatch() {
        AppUtils.mMainPresenter = this;
        S_DataManager.getInstance().setOnBack(new S_DataManager.onBack() {
            @Override
            public void onSuccess() {
                mHandler.post(() -> ToastUtils.toast(getContext(), com.cylatec.ctfit.R.string.settings_saving_success));
            }

            @Override
            public void onFaile() {
                mHandler.post(() -> ToastUtils.toast(getContext(), com.cylatec.ctfit.R.string.settings_saving_failed));
            }
        });
        S_DataManager.getInstance().setOnDataChanageInterface(data -> {
            // The totals are refreshed on the callback's own thread. Only the screen refresh is
            // posted, and it is skipped when the activity is not between onStart and onStop.
            S_DataManager.getInstance().updateSportDetails();
            mHandler.post(() -> {
                if (mActivityStarted) {
                    ((MainActivity) mActivity).showSportValues();
                }
            });
        });
    }

    public void onCreate() {
        // Setting endTime here lets the delayed check in MyApplication see that a home activity
        // was created, so it does not build a context-only presenter.
        AppUtils.endTime=System.currentTimeMillis();
        Logger.d("  时间onCreate   "+System.currentTimeMillis());
        BHDataManager.getInstance().onMainActivityCreated(ProductConfig.isAbyxFlavor(), ProductConfig.isSmartWatch());
        BHUartBinder.getInstance().onMainActivityCreated(getContext());
        // Depends on mActivity, so it applies only to presenters built with an activity. Events
        // that reach mGpsReceiver come back through the Callback methods below.
        BHDataManager.registerGpsReceiver(mActivity.getApplicationContext(), mGpsReceiver);
    }

    public void onStart(Context context) {
        mActivityStarted = true;
        isSwatch=AppUtils.isSwatch;
        // Cancels every notification this app has posted, including the AGPS one from
        // postLocalNotification, now that the screen can show that state itself.
        requireNotificationManager().cancelAll();

        BHDataManager.getInstance().onMainActivityStart(context.getString(R.string.app_name));
        BHUartBinder.getInstance().onMainActivityStart(getContext());
        BHDataManager.getInstance().registerNotificationForSavingAlarms(mObserver);
        BHDataManager.getInstance().registerNotificationForSavingUserInfo(mObserver);
        BHDataManager.getInstance().registerNotificationForSavingDrinkInfo(mObserver);

        // One second after start, GpsWaitingRunnable shows any AGPS action that is still pending.
        // If onDestroy runs first, it removes the runnable before it fires.
        mHandler.postDelayed(new GpsWaitingRunnable(), 1000);
    }

    public void onStop() {
        // Clears the flag first, so any GPS callback from this point on posts a notification. It
        // then unregisters the same three observers that onStart registered.
        mActivityStarted = false;

        BHDataManager.getInstance().onMainActivityStop();
        BHUartBinder.getInstance().onMainActivityStop(getContext());
        BHDataManager.getInstance().unregisterNotificationForSavingAlarms(mObserver);
        BHDataManager.getInstance().unregisterNotificationForSavingUserInfo(mObserver);
        BHDataManager.getInstance().unregisterNotificationForSavingDrinkInfo(mObserver);
    }

    public void onDestroy() {
        // The receiver is unregistered outside the try block. The handler clear and the manager
        // and binder teardown sit inside it, so an exception there is printed and not rethrown.
        BHDataManager.unregisterGpsReceiver(mActivity.getApplicationContext(), mGpsReceiver);
        try {
            // A null token removes every pending runnable and message, including a
            // GpsWaitingRunnable or toast runnable that has not run yet.
            mHandler.removeCallbacksAndMessages(null);
            BHDataManager.getInstance().onMainActivityDestroy();
            BHUartBinder.getInstance().onMainActivityDestroy(getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onOpenGpsRequest(int type) {
        // Open request: if the activity is started, the chosen home shows fragment mode 1 with the
        // given type. Otherwise a notification is posted that leads back to that home.
        if (mActivityStarted) {
            if (isSwatch){
                this.mainActivity2.showAgpsFragment(1, type);
            }else {
                this.mainActivity.showAgpsFragment(1, type);
            }

        } else {
            postLocalNotification(mActivity.getString(com.cylatec.ctfit.R.string.agps_notification_open_gps));
        }
    }

    @Override
    public void onStopGpsRequest() {
        // Stop request checks two flags. With the app in the foreground and this home started,
        // fragment mode 2 is shown with the stored sport type. In the foreground with this home
        // stopped, a notification is posted. With no activity started anywhere, mode 2 is shown
        // directly.
        if (MyApplication.isForeground) {
            if (mActivityStarted) {
                if (isSwatch){
                    this.mainActivity2.showAgpsFragment(2, BHGpsTypeData.mSportType);
                }else {
                    this.mainActivity.showAgpsFragment(2, BHGpsTypeData.mSportType);
                }
            } else {
                postLocalNotification(mActivity.getString(com.cylatec.ctfit.R.string.agps_notification_stop_gps));
            }
        } else {
            if (isSwatch){
                this.mainActivity2.showAgpsFragment(2, BHGpsTypeData.mSportType);
            }else {
                this.mainActivity.showAgpsFragment(2, BHGpsTypeData.mSportType);
            }

        }
    }

    @Override
    public void onCancelGpsRequest() {
        // A cancel request always goes to the screen as mode 3, whatever the started state.
        if (isSwatch) {
            this.mainActivity2.showAgpsFragment(3, 0);
        } else {
            this.mainActivity.showAgpsFragment(3, 0);
        }
    }

    private void postLocalNotification(CharSequence messsage) {
        // Tapping the notification opens the home chosen by isSwatch. FLAG_ACTIVITY_SINGLE_TOP
        // reuses that home when it is already on top instead of stacking a new copy.
        Intent intent = new Intent();
        if (isSwatch){
            intent.setClass(getContext(), MainActivity2.class);
        }else {
            intent.setClass(getContext(), MainActivity.class);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // 4097 serves as both the request code and the notification id, so each new message
        // replaces the previous one instead of adding another.
        PendingIntent contentIntent = PendingIntent.getActivity(getContext(), 4097, intent, 0);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mActivity.getApplicationContext(), NOTIFICATION_CHANNEL_ID)
                .setShowWhen(true)
                .setContentIntent(contentIntent)
                .setSmallIcon(com.cylatec.ctfit.R.drawable.agps_ic_sport_running)
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentText(messsage)
                .setTicker(messsage);
        // Before Android O there are no channels, so the title, icon and accent colour are set
        // here. From O on, the app icon replaces the small icon set above.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            builder.setContentTitle(AppUtils.getAppName(mActivity));
            builder.setSmallIcon(com.cylatec.ctfit.R.drawable.notification_icon_agps);
            builder.setColor(getContext().getResources().getColor(com.cylatec.ctfit.R.color.color_agps_result_header_bg));
        } else {
            builder.setSmallIcon(com.cylatec.ctfit.R.mipmap.app_icon);
        }

        NotificationManager manager = requireNotificationManager();
        if (manager != null) {
            manager.notify(4097, builder.build());
        }
    }

    /**
     * Returns the application context of whatever the constructor received. mContext is set only
     * by the Context constructor and mActivity only by the activity ones, so exactly one of them
     * is non-null.
     */
    private Context getContext() {
        Context context = null;
        if (mActivity == null) {
            context = mContext.getApplicationContext();
        } else {
            context = mActivity.getApplicationContext();
        }
        return context;
    }

    private NotificationManager requireNotificationManager() {
        NotificationManager manager = null;
        if (mActivity == null) {
            manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        } else {
            manager = (NotificationManager) mActivity.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        return manager;
    }

    /**
     * Runs only from Android O. Creating a channel whose id already exists updates that channel,
     * so each activity presenter can call this again.
     */
    private void initNotificationChannel() {
        NotificationManager manager = requireNotificationManager();
        if (manager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
                manager.createNotificationChannel(channel);
            }
        }
    }

    /**
     * Runs on mHandler's thread and maps an observer key path to a toast on mActivity; keys it
     * does not know are ignored. The user-info and drink-info keys share the general saving
     * strings.
     */
    private class HandleNotificationRunnable implements Runnable {
        private final String notificationName;

        public HandleNotificationRunnable(String name) {
            notificationName = name;
        }

        @Override
        public void run() {
            switch (notificationName) {
                case "SAVING_ALARMS":
                    ToastUtils.toast(mActivity, com.cylatec.ctfit.R.string.settings_alarms_saving);
                    break;

                case "SAVING_ALARMS_FAILED":
                    ToastUtils.toast(mActivity, com.cylatec.ctfit.R.string.settings_alarms_saving_failed);
                    break;

                case "SAVING_ALARMS_SUCCESS":
                    ToastUtils.toast(mActivity, com.cylatec.ctfit.R.string.settings_alarms_saving_success);
                    break;

                case "READING_ALARMS":
                    ToastUtils.toast(mActivity, com.cylatec.ctfit.R.string.settings_alarms_syncing);
                    break;

                case "READING_ALARMS_FAILED":
                    ToastUtils.toast(mActivity, com.cylatec.ctfit.R.string.settings_alarms_syncing_failed);
                    break;

                case "READING_ALARMS_SUCCESS":
                    ToastUtils.toast(mActivity, com.cylatec.ctfit.R.string.settings_alarms_syncing_success);
                    break;

                case "SAVING_USERINFO_FAILED":
                    ToastUtils.toast(mActivity, com.cylatec.ctfit.R.string.settings_saving_failed);
                    break;

                case "SAVING_USERINFO":
                    ToastUtils.toast(mActivity, com.cylatec.ctfit.R.string.settings_saving);
                    break;

                case "SAVING_USERINFO_SUCCESS":
                    ToastUtils.toast(mActivity, com.cylatec.ctfit.R.string.settings_saving_success);
                    break;

                case "SAVING_DRINKINFO_FAILED":
                    ToastUtils.toast(mActivity, com.cylatec.ctfit.R.string.settings_saving_failed);
                    break;

                case "SAVING_DRINKINFO":
                    ToastUtils.toast(mActivity, com.cylatec.ctfit.R.string.settings_saving);
                    break;

                case "SAVING_DRINKINFO_SUCCESS":
                    ToastUtils.toast(mActivity, com.cylatec.ctfit.R.string.settings_saving_success);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Runs once after onStart. If BHDataManager holds a waiting action that is valid and not yet
     * handled, its action id is shown as the fragment mode. Otherwise it falls back to the launch
     * intent.
     */
    private class GpsWaitingRunnable implements Runnable {

        @Override
        public void run() {
            BHWaitingAction action = BHDataManager.getInstance().mWaitingAction;

            if (action != null && action.isValid() && !action.isHandled()) {
                if (isSwatch) {
                    mainActivity2.showAgpsFragment(action.getActionId(), 0);
                } else {
                    mainActivity.showAgpsFragment(action.getActionId(), 0);
                }
            } else {
                // Show the AGPS view when launched with its intent action
                Intent intent = mActivity.getIntent();
                if (intent != null) {
                    if ("app.ralnovan.agps.INTENT_ACTION_OPEN_AGPS_VIEW".equals(intent.getAction())) {
                        if (isSwatch) {
                            mainActivity2.showAGpsFragment();
                        } else {
                            mainActivity.showAGpsFragment();
                        }
                    }
                }

            }
        }
    }
}
