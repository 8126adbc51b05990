/*
 * Binds command id 120 to the name SEND_PAIR_FINISH_k6 for result dispatch.
 */
package ce.com.cenewbluesdk.proxy.handler.send;

import ce.com.cenewbluesdk.proxy.BleProxy;

public class PairFinishCommand extends BaseCommand {

  public PairFinishCommand(BleProxy bleProxy) {
    super(120, "SEND_PAIR_FINISH_k6", bleProxy);
  }

}
