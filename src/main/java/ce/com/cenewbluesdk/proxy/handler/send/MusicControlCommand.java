/*
 * Binds command id 113 to the name SEND_MUSIC_CONTROLL_SET_k6 for result dispatch.
 */
package ce.com.cenewbluesdk.proxy.handler.send;

import ce.com.cenewbluesdk.proxy.BleProxy;

public class MusicControlCommand extends BaseCommand {

  public MusicControlCommand(BleProxy bleProxy) {
    super(113, "SEND_MUSIC_CONTROLL_SET_k6", bleProxy);
  }

}
