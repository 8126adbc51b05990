/*
 * Handles command 0xC9 by handing the raw payload straight to the proxy's onOtaFile. parse returns
 * true rather than a decoded entity, and sendToProxy sends no message.
 */
package ce.com.cenewbluesdk.proxy.handler;

import ce.com.cenewbluesdk.proxy.BleProxy;

public final class OtaFileReceiver
        extends BaseDataHandler {

    public OtaFileReceiver(BleProxy proxy) {
        super(proxy);
        addCmdId(0xC9);//增加命令
        setCommandName("RCVD_OTA_INFO_k6");//设置命令
    }

    @Override
    public Object parse(byte[] value) {
        proxy.onOtaFile(value);
        return true;
    }

    @Override
    public boolean onData(Object result) {
        return false;
    }

    @Override
    protected boolean sendToProxy(Object info) {
        return false;
    }
}
