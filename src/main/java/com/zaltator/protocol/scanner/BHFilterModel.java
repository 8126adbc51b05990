package com.zaltator.protocol.scanner;

import java.util.List;

/**
 * The scan filter list of ProductConfig.HTTP_URL_FILTER, read with Gson
 * (NetUrlConnection.jsonToFilterModel).
 */
public class BHFilterModel {

    public List<BHFilterItem> filters;
}
