/*
 * Listens for posted notifications and for phone call state, filters them, and rebroadcasts their
 * text as intents restricted to this app's own package. A notification passes a chain of checks
 * before one of two message formats is chosen by S_Tools.is_S_OR_Z: time since the last incoming
 * call, the AncsFilter mask, per-package rows read with LitePal, and the ongoing and showWhen
 * flags. Call state changes produce calling or end-call broadcasts. Each incoming call stamps a
 * time that mutes notifications for the following ten seconds. onCreate sets up the filter
 * receiver and the phone listener, and onDestroy removes both.
 */
package app.ralnovan.ancs;

import android.Manifest;
import android.app.Notification;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.ContactsContract;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.zaltator.protocol.data.NoticePersonalInfo;
import com.zaltator.protocol.s.S_Tools;

import java.util.List;

import org.litepal.LitePal;
import org.litepal.exceptions.LitePalSupportException;

public class AncsService extends NotificationListenerService {

    private static final String TAG = "AncsService";

    public static final String ACTION_NOTIFY_CALLING = "app.ralnovan.ancs.action.calling";
    public static final String ACTION_NOTIFY_END_CALL = "app.ralnovan.ancs.action.end.call";
    public static final String ACTION_NOTIFY_MESSAGE = "app.ralnovan.ancs.action.message";


    public static final String EXTRA_NOTIFICATION_S_TYPE = "app.ralnovan.ancs.EXTRA_NOTIFICATION_S_TYPE";
    public static final String EXTRA_NOTIFICATION_S_TITLE = "app.ralnovan.ancs.EXTRA_NOTIFICATION_S_TITLE";
    public static final String EXTRA_NOTIFICATION_S_TEXT = "app.ralnovan.ancs.EXTRA_NOTIFICATION_S_TEXT";
    public static final String EXTRA_NOTIFICATION_TEXT = "app.ralnovan.ancs.EXTRA_NOTIFICATION_TEXT";

    private AncsFilter mAncsFilter;

