/*
 * Implements every app-to-watch send: each public method turns its argument into a payload and
 * passes it to send with one cmd id, and the proxy frames it. Results flow back through onAck,
 * which is fed either by the proxy when the watch acknowledges or by send itself when no link is
 * open. onAck offers each result to all commands, and addSendDataResultListner sets their
 * callbacks by name. The command list is filled once in the constructor and not changed afterward.
 */
package ce.com.cenewbluesdk.proxy.handler.send;

import ce.com.cenewbluesdk.entity.k6.K6_CESyncTime;
import ce.com.cenewbluesdk.entity.k6.K6_DATA_TYPE_DRINK_ALARM;
import ce.com.cenewbluesdk.entity.k6.K6_DATA_TYPE_FIND_PHONE_OR_DEVICE;
import ce.com.cenewbluesdk.entity.k6.K6_DATA_TYPE_HAND_RISE_SWITCH;
import ce.com.cenewbluesdk.entity.k6.K6_DATA_TYPE_HEART_AUTO_SWITCH;
import ce.com.cenewbluesdk.entity.k6.K6_DATA_TYPE_LANGUAGE_SETTING;
import ce.com.cenewbluesdk.entity.k6.K6_NoDisturb;
import ce.com.cenewbluesdk.entity.k6.K6_SEND_APP_SPORT_STRUCT;
import ce.com.cenewbluesdk.entity.k6.K6_SendAlarmInfoStruct;
import ce.com.cenewbluesdk.entity.k6.K6_SendGoal;
import ce.com.cenewbluesdk.entity.k6.K6_SendUserInfo;
import ce.com.cenewbluesdk.entity.k6.K6_SendWeatherStruct;
import ce.com.cenewbluesdk.entity.k6.K6_SittingRemind;
import ce.com.cenewbluesdk.entity.k6.K6_UnitSettingStruct;
import ce.com.cenewbluesdk.packet.PacketBuffer;
import ce.com.cenewbluesdk.proxy.BleProxy;
import ce.com.cenewbluesdk.proxy.IK6SendDataManager;
import ce.com.cenewbluesdk.proxy.K6BleDataResult;

import com.zaltator.protocol.manager.BHLanguageHelper;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the 26 commands, writes each send to the watch under its command id (frame and ids in
 * PacketBuffer), and hands the watch's acknowledgements to the commands.
 */
public class K6SendDataManager implements IK6SendDataManager {

    private final BleProxy proxy;
    private final List<BaseCommand> commands = new ArrayList<>();

    public K6SendDataManager(BleProxy proxy) {
        this.proxy = proxy;
        // Each command gets the proxy; the order here only sets the order in which onAck and name
        // lookups visit them.
        commands.add(new AlarmCommand(proxy));
        commands.add(new AppSportCommand(proxy));
        commands.add(new AsyncInfoCommand(proxy));
        commands.add(new DataSwitchCommand(proxy));
        commands.add(new DeviceGoalCommand(proxy));
        commands.add(new DeviceUnitCommand(proxy));
        commands.add(new DrinkAlarmCommand(proxy));
        commands.add(new FindPhoneCommand(proxy));
        commands.add(new ForgetDisturbCommand(proxy));
        commands.add(new HandRiseSwitchCommand(proxy));
        commands.add(new HeartAutoSwitchCommand(proxy));
        commands.add(new MessageNoticeCommand(proxy));
        commands.add(new MixInfoCommand(proxy));
        commands.add(new MusicControlCommand(proxy));
        commands.add(new PairFinishCommand(proxy));
        commands.add(new PhotoSwitchCommand(proxy));
        commands.add(new RealBpCommand(proxy));
        commands.add(new RealEcgCommand(proxy));
        commands.add(new RealEcgDataCommand(proxy));
        commands.add(new RealO2Command(proxy));
        commands.add(new RestartSetCommand(proxy));
        commands.add(new SittingRemindCommand(proxy));
        commands.add(new TargetAlarmCommand(proxy));
        commands.add(new TimeCommand(proxy));
        commands.add(new UserInfoCommand(proxy));
        commands.add(new WeatherCommand(proxy));
    }

    @Override
    public void addSendDataResultListner(String name, K6BleDataResult<Integer> r) {
        // Every command whose name matches gets r, so one name may reach several commands; a name
        // that matches none is dropped without error.
        for (BaseCommand command : commands) {
            if (command.matchesCommandName(name)) {
                command.setResultCallback(r);
            }
        }
    }

    /**
     * The watch's acknowledgement of cmdId; every command with that id reports the result.
     */
    public void onAck(int cmdId, int result) {
        // No filtering happens here: every command's dispatchResult is called with the cmdId and
        // the result.
        for (BaseCommand command : commands) {
            command.dispatchResult(cmdId, result);
        }
    }

    /**
     * Without a link nothing is written, and the command reports 0 at once.
     */
    private void send(int cmdId, byte[] data) {
        if (!proxy.sendData(new PacketBuffer(cmdId, data))) {
            // A dropped packet is reported through the same path as a watch acknowledgement, with
            // result 0, before send returns.
            onAck(cmdId, 0);
        }
    }

