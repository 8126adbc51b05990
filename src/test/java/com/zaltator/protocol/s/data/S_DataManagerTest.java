package com.zaltator.protocol.s.data;

import static com.zaltator.protocol.s.data.SWatch.at;
import static com.zaltator.protocol.s.data.SWatch.le;
import static com.zaltator.protocol.s.data.SWatch.list;
import static com.zaltator.protocol.s.data.SWatch.settle;
import static com.zaltator.protocol.s.data.SWatch.sport;
import static com.zaltator.protocol.s.data.SWatch.timed;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import ce.com.cenewbluesdk.device.SSeriesWatch;
import ce.com.cenewbluesdk.packet.PacketBuffer;

import com.zaltator.protocol.s.S_Tools;
import com.zaltator.protocol.s.datamodel.HeartDeatils;
import com.zaltator.protocol.s.datamodel.SleepDetails;
import com.zaltator.protocol.s.datamodel.SportTotal;
import com.zaltator.protocol.s.setting.AlarmSetting;
import com.zaltator.protocol.s.setting.ReceiveSettingData;

import googlefit.GoogleFit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePalApplication;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = LitePalApplication.class)
public class S_DataManagerTest {

    private final Application context = RuntimeEnvironment.getApplication();
    private final S_DataManager dm = S_DataManager.getInstance();
    private final List<Object> events = new ArrayList<>();
    private SSeriesWatch watch;

