package com.zaltator.protocol.s.datamodel;

/**
 * A day's heart readings in ten-minute slots (hour * 6 + min / 10, 0 to 143) with their highest,
 * lowest and average.
 */
public class HeartDeatils {
    public int[] allHeartData = new int[144];
    public int highestHeart;
    public int lowestHeart;
    public int averHeart;
}
