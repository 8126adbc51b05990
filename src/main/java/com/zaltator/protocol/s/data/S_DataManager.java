/*
 * Bridges the app and a K6 band through the BleFactory proxy. init keeps the send and receive
 * helpers, seeds the LitePal rows that later code updates in place (one Identifier, one
 * ReceiveSettingData, five AlarmSetting rows) and registers the receive and send-result listeners.
 * Incoming device data is written to LitePal tables. Sleep and daily heart work runs on a
 * four-thread pool, which also pushes samples, sessions and hourly sums to Google Fit when the
 * user has granted permission and enabled it. Query methods read the tables back as per-day views:
 * a 20:00-to-noon night, 10-minute heart slots and 24 hourly step buckets, with updateSportDetails
 * turning cumulative step, distance and calorie readings into per-hour rows. init must run before
 * any other call, and the listeners call onBack and onDataChangeInterface directly, so both are
 * set before device traffic starts.
 */
package com.zaltator.protocol.s.data;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import ce.com.cenewbluesdk.entity.k6.K6NoDisturbSummary;
import ce.com.cenewbluesdk.entity.k6.K6_CESyncTime;
import ce.com.cenewbluesdk.entity.k6.K6_DATA_TYPE_DRINK_ALARM;
import ce.com.cenewbluesdk.entity.k6.K6_DATA_TYPE_FIND_PHONE_OR_DEVICE;
import ce.com.cenewbluesdk.entity.k6.K6_DATA_TYPE_HAND_RISE_SWITCH;
import ce.com.cenewbluesdk.entity.k6.K6_DATA_TYPE_HEART_AUTO_SWITCH;
import ce.com.cenewbluesdk.entity.k6.K6_DATA_TYPE_LANGUAGE_SETTING;
import ce.com.cenewbluesdk.entity.k6.K6_DATA_TYPE_TARGET_ALARM;
import ce.com.cenewbluesdk.entity.k6.K6_HeartStruct;
import ce.com.cenewbluesdk.entity.k6.K6_Mix_sport_Struct;
import ce.com.cenewbluesdk.entity.k6.K6_NoDisturb;
import ce.com.cenewbluesdk.entity.k6.K6_SEND_APP_SPORT_STRUCT;
import ce.com.cenewbluesdk.entity.k6.K6_SendAlarmInfoStruct;
import ce.com.cenewbluesdk.entity.k6.K6_SendGoal;
import ce.com.cenewbluesdk.entity.k6.K6_SendUserInfo;
import ce.com.cenewbluesdk.entity.k6.K6_SendWeatherStruct;
import ce.com.cenewbluesdk.entity.k6.K6_SittingRemind;
import ce.com.cenewbluesdk.entity.k6.K6_Sleep;
import ce.com.cenewbluesdk.entity.k6.K6_Sport;
import ce.com.cenewbluesdk.entity.k6.K6_UnitSettingStruct;
import ce.com.cenewbluesdk.proxy.BleFactory;
import ce.com.cenewbluesdk.proxy.IK6AnalysiDevRcvDataManager;
import ce.com.cenewbluesdk.proxy.IK6SendDataManager;

import com.zaltator.protocol.Logger;
import com.zaltator.protocol.UserDefaults;
import com.zaltator.protocol.core.BHDataManager;
import com.zaltator.protocol.features.weather.BHWeatherHelper;
import com.zaltator.protocol.features.weather.WeatherData;
import com.zaltator.protocol.googlefit.GoogleFitSync;
import com.zaltator.protocol.jkvo.JKVObservable;
import com.zaltator.protocol.manager.BHLanguageHelper;
import com.zaltator.protocol.s.S_Tools;
import com.zaltator.protocol.s.datamodel.HealthData;
import com.zaltator.protocol.s.datamodel.HeartDeatils;
import com.zaltator.protocol.s.datamodel.Identifier;
import com.zaltator.protocol.s.datamodel.SleepData;
import com.zaltator.protocol.s.datamodel.SleepDetails;
import com.zaltator.protocol.s.datamodel.SportDetails;
import com.zaltator.protocol.s.datamodel.SportHeart;
import com.zaltator.protocol.s.datamodel.SportHourSteps;
import com.zaltator.protocol.s.datamodel.SportStruct;
import com.zaltator.protocol.s.datamodel.SportStructToday;
import com.zaltator.protocol.s.datamodel.SportTotal;
import com.zaltator.protocol.s.setting.AlarmSetting;
import com.zaltator.protocol.s.setting.ReceiveSettingData;
import com.zaltator.protocol.util.TimeUtils;

import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.litepal.LitePal;

/**
 * Single shared instance from getInstance; the fields below hold the send and receive helpers, the
 * two callbacks and the ring state that a phone find changes and later restores.
 */
public class S_DataManager extends JKVObservable {
    /**
     * Application context stored by init; the sleep and heart workers, the broadcasts and the
     * ringtone code all read it, so it is null until init runs.
     */
    public Context mContext;
    /**
     * Send helper taken from the K6 proxy in init; every setting method and the send-result
     * listeners go through it.
     */
    private IK6SendDataManager sendDataManager;
    /**
     * Receive helper from the same proxy; addRcvDataListeners registers all device-data listeners
     * on it.
     */
    private IK6AnalysiDevRcvDataManager analysiDevRcvDataManager;
    /**
     * Created lazily inside getInstance while holding sSync, then reused for the life of the
     * process.
     */
    private static S_DataManager ourInstance;
    /**
     * Receives today's SportTotal after each sport-data batch; set through
     * setOnDataChanageInterface.
     */
    private onDataChangeInterface onDataChangeInterface;
    /**
     * Most send-result listeners call this directly and only the message-notice listener tests it
     * for null first, so it has to be set before sending.
     */
    private onBack onBack;
    /**
     * Lock for creating the singleton, so two threads calling getInstance at once still end up
     * with one instance.
     */
    private static final Object sSync = new Object();
    /**
     * Parses "yyyy-MM-dd" day strings to local midnight in the default zone; the query methods
     * take the result in milliseconds and divide to seconds where a table stores seconds.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    /**
     * 14400 s; the day views start this long before midnight, at 20:00 of the previous evening.
     */
    private static long FOUR_HOUR_SECOND = 4 * 60 * 60;//4小时
    /**
     * 43200 s; midnight plus this is noon, the end of a night in getSleepDetails and of the heart
     * array window.
     */
    private static long TWELVE_HOUR_SECOND = 12 * 60 * 60;//12小时
    /**
     * 72000 s; midnight plus this, less one second, is 19:59:59, the upper bound for a day's sleep
     * records.
     */
    private static long TWENTY_HOUR_SECOND = 72000;//20小时
    /**
     * Fetched lazily on the first phone find and reused by stopRingtone to cancel the vibration.
     */
    private Vibrator mVibrator;
    private AudioManager mAudioManager;
    /**
     * Ringtone of the latest phone find; whether it is still playing decides if a new find saves
     * the volume and if the timer thread restores it.
     */
    private Ringtone ringtone;
    /**
     * Ring-stream volume saved before a find raises it to maximum; stopRingtone and the 10-second
     * timer write it back.
     */
    private int current;
    /**
     * 86400 s; updateSportDetails adds it to a baseline time to reach the next day's midnight.
     */
    private static final int ONE_DAY_SECOND = 24 * 60 * 60;
    /**
     * Ten seconds in milliseconds, used both as the vibration length and as the delay before the
     * ringtone is stopped.
     */
    private static final long RING_DURATION = 10 * 1000;
    /**
     * Four worker threads shared by the sleep and heart listeners and every Google Fit call made
     * here; with four threads, tasks queued one after another may still run at the same time.
     */
    private ExecutorService threadPool = Executors.newFixedThreadPool(4);

    /**
     * Private so the only instance comes from getInstance.
     */
    private S_DataManager() {
    }

    /**
     * Sport-data callback: called with today's row holding the most walk steps, which is null when
     * no reading for today was stored.
     */
    public interface onDataChangeInterface {
        void onDataChanage(Object data);
    }


    /**
     * Send-result callback: onSuccess for a confirmed send, onFaile for a failed one; several
     * listeners call only onFaile and merely log success.
     */
    public interface onBack {
        void onSuccess();

        void onFaile();
    }

    /**
     * Creates the instance on the first call under sSync; later calls return the same object, and
     * init still has to be called once on it.
     */
    public static S_DataManager getInstance() {
        synchronized (sSync) {
            if (ourInstance == null) {
                // create the instance of your singleton
                ourInstance = new S_DataManager();
            }
            return ourInstance;
        }
    }

    /**
     * 初始化
     */
    public void init(Context context) {
        // Keeps the application context rather than the caller's, so the stored reference lives as
        // long as the process.
        mContext = context.getApplicationContext();
        // The context-taking factory call comes first; the next two lines reach the factory
        // through the no-argument getInstance.
        BleFactory.getInstance(mContext).getK6Proxy();
        //  1.获取发送数据的接口
        sendDataManager = BleFactory.getInstance().getK6Proxy().getSendHelper();
        //  2.获取回传数据的接口
        analysiDevRcvDataManager = BleFactory.getInstance().getK6Proxy().getK6AnalysiDevManager();
        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        // initFlag makes sure an Identifier row exists before isS_OR_Z reads it; a fresh install
        // stores 2, which isS_OR_Z reports as true.
        initFlag();
        S_Tools.is_S_OR_Z = isS_OR_Z();

        // Both seed methods run before the listeners exist: the setting listeners only updateAll
        // the existing ReceiveSettingData row and the alarm listener updates the five AlarmSetting
        // rows by id, so neither inserts rows of its own.
        initSettingData();
        initAlarmSetting();

        // Listeners are registered last because they use sendDataManager, analysiDevRcvDataManager
        // and mContext, all set above.
        addRcvDataListeners();
        addSendStateListeners();
    }


    /**
     * 初始化
     * 让开发者可以知道当前要链接的是s还是z的标识
     */
    private void initFlag() {
        // Only one Identifier row is expected; it is created here on first run and changed
        // afterwards through updateIdentifier.
        Identifier identifier = LitePal.findFirst(Identifier.class);
        if (identifier == null) {
            identifier = new Identifier();
            // Default flag 2: any value other than 1 makes isS_OR_Z return true.
            identifier.setIdentifier(2);
            identifier.save();
        }
    }

    /**
     * 链接外设
     */
    public void connectDev(String connectMac) {
        // Hands the MAC address to the proxy; no outcome is returned here, and connectOk asks the
        // proxy for the link state.
        BleFactory.getInstance().getK6Proxy().connectDev(connectMac);
    }

    /**
     * 断开连接
     */
    public void disConnect() {
        BleFactory.getInstance().getK6Proxy().disConnect();
    }

    /**
     * 是否连接成功
     */
    public boolean connectOk() {
        // Asks the proxy each time, so the answer is its current link state rather than anything
        // stored in this class.
        return BleFactory.getInstance().getK6Proxy().isConnectOK();
    }

    /**
     * 实时心率测量开关
     *
     * @param onoff 开关
     */
    public void heartSwitchOffOn(int onoff) {
        // Wraps the switch value unchanged; the device's reply comes back through the
        // RCVD_K6_DATA_TYPE_HEART_AUTO_SWITCH listener.
        K6_DATA_TYPE_HEART_AUTO_SWITCH data = new K6_DATA_TYPE_HEART_AUTO_SWITCH(onoff);
        sendDataManager.sendK6_DATA_TYPE_HEART_AUTO_SWITCH(data);
    }


    public void sendMessage_notice(String title, String msg, byte type) {
        // Type 1 sends msg as the first text field and an empty second one, dropping title; every
        // other type sends title then msg. Both stamp the notice with the current time in
        // milliseconds.
        if (type != 1) {
            sendDataManager.sendMessage_notice(System.currentTimeMillis(), title, msg, type);
        } else {
            sendDataManager.sendMessage_notice(System.currentTimeMillis(), msg, "", type);
        }
    }

    /**
     * 发送用户信息
     */
    public void userInfo(int sex, int age, int height, int weight, int handType) {
        // The first constructor argument is fixed at 10000 whatever the caller passes; the other
        // five fields are the parameters in order.
        K6_SendUserInfo info = new K6_SendUserInfo(10000, sex, age, height, weight, handType);
        sendDataManager.sendUserInfo(info);
    }

    /**
     * 挂断手表来电
     */
    public void endWatchCall() {
        // The no-argument sendCall is used here; the dealPhoneControl listener instead sends
        // sendCall(2) after ending the phone's own call.
        sendDataManager.sendCall();
    }

    /**
     * 出厂设置
     */
    public void sendRestoreFactory() {
        // Factory restore goes out as the send helper's device-restart command.
        sendDataManager.sendDeviceRestart();
    }

    /**
     * 设置抬腕
     *
     * @param onoff      抬手亮屏开关
     * @param start_hour 开始小时数
     * @param start_min  开始分钟数
     * @param end_hour   结束小时数
     * @param end_min    结束分钟数
     */
    public void raiseSetting(int onoff, int start_hour, int start_min, int end_hour, int end_min) {
        // Fields pass through unchanged; the hours and minutes bound the window in which raising
        // the wrist lights the screen.
        K6_DATA_TYPE_HAND_RISE_SWITCH data = new K6_DATA_TYPE_HAND_RISE_SWITCH(onoff, start_hour, start_min, end_hour, end_min);
        sendDataManager.sendK6_DATA_TYPE_HAND_RISE_SWITCH(data);
    }

    /**
     * 设置拍照开关
     *
     * @param flag true：表示开启拍照功能，false：表示关闭拍照功能
     */
    public void photograph(boolean flag) {
        sendDataManager.sendPhotoSwitch(flag);
    }

    /**
     * 设置单位
     *
     * @param unit 1:公制 其他:英制
     */
    public void unitSetting(int unit) {
        // Unit 1 sends 0,0,0 and any other value sends 1,1,0, so the third field is 0 either way.
        // The unit listener later stores metricSystem 1 only when all three returned fields are 0.
        if (unit == 1) {
            K6_UnitSettingStruct struct = new K6_UnitSettingStruct(0, 0, 0);
            sendDataManager.sendUnitSetting(struct);
        } else {
            K6_UnitSettingStruct struct = new K6_UnitSettingStruct(1, 1, 0);
            sendDataManager.sendUnitSetting(struct);
        }
    }


    /**
     * 手机运动数据设置
     */
    public void appGpsSport(int type, int status, int duration, int distance) {
        // Passes type, status, duration and distance straight through; the device's reply is
        // handled by the RCVD_APP_SPORT listener, which acts on status 4.
        K6_SEND_APP_SPORT_STRUCT app_sport_struct = new K6_SEND_APP_SPORT_STRUCT(type, status, duration, distance);
        sendDataManager.sendAppSport(app_sport_struct);
    }

    /**
     * 设置目标
     *
     * @param foot_target       步数
     * @param calorie_burn_time 消耗时间
     */
    public void sendGoal(int foot_target, int calorie_burn_time) {
        //其余目标使用固定值
        K6_SendGoal info = new K6_SendGoal(foot_target, 6000, calorie_burn_time, 480, 120);
        // Only the step goal and the calorie-burn time come from the caller; the other three goal
        // fields are 6000, 480 and 120 on every call.
        sendDataManager.sendGoal(info);
    }

