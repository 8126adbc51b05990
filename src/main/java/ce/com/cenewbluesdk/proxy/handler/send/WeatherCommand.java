/*
 * Uses id 105, which RealEcgCommand also uses, so matchesCommandId is true for both.
 */
package ce.com.cenewbluesdk.proxy.handler.send;

import ce.com.cenewbluesdk.proxy.BleProxy;

public class WeatherCommand extends BaseCommand {

  public WeatherCommand(BleProxy bleProxy) {
    super(105, "SEND_WEATHER_STRUCT_k6", bleProxy);
  }

}
