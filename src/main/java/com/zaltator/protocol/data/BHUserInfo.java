package com.zaltator.protocol.data;

public class BHUserInfo {

    /**
     * Set from the flavor at start, before BHDataManager.init.
     */
    public static boolean isAbyx;
}
