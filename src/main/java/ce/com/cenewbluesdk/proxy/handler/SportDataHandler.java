/*
 * Splits the watch's sport-totals list into fixed-size K6_Sport records and posts the list to the
 * proxy's main-thread handler under RCVD_SPORT_DATA_k6. allItem is decoded only for the log.
 */
package ce.com.cenewbluesdk.proxy.handler;

import ce.com.cenewbluesdk.entity.k6.K6_Sport;
import ce.com.cenewbluesdk.proxy.BleProxy;
import ce.com.cenewbluesdk.uitl.ByteUtil;

import java.util.ArrayList;

/**
 * 运动总数: cmd 0x05, the day's running totals, [allItem, 2 bytes] [count] then count K6_Sport
 * records.
 */
public final class SportDataHandler extends BaseDataHandler<ArrayList<K6_Sport>> {

    public SportDataHandler(BleProxy proxy) {
        super(proxy);
        addCmdId(0x05);
        setCommandName("RCVD_SPORT_DATA_k6");
    }

    @Override
    public ArrayList<K6_Sport> parse(byte[] data) {
        // Little-endian, so bytes 0x2C 0x01 give 300.
        int allItem = ByteUtil.byte2ToInt(new byte[]{data[0], data[1]});
        int item = data[2] & 0xff;
        BleProxy.log("运动：allItem=" + allItem + "   item= " + item);
        ArrayList<K6_Sport> list = new ArrayList<>();
        // A payload shorter than 3 + item * itemSize makes arraycopy throw.
        for (int i = 0, position = 3; i < item; i++, position += K6_Sport.getItemSize()) {
            byte[] itemByte = new byte[K6_Sport.getItemSize()];
            // K6_Sport reads from index 0, so each record gets its own copy.
            System.arraycopy(data, position, itemByte, 0, itemByte.length);
            list.add(new K6_Sport(itemByte));
        }
        return list;
    }

    @Override
    public boolean onData(ArrayList<K6_Sport> list) {
        return false;
    }

    @Override
    protected boolean sendToProxy(ArrayList<K6_Sport> list) {
        proxy.sendMeg(proxy.createMessage(getCommandName(), list));
        return false;
    }
}
