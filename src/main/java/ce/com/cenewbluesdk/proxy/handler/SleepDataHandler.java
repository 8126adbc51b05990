/*
 * Splits the watch's sleep list into fixed-size K6_Sleep records and posts the list to the proxy's
 * main-thread handler under RCVD_SLEEP_DATA_k6. allItem is decoded only for the log.
 */
package ce.com.cenewbluesdk.proxy.handler;

import ce.com.cenewbluesdk.entity.k6.K6_Sleep;
import ce.com.cenewbluesdk.proxy.BleProxy;
import ce.com.cenewbluesdk.uitl.ByteUtil;

import java.util.ArrayList;

/**
 * 睡眠数据: cmd 0x06, [allItem, 2 bytes] [count] then count K6_Sleep records.
 */
public final class SleepDataHandler extends BaseDataHandler<ArrayList<K6_Sleep>> {

    public SleepDataHandler(BleProxy proxy) {
        super(proxy);
        addCmdId(0x06);
        setCommandName("RCVD_SLEEP_DATA_k6");
    }

    @Override
    public ArrayList<K6_Sleep> parse(byte[] data) {
        int allItem = ByteUtil.byte2ToInt(new byte[]{data[0], data[1]});
        int item = data[2] & 0xff;
        BleProxy.log("睡眠：allItem=" + allItem + "   item= " + item);
        ArrayList<K6_Sleep> list = new ArrayList<>();
        // A payload shorter than 3 + item * itemSize makes arraycopy throw.
        for (int i = 0, position = 3; i < item; i++, position += K6_Sleep.getItemSize()) {
            byte[] itemByte = new byte[K6_Sleep.getItemSize()];
            // Each record is copied into its own array because K6_Sleep reads from index 0.
            System.arraycopy(data, position, itemByte, 0, itemByte.length);
            list.add(new K6_Sleep(itemByte));
        }
        return list;
    }

    @Override
    public boolean onData(ArrayList<K6_Sleep> list) {
        return false;
    }

    @Override
    protected boolean sendToProxy(ArrayList<K6_Sleep> list) {
        proxy.sendMeg(proxy.createMessage(getCommandName(), list));
        return false;
    }
}
