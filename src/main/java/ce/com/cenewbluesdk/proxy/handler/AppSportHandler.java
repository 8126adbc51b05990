/*
 * Handles command id 130 by wrapping the whole payload in a K6_SEND_APP_SPORT_STRUCT and
 * forwarding it to the proxy as a message named RCVD_APP_SPORT.
 */
package ce.com.cenewbluesdk.proxy.handler;

import ce.com.cenewbluesdk.entity.k6.K6_SEND_APP_SPORT_STRUCT;
import ce.com.cenewbluesdk.proxy.BleProxy;
import ce.com.cenewbluesdk.uitl.Lg;

public final class AppSportHandler extends BaseDataHandler<K6_SEND_APP_SPORT_STRUCT> {

    public AppSportHandler(BleProxy proxy) {
        super(proxy);
        addCmdId(130);
        setCommandName("RCVD_APP_SPORT");
    }

    @Override
    public K6_SEND_APP_SPORT_STRUCT parse(byte[] data) {
        return new K6_SEND_APP_SPORT_STRUCT(data);
    }

    @Override
    public boolean onData(K6_SEND_APP_SPORT_STRUCT k6_send_app_sport_struct) {
        return false;
    }

    @Override
    protected boolean sendToProxy(K6_SEND_APP_SPORT_STRUCT k6_send_app_sport_struct) {
        // Runs on every successful dispatch, even when a result callback is set; the false
        // returned below is ignored by dispatch.
        proxy.sendMeg(proxy.createMessage(getCommandName(), k6_send_app_sport_struct));
        Lg.e("ceDev","收到设备运动状态 ceDevData="+k6_send_app_sport_struct);
        return false;
    }
}
