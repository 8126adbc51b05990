/*
 * Reads the watch's one-byte screen brightness and posts it to the proxy's main-thread handler
 * under RCVD_SCREEN_BRIGHTNESS_k6.
 */
package ce.com.cenewbluesdk.proxy.handler;

import ce.com.cenewbluesdk.proxy.BleProxy;

/**
 * 屏幕亮度: cmd 0x7B, byte 0 is the screen brightness, 0..255.
 */
public final class ScreenBrightnessHandler extends BaseDataHandler<Integer> {

    public ScreenBrightnessHandler(BleProxy proxy) {
        super(proxy);
        addCmdId(0x7B);
        setCommandName("RCVD_SCREEN_BRIGHTNESS_k6");
    }

    @Override
    public Integer parse(byte[] data) {
        // Only byte 0 is used, so 0x80 becomes 128 rather than -128; an empty payload throws.
        return data[0] & 0xff;
    }

    @Override
    public boolean onData(Integer brightness) {
        return false;
    }

    @Override
    protected boolean sendToProxy(Integer brightness) {
        proxy.sendMeg(proxy.createMessage(getCommandName(), brightness));
        return false;
    }
}
