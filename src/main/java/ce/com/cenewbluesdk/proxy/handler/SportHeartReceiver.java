/*
 * Reads sport heart-rate records of command 0x11 from the whole packet buffer. decode drops a
 * three-byte head and K6_HeartStruct splits the rest into a list. sendToProxy forwards the list to
 * the proxy as a message without checking its size.
 */
package ce.com.cenewbluesdk.proxy.handler;

import ce.com.cenewbluesdk.entity.k6.K6_HeartStruct;
import ce.com.cenewbluesdk.packet.PacketBuffer;
import ce.com.cenewbluesdk.proxy.BleProxy;

import java.util.ArrayList;

public final class SportHeartReceiver
        extends BaseDataHandler<ArrayList<K6_HeartStruct>> {

    public SportHeartReceiver(BleProxy proxy) {
        super(proxy);
        addCmdId(0x11);//增加命令
        setCommandName("RCVD_Sport_Heart_k6");//设置命令
    }

    @Override
    public ArrayList<K6_HeartStruct> parse(byte[] value) {
        return null;
    }

    @Override
    public boolean onData(ArrayList<K6_HeartStruct> dailyHeartStructs) {
        return false;
    }

    /**
     * decode is overridden so the records come from the buffer's data; the byte-array parse
     * returns null.
     */
    @Override
    public ArrayList<K6_HeartStruct> decode(PacketBuffer buffer) {
        return parseSportHeart(buffer, buffer.getRealLength());
    }

    @Override
    protected boolean sendToProxy(ArrayList<K6_HeartStruct> entity) {
        proxy.sendMeg(proxy.createMessage(getCommandName(), entity));
        return false;
    }

    /**
     * 解析运动心率
     */
    private ArrayList<K6_HeartStruct> parseSportHeart(PacketBuffer buffer, int realLen) {
        byte[] realData = buffer.getData();
        // Dropping the three head bytes leaves, for example, 20 of 23 bytes for the records.
        byte[] heartWithoutHead = new byte[realData.length - 3];
        System.arraycopy(realData, 3, heartWithoutHead, 0, realData.length - 3);
        // A packet with nothing after the head yields null rather than an empty list.
        if (heartWithoutHead.length > 0) {
            ArrayList<K6_HeartStruct> list = K6_HeartStruct.parse(heartWithoutHead);
            BleProxy.log("接收到了运动心率数据" + list);
            return list;
        }
        return null;
    }
}
