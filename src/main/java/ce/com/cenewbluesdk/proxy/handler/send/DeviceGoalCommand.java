/*
 * Binds command id 111 to the name SEND_DEV_GOAL_k6 for result dispatch.
 */
package ce.com.cenewbluesdk.proxy.handler.send;

import ce.com.cenewbluesdk.proxy.BleProxy;

public class DeviceGoalCommand extends BaseCommand {

  public DeviceGoalCommand(BleProxy bleProxy) {
    super(111, "SEND_DEV_GOAL_k6", bleProxy);
  }

}
