/*
 * Connects a profile screen to the shared BHDataManager user and drink settings. While started, it
 * observes the "UserInfo" and "DrinkInfo" keys and pushes both current values to
 * OnUserInfoUpdateListener on each change. Saves go through trySaveSettings and
 * trySaveDrinkSettings, which skip values equal to the cache. Save progress events are turned into
 * toasts by receivedNotification.
 */
package com.zaltator.app.managers;

import android.content.Context;
import android.util.Log;

import app.ralnovan.assistant.utils.ToastUtils;

import com.zaltator.protocol.Logger;
import com.zaltator.protocol.core.BHDataManager;
import com.zaltator.protocol.extension.BHDrinkInfoExtension;
import com.zaltator.protocol.extension.BHUserInfoExtension;
import com.zaltator.protocol.jkvo.JKVObserver;
import com.cylatec.ctfit.R;

public class UserInfoDelegate extends BaseManager implements JKVObserver {
    private OnUserInfoUpdateListener mOnUserInfoUpdateListener;
    private Context mContext;

    public UserInfoDelegate(Context context, OnUserInfoUpdateListener listener) {
        this.mContext = context;
        this.mOnUserInfoUpdateListener = listener;
    }

    private BHDataManager getDataManager(){
        return BHDataManager.getInstance();
    }

    /**
     * Pushes the current cached values to the listener at once, without waiting for a change
     * notification.
     */
    public void requireUserInfo(){
        notifyUserInfoUpdate(BHDataManager.getInstance().userInfoExtension, BHDataManager.getInstance().drinkInfoExtension);
    }

    /**
     * onStart and onStop must be paired so this observer is removed from the singleton; both keys
     * are added and removed together.
     */
    @Override
    public void onStart() {
        BHDataManager.getInstance().addObserverForKey(this, "UserInfo");
        BHDataManager.getInstance().addObserverForKey(this, "DrinkInfo");
    }

    @Override
    public void onStop() {
        BHDataManager.getInstance().removeObserver(this, "UserInfo");
        BHDataManager.getInstance().removeObserver(this, "DrinkInfo");
    }

    /**
     * Only the did-change code is acted on. A change to either key sends both current extensions,
     * so the listener gets the full pair rather than only the changed part.
     */
    @Override
    public void observeValue(Object object, String keyPath, String kvoCode) {
        if (kvoCode.equals("com.davergame.util.jkvo.kvo.did.change")) {
            if (keyPath.equals("UserInfo")) {
                notifyUserInfoUpdate(BHDataManager.getInstance().userInfoExtension, BHDataManager.getInstance().drinkInfoExtension);
            }
            else if (keyPath.equals("DrinkInfo")){
                notifyUserInfoUpdate(BHDataManager.getInstance().userInfoExtension, BHDataManager.getInstance().drinkInfoExtension);
            }
        }
    }

    /**
     * Maps save events to toasts: in-progress, success and failure each use one shared string for
     * user and drink info, and failures are also logged. Unknown event names do nothing.
     */
    @Override
    public void receivedNotification(String eventName, Object object) {
        switch (eventName){
            case "SAVING_USERINFO_FAILED":
                ToastUtils.toast(mContext, R.string.settings_saving_failed);
                Log.d("ProfileFramgent", "Saving Userinfo failed");
                break;
            case "SAVING_USERINFO_SUCCESS":
                ToastUtils.toast(mContext, R.string.settings_saving_success);
                break;
            case "SAVING_DRINKINFO_FAILED":
                ToastUtils.toast(mContext, R.string.settings_saving_failed);
                Log.d("ProfileFramgent", "Saving Drinkinfo failed");
                break;
            case "SAVING_USERINFO":
                ToastUtils.toast(mContext, R.string.settings_saving);
                break;
            case "SAVING_DRINKINFO":
                ToastUtils.toast(mContext, R.string.settings_saving);
                break;
            case "SAVING_DRINKINFO_SUCCESS":
                ToastUtils.toast(mContext, R.string.settings_saving_success);
                break;
        }
    }

    /**
     * With no listener set, updates are dropped.
     */
    private void notifyUserInfoUpdate(BHUserInfoExtension userInfo, BHDrinkInfoExtension drinkInfo){
        if (mOnUserInfoUpdateListener != null){
            mOnUserInfoUpdateListener.onUserInfoUpdate(userInfo, drinkInfo);
        }
    }

    /**
     * toSaveUserInfo must be non-null since equals is called on it. When it equals the cached
     * value no save is sent; otherwise the status returned by saveUserInfo is passed to
     * alertRequestResult.
     */
    public void trySaveSettings(BHUserInfoExtension toSaveUserInfo){
        BHUserInfoExtension cachedUserInfo = getDataManager().userInfoExtension;

        if (toSaveUserInfo.equals(cachedUserInfo)){
            Logger.d("toSaveUserInfo is equal to cached.");
            return;
        }

        int result = BHDataManager.getInstance().saveUserInfo(toSaveUserInfo);
        alertRequestResult(mContext, result);
    }

    /**
     * Same flow as trySaveSettings, for drink info and saveDrinkInfo.
     */
    public void trySaveDrinkSettings(BHDrinkInfoExtension toSaveDrinkInfo){
        BHDrinkInfoExtension cachedDrinkInfo = getDataManager().drinkInfoExtension;

        if (toSaveDrinkInfo.equals(cachedDrinkInfo)){
            Logger.d("toSaveDrinkInfo is equal to cached.");
            return;
        }

        int result = BHDataManager.getInstance().saveDrinkInfo(toSaveDrinkInfo);
        alertRequestResult(mContext, result);
    }


    public interface OnUserInfoUpdateListener{
        void onUserInfoUpdate(BHUserInfoExtension showUserInfo,  BHDrinkInfoExtension drinkInfo);
    }
}
