/*
 * Builds 24 hours of forecast for a watch from a WeatherData bean kept in UserDefaults, in two
 * encodings. The constructor loads the bean and, when its hourly timestamp is within 24 hours of
 * now, initDate fills hourlyWeatherItems. getDataBytes serialises those items behind a dated
 * header. initDate then calls sendS_Weather, which regroups the same hourly rows into four lists
 * of paired hours that getDataWeather sends through S_DataManager. With no stored bean, both forms
 * get 24 zeroed entries instead. getDataWeather gives forecast values only after the constructor
 * has taken the initDate path.
 */
package com.zaltator.protocol.features.weather;

import android.content.Context;
import android.util.Log;

import ce.com.cenewbluesdk.entity.k6.K6_SendWeatherStruct;

import com.zaltator.protocol.ProtocolUtils;
import com.zaltator.protocol.UserDefaults;
import com.zaltator.protocol.data.BaseSportInfo;
import com.zaltator.protocol.s.S_Tools;
import com.zaltator.protocol.s.data.S_DataManager;
import com.zaltator.protocol.util.TimeUtils;

import java.nio.Buffer;
import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Each hourly row is an int array: slot 0 is a weather id, 1 a temperature, 3 humidity, 4 UV, 5
 * wind speed and 6 wind direction in degrees. Slot 2 is never read here.
 */
public class Weather24Hour extends BaseSportInfo {
    /**
     * Time field of all four structs sent by getDataWeather. sendS_Weather copies hourly_ts
     * (seconds) into it, and it stays 0 until then.
     */
    private int hourTime;

    /**
     * The four lists hold clock hours 0-5, 6-11, 12-17 and 18-23 in that order, three items each.
     * Each item pairs two consecutive hours.
     */
    private ArrayList<K6_SendWeatherStruct.K6WeatherInfoItem>itemList1 = new ArrayList<>();
    private ArrayList<K6_SendWeatherStruct.K6WeatherInfoItem>itemList2 = new ArrayList<>();
    private ArrayList<K6_SendWeatherStruct.K6WeatherInfoItem>itemList3 = new ArrayList<>();
    private ArrayList<K6_SendWeatherStruct.K6WeatherInfoItem>itemList4 = new ArrayList<>();

    /**
     * Header fields, filled by reset from hourly_ts; starthour is the local hour of the first
     * hourly row.
     */
    public short year;
    public byte month;
    public byte day;
    public byte starthour;
    /**
     * Written as three bytes after starthour. No code in this class writes into it, so it stays
     * zero unless set from outside.
     */
    public byte[] tbd = new byte[3];
    /**
     * One entry per hour in row order, serialised six bytes each by getDataBytes.
     */
    public ArrayList<HourlyWeatherItem> hourlyWeatherItems;

    public Weather24Hour(Context context){
        hourlyWeatherItems = new ArrayList<>();
        // A null bean means nothing was stored under this key, and the default branch below runs.
        WeatherData weatherData = (WeatherData) UserDefaults.getBean(context, "SHP_KEY_NEW_DEVICE_WEATHER");
        if(weatherData!=null){
            // Age of the forecast in whole hours, rounded. A timestamp 90 minutes old gives
            // 5400/3600 = 1.5, rounded to 2. Only ages 0 to 23 are used. An older forecast, or one
            // more than half an hour in the future, leaves every list empty and the header at
            // zero.
            int hours = Math.round((System.currentTimeMillis()/1000 - weatherData.hourly_ts)/3600f);
            if(hours<24&&hours>=0){
                // A missing daily or hourly array leaves the object as empty as stale data does.
                if(weatherData == null || weatherData.daily == null || weatherData.hourly == null){
                    return;
                }
                initDate(weatherData);
            }

        }else {
            //默认值
            for (int index = 0; index < 24; index++) {
                // Every output gets 24 all-zero entries, so getDataBytes still yields a full
                // 152-byte message and each send list holds 24 items.
                hourlyWeatherItems.add(new HourlyWeatherItem());

                itemList1.add(new K6_SendWeatherStruct.K6WeatherInfoItem(0,0,0,0));
                itemList2.add(new K6_SendWeatherStruct.K6WeatherInfoItem(0,0,0,0));
                itemList3.add(new K6_SendWeatherStruct.K6WeatherInfoItem(0,0,0,0));
                itemList4.add(new K6_SendWeatherStruct.K6WeatherInfoItem(0,0,0,0));
            }
        }

    }

