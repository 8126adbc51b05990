/*
 * Handles command id 20: parses a count header followed by fixed-size K6_DATA_TYPE_REAL_O2 records
 * into a list and forwards the list when it is not empty.
 */
package ce.com.cenewbluesdk.proxy.handler;

import ce.com.cenewbluesdk.entity.k6.K6_DATA_TYPE_REAL_O2;
import ce.com.cenewbluesdk.proxy.BleProxy;
import ce.com.cenewbluesdk.uitl.ByteUtil;

import java.util.ArrayList;

public final class BloodPressureHandler extends BaseDataHandler<ArrayList<K6_DATA_TYPE_REAL_O2>> {

    public BloodPressureHandler(BleProxy proxy) {
        super(proxy);
        addCmdId(20);
        setCommandName("RCVD_DATA_TYPE_REAL_O2");
    }

    @Override
    public ArrayList<K6_DATA_TYPE_REAL_O2> parse(byte[] data) {
        // allItem is read from bytes 0 and 1 but is only logged; the loop uses the count in byte
        // 2.
        int allItem = ByteUtil.byte2ToInt(new byte[]{data[0], data[1]});

        // Masking gives an unsigned record count from 0 to 255, so 0x80 means 128 rather than
        // -128.
        int item = data[2] & 0xff;
        BleProxy.log("血压：allItem=" + allItem + "   item= " + item);
        ArrayList<K6_DATA_TYPE_REAL_O2> k6_data_type_real_o2s = new ArrayList<>();
        // Records start after the 3-byte header. With 2 records of size S they occupy bytes 3 to
        // 3+S-1 and 3+S to 3+2S-1, so the payload needs at least 3+2S bytes, or arraycopy throws
        // and handleReceived drops the packet.
        int offset = 3;
        for (int i = 0; i < item; i++) {
            byte[] itemByte = new byte[K6_DATA_TYPE_REAL_O2.getItemSize()];
            System.arraycopy(data, offset, itemByte, 0, K6_DATA_TYPE_REAL_O2.getItemSize());
            K6_DATA_TYPE_REAL_O2 itemData = new K6_DATA_TYPE_REAL_O2(itemByte);
            BleProxy.log("接收到血压数据:" + itemData.toString());
            k6_data_type_real_o2s.add(itemData);
            offset += K6_DATA_TYPE_REAL_O2.getItemSize();
        }
        return k6_data_type_real_o2s;
    }

    @Override
    public boolean onData(ArrayList<K6_DATA_TYPE_REAL_O2> k6_data_type_real_o2s) {
        return false;
    }

    @Override
    protected boolean sendToProxy(ArrayList<K6_DATA_TYPE_REAL_O2> list) {
        // A zero-record payload still dispatches an empty list to the callback or onData, but no
        // message is sent.
        if (list.size()>0)
        proxy.sendMeg(proxy.createMessage(getCommandName(), list));
        return false;
    }
}
