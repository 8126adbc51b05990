/*
 * The first getInstance call fixes the folder. start then launches one background thread that runs
 * logcat and pipes its output into a timestamped file there.
 */
package com.zaltator.app.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Copies the app's logcat output into a file, logcat-yyyyMMddHHmmss.log, in the given folder
 * (null: "logcat" in the app's files folder).
 */
public class LogCatHelper {

    private static LogCatHelper sInstance;
    private final File mDir;
    private Thread mThread;

    private LogCatHelper(Context context, String dir) {
        mDir = dir != null ? new File(dir) : new File(context.getFilesDir(), "logcat");
    }

    /**
     * Once the instance exists, later context and dir arguments are ignored.
     */
    public static synchronized LogCatHelper getInstance(Context context, String dir) {
        if (sInstance == null) {
            sInstance = new LogCatHelper(context, dir);
        }
        return sInstance;
    }

    /**
     * Starts copying on a thread of its own; a second call while it runs does nothing.
     */
    public synchronized void start() {
        // mThread is never cleared, so this returns early even after the copying thread has ended.
        if (mThread != null) {
            return;
        }
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                mDir.mkdirs();
                // Locale.US keeps the timestamp in ASCII digits. Two starts within the same second
                // would share a name.
                String name = "logcat-" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()) + ".log";
                try (OutputStream out = new FileOutputStream(new File(mDir, name))) {
                    // "-v time" prefixes each logcat line with its date and time.
                    Process process = Runtime.getRuntime().exec(new String[]{"logcat", "-v", "time"});
                    InputStream in = process.getInputStream();
                    byte[] buffer = new byte[4096];
                    int n;
                    // read returns −1 when logcat's output ends, which ends the loop.
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                        // Flushing after each chunk keeps the file current if the app is killed.
                        out.flush();
                    }
                } catch (IOException e) {
                    // A failure to open the file or to run logcat ends the thread with only a
                    // stack trace.
                    e.printStackTrace();
                }
            }
        }, "LogCatHelper");
        mThread.start();
    }
}