    /**
     * Splits a millisecond timestamp into the header fields in the default time zone.
     * Calendar.MONTH is zero-based, so a March timestamp stores month 3.
     */
    public void reset(long timeStamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeStamp);
        this.year = (short)calendar.get(Calendar.YEAR);
        this.month = (byte)(calendar.get(Calendar.MONTH) + 1);
        this.day = (byte)calendar.get(Calendar.DAY_OF_MONTH);
        this.starthour = (byte)calendar.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * Needs weatherData.hourly to have at least 24 rows, or the indexing throws
     * ArrayIndexOutOfBoundsException. hourlyWeatherItems is replaced, so calling this again does
     * not append.
     */
    public void initDate(WeatherData weatherData){
        hourlyWeatherItems = new ArrayList<>();
        // hourly_ts is in seconds. The long multiplier keeps the millisecond product from
        // overflowing int.
        reset(weatherData.hourly_ts * 1000L);
        for (int index =0; index < 24; index++) {
            int[] hourlyInfo = weatherData.hourly[index] ;
            HourlyWeatherItem hourlyWeatherItem = new HourlyWeatherItem();

            // A null row ends the list early. Hours after it are dropped, so fewer than 24 items
            // are serialised, and the four send lists stay empty.
            if(hourlyInfo ==null){
                return;
            }
            // convertWeatherId maps the source id to the device code, and the cast keeps its low
            // eight bits.
            hourlyWeatherItem.weathertype = (byte) BHWeatherHelper.convertWeatherId(hourlyInfo[0]);

            int temp = hourlyInfo[1];
            // Readings outside -50..50 are sent as 100, so a raw 60 becomes 100. In-range values
            // fit a signed byte unchanged, so -12 becomes 0xF4.
            if (temp < -50 || temp > 50) {
                temp = 100;
            }
            hourlyWeatherItem.temp = (byte) temp;
            // Humidity, UV and wind speed are cast directly and keep only their low eight bits, so
            // a value of 300 would become 44.
            hourlyWeatherItem.humidity = (byte) hourlyInfo[3];
            hourlyWeatherItem.uv = (byte) hourlyInfo[4];
            hourlyWeatherItem.windspeed = (byte) hourlyInfo[5];
            // Wind direction arrives in degrees and goes through convertWeatherDeg before the
            // cast.
            hourlyWeatherItem.winddirect = (byte) BHWeatherHelper.convertWeatherDeg(hourlyInfo[6]);
            hourlyWeatherItems.add(hourlyWeatherItem);
        }

        // This runs only when the loop kept all 24 rows, and reads them from weatherData.hourly
        // itself.
        sendS_Weather(weatherData);
    }

