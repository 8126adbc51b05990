/*
 * Builds the weather payload from a send time and a list of items, each item covering two hours.
 * getBytes sizes the buffer from the list length, writes the header, then writes each item in list
 * order.
 */
package ce.com.cenewbluesdk.entity.k6;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

/**
 * Weather (cmd 105): [time, s, 4 bytes] [item count] then 6 bytes an item: [weather 1]
 * [temperature 1, signed, 2 bytes] [weather 2] [temperature 2, signed, 2 bytes].
 */
public class K6_SendWeatherStruct {

    private final int utcSeconds;
    private final ArrayList<K6WeatherInfoItem> items;

    public K6_SendWeatherStruct(int utcSeconds, ArrayList<K6WeatherInfoItem> items) {
        this.utcSeconds = utcSeconds;
        this.items = items;
    }

    public byte[] getBytes() {
        // The buffer holds 5 header bytes plus 6 bytes per item. Three items give 23 bytes; an
        // empty list gives 5 bytes with a count of 0, and a null list throws NullPointerException.
        ByteBuffer buffer = ByteBuffer.allocate(5 + items.size() * 6).order(ByteOrder.LITTLE_ENDIAN)
                .putInt(utcSeconds).put((byte) items.size());
        for (K6WeatherInfoItem item : items) {
            // The outer class reads the item's private fields directly. Temperatures are written
            // as signed little-endian shorts, so -5 becomes FB FF.
            buffer.put((byte) item.weather1).putShort((short) item.temp1)
                    .put((byte) item.weather2).putShort((short) item.temp2);
        }
        return buffer.array();
    }

    /**
     * Two consecutive hours.
     */
    public static class K6WeatherInfoItem {

        private final int weather1;
        private final int temp1;
        private final int weather2;
        private final int temp2;

        public K6WeatherInfoItem(int weather1, int temp1, int weather2, int temp2) {
            this.weather1 = weather1;
            this.temp1 = temp1;
            this.weather2 = weather2;
            this.temp2 = temp2;
        }
    }
}
