/*
 * Uses id 19, as EcgDataReceiver does, under the same name as RealEcgCommand.
 */
package ce.com.cenewbluesdk.proxy.handler.send;

import ce.com.cenewbluesdk.proxy.BleProxy;

public class RealEcgDataCommand extends BaseCommand {

  public RealEcgDataCommand(BleProxy bleProxy) {
    super(19, "SEND_K6_DATA_TYPE_REAL_ECG", bleProxy);
  }

}
