/*
 * Plain JUnit checks of ProductConfig. The current flavor maps filter names to DFU prefixes and
 * device types, each flavor class answers from its own filters, and all three server URLs use
 * https.
 */
package com.zaltator.product;

import static org.junit.Assert.*;

import com.zaltator.product.flavors.SmartWatchFlavorImpl;
import com.zaltator.product.flavors.TencentFlavorImpl;

import org.junit.Test;

public class ProductConfigTest {

    @Test
    public void currentFlavorFindsPrefixAndTypeOfAFilterName() {
        assertEquals("DFU_Z9P", ProductConfig.findDfuPrefix("Z9P"));
        assertEquals("bh_z6_nk", ProductConfig.getDeviceType("NK-PA3124-HR"));
    }

    @Test
    public void lookupsAreExactAndGoThroughEachFlavorsOwnFilters() {
        // Matching is exact: a near name and a lower-case name both give null.
        assertNull(ProductConfig.findDfuPrefix("Z9X"));
        assertNull(ProductConfig.getDeviceType("z6"));
        SmartWatchFlavorImpl smart = new SmartWatchFlavorImpl();
        // The device type is found under "SW 294" with a space, while the prefix is found under
        // "SW294", so each lookup uses its own key form.
        assertEquals("bh_z7_C5", smart.getDeviceType("SW 294"));
        assertEquals("S7", smart.findDfuPrefix("SW294"));
        TencentFlavorImpl tencent = new TencentFlavorImpl();
        assertEquals("abyx-smart3", tencent.getDeviceType("M9005W"));
        // The Tencent flavor has no prefix for a name known to the SmartWatch flavor.
        assertNull(tencent.findDfuPrefix("SW294"));
    }

    @Test
    public void updateServerIsReachedOverHttps() throws Exception {
        for (String url : new String[]{ProductConfig.HTTP_URL_APP_UPDATE, ProductConfig.HTTP_URL_FIRMWARE_UPGRADE, ProductConfig.HTTP_URL_FILTER}) {
            // The URL constructor also throws on a malformed address, which would fail the test.
            assertEquals("https", new java.net.URL(url).getProtocol());
        }
    }
}
