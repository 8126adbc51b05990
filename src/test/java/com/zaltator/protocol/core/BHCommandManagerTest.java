/*
 * Exercises BHCommandManager through BleProfileService and the Z watch. Commands are queued, sent
 * one at a time, and finish through their callbacks, and both those callbacks and saving
 * notifications are logged into one events list. connect starts BHDataManager with this service
 * and connects it, and ConnectedZWatch.answer and awaitFrames pace the watch so the send order is
 * fixed. Each test first answers the two sync reads that follow connection, so frame counts start
 * at 2. tearDown detaches and closes the service and idles the looper, so no service or observer
 * carries over into the next test.
 */
package com.zaltator.protocol.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.zaltator.protocol.extension.BHDrinkInfoExtension;
import com.zaltator.protocol.extension.BHUserInfoExtension;
import com.zaltator.protocol.jkvo.BaseJKVOObserver;
import com.zaltator.protocol.receiver.BHGpsReceiver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BHCommandManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final BHDataManager dataManager = BHDataManager.getInstance();
    private final BleProfileService service = new BleProfileService();
    private final List<String> events = new ArrayList<>();
    private final BaseJKVOObserver observer = new BaseJKVOObserver() {
        @Override
        public void receivedNotification(String name, Object object) {
            events.add(name);
        }
    };

    /**
     * Sets the service directly rather than through the binder, so the test owns the service whose
     * queue it checks.
     */
    private ZWatch connect() {
        dataManager.init(context);
        dataManager.setService(service);
        service.connect("C0:FF:EE:00:00:02");
        return ZWatch.current();
    }

    private BHCommandHolder write(final int ext) {
        // Each write differs only in its ext byte and carries one data byte. Its callback logs ext
        // in decimal with the data source, so write(0x11) logs "17:0".
        return new BHCommandHolder(BHCommands.CMD_SETTINGS_WRITE, (byte) ext, new byte[]{1}, new BHCommandHolder.Callback() {
            @Override
            public void onFinish(BHCommandHolder holder, byte dataSource) {
                events.add(ext + ":" + dataSource);
            }

            @Override
            public void onTimeOut(BHCommandHolder holder) {
                events.add(ext + ":timeout");
            }
        });
    }

    private List<Integer> sentExts(ZWatch watch) {
        List<Integer> exts = new ArrayList<>();
        for (byte[] frame : watch.getFrames()) {
            // frame[1] is the ext byte. The ext values here are below 0x80, so the cast keeps them
            // positive.
            exts.add((int) frame[1]);
        }
        return exts;
    }

    @After
    public void tearDown() {
        dataManager.unregisterNotificationForSavingUserInfo(observer);
        dataManager.setService(null);
        service.close();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void commandsRunOneAtATimeInQueueOrder() throws Exception {
        ZWatch watch = connect();
        ConnectedZWatch.answer(watch, 2);
        assertEquals(BHCommandManager.REQUESTRESULT_SUCCESS, service.addCommand(BHCommandManager.COMMAND_FLAG_NORMAL, write(0x11)));
        // Waits until 0x11 is sent and held as running, so 0x12 and 0x13 queue behind it.
        ConnectedZWatch.awaitFrames(watch, 3);
        service.addCommand(BHCommandManager.COMMAND_FLAG_NORMAL, write(0x12));
        // FIRST puts 0x13 ahead of the already queued 0x12.
        service.addCommand(BHCommandManager.COMMAND_FLAG_FIRST, write(0x13));
        ConnectedZWatch.answer(watch, 5);
        service.addCommand(BHCommandManager.COMMAND_FLAG_NORMAL, write(0x14));
        // 0x14 is now running, so 0x15 and 0x16 queue behind it.
        ConnectedZWatch.awaitFrames(watch, 6);
        service.addCommand(BHCommandManager.COMMAND_FLAG_NORMAL, write(0x15));
        // CLEAR drops the queued 0x15, which is never sent and never calls back.
        service.addCommand(BHCommandManager.COMMAND_FLAG_CLEAR, write(0x16));
        ConnectedZWatch.answer(watch, 7);
        service.setSyncingData(true);
        // SYNCCHECK commands are refused while data is syncing.
        assertEquals(BHCommandManager.REQUESTRESULT_FAIL_SYNCING, service.addCommand(BHCommandManager.COMMAND_FLAG_SYNCCHECK, write(0x17)));
        // NORMAL commands are still accepted while syncing.
        assertEquals(BHCommandManager.REQUESTRESULT_SUCCESS, service.addCommand(BHCommandManager.COMMAND_FLAG_NORMAL, write(0x18)));
        ConnectedZWatch.answer(watch, 8);

        assertEquals(Arrays.asList(1, 2, 0x11, 0x13, 0x12, 0x14, 0x16, 0x18), sentExts(watch));
        // In decimal, 0x11 to 0x18 are 17 to 24. Entry 21 (the cleared command) and entry 23 (the
        // refused one) are absent, and the sync reads log nothing here.
        assertEquals(Arrays.asList("17:0", "19:0", "18:0", "20:0", "22:0", "24:0"), events);
    }

    @Test
    public void multiPacketReadIsCollected() throws Exception {
        ZWatch watch = connect();
        // A packet size of 3 splits each answer into several packets, yet the reads still yield
        // the watch's stored settings.
        watch.setPacketSize(3);
        ConnectedZWatch.answer(watch, 2);
        assertEquals(BHUserInfoExtension.fromBytes(watch.getSetting(BHCommands.EXT_USER_INFO)), dataManager.userInfoExtension);
        assertEquals(BHDrinkInfoExtension.fromBytes(watch.getSetting(BHCommands.EXT_DRINK_INFO)), dataManager.drinkInfoExtension);
        // Syncing ends once both multi-packet reads are complete.
        assertEquals(false, service.isSyncingData());
    }

    @Test
    public void unmatchedAnswerGoesToTheNotifyIndication() throws Exception {
        ZWatch watch = connect();
        ConnectedZWatch.answer(watch, 2);
        BHGpsReceiver receiver = new BHGpsReceiver(new GpsEvents(events));
        BHDataManager.registerGpsReceiver(context, receiver);
        service.addCommand(BHCommandManager.COMMAND_FLAG_NORMAL, write(0x11));
        ConnectedZWatch.awaitFrames(watch, 3);
        // The GPS request arrives while 0x11 is still waiting for its answer.
        watch.sendGpsRequest(1, 4);
        ConnectedZWatch.answer(watch, 3);
        BHDataManager.unregisterGpsReceiver(context, receiver);
        // The running command still gets its own answer
        assertEquals(2, events.size());
        // containsAll is used because the order of the GPS event and the write's callback is not
        // fixed.
        assertTrue(events.containsAll(Arrays.asList("open 4", "17:0")));
    }

    @Test
    public void silentWatchTimesTheCommandOut() throws Exception {
        ZWatch watch = connect();
        ConnectedZWatch.answer(watch, 2);
        dataManager.registerNotificationForSavingUserInfo(observer);
        // A silent watch receives packets but sends no answers.
        watch.setSilent(true);
        BHUserInfoExtension user = new BHUserInfoExtension();
        user.age = 60;
        dataManager.saveUserInfo(user);
        // Frame 3 is the user-info save, which goes unanswered.
        ConnectedZWatch.answer(watch, 3);
        // BHCommandManager's timeout is 20 s on its own thread
        for (int i = 0; i < 300 && !events.contains("SAVING_USERINFO_FAILED"); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Arrays.asList("SAVING_USERINFO", "SAVING_USERINFO_FAILED"), events);
        // A failed save leaves the stored user info unchanged.
        assertTrue(!user.equals(dataManager.userInfoExtension));
        // The queue goes on with the next command
        watch.setSilent(false);
        service.addCommand(BHCommandManager.COMMAND_FLAG_NORMAL, write(0x11));
        ConnectedZWatch.answer(watch, 4);
        // Index 2 follows the two saving events, so the next command was sent and answered after
        // the timeout.
        assertEquals("17:0", events.get(2));
    }

    /**
     * Shared with BHDataManagerTest: it logs "open <sportType>", "stop" and "cancel" into the
     * given list.
     */
    static class GpsEvents implements BHGpsReceiver.Callback {
        private final List<String> events;

        GpsEvents(List<String> events) {
            this.events = events;
        }

        @Override
        public void onOpenGpsRequest(int sportType) {
            events.add("open " + sportType);
        }

        @Override
        public void onStopGpsRequest() {
            events.add("stop");
        }

        @Override
        public void onCancelGpsRequest() {
            events.add("cancel");
        }
    }
}
