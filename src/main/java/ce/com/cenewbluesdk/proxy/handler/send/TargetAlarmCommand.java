/*
 * Binds command id 125 to the name SEND_TYPE_TARGET_ALARM for BaseCommand result dispatch.
 */
package ce.com.cenewbluesdk.proxy.handler.send;

import ce.com.cenewbluesdk.proxy.BleProxy;

public class TargetAlarmCommand extends BaseCommand {

  public TargetAlarmCommand(BleProxy bleProxy) {
    super(125, "SEND_TYPE_TARGET_ALARM", bleProxy);
  }

}
