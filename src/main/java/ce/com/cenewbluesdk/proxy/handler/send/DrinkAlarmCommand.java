/*
 * Binds command id 126 to the name SEND_K6_DATA_TYPE_DRINK_ALARM for result dispatch.
 */
package ce.com.cenewbluesdk.proxy.handler.send;

import ce.com.cenewbluesdk.proxy.BleProxy;

public class DrinkAlarmCommand extends BaseCommand {

  public DrinkAlarmCommand(BleProxy bleProxy) {
    super(126, "SEND_K6_DATA_TYPE_DRINK_ALARM", bleProxy);
  }

}
