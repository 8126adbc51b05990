/*
 * Drives AncsService under Robolectric with an S-series watch or a Z watch connected, then reads
 * back what reached the watch. post builds a StatusBarNotification and hands it to
 * onNotificationPosted, and callState sets the shadow TelephonyManager's call state; both idle the
 * main looper afterwards so queued work has run before any assertion. notices turns the S watch's
 * received packets into short strings for comparison. setUp creates a fresh service for each test,
 * and tearDown drops both the Z watch and the SDK link so the next test starts unconnected.
 */
package app.ralnovan.ancs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.provider.ContactsContract;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;

import ce.com.cenewbluesdk.device.SSeriesWatch;
import ce.com.cenewbluesdk.packet.PacketBuffer;
import ce.com.cenewbluesdk.proxy.BleFactory;

import com.zaltator.protocol.core.BHCommands;
import com.zaltator.protocol.core.ConnectedZWatch;
import com.zaltator.protocol.core.ZWatch;
import com.zaltator.protocol.data.NoticePersonalInfo;
import com.zaltator.protocol.s.S_Tools;
import com.zaltator.protocol.s.data.S_DataManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Phone notifications and calls reach the watch in use through AncsService and BHDataManager's
 * receiver.
 */
@RunWith(RobolectricTestRunner.class)
public class AncsServiceTest {

    /**
     * connectS connects under this address and fetches the watch with the same string, so the two
     * must match.
     */
    private static final String MAC = "C0:00:00:00:07:01";

    private final Application app = RuntimeEnvironment.getApplication();
    private AncsService service;

    @Before
    public void setUp() {
        service = Robolectric.setupService(AncsService.class);
    }

    @After
    public void tearDown() {
        ConnectedZWatch.disconnect(app);
        BleFactory.getInstance().getK6Proxy().disConnect();
    }

    /**
     * Runs everything queued on the main looper, so delivery to the watch has finished before the
     * caller asserts.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private SSeriesWatch connectS() {
        S_Tools.is_S_OR_Z = false;
        S_DataManager.getInstance().connectDev(MAC);
        return SSeriesWatch.get(MAC);
    }

    /**
     * The ongoing and showWhen flags are the two the filter test varies. The S watch shows "Team"
     * and "Lunch?" as title and message, while the Z watch joins them as "Team:Lunch?".
     */
    private void post(String pck, boolean ongoing, boolean showWhen) {
        Notification notification = new Notification.Builder(app, "c").setContentTitle("Team")
                .setContentText("Lunch?").setOngoing(ongoing).setShowWhen(showWhen).build();
        // The arguments are package and op package, id 1, no tag, uid 0, initial pid 0, this
        // process's user, no override group key and post time 0.
        service.onNotificationPosted(new StatusBarNotification(pck, pck, 1, null, 0, 0, notification,
                Process.myUserHandle(), null, 0));
        idle();
    }

    /**
     * Robolectric reports the new state to registered phone-state listeners, and idling lets the
     * service's reaction reach the watch.
     */
    private void callState(int state, String number) {
        shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(state, number);
        idle();
    }

    /**
     * The S watch's notices (id 107) as "type title/message", and its hang-ups (0x0F) as "end".
     */
    private static List<String> notices(SSeriesWatch watch) {
        List<String> notices = new ArrayList<>();
        for (PacketBuffer packet : watch.getReceived()) {
            // Read in little-endian order. A notice is laid out as one type byte, a skipped
            // four-byte int, a two-byte title length, the title, and the remaining bytes as the
            // message.
            ByteBuffer data = ByteBuffer.wrap(packet.getData()).order(ByteOrder.LITTLE_ENDIAN);
            if (packet.getCmdId() == 107) {
                byte type = data.get();
                data.getInt();
                byte[] title = new byte[data.getShort()];
                data.get(title);
                byte[] message = new byte[data.remaining()];
                data.get(message);
                // The type prints as a signed byte, so WhatsApp's app type 8 appears as "8".
                notices.add(type + " " + new String(title, StandardCharsets.UTF_8) + "/"
                        + new String(message, StandardCharsets.UTF_8));
            } else if (packet.getCmdId() == 0x0F) {
                // A hang-up packet carries a single byte, which is 2 in the call test.
                notices.add("end " + data.get());
            }
        }
        return notices;
    }

    @Test
    public void notificationReachesTheSWatchAsANoticeOfItsApp() {
        SSeriesWatch watch = connectS();
        post(AncsAppPlatform.WhatsApp.getPackageName(), false, true);
        // The leading 8 is the value AncsAppPlatform.getAppType gives for the WhatsApp package.
        assertEquals(List.of("8 Team/Lunch?"), notices(watch));
    }

    @Test
    public void notificationAndCallReachTheZWatchAsNoticeCommands() throws Exception {
        ZWatch watch = ConnectedZWatch.connect(app);
        post(AncsAppPlatform.WhatsApp.getPackageName(), false, true);
        callState(TelephonyManager.CALL_STATE_RINGING, "5550100");
        ConnectedZWatch.answer(watch, 4);
        // The Z watch records each notice as its command constant followed by text: the message
        // notice carries title and text joined by a colon, and the call notice carries the ringing
        // number.
        assertEquals(List.of(BHCommands.EXT_NOTICE_MESSAGE + " Team:Lunch?", BHCommands.EXT_NOTICE_CALL + " 5550100"),
                watch.getNotices());
    }

