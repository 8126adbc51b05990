/*
 * Exercises BleProxy end to end against SSeriesWatch. connectDev creates a watch under its address
 * and disConnect removes it. Packets the watch sends are parsed by the proxy's K6 analysis manager
 * and handed to listeners registered by result name; the proxy also logs each value under its own
 * tag, which proxyGot searches. Each IK6SendDataManager send writes one packet to the watch, and
 * the acknowledgement reaches the send listener. Every result is checked only after the main
 * looper is idled.
 */
package ce.com.cenewbluesdk.proxy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import ce.com.cenewbluesdk.device.SSeriesWatch;
import ce.com.cenewbluesdk.entity.k6.K6NoDisturbSummary;
import ce.com.cenewbluesdk.entity.k6.K6_CESyncTime;
import ce.com.cenewbluesdk.entity.k6.K6_DATA_TYPE_DRINK_ALARM;
import ce.com.cenewbluesdk.entity.k6.K6_DATA_TYPE_FIND_PHONE_OR_DEVICE;
import ce.com.cenewbluesdk.entity.k6.K6_DATA_TYPE_HAND_RISE_SWITCH;
import ce.com.cenewbluesdk.entity.k6.K6_DATA_TYPE_HEART_AUTO_SWITCH;
import ce.com.cenewbluesdk.entity.k6.K6_DevInfoStruct;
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
import ce.com.cenewbluesdk.packet.PacketBuffer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Function;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The SDK's three jobs through its entry points, as S_DataManager uses them, with the stand-in
 * watch at the other end of the link.
 */
@RunWith(RobolectricTestRunner.class)
public class BleProxyTest {

