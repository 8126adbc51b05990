/*
 * Handles the weather-changed broadcast by pushing weather to the device through BHDataManager.
 * S_Tools.is_S_OR_Z picks one of two write paths.
 */
package com.zaltator.protocol.features.weather;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zaltator.protocol.Logger;
import com.zaltator.protocol.core.BHDataManager;
import com.zaltator.protocol.s.S_Tools;

public class WeatherChangedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if(action!=null&&action.equals("com.zaltator.protocol.features.weather.ACTION_WEATHER_CHANGED")){
            // When the flag is set, the device time is read before the full and 24-hour weather
            // writes. Otherwise only writeS_Weather24Hour runs.
            if (S_Tools.is_S_OR_Z) {
                BHDataManager.getInstance().readDeviceTime();
                BHDataManager.getInstance().writeWeatherFull();
                BHDataManager.getInstance().writeWeather24Hour();
            }else{
                BHDataManager.getInstance().writeS_Weather24Hour();
            }

            Logger.d("注册天气发送成功");
        }
    }
}
