package com.zaltator.protocol.jkvo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps observers per key path. A key path is either a value's key ("UserInfo") or a notification
 * name ("SAVING_USERINFO"). Observers are called on the thread that reports the change.
 */
public class JKVObservable {

    public static final String KVO_DID_CHANGE = "com.davergame.util.jkvo.kvo.did.change";

    private final Map<String, List<JKVObserver>> mObservers = new HashMap<>();

    public void addObserverForKey(JKVObserver observer, String keyPath) {
        synchronized (mObservers) {
            List<JKVObserver> list = mObservers.get(keyPath);
            if (list == null) {
                list = new ArrayList<>();
                mObservers.put(keyPath, list);
            }
            if (!list.contains(observer)) {
                list.add(observer);
            }
        }
    }

    public void removeObserver(JKVObserver observer, String keyPath) {
        synchronized (mObservers) {
            List<JKVObserver> list = mObservers.get(keyPath);
            if (list != null) {
                list.remove(observer);
            }
        }
    }

    /**
     * Tells the observers of keyPath that its value has changed.
     */
    protected void didChangeValueForKey(String keyPath) {
        for (JKVObserver observer : observersOf(keyPath)) {
            observer.observeValue(this, keyPath, KVO_DID_CHANGE);
        }
    }

    protected void postNotification(String name, Object object) {
        for (JKVObserver observer : observersOf(name)) {
            observer.receivedNotification(name, object);
        }
    }

    // A copy, so that an observer may remove itself while it is called.
    private List<JKVObserver> observersOf(String keyPath) {
        synchronized (mObservers) {
            List<JKVObserver> list = mObservers.get(keyPath);
            return list == null ? new ArrayList<JKVObserver>() : new ArrayList<>(list);
        }
    }
}
