/*
 * Decodes a batch of mixed-sport records from command 0x0A into a list that is forwarded to the
 * proxy. Byte 2 gives the record count, the records follow from byte 3, and each record gets an
 * equal share of those bytes.
 */
package ce.com.cenewbluesdk.proxy.handler;

import ce.com.cenewbluesdk.entity.k6.K6_Mix_sport_Struct;
import ce.com.cenewbluesdk.proxy.BleProxy;
import ce.com.cenewbluesdk.uitl.ByteReader;

import java.util.ArrayList;

public final class MixSportReceiver
        extends BaseDataHandler<ArrayList<K6_Mix_sport_Struct>> {

    public MixSportReceiver(BleProxy proxy) {
        super(proxy);
        addCmdId(0x0A);//增加命令
        setCommandName("RCVD_MIX_SPORT_DATA_k6");//设置命令
    }

    @Override
    public ArrayList<K6_Mix_sport_Struct> parse(byte[] value) {
        int size = value[2] & 0xff;
        byte[] b = new byte[value.length - 3];
        System.arraycopy(value, 3, b, 0, value.length - 3);
        ByteReader reader = new ByteReader(b);
        ArrayList<K6_Mix_sport_Struct> list = new ArrayList<K6_Mix_sport_Struct>();
        for (short i = 0; i < size; i++) {
            try {
                // The record length is the integer quotient of payload length and count; for
                // example, 41 bytes and 4 records give 10 bytes each, leaving one byte unread.
                K6_Mix_sport_Struct k6_sport_struct = K6_Mix_sport_Struct.parse(reader.readBytes(b.length / size));
                list.add(k6_sport_struct);
            } catch (Exception e) {
                // A failed read or parse ends the loop, so the records decoded so far are still
                // returned.
                break;
            }
        }
        return list;
    }

    @Override
    public boolean onData(ArrayList<K6_Mix_sport_Struct> k6_sport_structs) {
        return false;
    }

    @Override
    protected boolean sendToProxy(ArrayList<K6_Mix_sport_Struct> k6_sport_structs) {
        proxy.sendMeg(proxy.createMessage(getCommandName(), k6_sport_structs));
        return false;
    }
}
