package com.zaltator.product.flavors;

/**
 * The Manspro flavor. ProductConfig never selects it in this build, so it keeps the default values.
 */
public class MansproFlavorImpl extends DefaultFlavorImpl {
}
