/*
 * Decodes the do-not-disturb setting of command 0x73 into a mode and a list of four-byte time
 * segments. Only the first segment and the mode are forwarded to the proxy.
 */
package ce.com.cenewbluesdk.proxy.handler;

import ce.com.cenewbluesdk.entity.k6.K6NoDisturbSummary;
import ce.com.cenewbluesdk.entity.k6.K6_NoDisturb;
import ce.com.cenewbluesdk.proxy.BleProxy;

import java.util.ArrayList;

public final class NoDisturbReceiver
        extends BaseDataHandler<K6NoDisturbSummary> {

    public NoDisturbReceiver(BleProxy proxy) {
        super(proxy);
        addCmdId(0x73);
        setCommandName("RCVD_NO_DISTURB_k6");
    }

    /**
     * Set by parse and read by sendToProxy, so parse must run first for the message to carry the
     * current mode.
     */
    int mode;

    /**
     * parse caps the segment count by the bytes present: 10 bytes claiming 3 segments give min(3,
     * 8/4) = 2, read from offsets 2 and 6.
     */
    @Override
    public K6NoDisturbSummary parse(byte[] value) {

//        value[0]--模式
//        value[1]---该模式有多少段
//        value[2-5]--段一

        int size = Math.min(value[1] & 0xFF, Math.max(0, (value.length - 2) / 4));
        mode = value[0] & 0xFF;
        ArrayList<K6_NoDisturb> noDisturbs = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            byte[] b = new byte[4];
            System.arraycopy(value, i * 4 + 2, b, 0, b.length);

            noDisturbs.add(new K6_NoDisturb(b));
        }
        return new K6NoDisturbSummary(mode, noDisturbs);
    }

    @Override
    public boolean onData(K6NoDisturbSummary noDisturb) {
        return false;
    }

    @Override
    protected boolean sendToProxy(K6NoDisturbSummary summary) {
        // With a null summary or no segments, a message is still sent, carrying null and the
        // stored mode.
        if (summary != null && summary.getList().size() > 0) {
            proxy.sendMeg(proxy.createMessage(getCommandName(), summary.getList().get(0), mode));
        } else {
            proxy.sendMeg(proxy.createMessage(getCommandName(), null, mode));
        }
        return false;
    }
}
