package ce.com.cenewbluesdk.uitl;

import android.util.Log;

/**
 * Debug log of the SDK's receivers.
 */
public class Logger3 {

    public static void d(String msg) {
        Log.d("Logger3", msg);
    }
}
