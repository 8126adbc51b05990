/*
 * Runs AncsFilter under Robolectric on the application context. A freshly built filter passes
 * every platform's bit and any non-empty package, including unlisted ones. A mask-update intent
 * handed to onReceive narrows what passes and is saved through UserDefaults, so a filter built
 * afterwards starts from the saved mask. maskUpdate builds that intent, and intents with another
 * action or without the extra leave the mask as it was.
 */
package app.ralnovan.ancs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AncsFilterTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static Intent maskUpdate(int mask) {
        return new Intent(AncsFilter.ACTION_ANCS_MASK_UPDATE).putExtra(AncsFilter.EXTRA_ANCS_MASK_NEW, mask);
    }

    @Test
    public void defaultMask_passesEveryAppButNoName() {
        AncsFilter filter = new AncsFilter(context);
        for (AncsAppPlatform platform : AncsAppPlatform.values()) {
            assertTrue(platform.name(), filter.isAncsTypeEnabled(platform.getAncsType()));
        }
        assertTrue(filter.isPckEnabled("com.whatsapp"));
        assertTrue(filter.isPckEnabled("org.example.unlisted"));
        // Null and empty names are refused even though the default mask lets the fallback platform
        // through.
        assertFalse(filter.isPckEnabled(null));
        assertFalse(filter.isPckEnabled(""));
    }

    @Test
    public void maskUpdate_filtersAndPersists() {
        AncsFilter filter = new AncsFilter(context);
        // Clearing Other's bit as well turns off the fallback, so the unlisted package below is
        // refused too.
        int noWhatsAppNoOther = 8191 & ~AncsAppPlatform.WhatsApp.getAncsType() & ~AncsAppPlatform.Other.getAncsType();
        filter.onReceive(context, maskUpdate(noWhatsAppNoOther));

        assertFalse(filter.isPckEnabled("com.whatsapp"));
        assertFalse(filter.isPckEnabled("org.example.unlisted"));
        assertTrue(filter.isPckEnabled("jp.naver.line.android"));
        // A query with two bits fails when one of them is off, even though Line's own bit is still
        // on.
        assertFalse(filter.isAncsTypeEnabled(AncsAppPlatform.Line.getAncsType() | AncsAppPlatform.WhatsApp.getAncsType()));
        assertEquals(noWhatsAppNoOther, UserDefaults.getAncsMask(context));
        // A new instance reads the saved mask, so the update outlives the filter that received it.
        assertFalse(new AncsFilter(context).isPckEnabled("com.whatsapp"));

        // Another action, or the update without its extra, keeps the mask.
        filter.onReceive(context, new Intent("other").putExtra(AncsFilter.EXTRA_ANCS_MASK_NEW, 8191));
        filter.onReceive(context, new Intent(AncsFilter.ACTION_ANCS_MASK_UPDATE));
        assertFalse(filter.isPckEnabled("com.whatsapp"));
        assertEquals(noWhatsAppNoOther, UserDefaults.getAncsMask(context));
    }
}
