/*
 * Binds command id 9 to the name SEND_MIX_INFO_k6 for result dispatch.
 */
package ce.com.cenewbluesdk.proxy.handler.send;

import ce.com.cenewbluesdk.proxy.BleProxy;

public class MixInfoCommand extends BaseCommand {

  public MixInfoCommand(BleProxy bleProxy) {
    super(9, "SEND_MIX_INFO_k6", bleProxy);
  }

}