    @Before
    public void setUp() throws Exception {
        watch = SWatch.start(context);
        dm.setOnDataChanageInterface(events::add);
        dm.setOnBack(new S_DataManager.onBack() {
            @Override
            public void onSuccess() {
                events.add("ok");
            }

            @Override
            public void onFaile() {
                events.add("failed");
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        S_Tools.startTime = 0;
        SWatch.stop();
    }

    private void send(int cmd, byte[] payload) throws Exception {
        watch.send(cmd, payload);
        settle();
    }

    private String today(int day) {
        return S_Tools.getDateTime(at(day, 0, 0) * 1000);
    }

    private static String settings(ReceiveSettingData data, String... names) throws Exception {
        StringBuilder text = new StringBuilder();
        for (String name : names) {
            text.append(name).append('=').append(ReceiveSettingData.class.getField(name).get(data)).append(' ');
        }
        return text.toString().trim();
    }

    @Test
    public void watchDataIsStoredAndReadBack() throws Exception {
        S_Tools.startTime = at(0, 8, 0);
        send(0x05, list(sport(at(0, 7, 0), 5000), sport(at(0, 9, 0), 500), sport(at(0, 10, 0), 900)));
        assertEquals(900, ((SportTotal) events.get(0)).getWalkSteps());
        assertEquals(900, dm.getSportTotal().getWalkSteps());
        send(0x08, list(timed(at(0, 9, 0), 70), timed(at(0, 10, 0), 80)));
        assertEquals(80, dm.lastHeart());
        send(0x11, list(timed(at(0, 11, 0), 120), timed(at(0, 11, 1), 130), timed(at(0, 12, 0), 90)));
        assertArrayEquals(new int[]{120, 130}, dm.getSportHeart(at(0, 11, 0) * 1000, at(0, 11, 59) * 1000));
        // Sessions of 200 s and 600 s: only the one over five minutes is kept
        send(0x0A, list(le(1, 1, 4, at(0, 9, 0), 4, at(0, 9, 4), 2, 200, 8, 0, 1, 0),
                le(1, 2, 4, at(0, 10, 0), 4, at(0, 10, 10), 2, 600, 2, 50, 2, 800, 2, 900, 1, 110, 1, 150, 1, 0)));
        assertEquals(600, dm.getExerciseTotalTime(today(0)));
        assertEquals(1, dm.getListSportStruct(today(0)).structList.size());

        send(106, le(1, 2, 1, 0, 1, 2, 1, 0x1f, 1, 7, 1, 30, 1, 1, 1, 0, 1, 0x60, 1, 9, 1, 0, 1, 0, 1, 0));
        List<AlarmSetting> alarms = dm.getAlarmList();
        assertEquals(5, alarms.size());
        assertEquals("31 7:30 1", alarms.get(0).week_repeat[0] + " " + alarms.get(0).hour + ":" + alarms.get(0).min + " " + alarms.get(0).switchState);
        assertEquals("96 9:0 0", alarms.get(1).week_repeat[0] + " " + alarms.get(1).hour + ":" + alarms.get(1).min + " " + alarms.get(1).switchState);
        assertTrue(alarms.get(2).isRemoved());

        Object[][] table = {
                {128, new byte[]{0}, "heartDetectionSwitch=0"},
                {127, new byte[]{0, 7, 30, 22, 15}, "raiseWakeSwitch=0 raiseWakeStartHour=7 raiseWakeStartMinues=30 raiseWakeEndHour=22 raiseWakeEndMinues=15"},
                {126, new byte[]{1, 9, 5, 21, 30, 3}, "drinkSwitch=1 drinkStartHour=9 drinkStartMinues=5 drinkEndHour=21 drinkEndMinues=30 drinkInterval=3"},
                {121, new byte[]{1, 1, 0, 0, 0, 0, 0, 0}, "weightUnit=1 distanceUnit=1 TUnit=0 metricSystem=2"},
                {114, new byte[]{1, 1, 0x3e, 9, 10, 18, 20}, "sedentarySwitch=1 sedentaryAaronLi=1 sedentaryRepeat=62 sedentaryStartHour=9 sedentaryStartMinues=10 sedentaryEndHour=18 sedentaryEndMinues=20"},
                {125, new byte[]{1}, "targetWarn=1"},
                {115, new byte[]{1, 1, 23, 10, 6, 30}, "notDisturbSwitch=1 notDisturbStartHour=23 notDisturbStartMinues=10 notDisturbEndHour=6 notDisturbEndMinues=30"},
        };
        for (Object[] row : table) {
            send((Integer) row[0], (byte[]) row[1]);
            String expected = (String) row[2];
            assertEquals(expected, settings(dm.getRecSettingData(), expected.replaceAll("=\\d+", "").split(" ")));
        }
        assertTrue(dm.isImperial());
    }

    @Test
    public void queriesGiveTheScreensFigures() throws Exception {
        // The night runs from 20:00 the day before to 20:00: records at 19:59 and 20:00 are outside
        send(0x06, list(timed(at(-1, 19, 59), 1), timed(at(-1, 23, 0), 2), timed(at(0, 2, 0), 4),
                timed(at(0, 3, 0), 1), timed(at(0, 6, 0), 1), timed(at(0, 20, 0), 1)));
        assertEquals(360, dm.getSleepMinutes(today(0)));
        SleepDetails sleep = dm.getSleepDetails(today(0), true);
        assertEquals("23:0 6:0 10800 10800 3600 21600", sleep.startHour + ":" + sleep.startMinues + " " + sleep.endHour
                + ":" + sleep.endMinues + " " + sleep.deepSleepMinutes + " " + sleep.lightSleepMinutes + " "
                + sleep.wakeMinutes + " " + sleep.totalSleepMinutes);
        // One entry a minute from 20:00 to noon: none, deep, awake, light, none
        int[][] spans = {{0, 0}, {180, 1}, {360, 3}, {420, 2}, {600, 0}};
        for (int[] span : spans) {
            assertEquals(span[1], (int) sleep.sleepStatusArray.get(span[0]));
        }
        assertEquals(960, sleep.sleepStatusArray.size());
        assertEquals(0, dm.getSleepDetails(today(0), false).sleepStatusArray.size());

        // Heart rate slots from 20:00 the day before: 21:35 is slot 9, 08:15 slot 73; noon ends it
        send(0x08, list(timed(at(-1, 19, 55), 70), timed(at(-1, 21, 35), 71), timed(at(0, 8, 15), 60),
                timed(at(0, 12, 0), 80), timed(at(0, 12, 40), 100)));
        int[] values = dm.getHeartRateValues(today(0));
        assertEquals(96, values.length);
        assertEquals(71 + 60, Arrays.stream(values).sum());
        assertEquals("71 60", values[9] + " " + values[73]);
        HeartDeatils heart = dm.getHeartDeatils(today(0));
        assertEquals("60 100 80 60 100", heart.lowestHeart + " " + heart.highestHeart + " " + heart.averHeart + " "
                + heart.allHeartData[49] + " " + heart.allHeartData[76]);
        assertNull(dm.getHeartDeatils(today(-2)));
        assertEquals(100, dm.lastHeart());

        // Running totals split into hours: 9 h 1000 then 1500, 11 h 2600, 13 h 3000
        send(0x05, list(sport(at(-1, 18, 0), 7000), sport(at(0, 9, 10), 1000), sport(at(0, 9, 40), 1500),
                sport(at(0, 11, 20), 2600), sport(at(0, 13, 5), 3000)));
        assertEquals(Arrays.asList(7000, 3000), weekSteps(today(-1), today(0)));
        assertNull(dm.getListSportStruct(today(0)));
        dm.getSportDetails();
        int[] hours = dm.getHourStepsArray(today(0)).hourStepsArray;
        assertEquals(Arrays.toString(hours), "1500 0 1100 0 400", hours[9] + " " + hours[10] + " " + hours[11] + " " + hours[12] + " " + hours[13]);
    }

    private List<Integer> weekSteps(String... days) {
        List<Integer> steps = new ArrayList<>();
        for (SportTotal total : dm.queryWeekSportTotal(new ArrayList<>(Arrays.asList(days)))) {
            steps.add(total == null ? null : total.getWalkSteps());
        }
        return steps;
    }
}
