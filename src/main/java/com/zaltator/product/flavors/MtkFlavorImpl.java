package com.zaltator.product.flavors;

/**
 * The Mtk flavor. ProductConfig never selects it in this build, so it keeps the default values.
 */
public class MtkFlavorImpl extends DefaultFlavorImpl {
}
