/*
 * Drives the app's start-up and its home screens in Robolectric: the application's own setup,
 * launching MainActivity or MainActivity2, the fallback that starts the managers when no home
 * opens within about 4 seconds, GPS request prompts and notifications, save toasts and language
 * sync. A simulated Z watch is remembered through BHDeviceInfoExtension and answered through
 * ConnectedZWatch. Shared static state is reset in tearDown so tests do not affect each other.
 * Time passes only when idle advances the main looper.
 */
package com.zaltator.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;

import ce.com.cenewbluesdk.device.SSeriesWatch;
import ce.com.cenewbluesdk.proxy.BleFactory;

import com.zaltator.app.camera.util.BitmapUtils;
import com.zaltator.app.features.agps.uitls.Tools;
import com.zaltator.app.fragments.sport.SportFragment;
import com.zaltator.app.managers.BHFilterManager;
import com.zaltator.app.utils.ASCrashHandler;
import com.zaltator.app.utils.AppUtils;
import com.zaltator.product.ProductConfig;
import com.zaltator.protocol.core.BHCommands;
import com.zaltator.protocol.core.BHDataManager;
import com.zaltator.protocol.core.ConnectedZWatch;
import com.zaltator.protocol.core.ZWatch;
import com.zaltator.protocol.extension.BHDeviceInfoExtension;
import com.zaltator.protocol.extension.BHDrinkInfoExtension;
import com.zaltator.protocol.extension.BHUserInfoExtension;
import com.zaltator.protocol.googlefit.GoogleFitSync;
import com.zaltator.protocol.s.S_Tools;
import com.zaltator.protocol.s.data.S_DataManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

