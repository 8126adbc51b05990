/*
 * Holds the user's app-forwarding mask in memory and answers whether a package's bit is set. It
 * keeps the mask in step with mask-update broadcasts and persists each change through
 * UserDefaults. AncsService creates it, registers it for the update action in onCreate and
 * unregisters it in onDestroy.
 */
package app.ralnovan.ancs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;

public class AncsFilter extends BroadcastReceiver {

    private static final String TAG = "AncsFilter";

    public static final String ACTION_ANCS_MASK_UPDATE = "app.ralnovan.ancs.action.MASK_UPDATE";
    public static final String EXTRA_ANCS_MASK_NEW = "app.ralnovan.ancs.extra.maskNew";

    /**
     * Starts at the default, then the constructor replaces it with the stored value.
     */
    int ancsMask = UserDefaults.DEFAULT_ANCS_MASK;

    public AncsFilter(Context context) {
        ancsMask = UserDefaults.getAncsMask(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction()!=null&&intent.getAction().equals(ACTION_ANCS_MASK_UPDATE)){
            // A missing extra defaults to the current mask, so the check below sees no change and
            // nothing is written or logged.
            int newMask = intent.getIntExtra(EXTRA_ANCS_MASK_NEW, ancsMask);
            if (newMask != ancsMask) {
                ancsMask = newMask;

                UserDefaults.setAncsMask(context, ancsMask);

                if (AncsHelper.sDebug) {
                    Log.d(TAG, "onReceive: ancsMask changed, newValue = " + ancsMask);
                }
            }
        }
    }

    void register(AncsService service) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_ANCS_MASK_UPDATE);

        service.registerReceiver(this, intentFilter);
    }

    void unregister(AncsService service) {
        // Catches the exception unregisterReceiver throws when this receiver is not registered, so
        // service teardown continues.
        try {
            service.unregisterReceiver(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isAncsTypeEnabled(int ancsType) {
        // Every bit of ancsType must be set. With mask 6, type 2 gives 6&2=2, so it is enabled;
        // type 8 gives 0, so it is disabled.
        return (ancsMask & ancsType) == ancsType;
    }

    public boolean isPckEnabled(String packageName) {
        // Null or empty names are rejected here, before getAncsType, which would throw on null.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        return isAncsTypeEnabled(AncsAppPlatform.getAncsType(packageName));
    }

}
