/*
 * Binds command id 107 to the name SEND_MESSAGE_NOTICE_k6 for result dispatch.
 */
package ce.com.cenewbluesdk.proxy.handler.send;

import ce.com.cenewbluesdk.proxy.BleProxy;

public class MessageNoticeCommand extends BaseCommand {

  public MessageNoticeCommand(BleProxy bleProxy) {
    super(107, "SEND_MESSAGE_NOTICE_k6", bleProxy);
  }

}