    /**
     * Groups rows 0..23 in stored order, with no rotation by clock hour. Rows 2k and 2k+1 form one
     * item, and the same list ranges and temperature offsets as sendS_Weather apply. hourTime
     * comes from TimeUtils.getCurDayTime of the current time, not from the forecast.
     */
    private void sendS_Weather_Test(WeatherData weatherData) {
        itemList1 = new ArrayList<>();
        itemList2 = new ArrayList<>();
        itemList3 = new ArrayList<>();
        itemList4 = new ArrayList<>();

        int low_temperature = 0;
        int weather1 = 0;
        hourTime = (int) (TimeUtils.getCurDayTime(System.currentTimeMillis()) / 1000);
        if(true){
            for (int index = 0; index < 24; index++) {
                int[] hourlyInfo = weatherData.hourly[index];
                int weather = BHWeatherHelper.convertSWeatherId(hourlyInfo[0]);
                int temp = hourlyInfo[1];
                if (temp < -50 || temp > 50) {
                    temp = 100;
                }
                if(index < 6){
                    if (index % 2 == 0) {
                        low_temperature = temp;
                        weather1 = weather;
                    } else if (index % 2 == 1) {

                        temp = temp +0;
                        K6_SendWeatherStruct.K6WeatherInfoItem item = new K6_SendWeatherStruct.K6WeatherInfoItem(weather1, low_temperature, weather, temp);
                        itemList1.add(item);
                    }
                }else if(index < 12){

                    if (index % 2 == 0) {
                        low_temperature = temp;
                        weather1 = weather;
                    } else if (index % 2 == 1) {
                        temp = temp +256;
                        K6_SendWeatherStruct.K6WeatherInfoItem item = new K6_SendWeatherStruct.K6WeatherInfoItem(weather1, low_temperature, weather, temp);
                        itemList2.add(item);

                    }
                }else if(index < 18){

                    if (index % 2 == 0) {
                        low_temperature = temp;
                        weather1 = weather;
                    } else if (index % 2 == 1) {
                        temp = temp +512;
                        K6_SendWeatherStruct.K6WeatherInfoItem item = new K6_SendWeatherStruct.K6WeatherInfoItem(weather1, low_temperature, weather, temp);
                        itemList3.add(item);
                    }
                }else{
                    if (index % 2 == 0) {
                        low_temperature = temp;
                        weather1 = weather;
                    } else if (index % 2 == 1) {
                        temp = temp +768;
                        K6_SendWeatherStruct.K6WeatherInfoItem item = new K6_SendWeatherStruct.K6WeatherInfoItem(weather1, low_temperature, weather, temp);
                        itemList4.add(item);
                    }
                }

            }
        }
    }
    /**
     * Reorders the rows by clock hour so itemList1 always starts at midnight. Row i is hour (hour0
     * + i) mod 24, so rows hourCount..23 are hours 0..hour0-1 and are walked first. Rows
     * 0..hourCount-1, hours hour0..23, come second. index0 counts hours from 1. An odd count
     * stores the hour as the first half of a pair, and an even count emits one item, so each item
     * pairs hours 2k and 2k+1.
     */
    private void sendS_Weather(WeatherData weatherData) {
        itemList1 = new ArrayList<>();
        itemList2 = new ArrayList<>();
        itemList3 = new ArrayList<>();
        itemList4 = new ArrayList<>();


        // The time sent is the forecast's own timestamp, not the midnight the lists are rotated
        // to.
        hourTime = (int) weatherData.hourly_ts;

        int hour0 = 0;
        // weather1 and low_temperature persist across both passes. A pair whose first hour ends
        // the first pass is completed by the first row of the second pass.
        int low_temperature = 0;
        int weather1 = 0;
        hour0 = S_Tools.getTimeHour(weatherData.hourly_ts*1000);
        int hourCount = 24 - hour0;
        Log.d("getSendWeather","hourCount = "+hourCount+" hourly_ts = "+weatherData.hourly_ts + "  hourTime = "+hourTime +" hour = "+hour0);
        // hour0 is 0..23, so hourCount is 1..24; hourCount 24 takes the last branch unrotated.
        if (hourCount > 24) {
            return;
        }
        else if (hourCount < 6) {
            // hour0 is 19..23. The first pass ends with index0 equal to hour0, already in the
            // 19-24 count group, so the count needs no re-base.
            int index0 = 0;
            for (int index = hourCount; index < 24; index++) {
                int[] hourlyInfo = weatherData.hourly[index];
                int weather = BHWeatherHelper.convertSWeatherId(hourlyInfo[0]);
                int temp = hourlyInfo[1];
                if (temp < -50 || temp > 50) {
                    temp = 100;
                }
                // The count rises before the tests, so the first hour is count 1, and the groups
                // cover counts 1-6, 7-12, 13-18 and 19-24.
                ++index0;
                if(index0 <=6){

                    if (index0 % 2 == 1) {
                        weather1 = weather;
                        low_temperature = temp;
                    } else if (index0 % 2 == 0) {
                        Log.d("getSendWeather","itemList1=="+index+" weather1 = "+weather1+" low_temperature = "+low_temperature+" weather2 = "+weather+" temp = "+temp);
                        // The second temperature carries 256 times the group's position: 0, 256,
                        // 512 or 768 for itemList1 to itemList4. A 20 degree reading in itemList3
                        // is therefore sent as 532.
                        temp = temp +0;
                        K6_SendWeatherStruct.K6WeatherInfoItem item = new K6_SendWeatherStruct.K6WeatherInfoItem(weather1, low_temperature, weather, temp);
                        itemList1.add(item);
                    }

                }
                if(index0 <=12&&index0 > 6){

                    if (index0 % 2 == 1) {
                        weather1 = weather;
                        low_temperature = temp;
                    } else if (index0 % 2 == 0) {
                        Log.d("getSendWeather","itemList2=="+index+" weather1 = "+weather1+" low_temperature = "+low_temperature+" weather2 = "+weather+" temp = "+temp);
                        temp = temp +256;
                        K6_SendWeatherStruct.K6WeatherInfoItem item = new K6_SendWeatherStruct.K6WeatherInfoItem(weather1, low_temperature, weather, temp);
                        itemList2.add(item);
                    }

                }
                if(index0 <=18&&index0 > 12){

                    if (index0 % 2 == 1) {
                        weather1 = weather;
                        low_temperature = temp;
                    } else if (index0 % 2 == 0) {
                        Log.d("getSendWeather","itemList3=="+index+" weather1 = "+weather1+" low_temperature = "+low_temperature+" weather2 = "+weather+" temp = "+temp);
                        temp = temp +512;
                        K6_SendWeatherStruct.K6WeatherInfoItem item = new K6_SendWeatherStruct.K6WeatherInfoItem(weather1, low_temperature, weather, temp);
                        itemList3.add(item);
                    }

                }
                if(index0 >18){

                    if (index0 % 2 == 1) {
                        weather1 = weather;
                        low_temperature = temp;
                    } else if (index0 % 2 == 0) {
                        Log.d("getSendWeather","itemList4=="+index+" weather1 = "+weather1+" low_temperature = "+low_temperature+" weather2 = "+weather+" temp = "+temp);
                        temp = temp +768;
                        K6_SendWeatherStruct.K6WeatherInfoItem item = new K6_SendWeatherStruct.K6WeatherInfoItem(weather1, low_temperature, weather, temp);
                        itemList4.add(item);
                    }

                }

            }
            if (hourCount == 0) {
                return;
            }
            // Rows 0..hourCount-1 are hours hour0..23. Their counts run from hour0+1 to 24, all
            // above 18, so only itemList4 is written here.
            for (int index = 0; index < hourCount; index++) {
                int[] hourlyInfo = weatherData.hourly[index];
                int weather = BHWeatherHelper.convertSWeatherId(hourlyInfo[0]);
                int temp = hourlyInfo[1];
                if (temp < -50 || temp > 50) {
                    temp = 100;
                }
                ++index0;

                if (index0 % 2 == 1) {
                    low_temperature = temp;
                    weather1 = weather;
                } else if (index0 % 2 == 0) {

                    Log.d("getSendWeather","itemList4=="+index+" weather1 = "+weather1+" low_temperature = "+low_temperature+" weather2 = "+weather+" temp = "+temp);
                    temp = temp +768;
                    K6_SendWeatherStruct.K6WeatherInfoItem item = new K6_SendWeatherStruct.K6WeatherInfoItem(weather1, low_temperature, weather, temp);
                    itemList4.add(item);
                }

            }
        } else if (hourCount < 12) {
            // hour0 is 13..18, so the first pass ends with index0 equal to hour0, inside the 13-18
            // count group.
            int index0 = 0;
            for (int index = hourCount; index < 24; index++) {
                int[] hourlyInfo = weatherData.hourly[index];
                int weather = BHWeatherHelper.convertSWeatherId(hourlyInfo[0]);
                int temp = hourlyInfo[1];
                if (temp < -50 || temp > 50) {
                    temp = 100;
                }
                ++index0;
                if(index0 <=6){

                    if (index0 % 2 == 1) {
                        low_temperature = temp;
                        weather1 = weather;
                    } else if (index0 % 2 == 0) {
                        Log.d("getSendWeather","itemList1=="+index+" weather1 = "+weather1+" low_temperature = "+low_temperature+" weather2 = "+weather+" temp = "+temp);
                        temp = temp +0;
                        K6_SendWeatherStruct.K6WeatherInfoItem item = new K6_SendWeatherStruct.K6WeatherInfoItem(weather1, low_temperature, weather, temp);
                        itemList1.add(item);
                    }

                }
                if(index0 <=12&&index0 > 6){

                    if (index0 % 2 == 1) {
                        low_temperature = temp;
                        weather1 = weather;
                    } else if (index0 % 2 == 0) {
                        Log.d("getSendWeather","itemList2=="+index+" weather1 = "+weather1+" low_temperature = "+low_temperature+" weather2 = "+weather+" temp = "+temp);
                        temp = temp +256;
                        K6_SendWeatherStruct.K6WeatherInfoItem item = new K6_SendWeatherStruct.K6WeatherInfoItem(weather1, low_temperature, weather, temp);
                        itemList2.add(item);
                    }

                }
                if(index0 <=18&&index0 > 12){

                    if (index0 % 2 == 1) {
                        low_temperature = temp;
                        weather1 = weather;
                    } else if (index0 % 2 == 0) {
                        Log.d("getSendWeather","itemList3=="+index+" weather1 = "+weather1+" low_temperature = "+low_temperature+" weather2 = "+weather+" temp = "+temp);
                        temp = temp +512;
                        K6_SendWeatherStruct.K6WeatherInfoItem item = new K6_SendWeatherStruct.K6WeatherInfoItem(weather1, low_temperature, weather, temp);
                        itemList3.add(item);
                    }
                    if(index==23){
                        // The count is re-based to hour0-12, its place within the 12-17 group,
                        // because the second pass numbers groups from itemList3. Example: hour0 15
                        // gives hourCount 9, and rows 9..23 take counts 1..15, leaving hour 14
                        // stored as a half pair. index0 becomes 3, so row 0 (hour 15) gets count 4
                        // and completes that pair in itemList3.
                        index0 = 24-hourCount-12;
                    }
                }

            }

            // In this pass counts 1-6 stand for hours 12-17 and counts 7-12 for hours 18-23.
            for (int index = 0; index < hourCount; index++) {
                int[] hourlyInfo = weatherData.hourly[index];
                int weather = BHWeatherHelper.convertSWeatherId(hourlyInfo[0]);
                int temp = hourlyInfo[1];
                if (temp < -50 || temp > 50) {
                    temp = 100;
                }
                ++index0;
                if(index0 <=6){
                    if (index0 % 2 == 1) {
                        low_temperature = temp;
                        weather1 = weather;
                    } else if (index0 % 2 == 0) {
                        Log.d("getSendWeather","itemList3=="+index+" weather1 = "+weather1+" low_temperature = "+low_temperature+" weather2 = "+weather+" temp = "+temp);
                        temp = temp +512;
                        K6_SendWeatherStruct.K6WeatherInfoItem item = new K6_SendWeatherStruct.K6WeatherInfoItem(weather1, low_temperature, weather, temp);
                        itemList3.add(item);
                    }
                }
                if(index0 > 6){
                    if (index0 % 2 == 1) {
                        low_temperature = temp;
                        weather1 = weather;
                    } else if (index0 % 2 == 0) {
                        Log.d("getSendWeather","itemList4=="+index+" weather1 = "+weather1+" low_temperature = "+low_temperature+" weather2 = "+weather+" temp = "+temp);
                        temp = temp +768;
                        K6_SendWeatherStruct.K6WeatherInfoItem item = new K6_SendWeatherStruct.K6WeatherInfoItem(weather1, low_temperature, weather, temp);
                        itemList4.add(item);
                    }
                }

            }
        } else if (hourCount < 18) {
            // hour0 is 7..12, so the first pass ends inside the 7-12 count group and re-bases
            // there.
            int index0 = 0;
            for (int index = hourCount; index < 24; index++) {
                int[] hourlyInfo = weatherData.hourly[index];
                int weather = BHWeatherHelper.convertSWeatherId(hourlyInfo[0]);
                int temp = hourlyInfo[1];
                if (temp < -50 || temp > 50) {
                    temp = 100;
                }
                ++index0;
                if(index0 <=6){

                    if (index0 % 2 == 1) {
                        weather1 = weather;
                        low_temperature = temp;
                    } else if (index0 % 2 == 0) {
                        Log.d("getSendWeather","itemList1=="+index+" weather1 = "+weather1+" low_temperature = "+low_temperature+" weather2 = "+weather+" temp = "+temp);
                        temp = temp +0;
                        K6_SendWeatherStruct.K6WeatherInfoItem item = new K6_SendWeatherStruct.K6WeatherInfoItem(weather1, low_temperature, weather, temp);
                        itemList1.add(item);
                    }

                }
                if(index0 <=12&&index0 > 6){

                    if (index0 % 2 == 1) {
                        low_temperature = temp;
                        weather1 = weather;
                    } else if (index0 % 2 == 0) {
                        Log.d("getSendWeather","itemList2=="+index+" weather1 = "+weather1+" low_temperature = "+low_temperature+" weather2 = "+weather+" temp = "+temp);
                        temp = temp +256;
                        K6_SendWeatherStruct.K6WeatherInfoItem item = new K6_SendWeatherStruct.K6WeatherInfoItem(weather1, low_temperature, weather, temp);
                        itemList2.add(item);
                    }
                    if(index==23){
                        // The re-base to hour0-6 maps second-pass counts 1-6, 7-12 and 13-18 onto
                        // itemList2, itemList3 and itemList4. Example: hour0 10 leaves index0 4,
                        // so hour 10 gets count 5 and stores a first half.
                        index0 = 24-hourCount-6;
                    }

                }
            }
            for (int index = 0; index < hourCount; index++) {
                int[] hourlyInfo = weatherData.hourly[index];
                int weather = BHWeatherHelper.convertSWeatherId(hourlyInfo[0]);
                int temp = hourlyInfo[1];
                if (temp < -50 || temp > 50) {
                    temp = 100;
                }
                ++index0;
                if(index0 <=6){
                    if (index0 % 2 == 1) {
                        low_temperature = temp;
                        weather1 = weather;
                    } else if (index0 % 2 == 0) {
                        Log.d("getSendWeather","itemList2=="+index+" weather1 = "+weather1+" low_temperature = "+low_temperature+" weather2 = "+weather+" temp = "+temp);
                        temp = temp +256;
                        K6_SendWeatherStruct.K6WeatherInfoItem item = new K6_SendWeatherStruct.K6WeatherInfoItem(weather1, low_temperature, weather, temp);
                        itemList2.add(item);
                    }
                }
                if(index0 > 6 && index0 <=12){

                    if (index0 % 2 == 1) {
                        low_temperature = temp;
                        weather1 = weather;
                    } else if (index0 % 2 == 0) {
                        Log.d("getSendWeather","itemList3=="+index+" weather1 = "+weather1+" low_temperature = "+low_temperature+" weather2 = "+weather+" temp = "+temp);
                        temp = temp +512;
                        K6_SendWeatherStruct.K6WeatherInfoItem item = new K6_SendWeatherStruct.K6WeatherInfoItem(weather1, low_temperature, weather, temp);
                        itemList3.add(item);
                    }
                }
                if(index0 > 12 && index0 <=18){
                    if (index0 % 2 == 1) {
                        low_temperature = temp;
                        weather1 = weather;
                    } else if (index0 % 2 == 0) {
                        Log.d("getSendWeather","itemList4=="+index+" weather1 = "+weather1+" low_temperature = "+low_temperature+" weather2 = "+weather+" temp = "+temp);
                        temp = temp +768;
                        K6_SendWeatherStruct.K6WeatherInfoItem item = new K6_SendWeatherStruct.K6WeatherInfoItem(weather1, low_temperature, weather, temp);
                        itemList4.add(item);
                    }
                }

            }
        } else if (hourCount <= 24) {
            // For hour0 0..6, the first pass stays within itemList1. The re-base leaves index0
            // equal to hour0, so the second pass counts straight on through all four lists.
            int index0 = 0;
            for (int index = hourCount; index < 24; index++) {
                int[] hourlyInfo = weatherData.hourly[index];
                int weather = BHWeatherHelper.convertSWeatherId(hourlyInfo[0]);
                int temp = hourlyInfo[1];
                if (temp < -50 || temp > 50) {
                    temp = 100;
                }
                ++index0;
                if(index0 <=6){

                    if (index0 % 2 == 1) {
                        weather1 = weather;
                        low_temperature = temp;
                    } else if (index0 % 2 == 0) {
                        Log.d("getSendWeather","itemList1=="+index+" weather1 = "+weather1+" low_temperature = "+low_temperature+" weather2 = "+weather+" temp = "+temp);
                        temp = temp +0;
                        K6_SendWeatherStruct.K6WeatherInfoItem item = new K6_SendWeatherStruct.K6WeatherInfoItem(weather1, low_temperature, weather, temp);
                        itemList1.add(item);
                    }
                    if(index==23){
                        index0 = 24 - hourCount ;
                    }
                }

            }
            // For hour0 0 the first loop does not run, so this pass alone walks rows 0..23 as
            // hours 0..23 with counts 1..24.
            for (int index = 0; index < hourCount; index++) {
                int[] hourlyInfo = weatherData.hourly[index];
                int weather = BHWeatherHelper.convertSWeatherId(hourlyInfo[0]);
                int temp = hourlyInfo[1];
                if (temp < -50 || temp > 50) {
                    temp = 100;
                }
                ++index0;
                if(index0 <=6){
                    if (index0 % 2 == 1) {
                        low_temperature = temp;
                        weather1 = weather;
                    } else if (index0 % 2 == 0) {
                        Log.d("getSendWeather","itemList1=="+index+" weather1 = "+weather1+" low_temperature = "+low_temperature+" weather2 = "+weather+" temp = "+temp);
                        temp = temp +0;
                        K6_SendWeatherStruct.K6WeatherInfoItem item = new K6_SendWeatherStruct.K6WeatherInfoItem(weather1, low_temperature, weather, temp);
                        itemList1.add(item);
                    }
                }
                if(index0 > 6 && index0 <=12){

                    if (index0 % 2 == 1) {
                        low_temperature = temp;
                        weather1 = weather;
                    } else if (index0 % 2 == 0) {
                        Log.d("getSendWeather","itemList2=="+index+" weather1 = "+weather1+" low_temperature = "+low_temperature+" weather2 = "+weather+" temp = "+temp);
                        temp = temp +256;
                        K6_SendWeatherStruct.K6WeatherInfoItem item = new K6_SendWeatherStruct.K6WeatherInfoItem(weather1, low_temperature, weather, temp);
                        itemList2.add(item);
                    }
                }
                if(index0 > 12 && index0 <=18){
                    if (index0 % 2 == 1) {
                        low_temperature = temp;
                        weather1 = weather;
                    } else if (index0 % 2 == 0) {
                        Log.d("getSendWeather","itemList3=="+index+" weather1 = "+weather1+" low_temperature = "+low_temperature+" weather2 = "+weather+" temp = "+temp);
                        temp = temp +512;
                        K6_SendWeatherStruct.K6WeatherInfoItem item = new K6_SendWeatherStruct.K6WeatherInfoItem(weather1, low_temperature, weather, temp);
                        itemList3.add(item);
                    }
                }
                if(index0 > 18){
                    if (index0 % 2 == 1) {
                        low_temperature = temp;
                        weather1 = weather;
                    } else if (index0 % 2 == 0) {
                        Log.d("getSendWeather","itemList4=="+index+" weather1 = "+weather1+" low_temperature = "+low_temperature+" weather2 = "+weather+" temp = "+temp);
                        temp = temp +768;
                        K6_SendWeatherStruct.K6WeatherInfoItem item = new K6_SendWeatherStruct.K6WeatherInfoItem(weather1, low_temperature, weather, temp);
                        itemList4.add(item);
                    }
                }


            }
        }
    }

