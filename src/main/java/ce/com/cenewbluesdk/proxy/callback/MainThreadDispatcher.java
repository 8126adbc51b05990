/*
 * Holds a Handler bound to the Android main Looper together with a DelayedTask reference, beside
 * schedule and cancel entry points.
 */
package ce.com.cenewbluesdk.proxy.callback;

import android.os.Handler;
import android.os.Looper;

public class MainThreadDispatcher {
    Handler mainHandler = new Handler(Looper.getMainLooper());
    DelayedTask task;

    public void schedule(DelayedTask delayedTask){

    }

    public void cancel(){

    }

}
