package com.zaltator.product.flavors;

/**
 * The Yirsur flavor. ProductConfig never selects it in this build, so it keeps the default values.
 */
public class YirsurFlavorImpl extends DefaultFlavorImpl {
}
