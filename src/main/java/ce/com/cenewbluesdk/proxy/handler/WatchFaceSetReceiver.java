/*
 * Decodes the watch-face and notification settings sent by the device with command 0x7C into one
 * fixed-size struct, whose byte count comes from its own getItemSize. It logs the struct and
 * forwards it to the proxy under RCVD_Watch_Face_And_Notification_Set_k6.
 */
package ce.com.cenewbluesdk.proxy.handler;

import ce.com.cenewbluesdk.entity.k6.K6_Send_Watch_Face_And_Notification_Set;
import ce.com.cenewbluesdk.proxy.BleProxy;

public final class WatchFaceSetReceiver
        extends BaseDataHandler<K6_Send_Watch_Face_And_Notification_Set> {

    public WatchFaceSetReceiver(BleProxy proxy) {
        super(proxy);
        addCmdId(0x7C);//设备发出的命令
        setCommandName("RCVD_Watch_Face_And_Notification_Set_k6");//手机接收的命令
    }

    @Override
    public K6_Send_Watch_Face_And_Notification_Set parse(byte[] value) {

        byte[] bytes = new byte[K6_Send_Watch_Face_And_Notification_Set.getItemSize()];
        // Only the first getItemSize() bytes are copied; extra bytes are ignored, and a shorter
        // payload makes arraycopy throw.
        System.arraycopy(value, 0, bytes, 0, K6_Send_Watch_Face_And_Notification_Set.getItemSize());
        K6_Send_Watch_Face_And_Notification_Set k6_notification_set = new K6_Send_Watch_Face_And_Notification_Set(bytes);
        BleProxy.log("表盘设置信息：" + k6_notification_set.toString());
        return k6_notification_set;
    }

    @Override
    public boolean onData(K6_Send_Watch_Face_And_Notification_Set k6_send_watch_face_and_notification_set) {
        return false;
    }

    @Override
    protected boolean sendToProxy(K6_Send_Watch_Face_And_Notification_Set k6_send_watch_face_and_notification_set) {
        proxy.sendMeg(proxy.createMessage(getCommandName(), k6_send_watch_face_and_notification_set));
        return false;
    }
}
