package com.zaltator.protocol.s.data;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import ce.com.cenewbluesdk.device.SSeriesWatch;

import com.zaltator.protocol.util.TimeUtils;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Test helper: the app's S_DataManager (started by MyApplication) with the stand-in S watch
 * connected and, without a home, the app's background presenter listening, in a time zone where
 * it is now about 13:30, so that times of today before 13:00 have passed. Call stop() after each
 * test.
 */
public final class SWatch {
    public static final String MAC = "C0:FF:EE:00:00:05";
    private static final long HOUR = 3600_000L;
    private static TimeZone sZone;

    public static SSeriesWatch start(Context context) throws Exception {
        sZone = TimeZone.getDefault();
        long offset = Math.floorMod(13 * HOUR + HOUR / 2 - System.currentTimeMillis(), 24 * HOUR) / 60_000 * 60_000;
        setZone(new SimpleTimeZone((int) (offset > 12 * HOUR ? offset - 24 * HOUR : offset), "Test"));
        // Without a home, the app's start builds its background presenter after 4 s: it takes
        // the S watch's results and totals
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        S_DataManager.getInstance().connectDev(MAC);
        return SSeriesWatch.get(MAC);
    }

    public static void stop() throws Exception {
        S_DataManager.getInstance().disConnect();
        settle();
        setZone(sZone);
    }

    /** The phone's zone; S_DataManager's date parser took the zone of its class's loading. */
    private static void setZone(TimeZone zone) throws Exception {
        TimeZone.setDefault(zone);
        Field format = S_DataManager.class.getDeclaredField("dateFormat");
        format.setAccessible(true);
        ((SimpleDateFormat) format.get(null)).setTimeZone(zone);
    }

    /** Delivers the watch's packets, then waits until S_DataManager's pool has run all its work. */
    public static void settle() throws Exception {
        Field field = S_DataManager.class.getDeclaredField("threadPool");
        field.setAccessible(true);
        ThreadPoolExecutor pool = (ThreadPoolExecutor) field.get(S_DataManager.getInstance());
        int workers = pool.getCorePoolSize();
        long before;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            before = pool.getTaskCount();
            // Every worker meets at a barrier queued behind the earlier work, so that work has ended.
            CyclicBarrier barrier = new CyclicBarrier(workers + 1);
            for (int i = 0; i < workers; i++) {
                pool.execute(() -> {
                    try {
                        barrier.await(10, TimeUnit.SECONDS);
                    } catch (Exception e) {
                        throw new IllegalStateException(e);
                    }
                });
            }
            barrier.await(10, TimeUnit.SECONDS);
        } while (pool.getTaskCount() != before + workers);
    }

    /** Unix seconds of hour:min on today + day. */
    public static long at(int day, int hour, int min) {
        return (TimeUtils.getTodayDayTime() + day * 24 * HOUR + hour * HOUR + min * 60_000L) / 1000;
    }

    /** Little-endian fields: size, value, size, value, ... */
    public static byte[] le(long... sizeValues) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < sizeValues.length; i += 2) {
            for (int b = 0; b < sizeValues[i]; b++) {
                out.write((int) (sizeValues[i + 1] >> (8 * b)));
            }
        }
        return out.toByteArray();
    }

    /** A list from the watch: [allItem, 2 bytes] [count] and the records. */
    public static byte[] list(byte[]... records) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(records.length);
        out.write(0);
        out.write(records.length);
        for (byte[] record : records) {
            out.write(record, 0, record.length);
        }
        return out.toByteArray();
    }

    public static byte[] sport(long second, int steps) {
        return le(4, second, 4, steps, 4, steps / 2, 4, steps / 20, 4, 60);
    }

    /** A sleep or heart rate record: [time, s, 4 bytes] [value]. */
    public static byte[] timed(long second, int value) {
        return le(4, second, 1, value);
    }
}