    /**
     * Sends the groups as four separate structs, itemList1 first, all tagged with the same
     * hourTime. With stale data or a null row, the lists are empty (and hourTime is 0 for stale
     * data).
     */
    public void getDataWeather(){

        S_DataManager.getInstance().getSendDataManager().sendWeatherInfo(new K6_SendWeatherStruct(hourTime,itemList1));
        S_DataManager.getInstance().getSendDataManager().sendWeatherInfo(new K6_SendWeatherStruct(hourTime,itemList2));
        S_DataManager.getInstance().getSendDataManager().sendWeatherInfo(new K6_SendWeatherStruct(hourTime,itemList3));
        S_DataManager.getInstance().getSendDataManager().sendWeatherInfo(new K6_SendWeatherStruct(hourTime,itemList4));
    }

    @Override
    public byte[] getDataBytes() {
        // Little-endian layout: year in two bytes, then month, day, starthour and three tbd bytes,
        // then six bytes per hour. 24 hours give 8 + 144 = 152 bytes, within the 256 allocated.
        ByteBuffer byteBuffer = ByteBuffer.allocate(256);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        byteBuffer.putShort(year);
        byteBuffer.put(month);
        byteBuffer.put(day);
        byteBuffer.put(starthour);
        byteBuffer.put(tbd);
        try {
            int size = hourlyWeatherItems.size();
            for (int index = 0; index < size; index++) {
                hourlyWeatherItems.get(index).getBytes(byteBuffer);
            }
        } catch (BufferOverflowException e) {
            e.printStackTrace();
        }
        ((Buffer) byteBuffer).flip();
        byte[] datas = new byte[byteBuffer.limit()];
        byteBuffer.get(datas);
        ((Buffer) byteBuffer).clear();
        return datas;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Weather24Hour)) {
            return false;
        }
        // Equality compares the serialised header and hourly items only, so hourTime and the four
        // send lists play no part.
        return ProtocolUtils.equals(getDataBytes(), ((Weather24Hour)o).getDataBytes());
    }

    /**
     * Six signed bytes per hour. getBytes writes them in the order parseWithBuffer reads them, and
     * both must keep that order for a round trip. As an inner class, each instance needs an
     * enclosing Weather24Hour.
     */
    public class HourlyWeatherItem {
        byte weathertype;
        byte temp;
        byte humidity;
        byte uv;
        byte windspeed;
        byte winddirect;

        /**
         * Reads six bytes from the buffer's position and advances it by six. Buffer byte order
         * does not affect single bytes.
         */
        public void parseWithBuffer(ByteBuffer buffer) {
            weathertype = buffer.get();
            temp = buffer.get();
            humidity = buffer.get();
            uv = buffer.get();
            windspeed = buffer.get();
            winddirect = buffer.get();
        }

        /**
         * Throws BufferOverflowException if fewer than six bytes remain, and getDataBytes catches
         * it.
         */
        public void getBytes(ByteBuffer buffer){
            buffer.put(weathertype);
            buffer.put(temp);
            buffer.put(humidity);
            buffer.put(uv);
            buffer.put(windspeed);
            buffer.put(winddirect);
        }
    }

}
