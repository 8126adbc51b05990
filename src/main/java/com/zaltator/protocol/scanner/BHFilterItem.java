package com.zaltator.protocol.scanner;

/**
 * One scan filter: the advertised name of a watch, the prefix of its DFU (firmware update) name
 * and its device type. Also the element of BHFilterModel, read with Gson.
 */
public class BHFilterItem {

    public String filterName;
    public String dfuPrefix;
    public String deviceType;

    public BHFilterItem(String filterName, String dfuPrefix, String deviceType) {
        this.filterName = filterName;
        this.dfuPrefix = dfuPrefix;
        this.deviceType = deviceType;
    }
}
