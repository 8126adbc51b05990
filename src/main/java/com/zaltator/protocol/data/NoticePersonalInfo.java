package com.zaltator.protocol.data;

import org.litepal.crud.LitePalSupport;

/**
 * Whether notifications of an app are forwarded to the watch (state 1 forwards).
 */
public class NoticePersonalInfo extends LitePalSupport {
    public String packageName;
    public int state;
    public int flag;
}
