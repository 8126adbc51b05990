/*
 * Binds command id 114 to the name SEND_SITTING_REMIND_k6 for BaseCommand result dispatch.
 */
package ce.com.cenewbluesdk.proxy.handler.send;

import ce.com.cenewbluesdk.proxy.BleProxy;

public class SittingRemindCommand extends BaseCommand {

  public SittingRemindCommand(BleProxy bleProxy) {
    super(114, "SEND_SITTING_REMIND_k6", bleProxy);
  }

}
