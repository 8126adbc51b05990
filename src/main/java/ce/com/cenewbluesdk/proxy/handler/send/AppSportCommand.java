/*
 * Binds command id 130 to the name SEND_APP_SPORT_STRUCT for result dispatch.
 */
package ce.com.cenewbluesdk.proxy.handler.send;

import ce.com.cenewbluesdk.proxy.BleProxy;

public class AppSportCommand extends BaseCommand {

  public AppSportCommand(BleProxy bleProxy) {
    super(130, "SEND_APP_SPORT_STRUCT", bleProxy);
  }

}
