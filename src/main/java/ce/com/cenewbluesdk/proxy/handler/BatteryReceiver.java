/*
 * Turns the battery report of command 0x03 into an integer level and forwards it to the proxy as a
 * message named by the command name.
 */
package ce.com.cenewbluesdk.proxy.handler;

import ce.com.cenewbluesdk.proxy.BleProxy;
import ce.com.cenewbluesdk.uitl.Logger3;

/**
 * @描述:处理电量信息
 */

public final class BatteryReceiver
        extends BaseDataHandler<Integer> {

    public BatteryReceiver(BleProxy proxy) {
        super(proxy);
        addCmdId(0x03);//增加命令
        setCommandName("RCVD_battery_k6");//设置命令
    }

    @Override
    public Integer parse(byte[] value) {
        // Masking with 0xFF reads the byte as unsigned, so 0x9C gives 156 rather than -100.
        return value[0] & 0xFF;//解析电量

    }

    @Override
    public boolean onData(Integer battery) {
        Logger3.d(battery + "");
        return false;
    }


    @Override
    protected boolean sendToProxy(Integer battery) {
        //发送到app上的电量,传递给手机的数据
        proxy.sendMeg(proxy.createMessage(getCommandName(), battery));
        return false;
    }
}
