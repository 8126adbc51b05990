/*
 * Reads daily heart-rate records of command 0x08 from the whole packet buffer rather than from a
 * byte array. decode strips a three-byte head and lets K6_HeartStruct split the rest into a list.
 * sendToProxy then wraps that list in a message for the proxy.
 */
package ce.com.cenewbluesdk.proxy.handler;

import ce.com.cenewbluesdk.entity.k6.K6_HeartStruct;
import ce.com.cenewbluesdk.packet.PacketBuffer;
import ce.com.cenewbluesdk.proxy.BleProxy;

import java.util.ArrayList;

public final class DailyHeartReceiver
        extends BaseDataHandler<ArrayList<K6_HeartStruct>> {

    public DailyHeartReceiver(BleProxy proxy) {
        super(proxy);
        addCmdId(0x08);//增加命令
        setCommandName("RCVD_Daily_Heart_k6");//设置命令
    }

    @Override
    public ArrayList<K6_HeartStruct> parse(byte[] value) {
        return null;
    }

    @Override
    public boolean onData(ArrayList<K6_HeartStruct> k6_dailyHeartStructs) {
        return false;
    }
    /**
     * decode is overridden so parsing works on the buffer's full data; the byte-array parse above
     * returns null.
     */
    @Override
    public ArrayList<K6_HeartStruct> decode(PacketBuffer buffer) {
        return parseDailyHeart(buffer, buffer.getRealLength());
    }

    @Override
    protected boolean sendToProxy(ArrayList<K6_HeartStruct> entity) {
        //创建信息传到手机上去
        proxy.sendMeg(proxy.createMessage(getCommandName(), entity));
        return false;
    }

    /**
     * 解析日常心率数据
     */
    private ArrayList<K6_HeartStruct> parseDailyHeart(PacketBuffer buffer, int realLen) {
        byte[] realData = buffer.getData();
        // The first three bytes are a head and are dropped; for example, 23 bytes of data leave 20
        // for the heart records.
        byte[] heartWithoutHead=new byte[realData.length-3];
        System.arraycopy(realData,3,heartWithoutHead,0,realData.length-3);
        // With no bytes after the head, null is returned instead of an empty list.
        if(heartWithoutHead.length>0){
            ArrayList<K6_HeartStruct> list= K6_HeartStruct.parse(heartWithoutHead);
            BleProxy.log("接收到十分钟心率数据"+list);
            return list;
        }

        return null;
    }
}
