/*
 * Decodes the watch's SMS payload as UTF-8 text and posts it to the proxy's main-thread handler
 * under RCVD_SMS_k6.
 */
package ce.com.cenewbluesdk.proxy.handler;

import ce.com.cenewbluesdk.proxy.BleProxy;

import java.nio.charset.StandardCharsets;

/**
 * 短信: cmd 0x0D, the text of an SMS from the watch, in UTF-8.
 */
public final class SmsHandler extends BaseDataHandler<String> {

    public SmsHandler(BleProxy proxy) {
        super(proxy);
        addCmdId(0x0D);
        setCommandName("RCVD_SMS_k6");
    }

    @Override
    public String parse(byte[] data) {
        // The whole payload is text: an empty one gives an empty string, and invalid UTF-8
        // sequences become U+FFFD.
        return new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public boolean onData(String sms) {
        return false;
    }

    @Override
    protected boolean sendToProxy(String sms) {
        proxy.sendMeg(proxy.createMessage(getCommandName(), sms));
        return false;
    }
}
