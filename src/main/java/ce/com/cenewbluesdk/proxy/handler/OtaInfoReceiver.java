/*
 * Handles command 0xCA by handing the raw payload straight to the proxy's onOtaInfo. parse returns
 * true rather than a decoded entity, and sendToProxy sends no message.
 */
package ce.com.cenewbluesdk.proxy.handler;

import ce.com.cenewbluesdk.proxy.BleProxy;

public final class OtaInfoReceiver
        extends BaseDataHandler {

    public OtaInfoReceiver(BleProxy proxy) {
        super(proxy);
        addCmdId(0xCA);//增加命令
        setCommandName("RCVD_OTA_INFO_k6");//设置命令
    }

    @Override
    public Object parse(byte[] value) {
        proxy.onOtaInfo(value);
        return true;
    }

    @Override
    public boolean onData(Object o) {
        return false;
    }

    @Override
    protected boolean sendToProxy(Object info) {
        return false;
    }
}
