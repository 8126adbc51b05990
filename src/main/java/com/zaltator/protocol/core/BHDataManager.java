/*
 * Keeps one shared manager (getInstance) that must be given a context by init before anything
 * else, because init creates the main-thread Handler and the caches the other methods use.
 * setService links it both ways to the BleProfileService, whose queue carries every command built
 * here as a BHCommandHolder and which calls onDeviceConnected and onNotifyDataReceived. Writes
 * (user info, drink info, language, weather, notices) and reads are queued with addCommand under a
 * flag. Their callbacks are re-posted to the main looper before they change the caches or notify
 * observers. Commands that are not part of the save flow only log their outcome.
 */
package com.zaltator.protocol.core;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.ralnovan.ancs.AncsService;

import com.zaltator.protocol.Logger;
import com.zaltator.protocol.UserDefaults;
import com.zaltator.protocol.core.interfaces.IBHNotifyIndication;
import com.zaltator.protocol.data.BHGpsTypeData;
import com.zaltator.protocol.extension.BHDeviceInfoExtension;
import com.zaltator.protocol.extension.BHDrinkInfoExtension;
import com.zaltator.protocol.extension.BHUserInfoExtension;
import com.zaltator.protocol.extension.BHWaitingAction;
import com.zaltator.protocol.features.weather.BHWeatherHelper;
import com.zaltator.protocol.features.weather.Weather24Hour;
import com.zaltator.protocol.features.weather.WeatherData;
import com.zaltator.protocol.jkvo.JKVObservable;
import com.zaltator.protocol.jkvo.JKVObserver;
import com.zaltator.protocol.manager.BHLanguageHelper;
import com.zaltator.protocol.receiver.BHGpsReceiver;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.nio.charset.StandardCharsets;

/**
 * The Z-series counterpart of S_DataManager. It keeps the connected watch's user and drink info,
 * reads them after connecting and saves changes through the command queue, and turns the watch's
 * GPS requests into local broadcasts for BHGpsReceiver. Key changes ("UserInfo", "DrinkInfo") and
 * the SAVING_* notifications reach the observers on the main thread.
 */
public class BHDataManager extends JKVObservable implements IBHNotifyIndication {

    /**
     * Actions of the local broadcasts sent by onNotifyDataReceived; registerGpsReceiver adds all
     * three to one filter, so a receiver gets every kind and has to check the action.
     */
    public static final String NOTIFICATION_GPS_OPEN = "com.cylatec.ctfit.BHDataManager.NOTIFICATION_GPS_OPEN";
    public static final String NOTIFICATION_GPS_STOP = "com.cylatec.ctfit.BHDataManager.NOTIFICATION_GPS_STOP";
    public static final String NOTIFIACTION_GPS_CANCEL = "com.cylatec.ctfit.BHDataManager.NOTIFIACTION_GPS_CANCEL";
    /**
     * Int extra set only on the open broadcast, holding the sport type byte read as unsigned
     * (0..255).
     */
    public static final String EXTRA_GPS_SPORT_TYPE = "com.zaltator.protocol.core.EXTRA_GPS_SPORT_TYPE";

    private static final String[] ALARMS_NOTIFICATIONS = {"SAVING_ALARMS", "SAVING_ALARMS_FAILED",
            "SAVING_ALARMS_SUCCESS", "READING_ALARMS", "READING_ALARMS_FAILED", "READING_ALARMS_SUCCESS"};
    /**
     * save builds the posted names by appending "_SUCCESS" or "_FAILED" to the prefix it is given,
     * so these entries must match the prefixes passed by saveUserInfo and saveDrinkInfo.
     */
    private static final String[] USERINFO_NOTIFICATIONS = {"SAVING_USERINFO",
            "SAVING_USERINFO_FAILED", "SAVING_USERINFO_SUCCESS"};
    private static final String[] DRINKINFO_NOTIFICATIONS = {"SAVING_DRINKINFO",
            "SAVING_DRINKINFO_FAILED", "SAVING_DRINKINFO_SUCCESS"};