/**
 * The app's start and its homes, from the application Robolectric builds from the manifest.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The application Robolectric created from the manifest, shared by every test in the class.
     */
    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
    /**
     * The home a test opened, destroyed in tearDown; null when the test cleans it up itself.
     */
    private ActivityController<? extends MainActivity> home;

    @After
    public void tearDown() {
        // A test that already destroyed its home sets this to null, so it is not destroyed twice.
        if (home != null) {
            home.pause().stop().destroy();
        }
        // Resets statics that tests change, so each test starts from the same state.
        ConnectedZWatch.disconnect(app);
        BHDataManager.getInstance().mWaitingAction = null;
        AppUtils.isSwatch = false;
        // Tools keeps the preferences of the app it was first asked with
        setStatic(Tools.class, "sInstance", null);
        S_Tools.is_S_OR_Z = true;
    }

    /**
     * Runs main-looper work due within the given time, which moves delayed prompts and the
     * fallback timer forward.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Reads a private field by reflection, looking it up on the object's own class only.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /**
     * Writes a private static field; a lookup or access failure fails the test through
     * AssertionError.
     */
    private static void setStatic(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private void rememberZWatch() {
        // Records a Z watch as the last connected device, so later start-up code finds it to
        // reconnect.
        BHDeviceInfoExtension.newInstance(app).onDeviceConnected(app, ZWatch.NAME, "C0:FF:EE:00:00:01");
    }

    /** Starts the home from the launcher's intent and lets the remembered watch finish its sync. */
    private ZWatch startHome() throws Exception {
        rememberZWatch();
        // The same intent the launcher would send, so the manifest's launcher entry is what is
        // started.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        home = Robolectric.buildActivity(MainActivity.class, launch).setup();
        ZWatch watch = ZWatch.current();
        // Answers the watch's pending frames so the start-up exchange can complete.
        ConnectedZWatch.answer(watch, 2);
        return watch;
    }

    /**
     * Returns null when no dialog was shown or the latest one was dismissed.
     */
    private static String promptText() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && dialog.isShowing() ? shadowOf(dialog).getMessage().toString() : null;
    }

    @Test
    public void startSetsUpTheAppAndOpensTheHome() throws Exception {
        // These checks cover what the application's onCreate did before any activity started.
        assertSame(app, MyApplication.getInstance());
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof ASCrashHandler);
        assertSame(app, BHDataManager.getInstance().mContext);
        assertSame(app, field(S_DataManager.getInstance(), "mContext"));
        assertEquals(Arrays.asList(ProductConfig.getFilterItems()), field(BHFilterManager.getInstance(), "mFilters"));
        assertTrue(GoogleFitSync.getInstance().hasOAuthPermission());
        assertFalse(AppUtils.isSwatch);
        assertEquals(app.getResources().getDisplayMetrics().widthPixels, BitmapUtils.mScreenWidth);
        assertEquals(app.getResources().getDisplayMetrics().heightPixels, BitmapUtils.mScreenHeight);

        startHome();
        // The home puts SportFragment straight into the content view.
        assertTrue(home.get().getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof SportFragment);
        assertTrue(MyApplication.isForeground);
        home.pause().stop();
        assertFalse(MyApplication.isForeground);
        // Restarted, so tearDown's pause, stop and destroy act on a started activity.
        home.restart();
    }

    @Test
    public void storedHomeChoiceHandsTheLauncherOverToMainActivity2() {
        // Cleared first, so Tools reads the preference written below rather than a cached
        // instance.
        setStatic(Tools.class, "sInstance", null);
        // commit writes synchronously, so onCreate below sees the value.
        app.getSharedPreferences("tools", Context.MODE_PRIVATE).edit().putBoolean("SWITCH_HOME_PAGE_INTERFACE", true).commit();
        // Running onCreate again applies the stored home choice.
        app.onCreate();
        assertTrue(AppUtils.isSwatch);
        Intent agps = new Intent("app.ralnovan.agps.INTENT_ACTION_OPEN_AGPS_VIEW");
        ActivityController<MainActivity> launcher = Robolectric.buildActivity(MainActivity.class, agps).setup();
        // The launcher finishes itself and forwards its intent.
        assertTrue(launcher.get().isFinishing());
        Intent next = shadowOf(launcher.get()).getNextStartedActivity();
        assertEquals(MainActivity2.class.getName(), next.getComponent().getClassName());

        // the second home takes the launch intent's action: its prompt shows a second after start
        home = Robolectric.buildActivity(MainActivity2.class, next).setup();
        // The prompt is posted one second after start.
        idle(1000);
        assertEquals(app.getString(com.cylatec.ctfit.R.string.agps_prompt_view), promptText());
        // Destroyed here because home now holds MainActivity2, not this launcher.
        launcher.pause().stop().destroy();
    }

    @Test
    public void withoutAHomeTheFallbackPresenterRunsTheManagers() {
        rememberZWatch();
        // At 3.9 s the fallback has not run, so no watch is connected yet.
        idle(3900);
        assertNull(ZWatch.current());
        // At 4 s the fallback timer fires.
        idle(100);
        // the context-built presenter started the binder, which reconnected the remembered watch
        assertNotNull(ZWatch.current());
    }

    @Test
    public void aHomeWithin4SecondsStopsTheFallback() throws Exception {
        startHome();
        home.pause().stop().destroy();
        // Cleared so tearDown does not destroy the home again.
        home = null;
        // After the full 4 s with no home open, no watch is connected, so the fallback did not
        // run.
        idle(4000);
        assertNull(ZWatch.current());
    }

    @Test
    public void gpsRequestsShowThePromptOrANotification() throws Exception {
        ZWatch watch = startHome();
        // Action 1 asks to open GPS; its second argument is the number shown in the open prompt.
        watch.sendGpsRequest(1, 9);
        // A short idle lets the request reach the home and show its dialog.
        idle(20);
        assertEquals(app.getString(com.cylatec.ctfit.R.string.agps_prompt_open, 9), promptText());
        // shown, so not shown again when the home stops and starts within 60 s
        ShadowAlertDialog.reset();
        home.pause().stop().restart();
        idle(1000);
        assertNull(promptText());
        // Action 2 asks to stop GPS.
        watch.sendGpsRequest(2, 0);
        idle(20);
        assertEquals(app.getString(com.cylatec.ctfit.R.string.agps_prompt_stop), promptText());
        // Action 3 cancels.
        watch.sendGpsRequest(3, 0);
        idle(20);
        assertEquals(app.getString(com.cylatec.ctfit.R.string.agps_prompt_cancel), promptText());

        // with no screen of the app started, stop shows the prompt at once
        home.pause().stop();
        watch.sendGpsRequest(2, 0);
        idle(20);
        assertEquals(app.getString(com.cylatec.ctfit.R.string.agps_prompt_stop), promptText());

        // another screen of the app over the stopped home: open and stop become notifications
        ActivityController<Activity> other = Robolectric.buildActivity(Activity.class).setup();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Stop first, then open, each with 4.
        for (int action : new int[]{2, 1}) {
            ShadowAlertDialog.reset();
            watch.sendGpsRequest(action, 4);
            idle(20);
            assertNull(promptText());
            // Both actions use notification id 4097, so the second replaces the first.
            Notification notification = shadowOf(manager).getNotification(4097);
            assertEquals("CTFIT: GPS Request", notification.getChannelId());
            assertEquals(app.getString(action == 1 ? com.cylatec.ctfit.R.string.agps_notification_open_gps
                    : com.cylatec.ctfit.R.string.agps_notification_stop_gps), notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
            // Tapping the notification opens MainActivity.
            assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        }

        // started again: the notifications go, and the request left waiting shows a second later
        home.restart();
        // Restarting the home clears every notification of the manager.
        assertEquals(0, shadowOf(manager).size());
        idle(1000);
        assertEquals(app.getString(com.cylatec.ctfit.R.string.agps_prompt_open, 0), promptText());
        // Only the extra screen is destroyed here; tearDown handles the home.
        other.pause().stop().destroy();
    }

    @Test
    public void savingOnTheZWatchShowsToastsOnTheHome() throws Exception {
        ZWatch watch = startHome();
        BHUserInfoExtension user = new BHUserInfoExtension();
        user.age = 33;
        // Sends the user info to the connected Z watch.
        BHDataManager.getInstance().saveUserInfo(user);
        // Answering completes the save, which shows the success toast.
        ConnectedZWatch.answer(watch, 3);
        idle(20);
        assertEquals(app.getString(com.cylatec.ctfit.R.string.settings_saving_success), ShadowToast.getTextOfLatestToast());
        // Two toasts were shown in all; the latest is the success text.
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void languageChangeIsSyncedToTheWatchInUse() throws Exception {
        ZWatch watch = startHome();
        // A configuration change makes the application sync the language to the watch.
        app.onConfigurationChanged(new Configuration());
        ConnectedZWatch.answer(watch, 3);
        // The third frame sent carries EXT_LANGUAGE in its second byte.
        assertEquals(BHCommands.EXT_LANGUAGE, watch.getFrames().get(2)[1]);

        // Switching this flag makes the application use the S series path instead of the Z watch.
        S_Tools.is_S_OR_Z = false;
        BleFactory.getInstance(app).getK6Proxy().connectDev("00:11:22:33:44:55");
        app.onConfigurationChanged(new Configuration());
        idle(20);
        // The S series watch at that address received the language command first.
        assertEquals(0x7A, SSeriesWatch.get("00:11:22:33:44:55").getReceived().get(0).getCmdId());
        // The Z watch got no further frame after the switch.
        assertEquals(3, watch.getFrames().size());
        BleFactory.getInstance().getK6Proxy().disConnect();
    }
}
