/*
 * Binds command id 11 to the name SEND_DATA_TYPE_FIND_PHONE for result dispatch.
 */
package ce.com.cenewbluesdk.proxy.handler.send;

import ce.com.cenewbluesdk.proxy.BleProxy;

public class FindPhoneCommand extends BaseCommand {

  public FindPhoneCommand(BleProxy bleProxy) {
    super(11, "SEND_DATA_TYPE_FIND_PHONE", bleProxy);
  }

}
