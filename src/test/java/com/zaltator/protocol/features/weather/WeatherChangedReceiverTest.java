/*
 * Drives weather delivery end to end. store() writes a WeatherData forecast under the preference
 * key the weather code reads, and broadcast() sends the weather-changed intent and waits on
 * SWatch.settle. For the S watch, sent() turns the last four command-105 packets into text, and
 * expected() builds the same text from the stored rows. For the Z watch, the tests answer its
 * frames and read back the settings it was given. setUp starts the S watch and tearDown
 * disconnects both watches.
 */
package com.zaltator.protocol.features.weather;

import static com.zaltator.protocol.s.data.SWatch.at;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;

import ce.com.cenewbluesdk.device.SSeriesWatch;
import ce.com.cenewbluesdk.packet.PacketBuffer;

import com.zaltator.protocol.UserDefaults;
import com.zaltator.protocol.core.BHCommands;
import com.zaltator.protocol.core.BHDataManager;
import com.zaltator.protocol.core.ConnectedZWatch;
import com.zaltator.protocol.core.ZWatch;
import com.zaltator.protocol.s.S_Tools;
import com.zaltator.protocol.s.data.SWatch;
import com.zaltator.protocol.s.data.S_DataManager;
import com.zaltator.protocol.util.TimeUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WeatherChangedReceiverTest {

    private final Application context = RuntimeEnvironment.getApplication();
    private final S_DataManager dm = S_DataManager.getInstance();
    private SSeriesWatch watch;

    @Before
    public void setUp() throws Exception {
        // start shifts the default zone so the local time is about 13:30; the forecast starts
        // built with at() are early, late or stale relative to that.
        watch = SWatch.start(context);
    }

    @After
    public void tearDown() throws Exception {
        ConnectedZWatch.disconnect(context);
        SWatch.stop();
    }

    /** Rows: [0] weather id, [1] temperature (-60 at 4 h and 60 at 7 h), humidity, uv, wind, direction. */
    private void store(long hourlyTs, boolean withDaily) {
        WeatherData data = new WeatherData();
        data.hourly_ts = hourlyTs;
        data.hourly = new int[24][];
        for (int i = 0; i < 24; i++) {
            // Row 4 is {501, -60, 0, 44, 3, 10, 90}: id 800 every third hour and 501 otherwise,
            // temperature hour - 5 except the out-of-range -60 and 60, humidity 40 + hour.
            data.hourly[i] = new int[]{i % 3 == 0 ? 800 : 501, i == 4 ? -60 : i == 7 ? 60 : i - 5, 0, 40 + i, 3, 10, 90};
        }
        // withDaily false stores no daily rows, which is enough to stop the weather in
        // staleOrIncompleteForecastsSendNoWeather.
        data.daily = withDaily ? new int[][]{{800, 20, 0, 50, 4, 12, 180}, {501, -3, 0, 60, 1, 5, 270}} : null;
        UserDefaults.putBean(context, "SHP_KEY_NEW_DEVICE_WEATHER", data);
    }

    private void broadcast() throws Exception {
        // setPackage keeps delivery to this app's receivers; settle then runs the queued broadcast
        // and waits until the manager's pool has finished sending.
        context.sendBroadcast(new Intent("com.zaltator.protocol.features.weather.ACTION_WEATHER_CHANGED").setPackage(context.getPackageName()));
        SWatch.settle();
    }

    /** The four weather packets as the slots of rows (slot - hour0) of the forecast stored by store(). */
    private static String expected(long utc, int hour0) {
        StringBuilder text = new StringBuilder();
        for (int list = 0; list < 4; list++) {
            text.append(utc).append(':');
            for (int slot = list * 6; slot < list * 6 + 6; slot += 2) {
                // Slot s is the hour of the day and takes forecast row (s - hour0) mod 24: with
                // hour0 = 9, slot 9 takes row 0 and slot 0 takes row 15.
                int row1 = (slot - hour0 + 24) % 24;
                int row2 = (slot + 1 - hour0 + 24) % 24;
                // 256 times the list number is added to the second entry of each pair, which
                // sent() reads back as part of its 16-bit field; in list 2 a value v reads as v +
                // 512.
                text.append(item(row1)).append(',').append(item(row2) + 256 * list).append(' ');
            }
        }
        return text.toString();
    }

    /** weather * 10000 + clamped temperature, as the watch gets a row. */
    private static int item(int row) {
        // Both out-of-range temperatures, -60 at row 4 and 60 at row 7, are expected as 100.
        int temp = row == 4 || row == 7 ? 100 : row - 5;
        return BHWeatherHelper.convertSWeatherId(row % 3 == 0 ? 800 : 501) * 10000 + temp;
    }

    /** The last four packets the S watch got, in the form of expected(). */
    private String sent() {
        List<PacketBuffer> received = watch.getReceived();
        StringBuilder text = new StringBuilder();
        // Math.max keeps subList in range when fewer than four packets arrived.
        for (PacketBuffer packet : received.subList(Math.max(0, received.size() - 4), received.size())) {
            assertEquals(105, packet.getCmdId());
            // Each packet holds a little-endian start time as an int, a count byte, then count
            // pairs of (weather byte, 16-bit value), with bytes read signed.
            ByteBuffer data = ByteBuffer.wrap(packet.getData()).order(ByteOrder.LITTLE_ENDIAN);
            text.append(data.getInt()).append(':');
            for (int n = data.get(); n > 0; n--) {
                int w1 = data.get() * 10000 + data.getShort();
                text.append(w1).append(',').append(data.get() * 10000 + data.getShort()).append(' ');
            }
        }
        return text.toString();
    }

    @Test
    public void broadcastSendsTheForecastToTheSWatch() throws Exception {
        // Identifier 1, with is_S_OR_Z copied from the manager, selects the S watch path for the
        // broadcast.
        dm.updateIdentifier(1);
        S_Tools.is_S_OR_Z = dm.isS_OR_Z();
        store(at(0, 9, 0), true);
        broadcast();
        // One broadcast gives exactly four packets of six hourly slots each.
        assertEquals(4, watch.getReceived().size());
        assertEquals(expected(at(0, 9, 0), 9), sent());
        // A missing hour: the S watch gets no hours
        WeatherData data = (WeatherData) UserDefaults.getBean(context, "SHP_KEY_NEW_DEVICE_WEATHER");
        data.hourly[10] = null;
        UserDefaults.putBean(context, "SHP_KEY_NEW_DEVICE_WEATHER", data);
        broadcast();
        dm.getSendWeather();
        dm.getSendTestWeather();
        // 4 packets from the first broadcast plus 4 empty ones from the second; with the hour
        // missing, getSendWeather and getSendTestWeather add none.
        assertEquals(8, watch.getReceived().size());
        assertEquals("0:0:0:0:", sent());
    }

    @Test
    public void broadcastSendsTheForecastToTheZWatch() throws Exception {
        // With a Z watch connected the broadcast goes out as Z settings, and answer() replies to
        // its frames so the writes can go on.
        ZWatch z = ConnectedZWatch.connect(context);
        store(at(0, 9, 0), true);
        broadcast();
        // The time read, one packet of full weather, ten of the 152-byte 24-hour forecast
        ConnectedZWatch.answer(z, 14);
        // Frame index 2 is the read of the device time, made before the weather is written.
        assertArrayEquals(new byte[]{BHCommands.CMD_SETTINGS_READ, BHCommands.EXT_DEVICE_TIME, 1, 0}, z.getFrames().get(2));
        byte[] day = z.getSetting(BHCommands.EXT_WEATHER_24HOUR);
        assertEquals(152, day.length);
        Weather24Hour forecast = new Weather24Hour(context);
        // The header holds the year as a little-endian short, then month, day and the start hour
        // 9, with the date taken from a fresh Weather24Hour.
        assertEquals(forecast.year + " " + forecast.month + " " + forecast.day + " 9 ", ByteBuffer.wrap(day).order(ByteOrder.LITTLE_ENDIAN).getShort()
                + " " + day[2] + " " + day[3] + " " + day[4] + " ");
        // Hour 4 (bytes 8 + 4 * 6): weather, clamped temperature, humidity, uv, wind, direction
        assertArrayEquals(new byte[]{(byte) BHWeatherHelper.convertWeatherId(501), 100, 44, 3, 10,
                (byte) BHWeatherHelper.convertWeatherDeg(90)}, Arrays.copyOfRange(day, 32, 38));
        // The full weather setting is a count byte of 2, then each daily row in order with the
        // same six fields as an hourly entry, leaving out the third stored value as the hourly
        // rows do.
        assertArrayEquals(new byte[]{2, (byte) BHWeatherHelper.convertWeatherId(800), 20, 50, 4, 12,
                (byte) BHWeatherHelper.convertWeatherDeg(180), (byte) BHWeatherHelper.convertWeatherId(501), -3, 60, 1, 5,
                (byte) BHWeatherHelper.convertWeatherDeg(270)}, z.getSetting(BHCommands.EXT_WEATHER_FULL));
    }

    @Test
    public void eachHourGoesToItsSlotAndTheTestWeatherIsPlain() throws Exception {
        // Starts up to 13:00 are today; later hours use the day before, since a start after the
        // local 13:30 sends nothing.
        for (int hour0 : new int[]{0, 1, 4, 6, 7, 9, 12, 13, 15, 18, 19, 21, 23}) {
            long ts = at(hour0 <= 13 ? 0 : -1, hour0, 0);
            store(ts, true);
            dm.getSendWeather();
            // Whatever the start hour, rows land in slots by hour of day, and getSendWeather and
            // writeS_Weather24Hour send the same four packets.
            assertEquals("hour " + hour0, expected(ts, hour0), sent());
            BHDataManager.getInstance().writeS_Weather24Hour();
            assertEquals("hour " + hour0, expected(ts, hour0), sent());
        }
        dm.getSendTestWeather();
        // The test weather sends the last stored rows unshifted, row n in slot n, stamped with
        // today's midnight in seconds.
        assertEquals(expected(TimeUtils.getTodayDayTime() / 1000, 0), sent());
    }
    @Test
    public void staleOrIncompleteForecastsSendNoWeather() throws Exception {
        ZWatch z = ConnectedZWatch.connect(context);
        String empty = "0:0:0:0:";
        String blank = "0:" + new String(new char[24]).replace("\0", "0,0 ");
        // Forecast start (null: none stored), daily rows, then what Weather24Hour sends both watches
        Object[][] table = {
                {at(-1, 12, 0), true, empty, 8},
                {at(0, 15, 35), true, empty, 8},
                {at(0, 9, 0), false, empty, 8},
                {null, true, blank + blank + blank + blank, 152},
        };
        // Z frames to answer so far: 2 before the writes, then each 24-hour write adds its length
        // over 16 rounded up, 1 frame for 8 bytes and 10 for 152.
        int frames = 2;
        for (Object[] row : table) {
            if (row[0] == null) {
                // Clearing the prefs file behind UserDefaults leaves no forecast at all.
                context.getSharedPreferences("ProtocolUserDefaults", 0).edit().clear().commit();
            } else {
                store((Long) row[0], (Boolean) row[1]);
            }
            int count = watch.getReceived().size();
            dm.getSendWeather();
            dm.getSendTestWeather();
            // A start on the day before, a start after the local 13:30, no daily rows and no
            // forecast each make getSendWeather and getSendTestWeather send nothing.
            assertEquals(count, watch.getReceived().size());
            BHDataManager.getInstance().writeS_Weather24Hour();
            // writeS_Weather24Hour still sends four packets: empty ones (start 0, count 0) in the
            // first three cases, and with nothing stored each has start 0 and 24 zero pairs.
            assertEquals(row[2], sent());
            BHDataManager.getInstance().writeWeatherFull();
            BHDataManager.getInstance().writeWeather24Hour();
            frames += ((Integer) row[3] + 15) / 16;
            ConnectedZWatch.answer(z, frames);
            // The Z watch gets an all-zero 24-hour setting, 8 bytes when a forecast is stored but
            // unusable and 152 when none is, and in none of the cases a full weather setting.
            assertArrayEquals(new byte[(Integer) row[3]], z.getSetting(BHCommands.EXT_WEATHER_24HOUR));
            assertNull(z.getSetting(BHCommands.EXT_WEATHER_FULL));
        }
    }
}
