/*
 * Static date and byte helpers, each independent of the others. They split epoch-millisecond times
 * into hour, minute, day or date text in the device's default time zone, count calendar days
 * between two dates, print a byte as bits and map a notification number to a protocol byte.
 */
package com.zaltator.protocol.s;

import android.text.format.DateFormat;

import java.util.Calendar;
import java.util.Date;

/**
 * 工具类
 */

public class S_Tools {
    public static long startTime=0;
    /**
     * Parses the 24-hour field, so results run from 0 to 23; getTimeMin likewise gives 0 to 59.
     */
    public static int getTimeHour(long time){
        return Integer.parseInt(DateFormat.format("HH", time).toString());
    }
    public static int getTimeMin(long time){
        return Integer.parseInt(DateFormat.format("mm", time).toString());
    }
    public static String getDateTime(long time) {
        return DateFormat.format("yyyy-MM-dd", time).toString();
    }
    public static int getDayTime(long time) {
        return Integer.parseInt(DateFormat.format("dd", time).toString());
    }
    public static String getHourMinutes(long time) {
        return DateFormat.format("yyyy-MM-dd HH:mm",time).toString();
    }
    public  static  boolean is_S_OR_Z=false;
    /**
     * Compares only the day of the month, so 5 matches the 5th of any month and year.
     */
    public static boolean  isToday(int dayTime){
        long times=System.currentTimeMillis();
        int currentTime = Integer.parseInt(DateFormat.format("dd", times).toString());
        return dayTime==currentTime;
    }

    /**
     * Counts calendar days from date1 to date2 and ignores the time of day. For example,
     * 2019-12-31 to 2020-01-02 adds 365 for 2019, then 2 - 365, which gives 2; the other way
     * round it gives -2.
     */
    public static int differentDays(Date date1,Date date2)
    {
        int days=0;
        int year;
        Calendar cal1=Calendar.getInstance();
        cal1.setTime(date1);
        Calendar cal2= Calendar.getInstance();
        cal2.setTime(date2);
        int day1 = cal1.get(Calendar.DAY_OF_YEAR);
        int day2 = cal2.get(Calendar.DAY_OF_YEAR);
        int year1 = cal1.get(Calendar.YEAR);
        int year2 = cal2.get(Calendar.YEAR);
if(year1!=year2)//判断是否是同一年
{


    // Adds a full year length for each year from year1 up to, but not including, year2, using the
    // Gregorian leap rule; when year1 is later, this loop does nothing and the next one subtracts
    // instead.
    for(year=year1;year<year2;year++)
        if(year%4==0 && year%100!=0 || year%400==0)
    {
        days+=366;  //闰年366
    }
else
        {
        days+=365;  //不是闰年365
    }
    for(year=year2;year<year1;year++)
        days-=(year%4==0 && year%100!=0 || year%400==0) ? 366 : 365;

    return  days+(day2-day1);
}
        // The same-year case needs no year lengths, and the difference is printed to standard
        // output before it is returned.
        System.out.println("判断day2 - day1 : " + (day2-day1));
        return day2 -day1;
    }

    /**
     * Shifts each bit down from the highest and masks it with 1, so sign extension of negative
     * bytes adds nothing; for example, (byte)0x85 gives 10000101.
     */
    public static String byteToBit(byte b) {
        return ""
                + ((b >> 7) & 0x1) + ((b >> 6) & 0x1)
                + ((b >> 5) & 0x1) + ((b >> 4) & 0x1)
                + ((b >> 3) & 0x1) + ((b >> 2) & 0x1)
                + ((b >> 1) & 0x1) + ((b >> 0) & 0x1);
    }
    public static byte getS_notifiactionType(int notificationType){
        // Inputs 1 to 11 map to the byte of the same value; any other input, such as 0 or 12,
        // keeps this default of 0x10.
        byte s_meg=0X10;
        switch (notificationType){
            case 1:
                s_meg= 0X01;
                break;
            case 2:
                s_meg= 0X02;
                break;
            case 3:
                s_meg= 0X03;
                break;
            case 4:
                s_meg= 0X04;
                break;
            case 5:
                s_meg= 0X05;
                break;
            case 6:
                s_meg= 0X06;
                break;
            case 7:
                s_meg= 0X07;
                break;
            case 8:
                s_meg= 0X08;
                break;
            case 9:
                s_meg= 0X09;
                break;
            case 10:
                s_meg= 0X0A;
                break;
            case 11:
                s_meg= 0X0B;
                break;
        }
        return s_meg;
    }
}
