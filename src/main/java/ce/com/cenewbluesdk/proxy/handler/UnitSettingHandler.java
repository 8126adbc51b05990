/*
 * Handles command id 121 by reading an 8-byte unit-setting block into a K6_UnitSettingStruct and
 * forwarding it to the proxy under RCVD_DEV_UNITSET_k6.
 */
package ce.com.cenewbluesdk.proxy.handler;

import ce.com.cenewbluesdk.entity.k6.K6_UnitSettingStruct;
import ce.com.cenewbluesdk.proxy.BleProxy;

public final class UnitSettingHandler extends BaseDataHandler<K6_UnitSettingStruct> {


    public UnitSettingHandler(BleProxy proxy) {
        super(proxy);
        this.addCmdId(121);
        setCommandName("RCVD_DEV_UNITSET_k6");
    }


    @Override
    public K6_UnitSettingStruct parse(byte[] data) {
        byte[] tempData = new byte[8];
        // Only the first 8 bytes are used: a longer payload has its tail ignored, while a shorter
        // one makes arraycopy throw, which handleReceived catches and logs.
        System.arraycopy(data, 0, tempData, 0, 8);
        K6_UnitSettingStruct k6UnitSettingStruct = new K6_UnitSettingStruct(tempData);
        BleProxy.log("单位设置信息" + k6UnitSettingStruct.toString());
        return k6UnitSettingStruct;
    }

    @Override
    public boolean onData(K6_UnitSettingStruct k6_unitSettingStruct) {
        return false;
    }

    @Override
    protected boolean sendToProxy(K6_UnitSettingStruct k6_unitSettingStruct) {
        proxy.sendMeg(proxy.createMessage(getCommandName(), k6_unitSettingStruct));
        return false;
    }
}
