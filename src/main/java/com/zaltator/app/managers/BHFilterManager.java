package com.zaltator.app.managers;

import android.content.Context;

import com.zaltator.product.ProductConfig;
import com.zaltator.protocol.manager.NetUrlConnection;
import com.zaltator.protocol.scanner.BHFilterItem;
import com.zaltator.protocol.scanner.BHFilterModel;

import java.util.Arrays;
import java.util.List;

/**
 * The scan filters of the watches the app knows: the flavor's own list to start with, replaced by
 * the list read from ProductConfig.HTTP_URL_FILTER when that can be had.
 */
public class BHFilterManager {

    private static BHFilterManager sInstance;
    private volatile List<BHFilterItem> mFilters;

    public static synchronized BHFilterManager getInstance() {
        if (sInstance == null) {
            sInstance = new BHFilterManager();
        }
        return sInstance;
    }

    /**
     * Starts from the flavor's filters and reads the served list on a thread of its own; when it
     * cannot be read or holds no filters, the flavor's stay.
     */
    public void init(Context context) {
        mFilters = Arrays.asList(ProductConfig.getFilterItems());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = NetUrlConnection.readJsonWithHttpUrl(ProductConfig.HTTP_URL_FILTER);
                BHFilterModel model = json != null ? NetUrlConnection.jsonToFilterModel(json) : null;
                if (model != null && model.filters != null && !model.filters.isEmpty()) {
                    mFilters = model.filters;
                }
            }
        }, "BHFilterManager").start();
    }
}
