package ce.com.cenewbluesdk.proxy;

import ce.com.cenewbluesdk.packet.PacketBuffer;

/**
 * Parses what the watch sends and hands each value to the listener of its command name.
 */
public interface IK6AnalysiDevRcvDataManager {

    <M> void addBleDataResultListner(String commandName, K6BleDataResult<M> result);

    void process(PacketBuffer packageBuffer);
}
