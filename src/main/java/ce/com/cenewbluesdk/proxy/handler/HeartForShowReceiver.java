/*
 * Reads heart-rate samples for display, command 0x07, from the whole packet buffer. decode drops a
 * three-byte head and lets K6_HeartStruct split the rest into a list, which sendToProxy forwards
 * to the proxy only when it holds at least one entry.
 */
package ce.com.cenewbluesdk.proxy.handler;

import ce.com.cenewbluesdk.entity.k6.K6_HeartStruct;
import ce.com.cenewbluesdk.packet.PacketBuffer;
import ce.com.cenewbluesdk.proxy.BleProxy;

import java.util.ArrayList;

public final class HeartForShowReceiver
        extends BaseDataHandler<ArrayList<K6_HeartStruct>> {

    public HeartForShowReceiver(BleProxy proxy) {
        super(proxy);
        addCmdId(0x07);
        setCommandName("RCVD_SPORT_HEART_FOR_SHOW");
    }

    @Override
    public ArrayList<K6_HeartStruct> parse(byte[] value) {
        return null;
    }

    @Override
    public boolean onData(ArrayList<K6_HeartStruct> list) {
        return false;
    }

    /**
     * decode is overridden so the records come from the buffer's data; the byte-array parse
     * returns null.
     */
    @Override
    public ArrayList<K6_HeartStruct> decode(PacketBuffer buffer) {
        return parseHeartForShow(buffer, buffer.getRealLength());
    }

    @Override
    protected boolean sendToProxy(ArrayList<K6_HeartStruct> entity) {
        // Empty lists are not sent, so the proxy gets no message for a packet without samples.
        if (entity.size() > 0) {
            proxy.sendMeg(proxy.createMessage(getCommandName(), entity));
        }
        return false;
    }

    private ArrayList<K6_HeartStruct> parseHeartForShow(PacketBuffer buffer, int realLen) {
        byte[] realData = buffer.getData();
        byte[] heartWithoutHead = new byte[realData.length - 3];
        System.arraycopy(realData, 3, heartWithoutHead, 0, realData.length - 3);
        if (heartWithoutHead.length > 0) {
            ArrayList<K6_HeartStruct> list = K6_HeartStruct.parse(heartWithoutHead);
            BleProxy.log("接收到了展示心率数据" + list);
            return list;
        }
        return null;
    }
}
