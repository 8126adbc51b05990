/*
 * Handles command id 131 by passing the raw payload straight to the proxy's handleWatchFaceData;
 * no message is forwarded afterwards.
 */
package ce.com.cenewbluesdk.proxy.handler;

import ce.com.cenewbluesdk.proxy.BleProxy;

/**
 * 表盘数据交由proxy处理
 */
public final class WatchFaceDataHandler extends BaseDataHandler {

    public WatchFaceDataHandler(BleProxy proxy) {
        super(proxy);
        addCmdId(131);
        setCommandName("RCVD_DATA_TYPE_WATCH_FACE_SYNC");
    }

    @Override
    public Object parse(byte[] data) {
        proxy.handleWatchFaceData(data);
        // The non-null Boolean keeps dispatch going, so a result callback or onData still receives
        // it.
        return true;
    }

    @Override
    public boolean onData(Object obj) {
        return false;
    }

    @Override
    protected boolean sendToProxy(Object obj) {
        return false;

    }
}
