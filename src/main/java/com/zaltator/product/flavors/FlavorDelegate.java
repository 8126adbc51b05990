package com.zaltator.product.flavors;

import com.zaltator.protocol.scanner.BHFilterItem;

/**
 * What differs between the app's flavors: the scan filters of the watches it knows, the update
 * target and the WeChat app id. ProductConfig holds the one instance of the current flavor.
 */
public interface FlavorDelegate {

    BHFilterItem[] defaultFilters();

    /**
     * The DFU prefix of the filter with exactly this name, or null when no filter has it.
     */
    String findDfuPrefix(String filterName);

    String getAppTarget();

    /**
     * The device type of the filter with exactly this name, or null when no filter has it.
     */
    String getDeviceType(String name);

    String getAppIdForWeChat();
}
