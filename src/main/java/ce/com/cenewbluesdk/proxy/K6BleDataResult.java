package ce.com.cenewbluesdk.proxy;

import ce.com.cenewbluesdk.proxy.callback.BleDataCallback;

/**
 * Listener for one command's values: parsed data from the watch, or a send's result (1 success,
 * 0 failure).
 */
public interface K6BleDataResult<M> extends BleDataCallback<M> {
}
