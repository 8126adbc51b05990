package com.zaltator.protocol.core.interfaces;

import com.zaltator.protocol.core.BHMessage;

/**
 * Gets what the watch sends on its own, i.e. every answer that matches no running command.
 */
public interface IBHNotifyIndication {
    void onNotifyDataReceived(BHMessage message);
}
