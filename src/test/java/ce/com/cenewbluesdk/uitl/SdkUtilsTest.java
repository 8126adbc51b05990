/*
 * Exercises three SDK helpers: ByteReader reading little-endian integers, strings and raw bytes
 * from a moving position; BleSystemUtils mapping the default locale to an SDK language code; and
 * BluetoothBondUtils returning what the device reports for pairing calls. The locale case changes
 * the JVM default and restores it at the end.
 */
package ce.com.cenewbluesdk.uitl;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** ByteReader, BleSystemUtils and BluetoothBondUtils. */
@RunWith(RobolectricTestRunner.class)
public class SdkUtilsTest {

    @Test
    public void readsLittleEndianValuesBytesAndTextInOrder() {
        // Start offset 1 skips the leading 9, so reading begins at 0x34.
        ByteReader reader = new ByteReader(new byte[]{9, 0x34, 0x12, (byte) 0xFF, 'o', 'k', 1}, 1);
        // 0x34 then 0x12, low byte first, make 0x1234.
        assertEquals(0x1234, reader.readLittleEndianInt(2));
        // 0xFF is read as unsigned 255, not -1.
        assertEquals(255, reader.readLittleEndianInt(1));
        assertEquals("ok", reader.readString(2));
        assertArrayEquals(new byte[]{1}, reader.readBytes(1));
        // 1 + 2 + 1 + 2 + 1 = 7: each read advanced the position by its length.
        assertEquals(7, reader.getPosition());
    }

    @Test
    public void lengthsOutsideOneToFourAreRefused() {
        ByteReader reader = new ByteReader(new byte[8]);
        assertThrows(RuntimeException.class, () -> reader.readLittleEndianInt(0));
        assertThrows(RuntimeException.class, () -> reader.readLittleEndianInt(5));
        // A refused length leaves the position where it was.
        assertEquals(0, reader.getPosition());
    }

    /**
     * Changes the process-wide default locale as a side effect, so callers must restore it.
     */
    private static int language(Locale locale) {
        Locale.setDefault(locale);
        return BleSystemUtils.getSystemLanguageStatus();
    }

    @Test
    public void firstLocaleGivesTheSdkLanguageAndChineseIsSplitByCountry() {
        Locale saved = Locale.getDefault();
        assertEquals(BleSystemUtils.LAN_GERMAN, language(Locale.GERMANY));
        // Swedish has no language code of its own and falls back to English.
        assertEquals(BleSystemUtils.LAN_ENGLISH, language(new Locale("sv", "SE")));
        assertFalse(BleSystemUtils.isChinese());
        assertEquals(BleSystemUtils.LAN_CHINESE_SIMPLE, language(Locale.CHINA));
        // "zh" with no country is taken as traditional, while the CHINA locale gives simplified.
        assertEquals(BleSystemUtils.LAN_CHINESE_TRADITIONAL, language(new Locale("zh")));
        assertTrue(BleSystemUtils.isChinese());
        // Restores the default for other tests; it is skipped if an assert above fails.
        Locale.setDefault(saved);
    }

    @Test
    public void pairingCallsReportWhatTheDeviceAnswers() {
        // A Robolectric device, whose bond state is whatever its shadow is told.
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        // Until the shadow says a bond was created, createBond reports false.
        assertFalse(BluetoothBondUtils.createBond(device));
        shadowOf(device).setCreatedBond(true);
        assertTrue(BluetoothBondUtils.createBond(device));
        // setPin reports true for this device.
        assertTrue(BluetoothBondUtils.setPin(device, new byte[]{1, 2, 3, 4}));
        // a hidden method that this platform lacks gives false
        assertFalse(BluetoothBondUtils.cancelPairingUserInput(device));
    }
}
