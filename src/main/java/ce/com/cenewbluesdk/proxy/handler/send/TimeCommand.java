/*
 * Binds command id 104 to the name SEND_TIME_k6 for BaseCommand result dispatch.
 */
package ce.com.cenewbluesdk.proxy.handler.send;

import ce.com.cenewbluesdk.proxy.BleProxy;

public class TimeCommand extends BaseCommand {

    public TimeCommand(BleProxy bleProxy) {
      super(104, "SEND_TIME_k6", bleProxy);
    }

}
