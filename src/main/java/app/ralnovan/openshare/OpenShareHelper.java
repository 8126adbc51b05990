package app.ralnovan.openshare;

import android.content.Context;

/**
 * Keeps what sharing needs: the WeChat app id and the app's context. (No WeChat SDK is here.)
 */
public class OpenShareHelper {

    private static String sAppIdForWeChat;
    private static OpenShareHelper sInstance;
    private Context mContext;

    public static void setAppIdForWeChat(String appId) {
        sAppIdForWeChat = appId;
    }

    public static synchronized OpenShareHelper getInstance() {
        if (sInstance == null) {
            sInstance = new OpenShareHelper();
        }
        return sInstance;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
    }
}
