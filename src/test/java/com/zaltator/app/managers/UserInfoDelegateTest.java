/*
 * Checks that UserInfoDelegate writes user and drink settings to a connected watch, announces them
 * through BHDataManager's saving notifications, and passes them to its display callback. start
 * registers the observer for both notification kinds and then calls onStart; tearDown stops the
 * delegate, unregisters the observer and disconnects. The watch answers only when
 * ConnectedZWatch.answer lets it, so each save is followed by an answer up to the expected total
 * packet count.
 */
package com.zaltator.app.managers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.zaltator.protocol.core.BHCommands;
import com.zaltator.protocol.core.BHDataManager;
import com.zaltator.protocol.core.BHUartBinder;
import com.zaltator.protocol.core.ConnectedZWatch;
import com.zaltator.protocol.core.ZWatch;
import com.zaltator.protocol.extension.BHDrinkInfoExtension;
import com.zaltator.protocol.extension.BHUserInfoExtension;
import com.zaltator.protocol.jkvo.BaseJKVOObserver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserInfoDelegateTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> notifications = new ArrayList<>();
    /**
     * Records notification names in arrival order, which the first test compares exactly.
     */
    private final BaseJKVOObserver observer = new BaseJKVOObserver() {
        @Override
        public void receivedNotification(String name, Object object) {
            notifications.add(name);
        }
    };
    private BHUserInfoExtension shownUser;
    private BHDrinkInfoExtension shownDrink;
    /**
     * Keeps the last user and drink values the delegate handed to its display callback.
     */
    private final UserInfoDelegate delegate = new UserInfoDelegate(context, (user, drink) -> {
        shownUser = user;
        shownDrink = drink;
    });

    private void start() {
        // The observer is registered before onStart, so it is in place for any notification the
        // delegate's start causes.
        BHDataManager.getInstance().registerNotificationForSavingUserInfo(observer);
        BHDataManager.getInstance().registerNotificationForSavingDrinkInfo(observer);
        delegate.onStart();
    }

    @After
    public void tearDown() {
        delegate.onStop();
        BHDataManager.getInstance().unregisterNotificationForSavingUserInfo(observer);
        BHDataManager.getInstance().unregisterNotificationForSavingDrinkInfo(observer);
        ConnectedZWatch.disconnect(context);
    }

    @Test
    public void changedSettingsAreSavedOnTheWatch() throws Exception {
        ZWatch watch = ConnectedZWatch.connect(context);
        start();
        BHUserInfoExtension user = new BHUserInfoExtension();
        user.age = 41;
        user.weight = 82;
        delegate.trySaveSettings(user);
        // The count of 3 is the two sync reads from connect plus this user write.
        ConnectedZWatch.answer(watch, 3);
        BHDrinkInfoExtension drink = new BHDrinkInfoExtension();
        drink.onoff = 1;
        drink.interval = 45;
        delegate.trySaveDrinkSettings(drink);
        // The count of 4 adds the drink write.
        ConnectedZWatch.answer(watch, 4);

        assertEquals(Arrays.asList("SAVING_USERINFO", "SAVING_USERINFO_SUCCESS",
                "SAVING_DRINKINFO", "SAVING_DRINKINFO_SUCCESS"), notifications);
        assertEquals(user, shownUser);
        assertEquals(drink, shownDrink);
        // The watch stores exactly each extension's serialized bytes.
        assertArrayEquals(user.toBytes(), watch.getSetting(BHCommands.EXT_USER_INFO));
        assertArrayEquals(drink.toBytes(), watch.getSetting(BHCommands.EXT_DRINK_INFO));

        // An equal value is not sent again
        delegate.trySaveSettings(BHUserInfoExtension.fromBytes(user.toBytes()));
        // Idling lets any posted work run before the frames and notifications are counted.
        shadowOf(Looper.getMainLooper()).idle();
        // Still 4 frames: no fifth packet was sent for the equal value.
        assertEquals(4, watch.getFrames().size());
        // No new notification either.
        assertEquals(4, notifications.size());
    }

    @Test
    public void refusedRequestsAreAlerted() throws Exception {
        // No watch remembered: the binder's start connects nothing
        BHDataManager.getInstance().init(context);
        BHUartBinder.getInstance().onMainActivityCreated(context);
        BHUartBinder.getInstance().onMainActivityStart(context);
        start();
        delegate.trySaveSettings(new BHUserInfoExtension() {{ age = 50; }});
        // The save is refused with a toast when no watch is connected.
        assertEquals("The watch is not connected.", ShadowToast.getTextOfLatestToast());
        // Disconnects before connecting again for the syncing case.
        ConnectedZWatch.disconnect(context);

        // Connected, but the sync's reads are not answered yet
        ZWatch watch = ConnectedZWatch.connectUnanswered(context);
        delegate.trySaveDrinkSettings(new BHDrinkInfoExtension() {{ onoff = 1; }});
        // While the sync's reads are unanswered, the save is refused with a syncing toast.
        assertEquals("The watch is syncing. Please try again shortly.", ShadowToast.getTextOfLatestToast());
        ConnectedZWatch.answer(watch, 2);
        // Only the two sync reads were ever sent, so the refused drink save never reached the
        // watch.
        assertEquals(2, watch.getFrames().size());
        // Refused saves produce no saving notifications.
        assertEquals(0, notifications.size());
    }
}