    /**
     * Created lazily under the class lock in getInstance; each caller shares this one object and
     * its caches.
     */
    private static BHDataManager sInstance;

    /**
     * Only onMainActivityCreated writes this; nothing in this class reads it.
     */
    public boolean isSmartWatch;
    /**
     * The application context once init has run, null before; writeWeatherFull and the weather
     * writers read preferences through it.
     */
    public Context mContext;
    /** The watch's last GPS request, for the main screen when it starts. */
    public BHWaitingAction mWaitingAction;
    public BHUserInfoExtension userInfoExtension;
    public BHDrinkInfoExtension drinkInfoExtension;

    private BHDeviceInfoExtension mDeviceInfoExtension;
    /**
     * Null until setService; save and send return early without it, while onDeviceConnected uses
     * it unchecked and so needs setService first.
     */
    private BleProfileService mService;
    /**
     * Main-looper handler created by init; runOnMain throws before init has run.
     */
    private Handler mHandler;

    public static synchronized BHDataManager getInstance() {
        if (sInstance == null) {
            sInstance = new BHDataManager();
        }
        return sInstance;
    }

    /**
     * Also registers, once per application, the receiver of AncsService's notices for the watch.
     */
    public void init(Context context) {
        // Registers only when the application context differs from the previous one, so calling
        // init again in the same process does not add a second receiver and show each notice
        // twice.
        Context previous = mContext;
        mContext = context.getApplicationContext();
        if (mContext != previous) {
            mContext.registerReceiver(new BHNoticeReceiver(), AncsService.getNotifyIntentFilter());
        }
        // Each init replaces the caches with fresh objects, discarding what was read from the
        // watch.
        mHandler = new Handler(Looper.getMainLooper());
        userInfoExtension = new BHUserInfoExtension();
        drinkInfoExtension = new BHDrinkInfoExtension();
        mDeviceInfoExtension = BHDeviceInfoExtension.newInstance(mContext);
    }

    public void onMainActivityCreated(boolean isAbyx, boolean isSmartWatch) {
        this.isSmartWatch = isSmartWatch;
    }

    public void onMainActivityStart(String appName) {
        Logger.d("%s: main screen started", appName);
    }

    public void onMainActivityStop() {
    }

    public void onMainActivityDestroy() {
    }

    /**
     * The receiver gets the watch's GPS requests (open, stop, cancel) as local broadcasts.
     */
    public static void registerGpsReceiver(Context context, BHGpsReceiver receiver) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(NOTIFICATION_GPS_OPEN);
        filter.addAction(NOTIFICATION_GPS_STOP);
        filter.addAction(NOTIFIACTION_GPS_CANCEL);
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    public static void unregisterGpsReceiver(Context context, BHGpsReceiver receiver) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    /**
     * Alarms are neither saved nor read by this manager yet, so these names are never posted.
     */
    public void registerNotificationForSavingAlarms(JKVObserver observer) {
        register(observer, ALARMS_NOTIFICATIONS);
    }

    public void registerNotificationForSavingUserInfo(JKVObserver observer) {
        register(observer, USERINFO_NOTIFICATIONS);
    }

    public void registerNotificationForSavingDrinkInfo(JKVObserver observer) {
        register(observer, DRINKINFO_NOTIFICATIONS);
    }

    public void unregisterNotificationForSavingAlarms(JKVObserver observer) {
        unregister(observer, ALARMS_NOTIFICATIONS);
    }

    public void unregisterNotificationForSavingUserInfo(JKVObserver observer) {
        unregister(observer, USERINFO_NOTIFICATIONS);
    }

    public void unregisterNotificationForSavingDrinkInfo(JKVObserver observer) {
        unregister(observer, DRINKINFO_NOTIFICATIONS);
    }

    /**
     * Observers are added per name, so one observer registered here hears every name in the group.
     */
    private void register(JKVObserver observer, String[] names) {
        for (String name : names) {
            addObserverForKey(observer, name);
        }
    }

