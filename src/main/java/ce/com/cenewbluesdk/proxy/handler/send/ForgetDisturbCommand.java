/*
 * Binds command id 115 to the name SEND_FORGET_DISTURB_k6 for result dispatch.
 */
package ce.com.cenewbluesdk.proxy.handler.send;

import ce.com.cenewbluesdk.proxy.BleProxy;

public class ForgetDisturbCommand extends BaseCommand {

  public ForgetDisturbCommand(BleProxy bleProxy) {
    super(115, "SEND_FORGET_DISTURB_k6", bleProxy);
  }

}
