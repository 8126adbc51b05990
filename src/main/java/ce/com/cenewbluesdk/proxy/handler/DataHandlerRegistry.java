/*
 * Builds the fixed set of data handlers around one BleProxy, routes every incoming packet to all
 * of them, and attaches result callbacks by command name. process offers each packet to each
 * handler in list order and ignores their results. Matching by command id happens inside every
 * handler, so two handlers with the same id would both act on one packet. Callbacks go to every
 * handler whose command name matches, while findHandler returns only the first. Because the
 * handler types are raw, the generic type of a callback is not checked against the handler's value
 * type.
 */
package ce.com.cenewbluesdk.proxy.handler;

import ce.com.cenewbluesdk.packet.PacketBuffer;
import ce.com.cenewbluesdk.proxy.BleProxy;
import ce.com.cenewbluesdk.proxy.IK6AnalysiDevRcvDataManager;
import ce.com.cenewbluesdk.proxy.K6BleDataResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理所有handler的列表，可以按命令名称注册回调。
 *
 */
public class DataHandlerRegistry implements IK6AnalysiDevRcvDataManager {

    List<BaseDataHandler> handlers = new ArrayList<>();

    public DataHandlerRegistry(BleProxy proxy) {
        List<BaseDataHandler> all = new ArrayList<>();
        all.add(new SleepDataHandler(proxy));
        all.add(new SportDataHandler(proxy));
        all.add(new AlarmInfoHandler(proxy));
        all.add(new AppSportHandler(proxy));
        all.add(new BatteryReceiver(proxy));
        all.add(new PhoneCallReceiver(proxy));
        all.add(new DevInfoReceiver(proxy));
        all.add(new DrinkAlarmReceiver(proxy));
        all.add(new FindPhoneReceiver(proxy));
        all.add(new NoDisturbReceiver(proxy));
        all.add(new HandRaiseScreenReceiver(proxy));
        all.add(new SportHeartReceiver(proxy));
        all.add(new DailyHeartReceiver(proxy));
        all.add(new HeartForShowReceiver(proxy));
        all.add(new HeartAutoSwitchReceiver(proxy));
        all.add(new WatchFaceSetReceiver(proxy));
        all.add(new MixSportReceiver(proxy));
        all.add(new OtaInfoReceiver(proxy));
        all.add(new OtaFileReceiver(proxy));
        all.add(new PhotographDataReceiver(proxy));
        all.add(new BloodPressureDataReceiver(proxy));
        all.add(new SittingRemindHandler(proxy));
        all.add(new SmsHandler(proxy));
        all.add(new CallStateHandler(proxy));
        all.add(new TargetAlarmHandler(proxy));
        all.add(new ScreenBrightnessHandler(proxy));
        all.add(new UnitSettingHandler(proxy));
        all.add(new BloodPressureHandler(proxy));
        all.add(new EcgDataReceiver(proxy));
        all.add(new ConnectStateHandler(proxy));
        all.add(new MusicControlHandler(proxy));
        all.add(new HeartControlReceiver(proxy));
        // This handler shares the command name RCVD_DATA_TYPE_WATCH_FACE_SYNC with the next one,
        // so findHandler returns this one, while addBleDataResultListner sets the callback on
        // both.
        all.add(new WatchFaceDataHandler(proxy));
        all.add(new WatchFaceSyncHandler(proxy));
        // The field refers to the same list object, so the handler added on the next line is still
        // part of it.
        this.handlers = all;
        // DeviceSyncHandler receives the registry itself, so it can reach the other handlers.
        all.add(new DeviceSyncHandler(proxy, this));
    }


    /**
     * Returns the first handler whose command name equals commandName, or null. Later handlers with
     * the same name are never reached.
     */
    public BaseDataHandler findHandler(String commandName) {
        for (BaseDataHandler handler : handlers) {
            if (handler.matchesCommand(commandName)) {
                return handler;
            }
        }
        return null;
    }

    @Override
    public <M> void addBleDataResultListner(String commandName, K6BleDataResult<M> result) {
        for (BaseDataHandler handler : handlers) {
            if (handler.matchesCommand(commandName)) {
                handler.setResultCallback(result);
            }
        }
    }

    @Override
    public void process(PacketBuffer packageBuffer) {
        if (this.handlers == null || this.handlers.size() == 0)
            return;
        for (BaseDataHandler handler : handlers) {
            // No early exit: a packet is still offered to the later handlers after one of them has
            // handled it.
            handler.handleReceived(packageBuffer);
        }
    }
}
