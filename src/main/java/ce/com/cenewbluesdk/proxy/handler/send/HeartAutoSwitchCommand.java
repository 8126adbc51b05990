/*
 * Binds command id 128 to the name SEND_K6_DATA_TYPE_HEART_AUTO_SWITCH for BaseCommand result
 * dispatch.
 */
package ce.com.cenewbluesdk.proxy.handler.send;

import ce.com.cenewbluesdk.proxy.BleProxy;

public class HeartAutoSwitchCommand extends BaseCommand {

  public HeartAutoSwitchCommand(BleProxy bleProxy) {
    super(128, "SEND_K6_DATA_TYPE_HEART_AUTO_SWITCH", bleProxy);
  }

}
