package com.zaltator.protocol;

import android.util.Log;

import java.util.Locale;

/**
 * The protocol's log. It stays quiet until getLoggerOptions().setLoggable(true), which
 * MyApplication calls only for loggable flavors.
 */
public class Logger {

    private static final String TAG = "BHProtocol";
    private static final LoggerOptions sOptions = new LoggerOptions();

    public static LoggerOptions getLoggerOptions() {
        return sOptions;
    }

    /**
     * With args the message is a format string (e.g. "%d"); without, it is logged as it is.
     */
    public static void d(String message, Object... args) {
        if (sOptions.isLoggable()) {
            Log.d(TAG, args.length == 0 ? message : String.format(Locale.US, message, args));
        }
    }

    public static void w(String message) {
        if (sOptions.isLoggable()) {
            Log.w(TAG, message);
        }
    }

    public static void e(String message) {
        if (sOptions.isLoggable()) {
            Log.e(TAG, message);
        }
    }

    public static void logObject(String title, String body) {
        d(title + body);
    }

    public static class LoggerOptions {
        private boolean loggable = false;

        public LoggerOptions setLoggable(boolean loggable) {
            this.loggable = loggable;
            return this;
        }

        public boolean isLoggable() {
            return loggable;
        }
    }
}
