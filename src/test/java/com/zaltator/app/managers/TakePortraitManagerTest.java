/*
 * Drives TakePortraitManager through a fragment attached to a Robolectric activity. Each test
 * opens the action sheet, taps an item, then plays back the result of each started activity, and
 * HostFragment forwards that result to the manager. The helpers share this flow. showSheet idles
 * the main looper and reads the latest dialog, tap clicks an item on a freshly shown sheet, and
 * answer takes the next started intent, delivers a result to it and idles again. Saved portraits
 * are seen through the listener, which appends each saved path to paths; all files live under the
 * app's external root path.
 */
package com.zaltator.app.managers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zaltator.app.UserDefaults;
import com.zaltator.app.utils.UriUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TakePortraitManagerTest {

    /** A profile screen as the app would host the manager: it forwards its results. */
    public static class HostFragment extends Fragment {
        /**
         * Assigned in setUp before the fragment is committed, so every forwarded result finds a
         * manager.
         */
        TakePortraitManager manager;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Passes every result on, so the camera, album and crop answers delivered by answer()
            // reach the manager.
            manager.onActivityResult(requestCode, resultCode, data);
        }
    }

    private FragmentActivity activity;
    private ShadowActivity shadowActivity;
    private HostFragment fragment;
    private final List<String> paths = new ArrayList<>();
    private File root;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        shadowActivity = shadowOf(activity);
        fragment = new HostFragment();
        // The listener ignores the drawable and keeps only the saved path, which the tests compare
        // with the expected file.
        fragment.manager = new TakePortraitManager(fragment, (drawable, path) -> paths.add(path));
        // commitNow attaches the fragment synchronously, so it can start activities for results as
        // soon as setUp returns.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "host").commitNow();
        root = new File(UserDefaults.getExternalRootPath(activity));
    }

    private AlertDialog showSheet() {
        fragment.manager.showActionSheet();
        // Idling runs pending main-thread work so the sheet is showing before the latest dialog is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private void tap(int item) {
        shadowOf(showSheet()).clickOnItem(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent answer(int resultCode, Intent data) {
        // getNextStartedActivity also removes the intent from the shadow's queue, so each call
        // consumes exactly one started step.
        Intent started = shadowActivity.getNextStartedActivity();
        shadowActivity.receiveResult(started, resultCode, data);
        shadowOf(Looper.getMainLooper()).idle();
        return started;
    }

    private static void writeImage(File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // An 8x8 PNG is enough to give the file real, decodable content.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** FileProvider caches its roots per process, so only this test hands out its uris. */
    @Test
    public void takePicture_cropsAndSavesThePortrait() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AlertDialog sheet = showSheet();
        assertArrayEquals(new CharSequence[]{"Take picture", "Choose from album"}, shadowOf(sheet).getItems());
        assertEquals("Cancel", sheet.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

        // With CAMERA granted, item 0 starts the camera, aimed at portrait.jpg.
        tap(0);
        File portrait = new File(root, "portrait.jpg");
        Uri portraitUri = UriUtils.fromFile(activity, portrait);
        // The camera is handed a content uri rather than a file uri.
        assertEquals("content", portraitUri.getScheme());
        // Writes the file as the camera would before its result is delivered.
        writeImage(portrait);
        Intent camera = answer(Activity.RESULT_OK, null);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        assertEquals(portraitUri, camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));

        // Plays the crop's part by writing temp.jpg. Deleting portrait.jpg means the final length
        // check can only pass if the manager saved the crop back to it.
        writeImage(new File(root, "temp.jpg"));
        assertTrue(portrait.delete());
        Intent crop = answer(Activity.RESULT_OK, new Intent());
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(portraitUri, crop.getData());
        // Unlike the camera step, the crop writes to a plain file uri for temp.jpg.
        assertEquals(Uri.fromFile(new File(root, "temp.jpg")), crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT));

        // Exactly one save, reported with the portrait's absolute path.
        assertEquals(List.of(portrait.getAbsolutePath()), paths);
        assertTrue(portrait.length() > 0);
    }

    @Test
    public void album_picksThenCrops_cameraWithoutPermissionAsksForIt() {
        // Item 1 starts the album picker, whose result carries the picked image's uri.
        tap(1);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        Intent pick = answer(Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());
        // The crop is started by the pick result itself, so it is read without answering the pick
        // again.
        Intent crop = shadowActivity.getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(picked, crop.getData());

        // CAMERA is not granted in this test, so item 0 asks for it instead of opening the camera.
        tap(0);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowActivity.getNextStartedActivity().getAction());
        // No camera intent follows the permission request.
        assertNull(shadowActivity.getNextStartedActivity());
        assertArrayEquals(new String[]{Manifest.permission.CAMERA},
                shadowActivity.getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void cancelAtAnyStep_callsNothing() throws Exception {
        AlertDialog sheet = showSheet();
        // The sheet's Cancel button starts nothing.
        sheet.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowActivity.getNextStartedActivity());

        tap(1);
        // A cancelled pick starts no crop.
        answer(Activity.RESULT_CANCELED, null);
        assertNull(shadowActivity.getNextStartedActivity());

        tap(1);
        // A successful pick leads to a crop. Cancelling that crop, even with temp.jpg present,
        // reports no path.
        answer(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(root, "x.jpg"))));
        writeImage(new File(root, "temp.jpg"));
        answer(Activity.RESULT_CANCELED, null);
        assertTrue(paths.isEmpty());
    }
}
