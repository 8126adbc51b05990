package ce.com.cenewbluesdk.uitl.fileprint;

import android.util.Log;

import java.util.Arrays;

/**
 * Prints the watch's test records to the log.
 */
public class FileLogPrint {

    public static void PrintBlueTestData(byte[] data) {
        Log.d("BlueTestData", Arrays.toString(data));
    }
}
