/*
 * Callback that receives one parsed device value; dispatch ignores the returned boolean.
 */
package ce.com.cenewbluesdk.proxy.callback;

/**
 * 蓝牙数据内容处理接口
 */
public interface BleDataCallback<M> {

    public boolean bleDataResult(M m);

}