    /**
     * Matches all three actions this service sends. The broadcasts use setPackage, so only
     * receivers in this app's package get them.
     */
    public static IntentFilter getNotifyIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_NOTIFY_CALLING);
        intentFilter.addAction(ACTION_NOTIFY_MESSAGE);
        intentFilter.addAction(ACTION_NOTIFY_END_CALL);
        return intentFilter;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // onNotificationPosted uses mAncsFilter without a null check, so it is built here, when
        // the service is created.
        mAncsFilter = new AncsFilter(this.getApplicationContext());
        mAncsFilter.register(this);

        TelephonyManager telephonyManager = ((TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE));
        if (telephonyManager != null) {
            // Only call-state events are requested. Without this listener, neither the calling
            // broadcast nor the ten-second notification mute would happen.
            telephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // service will be restarted if the service is killed
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return super.onBind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Undoes both steps of onCreate: the mask receiver is unregistered and the phone listener
        // is stopped with LISTEN_NONE.
        mAncsFilter.unregister(this);
        TelephonyManager telephonyManager = ((TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE));
        if (telephonyManager != null) {
            telephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
    }

    @Override
    public StatusBarNotification[] getActiveNotifications() {
        return super.getActiveNotifications();
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        super.onNotificationRemoved(sbn);
    }

    private long lastTime;
    private String messageValue = "";
    /**
     * Each early return drops the notification with no broadcast. The mask and database checks run
     * before the notification object is checked for null.
     */
    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        // ignore notifications shortly after an incoming call
        if ((System.currentTimeMillis() - mLastIncomingCallTime) < 10000){
            // The window is 10000 ms. mLastIncomingCallTime starts at 0, so nothing is muted
            // before the first call.
            return;
        }

        String pckName = sbn.getPackageName();

        // Notifications from this one package are always dropped, even when its mask bit is set.
        if (pckName.equals("com.findtheway")){
            return;
        }
        // apps switched off in the ANCS mask are not forwarded
        if (!mAncsFilter.isPckEnabled(pckName)) return;
        try {
            // apps configured in the database with a state other than 1 are not forwarded
            List<NoticePersonalInfo> noticeInfos = LitePal.select("packagename","state").where("flag = ?", "0").find(NoticePersonalInfo.class);

            // Only rows whose flag is "0" are fetched. The first row whose package matches
            // decides: state 1 breaks out and forwards, any other state drops. A package with no
            // matching row is forwarded.
            for (int i = 0; i < noticeInfos.size(); i++) {
                if (noticeInfos.get(i).packageName.equals(pckName)) {
                    if (noticeInfos.get(i).state == 1) {
                        break;
                    } else {
                        return;
                    }
                }
            }
        } catch (LitePalSupportException e){
            // A database failure is only logged, and the notification continues as if no row had
            // matched.
            e.printStackTrace();
        }
        // The type code is used only by S_broadcast in the non-is_S_OR_Z branch. The other branch
        // gets 0 and never reads it.
        int appType = !S_Tools.is_S_OR_Z ? AncsAppPlatform.getAppType(pckName) : 0;

        Notification notification = sbn.getNotification();
        // Extras are read below for showWhen, title and text, so a notification without them
        // cannot be forwarded.
        if (notification == null || notification.extras == null) {
            Log.d(TAG, "onNotificationPosted: notification == null");
            return;
        }
        boolean pckLine = pckName.equals(AncsAppPlatform.Line.getPackageName());
        boolean pskSkype = pckName.equals(AncsAppPlatform.Skype.getPackageName());
        boolean pckWhatsApp = pckName.equals(AncsAppPlatform.WhatsApp.getPackageName());
        // Ongoing notifications are dropped unless they come from one of the three packages tested
        // just above.
        if ((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0) {
            // 进行中的通知忽略掉
            if (!pckLine && !pskSkype && !pckWhatsApp) {
                return;
            }
        }
        final Bundle extras = notification.extras;
        dLog("onNotificationPosted: notification.extras = " + extras.toString());
        dLog("onNotificationPosted: notification.tickerText = " + notification.tickerText);

        // A missing EXTRA_SHOW_WHEN key reads as false, so the notification is dropped just as
        // when the flag is explicitly false.
        final boolean showWhen = extras.getBoolean(Notification.EXTRA_SHOW_WHEN, false);
        if (!showWhen) {
            Log.d(TAG, "onNotificationPosted: showWhen = false");
            return;
        }
        if (S_Tools.is_S_OR_Z) {
            String content;

            // Ticker text is used when present, except for the three flagged packages, which
            // always build from title and text. For example, title "Hi" with text "ok" gives
            // "Hi:ok", text alone gives "ok", and title alone gives "Hi:".
            if (TextUtils.isEmpty(notification.tickerText) || pckWhatsApp || pckLine || pskSkype) {
                // build "title:text" from the notification extras
                String title = extras.getString(Notification.EXTRA_TITLE);
                String text = extras.getString(Notification.EXTRA_TEXT);
                StringBuilder builder = new StringBuilder();
                if (!TextUtils.isEmpty(title)) {
                    builder.append(title).append(":");
                }
                if (!TextUtils.isEmpty(text)) {
                    builder.append(text);
                }
                content = builder.toString();
            } else {
                content = notification.tickerText.toString();
            }
            // An empty title and text, with the ticker path not taken, give an empty string, which
            // is not broadcast.
            if (TextUtils.isEmpty(content)) {
                Log.d(TAG, "onNotificationPosted: sending message is empty");
                return;
            }
            broadcast(ACTION_NOTIFY_MESSAGE, content);
        } else {
            // This branch sends title and text as separate extras together with the app type. A
            // null title is still sent, but an empty text drops the notification.
            String title = extras.getString(Notification.EXTRA_TITLE);
            String text = extras.getString(Notification.EXTRA_TEXT);

            if (TextUtils.isEmpty(text))
                return;

            S_broadcast(title, text,appType);
        }
    }

    /**
     * Written on each ringing call that has a number and read by onNotificationPosted; 0 means no
     * call has been seen yet.
     */
    private long mLastIncomingCallTime = 0;

    private void onIncomingCall(String incomingNumber) {
        // The number is replaced by the contact's display name only when READ_CONTACTS is granted
        // and the lookup returns a name. Otherwise the raw number is broadcast.
        if (AncsHelper.hasPermissions(this.getBaseContext(), Manifest.permission.READ_CONTACTS)) {
            String contactName = getContactName(incomingNumber);
            if (contactName != null) {
                incomingNumber = contactName;
            }
        }
        mLastIncomingCallTime = System.currentTimeMillis();

        broadcast(ACTION_NOTIFY_CALLING, incomingNumber);
    }

    /**
     * Sends the end-call action with no extras.
     */
    private void S_endCall(){
        Intent intent = new Intent();
        intent.setAction(ACTION_NOTIFY_END_CALL);
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    /**
     * Carries title, text and the getAppType code as three separate extras under
     * ACTION_NOTIFY_MESSAGE.
     */
    private void S_broadcast(String title, String text, int apptype) {
        Intent broadcast = new Intent();
        broadcast.setAction(ACTION_NOTIFY_MESSAGE);
        broadcast.putExtra(EXTRA_NOTIFICATION_S_TITLE, title);
        broadcast.putExtra(EXTRA_NOTIFICATION_S_TEXT, text);
        broadcast.putExtra(EXTRA_NOTIFICATION_S_TYPE, apptype);
        broadcast.setPackage(getPackageName());
        sendBroadcast(broadcast);
    }

    /**
     * Puts a single text extra on the given action. It serves both calls, carrying the number or
     * contact name, and the is_S_OR_Z message format.
     */
    private void broadcast(String action, String notificationText) {
        Intent broadcast = new Intent();
        broadcast.setAction(action);
        broadcast.putExtra(EXTRA_NOTIFICATION_TEXT, notificationText);
        broadcast.setPackage(getPackageName());
        sendBroadcast(broadcast);
    }

    /**
     * Looks the number up through the PhoneLookup filter URI, with the number encoded as one path
     * segment, and returns the first row's display name. Returns null when the cursor is null or
     * empty or when the query throws.
     */
    private String getContactName(String phoneNumber) {
        String name = null;
        try {
            ContentResolver resolver = getApplicationContext().getContentResolver();
            Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));

            Cursor cursor = resolver.query(uri, new String[]{
                    ContactsContract.PhoneLookup._ID,
                    ContactsContract.PhoneLookup.NUMBER,
                    ContactsContract.PhoneLookup.DISPLAY_NAME,
                    ContactsContract.PhoneLookup.TYPE,
                    ContactsContract.PhoneLookup.LABEL,
            }, null, null, null);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int nameFieldColumnIndex = cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);

                    name = cursor.getString(nameFieldColumnIndex);
                }
                cursor.close();
            }

            return name;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return name;
    }

    private final PhoneStateListener mPhoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);

            Log.d(TAG, state+"");
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    // 挂断
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    // 拨打
                    if (!S_Tools.is_S_OR_Z){
                        S_endCall();
                    }
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    // 来电
                    dLog("onCallStateChanged: incomingNumber = " + incomingNumber);
                    // A ringing call with an empty number sends nothing and does not start the
                    // notification mute window.
                    if (!TextUtils.isEmpty(incomingNumber)) {
                        onIncomingCall(incomingNumber);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Debug messages, including full notification extras and incoming numbers, are logged only
     * when AncsHelper.sDebug is set.
     */
    private void dLog(String message) {
        if (AncsHelper.sDebug) {
            Log.d(TAG, message);
        }
    }
}
