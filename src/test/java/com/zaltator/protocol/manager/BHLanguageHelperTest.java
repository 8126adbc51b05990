/*
 * Checks BHLanguageHelper's masks and codes against the JVM default locale, which each test sets
 * before calling. @After puts back the locale saved at construction, since the default is
 * process-wide and would carry into other tests.
 */
package com.zaltator.protocol.manager;

import static org.junit.Assert.*;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;

public class BHLanguageHelperTest {

    private final Locale saved = Locale.getDefault();

    @After
    public void restore() {
        Locale.setDefault(saved);
    }

    @Test
    public void languageMasksFollowTheDefaultLocale() {
        Locale.setDefault(new Locale("es", "ES"));
        assertEquals((byte) 0x80, BHLanguageHelper.getAppLanMask());
        assertEquals(2, BHLanguageHelper.getS_SmartAppLanMask());
        assertEquals(15, BHLanguageHelper.getSystemLanguage());
        assertEquals("西班牙语", BHLanguageHelper.languageForMask(BHLanguageHelper.getAppLanMask()));
        // 0x83 counts as needing an update and gets the unknown-language label; 0x20 under the
        // Taiwan locale does not need one.
        assertTrue(BHLanguageHelper.isNeedsUpdateLan((byte) 0x83));
        assertEquals("未知语言", BHLanguageHelper.languageForMask((byte) 0x83));
    }

    @Test
    public void tablesDifferPerLanguageAndUnmatchedOnesFallBack() {
        Locale.setDefault(Locale.GERMANY);
        assertEquals(1, BHLanguageHelper.getS_SmartAppLanMask());
        assertEquals(9, BHLanguageHelper.getS_AppLanMask());
        assertFalse(BHLanguageHelper.isCNLanguage());
        Locale.setDefault(Locale.KOREA);
        // A Korean locale is not supported and falls back to system language 1.
        assertFalse(BHLanguageHelper.getSupportLanguage());
        assertEquals(1, BHLanguageHelper.getSystemLanguage());
        Locale.setDefault(Locale.TAIWAN);
        assertEquals(18, BHLanguageHelper.getSystemLanguage());
        assertTrue(BHLanguageHelper.isCNLanguage());
        assertFalse(BHLanguageHelper.isNeedsUpdateLan((byte) 0x20));
    }
}
