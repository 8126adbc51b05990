/*
 * Calls BHGpsReceiver.onReceive directly with a null context and records each callback in order,
 * checking which actions reach which callback.
 */
package com.zaltator.protocol.receiver;

import static org.junit.Assert.*;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BHGpsReceiverTest {

    private final List<String> calls = new ArrayList<>();
    private final BHGpsReceiver receiver = new BHGpsReceiver(new BHGpsReceiver.Callback() {
        public void onOpenGpsRequest(int sportType) { calls.add("open " + sportType); }
        public void onStopGpsRequest() { calls.add("stop"); }
        public void onCancelGpsRequest() { calls.add("cancel"); }
    });

    private static Intent intent(String action) {
        return new Intent("com.cylatec.ctfit.BHDataManager." + action);
    }

    @Test
    public void threeActionsReachTheirCallbacks() {
        // The sport type comes from the intent extra, 3 here.
        receiver.onReceive(null, intent("NOTIFICATION_GPS_OPEN").putExtra("com.zaltator.protocol.core.EXTRA_GPS_SPORT_TYPE", 3));
        receiver.onReceive(null, intent("NOTIFICATION_GPS_STOP"));
        // Cancel is matched on the NOTIFIACTION_GPS_CANCEL spelling; the NOTIFICATION_GPS_CANCEL
        // action in the next test reaches no callback.
        receiver.onReceive(null, intent("NOTIFIACTION_GPS_CANCEL"));
        assertEquals(List.of("open 3", "stop", "cancel"), calls);
    }

    @Test
    public void missingSportTypeActionOrCallback() {
        // Without the extra the sport type is 7.
        receiver.onReceive(null, intent("NOTIFICATION_GPS_OPEN"));
        receiver.onReceive(null, new Intent());
        receiver.onReceive(null, intent("NOTIFICATION_GPS_CANCEL"));
        // A receiver made with no callback ignores the stop action without throwing.
        new BHGpsReceiver().onReceive(null, intent("NOTIFICATION_GPS_STOP"));
        assertEquals(List.of("open 7"), calls);
    }
}