    /**
     * 设置闹钟
     */
    public void sendAlarm() {
        // Sends every stored alarm not marked removed, in the order LitePal returns them; with the
        // five seeded rows and none removed that is five entries.
        List<AlarmSetting> findAll = LitePal.findAll(AlarmSetting.class);
        ArrayList<K6_SendAlarmInfoStruct> list = new ArrayList<>();
        for (AlarmSetting alarmSetting : findAll) {
            if (!alarmSetting.isRemoved()) {
                // Only week_repeat[0] goes to the device, together with hour, minute and switch
                // state, and each alarm gets an empty label.
                list.add(new K6_SendAlarmInfoStruct(alarmSetting.week_repeat[0], alarmSetting.hour, alarmSetting.min, alarmSetting.switchState, ""));
            }
        }
        sendDataManager.sendAlarmInfo(list);
    }

    /**
     * 接收回传数据
     */
    private void addRcvDataListeners() {

        /**
         * 运动数据回传接口
         * List<K6_Sport> sportList  获取返回的运动数据列表
         */
        analysiDevRcvDataManager.addBleDataResultListner("RCVD_SPORT_DATA_k6", (List<K6_Sport> sportList) -> {
            // Only records starting after S_Tools.startTime are stored; start times arrive in
            // seconds and are turned into milliseconds for the day string.
            for (int i = 0; i < sportList.size(); i++) {
                if (S_Tools.startTime < sportList.get(i).getStarTime()) {
                    SportTotal sportTotal = new SportTotal();
                    sportTotal.setCalories(sportList.get(i).getCalories());
                    sportTotal.setStarTime(sportList.get(i).getStarTime());
                    sportTotal.setDateStr(S_Tools.getDateTime(sportList.get(i).getStarTime() * 1000));
                    sportTotal.setDistance(sportList.get(i).getDistance());
                    sportTotal.setDuration(sportList.get(i).getDuration());
                    sportTotal.setWalkSteps(sportList.get(i).getWalkSteps());
                    // Each reading becomes a new SportTotal row; updateSportDetails later turns
                    // these cumulative readings into hourly rows.
                    sportTotal.save();
                }
            }
            // Readings grow through the day, so the row with the most walk steps for today's date
            // stands for today's total; it is null when nothing for today was stored.
            SportTotal sportTotal = LitePal.where("datestr = ?", S_Tools.getDateTime(System.currentTimeMillis()))
                    .order("walksteps desc").findFirst(SportTotal.class);
            // onDataChangeInterface is called unconditionally, so setOnDataChanageInterface must
            // come before sport data arrives.
            onDataChangeInterface.onDataChanage(sportTotal);
            Logger.d("运动数据sportList" + sportList);
            return false;
        });
        /**
         * 睡眠数据回传接口
         * List<K6_Sleep> sleepList  获取返回的睡眠质量数据列表
         */
        analysiDevRcvDataManager.addBleDataResultListner("RCVD_SLEEP_DATA_k6", (List<K6_Sleep> sleepList) -> {
            // Storing and the Fit upload run on the pool, so this listener returns at once and
            // sleepList is read later from the worker thread.
            threadPool.execute(new Runnable() {
                @Override
                public void run() {

                    boolean isHaveGoogleFit = false;
                    // Fit upload needs both the OAuth permission and the user's Fit setting;
                    // checked once per batch.
                    if (GoogleFitSync.getInstance().hasOAuthPermission() && UserDefaults.isGoogleFit(mContext)) {
                        isHaveGoogleFit = true;
                    }

                    // sinsertEndTime stays 0 unless the first record falls in a handled hour, and
                    // then no record passes the upload test below; sinsertStartTime and
                    // lastSleepType describe the open segment.
                    long sinsertEndTime = 0L;
                    long sinsertStartTime = 0L;
                    int lastSleepType = 0;
                    for (int i = 0; i < sleepList.size(); i++) {
                        SleepData sleepData = new SleepData();
                        int sleepType = sleepList.get(i).getSleepType();
                        sleepData.setSleepType(sleepType);
                        long sleepTime = sleepList.get(i).getSleepTime();
                        sleepData.setStartTime(sleepTime);
                        // Device sleep times are seconds; the day string and the Fit window use
                        // milliseconds.
                        long timeMillis = sleepTime * 1000;
                        sleepData.setDateStr(S_Tools.getDateTime(timeMillis));
                        // Every record is stored locally, whether or not it is uploaded.
                        sleepData.save();

                        if (i == 0) {
                            //由第一个数据的时间确定同步的截止时间（当天12点）
                            int keyTimeHour = S_Tools.getTimeHour(timeMillis);
                            // Example: a first record at 22:30 plus four hours is 02:30 next day,
                            // so uploads stop at noon of that day; a first record at 03:00 gives
                            // noon of the same day. Hours 13 to 19 match neither branch.
                            if (keyTimeHour >= 20) {
                                long curDayTime = TimeUtils.getCurDayTime(timeMillis + TimeUtils.FOUR_HOUR_MILLISECOND);
                                sinsertEndTime = curDayTime + TimeUtils.TWELVE_HOUR_MILLISECOND;
                            } else if (keyTimeHour >= 0 && keyTimeHour <= 12) {
                                long curDayTime = TimeUtils.getCurDayTime(timeMillis);
                                sinsertEndTime = curDayTime + TimeUtils.TWELVE_HOUR_MILLISECOND;
                            }
                        }

                        // A record is uploaded only inside the window and after the previous
                        // boundary; it closes the open segment, sent as a session from that
                        // boundary to this record with the previous type. Example: 23:00 type 1,
                        // 01:00 type 2, 06:00 type 4 gives 23:00-01:00 type 1 and 01:00-06:00 type
                        // 2; the last record only opens a segment.
                        if (isHaveGoogleFit && timeMillis <= sinsertEndTime && sinsertStartTime < timeMillis) {
                            if (i != 0) {
                                GoogleFitSync.getInstance().S_insertSleepSessionData(sinsertStartTime, timeMillis, lastSleepType);
                            }
                            lastSleepType = sleepType;
                            sinsertStartTime = timeMillis;
                        }
                    }
                }
            });

            Logger.d("睡眠数据" + sleepList);
            return false;
        });
        /**
         * 日常心率数据回传
         * List<K6_HeartStruct> heartList  获取返回的日常心率数据列表
         */
        analysiDevRcvDataManager.addBleDataResultListner("RCVD_Daily_Heart_k6", (List<K6_HeartStruct> heartList) -> {
            // Same pattern as sleep: the pool stores each sample and, with Fit enabled, uploads it
            // one at a time.
            threadPool.execute(new Runnable() {
                @Override
                public void run() {
                    boolean isHaveGoogleFit = false;
                    if (GoogleFitSync.getInstance().hasOAuthPermission() && UserDefaults.isGoogleFit(mContext)) {
                        isHaveGoogleFit = true;
                    }
                    for (int i = 0; i < heartList.size(); i++) {
                        HealthData healthData = new HealthData();
                        // Heart sample times are used as milliseconds as they arrive, unlike the
                        // sleep and sport-total times, which are multiplied by 1000.
                        long timeMillis = heartList.get(i).getTime();
                        healthData.setTime(timeMillis);
                        int heartNums = heartList.get(i).getHeartNums();
                        healthData.setHeartNums(heartNums);
                        healthData.setDateStr(S_Tools.getDateTime(timeMillis));
                        healthData.save();

                        if (isHaveGoogleFit) {
                            GoogleFitSync.getInstance().S_insertHeartRateData(heartNums, timeMillis);
                        }
                    }
                }
            });
            Logger.d("日常心率数据" + heartList);
            Logger.d("日常心率数据 心率个数：" + heartList.size());
            return false;
        });
        /**
         * 运动心率数据回传
         */
        analysiDevRcvDataManager.addBleDataResultListner("RCVD_SPORT_HEART_FOR_SHOW", list -> {
            // Registered but ignored: the list is neither stored nor logged.
            return false;
        });

        // Sport heart samples are stored by time only, with no day string; getSportHeart later
        // reads them by time range.
        analysiDevRcvDataManager.addBleDataResultListner("RCVD_Sport_Heart_k6", (List<K6_HeartStruct> list) -> {

            for (int i = 0; i < list.size(); i++) {
                SportHeart sportHeart = new SportHeart();
                sportHeart.setTime(list.get(i).getTime());
                sportHeart.setHeartNums(list.get(i).getHeartNums());
                sportHeart.save();
            }

            return false;
        });

        /**
         * 混合运动数据返回接口
         * List<K6_Mix_sport_Struct> mixSportList  获取返回的混合运动数据列表
         */
        analysiDevRcvDataManager.addBleDataResultListner("RCVD_MIX_SPORT_DATA_k6", (List<K6_Mix_sport_Struct> mixSportList) -> {
            for (int i = 0; i < mixSportList.size(); i++) {
                //TotalTime总时间（秒），大于5分钟的运动数据
                if (mixSportList.get(i).getTotalTime() > 5 * 60) {
                    // Each kept session becomes one SportStruct row, later grouped by its day
                    // string in getListSportStruct, getExerciseTotalTime and queryWeekSportStruct.
                    SportStruct sportStruct = new SportStruct();
                    sportStruct.setSport_type(mixSportList.get(i).getSport_type());
                    long startTime = mixSportList.get(i).getStartTime();
                    sportStruct.setStartTime(startTime);

                    sportStruct.setEndTime(mixSportList.get(i).getEndTime());
                    sportStruct.setCalories(mixSportList.get(i).getCalories());
                    sportStruct.setDistance(mixSportList.get(i).getDistance());
                    sportStruct.setAvgHr(mixSportList.get(i).getAvgHr());
                    sportStruct.setStep(mixSportList.get(i).getStep());
                    sportStruct.setMaxHr(mixSportList.get(i).getMaxHr());
                    sportStruct.setTotalTime(mixSportList.get(i).getTotalTime());
                    sportStruct.setDateStr(S_Tools.getDateTime(startTime));
                    sportStruct.save();
                }
            }

            Logger.d("运动数据：" + mixSportList);
            Logger.d("运动个数：" + mixSportList.size());
            return false;
        });
        /**
         * 闹钟返回接口
         * List<K6_SendAlarmInfoStruct> alarmInfo  获取返回的闹钟数据列表
         */
        analysiDevRcvDataManager.addBleDataResultListner("RCVD_ALARM_k6", (List<K6_SendAlarmInfoStruct> alarmInfo) -> {
            // Received alarms overwrite the stored rows by position: the i-th alarm updates the
            // i-th row of getAlarmList, so rows keep their ids and fields not set here are left as
            // stored.
            List<AlarmSetting> alarmList = getAlarmList();
            int m = -1;
            for (int i = 0; i < alarmInfo.size(); i++) {
                AlarmSetting alarmSetting = new AlarmSetting();
                alarmSetting.week_repeat[0] = alarmInfo.get(i).getWeek_repeat();
                alarmSetting.hour = alarmInfo.get(i).getHour();
                alarmSetting.min = alarmInfo.get(i).getMin();
                // LitePal's update skips fields holding a Java default value, so a zero minute has
                // to be marked with setToDefault or the stored minute would stay; the same pattern
                // recurs in the listeners below.
                if (alarmSetting.min == 0) {
                    alarmSetting.setToDefault("min");
                }
                alarmSetting.switchState = alarmInfo.get(i).getSwitchState();
                if (alarmSetting.switchState == 0) {
                    alarmSetting.setToDefault("switchState");
                }

                // m equals i on each pass and the inner loop acts only at j == m; example: the
                // third alarm (i = 2) updates alarmList.get(2). Alarms beyond the fifth find no
                // matching j and are dropped.
                m++;
                for (int j = 0; j < 5; j++) {
                    if (j < m) {
                        continue;
                    }
                    if (j > m) {
                        break;
                    }
                    alarmSetting.update(alarmList.get(j).id);
                }
            }
            return false;
        });
        /**
         * 实时心率测量开关返回接口
         * K6_DATA_TYPE_HEART_AUTO_SWITCH  获取返回的心率返回结果
         */
        analysiDevRcvDataManager.addBleDataResultListner("RCVD_K6_DATA_TYPE_HEART_AUTO_SWITCH", (K6_DATA_TYPE_HEART_AUTO_SWITCH heart_monitoring_switch) -> {
            // A fresh object carries only the fields set here, and updateAll copies them onto
            // every ReceiveSettingData row, normally the single row seeded by initSettingData;
            // other stored settings stay as they were.
            ReceiveSettingData receiveSettingData = new ReceiveSettingData();
            receiveSettingData.heartDetectionSwitch = heart_monitoring_switch.getOnoff();
            if (receiveSettingData.heartDetectionSwitch == 0) {
                receiveSettingData.setToDefault("heartDetectionSwitch");
            }
            receiveSettingData.updateAll();
            return false;
        });

        /**
         * 抬腕设置返回接口
         * K6_DATA_TYPE_HAND_RISE_SWITCH  获取返回的抬腕返回结果
         */
        analysiDevRcvDataManager.addBleDataResultListner("RCVD_K6_DATA_TYPE_HAND_RISE_SWITCH", (K6_DATA_TYPE_HAND_RISE_SWITCH raise_hand_struct) -> {
            // All five hand-rise fields are written, zeros included through setToDefault; for
            // example a 0:00 to 23:59 window stores 0, 0, 23 and 59.
            ReceiveSettingData receiveSettingData = new ReceiveSettingData();
            receiveSettingData.raiseWakeSwitch = raise_hand_struct.getOnoff();
            if (receiveSettingData.raiseWakeSwitch == 0) {
                receiveSettingData.setToDefault("raiseWakeSwitch");
            }
            receiveSettingData.raiseWakeStartHour = raise_hand_struct.getStart_hour();
            if (receiveSettingData.raiseWakeStartHour == 0) {
                receiveSettingData.setToDefault("raiseWakeStartHour");
            }
            receiveSettingData.raiseWakeStartMinues = raise_hand_struct.getStart_min();
            if (receiveSettingData.raiseWakeStartMinues == 0) {
                receiveSettingData.setToDefault("raiseWakeStartMinues");
            }
            receiveSettingData.raiseWakeEndHour = raise_hand_struct.getEnd_hour();
            if (receiveSettingData.raiseWakeEndHour == 0) {
                receiveSettingData.setToDefault("raiseWakeEndHour");
            }
            receiveSettingData.raiseWakeEndMinues = raise_hand_struct.getEnd_min();
            if (receiveSettingData.raiseWakeEndMinues == 0) {
                receiveSettingData.setToDefault("raiseWakeEndMinues");
            }
            receiveSettingData.updateAll();
            return false;
        });

        /**
         * 喝水提醒返回接口
         * K6_DATA_TYPE_DRINK_ALARM  获取返回的喝水提醒返回结果
         */
        analysiDevRcvDataManager.addBleDataResultListner("RCVD_K6_DATA_TYPE_DRINK_ALARM", (K6_DATA_TYPE_DRINK_ALARM drinking_alarm_struct) -> {
            // Stores the six drink-reminder fields, marking zeros so the update writes them too.
            ReceiveSettingData receiveSettingData = new ReceiveSettingData();
            receiveSettingData.drinkSwitch = drinking_alarm_struct.getOnoff();
            if (receiveSettingData.drinkSwitch == 0) {
                receiveSettingData.setToDefault("drinkSwitch");
            }
            receiveSettingData.drinkStartHour = drinking_alarm_struct.getStart_hour();
            if (receiveSettingData.drinkStartHour == 0) {
                receiveSettingData.setToDefault("drinkStartHour");
            }
            receiveSettingData.drinkStartMinues = drinking_alarm_struct.getStart_min();
            if (receiveSettingData.drinkStartMinues == 0) {
                receiveSettingData.setToDefault("drinkStartMinues");
            }
            receiveSettingData.drinkEndHour = drinking_alarm_struct.getEnd_hour();
            if (receiveSettingData.drinkEndHour == 0) {
                receiveSettingData.setToDefault("drinkEndHour");
            }
            receiveSettingData.drinkEndMinues = drinking_alarm_struct.getEnd_min();
            if (receiveSettingData.drinkEndMinues == 0) {
                receiveSettingData.setToDefault("drinkEndMinues");
            }
            receiveSettingData.drinkInterval = drinking_alarm_struct.getInterval();
            if (receiveSettingData.drinkInterval == 0) {
                receiveSettingData.setToDefault("drinkInterval");
            }
            receiveSettingData.updateAll();
            return false;
        });

        /**
         * 单位返回接口
         * K6_UnitSettingStruct  获取返回的单位结果
         */
        analysiDevRcvDataManager.addBleDataResultListner("RCVD_DEV_UNITSET_k6", (K6_UnitSettingStruct unitSettingStruct) -> {

            Logger.d("重量单位: %d 距离单位: %d 天气单位: %d "
                    , unitSettingStruct.getmWeightUnit(), unitSettingStruct.getmDistanceUnit(),
                    unitSettingStruct.getmWeatherUnit()
            );

            ReceiveSettingData receiveSettingData = new ReceiveSettingData();
            receiveSettingData.weightUnit = unitSettingStruct.getmWeightUnit();
            if (receiveSettingData.weightUnit == 0) {
                receiveSettingData.setToDefault("weightUnit");
            }
            receiveSettingData.distanceUnit = unitSettingStruct.getmDistanceUnit();
            if (receiveSettingData.distanceUnit == 0) {
                receiveSettingData.setToDefault("distanceUnit");
            }
            receiveSettingData.TUnit = unitSettingStruct.getmWeatherUnit();
            if (receiveSettingData.TUnit == 0) {
                receiveSettingData.setToDefault("TUnit");
            }
            // metricSystem 1 means all three units are 0; any nonzero unit gives 2, which
            // isImperial reports as true. Example: weight 0, distance 1, temperature 0 stores 2.
            if (receiveSettingData.weightUnit == 0 && receiveSettingData.distanceUnit == 0 && receiveSettingData.TUnit == 0) {
                receiveSettingData.metricSystem = 1;
            } else {
                receiveSettingData.metricSystem = 2;
            }

            receiveSettingData.updateAll();
            return false;
        });

        /**
         * 久坐返回接口
         * K6_SittingRemind  获取返回的久坐返回结果
         */
        analysiDevRcvDataManager.addBleDataResultListner("RCVD_SITTING_REMIND_k6", (K6_SittingRemind sitting_remind_struct) -> {
            Logger.d("久坐开关: %d 勿打扰开关: %d 重复与否: %d 开始小时: %d 结束小时: %d "
                    , sitting_remind_struct.getSwitch_flag(), sitting_remind_struct.getNoon_onoff(), sitting_remind_struct.getRepeat(),
                    sitting_remind_struct.getStart_time_hour(), sitting_remind_struct.getEnd_time_hour()
            );
            ReceiveSettingData receiveSettingData = new ReceiveSettingData();
            receiveSettingData.sedentarySwitch = sitting_remind_struct.getSwitch_flag();
            if (receiveSettingData.sedentarySwitch == 0) {
                receiveSettingData.setToDefault("sedentarySwitch");
            }
            receiveSettingData.sedentaryAaronLi = sitting_remind_struct.getNoon_onoff();
            if (receiveSettingData.sedentaryAaronLi == 0) {
                receiveSettingData.setToDefault("sedentaryAaronLi");
            }
            receiveSettingData.sedentaryRepeat = sitting_remind_struct.getRepeat();
            receiveSettingData.sedentaryStartHour = sitting_remind_struct.getStart_time_hour();
            if (receiveSettingData.sedentaryStartHour == 0) {
                receiveSettingData.setToDefault("sedentaryStartHour");
            }
            receiveSettingData.sedentaryStartMinues = sitting_remind_struct.getStart_time_min();
            if (receiveSettingData.sedentaryStartMinues == 0) {
                receiveSettingData.setToDefault("sedentaryStartMinues");
            }
            receiveSettingData.sedentaryEndHour = sitting_remind_struct.getEnd_time_hour();
            if (receiveSettingData.sedentaryEndHour == 0) {
                receiveSettingData.setToDefault("sedentaryEndHour");
            }
            receiveSettingData.sedentaryEndMinues = sitting_remind_struct.getEnd_time_min();
            if (receiveSettingData.sedentaryEndMinues == 0) {
                receiveSettingData.setToDefault("sedentaryEndMinues");
            }
            receiveSettingData.updateAll();
            return false;
        });

        /**
         * 目标提醒接口
         * K6_DATA_TYPE_TARGET_ALARM  获取返回的目标达成返回结果
         */
        analysiDevRcvDataManager.addBleDataResultListner("RCVD_TYPE_TARGET_ALARM", (K6_DATA_TYPE_TARGET_ALARM targets_reach_struct) -> {
            ReceiveSettingData receiveSettingData = new ReceiveSettingData();
            receiveSettingData.targetWarn = targets_reach_struct.getOnoff();
            if (receiveSettingData.targetWarn == 0) {
                receiveSettingData.setToDefault("targetWarn");
            }
            receiveSettingData.updateAll();
            return false;
        });

        /**
         * 勿扰返回接口
         * K6NoDisturbSummary  获取返回的勿扰返回结果
         */
        analysiDevRcvDataManager.addBleDataResultListner("RCVD_NO_DISTURB_k6", (K6NoDisturbSummary not_disturb) -> {
            // Only a one-entry list fills the times and switch; any other size leaves them 0, and
            // the checks below then write 0 to all five fields.
            ArrayList<K6_NoDisturb> listNotDisturb = not_disturb.getList();
            ReceiveSettingData receiveSettingData = new ReceiveSettingData();
            if (listNotDisturb.size() == 1) {
                receiveSettingData.notDisturbStartHour = listNotDisturb.get(0).getStart_time_hour();
                receiveSettingData.notDisturbStartMinues = listNotDisturb.get(0).getStart_time_min();
                receiveSettingData.notDisturbEndHour = listNotDisturb.get(0).getEnd_time_hour();
                receiveSettingData.notDisturbEndMinues = listNotDisturb.get(0).getEnd_time_min();
                // The switch comes from the summary, not from the list entry.
                receiveSettingData.notDisturbSwitch = not_disturb.getSwit();
            }

            if (receiveSettingData.notDisturbStartHour == 0) {
                receiveSettingData.setToDefault("notDisturbStartHour");
            }
            if (receiveSettingData.notDisturbStartMinues == 0) {
                receiveSettingData.setToDefault("notDisturbStartMinues");
            }
            if (receiveSettingData.notDisturbEndHour == 0) {
                receiveSettingData.setToDefault("notDisturbEndHour");
            }
            if (receiveSettingData.notDisturbEndMinues == 0) {
                receiveSettingData.setToDefault("notDisturbEndMinues");
            }
            if (receiveSettingData.notDisturbSwitch == 0) {
                receiveSettingData.setToDefault("notDisturbSwitch");
            }
            receiveSettingData.updateAll();
            return false;
        });

        /**
         * 喝水提醒返回接口
         * K6_DATA_TYPE_DRINK_ALARM  获取返回的喝水提醒返回结果
         */
        analysiDevRcvDataManager.addBleDataResultListner("RCVD_K6_DATA_TYPE_DRINK_ALARM", (K6_DATA_TYPE_DRINK_ALARM drinking_alarm_struct) -> {
            Logger.d("喝水开关: %d 喝水间隔: %d 开始小时: %d 结束小时: %d "
                    , drinking_alarm_struct.getOnoff(), drinking_alarm_struct.getInterval(), drinking_alarm_struct.getStart_hour(),
                    drinking_alarm_struct.getEnd_hour()
            );
            // Stores the drink reminder's switch, interval and time window after logging them,
            // zeros included.
            ReceiveSettingData receiveSettingData = new ReceiveSettingData();
            receiveSettingData.drinkSwitch = drinking_alarm_struct.getOnoff();
            if (receiveSettingData.drinkSwitch == 0) {
                receiveSettingData.setToDefault("drinkSwitch");
            }
            receiveSettingData.drinkInterval = drinking_alarm_struct.getInterval();
            if (receiveSettingData.drinkInterval == 0) {
                receiveSettingData.setToDefault("drinkInterval");
            }
            receiveSettingData.drinkStartHour = drinking_alarm_struct.getStart_hour();
            if (receiveSettingData.drinkStartHour == 0) {
                receiveSettingData.setToDefault("drinkStartHour");
            }
            receiveSettingData.drinkStartMinues = drinking_alarm_struct.getStart_min();
            if (receiveSettingData.drinkStartMinues == 0) {
                receiveSettingData.setToDefault("drinkStartMinues");
            }
            receiveSettingData.drinkEndHour = drinking_alarm_struct.getEnd_hour();
            if (receiveSettingData.drinkEndHour == 0) {
                receiveSettingData.setToDefault("drinkEndHour");
            }
            receiveSettingData.drinkEndMinues = drinking_alarm_struct.getEnd_min();
            if (receiveSettingData.drinkEndMinues == 0) {
                receiveSettingData.setToDefault("drinkEndMinues");
            }
            receiveSettingData.updateAll();
            return false;
        });

        /**
         * 手机运动设置返回接口
         * K6_SEND_APP_SPORT_STRUCT  获取返回的手机运动设置返回结果
         */
        analysiDevRcvDataManager.addBleDataResultListner("RCVD_APP_SPORT", (K6_SEND_APP_SPORT_STRUCT gps_sport_struct) -> {
            Logger.d("请求到设备侧返回的数据 运动类型：%d 运动状态：%d 运动时间：%d 运动距离：%d "
                    , gps_sport_struct.getType(), gps_sport_struct.getStatus(), gps_sport_struct.getTime(), gps_sport_struct.getDistance()
            );

            // Status 4 is the only one acted on, with an in-process broadcast through
            // LocalBroadcastManager; other statuses are only logged.
            if (gps_sport_struct.getStatus() == 4) {
                //发送广播
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent(
                        "com.cylatec.ctfit.BHDataManager.NOTIFICATION_GPS_STOP"));
            }
            return false;
        });
        /**
         * 查找手机回传
         * Count  获取返回的查找手机状态
         */
        analysiDevRcvDataManager.addBleDataResultListner("RCVD_FIND_PHONE_k6", (Integer count) -> {
            // 1 starts ringing and vibrating the phone, 0 stops it; other values are ignored.
            if (count == 0) {
                Logger.d("手机关闭查找");
                stopRingtone();
            } else if (count == 1) {
                Logger.d("手机打开查找");
                findPhone();
            }
            return false;
        });
        /**
         * 接挂电话
         * Count  获取返回的接挂状态
         */
        analysiDevRcvDataManager.addBleDataResultListner("RCVD_dealPhoneControl_k6", (Integer count) -> {
            // Only value 2 is handled: the phone's own call is ended first, then sendCall(2)
            // reports it to the band.
            if (count == 2) {//挂断电话
                endCall();
                sendDataManager.sendCall(2);
            }
            return false;
        });
        /**
         * 拍照
         * Count  获取返回的拍照状态
         */
        analysiDevRcvDataManager.addBleDataResultListner("RCVD_TAKE_PHOTOS_k6", (Integer count) -> {
            // 1 sends a system-wide broadcast through the context, unlike the local broadcast
            // above, so any registered receiver gets it; 0 is only logged.
            if (count == 0) {
                Logger.d("关闭拍照");
            } else if (count == 1) {
                Logger.d("打开拍照");
                Intent intent = new Intent();
                // 设置Intent的action属性
                intent.setAction("com.cylatec.ctfit.BHDataManager.TAKE_A_PICTURE");
                // 向外发送广播
                mContext.sendBroadcast(intent);


            }
            return false;
        });
    }

    /**
     * Picks the smart-watch or the band language mask by BHDataManager's isSmartWatch and sends
     * the encoded struct through the proxy's raw sendData, not through the send helper.
     */
    public void syncingLanguage() {
        if (BHDataManager.getInstance().isSmartWatch) {
            K6_DATA_TYPE_LANGUAGE_SETTING k6_data_type_language_setting = new K6_DATA_TYPE_LANGUAGE_SETTING(BHLanguageHelper.getS_SmartAppLanMask());
            BleFactory.getInstance().getK6Proxy().sendData(k6_data_type_language_setting.toCEDevData());
        } else {
            K6_DATA_TYPE_LANGUAGE_SETTING k6_data_type_language_setting = new K6_DATA_TYPE_LANGUAGE_SETTING(BHLanguageHelper.getS_AppLanMask());
            BleFactory.getInstance().getK6Proxy().sendData(k6_data_type_language_setting.toCEDevData());
        }
    }

    public int[] getSportHeart(long startMillis, long endMillis) {
        // BETWEEN includes both ends, and the bounds are compared with the stored times in the
        // unit the device sent; the result is oldest first, and no match gives a zero-length
        // array.
        List<SportHeart> findAll = LitePal.where("time between " + startMillis + " and " + endMillis).order("time asc").find(SportHeart.class);
        int mData[] = new int[findAll.size()];
        for (int i = 0; i < findAll.size(); i++) {
            mData[i] = findAll.get(i).getHeartNums();
        }

        return mData;
    }

    public SportTotal getSportTotal() {
        // Same query as the sport listener; returns a new empty SportTotal when today has no row,
        // so the result is never null.
        SportTotal sportTotal = LitePal.where("datestr = ?", S_Tools.getDateTime(System.currentTimeMillis())).order("walksteps desc").findFirst(SportTotal.class);
        return sportTotal == null ? new SportTotal() : sportTotal;
    }

    public List<AlarmSetting> getAlarmList() {
        // All AlarmSetting rows, removed ones included; the alarm listener indexes this list by
        // position.
        return LitePal.findAll(AlarmSetting.class);
    }


    public void updateAllAlarm() {
        // Resets hour, minute, switch and week_repeat to their defaults on every alarm row; the
        // rows and their ids stay.
        AlarmSetting settingToDefault = new AlarmSetting();
        settingToDefault.setToDefault("hour");
        settingToDefault.setToDefault("min");
        settingToDefault.setToDefault("switchState");
        settingToDefault.setToDefault("week_repeat");
        settingToDefault.updateAll();
    }

    /**
     * 从下标 update
     */
    public void updateAlarm(int m) {

        // Resets rows m through 4 and leaves those before m; for example m = 2 clears rows 2, 3
        // and 4. It indexes five rows as seeded by initAlarmSetting, and m of 5 or more changes
        // nothing.
        List<AlarmSetting> findAll = LitePal.findAll(AlarmSetting.class);

        for (int i = 0; i < 5; i++) {
            if (i < m) {
                continue;
            }
            AlarmSetting alarmSetting = new AlarmSetting();
            alarmSetting.setToDefault("week_repeat");
            alarmSetting.setToDefault("hour");
            alarmSetting.setToDefault("min");
            alarmSetting.setToDefault("switchState");
            alarmSetting.update(findAll.get(i).id);
        }
    }

    public boolean isImperial() {
        // metricSystem 1 is metric and every other value counts as imperial; the row is read from
        // the table, which init and deleteSDatabase both seed.
        ReceiveSettingData receiveSettingData = getInstance().getRecSettingData();
        if (receiveSettingData.metricSystem == 1) {
            return false;
        } else {
            return true;
        }
    }


    public SportTotal getOldSportTotal(String dateStr) {
        // Same highest-steps rule as getSportTotal, but for any date and with no empty fallback,
        // so it can return null.
        return LitePal.where("datestr = ?", dateStr).order("walksteps desc").findFirst(SportTotal.class);
    }

    public boolean isS_OR_Z() {
        // Only a stored identifier of 1 gives false; any other value, or no row at all, gives
        // true.
        Identifier identifier = LitePal.findFirst(Identifier.class);
        if (identifier != null) {
            if (identifier.getIdentifier() != 1) {
                return true;
            } else {
                return false;
            }
        }
        return true;
    }

    public void updateIdentifier(int idf) {
        // Writes the flag onto every Identifier row; initFlag keeps that to one row.
        Identifier identifier = new Identifier();
        identifier.setIdentifier(idf);
        identifier.updateAll();
    }

    /**
     * 发送勿扰开关
     */
    public void sendNoDisturb(int onoff, int start_hour, int start_min, int end_hour, int end_min) {
        // The device takes a list of quiet periods, but only one is sent; the switch travels
        // beside the list rather than inside it.
        ArrayList<K6_NoDisturb> noDisturbList = new ArrayList<>();
        noDisturbList.add(new K6_NoDisturb(start_hour, start_min, end_hour, end_min));
        sendDataManager.sendNoDisturb(noDisturbList, onoff);
    }

    /**
     * 发送久坐
     *
     * @param switch_flag     开关
     * @param noon_onoff      午休开关
     * @param repeat          一周中哪几天需要设置久坐
     * @param start_time_hour 开始小时
     * @param start_time_min  开始分钟
     * @param end_time_hour   结束小时
     * @param end_time_min    结束分钟
     */
    public void sedentarySetting(int switch_flag, int noon_onoff, int repeat, int start_time_hour, int start_time_min, int end_time_hour, int end_time_min) {
        K6_SittingRemind struct = new K6_SittingRemind(switch_flag, noon_onoff, repeat, start_time_hour, start_time_min, end_time_hour, end_time_min);
        sendDataManager.sendSittingRemind(struct);
    }


    public void sendLanguageSetting() {
        // Sends the helper's own language setting, unlike syncingLanguage, which builds the mask
        // itself.
        sendDataManager.sendLanguageSetting();
    }

    /**
     * 喝水提醒
     *
     * @param interval 提醒间隔
     */
    public void drinkWarn(int switch_flag, int start_time_hour, int start_time_min, int end_time_hour, int end_time_min, int interval) {
        // Constructor order is switch, start hour and minute, end hour and minute, then the
        // interval last.
        K6_DATA_TYPE_DRINK_ALARM struct = new K6_DATA_TYPE_DRINK_ALARM(switch_flag, start_time_hour, start_time_min, end_time_hour, end_time_min, interval);
        sendDataManager.sendK6_DATA_TYPE_DRINK_ALARM(struct);
    }

    public void sycTime(int zone) {
        // Sends the current time in milliseconds, the default zone's UTC offset at this instant in
        // milliseconds (daylight saving included), and the caller's zone cut to one byte, so
        // values above 127 wrap negative.
        K6_CESyncTime struct = new K6_CESyncTime(System.currentTimeMillis(), TimeZone.getDefault().getOffset(System.currentTimeMillis()), (byte) zone);
        sendDataManager.sendTime(struct);
    }

    /**
     * 通过日期查找同一天的SportStruct数据，最后返回SportStructToday
     */
    public SportStructToday getListSportStruct(String datestr) {
        // Newest session first; returns null rather than an empty wrapper when the date has no
        // sessions.
        SportStructToday sportStructToday = new SportStructToday();
        List<SportStruct> sportStructs = LitePal.where("datestr = ?", datestr).order("starttime desc").find(SportStruct.class);
        if (sportStructs != null && sportStructs.size() != 0) {
            sportStructToday.structList = sportStructs;
        } else {
            return null;
        }
        return sportStructToday;
    }

    /**
     * 获取每小时（0-23点）的步数
     */
    public SportHourSteps getHourStepsArray(String datestr) {
        // Fills 24 hour slots from the date's SportDetails rows sorted by hour.
        List<SportDetails> sportDetails = LitePal.where("datestr = ?", datestr).order("curhour asc").find(SportDetails.class);
        SportHourSteps steps = new SportHourSteps();
        int j = 0;
        for (int i = 0; i < 24; i++) {
            // With exactly 24 rows they are copied by position; otherwise cursor j walks the
            // sorted rows and a slot takes row j only when its hour matches. Example: rows for
            // hours 3 and 7 give slots 3 and 7 their steps and 0 everywhere else.
            if (sportDetails.size() == 24) {
                steps.hourStepsArray[i] = sportDetails.get(i).getOmnSteps();
            } else {
                if (j < sportDetails.size()) {
                    if (i == sportDetails.get(j).getCurHour()) {
                        steps.hourStepsArray[i] = sportDetails.get(j).getOmnSteps();
                        j++;
                    } else {
                        steps.hourStepsArray[i] = 0;
                    }
                } else {
                    steps.hourStepsArray[i] = 0;
                }
            }
        }
        return steps;
    }

    /**
     * 睡眠时间计算
     *
     * @param date (如 2020-08-14)
     * @return 返回数据为 分钟
     */
    public int getSleepMinutes(String date) {
        // Counts minutes of non-awake sleep recorded between 20:00 of the previous evening and
        // 19:59:59 of the given date.
        long mStartSecond = 0;
        try {
            // An unparseable date leaves the start at 0, which places the window around the epoch.
            mStartSecond = dateFormat.parse(date).getTime();
            mStartSecond = mStartSecond / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long mEndTime = mStartSecond + TWENTY_HOUR_SECOND - 1;
        mStartSecond = mStartSecond - FOUR_HOUR_SECOND;//4小时
        // SleepData start times are seconds, so the bounds stay in seconds; newest first lets each
        // record be paired with the next later one.
        List<SleepData> sleepData = LitePal.where("starttime between " + (mStartSecond) + " and " + mEndTime).order("starttime desc").find(SleepData.class);
        if (sleepData == null) {
            return 0;
        }

        long result = 0;
        long endTime = 0;
        for (int i = 0; i < sleepData.size(); i++) {

            // A record adds the time up to the next later record, except type 4, which only
            // becomes the next boundary. Example: 23:00 type 1, 02:00 type 2, 06:00 type 4 walks
            // 06:00 (boundary), 02:00 (+4 h), 23:00 (+3 h) and returns 420.
            if (sleepData.get(i).getSleepType() == 4) {
                endTime = sleepData.get(i).getStartTime();
            } else {
                // The newest record has no later boundary yet, so endTime 0 keeps it from adding
                // anything.
                if (endTime != 0) {
                    result += (endTime - sleepData.get(i).getStartTime());
                }
                endTime = sleepData.get(i).getStartTime();
            }
        }
        // The long is cast to int before dividing by 60, giving whole minutes.
        return (int) result / 60;
    }

    /**
     * Returns 96 ten-minute heart slots from 20:00 of the previous evening to noon of the date;
     * slots without a sample stay 0.
     */
    public int[] getHeartRateValues(String date) {
        int heartRateValues[] = new int[96];

        long mStartSecond = 0;
        try {
            mStartSecond = dateFormat.parse(date).getTime();
            mStartSecond = mStartSecond / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The window is midnight minus four hours to midnight plus twelve, first in seconds and
        // then scaled to milliseconds because HealthData times are milliseconds.
        long mEndTime = mStartSecond + TWELVE_HOUR_SECOND;
        mStartSecond = mStartSecond - FOUR_HOUR_SECOND;//4小时


        mStartSecond = mStartSecond * 1000;
        mEndTime = mEndTime * 1000;

        List<HealthData> healthList = LitePal.where("time between " + mStartSecond + " and " + mEndTime).order("time asc").find(HealthData.class);
        if (healthList == null) {
            return null;
        }
        for (int i = 0; i < healthList.size(); i++) {
            // At most 96 samples are read; when several fall in one slot, the later one wins.
            if (i > 95) {
                break;
            }
            int hour = S_Tools.getTimeHour(healthList.get(i).getTime());
            int min = S_Tools.getTimeMin(healthList.get(i).getTime());

            // 当天0点之前（前一天20点起）的数据放在数组开头
            if (healthList.get(i).getTime() < mStartSecond + FOUR_HOUR_SECOND * 1000) {
                // Evening slots subtract 120 (twenty hours of six slots): 21:35 gives 21*6 + 3 -
                // 120 = 9.
                int index = (hour * 6 + min / 10) - 20 * 6;
                heartRateValues[index] = healthList.get(i).getHeartNums();
            } else {
                // Morning slots follow the 24 evening slots: 00:00 gives 24 and 11:50 gives 66 + 5
                // + 24 = 95; a sample at noon would give 96 and ends the loop.
                int index = (hour * 6 + min / 10) + 4 * 6;
                if (index > 95) {
                    break;
                }
                heartRateValues[index] = healthList.get(i).getHeartNums();
            }
        }
        return heartRateValues;
    }

    /**
     * Builds the day's heart summary from rows matching the day string; returns null when the date
     * has none.
     */
    public HeartDeatils getHeartDeatils(String date) {
        List<HealthData> healthList = LitePal.where("datestr = ?", date).order("time asc").find(HealthData.class);
        if (healthList.size() == 0) return null;
        HeartDeatils heartDeatils = new HeartDeatils();
        int sum = 0;
        int maxHeart = 0;
        int minHeart = 0;
        for (int i = 0; i < healthList.size(); i++) {
            sum += healthList.get(i).getHeartNums();
            // 144 ten-minute slots across the day: 13:25 gives 13*6 + 2 = 80, and a later sample
            // in the same slot overwrites it.
            int index = S_Tools.getTimeHour(healthList.get(i).getTime()) * 6 + S_Tools.getTimeMin(healthList.get(i).getTime()) / 10;
            heartDeatils.allHeartData[index] = healthList.get(i).getHeartNums();

            if (maxHeart < healthList.get(i).getHeartNums()) {
                heartDeatils.highestHeart = healthList.get(i).getHeartNums();
                maxHeart = healthList.get(i).getHeartNums();
            }

            // minHeart starts at 0, so the first sample seeds the lowest value before the
            // comparison below.
            if (minHeart == 0) {
                minHeart = healthList.get(i).getHeartNums();
                heartDeatils.lowestHeart = minHeart;
            }
            if (minHeart > healthList.get(i).getHeartNums()) {
                heartDeatils.lowestHeart = healthList.get(i).getHeartNums();
                minHeart = healthList.get(i).getHeartNums();
            }
        }

        if (healthList.size() != 0) {
            // Integer average: samples 60, 80 and 70 give 210 / 3 = 70, with highest 80 and lowest
            // 60.
            heartDeatils.averHeart = sum / healthList.size();
        }
        return heartDeatils;
    }


    /**
     * Summarises one night in a window from 20:00 of the previous evening to 19:59:59 of the date,
     * with noon as the end of the night proper; isNeedId adds a per-minute stage array for
     * drawing.
     */
    public SleepDetails getSleepDetails(String date, boolean isNeedId) {
        SleepDetails sleepDetails = new SleepDetails();
        long mStartSecond = 0;
        try {
            mStartSecond = dateFormat.parse(date).getTime();
            mStartSecond = mStartSecond / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // endTime is noon of the date in seconds; it caps the reported wake-up, the awake sum and
        // the drawn array.
        long endTime = mStartSecond + TWELVE_HOUR_SECOND;
        long mEndTime = mStartSecond + TWENTY_HOUR_SECOND - 1;
        mStartSecond = mStartSecond - FOUR_HOUR_SECOND;//4小时

        // Newest first: index 0 is the latest record and the last index the earliest.
        List<SleepData> sleepData = LitePal.where("starttime between " + (mStartSecond) + " and " + mEndTime).order("starttime desc").find(SleepData.class);

        if (sleepData == null) {
            return sleepDetails;
        }
        boolean hasEndTime = false;
        long tempTime = 0;
        for (int i = 0; i < sleepData.size(); i++) {

            // The first record met before noon is the latest one before noon; its time is reported
            // as the wake-up.
            if (!hasEndTime && sleepData.get(i).getStartTime() < endTime) {
                sleepDetails.endHour = S_Tools.getTimeHour(sleepData.get(i).getStartTime() * 1000);
                sleepDetails.endMinues = S_Tools.getTimeMin(sleepData.get(i).getStartTime() * 1000);
                sleepDetails.endTime = sleepData.get(i).getStartTime();
                hasEndTime = true;
            }

            // The earliest record in the window is reported as the sleep start.
            if (i == sleepData.size() - 1) {
                sleepDetails.startHour = S_Tools.getTimeHour(sleepData.get(i).getStartTime() * 1000);
                sleepDetails.startMinues = S_Tools.getTimeMin(sleepData.get(i).getStartTime() * 1000);
                sleepDetails.startTime = sleepData.get(i).getStartTime();
            }


            // Each record adds the gap up to the next later record to its type's sum: types 1 and
            // 3 light, 2 deep, 4 awake. Awake counts only when that later boundary is before noon.
            // The sums are differences of stored start times, which are in seconds, until the end.
            if (tempTime != 0) {
                //内涵：前面数据减后面数据
                if (sleepData.get(i).getSleepType() == 1) {
                    //浅睡
                    sleepDetails.lightSleepMinutes += tempTime - sleepData.get(i).getStartTime();
                }
                if (sleepData.get(i).getSleepType() == 3) {
                    //浅睡
                    sleepDetails.lightSleepMinutes += tempTime - sleepData.get(i).getStartTime();
                }
                if (sleepData.get(i).getSleepType() == 2) {
                    //深睡
                    sleepDetails.deepSleepMinutes += tempTime - sleepData.get(i).getStartTime();
                }
                if (sleepData.get(i).getSleepType() == 4 && tempTime < endTime) {
                    //清醒
                    sleepDetails.wakeMinutes += tempTime - sleepData.get(i).getStartTime();
                }
            }
            // tempTime now holds this record's start, the later boundary for the next, earlier
            // record.
            tempTime = sleepData.get(i).getStartTime();
        }

        if (isNeedId) {
            //得到绘图数组
            long firstTime = 0;
            int firstType = 0;
            // Drawing walks oldest to newest, adding one entry per minute: 0 no data, 1 for type
            // 2, 2 for types 1 and 3, 3 for type 4; each segment takes the value of the record
            // that starts it.
            for (int i = sleepData.size() - 1; i >= 0; i--) {
                if (i == sleepData.size() - 1) {
                    firstTime = sleepData.get(i).getStartTime();
                    firstType = sleepData.get(i).getSleepType();
                    // Leading zeros cover the minutes from 20:00 up to the first record; a first
                    // record at 22:00 adds 120 zeros.
                    int fillSize = (int) (firstTime - mStartSecond) / 60;
                    //无睡眠数据
                    if (fillSize > 0) {
                        for (int j = 0; j < fillSize; j++) {
                            sleepDetails.sleepStatusArray.add(0);
                        }
                    }
                } else {
                    // A record after noon ends the drawing: zeros fill from the previous record up
                    // to noon and later records are ignored.
                    if (sleepData.get(i).getStartTime() > endTime) {
                        //12点之后的数据的情况，不绘制
                        int sizeCount = (int) (endTime - firstTime) / 60;
                        for (int j = 0; j < sizeCount; j++) {
                            sleepDetails.sleepStatusArray.add(0);
                        }
                        break;
                    }
                    if (firstType == 1) {
                        //浅睡
                        int size = (int) (sleepData.get(i).getStartTime() - firstTime) / 60;
                        for (int j = 0; j < size; j++) {
                            sleepDetails.sleepStatusArray.add(2);
                        }
                        firstTime = sleepData.get(i).getStartTime();
                        firstType = sleepData.get(i).getSleepType();

                        // When the newest record (index 0) is reached, zeros fill from it to noon,
                        // so the array runs up to noon.
                        if (i == 0) {
                            int fillSize = (int) (endTime - sleepData.get(0).getStartTime()) / 60;
                            for (int j = 0; j < fillSize; j++) {
                                sleepDetails.sleepStatusArray.add(0);
                            }
                        }
                    } else if (firstType == 2) {
                        //深睡
                        int size = (int) (sleepData.get(i).getStartTime() - firstTime) / 60;
                        for (int j = 0; j < size; j++) {
                            sleepDetails.sleepStatusArray.add(1);
                        }
                        firstTime = sleepData.get(i).getStartTime();
                        firstType = sleepData.get(i).getSleepType();
                        if (i == 0) {
                            int fillSize = (int) (endTime - sleepData.get(0).getStartTime()) / 60;
                            for (int j = 0; j < fillSize; j++) {
                                sleepDetails.sleepStatusArray.add(0);
                            }
                        }
                    } else if (firstType == 3) {
                        //浅睡
                        int size = (int) (sleepData.get(i).getStartTime() - firstTime) / 60;
                        for (int j = 0; j < size; j++) {
                            sleepDetails.sleepStatusArray.add(2);
                        }
                        firstTime = sleepData.get(i).getStartTime();
                        firstType = sleepData.get(i).getSleepType();
                        if (i == 0) {
                            int fillSize = (int) (endTime - sleepData.get(0).getStartTime()) / 60;
                            for (int j = 0; j < fillSize; j++) {
                                sleepDetails.sleepStatusArray.add(0);
                            }
                        }
                    } else if (firstType == 4) {
                        //清醒
                        int size = (int) (sleepData.get(i).getStartTime() - firstTime) / 60;
                        for (int j = 0; j < size; j++) {
                            sleepDetails.sleepStatusArray.add(3);
                        }
                        firstTime = sleepData.get(i).getStartTime();
                        firstType = sleepData.get(i).getSleepType();
                        if (i == 0) {
                            int fillSize = (int) (endTime - sleepData.get(0).getStartTime()) / 60;
                            for (int j = 0; j < fillSize; j++) {
                                sleepDetails.sleepStatusArray.add(0);
                            }
                        }
                    }

                }
            }
        }

        // Seconds to minutes. Awake time is not part of the total.
        sleepDetails.lightSleepMinutes /= 60;
        sleepDetails.deepSleepMinutes /= 60;
        sleepDetails.wakeMinutes /= 60;
        sleepDetails.totalSleepMinutes = sleepDetails.lightSleepMinutes + sleepDetails.deepSleepMinutes;
        return sleepDetails;
    }

    /**
     * Sums the stored session lengths in seconds for the date; returns 0 when there are none.
     */
    public int getExerciseTotalTime(String date) {
        int totalTime = 0;
        List<SportStruct> sportStructs = LitePal.where("datestr = ?", date).find(SportStruct.class);
        if (sportStructs != null && sportStructs.size() != 0) {
            for (SportStruct struct : sportStructs) {
                totalTime += struct.getTotalTime();
            }
        } else {
            return 0;
        }
        return totalTime;
    }

    public boolean hasSportDetails(String datestr) {
        // True as soon as any hourly row exists for the date.
        SportDetails sportDetails = LitePal.where("datestr = ?", datestr).findFirst(SportDetails.class);
        if (sportDetails != null) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * 将累计的运动数据拆分为每小时的步数、距离、卡路里并保存
     */
    public void updateSportDetails() {
        // Splits the device's cumulative SportTotal readings into one SportDetails row per hour,
        // each holding that hour's steps, distance and calories as differences between readings.
        // Work resumes from the newest SportDetails row, whose last* fields are the baseline, so
        // repeated calls process only readings newer than it.
        boolean isHaveGoogleFit = false;

        // Same permission-and-setting test as the listeners; when true, every saved or updated
        // hourly row is also pushed to Fit.
        if (GoogleFitSync.getInstance().hasOAuthPermission() && UserDefaults.isGoogleFit(mContext)) {
            isHaveGoogleFit = true;
        }

        // With Google Fit on, today's newest hours are dropped from lastHour - 1 onward, locally
        // and (step, distance and calorie data, up to now) in Fit. The loop below then recomputes
        // those hours and inserts them again, instead of adding a second copy.
        if (isHaveGoogleFit) {
            SportDetails sportDetails = LitePal.order("id desc").findFirst(SportDetails.class);
            if (sportDetails != null && S_Tools.isToday(S_Tools.getDayTime(sportDetails.getLastStartTime() * 1000))) {
                final int lastHour = sportDetails.getCurHour();

                // 删除今天上一小时起的数据，重新计算
                LitePal.deleteAll(SportDetails.class, "datestr = ? and curhour >= ?", S_Tools.getDateTime(System.currentTimeMillis()), String.valueOf(lastHour - 1));

                // The Fit deletions run on the shared pool; this waits for them, so that the
                // inserts below, on the same pool, come after them.
                Future<?> fitDeletion = threadPool.submit(new Runnable() {
                    @Override
                    public void run() {
                        // Fit deletions start at hour lastHour - 1, clamped to hour 0, and run to
                        // now, matching the local rows removed above.
                        long curHourTime = TimeUtils.getCurHourTime(System.currentTimeMillis(), Math.max(lastHour - 1, 0));

                        GoogleFitSync.getInstance().deleteStepData(curHourTime, System.currentTimeMillis());
                        GoogleFitSync.getInstance().deleteDistanceData(curHourTime, System.currentTimeMillis());
                        GoogleFitSync.getInstance().deleteCalories(curHourTime, System.currentTimeMillis());

                    }
                });
                try {
                    fitDeletion.get();
                } catch (InterruptedException | ExecutionException e) {
                    e.printStackTrace();
                }
            }
        }


        // firstTime (seconds) is where processing resumes: the newest hourly row's last reading
        // time, or else the earliest stored reading; with neither there is nothing to split.
        long firstTime;

        SportDetails sportDetails = LitePal.order("id desc").findFirst(SportDetails.class);
        if (sportDetails != null) {
            firstTime = sportDetails.getLastStartTime();
        } else {
            SportTotal firstTotal = LitePal.where("startime > ?", "0").order("startime asc").findFirst(SportTotal.class);
            if (firstTotal != null) {
                firstTime = firstTotal.getStarTime();
            } else {
                return;
            }
        }

        // Millisecond form of the resume time, used for its day string and as the first baseline
        // when no hourly row exists.
        long firstNow = firstTime * 1000;
        String firstDateTime = S_Tools.getDateTime(firstNow);
        String lastDateTime = S_Tools.getDateTime(System.currentTimeMillis());
        int forDateCount;
        // Number of day passes: 1 when the resume day is today, otherwise the day difference plus
        // one so both ends are covered; a parse failure gives 0 passes.
        if (firstDateTime.equals(lastDateTime)) {
            forDateCount = 1;
        } else {
            try {
                forDateCount = S_Tools.differentDays(dateFormat.parse(firstDateTime), dateFormat.parse(lastDateTime)) + 1;
            } catch (ParseException e) {
                e.printStackTrace();
                forDateCount = 0;
            }
        }

        // Id of the hourly row already merged during this call, so its stored sums are folded in
        // at most once.
        int lastUpdatedId = 0;

        for (int k = 0; k < forDateCount; k++) {
            // Each pass re-reads the newest hourly row, so rows saved on the previous pass become
            // the new baseline.
            SportDetails sportDetails1 = LitePal.order("id desc").findFirst(SportDetails.class);
            long lastStartTime1;
            long mStartSecond;
            int lastDistance;
            int lastCalorie;
            int lastOldHour;
            int lastSteps;
            // Baseline from the newest row: its last reading time and values, and its hour as
            // lastOldHour, the resume hour.
            if (sportDetails1 != null) {
                lastStartTime1 = sportDetails1.getLastStartTime();
                lastSteps = sportDetails1.getLastSteps();
                lastDistance = sportDetails1.getLastDistance();
                lastCalorie = sportDetails1.getLastCalories();
                lastOldHour = sportDetails1.getCurHour();
                mStartSecond = lastStartTime1;
            } else {
                // No hourly rows yet: the baseline sits one second before the first reading so the
                // startime > query includes it, and lastOldHour is the hour before that reading.
                lastStartTime1 = (firstNow - 1000) / 1000;
                mStartSecond = firstNow / 1000;
                lastOldHour = S_Tools.getTimeHour(firstNow) - 1;
                lastSteps = 0;
                lastDistance = 0;
                lastCalorie = 0;
            }
            // Readings newer than the baseline, oldest first; when none remain, the remaining
            // passes are skipped.
            List<SportTotal> sportTotalList = LitePal.where("startime > ?", String.valueOf(lastStartTime1)).order("startime asc").find(SportTotal.class);
            if (sportTotalList == null || sportTotalList.size() == 0) {
                break;
            }


            // Each hour j rescans the readings from the start: readings in earlier hours are
            // passed over, readings in hour j add their differences, and the first reading of a
            // later hour closes hour j.
            for (int j = 0; j < 24; j++) {
                int omnSteps = 0;//总的步数
                int omnDistance = 0;
                int omnCalories = 0;
                for (int i = 0; i < sportTotalList.size(); i++) {
                    long starTime = sportTotalList.get(i).getStarTime();
                    int walkSteps = sportTotalList.get(i).getWalkSteps();
                    int distance = sportTotalList.get(i).getDistance();
                    int calorie = sportTotalList.get(i).getCalories();

                    long startTime = starTime * 1000;

                    int timeHour = S_Tools.getTimeHour(startTime);
                    int dayTime = S_Tools.getDayTime(startTime);
                    boolean isToday = S_Tools.isToday(dayTime);
                    long mStartMillis = mStartSecond * 1000;
                    int mStartDayTime = S_Tools.getDayTime(mStartMillis);
                    // On a past day, hours before the resume hour were stored earlier and are
                    // skipped; a resume hour of 23 turns the skip off.
                    if (!isToday && j < lastOldHour && lastOldHour != 23) {
                        break;
                    }

                    // The reading's hour is j or earlier: it is handled in the block below and the
                    // scan moves on to the next reading.
                    if (j >= timeHour) {
                        handleRecord:
                        {
                            // The reading lies on a different day from the baseline.
                            if (mStartDayTime != dayTime) {
                                //不在同一天
                                if (j != 0) {
                                    setOmnStepsSave(omnSteps, mStartSecond, omnDistance, omnCalories, lastSteps, lastDistance, lastCalorie, S_Tools.getDateTime(mStartSecond * 1000), j, isHaveGoogleFit);
                                    break;
                                }
                                // At hour 0, with the new day's first reading after hour 0, the
                                // baseline jumps to the new day's midnight, sums and last values
                                // reset, and an empty hour 0 row is saved.
                                if (timeHour != 0) {
                                    mStartSecond = TimeUtils.getCurDayTime((mStartSecond + ONE_DAY_SECOND) * 1000) / 1000;
                                    omnSteps = 0;
                                    omnDistance = 0;
                                    omnCalories = 0;
                                    lastSteps = 0;
                                    lastDistance = 0;
                                    lastCalorie = 0;
                                    setOmnStepsSave(omnSteps, mStartSecond, omnDistance, omnCalories, lastSteps, lastDistance, lastCalorie, S_Tools.getDateTime(mStartSecond * 1000), j, isHaveGoogleFit);
                                    break;
                                }
                                // A reading in hour 0 of a new day starts that day: its values are
                                // added whole rather than as a difference, and it becomes the
                                // baseline.
                                omnSteps += walkSteps + 0;
                                omnDistance += distance + 0;
                                omnCalories += calorie + 0;

                                lastSteps = walkSteps;
                                mStartSecond = starTime;
                                lastDistance = distance;
                                lastCalorie = calorie;
                            } else if ((k != forDateCount - 1 || isToday) && (!isToday || j <= timeHour)) {
                                //同一天
                                if (starTime == mStartSecond && walkSteps == lastSteps) {
                                    //步数不变
                                    if (i == sportTotalList.size() - 1 && j <= timeHour) {
                                        // A reading equal to the baseline in time and steps adds
                                        // nothing; if it is the last reading and lies in hour j,
                                        // hour j is saved as it stands.
                                        setOmnStepsSave(omnSteps, mStartSecond, omnDistance, omnCalories, lastSteps, lastDistance, lastCalorie, S_Tools.getDateTime(mStartMillis), j, isHaveGoogleFit);
                                    }
                                } else if (starTime >= mStartSecond && j == timeHour) {
                                    // A reading in hour j at or after the baseline: its
                                    // differences from the baseline readings go into hour j.
                                    finishHour:
                                    {
                                        if (lastOldHour == timeHour) {
                                            //累加到上一条保存的小时数据上
                                            SportDetails sportDetails2 = LitePal.order("id desc").findFirst(SportDetails.class);
                                            int oldSteps;
                                            int oldDistance;
                                            int oldCalorie;
                                            // lastOldHour equals the reading's hour, so hour j may
                                            // already have a stored row; its saved sums are folded
                                            // in once, then the row is updated in place rather
                                            // than a second row added.
                                            if (lastUpdatedId == sportDetails2.getId()) {
                                                oldSteps = 0;
                                                oldDistance = 0;
                                                oldCalorie = 0;
                                            } else {
                                                lastUpdatedId = sportDetails2.getId();
                                                oldSteps = sportDetails2.getOmnSteps();
                                                oldDistance = sportDetails2.getOmnDistance();
                                                oldCalorie = sportDetails2.getOmnCalories();
                                            }
                                            // If the newest row is for another hour, the
                                            // differences are only accumulated and the baseline
                                            // moves on, with nothing written.
                                            if (sportDetails2.getCurHour() != timeHour) {
                                                omnSteps += walkSteps - lastSteps;
                                                omnDistance += distance - lastDistance;
                                                omnCalories += calorie - lastCalorie;
                                                lastSteps = walkSteps;
                                                mStartSecond = starTime;
                                                lastDistance = distance;
                                                lastCalorie = calorie;
                                                break handleRecord;
                                            }
                                            // Example: the hour 9 row holds 400 steps, the
                                            // baseline is 800 and a reading of 950 arrives in hour
                                            // 9; omnSteps becomes 150 + 400 = 550 and the row is
                                            // rewritten with last steps 950.
                                            omnSteps += walkSteps - lastSteps + oldSteps;
                                            omnDistance += distance - lastDistance + oldDistance;
                                            omnCalories += calorie - lastCalorie + oldCalorie;
                                            setOmnStepsUpdate(omnSteps, starTime, omnDistance, omnCalories, walkSteps, distance, calorie, S_Tools.getDateTime(startTime), j, sportDetails2.getId(), isHaveGoogleFit);
                                            // On a past day, or before the last reading, scanning
                                            // continues with this reading as the baseline; today's
                                            // last reading also stops the scan.
                                            if (!isToday || i != sportTotalList.size() - 1) {
                                                break finishHour;
                                            }
                                        } else {
                                            // No stored row for this hour yet: differences
                                            // accumulate, and a row is saved here only for today's
                                            // last reading; otherwise the hour is saved when a
                                            // later-hour reading closes it.
                                            omnSteps += walkSteps - lastSteps;
                                            omnDistance += distance - lastDistance;
                                            omnCalories += calorie - lastCalorie;
                                            if (!isToday || i != sportTotalList.size() - 1) {
                                                break finishHour;
                                            }
                                            setOmnStepsSave(omnSteps, starTime, omnDistance, omnCalories, walkSteps, distance, calorie, S_Tools.getDateTime(startTime), j, isHaveGoogleFit);
                                        }
                                        lastSteps = walkSteps;
                                        mStartSecond = starTime;
                                        lastDistance = distance;
                                        lastCalorie = calorie;
                                        break;
                                    }
                                    // The reading becomes the baseline for the next difference.
                                    lastSteps = walkSteps;
                                    mStartSecond = starTime;
                                    lastDistance = distance;
                                    lastCalorie = calorie;
                                }
                            }
                        }
                        continue;
                    }
                    // A later-hour reading closes hour j, which is saved unless j is the resume
                    // hour, or the reading is today's and j is before the resume hour (23
                    // excepted). Example on a past day and a non-final pass: baseline 08:50 at 400
                    // steps, readings 09:10 (550), 09:40 (800), then 10:05 saves hour 9 with 400.
                    if (j != lastOldHour && (!isToday || j >= lastOldHour || lastOldHour == 23)) {
                        // An empty hour 0 moves the baseline to the midnight after it with zero
                        // last values, so the saved row carries the new day's date.
                        if (j == 0 && omnSteps == 0) {
                            mStartSecond = TimeUtils.getCurDayTime((mStartSecond + ONE_DAY_SECOND) * 1000) / 1000;
                            lastSteps = 0;
                            lastDistance = 0;
                            lastCalorie = 0;
                        }
                        setOmnStepsSave(omnSteps, mStartSecond, omnDistance, omnCalories, lastSteps, lastDistance, lastCalorie, S_Tools.getDateTime(mStartSecond * 1000), j, isHaveGoogleFit);
                    }
                    // Only the first later-hour reading matters; the scan ends and the next hour
                    // starts.
                    break;
                }
            }
        }
    }

    /**
     * 保存计数数据
     */
    private void setOmnStepsSave(int omnSteps, long lastStartTime, int omnDistance, int omnCalories, int lastSteps, int lastDistance, int lastCalorie, String datestr, final int lastHour, boolean isHaveGoogleFit) {
        // Besides the hour's sums, the row keeps the baseline (last running readings and their
        // time) that updateSportDetails resumes from.
        SportDetails sportDetails1 = new SportDetails();
        sportDetails1.setOmnSteps(omnSteps);
        sportDetails1.setOmnDistance(omnDistance);
        sportDetails1.setOmnCalories(omnCalories);
        sportDetails1.setLastStartTime(lastStartTime);

        sportDetails1.setLastSteps(lastSteps);
        sportDetails1.setLastDistance(lastDistance);
        sportDetails1.setLastCalories(lastCalorie);

        sportDetails1.setDateStr(datestr);
        sportDetails1.setCurHour(lastHour);

        // Inserts a new row, which becomes the newest row that later calls resume from.
        sportDetails1.save();

        if (isHaveGoogleFit) {
            threadPool.execute(new Runnable() {
                @Override
                public void run() {
                    // Fit receives the hour's sums at the time getCurHourTime gives for that day
                    // and hour; the final flag is true only when that hour is the current hour of
                    // today.
                    long curHourTime = TimeUtils.getCurHourTime(lastStartTime * 1000, lastHour);

                    if (S_Tools.isToday(S_Tools.getDayTime(curHourTime)) && lastHour == S_Tools.getTimeHour(System.currentTimeMillis())) {
                        Logger.d("lastStartTime ==  setOmnStepsSave");
                        GoogleFitSync.getInstance().S_insertStepData(omnSteps, curHourTime, true);
                        GoogleFitSync.getInstance().S_insertCaloriesData(omnCalories, curHourTime, true);
                        GoogleFitSync.getInstance().S_insertDistanceData(omnDistance, curHourTime, true);
                    } else {
                        GoogleFitSync.getInstance().S_insertStepData(omnSteps, curHourTime, false);
                        GoogleFitSync.getInstance().S_insertCaloriesData(omnCalories, curHourTime, false);
                        GoogleFitSync.getInstance().S_insertDistanceData(omnDistance, curHourTime, false);
                    }
                }
            });
        }
    }

    /**
     * 更新计数数据
     */
    private void setOmnStepsUpdate(int omnSteps, long lastStartTime, int omnDistance, int omnCalories, int lastSteps, int lastDistance, int lastCalorie, String datestr, final int lastHour, long lastHourOldId, boolean isHaveGoogleFit) {
        // Same fields as setOmnStepsSave, but rewrites the existing row lastHourOldId instead of
        // inserting, so an hour that gains readings keeps a single row.
        SportDetails sportDetails1 = new SportDetails();
        sportDetails1.setOmnSteps(omnSteps);
        sportDetails1.setOmnDistance(omnDistance);
        sportDetails1.setOmnCalories(omnCalories);
        sportDetails1.setLastStartTime(lastStartTime);

        sportDetails1.setLastSteps(lastSteps);
        sportDetails1.setLastDistance(lastDistance);
        sportDetails1.setLastCalories(lastCalorie);

        sportDetails1.setDateStr(datestr);
        sportDetails1.setCurHour(lastHour);

        sportDetails1.update(lastHourOldId);

        if (isHaveGoogleFit) {
            threadPool.execute(new Runnable() {
                @Override
                public void run() {
                    // The Fit push uses the same hour time and current-hour flag rule as
                    // setOmnStepsSave.
                    long curHourTime = TimeUtils.getCurHourTime(lastStartTime * 1000, lastHour);

                    if (S_Tools.isToday(S_Tools.getDayTime(curHourTime)) && lastHour == S_Tools.getTimeHour(System.currentTimeMillis())) {
                        GoogleFitSync.getInstance().S_insertStepData(omnSteps, curHourTime, true);
                        GoogleFitSync.getInstance().S_insertCaloriesData(omnCalories, curHourTime, true);
                        GoogleFitSync.getInstance().S_insertDistanceData(omnDistance, curHourTime, true);
                    } else {
                        GoogleFitSync.getInstance().S_insertStepData(omnSteps, curHourTime, false);
                        GoogleFitSync.getInstance().S_insertCaloriesData(omnCalories, curHourTime, false);
                        GoogleFitSync.getInstance().S_insertDistanceData(omnDistance, curHourTime, false);
                    }
                }
            });
        }
    }

    /**
     * 通过所有日期获取创建List<SportTotal>
     */
    public List<SportTotal> queryWeekSportTotal(ArrayList<String> abscissaString) {
        // One entry per requested date in the same order: that day's newest reading by startime,
        // not by steps, or null when the day has none.
        List<SportTotal> weekList = new ArrayList<>();
        for (String data : abscissaString) {
            weekList.add(LitePal.where("datestr = ?", data).order("startime desc").findFirst(SportTotal.class));
        }
        return weekList;
    }

    public List<SleepDetails> getSleepDetailList(ArrayList<String> abscissaString) {
        List<SleepDetails> sleepDetailsList = new ArrayList<>();
        for (String data : abscissaString) {
            // Summaries only: isNeedId false skips the per-minute array.
            sleepDetailsList.add(getSleepDetails(data, false));
        }
        return sleepDetailsList;
    }


    public List<List<SportStruct>> queryWeekSportStruct(ArrayList<String> abscissaString) {
        List<List<SportStruct>> strucwWeekList = new ArrayList<>();
        for (String data : abscissaString) {
            // One list per date, in the caller's order.
            List<SportStruct> sportStructs = LitePal.where("datestr = ?", data).find(SportStruct.class);
            strucwWeekList.add(sportStructs);
        }
        return strucwWeekList;
    }

    public int lastHeart() {
        // Newest sample of today by time; 0 when today has none.
        HealthData healthData = LitePal.where("datestr = ?", S_Tools.getDateTime(System.currentTimeMillis()))
                .order("time desc").findFirst(HealthData.class);
        if (healthData == null) {
            return 0;
        }
        return healthData.getHeartNums();
    }

    public int lastOldHeart(String date) {
        // Same as lastHeart for any day string.
        HealthData healthData = LitePal.where("datestr = ?", date).order("time desc").findFirst(HealthData.class);
        if (healthData == null) {
            return 0;
        }
        return healthData.getHeartNums();
    }

    /**
     * Ends the phone's current call by reflection, through TelephonyManager's hidden getITelephony
     * and that object's endCall; any failure, including a missing method, is printed and otherwise
     * ignored.
     */
    private void endCall() {
        try {
            TelephonyManager systemService = (TelephonyManager) mContext.getSystemService(Context
                    .TELEPHONY_SERVICE);
            // 得到getITelephony方法
            Method method = TelephonyManager.class.getDeclaredMethod("getITelephony", (Class[]) null);
            // 取消访问检查
            method.setAccessible(true);
            // 得到ITelephony的对象
            Object telephonyObj = method.invoke(systemService, (Object[]) null);
            Class<?> telephonyObjClass = telephonyObj.getClass();
            // 从telephonyObjClass里面获取endCall方法
            Method endCallMethod = telephonyObjClass.getMethod("endCall");
            // 取消访问检查
            endCallMethod.setAccessible(true);
            endCallMethod.invoke(telephonyObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void findPhone() {
        try {
            // Errors while setting up sound or vibration are printed and dropped, so the listener
            // carries on.
            defaultCallMediaPlayer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the ring volume in current (unless a find is still ringing), raises it to maximum,
     * plays the default ringtone and vibrates for RING_DURATION (10 s). After those 10 s a
     * background thread stops the ringtone and restores the volume, but only if it is still
     * playing. If stopRingtone ran first, it has already restored the volume.
     */
    private void defaultCallMediaPlayer() {
        int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
        // 如果是正在播放的话 (a find still ringing), current keeps the volume saved before it
        if (ringtone != null && ringtone.isPlaying()) {
            ringtone.stop();
        } else {
            current = mAudioManager.getStreamVolume(AudioManager.STREAM_RING);
        }
        //设置音量最大
        mAudioManager.setStreamVolume(AudioManager.STREAM_RING, maxVolume, AudioManager.FLAG_SHOW_UI);
        Uri defaultUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        ringtone = RingtoneManager.getRingtone(mContext, defaultUri);
        ringtone.play();

        if (mVibrator == null) {
            mVibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        }
        if (mVibrator != null) {
            // Vibration is skipped when the service is unavailable.
            mVibrator.vibrate(RING_DURATION);
        }

        // The timer thread reads the ringtone field after the delay, so it checks whichever find
        // is the latest at that moment.
        new Thread(() -> {
            try {
                Thread.sleep(RING_DURATION);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (ringtone.isPlaying()) {
                ringtone.stop();
                mAudioManager.setStreamVolume(AudioManager.STREAM_RING, current, AudioManager.FLAG_SHOW_UI);
            }
        }).start();
    }

    /**
     * Sends the cached forecast in hour order 0 to 23, stamped with today's start in seconds.
     */
    public void getSendTestWeather() {

        WeatherData weatherData = (WeatherData) UserDefaults.getBean(BHDataManager.getInstance().mContext, "SHP_KEY_NEW_DEVICE_WEATHER");
        if (weatherData != null) {
            // Hours since the cached hourly_ts (seconds), rounded: 23.4 h gives 23 and is sent,
            // 23.6 h gives 24 and is not; a stamp more than about half an hour ahead gives a
            // negative value and is skipped.
            long differSec = System.currentTimeMillis() / 1000 - weatherData.hourly_ts;
            int differHour = Math.round(differSec / (60 * 60f));
            if (differHour < 24 && differHour >= 0) {
                if (weatherData.daily == null) {
                    return;
                }
                // Needs daily present and every hourly entry non-null; each entry is read as a
                // weather id and a temperature, and indexes 0 to 23 are used.
                if (weatherData.hourly == null || Arrays.asList(weatherData.hourly).contains(null)) {
                    return;
                }
                int the_utc = (int) (TimeUtils.getCurDayTime(System.currentTimeMillis()) / 1000);
                ArrayList<K6_SendWeatherStruct.K6WeatherInfoItem> itemList1 = new ArrayList<>();
                ArrayList<K6_SendWeatherStruct.K6WeatherInfoItem> itemList2 = new ArrayList<>();
                ArrayList<K6_SendWeatherStruct.K6WeatherInfoItem> itemList3 = new ArrayList<>();
                ArrayList<K6_SendWeatherStruct.K6WeatherInfoItem> itemList4 = new ArrayList<>();
                K6_SendWeatherStruct mWeatherStruct = null;
                int temp;
                int s_weather;
                int weather1 = 0;
                int low_temperature = 0;
                int weather2;
                for (int i = 0; i < 24; i++) {
                    int[] w = weatherData.hourly[i];
                    s_weather = BHWeatherHelper.convertSWeatherId(w[0]);
                    temp = w[1];
                    // Temperatures outside -50..50 are sent as 100.
                    if (temp < -50 || temp > 50) {
                        temp = 100;
                    }

                    // Two hours make one item: the even hour gives the first weather and
                    // temperature, the odd hour the second pair. Hours 0-5, 6-11, 12-17 and 18-23
                    // fill four lists of three items.
                    if (i < 6) {
                        if (i % 2 == 0) {
                            weather1 = s_weather;
                            low_temperature = temp;
                        }
                        if (i % 2 == 1) {
                            weather2 = s_weather;
                            temp += 0;
                            itemList1.add(new K6_SendWeatherStruct.K6WeatherInfoItem(weather1, low_temperature, weather2, temp));
                        }
                    } else if (i < 12) {
                        if (i % 2 == 0) {
                            weather1 = s_weather;
                            low_temperature = temp;
                        }
                        if (i % 2 == 1) {
                            weather2 = s_weather;
                            // The second temperature of each item is raised by 256 times the
                            // list's position (0 to 3); example: 18 in hour 7 is sent as 274.
                            temp += 256;
                            itemList2.add(new K6_SendWeatherStruct.K6WeatherInfoItem(weather1, low_temperature, weather2, temp));
                        }
                    } else if (i < 18) {
                        if (i % 2 == 0) {
                            weather1 = s_weather;
                            low_temperature = temp;
                        }
                        if (i % 2 == 1) {
                            weather2 = s_weather;
                            temp += 512;
                            itemList3.add(new K6_SendWeatherStruct.K6WeatherInfoItem(weather1, low_temperature, weather2, temp));
                        }
                    } else {
                        if (i % 2 == 0) {
                            weather1 = s_weather;
                            low_temperature = temp;
                        }
                        if (i % 2 == 1) {
                            weather2 = s_weather;
                            temp += 768;
                            itemList4.add(new K6_SendWeatherStruct.K6WeatherInfoItem(weather1, low_temperature, weather2, temp));
                        }
                    }
                }

                // Four sends, one per list, all with the same timestamp.
                mWeatherStruct = new K6_SendWeatherStruct(the_utc, itemList1);
                getInstance().getSendDataManager().sendWeatherInfo(mWeatherStruct);
                mWeatherStruct = new K6_SendWeatherStruct(the_utc, itemList2);
                getInstance().getSendDataManager().sendWeatherInfo(mWeatherStruct);
                mWeatherStruct = new K6_SendWeatherStruct(the_utc, itemList3);
                getInstance().getSendDataManager().sendWeatherInfo(mWeatherStruct);
                mWeatherStruct = new K6_SendWeatherStruct(the_utc, itemList4);
                getInstance().getSendDataManager().sendWeatherInfo(mWeatherStruct);

            }
        }
    }

    public void getSendWeather() {
        WeatherData weatherData = (WeatherData) UserDefaults.getBean(BHDataManager.getInstance().mContext, "SHP_KEY_NEW_DEVICE_WEATHER");
        if (weatherData != null) {
            long differSec = System.currentTimeMillis() / 1000 - weatherData.hourly_ts;
            int differHour = Math.round(differSec / (60 * 60f));
            if (differHour < 24 && differHour >= 0) {
                if (weatherData.daily == null) {
                    return;
                }
                if (weatherData.hourly == null || Arrays.asList(weatherData.hourly).contains(null)) {
                    return;
                }

                // The sends are stamped with hourly_ts itself rather than today's start.
                int the_utc = (int) weatherData.hourly_ts;
                int timeHour = S_Tools.getTimeHour(weatherData.hourly_ts * 1000);
                // h is 0 to 23, so timeHour is 1 to 24. timeHour 24 (hourly_ts in hour 0) takes the
                // last branch, which then sends index 0 to 23 unrotated.
                timeHour = 24 - timeHour;
                Log.d("getSendWeather", "hourCount = " + timeHour + " hourly_ts = " + weatherData.hourly_ts);

                ArrayList<K6_SendWeatherStruct.K6WeatherInfoItem> itemList1 = new ArrayList<>();
                ArrayList<K6_SendWeatherStruct.K6WeatherInfoItem> itemList2 = new ArrayList<>();
                ArrayList<K6_SendWeatherStruct.K6WeatherInfoItem> itemList3 = new ArrayList<>();
                ArrayList<K6_SendWeatherStruct.K6WeatherInfoItem> itemList4 = new ArrayList<>();
                K6_SendWeatherStruct mWeatherStruct = null;
                int temp;
                int s_weather;
                int weather1 = 0;
                int low_temperature = 0;
                int weather2;
                // Each branch sends hourly entries from index timeHour up to 23 first, then wraps
                // to index 0 up to timeHour - 1, so 24 entries still form twelve items; j counts
                // the position in that order. The branches differ in which list the first loop
                // stops in.
                if (timeHour < 6) {
                    int j = 0;
                    // Example h = 20: timeHour 4, indexes 4 to 23 take positions 1 to 20 (list 4
                    // gets one item at positions 19-20), then indexes 0 to 3 take positions 21 to
                    // 24 and finish list 4.
                    for (int i = timeHour; i < 24; i++) {
                        int[] w = weatherData.hourly[i];
                        s_weather = BHWeatherHelper.convertSWeatherId(w[0]);
                        temp = w[1];
                        if (temp < -50 || temp > 50) {
                            temp = 100;
                        }
                        j++;

                        // Positions 1-6 go to list 1, 7-12 to list 2, 13-18 to list 3 and 19-24 to
                        // list 4, each item pairing an odd position with the next even one.
                        if (j <= 6) {
                            if (j % 2 == 1) {
                                weather1 = s_weather;
                                low_temperature = temp;
                            }
                            if (j % 2 == 0) {
                                weather2 = s_weather;
                                Log.d("getSendWeather", "itemList1==" + i + " weather1 = " + weather1 + " low_temperature = " + low_temperature + " weather2 = " + weather2 + " temp = " + temp);
                                temp += 0;
                                itemList1.add(new K6_SendWeatherStruct.K6WeatherInfoItem(weather1, low_temperature, weather2, temp));
                            }
                        }

                        if (j <= 12 && j > 6) {
                            if (j % 2 == 1) {
                                weather1 = s_weather;
                                low_temperature = temp;
                            }
                            if (j % 2 == 0) {
                                weather2 = s_weather;
                                Log.d("getSendWeather", "itemList2==" + i + " weather1 = " + weather1 + " low_temperature = " + low_temperature + " weather2 = " + weather2 + " temp = " + temp);
                                temp += 256;
                                itemList2.add(new K6_SendWeatherStruct.K6WeatherInfoItem(weather1, low_temperature, weather2, temp));
                            }
                        }

                        if (j <= 18 && j > 12) {
                            if (j % 2 == 1) {
                                weather1 = s_weather;
                                low_temperature = temp;
                            }
                            if (j % 2 == 0) {
                                weather2 = s_weather;
                                Log.d("getSendWeather", "itemList3==" + i + " weather1 = " + weather1 + " low_temperature = " + low_temperature + " weather2 = " + weather2 + " temp = " + temp);
                                temp += 512;
                                itemList3.add(new K6_SendWeatherStruct.K6WeatherInfoItem(weather1, low_temperature, weather2, temp));
                            }
                        }

                        if (j > 18) {
                            if (j % 2 == 1) {
                                weather1 = s_weather;
                                low_temperature = temp;
                            }
                            if (j % 2 == 0) {
                                weather2 = s_weather;
                                Log.d("getSendWeather", "itemList4==" + i + " weather1 = " + weather1 + " low_temperature = " + low_temperature + " weather2 = " + weather2 + " temp = " + temp);
                                temp += 768;
                                itemList4.add(new K6_SendWeatherStruct.K6WeatherInfoItem(weather1, low_temperature, weather2, temp));
                            }
                        }
                    }

                    if (timeHour == 0) {
                        return;
                    } else {
                        // The wrapped entries land in list 4 because j is already past 18.
                        for (int k = 0; k < timeHour; k++) {
                            int[] w1 = weatherData.hourly[k];
                            int s_weather1 = BHWeatherHelper.convertSWeatherId(w1[0]);
                            int temp1 = w1[1];
                            if (temp1 < -50 || temp1 > 50) {
                                temp1 = 100;
                            }
                            j++;
                            if (j % 2 == 1) {
                                weather1 = s_weather1;
                                low_temperature = temp1;
                            }
                            if (j % 2 == 0) {
                                int weather22 = s_weather1;
                                Log.d("getSendWeather", "itemList4==" + k + " weather1 = " + weather1 + " low_temperature = " + low_temperature + " weather2 = " + weather22 + " temp = " + temp1);
                                temp1 += 768;
                                itemList4.add(new K6_SendWeatherStruct.K6WeatherInfoItem(weather1, low_temperature, weather22, temp1));
                            }
                        }
                    }
                } else if (timeHour < 12) {
                    int j = 0;
                    // Example h = 16: timeHour 8, indexes 8 to 23 give positions 1 to 16, filling
                    // lists 1 and 2 and two items of list 3.
                    for (int i = timeHour; i < 24; i++) {
                        int[] w = weatherData.hourly[i];
                        s_weather = BHWeatherHelper.convertSWeatherId(w[0]);
                        temp = w[1];
                        if (temp < -50 || temp > 50) {
                            temp = 100;
                        }
                        j++;

                        if (j <= 6) {
                            if (j % 2 == 1) {
                                weather1 = s_weather;
                                low_temperature = temp;
                            }
                            if (j % 2 == 0) {
                                weather2 = s_weather;
                                Log.d("getSendWeather", "itemList1==" + i + " weather1 = " + weather1 + " low_temperature = " + low_temperature + " weather2 = " + weather2 + " temp = " + temp);
                                temp += 0;
                                itemList1.add(new K6_SendWeatherStruct.K6WeatherInfoItem(weather1, low_temperature, weather2, temp));
                            }
                        }

                        if (j <= 12 && j > 6) {
                            if (j % 2 == 1) {
                                weather1 = s_weather;
                                low_temperature = temp;
                            }
                            if (j % 2 == 0) {
                                weather2 = s_weather;
                                Log.d("getSendWeather", "itemList2==" + i + " weather1 = " + weather1 + " low_temperature = " + low_temperature + " weather2 = " + weather2 + " temp = " + temp);
                                temp += 256;
                                itemList2.add(new K6_SendWeatherStruct.K6WeatherInfoItem(weather1, low_temperature, weather2, temp));
                            }
                        }

                        if (j <= 18 && j > 12) {
                            if (j % 2 == 1) {
                                weather1 = s_weather;
                                low_temperature = temp;
                            }
                            if (j % 2 == 0) {
                                weather2 = s_weather;
                                Log.d("getSendWeather", "itemList3==" + i + " weather1 = " + weather1 + " low_temperature = " + low_temperature + " weather2 = " + weather2 + " temp = " + temp);
                                temp += 512;
                                itemList3.add(new K6_SendWeatherStruct.K6WeatherInfoItem(weather1, low_temperature, weather2, temp));
                            }
                        }

                        // After index 23, j is reset to the count already in list 3 (positions
                        // past 12), so the wrap treats positions up to 6 as list 3 and the rest as
                        // list 4; with timeHour 8 that is 4, and indexes 0 to 7 complete list 3
                        // and fill list 4.
                        if (i == 23) {
                            j = 24 - timeHour - 12;
                        }
                    }

                    for (int i = 0; i < timeHour; i++) {
                        int[] w = weatherData.hourly[i];
                        s_weather = BHWeatherHelper.convertSWeatherId(w[0]);
                        temp = w[1];
                        if (temp < -50 || temp > 50) {
                            temp = 100;
                        }
                        j++;

                        if (j <= 6) {
                            if (j % 2 == 1) {
                                weather1 = s_weather;
                                low_temperature = temp;
                            }
                            if (j % 2 == 0) {
                                weather2 = s_weather;
                                Log.d("getSendWeather", "itemList3==" + i + " weather1 = " + weather1 + " low_temperature = " + low_temperature + " weather2 = " + weather2 + " temp = " + temp);
                                temp += 512;
                                itemList3.add(new K6_SendWeatherStruct.K6WeatherInfoItem(weather1, low_temperature, weather2, temp));
                            }
                        }

                        if (j > 6) {
                            if (j % 2 == 1) {
                                weather1 = s_weather;
                                low_temperature = temp;
                            }
                            if (j % 2 == 0) {
                                weather2 = s_weather;
                                Log.d("getSendWeather", "itemList4==" + i + " weather1 = " + weather1 + " low_temperature = " + low_temperature + " weather2 = " + weather2 + " temp = " + temp);
                                temp += 768;
                                itemList4.add(new K6_SendWeatherStruct.K6WeatherInfoItem(weather1, low_temperature, weather2, temp));
                            }
                        }
                    }
                } else if (timeHour < 18) {
                    int j = 0;
                    // Example h = 10: timeHour 14, indexes 14 to 23 fill list 1 and two items of
                    // list 2.
                    for (int i = timeHour; i < 24; i++) {
                        int[] w = weatherData.hourly[i];
                        s_weather = BHWeatherHelper.convertSWeatherId(w[0]);
                        temp = w[1];
                        if (temp < -50 || temp > 50) {
                            temp = 100;
                        }
                        j++;

                        if (j <= 6) {
                            if (j % 2 == 1) {
                                weather1 = s_weather;
                                low_temperature = temp;
                            }
                            if (j % 2 == 0) {
                                weather2 = s_weather;
                                Log.d("getSendWeather", "itemList1==" + i + " weather1 = " + weather1 + " low_temperature = " + low_temperature + " weather2 = " + weather2 + " temp = " + temp);
                                temp += 0;
                                itemList1.add(new K6_SendWeatherStruct.K6WeatherInfoItem(weather1, low_temperature, weather2, temp));
                            }
                        }

                        if (j <= 12 && j > 6) {
                            if (j % 2 == 1) {
                                weather1 = s_weather;
                                low_temperature = temp;
                            }
                            if (j % 2 == 0) {
                                weather2 = s_weather;
                                Log.d("getSendWeather", "itemList2==" + i + " weather1 = " + weather1 + " low_temperature = " + low_temperature + " weather2 = " + weather2 + " temp = " + temp);
                                temp += 256;
                                itemList2.add(new K6_SendWeatherStruct.K6WeatherInfoItem(weather1, low_temperature, weather2, temp));
                            }
                        }

                        // j becomes the count already in list 2, so the wrap uses positions up to
                        // 6 for list 2, 7-12 for list 3 and 13-18 for list 4; with timeHour 14
                        // that is 4.
                        if (i == 23) {
                            j = 24 - timeHour - 6;
                        }
                    }

                    for (int i = 0; i < timeHour; i++) {
                        int[] w = weatherData.hourly[i];
                        s_weather = BHWeatherHelper.convertSWeatherId(w[0]);
                        temp = w[1];
                        if (temp < -50 || temp > 50) {
                            temp = 100;
                        }
                        j++;

                        if (j <= 6) {
                            if (j % 2 == 1) {
                                weather1 = s_weather;
                                low_temperature = temp;
                            }
                            if (j % 2 == 0) {
                                weather2 = s_weather;
                                Log.d("getSendWeather", "itemList2==" + i + " weather1 = " + weather1 + " low_temperature = " + low_temperature + " weather2 = " + weather2 + " temp = " + temp);
                                temp += 256;
                                itemList2.add(new K6_SendWeatherStruct.K6WeatherInfoItem(weather1, low_temperature, weather2, temp));
                            }
                        }

                        if (j > 6 && j <= 12) {
                            if (j % 2 == 1) {
                                weather1 = s_weather;
                                low_temperature = temp;
                            }
                            if (j % 2 == 0) {
                                weather2 = s_weather;
                                Log.d("getSendWeather", "itemList3==" + i + " weather1 = " + weather1 + " low_temperature = " + low_temperature + " weather2 = " + weather2 + " temp = " + temp);
                                temp += 512;
                                itemList3.add(new K6_SendWeatherStruct.K6WeatherInfoItem(weather1, low_temperature, weather2, temp));
                            }
                        }

                        if (j > 12 && j <= 18) {
                            if (j % 2 == 1) {
                                weather1 = s_weather;
                                low_temperature = temp;
                            }
                            if (j % 2 == 0) {
                                weather2 = s_weather;
                                Log.d("getSendWeather", "itemList4==" + i + " weather1 = " + weather1 + " low_temperature = " + low_temperature + " weather2 = " + weather2 + " temp = " + temp);
                                temp += 768;
                                itemList4.add(new K6_SendWeatherStruct.K6WeatherInfoItem(weather1, low_temperature, weather2, temp));
                            }
                        }
                    }
                } else if (timeHour <= 24) {
                    int j = 0;
                    for (int i = timeHour; i < 24; i++) {
                        int[] w = weatherData.hourly[i];
                        s_weather = BHWeatherHelper.convertSWeatherId(w[0]);
                        temp = w[1];
                        if (temp < -50 || temp > 50) {
                            temp = 100;
                        }
                        j++;

                        if (j <= 6) {
                            if (j % 2 == 1) {
                                weather1 = s_weather;
                                low_temperature = temp;
                            }
                            if (j % 2 == 0) {
                                weather2 = s_weather;
                                Log.d("getSendWeather", "itemList1==" + i + " weather1 = " + weather1 + " low_temperature = " + low_temperature + " weather2 = " + weather2 + " temp = " + temp);
                                temp += 0;
                                itemList1.add(new K6_SendWeatherStruct.K6WeatherInfoItem(weather1, low_temperature, weather2, temp));
                            }
                        }

                        // timeHour 18 to 24 sends 6 to 0 entries first, and j stays at that count
                        // as the position inside itemList1.
                        if (i == 23) {
                            j = 24 - timeHour;
                        }
                    }

                    // The wrap continues positions in list 1 and then fills lists 2 to 4 in turn;
                    // example h = 3: timeHour 21, indexes 21 to 23 take positions 1 to 3, and
                    // indexes 0 to 20 take 4 to 24.
                    for (int i = 0; i < timeHour; i++) {
                        int[] w = weatherData.hourly[i];
                        s_weather = BHWeatherHelper.convertSWeatherId(w[0]);
                        temp = w[1];
                        if (temp < -50 || temp > 50) {
                            temp = 100;
                        }
                        j++;

                        if (j <= 6) {
                            if (j % 2 == 1) {
                                weather1 = s_weather;
                                low_temperature = temp;
                            }
                            if (j % 2 == 0) {
                                weather2 = s_weather;
                                Log.d("getSendWeather", "itemList1==" + i + " weather1 = " + weather1 + " low_temperature = " + low_temperature + " weather2 = " + weather2 + " temp = " + temp);
                                temp += 0;
                                itemList1.add(new K6_SendWeatherStruct.K6WeatherInfoItem(weather1, low_temperature, weather2, temp));
                            }
                        }

                        if (j > 6 && j <= 12) {
                            if (j % 2 == 1) {
                                weather1 = s_weather;
                                low_temperature = temp;
                            }
                            if (j % 2 == 0) {
                                weather2 = s_weather;
                                Log.d("getSendWeather", "itemList2==" + i + " weather1 = " + weather1 + " low_temperature = " + low_temperature + " weather2 = " + weather2 + " temp = " + temp);
                                temp += 256;
                                itemList2.add(new K6_SendWeatherStruct.K6WeatherInfoItem(weather1, low_temperature, weather2, temp));
                            }
                        }

                        if (j > 12 && j <= 18) {
                            if (j % 2 == 1) {
                                weather1 = s_weather;
                                low_temperature = temp;
                            }
                            if (j % 2 == 0) {
                                weather2 = s_weather;
                                Log.d("getSendWeather", "itemList3==" + i + " weather1 = " + weather1 + " low_temperature = " + low_temperature + " weather2 = " + weather2 + " temp = " + temp);
                                temp += 512;
                                itemList3.add(new K6_SendWeatherStruct.K6WeatherInfoItem(weather1, low_temperature, weather2, temp));
                            }
                        }

                        if (j > 18) {
                            if (j % 2 == 1) {
                                weather1 = s_weather;
                                low_temperature = temp;
                            }
                            if (j % 2 == 0) {
                                weather2 = s_weather;
                                Log.d("getSendWeather", "itemList4==" + i + " weather1 = " + weather1 + " low_temperature = " + low_temperature + " weather2 = " + weather2 + " temp = " + temp);
                                temp += 768;
                                itemList4.add(new K6_SendWeatherStruct.K6WeatherInfoItem(weather1, low_temperature, weather2, temp));
                            }
                        }
                    }
                }

                // Same four sends as getSendTestWeather, one per list.
                mWeatherStruct = new K6_SendWeatherStruct(the_utc, itemList1);
                getInstance().getSendDataManager().sendWeatherInfo(mWeatherStruct);
                mWeatherStruct = new K6_SendWeatherStruct(the_utc, itemList2);
                getInstance().getSendDataManager().sendWeatherInfo(mWeatherStruct);
                mWeatherStruct = new K6_SendWeatherStruct(the_utc, itemList3);
                getInstance().getSendDataManager().sendWeatherInfo(mWeatherStruct);
                mWeatherStruct = new K6_SendWeatherStruct(the_utc, itemList4);
                getInstance().getSendDataManager().sendWeatherInfo(mWeatherStruct);
            }
        }
    }

    /**
     * 停止播放
     */
    private void stopRingtone() {
        // Nothing to stop before the first find has created a ringtone.
        if (ringtone == null) {
            return;
        }
        // Stops sound and vibration even if the 10-second timer already stopped the sound, then
        // writes the saved volume back.
        ringtone.stop();
        mVibrator.cancel();
        //恢复音量设置
        mAudioManager.setStreamVolume(AudioManager.STREAM_RING, current, AudioManager.FLAG_SHOW_UI);
    }


    /**
     * Maps send results to onBack: 1 success, 0 failure, other values reach neither branch. Time
     * sync, band find, alarms, user info and sitting reminder report both outcomes; heart switch,
     * hand-rise, drink, no-disturb and weather sends report only failure, and the notice send
     * reports failure only when onBack is set.
     */
    private void addSendStateListeners() {
        /**
         * 同步时间发送结果
         */
        sendDataManager.addSendDataResultListner("SEND_TIME_k6", isSuccess -> {
            if (isSuccess == 1) {
                Logger.d("同步时间成功");
                onBack.onSuccess();
            } else if (isSuccess == 0) {
                Logger.d("同步时间失败");
                onBack.onFaile();
            }
            return false;
        });

        /**
         * 实时心率测量设置发送结果
         */
        sendDataManager.addSendDataResultListner("SEND_K6_DATA_TYPE_HEART_AUTO_SWITCH", isSuccess -> {
            if (isSuccess == 0) {
                Logger.d("心率检测设置发送失败");
                onBack.onFaile();
            } else if (isSuccess == 1) {
                Logger.d("心率检测设置发送成功");
            }
            return false;
        });


        /**
         * 查找手环发送结果
         */
        sendDataManager.addSendDataResultListner("SEND_DATA_TYPE_FIND_PHONE", isSuccess -> {
            if (isSuccess == 0) {
                Logger.d("查找手环失败");
                onBack.onFaile();
            } else if (isSuccess == 1) {
                Logger.d("查找手环成功");
                onBack.onSuccess();
            }
            return false;
        });

        /**
         * 同步闹钟发送结果
         */
        sendDataManager.addSendDataResultListner("SEND_ALARM_k6", isSuccess -> {
            if (isSuccess == 0) {
                Logger.d("闹钟发送失败");
                onBack.onFaile();
            } else if (isSuccess == 1) {
                Logger.d("闹钟发送成功");
                onBack.onSuccess();
            }
            return false;
        });

        /**
         * 抬腕设置发送结果
         */
        sendDataManager.addSendDataResultListner("SEND_DATA_TYPE_HAND_RISE_SWITCH", isSuccess -> {
            if (isSuccess == 0) {
                Logger.d("抬腕发送失败");
                onBack.onFaile();
            } else if (isSuccess == 1) {
                Logger.d("抬腕发送成功");
            }
            return false;
        });

        /**
         * 个人信息发送结果
         */
        sendDataManager.addSendDataResultListner("SEND_USER_INFO_k6", isSuccess -> {
            if (isSuccess == 0) {
                Logger.d("用户信息发送失败");
                onBack.onFaile();
            } else if (isSuccess == 1) {
                Logger.d("用户信息发送成功");
                onBack.onSuccess();
            }
            return false;
        });

        /**
         * 喝水提醒发送结果
         */
        sendDataManager.addSendDataResultListner("SEND_K6_DATA_TYPE_DRINK_ALARM", isSuccess -> {
            if (isSuccess == 0) {
                Logger.d("喝水提醒发送失败");
                onBack.onFaile();
            } else if (isSuccess == 1) {
                Logger.d("喝水提醒发送成功");
            }
            return false;
        });

        /**
         * 久坐提醒发送结果
         */
        sendDataManager.addSendDataResultListner("SEND_SITTING_REMIND_k6", isSuccess -> {
            if (isSuccess == 0) {
                Logger.d("久坐提醒发送失败");
                onBack.onFaile();
            } else if (isSuccess == 1) {
                Logger.d("久坐提醒发送成功");
                onBack.onSuccess();
            }
            return false;
        });

        /**
         * 消息通知接口
         */
        sendDataManager.addSendDataResultListner("SEND_MESSAGE_NOTICE_k6", isSuccess -> {
            if (isSuccess == 0) {
                Logger.d("通知发送失败");
                try {
                    if (onBack != null)
                        onBack.onFaile();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (isSuccess == 1) {
                Logger.d("通知发送成功");
            }
            return false;
        });

        /**
         * 勿扰设置发送结果
         */
        sendDataManager.addSendDataResultListner("SEND_FORGET_DISTURB_k6", isSuccess -> {
            if (isSuccess == 0) {
                Logger.d("勿扰发送失败");
                onBack.onFaile();
            } else if (isSuccess == 1) {
                Logger.d("勿扰发送成功");
            }
            return false;
        });

        /**
         * 天气接口
         */
        sendDataManager.addSendDataResultListner("SEND_WEATHER_STRUCT_k6", isSuccess -> {
            if (isSuccess == 0) {
                Logger.d("天气发送失败");
                onBack.onFaile();
            } else if (isSuccess == 1) {
                Logger.d("天气发送成功");
            }
            return false;
        });
    }

    /**
     * Callback used by the send-result listeners.
     */
    public void setOnBack(onBack onBack) {
        this.onBack = onBack;
    }

    /**
     * Callback used by the sport-data listener.
     */
    public void setOnDataChanageInterface(onDataChangeInterface onDataChangeInterface) {
        this.onDataChangeInterface = onDataChangeInterface;
    }

    public void findBand() {
        // Sends a find request with value 1 to the device.
        sendDataManager.sendK6_SEND_DATA_TYPE_FIND_PHONE(new K6_DATA_TYPE_FIND_PHONE_OR_DEVICE(1));
    }

    public IK6SendDataManager getSendDataManager() {
        return sendDataManager;
    }

    public IK6AnalysiDevRcvDataManager getAnalysiDevRcvDataManager() {
        return analysiDevRcvDataManager;
    }

    public ReceiveSettingData getRecSettingData() {
        // First settings row; null only if none exists, which init and deleteSDatabase prevent by
        // seeding one.
        return LitePal.findFirst(ReceiveSettingData.class);
    }

    /**
     * 初始化（只存五个对象）
     */
    private void initAlarmSetting() {
        // Seeds five empty alarms only when the table is empty, since updateAlarm and the alarm
        // listener index five rows by position.
        List<AlarmSetting> findAll = LitePal.findAll(AlarmSetting.class);
        if (findAll == null || findAll.size() == 0) {
            for (int i = 0; i < 5; i++) {
                AlarmSetting alarmSetting = new AlarmSetting();
                alarmSetting.week_repeat[0] = 0;
                alarmSetting.hour = 0;
                alarmSetting.min = 0;
                alarmSetting.switchState = 0;
                alarmSetting.save();
            }
        }
    }

    /**
     * 清空数据
     */
    public void deleteSDatabase() {
        // Resets settings to the seeded defaults by deleting and re-creating the row, clears the
        // alarm fields, and removes history from before today.
        LitePal.deleteAll(ReceiveSettingData.class);
        initSettingData();

        updateAllAlarm();

        long curDayTime = TimeUtils.getTodayDayTime();
        // Each table is cut in its own time unit: HealthData time in milliseconds, sleep in
        // seconds from 20:00 yesterday so last night's sleep stays, sport totals and hourly rows
        // in seconds, and SportStruct and SportHeart against the millisecond value.
        LitePal.deleteAll(HealthData.class, "time < ?", "" + curDayTime);
        LitePal.deleteAll(SleepData.class, "starttime < ?", "" + (curDayTime - TimeUtils.FOUR_HOUR_MILLISECOND) / 1000);
        LitePal.deleteAll(SportTotal.class, "startime < ?", "" + curDayTime / 1000);
        LitePal.deleteAll(SportDetails.class, "laststarttime < ?", "" + curDayTime / 1000);
        LitePal.deleteAll(SportStruct.class, "starttime < ?", "" + curDayTime);
        LitePal.deleteAll(SportHeart.class, "time < ?", "" + curDayTime);
    }

    /**
     * 初始化设备回传数据
     */
    private void initSettingData() {
        // Creates the single settings row only when none exists, so stored values survive later
        // init calls.
        ReceiveSettingData receiveSettingData = LitePal.findFirst(ReceiveSettingData.class);
        if (receiveSettingData == null) {
            receiveSettingData = new ReceiveSettingData();
            receiveSettingData.sedentarySwitch = 0;
            receiveSettingData.sedentaryAaronLi = 0;
            // 0x7f sets the seven low bits of the repeat mask.
            receiveSettingData.sedentaryRepeat = 0x7f;
            receiveSettingData.sedentaryStartHour = 8;
            receiveSettingData.sedentaryStartMinues = 0;
            receiveSettingData.sedentaryEndHour = 22;
            receiveSettingData.sedentaryEndMinues = 0;
            receiveSettingData.weightUnit = 0;
            receiveSettingData.distanceUnit = 0;
            receiveSettingData.TUnit = 0;
            receiveSettingData.drinkSwitch = 0;
            receiveSettingData.drinkStartHour = 8;
            receiveSettingData.drinkStartMinues = 0;
            receiveSettingData.drinkEndHour = 22;
            receiveSettingData.drinkEndMinues = 0;
            receiveSettingData.drinkInterval = 2;

            // Hand raise starts switched on for the whole day, 0:00 to 23:59.
            receiveSettingData.raiseWakeSwitch = 1;
            receiveSettingData.raiseWakeStartHour = 0;
            receiveSettingData.raiseWakeStartMinues = 0;
            receiveSettingData.raiseWakeEndHour = 23;
            receiveSettingData.raiseWakeEndMinues = 59;

            receiveSettingData.heartDetectionSwitch = 1;

            receiveSettingData.timeFormat = 1;

            receiveSettingData.notDisturbSwitch = 0;
            receiveSettingData.notDisturbStartHour = 22;//开始小时数
            receiveSettingData.notDisturbStartMinues = 0;//开始分钟数
            receiveSettingData.notDisturbEndHour = 8;
            receiveSettingData.notDisturbEndMinues = 0;

            receiveSettingData.goalSteps = 10000;
            receiveSettingData.goalCalorie = 500;

            // metricSystem 1 matches the three zero units above, the same rule the unit listener
            // applies.
            receiveSettingData.metricSystem = 1;

            receiveSettingData.targetWarn = 0;
            receiveSettingData.save();
        }
    }
}