    private void unregister(JKVObserver observer, String[] names) {
        for (String name : names) {
            removeObserver(observer, name);
        }
    }

    /**
     * Sends the user info to the watch, unless it is syncing. On the watch's answer it becomes
     * userInfoExtension ("UserInfo" changes) and SAVING_USERINFO_SUCCESS is posted, else
     * SAVING_USERINFO_FAILED. Returns a BHCommandManager.REQUESTRESULT_* code.
     */
    public int saveUserInfo(final BHUserInfoExtension userInfo) {
        // The Runnable runs only on the watch's "saved" answer, on the main thread, before the key
        // change is announced, so observers reading userInfoExtension see the new value.
        return save(BHCommands.EXT_USER_INFO, userInfo.toBytes(), "SAVING_USERINFO", "UserInfo", new Runnable() {
            @Override
            public void run() {
                userInfoExtension = userInfo;
            }
        });
    }

    /**
     * As saveUserInfo, for the drink reminder ("DrinkInfo", SAVING_DRINKINFO*).
     */
    public int saveDrinkInfo(final BHDrinkInfoExtension drinkInfo) {
        return save(BHCommands.EXT_DRINK_INFO, drinkInfo.toBytes(), "SAVING_DRINKINFO", "DrinkInfo", new Runnable() {
            @Override
            public void run() {
                drinkInfoExtension = drinkInfo;
            }
        });
    }

    /**
     * Without a service it returns FAIL_NOTCONNECTED and posts nothing. Otherwise the queue
     * decides with COMMAND_FLAG_SYNCCHECK. Only when it accepts is the bare prefix (for example
     * "SAVING_USERINFO") posted as "started". The answer or timeout later posts prefix +
     * "_SUCCESS" or prefix + "_FAILED".
     */
    private int save(byte extCmd, byte[] payload, final String notification, final String keyPath,
                     final Runnable onSaved) {
        if (mService == null) {
            return BHCommandManager.REQUESTRESULT_FAIL_NOTCONNECTED;
        }
        BHCommandHolder holder = new BHCommandHolder(BHCommands.CMD_SETTINGS_WRITE, extCmd, payload,
                new BHCommandHolder.Callback() {
                    @Override
                    public void onFinish(BHCommandHolder holder, final byte dataSource) {
                        runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                // dataSource is the status byte of the watch's answer: 0 means
                                // saved, and any error code leaves the cache untouched and reports
                                // failure. A timeout also reports failure.
                                if (dataSource == 0) {
                                    onSaved.run();
                                    didChangeValueForKey(keyPath);
                                    postNotification(notification + "_SUCCESS", null);
                                } else {
                                    postNotification(notification + "_FAILED", null);
                                }
                            }
                        });
                    }

