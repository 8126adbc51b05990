/*
 * Handles command id 132: it builds a K6_DATA_TYPE_WATCH_FACE_INFO from the payload, hands it to
 * the proxy's handleWatchFaceInfo during parsing, and then forwards it as a message through
 * sendToProxy.
 */
package ce.com.cenewbluesdk.proxy.handler;

import ce.com.cenewbluesdk.entity.k6.K6_DATA_TYPE_WATCH_FACE_INFO;
import ce.com.cenewbluesdk.proxy.BleProxy;
import ce.com.cenewbluesdk.uitl.Lg;

public final class WatchFaceSyncHandler extends BaseDataHandler {

    public WatchFaceSyncHandler(BleProxy proxy) {
        super(proxy);
        this.addCmdId(132);
        setCommandName("RCVD_DATA_TYPE_WATCH_FACE_SYNC");
    }

    @Override
    public Object parse(byte[] data) {
        // handleReceived has already rejected null or empty data, so the null branch is not taken
        // on that path.
        K6_DATA_TYPE_WATCH_FACE_INFO info = data != null ? new K6_DATA_TYPE_WATCH_FACE_INFO(data) : null;
        Lg.d("接收到表盘同步信息" + info);
        // This runs inside parse, before dispatch, so the proxy sees the info before any result
        // callback or onData does.
        proxy.handleWatchFaceInfo(info);

        return info;
    }

    @Override
    public boolean onData(Object obj) {

        return false;
    }

    @Override
    protected boolean sendToProxy(Object obj) {
        // The cast holds because the only non-null value parse returns is a
        // K6_DATA_TYPE_WATCH_FACE_INFO.
        proxy.sendMeg(proxy.createMessage(getCommandName(), (K6_DATA_TYPE_WATCH_FACE_INFO) obj));
        return false;
    }
}
