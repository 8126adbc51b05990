/*
 * Binds command id 118 to the name SEND_RESTART_SET_k6 for result dispatch.
 */
package ce.com.cenewbluesdk.proxy.handler.send;

import ce.com.cenewbluesdk.proxy.BleProxy;

public class RestartSetCommand extends BaseCommand {

  public RestartSetCommand(BleProxy bleProxy) {
    super(118, "SEND_RESTART_SET_k6", bleProxy);
  }

}
