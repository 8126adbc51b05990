/*
 * Tests the rules BaseDataHandler's receivers share, using handlers built directly on the
 * factory's BleProxy with no watch connected. handleReceived returns false for a null packet, null
 * or empty data, another command id, or a handler without a proxy. A null result from parse gets a
 * second try through decode before the handler gives up. A callback set with setResultCallback
 * receives the value instead of onData, while the proxy is still told of it. Payloads shorter than
 * their layout return false without a callback, and entities read from bytes serialize back to the
 * same bytes.
 */
package ce.com.cenewbluesdk.proxy.handler;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import ce.com.cenewbluesdk.entity.k6.K6_DATA_TYPE_DRINK_ALARM;
import ce.com.cenewbluesdk.entity.k6.K6_DATA_TYPE_HAND_RISE_SWITCH;
import ce.com.cenewbluesdk.entity.k6.K6_DATA_TYPE_HEART_AUTO_SWITCH;
import ce.com.cenewbluesdk.entity.k6.K6_HeartStruct;
import ce.com.cenewbluesdk.entity.k6.K6_NoDisturb;
import ce.com.cenewbluesdk.entity.k6.K6_SEND_APP_SPORT_STRUCT;
import ce.com.cenewbluesdk.entity.k6.K6_SendAlarmInfoStruct;
import ce.com.cenewbluesdk.entity.k6.K6_SittingRemind;
import ce.com.cenewbluesdk.entity.k6.K6_UnitSettingStruct;
import ce.com.cenewbluesdk.packet.PacketBuffer;
import ce.com.cenewbluesdk.proxy.BleFactory;
import ce.com.cenewbluesdk.proxy.BleProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The rules the handlers rest on: what handleReceived refuses, its second try through decode, a
 * callback in place of onData, short payloads, and the entity layouts that go both ways.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseDataHandlerTest {

    private static BleProxy proxy() {
        return BleFactory.getInstance(RuntimeEnvironment.getApplication()).getK6Proxy();
    }

    private static boolean logged(String tag, String msg) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.equals(msg));
    }

    @Test
    public void handleReceivedRefusesBeforeParsing() {
        BatteryReceiver battery = new BatteryReceiver(proxy());
        assertFalse(battery.handleReceived(null));
        // Command 3 with null data is refused before the payload is read.
        assertFalse(battery.handleReceived(new PacketBuffer(3, null)));
        assertFalse(battery.handleReceived(new PacketBuffer(3, new byte[0])));
        // Command id 4 is not the battery handler's, so even a valid payload is refused.
        assertFalse(battery.handleReceived(new PacketBuffer(4, new byte[]{1})));
        // Without a proxy, even a well-formed battery packet is refused.
        assertFalse(new BatteryReceiver(null).handleReceived(new PacketBuffer(3, new byte[]{1})));
        assertTrue(battery.handleReceived(new PacketBuffer(3, new byte[]{1})));
    }

    @Test
    public void nullFromParseGetsASecondTryThroughDecode() {
        List<List<K6_HeartStruct>> got = new ArrayList<>();
        DailyHeartReceiver daily = new DailyHeartReceiver(proxy());
        daily.setResultCallback(got::add);
        // One heart record with time 0x2710 and value 72, delivered through the callback.
        assertTrue(daily.handleReceived(new PacketBuffer(8, new byte[]{1, 0, 1, 0x10, 0x27, 0, 0, 72})));
        assertEquals(72, got.get(0).get(0).getHeartNums());
        // Decode finds nothing after the header, and the base decode gives nothing at all.
        assertFalse(daily.handleReceived(new PacketBuffer(8, new byte[]{0, 0, 0})));
        assertFalse(new GpsHistoryReceiver(proxy()).handleReceived(new PacketBuffer(0x49, new byte[]{1, 0, 1, 5})));
        // Only the first packet produced a result, so neither refused packet called back.
        assertEquals(1, got.size());
    }

    @Test
    public void callbackReplacesOnDataAndTheProxyStillGetsTheValue() {
        BatteryReceiver battery = new BatteryReceiver(proxy());
        ShadowLog.clear();
        // With no callback set, the value goes to onData, which logs it under Logger3.
        battery.handleReceived(new PacketBuffer(3, new byte[]{42}));
        assertTrue(logged("Logger3", "42"));
        List<Integer> got = new ArrayList<>();
        battery.setResultCallback(got::add);
        // (byte) 200 is stored as -56 but comes back as 200, so the battery byte is read unsigned.
        battery.handleReceived(new PacketBuffer(3, new byte[]{(byte) 200}));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(200), got);
        assertFalse(logged("Logger3", "200"));
        // The proxy still logs the value with arg 0, so the callback replaces only onData.
        assertTrue(logged("BleProxy", "RCVD_battery_k6 = 200, arg 0"));
    }

    @Test
    public void shortPayloadsAreCaughtAndReachNoListener() {
        BleProxy proxy = proxy();
        // The sync handler hands its records on through a registry built on the same proxy.
        DataHandlerRegistry registry = new DataHandlerRegistry(proxy);
        // Each payload stops short of its layout or claims more than follows. The blood pressure
        // packet announces two records but carries one, the alarm gives a name length of 4 with
        // one byte left, and the sync record gives a length of 5 with one byte left.
        Object[][] rows = {
                {new DevInfoReceiver(proxy), 0x02, new byte[]{1, 2, 3}},
                {new UnitSettingHandler(proxy), 121, new byte[]{1, 1}},
                {new DrinkAlarmReceiver(proxy), 0x7E, new byte[]{1, 8}},
                {new SportHeartReceiver(proxy), 0x11, new byte[]{1, 0}},
                {new BloodPressureDataReceiver(proxy), 18, new byte[]{2, 0, 2, 0, 0, 0, 0, 120, 80, 70, 0}},
                {new SleepDataHandler(proxy), 0x06, new byte[]{2, 0, 2, 0x10, 0x27, 0, 0, 2}},
                {new SportDataHandler(proxy), 0x05, new byte[]{1, 0, 1, 0x10, 0x27, 0, 0}},
                {new AlarmInfoHandler(proxy), 106, new byte[]{1, 0, 1, 0x7f, 7, 30, 1, 4, 'a'}},
                {new WatchFaceSetReceiver(proxy), 0x7C, new byte[]{1, 2}},
                {new DeviceSyncHandler(proxy, registry), 0x0C, new byte[]{1, 0, 1, 3, 5, 0, 1}},
        };
        for (Object[] row : rows) {
            BaseDataHandler handler = (BaseDataHandler) row[0];
            List<Object> got = new ArrayList<>();
            handler.setResultCallback(got::add);
            // A short payload must give false rather than throw, and the callback must stay empty.
            assertFalse(handler.getClass().getSimpleName(), handler.handleReceived(new PacketBuffer((int) row[1], (byte[]) row[2])));
            assertTrue(handler.getClass().getSimpleName(), got.isEmpty());
        }
    }

    @Test
    public void layoutsThatGoBothWaysReadBackToTheSameBytes() {
        // Each row passes bytes through an entity and back out with getBytes, and the result must
        // equal the input.
        Object[][] rows = {
                {new byte[]{1, 8, 30, 20, 45, 2}, (Function<byte[], byte[]>) b -> new K6_DATA_TYPE_DRINK_ALARM(b).getBytes()},
                {new byte[]{1, 7, 15, 23, 59}, (Function<byte[], byte[]>) b -> new K6_DATA_TYPE_HAND_RISE_SWITCH(b).getBytes()},
                {new byte[]{1}, (Function<byte[], byte[]>) b -> new K6_DATA_TYPE_HEART_AUTO_SWITCH(b).getBytes()},
                {new byte[]{1, 1, 0x7f, 9, 10, 18, 20}, (Function<byte[], byte[]>) b -> new K6_SittingRemind(b).getBytes()},
                {new byte[]{1, 0, 1, 0, 0, 0, 0, 0}, (Function<byte[], byte[]>) b -> new K6_UnitSettingStruct(b).getBytes()},
                {new byte[]{7, 4, 0x10, 0x0E, 0, 0, 0x20, 0x4E, 0, 0}, (Function<byte[], byte[]>) b -> new K6_SEND_APP_SPORT_STRUCT(b).getBytes()},
                {new byte[]{22, 15, 7, 45}, (Function<byte[], byte[]>) b -> new K6_NoDisturb(b).getBytes()},
                {new byte[]{0x41, 6, 5, 0, 2, 'o', 'k'}, (Function<byte[], byte[]>) b -> {
                    // The alarm is read through AlarmInfoHandler.parse. The record is first
                    // prefixed with the same one-record header 1, 0, 1 the packets here use
                    // (payload[1] stays 0), and getBytes must return just the record, including
                    // its name length 2 and "ok".
                    byte[] payload = new byte[b.length + 3];
                    payload[0] = 1;
                    payload[2] = 1;
                    System.arraycopy(b, 0, payload, 3, b.length);
                    K6_SendAlarmInfoStruct alarm = new AlarmInfoHandler(proxy()).parse(payload).get(0);
                    return alarm.getBytes();
                }},
        };
        for (Object[] row : rows) {
            byte[] bytes = (byte[]) row[0];
            assertArrayEquals(bytes, ((Function<byte[], byte[]>) row[1]).apply(bytes));
        }
        // The getters read the fields in the constructor's order.
        K6_DATA_TYPE_DRINK_ALARM drink = new K6_DATA_TYPE_DRINK_ALARM(new byte[]{1, 8, 30, 20, 45, 2});
        assertEquals(List.of(1, 8, 30, 20, 45, 2), List.of(drink.getOnoff(), drink.getStart_hour(), drink.getStart_min(),
                drink.getEnd_hour(), drink.getEnd_min(), drink.getInterval()));
        K6_SittingRemind sit = new K6_SittingRemind(new byte[]{1, 1, 0x7f, 9, 10, 18, 20});
        assertEquals(List.of(1, 1, 0x7f, 9, 10, 18, 20), List.of(sit.getSwitch_flag(), sit.getNoon_onoff(), sit.getRepeat(),
                sit.getStart_time_hour(), sit.getStart_time_min(), sit.getEnd_time_hour(), sit.getEnd_time_min()));
        K6_DATA_TYPE_HAND_RISE_SWITCH rise = new K6_DATA_TYPE_HAND_RISE_SWITCH(new byte[]{1, 7, 15, 23, 59});
        assertEquals(List.of(1, 7, 15, 23, 59), List.of(rise.getOnoff(), rise.getStart_hour(), rise.getStart_min(),
                rise.getEnd_hour(), rise.getEnd_min()));
    }
}
