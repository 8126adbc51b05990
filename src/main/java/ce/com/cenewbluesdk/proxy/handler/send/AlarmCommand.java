/*
 * Binds command id 106 to the name SEND_ALARM_k6 for BaseCommand result dispatch.
 */
package ce.com.cenewbluesdk.proxy.handler.send;

import ce.com.cenewbluesdk.proxy.BleProxy;

public class AlarmCommand extends BaseCommand {

  public AlarmCommand(BleProxy bleProxy) {
    super(106, "SEND_ALARM_k6", bleProxy);
  }

}
