package com.zaltator.product.flavors;

/**
 * The Abyx flavor. ProductConfig never selects it in this build, so it keeps the default values.
 */
public class AbyxFlavorImpl extends DefaultFlavorImpl {
}
