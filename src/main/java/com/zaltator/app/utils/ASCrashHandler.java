/*
 * Records uncaught exceptions to hourly log files before letting the previously installed handler
 * run. init installs the singleton as the default handler and reads version details for the log
 * header. It also prepares the log directory, so it has to run before crashes can be logged.
 */
package com.zaltator.app.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;

public class ASCrashHandler implements Thread.UncaughtExceptionHandler{

    public static final boolean ENABLE = true;

    public static final String NEW_LINES = "\r\n";

    private static ASCrashHandler ourInstance;

    private String packageName;
    private int buildCode;
    private String versionName;

    private String mSavePath;
    private String mLogFileName = "UncaughtException";

    private Thread.UncaughtExceptionHandler mDefaultHandler;

    /**
     * Lazily creates the single instance; synchronized so concurrent first calls get the same
     * object.
     */
    public static synchronized ASCrashHandler getInstance() {
        if (ourInstance == null) {
            ourInstance = new ASCrashHandler();
        }
        return ourInstance;
    }

    private ASCrashHandler() {
    }

    /**
     * Stores the previous default handler for chaining, then installs this one. If the package
     * lookup fails, versionName stays null and buildCode 0, and the log header shows those values.
     */
    public void init(Context context) {

        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();

        Thread.setDefaultUncaughtExceptionHandler(this);

        packageName = context.getPackageName();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            buildCode = info.versionCode;
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Despite its name, mSavePath is a directory under the external cache dir; the log files
        // are created inside it.
        mSavePath = context.getExternalCacheDir() + File.separator + mLogFileName;
        File dir = new File(mSavePath);
        if (!dir.exists()) dir.mkdirs();

    }

    // 获取文件名：yyyyMMddHH.log
    private String getLogFileName() {
        return FormatDate.getFormatDate() + ".log";
    }

    /**
     * One header line with the current time, app version, build number, Android release, model and
     * brand, framed by CRLF line breaks.
     */
    public String getLogMark() {
        return String.format(NEW_LINES +
                        "[ %s ] " +
                        "[version:%s  build:%d] " +
                        "[android:%s model:%s brand:%s]" +
                        NEW_LINES,
                FormatDate.getFormatTime(),
                versionName,
                buildCode,
                Build.VERSION.RELEASE,
                Build.MODEL,
                Build.BRAND);
    }

    private final Object mLock = new Object();

    @Override
    public void uncaughtException(Thread t, Throwable ex) {

        // The lock serializes crashes from several threads so their entries are not interleaved in
        // the file. The previous handler is still called afterwards, so the default crash handling
        // goes on.
        synchronized (mLock) {
            handleUncaughtException(ex);

            if (mDefaultHandler != null) {
                mDefaultHandler.uncaughtException(t, ex);
            }
        }

    }

    /**
     * Returns false only for a null throwable. The hour's file is opened in append mode, so
     * crashes within one hour pile up in a single file. Each entry is a blank line, the header,
     * the message (written as "null" when absent), then one indented line per stack frame.
     */
    private boolean handleUncaughtException(Throwable ex) {
        if (ex == null) return false;

        String msg = ex.getMessage();

        FileWriter fw = null;

        try {
            File file = new File(mSavePath, getLogFileName());
            if (!file.exists()) {
                file.createNewFile();
            }

            //「参数2」表示是否继续追加写文件，如果为false，则先删除文件再写
            fw = new FileWriter(file, true);

            fw.write(NEW_LINES);
            fw.write(getLogMark());

            fw.write(String.valueOf(msg) + NEW_LINES);

            StackTraceElement[] traceElements = ex.getStackTrace();
            for (StackTraceElement traceElement : traceElements) {
                fw.write("    " + traceElement.toString() + NEW_LINES);
            }

        } catch (IOException e) {
            e.printStackTrace();
            return true;
        } finally {
            if (fw != null) {
                try {
                    fw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return true;
    }

    /**
     * A new SimpleDateFormat is created on each call, using the default locale and time zone.
     */
    private static class FormatDate {
        public static String getFormatDate() {
            return new SimpleDateFormat("yyyyMMddHH").format(System.currentTimeMillis());
        }

        public static String getFormatTime() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(System.currentTimeMillis());
        }
    }

}
