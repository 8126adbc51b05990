package com.zaltator.product.flavors;

/**
 * The Wrangler flavor. ProductConfig never selects it in this build, so it keeps the default values.
 */
public class WranglerFlavorImpl extends DefaultFlavorImpl {
}
