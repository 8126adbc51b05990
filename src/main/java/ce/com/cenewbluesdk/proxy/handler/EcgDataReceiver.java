/*
 * Parses a real-time ECG packet for command id 19 into K6_DATA_TYPE_REAL_ECG records, then passes
 * any non-empty list to the proxy as an RCVD_DATA_TYPE_REAL_ECG message.
 */
package ce.com.cenewbluesdk.proxy.handler;

import ce.com.cenewbluesdk.entity.k6.K6_DATA_TYPE_REAL_ECG;
import ce.com.cenewbluesdk.proxy.BleProxy;
import ce.com.cenewbluesdk.uitl.ByteUtil;

import java.util.ArrayList;

/**
 * 心电数据
 */
public final class EcgDataReceiver extends BaseDataHandler<ArrayList<K6_DATA_TYPE_REAL_ECG>> {

  public EcgDataReceiver(BleProxy bleProxy) {
    super(bleProxy);
    addCmdId(19);
    setCommandName("RCVD_DATA_TYPE_REAL_ECG");
  }

  /**
   * Bytes 0-1 hold a total that is only logged. Byte 2 is the record count, read unsigned as 0 to
   * 255. Records of getItemSize() bytes follow from offset 3, so with a count of 2 they start at 3
   * and at 3 + size. data must be at least that long, or arraycopy throws.
   */
  @Override
  public ArrayList<K6_DATA_TYPE_REAL_ECG> parse(byte[] data) {
    byte[] allItemByte = new byte[]{data[0], data[1]};
    int allItem = ByteUtil.byte2ToInt(allItemByte);
    int item = data[2] & 0xff;
    BleProxy.log("ECG：allItem=" + allItem + "   item= " + item);
    ArrayList<K6_DATA_TYPE_REAL_ECG> list = new ArrayList<>();
    int i;
    int position = 3;
    for (i = 0; i < item; i++) {
      byte[] itemByte = new byte[K6_DATA_TYPE_REAL_ECG.getItemSize()];
      System.arraycopy(data, position, itemByte, 0, itemByte.length);
      K6_DATA_TYPE_REAL_ECG itemData = new K6_DATA_TYPE_REAL_ECG(itemByte);
      BleProxy.log("接收到ECG数据:" + itemData.toString());
      list.add(itemData);
      position += K6_DATA_TYPE_REAL_ECG.getItemSize();
    }
    return list;
  }

  @Override
  public boolean onData(ArrayList<K6_DATA_TYPE_REAL_ECG> list) {
    return false;
  }

  /**
   * A count of 0 gives an empty list, which sends no message; false is returned either way.
   */
  @Override
  protected boolean sendToProxy(ArrayList<K6_DATA_TYPE_REAL_ECG> list) {
    if (list.size() > 0) {
      proxy.sendMeg(this.proxy.createMessage(getCommandName(), list));
    }
    return false;
  }

}
