package com.zaltator.protocol.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zaltator.protocol.s.S_Tools;
import com.zaltator.protocol.s.data.S_DataManager;

import app.ralnovan.ancs.AncsService;

/**
 * Receives AncsService's broadcasts and shows them on the watch in use: on an S-series watch
 * through S_DataManager (a call is notice type 1 with the caller as its text, and the end of a
 * call hangs up the watch), on a Z-series watch as a BHCommands.CMD_NOTICE command.
 */
class BHNoticeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String text = intent.getStringExtra(AncsService.EXTRA_NOTIFICATION_TEXT);
        if (!S_Tools.is_S_OR_Z) {
            S_DataManager manager = S_DataManager.getInstance();
            if (AncsService.ACTION_NOTIFY_MESSAGE.equals(action)) {
                // AncsService may send no title
                String title = intent.getStringExtra(AncsService.EXTRA_NOTIFICATION_S_TITLE);
                manager.sendMessage_notice(title == null ? "" : title,
                        intent.getStringExtra(AncsService.EXTRA_NOTIFICATION_S_TEXT),
                        S_Tools.getS_notifiactionType(intent.getIntExtra(AncsService.EXTRA_NOTIFICATION_S_TYPE, 0)));
            } else if (AncsService.ACTION_NOTIFY_CALLING.equals(action)) {
                manager.sendMessage_notice("", text, S_Tools.getS_notifiactionType(1));
            } else if (AncsService.ACTION_NOTIFY_END_CALL.equals(action)) {
                manager.endWatchCall();
            }
        } else if (AncsService.ACTION_NOTIFY_MESSAGE.equals(action)) {
            BHDataManager.getInstance().sendNotice(BHCommands.EXT_NOTICE_MESSAGE, text);
        } else if (AncsService.ACTION_NOTIFY_CALLING.equals(action)) {
            BHDataManager.getInstance().sendNotice(BHCommands.EXT_NOTICE_CALL, text);
        }
    }
}
