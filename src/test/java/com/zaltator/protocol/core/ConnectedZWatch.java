package com.zaltator.protocol.core;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.zaltator.protocol.extension.BHDeviceInfoExtension;

import java.lang.management.ManagementFactory;
import java.lang.management.ThreadInfo;
import java.lang.management.ThreadMXBean;
import java.time.Duration;

/**
 * Test helper: connects the app to the stand-in Z watch the way its start does, and lets the watch
 * answer. Call disconnect(context) after each test.
 */
public final class ConnectedZWatch {

    /**
     * Remembers a watch, starts BHDataManager and BHUartBinder, and answers the sync's two reads.
     */
    public static ZWatch connect(Context context) throws InterruptedException {
        ZWatch watch = connectUnanswered(context);
        answer(watch, 2);
        return watch;
    }

    public static ZWatch connectUnanswered(Context context) {
        BHDeviceInfoExtension.newInstance(context).onDeviceConnected(context, ZWatch.NAME, "C0:FF:EE:00:00:01");
        BHDataManager.getInstance().init(context);
        BHUartBinder.getInstance().onMainActivityCreated(context);
        BHUartBinder.getInstance().onMainActivityStart(context);
        return ZWatch.current();
    }

    /**
     * Lets the watch answer the phone's packets, one command after the other, up to the count-th.
     */
    public static void answer(ZWatch watch, int count) throws InterruptedException {
        while (watch.getReceivedCount() < count) {
            awaitFrames(watch, watch.getReceivedCount() + 1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ZWatch.LINK_DELAY_MILLIS));
        }
    }

    /**
     * Waits (at most 5 s) until the phone has sent count packets in all, then until its sending
     * thread has left the command queue's lock, i.e. the queue holds the command as running.
     */
    public static void awaitFrames(ZWatch watch, int count) throws InterruptedException {
        Thread writer;
        synchronized (watch) {
            long end = System.currentTimeMillis() + 5000;
            while (watch.getFrames().size() < count) {
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    throw new IllegalStateException("The phone sent " + watch.getFrames().size() + " of " + count + " packets.");
                }
                watch.wait(left);
            }
            writer = watch.mWriter;
        }
        ThreadMXBean threads = ManagementFactory.getThreadMXBean();
        while (writer.isAlive()) {
            ThreadInfo info = threads.getThreadInfo(new long[]{writer.getId()}, true, false)[0];
            if (info == null || info.getLockedMonitors().length == 0) {
                return;
            }
            Thread.sleep(1);
        }
    }

    public static void disconnect(Context context) {
        BHUartBinder.getInstance().onMainActivityDestroy(context);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
