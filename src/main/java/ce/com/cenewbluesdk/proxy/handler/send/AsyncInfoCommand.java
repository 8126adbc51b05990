/*
 * Binds command id 110 to the name REQUEST_SEND_ASYN_INFO for result dispatch.
 */
package ce.com.cenewbluesdk.proxy.handler.send;

import ce.com.cenewbluesdk.proxy.BleProxy;

public class AsyncInfoCommand extends BaseCommand {

  public AsyncInfoCommand(BleProxy bleProxy) {
    super(110, "REQUEST_SEND_ASYN_INFO", bleProxy);
  }

}
