/*
 * Stand-in for an S-series (K6) watch, the device at the other end of BleProxy's Bluetooth LE
 * link. No watch is rebuilt here: it keeps what the app writes to it, acknowledges each command
 * with result 1, and sends the app any packet it is given, in the frame of PacketBuffer.
 */
package ce.com.cenewbluesdk.device;

import android.os.Handler;
import android.os.Looper;

import ce.com.cenewbluesdk.packet.PacketBuffer;
import ce.com.cenewbluesdk.proxy.BleProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SSeriesWatch {

    private static final Map<String, SSeriesWatch> CONNECTED = new HashMap<>();

    private final String address;
    private final BleProxy proxy;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<PacketBuffer> received = new ArrayList<>();
    private boolean connected = true;

    private SSeriesWatch(String address, BleProxy proxy) {
        this.address = address;
        this.proxy = proxy;
    }

    /**
     * Opens the link to the watch with this address.
     */
    public static synchronized SSeriesWatch connect(String address, BleProxy proxy) {
        SSeriesWatch watch = new SSeriesWatch(address, proxy);
        CONNECTED.put(address, watch);
        return watch;
    }

    /**
     * The watch connected under this address, or null.
     */
    public static synchronized SSeriesWatch get(String address) {
        return CONNECTED.get(address);
    }

    public synchronized void disconnect() {
        connected = false;
        CONNECTED.remove(address, this);
    }

    public boolean isConnected() {
        return connected;
    }

    public String getAddress() {
        return address;
    }

    /**
     * A frame from the app: kept, and acknowledged with result 1.
     */
    public synchronized void write(byte[] frame) {
        PacketBuffer packet = PacketBuffer.fromFrame(frame, 0);
        received.add(packet);
        send(PacketBuffer.CMD_ACK, new byte[]{(byte) packet.getCmdId(), 1});
    }

    /**
     * Sends the app a packet, delivered on the main thread as a Bluetooth notification is.
     */
    public void send(int cmdId, byte[] payload) {
        byte[] frame = new PacketBuffer(cmdId, payload).toFrame();
        handler.post(() -> {
            if (connected) {
                proxy.onReceive(frame);
            }
        });
    }

    /**
     * Every packet the app wrote, in order.
     */
    public synchronized List<PacketBuffer> getReceived() {
        return new ArrayList<>(received);
    }
}
