/*
 * Stand-in for the Google Fit service and its Google sign-in, which are outside this project. The
 * sign-in always reports a signed-in account that has granted Fit access, so the user's own switch
 * (UserDefaults.isGoogleFit) decides whether the app syncs. The history keeps the inserted data
 * points in memory, for the life of the process, and deletes them by type and time range.
 */
package googlefit;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class GoogleFit {
    public static final String TYPE_STEPS = "steps";
    public static final String TYPE_CALORIES = "calories";
    public static final String TYPE_DISTANCE = "distance";
    public static final String TYPE_HEART_RATE = "heart_rate";
    public static final String TYPE_SLEEP = "sleep";
    /**
     * Values of a TYPE_SLEEP point: the sleep stage.
     */
    public static final int SLEEP_AWAKE = 1;
    public static final int SLEEP_SLEEPING = 2;
    public static final int SLEEP_LIGHT = 3;
    public static final int SLEEP_DEEP = 4;

    private static final List<DataPoint> sHistory = new ArrayList<>();

    /**
     * A value of one type over [startMs, endMs]; a reading at one moment has startMs == endMs.
     */
    public static final class DataPoint {
        public final String type;
        public final long startMs;
        public final long endMs;
        public final int value;

        public DataPoint(String type, long startMs, long endMs, int value) {
            this.type = type;
            this.startMs = startMs;
            this.endMs = endMs;
            this.value = value;
        }

        @Override
        public String toString() {
            return type + "[" + startMs + ".." + endMs + "]=" + value;
        }
    }

    private GoogleFit() {
    }

    /**
     * The sign-in: whether the signed-in account has granted Fit access.
     */
    public static boolean hasFitAccess(Context context) {
        return true;
    }

    public static synchronized void insert(DataPoint point) {
        sHistory.add(point);
    }

    /**
     * Deletes the points of type that lie within [fromMs, toMs].
     */
    public static synchronized void delete(String type, long fromMs, long toMs) {
        for (Iterator<DataPoint> it = sHistory.iterator(); it.hasNext(); ) {
            DataPoint point = it.next();
            if (point.type.equals(type) && point.startMs >= fromMs && point.endMs <= toMs) {
                it.remove();
            }
        }
    }

    /**
     * The points of type, in the order they were inserted.
     */
    public static synchronized List<DataPoint> read(String type) {
        List<DataPoint> points = new ArrayList<>();
        for (DataPoint point : sHistory) {
            if (point.type.equals(type)) {
                points.add(point);
            }
        }
        return points;
    }

    /**
     * Empties the history, as for a new account.
     */
    public static synchronized void clear() {
        sHistory.clear();
    }
}