    @Test
    public void notificationsAreDroppedByTheFilters() throws Exception {
        SSeriesWatch watch = connectS();
        // Per-package rows saved with state 0 and 1 switch WeChat off and Instagram on, as the
        // first two table rows expect.
        saveNotice(AncsAppPlatform.WeChat.getPackageName(), 0);
        saveNotice(AncsAppPlatform.Instagram.getPackageName(), 1);
        // The update is sent as an app-wide broadcast, so it reaches whatever receiver the service
        // registered; only Twitter's bit is cleared.
        app.sendBroadcast(new Intent(AncsFilter.ACTION_ANCS_MASK_UPDATE).putExtra(AncsFilter.EXTRA_ANCS_MASK_NEW,
                8191 & ~AncsAppPlatform.Twitter.getAncsType()));
        idle();
        // Each row gives the case name, the platform posted, ongoing, showWhen, and whether a
        // notice is expected. Ongoing notifications are dropped except Line's, and notifications
        // without showWhen are dropped.
        Object[][] rows = {
                {"off in NoticePersonalInfo", AncsAppPlatform.WeChat, false, true, false},
                {"on in NoticePersonalInfo", AncsAppPlatform.Instagram, false, true, true},
                {"off in the mask", AncsAppPlatform.Twitter, false, true, false},
                {"on in the mask", AncsAppPlatform.FaceBook, false, true, true},
                {"ongoing", AncsAppPlatform.LinkedIn, true, true, false},
                {"ongoing Line", AncsAppPlatform.Line, true, true, true},
                {"without showWhen", AncsAppPlatform.QQ, false, false, false},
        };
        for (Object[] row : rows) {
            // Counting before and after each post means each row checks only its own notification.
            int before = notices(watch).size();
            post(((AncsAppPlatform) row[1]).getPackageName(), (Boolean) row[2], (Boolean) row[3]);
            assertEquals((String) row[0], before + ((Boolean) row[4] ? 1 : 0), notices(watch).size());
        }
        // The ringing call is itself sent as a notice, so the count below is taken after it. The
        // Skype post that follows falls inside the 10-second window and is dropped.
        callState(TelephonyManager.CALL_STATE_RINGING, "5550100");
        int before = notices(watch).size();
        post(AncsAppPlatform.Skype.getPackageName(), false, true);
        assertEquals("within 10 s of a call", before, notices(watch).size());
        // The service reads the real clock: the call is moved 10 s back
        Field callTime = AncsService.class.getDeclaredField("mLastIncomingCallTime");
        callTime.setAccessible(true);
        // Taking 10000 ms off the recorded call time makes the call at least 10 s old by the next
        // post, which then gets through.
        callTime.setLong(service, callTime.getLong(service) - 10000);
        post(AncsAppPlatform.Skype.getPackageName(), false, true);
        assertEquals("10 s after a call", before + 1, notices(watch).size());
    }

    /**
     * Saves a per-package switch; the expectations above read state 0 as off and 1 as on.
     */
    private static void saveNotice(String packageName, int state) {
        NoticePersonalInfo info = new NoticePersonalInfo();
        info.packageName = packageName;
        info.state = state;
        info.save();
    }

    @Test
    public void callReachesTheSWatchWithTheContactsNameAndEnds() {
        // Registers Contacts under the contacts authority, so a lookup of 5550100 finds Ann.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        SSeriesWatch watch = connectS();
        // This ring comes before READ_CONTACTS is granted, so the bare number is sent, giving "1
        // 5550100/".
        callState(TelephonyManager.CALL_STATE_RINGING, "5550100");
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Returning to idle sends the hang-up, seen as "end 2".
        callState(TelephonyManager.CALL_STATE_IDLE, null);
        // With the permission granted, the same number now resolves to Ann.
        callState(TelephonyManager.CALL_STATE_RINGING, "5550100");
        // A second ring while already ringing, from a number with no contact, is still sent, with
        // the bare number.
        callState(TelephonyManager.CALL_STATE_RINGING, "5550199");
        assertEquals(List.of("1 5550100/", "end 2", "1 Ann/", "1 5550199/"), notices(watch));
        service.onDestroy();
        // After onDestroy the service no longer reacts to call changes, so the count stays at 4.
        callState(TelephonyManager.CALL_STATE_RINGING, "5550111");
        assertEquals("after destroy", 4, notices(watch).size());
    }

    /**
     * The phone's contacts: one, Ann, at 5550100.
     */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Columns follow the caller's projection. The single row holds "Ann" under
            // DISPLAY_NAME and null in every other column, and any other number yields an empty
            // cursor.
            MatrixCursor cursor = new MatrixCursor(projection);
            // A PhoneLookup URI ends with the number being looked up, so its last path segment is
            // compared.
            if ("5550100".equals(uri.getLastPathSegment())) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    row[i] = projection[i].equals(ContactsContract.PhoneLookup.DISPLAY_NAME) ? "Ann" : null;
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
