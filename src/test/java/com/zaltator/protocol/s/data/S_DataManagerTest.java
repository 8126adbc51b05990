/*
 * Drives S_DataManager with packets from the S watch set up by SWatch and checks what it stores,
 * answers to queries, sends back or does on the phone. send() delivers a command and payload as
 * the watch would, and settle() waits until the manager's pool is done, so the assertions after it
 * see the results. Payloads are built with SWatch's list, sport, timed and le helpers at times
 * from at(), relative to the local time of about 13:30 that SWatch.start sets. tearDown zeroes
 * S_Tools.startTime and disconnects the watch.
 */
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
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Process;
import android.os.Vibrator;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.ralnovan.ancs.AncsAppPlatform;
import app.ralnovan.ancs.AncsService;

import ce.com.cenewbluesdk.device.SSeriesWatch;
import ce.com.cenewbluesdk.packet.PacketBuffer;

import com.cylatec.ctfit.R;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class S_DataManagerTest {

    private final Application context = RuntimeEnvironment.getApplication();
    /**
     * The singleton the app uses; SWatch.start connects it to the test watch's address.
     */
    private final S_DataManager dm = S_DataManager.getInstance();
    /**
     * Actions of the local broadcasts caught in watchRequestsActOnThePhone.
     */
    private final List<Object> events = new ArrayList<>();
    private SSeriesWatch watch;

    @Before
    public void setUp() throws Exception {
        watch = SWatch.start(context);
    }

    @After
    public void tearDown() throws Exception {
        // startTime is static and watchDataIsStoredAndReadBack sets it, so it is zeroed before the
        // next test.
        S_Tools.startTime = 0;
        SWatch.stop();
    }

    private void send(int cmd, byte[] payload) throws Exception {
        watch.send(cmd, payload);
        // Without settle the manager's pool could still be writing when the test reads back.
        settle();
    }

    private String today(int day) {
        // The day string the queries take, for the midnight that starts today plus day.
        return S_Tools.getDateTime(at(day, 0, 0) * 1000);
    }

    private static String settings(ReceiveSettingData data, String... names) throws Exception {
        StringBuilder text = new StringBuilder();
        for (String name : names) {
            // Reads each public field by reflection into "name=value ..." text, so a whole row can
            // be compared at once.
            text.append(name).append('=').append(ReceiveSettingData.class.getField(name).get(data)).append(' ');
        }
        return text.toString().trim();
    }

    @Test
    public void watchDataIsStoredAndReadBack() throws Exception {
        // In seconds, like the record times.
        S_Tools.startTime = at(0, 8, 0);
        // Sport records carry running totals, so the day's total is the latest one, 900 at 10:00.
        send(0x05, list(sport(at(0, 7, 0), 5000), sport(at(0, 9, 0), 500), sport(at(0, 10, 0), 900)));
        assertEquals(900, dm.getSportTotal().getWalkSteps());
        send(0x08, list(timed(at(0, 9, 0), 70), timed(at(0, 10, 0), 80)));
        // lastHeart is the latest reading, 80 at 10:00.
        assertEquals(80, dm.lastHeart());
        send(0x11, list(timed(at(0, 11, 0), 120), timed(at(0, 11, 1), 130), timed(at(0, 12, 0), 90)));
        // The range is in milliseconds and only readings inside it come back: 120 and 130, not 90
        // at noon.
        assertArrayEquals(new int[]{120, 130}, dm.getSportHeart(at(0, 11, 0) * 1000, at(0, 11, 59) * 1000));
        // Sessions of 200 s and 600 s: only the one over five minutes is kept
        send(0x0A, list(le(1, 1, 4, at(0, 9, 0), 4, at(0, 9, 4), 2, 200, 8, 0, 1, 0),
                le(1, 2, 4, at(0, 10, 0), 4, at(0, 10, 10), 2, 600, 2, 50, 2, 800, 2, 900, 1, 110, 1, 150, 1, 0)));
        assertEquals(600, dm.getExerciseTotalTime(today(0)));
        assertEquals(1, dm.getListSportStruct(today(0)).structList.size());

        // The two alarms in this report fill the first two of five slots; the other three are
        // marked removed.
        send(106, le(1, 2, 1, 0, 1, 2, 1, 0x1f, 1, 7, 1, 30, 1, 1, 1, 0, 1, 0x60, 1, 9, 1, 0, 1, 0, 1, 0));
        List<AlarmSetting> alarms = dm.getAlarmList();
        assertEquals(5, alarms.size());
        assertEquals("31 7:30 1", alarms.get(0).week_repeat[0] + " " + alarms.get(0).hour + ":" + alarms.get(0).min + " " + alarms.get(0).switchState);
        assertEquals("96 9:0 0", alarms.get(1).week_repeat[0] + " " + alarms.get(1).hour + ":" + alarms.get(1).min + " " + alarms.get(1).switchState);
        assertTrue(alarms.get(2).isRemoved());

        // Each row holds a setting command, the watch's report and the field values it should
        // leave in getRecSettingData.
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
            // Field names come from the expected text with its values stripped: "targetWarn=1"
            // gives "targetWarn".
            assertEquals(expected, settings(dm.getRecSettingData(), expected.replaceAll("=\\d+", "").split(" ")));
        }
        // The unit report {1, 1, 0, ...} left metricSystem at 2, which reads as imperial.
        assertTrue(dm.isImperial());
    }

    @Test
    public void queriesGiveTheScreensFigures() throws Exception {
        // The night runs from 20:00 the day before to 20:00: records at 19:59 and 20:00 are outside
        send(0x06, list(timed(at(-1, 19, 59), 1), timed(at(-1, 23, 0), 2), timed(at(0, 2, 0), 4),
                timed(at(0, 3, 0), 1), timed(at(0, 6, 0), 1), timed(at(0, 20, 0), 1)));
        // Deep sleep from 23:00 (value 2), awake from 2:00 (4), light from 3:00 (1) to 6:00: 180 +
        // 180 minutes asleep, the 60 awake minutes not counted.
        assertEquals(360, dm.getSleepMinutes(today(0)));
        SleepDetails sleep = dm.getSleepDetails(today(0), true);
        assertEquals("23:0 6:0 180 180 60 360", sleep.startHour + ":" + sleep.startMinues + " " + sleep.endHour
                + ":" + sleep.endMinues + " " + sleep.deepSleepMinutes + " " + sleep.lightSleepMinutes + " "
                + sleep.wakeMinutes + " " + sleep.totalSleepMinutes);
        // One entry a minute from 20:00 to noon: none, deep, awake, light, none
        int[][] spans = {{0, 0}, {180, 1}, {360, 3}, {420, 2}, {600, 0}};
        // Indexes are minutes from 20:00: 180 is 23:00, 360 is 2:00, 420 is 3:00 and 600 is 6:00;
        // 960 entries reach noon.
        for (int[] span : spans) {
            assertEquals(span[1], (int) sleep.sleepStatusArray.get(span[0]));
        }
        assertEquals(960, sleep.sleepStatusArray.size());
        // With false the details come without the per-minute array.
        assertEquals(0, dm.getSleepDetails(today(0), false).sleepStatusArray.size());

        // Heart rate slots from 20:00 the day before: 21:35 is slot 9, 08:15 slot 73; noon ends it
        send(0x08, list(timed(at(-1, 19, 55), 70), timed(at(-1, 21, 35), 71), timed(at(0, 8, 15), 60),
                timed(at(0, 12, 0), 80), timed(at(0, 12, 40), 100)));
        int[] values = dm.getHeartRateValues(today(0));
        // 96 slots of 10 minutes run from 20:00 to noon: 21:35 is 95 minutes in, slot 9, and 08:15
        // is 735, slot 73; the 19:55, 12:00 and 12:40 readings fall outside.
        assertEquals(96, values.length);
        assertEquals(71 + 60, Arrays.stream(values).sum());
        assertEquals("71 60", values[9] + " " + values[73]);
        HeartDeatils heart = dm.getHeartDeatils(today(0));
        // The details cover today's 08:15, 12:00 and 12:40 readings, giving lowest 60, highest 100
        // and average 80; allHeartData uses 10-minute slots from midnight, so 08:15 is slot 49 and
        // 12:40 slot 76.
        assertEquals("60 100 80 60 100", heart.lowestHeart + " " + heart.highestHeart + " " + heart.averHeart + " "
                + heart.allHeartData[49] + " " + heart.allHeartData[76]);
        // A day with no readings gives null.
        assertNull(dm.getHeartDeatils(today(-2)));
        assertEquals(100, dm.lastHeart());

        // Running totals split into hours: 9 h 1000 then 1500, 11 h 2600, 13 h 3000
        send(0x05, list(sport(at(-1, 18, 0), 7000), sport(at(0, 9, 10), 1000), sport(at(0, 9, 40), 1500),
                sport(at(0, 11, 20), 2600), sport(at(0, 13, 5), 3000)));
        // A day's total is its last running total: 7000 the day before, 3000 today.
        assertEquals(Arrays.asList(7000, 3000), weekSteps(today(-1), today(0)));
        // No exercise sessions were sent, so the list is null.
        assertNull(dm.getListSportStruct(today(0)));
        int[] hours = dm.getHourStepsArray(today(0)).hourStepsArray;
        // Hour 9 keeps its last total of 1500, hour 11 adds 2600 - 1500 = 1100, hour 13 adds 3000
        // - 2600 = 400, and hours without readings are 0.
        assertEquals(Arrays.toString(hours), "1500 0 1100 0 400", hours[9] + " " + hours[10] + " " + hours[11] + " " + hours[12] + " " + hours[13]);
    }

    @Test
    public void settingsGoToTheWatchAndReportBack() throws Exception {
        // Action, command id, reports success, reports failure
        Object[][] table = {
                {(Runnable) () -> dm.sycTime(8), 104, true, true},
                {(Runnable) () -> dm.userInfo(1, 30, 175, 70, 0), 102, true, true},
                {(Runnable) dm::sendAlarm, 106, true, true},
                {(Runnable) () -> dm.sendGoal(8000, 60), 111, false, false},
                {(Runnable) () -> dm.unitSetting(2), 121, false, false},
                {(Runnable) () -> dm.raiseSetting(1, 0, 0, 23, 59), 127, false, true},
                {(Runnable) () -> dm.photograph(true), 116, false, false},
                {(Runnable) () -> dm.sedentarySetting(1, 0, 0x7f, 8, 0, 22, 0), 114, true, true},
                {(Runnable) () -> dm.drinkWarn(1, 8, 0, 22, 0, 2), 126, false, true},
                {(Runnable) () -> dm.sendNoDisturb(1, 22, 0, 8, 0), 115, false, true},
                {(Runnable) () -> dm.heartSwitchOffOn(1), 128, false, true},
                {(Runnable) dm::findBand, 11, true, true},
                {(Runnable) dm::syncingLanguage, 0x7A, false, false},
                {(Runnable) () -> dm.sendMessage_notice("Ann", "Hi", (byte) 3), 107, false, true},
                {(Runnable) dm::sendRestoreFactory, 118, false, false},
                {(Runnable) dm::endWatchCall, 0x0F, false, false},
        };
        String saved = context.getString(R.string.settings_saving_success);
        String failed = context.getString(R.string.settings_saving_failed);
        for (Object[] row : table) {
            int cmd = (Integer) row[1];
            // Only the toasts of this row count.
            ShadowToast.reset();
            ((Runnable) row[0]).run();
            settle();
            List<PacketBuffer> received = watch.getReceived();
            // Each action's packet is the latest one the watch received, with the row's command
            // id.
            assertEquals(cmd, received.get(received.size() - 1).getCmdId());
            // The watch acks with the command id and a 0 status byte.
            send(PacketBuffer.CMD_ACK, new byte[]{(byte) cmd, 0});
            // The pair records whether the saved and the failed toast appeared for this command,
            // after the action and its ack.
            assertEquals("cmd " + cmd, row[2] + " " + row[3], ShadowToast.showedToast(saved) + " " + ShadowToast.showedToast(failed));
        }
        // Index table.length - 1 is the last row's packet when each row sent one, and endWatchCall
        // sends {2}.
        assertArrayEquals(new byte[]{2}, watch.getReceived().get(table.length - 1).getData());

        // With the S watch chosen and its link closed, the weather and a phone notice fail at once
        dm.updateIdentifier(1);
        S_Tools.is_S_OR_Z = dm.isS_OR_Z();
        dm.disConnect();
        ShadowToast.reset();
        // With the link closed, the weather broadcast ends in the failed toast.
        context.sendBroadcast(new Intent("com.zaltator.protocol.features.weather.ACTION_WEATHER_CHANGED").setPackage(context.getPackageName()));
        settle();
        assertEquals(failed, ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        String pck = AncsAppPlatform.WhatsApp.getPackageName();
        Notification notice = new Notification.Builder(context, "c").setContentTitle("Ann").setContentText("Hi")
                .setShowWhen(true).build();
        // A notification posted from a package listed in AncsAppPlatform also ends in the failed
        // toast.
        Robolectric.setupService(AncsService.class).onNotificationPosted(new StatusBarNotification(pck, pck, 1, null, 0, 0,
                notice, Process.myUserHandle(), null, 0));
        settle();
        assertEquals(failed, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void watchRequestsActOnThePhone() throws Exception {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Ring volume starts at 2 so its restore can be checked after the request stops.
        audio.setStreamVolume(AudioManager.STREAM_RING, 2, 0);
        Uri tone = Uri.parse("content://media/internal/audio/media/1");
        RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, tone);
        for (Uri uri : new Uri[]{tone, Settings.System.DEFAULT_RINGTONE_URI}) {
            // ShadowMediaPlayer needs media info for each source it may open: the set tone and the
            // default ringtone URI.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, uri), new ShadowMediaPlayer.MediaInfo(30000, 0));
        }
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Request 1 raises the ring volume to its maximum, vibrates and plays the ringtone.
        send(0x0B, new byte[]{1});
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_RING), audio.getStreamVolume(AudioManager.STREAM_RING));
        assertTrue(shadowOf(vibrator).isVibrating());
        // The ringtone is private, so it is read by reflection to check playback.
        Field field = S_DataManager.class.getDeclaredField("ringtone");
        field.setAccessible(true);
        Ringtone ringtone = (Ringtone) field.get(dm);
        assertTrue(ringtone.isPlaying());
        // Request 0 puts the ring volume back to 2 and stops the vibration and the ringtone.
        send(0x0B, new byte[]{0});
        assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_RING));
        assertFalse(shadowOf(vibrator).isVibrating() || ringtone.isPlaying());

        send(0x0F, new byte[]{2});
        // The watch gets command 0x0F back with the same payload; index 0 because nothing else was
        // sent to it in this test.
        PacketBuffer answer = watch.getReceived().get(0);
        assertEquals(0x0F, answer.getCmdId());
        assertArrayEquals(new byte[]{2}, answer.getData());

        // Command 116 with 1 goes out as an app-wide TAKE_A_PICTURE broadcast, seen through the
        // shadow context.
        send(116, new byte[]{1});
        assertEquals("com.cylatec.ctfit.BHDataManager.TAKE_A_PICTURE",
                shadowOf(context).getBroadcastIntents().get(0).getAction());

        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                events.add(intent.getAction());
            }
        };
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver,
                new IntentFilter("com.cylatec.ctfit.BHDataManager.NOTIFICATION_GPS_STOP"));
        for (int status = 1; status <= 4; status++) {
            // Of status values 1 to 4 in command 130, exactly one leads to a GPS stop local
            // broadcast.
            send(130, le(1, 7, 1, status, 4, 60, 4, 100));
        }
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        assertEquals(Arrays.asList("com.cylatec.ctfit.BHDataManager.NOTIFICATION_GPS_STOP"), events);
    }

    @Test
    public void googleFitGetsSleepHeartAndHours() throws Exception {
        GoogleFit.clear();
        // The isGoogleFit flag in the protocol prefs turns writing to GoogleFit on.
        context.getSharedPreferences("ProtocolUserDefaults", Context.MODE_PRIVATE).edit().putBoolean("isGoogleFit", true).commit();
        send(0x06, list(timed(at(-1, 23, 0), 2), timed(at(0, 2, 0), 4), timed(at(0, 3, 0), 1), timed(at(0, 6, 0), 1)));
        List<String> sleep = new ArrayList<>();
        for (GoogleFit.DataPoint point : byTime(GoogleFit.TYPE_SLEEP)) {
            sleep.add(point.startMs / 1000 + "-" + point.endMs / 1000 + ":" + point.value);
        }
        // Each sleep record opens a segment ending at the next one (2 deep, 4 awake, 1 light), and
        // the 6:00 record only closes the last one.
        assertEquals(Arrays.asList(at(-1, 23, 0) + "-" + at(0, 2, 0) + ":" + GoogleFit.SLEEP_DEEP,
                at(0, 2, 0) + "-" + at(0, 3, 0) + ":" + GoogleFit.SLEEP_AWAKE,
                at(0, 3, 0) + "-" + at(0, 6, 0) + ":" + GoogleFit.SLEEP_LIGHT), sleep);
        send(0x08, list(timed(at(0, 9, 0), 70)));
        assertEquals(at(0, 9, 0) * 1000 + " 70", GoogleFit.read(GoogleFit.TYPE_HEART_RATE).get(0).startMs + " "
                + GoogleFit.read(GoogleFit.TYPE_HEART_RATE).get(0).value);

        send(0x05, list(sport(at(0, 9, 10), 1000), sport(at(0, 9, 40), 1500), sport(at(0, 11, 20), 2600),
                sport(at(0, 12, 30), 2900), sport(at(0, 13, 5), 3000)));
        // Hourly steps go to Fit as differences of the running totals: 12 h is 2900 - 2600 = 300
        // and 13 h is 3000 - 2900 = 100.
        assertEquals("9:1500 10:0 11:1100 12:300 13:100", fitSteps());
        // A second sync of the day: the last two hours are taken out of Fit and sent again, once
        send(0x05, list(sport(at(0, 13, 20), 3300)));
        // Hour 13 becomes 3300 - 2900 = 400.
        assertEquals("9:1500 10:0 11:1100 12:300 13:400", fitSteps());
        assertEquals(400, dm.getHourStepsArray(today(0)).hourStepsArray[13]);
    }

    @Test
    public void hoursSplitAcrossMidnightAndResume() throws Exception {
        // Readings, then the day before's 22 h and 23 h and today's 0 h to 3 h. A new day counts
        // from zero; a later reading in the stored last hour updates that hour.
        Object[][] table = {
                {new byte[][]{sport(at(-1, 22, 30), 4000), sport(at(-1, 23, 40), 4500), sport(at(0, 0, 20), 300),
                        sport(at(0, 1, 10), 800)}, "4000 500 300 500 0 0"},
                {new byte[][]{sport(at(0, 1, 30), 900)}, "4000 500 300 600 0 0"},
                {new byte[][]{sport(at(0, 1, 45), 950), sport(at(0, 3, 5), 1000)}, "4000 500 300 650 0 50"},
        };
        // First row: 22 h is 4000, 23 h is 4500 - 4000 = 500, 0 h starts from zero at 300, 1 h is
        // 800 - 300 = 500. Then 900 at 1:30 makes hour 1 600, 950 at 1:45 makes it 650, 1000 at
        // 3:05 gives hour 3 50, and hour 2 stays 0.
        for (Object[] row : table) {
            send(0x05, list((byte[][]) row[0]));
            int[] before = dm.getHourStepsArray(today(-1)).hourStepsArray;
            int[] hours = dm.getHourStepsArray(today(0)).hourStepsArray;
            assertEquals(row[1], before[22] + " " + before[23] + " " + hours[0] + " " + hours[1] + " " + hours[2] + " " + hours[3]);
        }
    }

    @Test
    public void zerosAndRemovedAlarmsAreWritten() throws Exception {
        // The first report holds two alarms, the second one; the second replaces slot 0, and slot
        // 1 keeps the first report's 9:15 alarm.
        send(106, le(1, 2, 1, 0, 1, 2, 1, 1, 1, 7, 1, 30, 1, 1, 1, 0, 1, 2, 1, 9, 1, 15, 1, 1, 1, 0));
        send(106, le(1, 1, 1, 0, 1, 1, 1, 4, 1, 6, 1, 0, 1, 0, 1, 0));
        List<AlarmSetting> alarms = dm.getAlarmList();
        assertEquals("4 6:0 0, 2 9:15 1", alarms.get(0).week_repeat[0] + " " + alarms.get(0).hour + ":" + alarms.get(0).min
                + " " + alarms.get(0).switchState + ", " + alarms.get(1).week_repeat[0] + " " + alarms.get(1).hour + ":"
                + alarms.get(1).min + " " + alarms.get(1).switchState);
        // Sends leave out removed rows: updateAlarm(1) removes all but the first, updateAllAlarm all
        int[] counts = new int[2];
        dm.updateAlarm(1);
        dm.sendAlarm();
        // Byte 2 of the alarm payload is the number of alarms sent: 1 after updateAlarm(1), 0
        // after updateAllAlarm.
        counts[0] = watch.getReceived().get(0).getData()[2];
        dm.updateAllAlarm();
        dm.sendAlarm();
        counts[1] = watch.getReceived().get(1).getData()[2];
        assertArrayEquals(new int[]{1, 0}, counts);
        // Removed rows stay in the list, which still has five slots.
        assertEquals(5, dm.getAlarmList().size());

        // A setting reported as zero overwrites what was stored
        Object[][] table = {
                {128, new byte[]{1}, new byte[]{0}, "heartDetectionSwitch"},
                {127, new byte[]{1, 7, 30, 22, 15}, new byte[5], "raiseWakeSwitch raiseWakeStartHour raiseWakeStartMinues raiseWakeEndHour raiseWakeEndMinues"},
                {126, new byte[]{1, 9, 5, 21, 30, 3}, new byte[6], "drinkSwitch drinkStartHour drinkStartMinues drinkEndHour drinkEndMinues drinkInterval"},
                {121, new byte[]{1, 1, 1, 0, 0, 0, 0, 0}, new byte[8], "weightUnit distanceUnit TUnit"},
                {114, new byte[]{1, 1, 0x3e, 9, 10, 18, 20}, new byte[7], "sedentarySwitch sedentaryAaronLi sedentaryStartHour sedentaryStartMinues sedentaryEndHour sedentaryEndMinues"},
                {125, new byte[]{1}, new byte[]{0}, "targetWarn"},
                // Only a single period is taken; two periods count as none
                {115, new byte[]{1, 1, 23, 10, 6, 30}, new byte[]{1, 2, 23, 0, 6, 0, 12, 0, 13, 0}, "notDisturbSwitch notDisturbStartHour notDisturbStartMinues notDisturbEndHour notDisturbEndMinues"},
        };
        for (Object[] row : table) {
            send((Integer) row[0], (byte[]) row[1]);
            send((Integer) row[0], (byte[]) row[2]);
            String names = (String) row[3];
            // The expected text puts =0 after each name: "targetWarn" becomes "targetWarn=0".
            assertEquals(names.replace(" ", "=0 ") + "=0", settings(dm.getRecSettingData(), names.split(" ")));
        }
        // After the all-zero unit report, isImperial is false.
        assertFalse(dm.isImperial());
    }

    @Test
    public void deleteKeepsTodayAndResetsSettings() throws Exception {
        send(0x08, list(timed(at(-1, 9, 0), 70), timed(at(0, 9, 0), 80)));
        send(0x06, list(timed(at(-1, 19, 0), 1), timed(at(-1, 23, 0), 2), timed(at(0, 6, 0), 1)));
        send(0x05, list(sport(at(-1, 10, 0), 2000), sport(at(0, 10, 0), 500)));
        send(0x0A, list(le(1, 2, 4, at(-1, 10, 0), 4, at(-1, 10, 10), 2, 600, 9, 0), le(1, 2, 4, at(0, 10, 0), 4, at(0, 10, 10), 2, 700, 9, 0)));
        send(128, new byte[]{0});
        send(106, le(1, 1, 1, 0, 1, 1, 1, 4, 1, 6, 1, 0, 1, 1, 1, 0));
        // deleteSDatabase keeps today's records, drops the day before's and resets the settings
        // and alarms, as the checks below show.
        dm.deleteSDatabase();
        assertNull(dm.getHeartDeatils(today(-1)));
        // The day before's heart reading is gone and today's 80 at 9:00 stays.
        assertEquals(80, dm.getHeartDeatils(today(0)).highestHeart);
        // Sleep is kept from 20:00 the day before
        assertEquals(420, dm.getSleepMinutes(today(0)));
        // The day before's step total is gone and today's 500 remains; exercise likewise keeps
        // only today's 700 s session.
        assertEquals(Arrays.asList(null, 500), weekSteps(today(-1), today(0)));
        assertEquals(0, dm.getExerciseTotalTime(today(-1)));
        assertEquals(700, dm.getExerciseTotalTime(today(0)));
        // The heart switch reported as 0 is back to 1, and the alarm in slot 0 is removed.
        assertEquals(1, dm.getRecSettingData().heartDetectionSwitch);
        assertTrue(dm.getAlarmList().get(0).isRemoved());
    }

    // The pool's threads write to Fit in any order
    private static List<GoogleFit.DataPoint> byTime(String type) {
        List<GoogleFit.DataPoint> points = new ArrayList<>(GoogleFit.read(type));
        points.sort((a, b) -> Long.compare(a.startMs, b.startMs));
        return points;
    }

    private String fitSteps() {
        StringBuilder text = new StringBuilder();
        for (GoogleFit.DataPoint point : byTime(GoogleFit.TYPE_STEPS)) {
            // One hour:value entry per step point, by local start hour, so the text reads like the
            // stored hour list.
            text.append(S_Tools.getTimeHour(point.startMs)).append(':').append(point.value).append(' ');
        }
        return text.toString().trim();
    }

    private List<Integer> weekSteps(String... days) {
        List<Integer> steps = new ArrayList<>();
        for (SportTotal total : dm.queryWeekSportTotal(new ArrayList<>(Arrays.asList(days)))) {
            // Days without a total stay null in the list.
            steps.add(total == null ? null : total.getWalkSteps());
        }
        return steps;
    }
}
