/*
 * Checks AncsAppPlatform's package lookups: known packages map to their mask bit and app type,
 * unknown or empty ones fall back to mask 1 and type 13, and the platforms' bits never overlap and
 * together fill the low 13 bits.
 */
package app.ralnovan.ancs;

import static org.junit.Assert.*;

import org.junit.Test;

public class AncsAppPlatformTest {

    @Test
    public void packagesMapToMaskBitsAndAppTypes() {
        assertEquals(256, AncsAppPlatform.getAncsType("com.whatsapp"));
        assertEquals(8, AncsAppPlatform.getAppType("com.whatsapp"));
        int all = 0;
        for (AncsAppPlatform p : AncsAppPlatform.values()) {
            // A nonzero AND here would mean two platforms share a bit.
            assertEquals(0, all & p.getAncsType());
            all |= p.getAncsType();
        }
        // 8191 is 2^13 - 1, so the disjoint masks cover bits 0 to 12 exactly.
        assertEquals(8191, all);
    }

    @Test
    public void unlistedPackagesFallBack() {
        assertEquals(1, AncsAppPlatform.getAncsType("org.example"));
        assertEquals(1, AncsAppPlatform.getAncsType(""));
        assertEquals(13, AncsAppPlatform.getAppType("com.sina.weibo"));
        assertEquals(13, AncsAppPlatform.getAppType("org.example"));
        assertThrows(NullPointerException.class, () -> AncsAppPlatform.getAppType(null));
    }
}
