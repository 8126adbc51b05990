package com.zaltator.product.flavors;

/**
 * The Weltbild flavor. ProductConfig never selects it in this build, so it keeps the default values.
 */
public class WeltbildFlavorImpl extends DefaultFlavorImpl {
}
