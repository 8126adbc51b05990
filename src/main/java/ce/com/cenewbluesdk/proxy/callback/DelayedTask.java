/*
 * Runnable that wraps a BleDataCallback: the one-argument constructor stores the callback, and
 * isReady always answers true.
 */
package ce.com.cenewbluesdk.proxy.callback;

class DelayedTask  implements Runnable {

    private BleDataCallback callback;
    private int delay;
    private int period;


    public DelayedTask(BleDataCallback callback,int delay,int period){

    }

    public DelayedTask(BleDataCallback callback){
        this.callback = callback;
    }

    public boolean isReady(){
        return true;
    }

    @Override
    public void run() {

    }
}
