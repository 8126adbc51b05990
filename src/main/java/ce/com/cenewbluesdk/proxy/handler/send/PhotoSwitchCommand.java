/*
 * Uses command id 116, which PhotographDataReceiver also registers, under the name
 * SEND_SET_PHOTO_SWITCH_k6.
 */
package ce.com.cenewbluesdk.proxy.handler.send;

import ce.com.cenewbluesdk.proxy.BleProxy;

public class PhotoSwitchCommand extends BaseCommand {

  public PhotoSwitchCommand(BleProxy bleProxy) {
    super(116, "SEND_SET_PHOTO_SWITCH_k6", bleProxy);
  }

}
