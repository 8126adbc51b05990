/*
 * Supplies the scan filter list, the target name and the WeChat app id through FlavorBase
 * overrides.
 */
package com.zaltator.product.flavors;

import com.zaltator.protocol.scanner.BHFilterItem;

/**
 * The flavor of this build (ctfit): the Z-series watches that every flavor knows and the two
 * S-series watches, since ctfit serves both series (ProductConfig.isZAndS()).
 */
public class DefaultFlavorImpl extends FlavorBase {

    private static final String TARGET = "CT_FIT";
    private static final String APP_ID_WECHAT = "YOUR_WECHAT_APP_ID";

    /**
     * Eleven entries are listed. The NK-PA3124-HR entry shares its second value, "DFU_Z6", with
     * Z6.
     */
    private static final BHFilterItem[] DEFAULT_FILTER_ITEMS = new BHFilterItem[]{
            new BHFilterItem("Z6", "DFU_Z6", "bh_z6"),
            new BHFilterItem("Z7", "DFU_Z7", "bh_z7"),
            new BHFilterItem("Z8", "DFU_Z8", "bh_z8"),
            new BHFilterItem("NK-PA3124-HR", "DFU_Z6", "bh_z6_nk"),
            new BHFilterItem("Z9", "DFU_Z9", "bh_z9"),
            new BHFilterItem("Z9P", "DFU_Z9P", "bh_z9p"),
            new BHFilterItem("Z11", "DFU_Z11", "bh_z11"),
            new BHFilterItem("Z12", "DFU_Z12", "bh_z12"),
            new BHFilterItem("Z15", "DFU_Z15", "bh_z15"),
            new BHFilterItem("S2", "DFU_S2", "s2"),
            new BHFilterItem("S3", "DFU_S3", "s3")
    };

    @Override
    public BHFilterItem[] defaultFilters() {
        // The shared static array itself is returned, so a change a caller makes to it is seen by
        // every later caller.
        return DEFAULT_FILTER_ITEMS;
    }

    @Override
    public String getAppTarget() {
        // getAppTarget always returns "CT_FIT".
        return TARGET;
    }

    @Override
    public String getAppIdForWeChat() {
        return APP_ID_WECHAT;
    }
}
