package com.zaltator.app.managers;

import android.content.Context;

import app.ralnovan.assistant.utils.ToastUtils;

import com.cylatec.ctfit.R;
import com.zaltator.protocol.core.BHCommandManager;

/**
 * A screen helper that is started and stopped with its screen, and tells the user why a request to
 * the watch was not sent.
 */
public abstract class BaseManager {

    public void onStart() {
    }

    public void onStop() {
    }

    /**
     * result is a BHCommandManager.REQUESTRESULT_* code; success shows nothing here.
     */
    protected void alertRequestResult(Context context, int result) {
        switch (result) {
            case BHCommandManager.REQUESTRESULT_FAIL_NOTCONNECTED:
                ToastUtils.toast(context, R.string.request_fail_not_connected);
                break;
            case BHCommandManager.REQUESTRESULT_FAIL_SYNCING:
                ToastUtils.toast(context, R.string.request_fail_syncing);
                break;
            case BHCommandManager.REQUESTRESULT_FAIL:
                ToastUtils.toast(context, R.string.settings_saving_failed);
                break;
            default:
                break;
        }
    }
}
