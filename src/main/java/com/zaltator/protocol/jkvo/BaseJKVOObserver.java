package com.zaltator.protocol.jkvo;

/**
 * An observer for notifications only: key changes are ignored.
 */
public abstract class BaseJKVOObserver implements JKVObserver {

    @Override
    public void observeValue(Object object, String keyPath, String kvoCode) {
    }
}
