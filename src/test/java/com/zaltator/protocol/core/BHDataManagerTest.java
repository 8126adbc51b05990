/*
 * Checks how BHDataManager handles packets the watch sends unasked. GPS requests reach a
 * registered BHGpsReceiver, while short or malformed answers and requests are dropped. The
 * receiver logs into events through BHCommandManagerTest.GpsEvents, and tearDown unregisters it
 * and disconnects so neither outlives a test.
 */
package com.zaltator.protocol.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.zaltator.protocol.data.BHGpsTypeData;
import com.zaltator.protocol.extension.BHDrinkInfoExtension;
import com.zaltator.protocol.extension.BHUserInfoExtension;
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
public class BHDataManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();
    private final BHGpsReceiver receiver = new BHGpsReceiver(new BHCommandManagerTest.GpsEvents(events));

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        BHDataManager.unregisterGpsReceiver(context, receiver);
        ConnectedZWatch.disconnect(context);
    }

    @Test
    public void gpsRequestsFromTheWatchReachTheReceiver() throws Exception {
        ZWatch watch = ConnectedZWatch.connect(context);
        BHDataManager.registerGpsReceiver(context, receiver);
        // Action 1 with sport 9 logs "open 9"; actions 2 and 3 below log "stop" and "cancel".
        watch.sendGpsRequest(1, 9);
        // Delivery to the receiver runs on the main looper, so each request is followed by an
        // idle.
        idle();
        watch.sendGpsRequest(2, 0);
        idle();
        watch.sendGpsRequest(3, 0);
        idle();
        assertEquals(Arrays.asList("open 9", "stop", "cancel"), events);
        // The last sport type is kept in a static field of BHGpsTypeData.
        assertEquals(9, BHGpsTypeData.mSportType);
        // The last action id, 3, is kept as the waiting action.
        assertEquals(3, BHDataManager.getInstance().mWaitingAction.getActionId());
    }

    @Test
    public void unusableAnswersAreDropped() throws Exception {
        // Unanswered, so the watch's settings can be changed before the sync reads are answered.
        ZWatch watch = ConnectedZWatch.connectUnanswered(context);
        // Three bytes are too short to be a user info.
        watch.setSetting(BHCommands.EXT_USER_INFO, new byte[]{1, 2, 3});
        watch.setSetting(BHCommands.EXT_DRINK_INFO, null);
        ConnectedZWatch.answer(watch, 2);
        // A short user info and an unsupported drink reminder leave the defaults; the sync is over
        assertEquals(new BHUserInfoExtension(), BHDataManager.getInstance().userInfoExtension);
        assertEquals(new BHDrinkInfoExtension(), BHDataManager.getInstance().drinkInfoExtension);
        // The save is accepted because the sync ended despite the dropped answers.
        assertEquals(BHCommandManager.REQUESTRESULT_SUCCESS,
                BHDataManager.getInstance().saveUserInfo(new BHUserInfoExtension()));
        // Frame 3 is that save.
        ConnectedZWatch.answer(watch, 3);

        BHDataManager.registerGpsReceiver(context, receiver);
        // Each of these four GPS packets differs from a well-formed request in length or value,
        // and none reaches the receiver.
        watch.send(new byte[]{BHCommands.CMD_GPS, BHCommands.EXT_GPS_REQUEST, 0x01, 5, 1, 2});
        watch.send(new byte[]{BHCommands.CMD_GPS, BHCommands.EXT_GPS_REQUEST, 0x01});
        watch.send(new byte[]{BHCommands.CMD_GPS, BHCommands.EXT_GPS_REQUEST, 0x01, 1, 1});
        watch.send(new byte[]{BHCommands.CMD_GPS, BHCommands.EXT_GPS_REQUEST, 0x01, -1, 1, 2});
        idle();
        assertEquals(0, events.size());
        // A well-formed stop still gets through, so the dropped packets do not block later ones.
        watch.sendGpsRequest(2, 0);
        idle();
        assertEquals(Arrays.asList("stop"), events);
    }
}
