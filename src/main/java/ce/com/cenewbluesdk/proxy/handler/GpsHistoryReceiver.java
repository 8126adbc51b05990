/*
 * Splits a history GPS packet of command 0x49 into fixed-size K6_GPS items; byte 2 gives the item
 * count and the items start at byte 3. No command name is set, and sendToProxy sends nothing, so
 * the parsed list is not forwarded by this class.
 */
package ce.com.cenewbluesdk.proxy.handler;

import ce.com.cenewbluesdk.entity.k6.K6_GPS;
import ce.com.cenewbluesdk.proxy.BleProxy;

import java.util.ArrayList;

@Deprecated
public final class GpsHistoryReceiver
        extends BaseDataHandler<ArrayList<K6_GPS>> {

    public GpsHistoryReceiver(BleProxy proxy) {
        super(proxy);
        addCmdId(0x49);
    }

    @Override
    public ArrayList<K6_GPS> parse(byte[] value) {
        BleProxy.log("DATA_TYPE_HISTORY_GPS");

        int realListLen = value[2] & 0xFF;//获取真实数据的个数
        // The payload after the head must hold exactly count items: for example, 2 items of size S
        // need a length of 3 + 2S, and any other length yields null.
        if (K6_GPS.getItemSize() * realListLen != value.length - 3) {
            //检查数据长度
            return null;
        }

        ArrayList<K6_GPS> gpss = new ArrayList<>();//用于存储数据的数组
        int index = 3;//跳过先头的三个数据
        for (int i = 0; i < realListLen; i++) {
            byte[] b = new byte[K6_GPS.getItemSize()];
            System.arraycopy(value, index, b, 0, K6_GPS.getItemSize());
            gpss.add(new K6_GPS(b));
            index += K6_GPS.getItemSize();
        }
        return gpss;

    }

    @Override
    public boolean onData(ArrayList<K6_GPS> gpss) {
        return false;
    }

    @Override
    protected boolean sendToProxy(ArrayList<K6_GPS> k6_gpses) {
        return false;
    }
}
