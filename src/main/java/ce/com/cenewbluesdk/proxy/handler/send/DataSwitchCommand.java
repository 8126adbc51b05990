/*
 * Binds command id 109 to the name SEND_SET_DATA_SWITCH_k6 for result dispatch.
 */
package ce.com.cenewbluesdk.proxy.handler.send;

import ce.com.cenewbluesdk.proxy.BleProxy;

public class DataSwitchCommand extends BaseCommand {

  public DataSwitchCommand(BleProxy bleProxy) {
    super(109, "SEND_SET_DATA_SWITCH_k6", bleProxy);
  }

}
