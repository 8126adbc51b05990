package com.zaltator.product.flavors;

/**
 * The OmniWatch flavor. ProductConfig never selects it in this build, so it keeps the default values.
 */
public class OmniWatchFlavorImpl extends DefaultFlavorImpl {
}
