/*
 * Checks that ASCrashHandler, once initialised, becomes the default uncaught exception handler. It
 * writes the crash to an hourly log file under the external cache dir and hands the same throwable
 * to the handler that was the default before init.
 */
package com.zaltator.app.utils;

import static org.junit.Assert.*;

import android.content.Context;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ASCrashHandlerTest {

    @Test
    public void crashIsLoggedToFileThenHandedToPreviousHandler() throws Exception {
        Thread.UncaughtExceptionHandler saved = Thread.getDefaultUncaughtExceptionHandler();
        Throwable[] handed = new Throwable[1];
        // This handler records what it is given, to prove the crash is passed on.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handed[0] = e);
        Context context = RuntimeEnvironment.getApplication();
        ASCrashHandler.getInstance().init(context);
        RuntimeException crash = new RuntimeException("boom");
        // Calls whichever handler init installed.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
        // Restores the original handler before asserting, so a failed assertion does not leave
        // this test's handler installed.
        Thread.setDefaultUncaughtExceptionHandler(saved);

        assertSame(crash, handed[0]);
        // The log is named after the current hour as yyyyMMddHH; for example, a crash at 14:05 is
        // written to a file whose name ends in 14.log.
        String name = new SimpleDateFormat("yyyyMMddHH").format(System.currentTimeMillis());
        File log = new File(context.getExternalCacheDir(), "UncaughtException/" + name + ".log");
        assertTrue(new String(Files.readAllBytes(log.toPath())).contains("boom"));
    }
}
