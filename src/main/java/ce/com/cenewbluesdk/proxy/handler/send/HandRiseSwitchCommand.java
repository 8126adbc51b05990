/*
 * Binds command id 127 to the name SEND_DATA_TYPE_HAND_RISE_SWITCH for result dispatch.
 */
package ce.com.cenewbluesdk.proxy.handler.send;

import ce.com.cenewbluesdk.proxy.BleProxy;

public class HandRiseSwitchCommand extends BaseCommand {

  public HandRiseSwitchCommand(BleProxy bleProxy) {
    super(127, "SEND_DATA_TYPE_HAND_RISE_SWITCH", bleProxy);
  }

}
