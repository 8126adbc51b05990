package com.zaltator.protocol.data;

public class BHGpsTypeData {

    /**
     * The sport type of the watch's last request to open the phone's GPS; a stop request refers
     * to it.
     */
    public static int mSportType;
}
