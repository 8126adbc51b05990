/*
 * Base for handlers that match incoming packets by command id, turn the payload into a value of
 * type M and hand it on. A packet flows through handleReceived, which filters it, calls the
 * subclass parse, then dispatch, which routes the value to either the registered result callback
 * or onData and afterwards always to sendToProxy. Subclass constructors must call addCmdId, or no
 * packet will ever match, and setCommandName, or matchesCommand always answers false. The registry
 * feeds every packet to every handler, so each one filters for itself.
 */
package ce.com.cenewbluesdk.proxy.handler;

import ce.com.cenewbluesdk.packet.PacketBuffer;
import ce.com.cenewbluesdk.proxy.BleProxy;
import ce.com.cenewbluesdk.proxy.K6BleDataResult;
import ce.com.cenewbluesdk.uitl.Lg;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备数据处理基类，按cmd_id匹配数据并解析转发。
 */
public abstract class BaseDataHandler<M> {

    /**
     * handler有id
     */
    List<Integer> cmdIds;
    /**
     * 事务上也有一个name
     */
    protected String commandName;
    /**
     * 更变资源回调，可以在这里获得结果。
     */
    protected K6BleDataResult<M> resultCallback;

    protected BleProxy proxy;

    public BaseDataHandler(BleProxy proxy) {
        this.proxy = proxy;
        this.cmdIds = new ArrayList<>();
    }

    protected String getCommandName() {
        return this.commandName;
    }

    /**
     * 添加cmd_id,表示当前类型可以放对应响应处理。
     */
    protected void addCmdId(int cmd_id) {
        this.cmdIds.add(cmd_id);
    }

    /**
     * Must return null when there is nothing to dispatch; any exception it throws, such as an
     * index error on a short payload, is caught in handleReceived.
     */
    protected abstract M parse(byte[] date);


    /**
     * set方式替换，可以在调用的时候设置值。
     */
    public void setResultCallback(K6BleDataResult<M> result) {
        this.resultCallback = result;
    }


    /**
     * 接受数据，并且进行转换
     *
     * @return true表示匹配成功并且处理转发成功。外面就不用处理。
     */
    protected boolean handleReceived(PacketBuffer packageBuffer) {
        // Empty payloads, foreign command ids and a missing proxy all stop here with false before
        // parse runs.
        if (packageBuffer == null)
            return false;
        byte[] data = packageBuffer.getData();
        if (data == null || data.length == 0)
            return false;
        if (!containsCmdId(packageBuffer.getCmdId())) {
            return false;
        }
        if (proxy == null)
            return false;
        try {
            // A null from parse makes dispatch return false, which triggers the decode fallback
            // below.
            M m = parse(packageBuffer.getData());
            if (dispatch(m)) {
                return true;
            } else {
                // decode returns null unless overridden, so by default this second attempt also
                // yields false.
                if (dispatch(decode(packageBuffer))) {
                    return true;
                }
            }
        } catch (Exception exception) {
            // Parse or dispatch failures are only logged; the packet is dropped and false is
            // returned.
            exception.printStackTrace();
            Lg.e("AnalysiDevData exception" + exception.getMessage());
        }
        return false;
    }

    /**
     * Returns true for any non-null value, whatever onData, the callback or sendToProxy return.
     */
    public boolean dispatch(M m) {
        if (m == null)
            return false;
        // A registered callback replaces onData rather than adding to it.
        if (resultCallback == null) {
            onData(m);
        } else {
            resultCallback.bleDataResult(m);
        }
        sendToProxy(m);
        return true;
    }

    protected abstract boolean onData(M m);

    protected abstract boolean sendToProxy(M m);

    /**
     * False when either name is null, so a handler without a command name is never matched by
     * name.
     */
    public boolean matchesCommand(String commandName) {
        if (commandName == null)
            return false;
        if (this.commandName == null)
            return false;
        else
            return this.commandName.equals(commandName);
    }

    protected M decode(PacketBuffer packageBuffer) {
        return null;
    }

    protected void setCommandName(String commandName) {
        this.commandName = commandName;
    }

    /**
     * Linear scan over the registered ids; a duplicate id does no harm.
     */
    public boolean containsCmdId(int cmdId) {
        for (int id : cmdIds) {
            if (cmdId == id) {
                return true;
            }
        }
        return false;
    }

}
