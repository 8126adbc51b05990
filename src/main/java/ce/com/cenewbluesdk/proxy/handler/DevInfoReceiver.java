/*
 * Decodes the device information reply of command 0x02 from its first six bytes. As a side effect
 * of parsing, it stores the software version on the proxy, and it forwards the decoded struct to
 * the proxy as a message.
 */
package ce.com.cenewbluesdk.proxy.handler;

import ce.com.cenewbluesdk.entity.k6.K6_DevInfoStruct;
import ce.com.cenewbluesdk.proxy.BleProxy;

/**
 * @描述:处理设备信息
 */
public final class DevInfoReceiver
        extends BaseDataHandler<K6_DevInfoStruct> {

    public DevInfoReceiver(BleProxy proxy) {
        super(proxy);
        addCmdId(0x02);//增加命令
        setCommandName("RCVD_devInfo_k6");//设置命令
    }

    @Override
    public K6_DevInfoStruct parse(byte[] value) {
        byte[] d = new byte[6];
        // Only bytes 0 to 5 are used; a shorter array makes arraycopy throw, and any extra bytes
        // are ignored.
        System.arraycopy(value, 0, d, 0, d.length);
        K6_DevInfoStruct devInfoStruct = K6_DevInfoStruct.parseDevInfo(d);
        proxy.setSoftwareVersion(devInfoStruct.getSoftwareVer());//设备版本数据
        BleProxy.log("设备信息" + devInfoStruct.toString() + "devVersion=" + devInfoStruct.getSoftwareVer());
        return devInfoStruct;
    }

    @Override
    public boolean onData(K6_DevInfoStruct devInfoStruct) {
        return false;
    }

    @Override
    protected boolean sendToProxy(K6_DevInfoStruct entity) {
        //创建信息传到手机上去
        proxy.sendMeg(proxy.createMessage(getCommandName(), entity));
        return false;
    }
}
