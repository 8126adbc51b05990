package com.zaltator.protocol.s.datamodel;

import org.litepal.crud.LitePalSupport;

/**
 * Which watch series is in use: 1 the S series, anything else (2 by default) the Z series.
 */
public class Identifier extends LitePalSupport {
    private int identifier;

    public int getIdentifier() {
        return identifier;
    }

    public void setIdentifier(int identifier) {
        this.identifier = identifier;
    }
}
