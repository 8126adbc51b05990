/*
 * Checks that K6SendDataManager hands each acknowledgement to the listener registered for that
 * id's command and logs one line per matching command name. The acknowledgements arrive directly
 * through onAck, and the log lines are read only after the main looper has run, which suggests the
 * logging is posted rather than done inline.
 */
package ce.com.cenewbluesdk.proxy.handler.send;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import ce.com.cenewbluesdk.proxy.BleFactory;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Acknowledgements reach only the commands of their id.
 */
@RunWith(RobolectricTestRunner.class)
public class K6SendDataManagerTest {

    @Test
    public void ackGoesToTheListenerOfItsIdOnly() {
        // The manager wraps the K6 proxy of the shared BleFactory, built from the Robolectric
        // application.
        K6SendDataManager manager = new K6SendDataManager(BleFactory.getInstance(RuntimeEnvironment.getApplication()).getK6Proxy());
        List<Integer> time = new ArrayList<>();
        List<Integer> alarm = new ArrayList<>();
        List<Integer> weather = new ArrayList<>();
        // Each listener collects the status values it receives, so the asserts below can check
        // both routing and value.
        manager.addSendDataResultListner("SEND_TIME_k6", time::add);
        manager.addSendDataResultListner("SEND_ALARM_k6", alarm::add);
        manager.addSendDataResultListner("SEND_WEATHER_STRUCT_k6", weather::add);
        // Clearing the log first keeps lines from building the proxy out of the expected list.
        ShadowLog.clear();
        manager.onAck(104, 1);
        manager.onAck(106, 0);
        // Id 200 has no listener and no named command here, so it adds nothing to any list or to
        // the log.
        manager.onAck(200, 1);
        manager.onAck(105, 1);
        assertEquals(List.of(1), time);
        assertEquals(List.of(0), alarm);
        assertEquals(List.of(1), weather);
        // The log lines appear only once queued main-thread work runs.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> messages = new ArrayList<>();
        // Only the BleProxy tag is read, in the order the lines were written: 104, 106, then two
        // lines for 105.
        ShadowLog.getLogsForTag("BleProxy").forEach(l -> messages.add(l.msg));
        // 105 is also RealEcgCommand's id, so both names report it.
        assertEquals(List.of("SEND_TIME_k6 = 1, arg 0", "SEND_ALARM_k6 = 0, arg 0",
                "SEND_K6_DATA_TYPE_REAL_ECG = 1, arg 0", "SEND_WEATHER_STRUCT_k6 = 1, arg 0"), messages);
    }
}
