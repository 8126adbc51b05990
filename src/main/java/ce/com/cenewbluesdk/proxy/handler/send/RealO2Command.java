/*
 * Binds command id 20 to the name SEND_K6_DATA_TYPE_REAL_O2 for result dispatch.
 */
package ce.com.cenewbluesdk.proxy.handler.send;

import ce.com.cenewbluesdk.proxy.BleProxy;

public class RealO2Command extends BaseCommand {

  public RealO2Command(BleProxy bleProxy) {
    super(20, "SEND_K6_DATA_TYPE_REAL_O2", bleProxy);
  }

}
