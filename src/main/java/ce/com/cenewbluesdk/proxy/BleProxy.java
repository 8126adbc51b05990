package ce.com.cenewbluesdk.proxy;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import ce.com.cenewbluesdk.device.SSeriesWatch;
import ce.com.cenewbluesdk.entity.k6.K6_DATA_TYPE_WATCH_FACE_INFO;
import ce.com.cenewbluesdk.packet.PacketBuffer;
import ce.com.cenewbluesdk.proxy.handler.DataHandlerRegistry;
import ce.com.cenewbluesdk.proxy.handler.send.K6SendDataManager;

import java.io.Serializable;
import java.util.Arrays;

/**
 * The SDK's device proxy: it holds the link to one watch, frames what the send helper writes (see
 * PacketBuffer), and hands each packet from the watch to the handlers or, for an acknowledgement,
 * to the send helper. Results also come back to it as messages, on the main thread.
 */
public class BleProxy {

    private static final String TAG = "BleProxy";
    private static final String KEY_COMMAND = "commandName";

    private final Handler handler = new Handler(Looper.getMainLooper(), this::onMessage);
    private final DataHandlerRegistry analysiDevManager = new DataHandlerRegistry(this);
    private final K6SendDataManager sendHelper = new K6SendDataManager(this);
    private SSeriesWatch watch;
    private int softwareVersion;

    BleProxy() {
    }

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public IK6SendDataManager getSendHelper() {
        return sendHelper;
    }

    public IK6AnalysiDevRcvDataManager getK6AnalysiDevManager() {
        return analysiDevManager;
    }

    /**
     * Opens the link to the watch with this address; a link already open is closed first.
     */
    public void connectDev(String mac) {
        disConnect();
        watch = SSeriesWatch.connect(mac, this);
        log("connected " + mac);
    }

    public void disConnect() {
        if (watch != null) {
            watch.disconnect();
            log("disconnected " + watch.getAddress());
            watch = null;
        }
    }

    public boolean isConnectOK() {
        return watch != null && watch.isConnected();
    }

    /**
     * Writes one packet to the watch. Returns false, writing nothing, without a link.
     */
    public boolean sendData(PacketBuffer packet) {
        if (!isConnectOK()) {
            log("not connected, cmd " + packet.getCmdId() + " dropped");
            return false;
        }
        watch.write(packet.toFrame());
        return true;
    }

    /**
     * One frame from the watch: an acknowledgement goes to the send helper, anything else to the
     * handlers.
     */
    public void onReceive(byte[] frame) {
        PacketBuffer packet = PacketBuffer.fromFrame(frame, 0);
        if (packet.getCmdId() == PacketBuffer.CMD_ACK) {
            byte[] ack = packet.getData();
            sendHelper.onAck(ack[0] & 0xFF, ack[1]);
        } else {
            analysiDevManager.process(packet);
        }
    }

    public Message createMessage(String commandName, Serializable value) {
        return createMessage(commandName, value, 0);
    }

    /**
     * The value goes in obj, arg in arg1, and the command name in the data bundle.
     */
    public Message createMessage(String commandName, Serializable value, int arg) {
        Message msg = handler.obtainMessage(0, arg, 0, value);
        msg.getData().putString(KEY_COMMAND, commandName);
        return msg;
    }

    /**
     * Delivered on the main thread.
     */
    public void sendMeg(Message msg) {
        handler.sendMessage(msg);
    }

    private boolean onMessage(Message msg) {
        log(msg.getData().getString(KEY_COMMAND) + " = " + msg.obj + ", arg " + msg.arg1);
        return true;
    }

    public void setSoftwareVersion(int softwareVersion) {
        this.softwareVersion = softwareVersion;
    }

    public void onOtaFile(byte[] data) {
        log("OTA file, software " + softwareVersion + ": " + Arrays.toString(data));
    }

    public void onOtaInfo(byte[] data) {
        log("OTA info, software " + softwareVersion + ": " + Arrays.toString(data));
    }

    public void handleWatchFaceData(byte[] data) {
        log("watch face data: " + Arrays.toString(data));
    }

    public void handleWatchFaceInfo(K6_DATA_TYPE_WATCH_FACE_INFO info) {
        log("watch face info: " + info);
    }
}
