package com.zaltator.protocol.jkvo;

/**
 * Receives key changes and notifications from a JKVObservable it was added to.
 */
public interface JKVObserver {

    /**
     * kvoCode is JKVObservable.KVO_DID_CHANGE after the value under keyPath has changed.
     */
    void observeValue(Object object, String keyPath, String kvoCode);

    void receivedNotification(String name, Object object);
}
