package com.zaltator.protocol.s.datamodel;

import org.litepal.crud.LitePalSupport;

/**
 * One heart reading during a sport; time in milliseconds.
 */
public class SportHeart extends LitePalSupport {
    private long time;
    private int heartNums;

    public void setTime(long time) {
        this.time = time;
    }

    public int getHeartNums() {
        return heartNums;
    }

    public void setHeartNums(int heartNums) {
        this.heartNums = heartNums;
    }
}