    /**
     * The first call gives the factory the application context, and the argument-free
     * getInstance() then returns the proxy the tests use.
     */
    private static BleProxy proxy() {
        BleFactory.getInstance(RuntimeEnvironment.getApplication()).getK6Proxy();
        return BleFactory.getInstance().getK6Proxy();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A log line of the form "<name> = ..." under the BleProxy tag shows that the proxy itself
     * received the parsed value, besides any listener, for example "RCVD_battery_k6 = 200, arg 0".
     */
    private static boolean proxyGot(String commandName) {
        return ShadowLog.getLogsForTag("BleProxy").stream().anyMatch(l -> l.msg.startsWith(commandName + " = "));
    }

    @Test
    public void connectsReportsAndDisconnects() {
        BleProxy proxy = proxy();
        // Connecting registers an SSeriesWatch under the address; the tests fetch it to send
        // packets and to read what was written.
        proxy.connectDev("C0:00:00:00:00:01");
        assertTrue(proxy.isConnectOK());
        assertNotNull(SSeriesWatch.get("C0:00:00:00:00:01"));
        // Disconnecting clears the connected flag and also removes the watch, so get returns null.
        proxy.disConnect();
        assertFalse(proxy.isConnectOK());
        assertNull(SSeriesWatch.get("C0:00:00:00:00:01"));
    }

    @Test
    public void packetFromTheWatchReachesItsListenerAndTheProxy() {
        BleProxy proxy = proxy();
        proxy.connectDev("C0:00:00:00:00:02");
        SSeriesWatch watch = SSeriesWatch.get("C0:00:00:00:00:02");
        // After the three header bytes, the mix record holds type 3, two four-byte little-endian
        // times that come out multiplied by 1000 (0x2710 = 10000 becomes 10000000, 0x2B68 = 11112
        // becomes 11112000), then two-byte fields 600, 50, 1000 and 10000, then one-byte 90 and
        // 150.
        byte[] mix = {0, 0, 1, 3, 0x10, 0x27, 0, 0, 0x68, 0x2B, 0, 0, 0x58, 2, 50, 0, (byte) 0xE8, 3, 0x10, 0x27, 90, (byte) 150, 0};
        // Unlike the mix record, the sport record keeps its four-byte start as given, so 0x2710
        // stays 10000. It is followed by four-byte values 8000, 6000, 200 and 0x0708 = 1800.
        byte[] sport = {1, 0, 1, 0x10, 0x27, 0, 0, 0x40, 0x1F, 0, 0, 0x70, 0x17, 0, 0, (byte) 200, 0, 0, 0, 0x08, 7, 0, 0};
        // Each row gives the command id the watch sends, the payload, the result name, a function
        // that picks comparable values out of the parsed result, and the expected values.
        Object[][] rows = {
                {0x03, new byte[]{85}, "RCVD_battery_k6", (Function<Object, Object>) v -> v, 85},
                {0x02, new byte[]{0x10, 2, 1, 0, 5, 0}, "RCVD_devInfo_k6", (Function<Object, Object>) v -> ((K6_DevInfoStruct) v).getSoftwareVer(), 0x210},
                {0x08, new byte[]{1, 0, 1, 0x10, 0x27, 0, 0, 72}, "RCVD_Daily_Heart_k6",
                        (Function<Object, Object>) v -> ((List<K6_HeartStruct>) v).get(0).getTime() + "/" + ((List<K6_HeartStruct>) v).get(0).getHeartNums(), "10000000/72"},
                {0x0A, mix, "RCVD_MIX_SPORT_DATA_k6", (Function<Object, Object>) v -> {
                    K6_Mix_sport_Struct s = ((List<K6_Mix_sport_Struct>) v).get(0);
                    return List.of(s.getSport_type(), s.getStartTime(), s.getEndTime(), s.getTotalTime(), s.getCalories(), s.getDistance(), s.getStep(), s.getAvgHr(), s.getMaxHr());
                }, List.of(3, 10000000L, 11112000L, 600, 50, 1000, 10000, 90, 150)},
                {0x73, new byte[]{1, 1, 22, 0, 7, 30}, "RCVD_NO_DISTURB_k6", (Function<Object, Object>) v -> {
                    K6NoDisturbSummary s = (K6NoDisturbSummary) v;
                    // The period comes from the last four bytes, 22:00 to 7:30, and the switch
                    // from the first byte.
                    K6_NoDisturb n = s.getList().get(0);
                    return List.of(s.getSwit(), n.getStart_time_hour(), n.getStart_time_min(), n.getEnd_time_hour(), n.getEnd_time_min());
                }, List.of(1, 22, 0, 7, 30)},
                {121, new byte[]{1, 0, 1, 0, 0, 0, 0, 0}, "RCVD_DEV_UNITSET_k6", (Function<Object, Object>) v -> {
                    K6_UnitSettingStruct u = (K6_UnitSettingStruct) v;
                    return List.of(u.getmWeightUnit(), u.getmDistanceUnit(), u.getmWeatherUnit());
                }, List.of(1, 0, 1)},
                {0x0B, new byte[]{1}, "RCVD_FIND_PHONE_k6", (Function<Object, Object>) v -> v, 1},
                {0x06, new byte[]{2, 0, 2, 0x10, 0x27, 0, 0, 2, 0x1A, 0x27, 0, 0, 4}, "RCVD_SLEEP_DATA_k6", (Function<Object, Object>) v -> {
                    // The second sleep record is read: its time 0x271A = 10010 is kept as is, and
                    // its type is 4.
                    K6_Sleep s = ((List<K6_Sleep>) v).get(1);
                    return s.getSleepTime() + "/" + s.getSleepType();
                }, "10010/4"},
                {0x05, sport, "RCVD_SPORT_DATA_k6", (Function<Object, Object>) v -> {
                    K6_Sport s = ((List<K6_Sport>) v).get(0);
                    return List.of(s.getStarTime(), s.getWalkSteps(), s.getDistance(), s.getCalories(), s.getDuration());
                }, List.of(10000L, 8000, 6000, 200, 1800)},
                {106, new byte[]{1, 0, 1, 0x1F, 7, 30, 1, 0}, "RCVD_ALARM_k6", (Function<Object, Object>) v -> {
                    K6_SendAlarmInfoStruct a = ((List<K6_SendAlarmInfoStruct>) v).get(0);
                    // The cast to int lets the repeat compare equal to the Integer 0x1F in the
                    // expected list.
                    return List.of((int) a.getWeek_repeat(), a.getHour(), a.getMin(), a.getSwitchState());
                }, List.of(0x1F, 7, 30, 1)},
                {130, new byte[]{7, 4, 0x58, 2, 0, 0, (byte) 0xDC, 5, 0, 0}, "RCVD_APP_SPORT", (Function<Object, Object>) v -> {
                    K6_SEND_APP_SPORT_STRUCT s = (K6_SEND_APP_SPORT_STRUCT) v;
                    return List.of(s.getType(), s.getStatus(), s.getTime(), s.getDistance());
                }, List.of(7, 4, 600, 1500)},
                {0x0C, new byte[]{2, 0, 2, 3, 1, 0, 50, 0x0F, 1, 0, 2}, "RCVD_DEVICE_SYNC_k6", (Function<Object, Object>) v -> v, 2},
        };
        // In the sync row, record 3 carries 50 and record 0x0F carries 2. battery and call gather
        // across the whole loop, so they also hold those values next to the battery row's 85.
        List<Object> battery = new ArrayList<>();
        List<Object> call = new ArrayList<>();
        proxy.getK6AnalysiDevManager().addBleDataResultListner("RCVD_battery_k6", (Integer v) -> battery.add(v));
        proxy.getK6AnalysiDevManager().addBleDataResultListner("RCVD_dealPhoneControl_k6", (Integer v) -> call.add(v));
        for (Object[] row : rows) {
            Object[] got = new Object[1];
            String name = (String) row[2];
            // The battery row reads from the battery list, because a listener for that name is
            // already registered above.
            if (!name.equals("RCVD_battery_k6")) {
                proxy.getK6AnalysiDevManager().addBleDataResultListner(name, v -> {
                    got[0] = v;
                    return false;
                });
            }
            // Clearing the log first means proxyGot can only match this row's packet.
            ShadowLog.clear();
            watch.send((int) row[0], (byte[]) row[1]);
            // Idling runs the parse and the listener calls before the row's value is read.
            idle();
            Object value = name.equals("RCVD_battery_k6") ? battery.get(0) : got[0];
            assertEquals(name, row[4], ((Function<Object, Object>) row[3]).apply(value));
            // Besides the listener, the proxy must have logged the value under the same name.
            assertTrue(name, proxyGot(name));
        }
        // The sync packet's two records reached their own listeners.
        assertEquals(List.of(85, 50), battery);
        assertEquals(List.of(2), call);
        // A blood pressure packet is parsed and passed on once.
        List<Object> pressure = new ArrayList<>();
        proxy.getK6AnalysiDevManager().addBleDataResultListner("RCVD_DATA_TYPE_REAL_BP", pressure::add);
        ShadowLog.clear();
        watch.send(18, new byte[]{1, 0, 1, 0x10, 0x27, 0, 0, 120, 80, 0, 0});
        idle();
        assertEquals(1, pressure.size());
        // Exactly one proxy log line shows the value was passed on once and not repeated.
        assertEquals(1, ShadowLog.getLogsForTag("BleProxy").stream().filter(l -> l.msg.startsWith("RCVD_DATA_TYPE_REAL_BP = ")).count());
        proxy.disConnect();
    }

    @Test
    public void eachSendReachesTheWatchAndItsAckTheListener() {
        BleProxy proxy = proxy();
        // The send helper is taken before connecting and is still used after the disconnect at the
        // end.
        IK6SendDataManager send = proxy.getSendHelper();
        proxy.connectDev("C0:00:00:00:00:03");
        SSeriesWatch watch = SSeriesWatch.get("C0:00:00:00:00:03");
        ArrayList<K6_SendAlarmInfoStruct> alarms = new ArrayList<>(List.of(new K6_SendAlarmInfoStruct(0x7f, 7, 30, 1, "")));
        ArrayList<K6_NoDisturb> noDisturb = new ArrayList<>(List.of(new K6_NoDisturb(22, 0, 7, 0)));
        ArrayList<K6_SendWeatherStruct.K6WeatherInfoItem> weather = new ArrayList<>(List.of(new K6_SendWeatherStruct.K6WeatherInfoItem(1, -5, 2, 532)));
        // Each row gives the send result name (null where no listener is checked), the send, and
        // the command id and payload the watch must receive. Fields are little-endian: SEND_TIME's
        // 86400000 ms goes out as 86400 = 0x015180 in four bytes, the -3600000 offset as the two
        // bytes 0xFFC4 = -60, and (byte) 300 wraps to 44.
        Object[][] rows = {
                {"SEND_USER_INFO_k6", (Runnable) () -> send.sendUserInfo(new K6_SendUserInfo(10000, 1, 30, 175, 70, 0)),
                        102, new byte[]{0x10, 0x27, 0, 0, 1, 30, (byte) 175, 70, 0}},
                {"SEND_TIME_k6", (Runnable) () -> send.sendTime(new K6_CESyncTime(86400_000L, -3600_000, (byte) 300)),
                        104, new byte[]{(byte) 0x80, 0x51, 1, 0, (byte) 0xC4, (byte) 0xFF, 44}},
                {"SEND_ALARM_k6", (Runnable) () -> send.sendAlarmInfo(alarms), 106, new byte[]{1, 0, 1, 0x7f, 7, 30, 1, 0}},
                {"SEND_DEV_GOAL_k6", (Runnable) () -> send.sendGoal(new K6_SendGoal(8000, 6000, 30, 480, 120)),
                        111, new byte[]{0x40, 0x1F, 0, 0, 0x70, 0x17, 0, 0, 30, 0, 0, 0, (byte) 0xE0, 1, 0, 0, 120, 0, 0, 0}},
                {"SEND_DEV_UNITSET_k6", (Runnable) () -> send.sendUnitSetting(new K6_UnitSettingStruct(1, 1, 0)), 121, new byte[]{1, 1, 0, 0, 0, 0, 0, 0}},
                {"SEND_DATA_TYPE_HAND_RISE_SWITCH", (Runnable) () -> send.sendK6_DATA_TYPE_HAND_RISE_SWITCH(new K6_DATA_TYPE_HAND_RISE_SWITCH(1, 8, 0, 22, 30)),
                        127, new byte[]{1, 8, 0, 22, 30}},
                {"SEND_SET_PHOTO_SWITCH_k6", (Runnable) () -> send.sendPhotoSwitch(true), 116, new byte[]{1}},
                {"SEND_SITTING_REMIND_k6", (Runnable) () -> send.sendSittingRemind(new K6_SittingRemind(1, 0, 0x7f, 9, 0, 18, 30)),
                        114, new byte[]{1, 0, 0x7f, 9, 0, 18, 30}},
                {"SEND_K6_DATA_TYPE_DRINK_ALARM", (Runnable) () -> send.sendK6_DATA_TYPE_DRINK_ALARM(new K6_DATA_TYPE_DRINK_ALARM(1, 8, 0, 20, 0, 2)),
                        126, new byte[]{1, 8, 0, 20, 0, 2}},
                {"SEND_FORGET_DISTURB_k6", (Runnable) () -> send.sendNoDisturb(noDisturb, 1), 115, new byte[]{1, 1, 22, 0, 7, 0}},
                {"SEND_K6_DATA_TYPE_HEART_AUTO_SWITCH", (Runnable) () -> send.sendK6_DATA_TYPE_HEART_AUTO_SWITCH(new K6_DATA_TYPE_HEART_AUTO_SWITCH(1)), 128, new byte[]{1}},
                {null, (Runnable) send::sendLanguageSetting, 0x7A, new byte[]{2}},
                {"SEND_APP_SPORT_STRUCT", (Runnable) () -> send.sendAppSport(new K6_SEND_APP_SPORT_STRUCT(7, 1, 600, 1500)),
                        130, new byte[]{7, 1, 0x58, 2, 0, 0, (byte) 0xDC, 5, 0, 0}},
                {"SEND_DATA_TYPE_FIND_PHONE", (Runnable) () -> send.sendK6_SEND_DATA_TYPE_FIND_PHONE(new K6_DATA_TYPE_FIND_PHONE_OR_DEVICE(1)), 11, new byte[]{1}},
                {"SEND_MESSAGE_NOTICE_k6", (Runnable) () -> send.sendMessage_notice(86400_000L, "Hi", "yo", (byte) 3),
                        107, new byte[]{3, (byte) 0x80, 0x51, 1, 0, 2, 0, 'H', 'i', 'y', 'o'}},
                {"SEND_RESTART_SET_k6", (Runnable) send::sendDeviceRestart, 118, new byte[0]},
                {null, (Runnable) send::sendCall, 0x0F, new byte[]{2}},
                {"SEND_WEATHER_STRUCT_k6", (Runnable) () -> send.sendWeatherInfo(new K6_SendWeatherStruct(86400, weather)),
                        105, new byte[]{(byte) 0x80, 0x51, 1, 0, 1, 1, (byte) 0xFB, (byte) 0xFF, 2, 0x14, 2}},
        };
        // The language row depends on the default locale. Spanish is set here so its payload is 2,
        // and the finally block restores the previous locale even if an assertion fails.
        Locale locale = Locale.getDefault();
        Locale.setDefault(new Locale("es"));
        try {
            // The notice row's payload has the layout AncsServiceTest's notices helper reads: type
            // 3, 86400 from 86400000 ms in four bytes, title length 2 in two bytes, then "Hi" and
            // "yo". sendCall's 0x0F with 2 is the hang-up that helper prints as "end 2".
            for (Object[] row : rows) {
                List<Integer> results = new ArrayList<>();
                if (row[0] != null) {
                    send.addSendDataResultListner((String) row[0], results::add);
                }
                ((Runnable) row[1]).run();
                idle();
                List<PacketBuffer> received = watch.getReceived();
                // Only the newest packet is compared; the size check after the loop is what ties
                // exactly one packet to each row.
                PacketBuffer last = received.get(received.size() - 1);
                assertEquals(row[2], last.getCmdId());
                assertArrayEquals(String.valueOf(row[2]), (byte[]) row[3], last.getData());
                if (row[0] != null) {
                    // An acknowledged send reports one result, and it is 1.
                    assertEquals((String) row[0], List.of(1), results);
                }
            }
        } finally {
            Locale.setDefault(locale);
        }
        // Without a link nothing is written and the listener hears 0.
        proxy.disConnect();
        List<Integer> results = new ArrayList<>();
        send.addSendDataResultListner("SEND_SET_PHOTO_SWITCH_k6", results::add);
        send.sendPhotoSwitch(false);
        idle();
        assertEquals(List.of(0), results);
        // The count shows one packet per row and nothing written after the disconnect.
        assertEquals(rows.length, watch.getReceived().size());
    }
}
