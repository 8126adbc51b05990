/*
 * Binds command id 121 to the name SEND_DEV_UNITSET_k6 for result dispatch.
 */
package ce.com.cenewbluesdk.proxy.handler.send;

import ce.com.cenewbluesdk.proxy.BleProxy;

public class DeviceUnitCommand extends BaseCommand {

  public DeviceUnitCommand(BleProxy bleProxy) {
    super(121, "SEND_DEV_UNITSET_k6", bleProxy);
  }

}
