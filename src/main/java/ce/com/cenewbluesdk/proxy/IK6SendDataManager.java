/*
 * Declares the app-to-watch sends that K6SendDataManager implements. Each method turns its
 * argument into a payload and writes it under one cmd id. The listener registered for that
 * command's name then receives the watch's acknowledgement, or an immediate 0 when no link is
 * open.
 */
package ce.com.cenewbluesdk.proxy;

import ce.com.cenewbluesdk.entity.k6.K6_CESyncTime;
import ce.com.cenewbluesdk.entity.k6.K6_DATA_TYPE_DRINK_ALARM;
import ce.com.cenewbluesdk.entity.k6.K6_DATA_TYPE_FIND_PHONE_OR_DEVICE;
import ce.com.cenewbluesdk.entity.k6.K6_DATA_TYPE_HAND_RISE_SWITCH;
import ce.com.cenewbluesdk.entity.k6.K6_DATA_TYPE_HEART_AUTO_SWITCH;
import ce.com.cenewbluesdk.entity.k6.K6_NoDisturb;
import ce.com.cenewbluesdk.entity.k6.K6_SEND_APP_SPORT_STRUCT;
import ce.com.cenewbluesdk.entity.k6.K6_SendAlarmInfoStruct;
import ce.com.cenewbluesdk.entity.k6.K6_SendGoal;
import ce.com.cenewbluesdk.entity.k6.K6_SendUserInfo;
import ce.com.cenewbluesdk.entity.k6.K6_SendWeatherStruct;
import ce.com.cenewbluesdk.entity.k6.K6_SittingRemind;
import ce.com.cenewbluesdk.entity.k6.K6_UnitSettingStruct;

import java.util.ArrayList;

/**
 * Sends the app's settings to the watch. The watch's acknowledgement of each send reaches the
 * listener registered under the command's name.
 */
public interface IK6SendDataManager {

    /**
     * r receives 1 when the watch acknowledged the command, 0 when it failed.
     */
    void addSendDataResultListner(String name, K6BleDataResult<Integer> r);

    void sendK6_DATA_TYPE_HEART_AUTO_SWITCH(K6_DATA_TYPE_HEART_AUTO_SWITCH data);

    /**
     * timeMillis is cut to whole seconds. The message's length is not sent; the message runs to
     * the end of the payload.
     */
    void sendMessage_notice(long timeMillis, String title, String msg, byte type);

    void sendUserInfo(K6_SendUserInfo info);

    /**
     * 挂断手表来电
     */
    void sendCall();

    /**
     * Only the low 8 bits of state are sent, as a one-byte payload under 0x0F.
     */
    void sendCall(int state);

    /**
     * 出厂设置
     */
    void sendDeviceRestart();

    void sendK6_DATA_TYPE_HAND_RISE_SWITCH(K6_DATA_TYPE_HAND_RISE_SWITCH data);

    void sendPhotoSwitch(boolean on);

    void sendUnitSetting(K6_UnitSettingStruct struct);

    void sendAppSport(K6_SEND_APP_SPORT_STRUCT struct);

    void sendGoal(K6_SendGoal goal);

    /**
     * An empty list still sends three zero bytes: allItem 0 and count 0.
     */
    void sendAlarmInfo(ArrayList<K6_SendAlarmInfoStruct> list);

    /**
     * onoff goes out as the first payload byte, ahead of the segment count.
     */
    void sendNoDisturb(ArrayList<K6_NoDisturb> list, int onoff);

    void sendSittingRemind(K6_SittingRemind struct);

    void sendLanguageSetting();

    void sendK6_DATA_TYPE_DRINK_ALARM(K6_DATA_TYPE_DRINK_ALARM struct);

    void sendTime(K6_CESyncTime time);

    void sendWeatherInfo(K6_SendWeatherStruct weather);

    void sendK6_SEND_DATA_TYPE_FIND_PHONE(K6_DATA_TYPE_FIND_PHONE_OR_DEVICE find);
}
