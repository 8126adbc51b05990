/*
 * Binds command id 102 to the name SEND_USER_INFO_k6 for result dispatch.
 */
package ce.com.cenewbluesdk.proxy.handler.send;

import ce.com.cenewbluesdk.proxy.BleProxy;

public class UserInfoCommand extends BaseCommand {

  public UserInfoCommand(BleProxy bleProxy) {
    super(102, "SEND_USER_INFO_k6", bleProxy);
  }

}