    @Override
    public void sendK6_DATA_TYPE_HEART_AUTO_SWITCH(K6_DATA_TYPE_HEART_AUTO_SWITCH data) {
        // The entity's payload goes out unchanged under 128, the heart switch id.
        send(128, data.getBytes());
    }

    /**
     * [type] [time, seconds, 4 bytes] [title length, 2 bytes] [title] [message], texts in UTF-8.
     */
    @Override
    public void sendMessage_notice(long timeMillis, String title, String msg, byte type) {
        byte[] t = title.getBytes(StandardCharsets.UTF_8);
        byte[] m = msg.getBytes(StandardCharsets.UTF_8);
        // The 7 is the fixed header: 1 type byte, 4 time bytes and 2 title-length bytes. Title
        // "Hi" and message "OK" give 11 bytes, and 90000 ms is written as 90 seconds,
        // little-endian.
        send(107, ByteBuffer.allocate(7 + t.length + m.length).order(ByteOrder.LITTLE_ENDIAN)
                .put(type).putInt((int) (timeMillis / 1000)).putShort((short) t.length).put(t).put(m)
                .array());
    }

    @Override
    public void sendUserInfo(K6_SendUserInfo info) {
        send(102, info.getBytes());
    }

    /**
     * The call has ended: state 2, as the watch's own hang-up request.
     */
    @Override
    public void sendCall() {
        sendCall(2);
    }

    @Override
    public void sendCall(int state) {
        // The int is narrowed to one byte, so 258 would go out as 2.
        send(0x0F, new byte[]{(byte) state});
    }

    @Override
    public void sendDeviceRestart() {
        // The payload is empty, so the frame is only the 3-byte header with length 0.
        send(118, new byte[0]);
    }

    @Override
    public void sendK6_DATA_TYPE_HAND_RISE_SWITCH(K6_DATA_TYPE_HAND_RISE_SWITCH data) {
        send(127, data.getBytes());
    }

    @Override
    public void sendPhotoSwitch(boolean on) {
        // true sends 1 and false sends 0, under the photo id 116.
        send(116, new byte[]{(byte) (on ? 1 : 0)});
    }

    @Override
    public void sendUnitSetting(K6_UnitSettingStruct struct) {
        // This is always eight bytes from K6_UnitSettingStruct.getBytes, with the five reserved
        // bytes zeroed.
        send(121, struct.getBytes());
    }

    @Override
    public void sendAppSport(K6_SEND_APP_SPORT_STRUCT struct) {
        send(130, struct.getBytes());
    }

    @Override
    public void sendGoal(K6_SendGoal goal) {
        send(111, goal.getBytes());
    }

    /**
     * [allItem, 2 bytes] [count] then each alarm, the layout the watch reports its alarms in.
     */
    @Override
    public void sendAlarmInfo(ArrayList<K6_SendAlarmInfoStruct> list) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // write(int) keeps only the low 8 bits, so these three calls give allItem low, allItem
        // high, then count; 3 alarms give 03 00 03.
        out.write(list.size());
        out.write(list.size() >> 8);
        out.write(list.size());
        for (K6_SendAlarmInfoStruct alarm : list) {
            byte[] b = alarm.getBytes();
            // Alarms are appended back to back in list order, each in its own getBytes layout.
            out.write(b, 0, b.length);
        }
        send(106, out.toByteArray());
    }

    /**
     * [mode] [segment count] then 4 bytes a segment, the layout the watch reports it in.
     */
    @Override
    public void sendNoDisturb(ArrayList<K6_NoDisturb> list, int onoff) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // write(int) keeps only the low 8 bits of onoff and of the segment count.
        out.write(onoff);
        out.write(list.size());
        for (K6_NoDisturb noDisturb : list) {
            byte[] b = noDisturb.getBytes();
            out.write(b, 0, b.length);
        }
        send(115, out.toByteArray());
    }

    @Override
    public void sendSittingRemind(K6_SittingRemind struct) {
        // 114 is shared with the watch's report of the sitting remind setting.
        send(114, struct.getBytes());
    }

    /**
     * The phone's language, with the mask table of the S-series app.
     */
    @Override
    public void sendLanguageSetting() {
        // The entity builds a whole packet. Only its id and payload are taken, so the write goes
        // through send and a missing link still reports 0.
        PacketBuffer packet = new K6_DATA_TYPE_LANGUAGE_SETTING(BHLanguageHelper.getS_AppLanMask()).toCEDevData();
        send(packet.getCmdId(), packet.getData());
    }

    @Override
    public void sendK6_DATA_TYPE_DRINK_ALARM(K6_DATA_TYPE_DRINK_ALARM struct) {
        send(126, struct.getBytes());
    }

    @Override
    public void sendTime(K6_CESyncTime time) {
        send(104, time.getBytes());
    }

    @Override
    public void sendWeatherInfo(K6_SendWeatherStruct weather) {
        send(105, weather.getBytes());
    }

    @Override
    public void sendK6_SEND_DATA_TYPE_FIND_PHONE(K6_DATA_TYPE_FIND_PHONE_OR_DEVICE find) {
        // Cmd 11 is shared with the watch's own find request, so a report from the watch arrives
        // under the same id.
        send(11, find.getBytes());
    }
}
