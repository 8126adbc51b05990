package com.zaltator.protocol.data;

/**
 * A piece of data written to the watch as bytes.
 */
public abstract class BaseSportInfo {

    public abstract byte[] getDataBytes();
}
