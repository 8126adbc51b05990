package com.zaltator.product.flavors;

/**
 * The Tinwoo flavor. ProductConfig never selects it in this build, so it keeps the default values.
 */
public class TinwooFlavorImpl extends DefaultFlavorImpl {
}
