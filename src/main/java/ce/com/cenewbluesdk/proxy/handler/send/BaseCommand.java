/*
 * Holds one command's id, name and proxy, plus an optional callback. dispatchResult checks an
 * incoming id against this command. On a match it hands the integer result first to the callback,
 * if one is set, and then to the proxy as a message named after the command. The id and the name
 * can both be replaced after construction, and later matching uses the new values.
 */
package ce.com.cenewbluesdk.proxy.handler.send;

import ce.com.cenewbluesdk.proxy.BleProxy;
import ce.com.cenewbluesdk.proxy.K6BleDataResult;

public class BaseCommand {

  /**
   * Raw-typed field; setResultCallback only accepts an Integer callback.
   */
  K6BleDataResult resultCallback;
  int commandId;
  String commandName;
  BleProxy proxy;

  public BaseCommand(int commandId, String commandName, BleProxy bleProxy) {
    this.commandId = commandId;
    this.commandName = commandName;
    this.proxy = bleProxy;
  }

  protected String getCommandName() {
    return commandName;
  }

  public void setResultCallback(K6BleDataResult<Integer> resultCallback) {
    this.resultCallback = resultCallback;
  }

  protected boolean matchesCommandId(int id) {
    return id == this.commandId;
  }

  /**
   * A different id returns false with no side effects. A match runs the callback before the proxy
   * message and returns true.
   */
  protected boolean dispatchResult(int id, int result) {
    if (!matchesCommandId(id)) {
      return false;
    }
    if (resultCallback != null) {
      resultCallback.bleDataResult(result);
    }
    proxy.sendMeg(this.proxy.createMessage(getCommandName(), result));
    return true;
  }

  /**
   * A null on either side counts as no match rather than throwing.
   */
  protected boolean matchesCommandName(String name) {
    if (name == null) {
      return false;
    }
    if (commandName == null) {
      return false;
    }
    return name.equals(commandName);
  }

  protected void setCommandId(int commandId) {
    this.commandId = commandId;
  }

  protected void setCommandName(String commandName) {
    this.commandName = commandName;
  }

}
