package com.zaltator.app.features.agps.uitls;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Runtime permissions that the app's features ask for.
 */
public class AGpsPermissionHelper {

    public static final int REQUEST_CODE_CAMERA = 0x7001;

    /**
     * Returns true when the camera permission is held. Otherwise it asks the user for it and
     * returns false; the caller acts on a later tap.
     */
    public static boolean requestCamaresPermission(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_CAMERA);
        return false;
    }
}
