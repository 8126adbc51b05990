package com.zaltator.product.flavors;

import com.zaltator.protocol.scanner.BHFilterItem;

/**
 * Looks up a filter name in the flavor's defaultFilters(). Names are compared exactly, so "SW 294"
 * and "SW294" are two filters.
 */
public abstract class FlavorBase implements FlavorDelegate {

    @Override
    public String findDfuPrefix(String filterName) {
        BHFilterItem item = findFilter(filterName);
        return item == null ? null : item.dfuPrefix;
    }

    @Override
    public String getDeviceType(String name) {
        BHFilterItem item = findFilter(name);
        return item == null ? null : item.deviceType;
    }

    private BHFilterItem findFilter(String filterName) {
        for (BHFilterItem item : defaultFilters()) {
            if (item.filterName.equals(filterName)) {
                return item;
            }
        }
        return null;
    }
}
