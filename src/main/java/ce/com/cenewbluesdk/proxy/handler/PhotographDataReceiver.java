/*
 * Reads the first byte of a command id 116 packet as an unsigned value from 0 to 255. sendToProxy
 * forwards every value, 0 included, to the proxy as an RCVD_TAKE_PHOTOS_k6 message and returns
 * false.
 */
package ce.com.cenewbluesdk.proxy.handler;

import ce.com.cenewbluesdk.proxy.BleProxy;

/**
 * 拍照
 */
public final class PhotographDataReceiver extends BaseDataHandler<Integer> {

  public PhotographDataReceiver(BleProxy bleProxy) {
    super(bleProxy);
    addCmdId(116);
    setCommandName("RCVD_TAKE_PHOTOS_k6");
  }

  @Override
  protected Integer parse(byte[] data) {
    BleProxy.log("拍照  DATA_TYPE_PHOTOGRAPH");
    return data[0] & 0xff;
  }

  @Override
  public boolean onData(Integer isOpen) {
    return false;
  }

  @Override
  protected boolean sendToProxy(Integer isOpen) {
    proxy.sendMeg(this.proxy.createMessage(getCommandName(), isOpen));
    return false;
  }

}
