/*
 * Uses id 105, which WeatherCommand also uses, so matchesCommandId is true for both.
 */
package ce.com.cenewbluesdk.proxy.handler.send;

import ce.com.cenewbluesdk.proxy.BleProxy;

public class RealEcgCommand extends BaseCommand {

  public RealEcgCommand(BleProxy bleProxy) {
    super(105, "SEND_K6_DATA_TYPE_REAL_ECG", bleProxy);
  }

}
