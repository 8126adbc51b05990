/*
 * Uses command id 18, which BloodPressureDataReceiver also registers, under the name
 * SEND_K6_DATA_TYPE_REAL_BP.
 */
package ce.com.cenewbluesdk.proxy.handler.send;

import ce.com.cenewbluesdk.proxy.BleProxy;

public class RealBpCommand extends BaseCommand {

  public RealBpCommand(BleProxy bleProxy) {
    super(18, "SEND_K6_DATA_TYPE_REAL_BP", bleProxy);
  }

}
