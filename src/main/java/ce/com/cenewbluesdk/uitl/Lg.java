package ce.com.cenewbluesdk.uitl;

import android.util.Log;

/**
 * The SDK's log, under the tag "ceDev" unless one is given.
 */
public class Lg {

    private static final String TAG = "ceDev";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
