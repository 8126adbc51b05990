/*
 * Turns the watch's alarm list into K6_SendAlarmInfoStruct objects and posts the list to the
 * proxy's main-thread handler under RCVD_ALARM_k6. The alarms have variable length, so they are
 * read one after another rather than at fixed offsets.
 */
package ce.com.cenewbluesdk.proxy.handler;

import ce.com.cenewbluesdk.entity.k6.K6_SendAlarmInfoStruct;
import ce.com.cenewbluesdk.proxy.BleProxy;
import ce.com.cenewbluesdk.uitl.ByteReader;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * 闹钟: cmd 106, [allItem, 2 bytes] [count] then count alarms in the layout of
 * K6_SendAlarmInfoStruct.
 */
public final class AlarmInfoHandler extends BaseDataHandler<ArrayList<K6_SendAlarmInfoStruct>> {

    public AlarmInfoHandler(BleProxy proxy) {
        super(proxy);
        addCmdId(106);
        setCommandName("RCVD_ALARM_k6");
    }

    @Override
    public ArrayList<K6_SendAlarmInfoStruct> parse(byte[] data) {
        // Starting the reader at offset 2 skips allItem, so the first byte read is the count.
        ByteReader reader = new ByteReader(data, 2);
        int item = reader.readLittleEndianInt(1);
        BleProxy.log("闹钟 item= " + item);
        ArrayList<K6_SendAlarmInfoStruct> list = new ArrayList<>();
        // A payload that ends inside an alarm throws.
        for (int i = 0; i < item; i++) {
            int weekRepeat = reader.readLittleEndianInt(1);
            int hour = reader.readLittleEndianInt(1);
            int min = reader.readLittleEndianInt(1);
            int switchState = reader.readLittleEndianInt(1);
            // The label is length-prefixed: one byte gives its UTF-8 byte count. A 0 yields an
            // empty label, and a 3 consumes the next three bytes.
            byte[] label = reader.readBytes(reader.readLittleEndianInt(1));
            list.add(new K6_SendAlarmInfoStruct(weekRepeat, hour, min, switchState, new String(label, StandardCharsets.UTF_8)));
        }
        return list;
    }

    @Override
    public boolean onData(ArrayList<K6_SendAlarmInfoStruct> list) {
        return false;
    }

    @Override
    protected boolean sendToProxy(ArrayList<K6_SendAlarmInfoStruct> list) {
        proxy.sendMeg(proxy.createMessage(getCommandName(), list));
        return false;
    }
}
