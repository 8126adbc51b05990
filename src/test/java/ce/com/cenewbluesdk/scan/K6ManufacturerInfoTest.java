/*
 * Checks how K6ManufacturerInfo.parse turns a scan record's service UUIDs and manufacturer data
 * into a product id and a four-digit hex name. A record is accepted only with exactly the one K6
 * UUID and a two-byte payload, and anything else gives null.
 */
package ce.com.cenewbluesdk.scan;

import static org.junit.Assert.*;

import android.os.ParcelUuid;
import android.util.SparseArray;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class K6ManufacturerInfoTest {

    /**
     * The only service UUID the parser accepts, when it is the sole entry in the list.
     */
    private static final ParcelUuid K6 = ParcelUuid.fromString("0000f618-0000-1000-8000-00805f9b34fb");

    /**
     * Puts the bytes under key 0x0643, which parse reports back as the pid.
     */
    private static SparseArray<byte[]> data(byte... bytes) {
        SparseArray<byte[]> array = new SparseArray<>();
        array.put(0x0643, bytes);
        return array;
    }

    @Test
    public void scanRecordGivesPidAndPaddedHexName() {
        // Bytes 0x1A, 0x00 read with the second byte high give 0x001A, written as "001A" with
        // leading zeros kept.
        K6ManufacturerInfo info = K6ManufacturerInfo.parse(List.of(K6), data((byte) 0x1A, (byte) 0));
        assertEquals(0x0643, info.pid);
        assertEquals("001A", info.name);
        // Bytes 0x12, 0xAB give 0xAB12, so the name is "AB12" in upper case.
        assertEquals("AB12", K6ManufacturerInfo.parse(List.of(K6), data((byte) 0x12, (byte) 0xAB)).name);
    }

    @Test
    public void otherRecordsAreRejected() {
        // The K6 UUID listed twice is refused, so a single-entry list is needed.
        assertNull(K6ManufacturerInfo.parse(List.of(K6, K6), data((byte) 1, (byte) 0)));
        assertNull(K6ManufacturerInfo.parse(List.of(ParcelUuid.fromString("0000180d-0000-1000-8000-00805f9b34fb")),
                data((byte) 1, (byte) 0)));
        // A three-byte payload is refused even with the right UUID.
        assertNull(K6ManufacturerInfo.parse(List.of(K6), data((byte) 1, (byte) 0, (byte) 0)));
    }
}