                    @Override
                    public void onTimeOut(BHCommandHolder holder) {
                        runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                postNotification(notification + "_FAILED", null);
                            }
                        });
                    }
                });
        int result = mService.addCommand(BHCommandManager.COMMAND_FLAG_SYNCCHECK, holder);
        if (result == BHCommandManager.REQUESTRESULT_SUCCESS) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    postNotification(notification, null);
                }
            });
        }
        return result;
    }

    /**
     * Sends the phone's language to the watch.
     */
    public void syncingLanguage() {
        // The payload is the single language mask byte.
        send(BHCommands.CMD_SETTINGS_WRITE, BHCommands.EXT_LANGUAGE, new byte[]{BHLanguageHelper.getAppLanMask()},
                "Language");
    }

    /**
     * Reads the watch's clock, before the weather is written.
     */
    public void readDeviceTime() {
        // Empty payload; the 4-byte clock in the answer is only logged by send's callback, not
        // kept.
        send(BHCommands.CMD_SETTINGS_READ, BHCommands.EXT_DEVICE_TIME, new byte[0], "Device time");
    }

    /**
     * Writes the stored forecast's daily rows (see BHCommands); nothing without a forecast of the
     * last 24 hours that has them.
     */
    public void writeWeatherFull() {
        // getBean gives null when the key is missing or unreadable, and both cases skip the write.
        WeatherData weatherData = (WeatherData) UserDefaults.getBean(mContext, "SHP_KEY_NEW_DEVICE_WEATHER");
        if (weatherData == null || weatherData.daily == null) {
            return;
        }
        // The age of the hourly data in whole hours, rounded. For example, 5400 s old gives 1.5,
        // which rounds to 2 and is sent; 85 000 s gives 23.6, which rounds to 24 and is skipped. A
        // timestamp up to half an hour in the future rounds to 0 and still passes.
        int hours = Math.round((System.currentTimeMillis() / 1000 - weatherData.hourly_ts) / 3600f);
        if (hours < 0 || hours >= 24) {
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // write(int) keeps only the low 8 bits, so a temperature of -5 goes out as 0xFB.
        out.write(weatherData.daily.length);
        // Each row sends indexes 0, 1, 3, 4, 5 and 6, and index 2 is skipped. Seven days make 1 +
        // 7×6 = 43 bytes, more than BHCommands.MAX_PAYLOAD, so the message spans several packets.
        for (int[] day : weatherData.daily) {
            out.write(BHWeatherHelper.convertWeatherId(day[0]));
            out.write(day[1]);
            out.write(day[3]);
            out.write(day[4]);
            out.write(day[5]);
            out.write(BHWeatherHelper.convertWeatherDeg(day[6]));
        }
        send(BHCommands.CMD_SETTINGS_WRITE, BHCommands.EXT_WEATHER_FULL, out.toByteArray(), "Full weather");
    }

    /**
     * Writes the stored 24-hour forecast as Weather24Hour gives it.
     */
    public void writeWeather24Hour() {
        send(BHCommands.CMD_SETTINGS_WRITE, BHCommands.EXT_WEATHER_24HOUR,
                new Weather24Hour(mContext).getDataBytes(), "24-hour weather");
    }

    /**
     * The S-series watch gets the stored 24-hour forecast as its four weather packets.
     */
    public void writeS_Weather24Hour() {
        // Uses neither mService nor the queue, so it does not depend on a Z-series connection.
        new Weather24Hour(mContext).getDataWeather();
    }

    /**
     * Queues a command whose outcome is only logged. Callbacks run on whatever thread the queue
     * calls them from and touch no state. Without a service the command is dropped silently, and
     * the result of addCommand is ignored.
     */
    private void send(byte cmd, byte extCmd, byte[] payload, final String what) {
        if (mService == null) {
            return;
        }
        mService.addCommand(BHCommandManager.COMMAND_FLAG_NORMAL, new BHCommandHolder(cmd, extCmd, payload,
                new BHCommandHolder.Callback() {
                    @Override
                    public void onFinish(BHCommandHolder holder, byte dataSource) {
                        Logger.d("%s: %d %s", what, dataSource, Arrays.toString(holder.getData()));
                    }

                    @Override
                    public void onTimeOut(BHCommandHolder holder) {
                        Logger.w(what + " timed out.");
                    }
                }));
    }

    /**
     * Shows a phone notice (BHCommands.EXT_NOTICE_*) on the watch.
     */
    void sendNotice(byte extCmd, String text) {
        send(BHCommands.CMD_NOTICE, extCmd, text.getBytes(StandardCharsets.UTF_8), "Notice");
    }

    /**
     * Passing null unlinks the service, after which save and send return early.
     */
    void setService(BleProfileService service) {
        mService = service;
        if (service != null) {
            service.setDataManager(this);
        }
    }

    /**
     * The link is open: keeps the watch's name and address, then reads its user and drink info
     * (syncing until both reads are over).
     */
    void onDeviceConnected(String deviceName, String macAddress) {
        mDeviceInfoExtension.onDeviceConnected(mContext, deviceName, macAddress);
        // Syncing is set before the reads are queued, so a save with COMMAND_FLAG_SYNCCHECK that
        // arrives meanwhile is answered by the queue instead of being sent between them.
        mService.setSyncingData(true);
        mService.addCommand(BHCommandManager.COMMAND_FLAG_CLEAR, new BHCommandHolder(BHCommands.CMD_SETTINGS_READ,
                BHCommands.EXT_USER_INFO, new byte[0], new ReadCallback(false)));
        // Only this second read ends the syncing state. This relies on the queue handling it after
        // the user-info read.
        mService.addCommand(BHCommandManager.COMMAND_FLAG_NORMAL, new BHCommandHolder(BHCommands.CMD_SETTINGS_READ,
                BHCommands.EXT_DRINK_INFO, new byte[0], new ReadCallback(true)));
    }

    /**
     * Takes a read answer of the right length into the cache; other answers leave it as it is.
     */
    private class ReadCallback implements BHCommandHolder.Callback {
        /**
         * True only for the read whose end, by answer or timeout, switches syncing off.
         */
        private final boolean isLastRead;

        ReadCallback(boolean isLastRead) {
            this.isLastRead = isLastRead;
        }

        @Override
        public void onFinish(final BHCommandHolder holder, final byte dataSource) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    // An error status gives null data. Both parsers run on the same bytes, and
                    // holder.extCmd picks which result is used. If that result is null, the cache
                    // is kept and a warning is logged.
                    byte[] data = dataSource == 0 ? holder.getData() : null;
                    BHUserInfoExtension userInfo = BHUserInfoExtension.fromBytes(data);
                    BHDrinkInfoExtension drinkInfo = BHDrinkInfoExtension.fromBytes(data);
                    if (holder.extCmd == BHCommands.EXT_USER_INFO && userInfo != null) {
                        userInfoExtension = userInfo;
                        didChangeValueForKey("UserInfo");
                    } else if (holder.extCmd == BHCommands.EXT_DRINK_INFO && drinkInfo != null) {
                        drinkInfoExtension = drinkInfo;
                        didChangeValueForKey("DrinkInfo");
                    } else {
                        Logger.w("Unusable answer to the read of setting " + holder.extCmd);
                    }
                    // Called on every outcome, including an unusable answer, so syncing cannot
                    // stay on after the last read.
                    endSync();
                }
            });
        }

        @Override
        public void onTimeOut(BHCommandHolder holder) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    endSync();
                }
            });
        }

        private void endSync() {
            if (isLastRead && mService != null) {
                mService.setSyncingData(false);
            }
        }
    }

    /**
     * The watch's own packets; a GPS request becomes the matching local broadcast.
     */
    @Override
    public void onNotifyDataReceived(BHMessage message) {
        // Only a GPS request with at least two payload bytes, [action][sportType], is handled;
        // anything else is logged and dropped.
        byte[] content = (byte[]) message.obj;
        if (message.cmd != BHCommands.CMD_GPS || message.ext_cmd != BHCommands.EXT_GPS_REQUEST
                || content.length < 2) {
            Logger.w("Unhandled packet from the watch: " + message.cmd);
            return;
        }
        Intent intent;
        switch (content[0]) {
            case 1:
                // Masking reads the byte as unsigned, so 0xC8 becomes 200 rather than -56. The
                // value is also kept in the static BHGpsTypeData.mSportType.
                BHGpsTypeData.mSportType = content[1] & 0xff;
                intent = new Intent(NOTIFICATION_GPS_OPEN).putExtra(EXTRA_GPS_SPORT_TYPE, BHGpsTypeData.mSportType);
                break;
            case 2:
                intent = new Intent(NOTIFICATION_GPS_STOP);
                break;
            case 3:
                intent = new Intent(NOTIFIACTION_GPS_CANCEL);
                break;
            default:
                Logger.w("Unknown GPS request " + content[0]);
                return;
        }
        // Set only for actions 1 to 3 and before the broadcast, so a receiver that reads
        // mWaitingAction already sees this request.
        mWaitingAction = new BHWaitingAction(content[0]);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    /**
     * Always posts, even on the main thread, so the runnable runs after the current call has
     * returned.
     */
    private void runOnMain(Runnable runnable) {
        mHandler.post(runnable);
    }
}
