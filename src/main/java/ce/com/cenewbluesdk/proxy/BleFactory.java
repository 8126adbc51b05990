package ce.com.cenewbluesdk.proxy;

import android.content.Context;

/**
 * Creates the SDK's one proxy. The first call passes a context; later calls use getInstance().
 */
public class BleFactory {

    private static BleFactory instance;

    private final BleProxy k6Proxy = new BleProxy();

    private BleFactory() {
    }

    public static synchronized BleFactory getInstance(Context context) {
        if (instance == null) {
            instance = new BleFactory();
        }
        return instance;
    }

    /**
     * Null until getInstance(Context) has run.
     */
    public static BleFactory getInstance() {
        return instance;
    }

    public BleProxy getK6Proxy() {
        return k6Proxy;
    }
}
