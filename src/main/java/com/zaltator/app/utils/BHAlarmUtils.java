/*
 * Turns vibration type codes into localized display names, singly or as an option list.
 */
package com.zaltator.app.utils;

import android.content.Context;
import android.content.res.Resources;

import com.zaltator.protocol.manager.BHRingSet;
import com.cylatec.ctfit.R;

public class BHAlarmUtils {
    /**
     * The raw byte is first reduced to a type key by BHRingSet.getRingVibrateType, then named by
     * getVibrationName.
     */
    public static CharSequence parseVibrationTypeName(Context context, byte vibrationValue){
        return getVibrationName(context, BHRingSet.getRingVibrateType(vibrationValue));
    }

    public static CharSequence getVibrationName(Context context, int key){
        Resources res = context.getResources();

        // Keys 1 to 7 have their own names; any other key, such as 0 or a negative, gets the
        // vibration_non text.
        switch (key){
            case 1:
                return res.getText(R.string.vibration_Staccato);

            case 2:
                return res.getText(R.string.vibration_Wave);

            case 3:
                return res.getText(R.string.vibration_Heartbeat);

            case 4:
                return res.getText(R.string.vibration_Radiate);

            case 5:
                return res.getText(R.string.vibration_Lighthouse);

            case 6:
                return res.getText(R.string.vibration_Symphony);

            case 7:
                return res.getText(R.string.vibration_Quick);

            default:
                return res.getText(R.string.vibration_non);
        }
    }

    /**
     * The result is parallel to vibrates: index k holds the name of vibrates[k]. For example, {0,
     * 3} gives the vibration_non and vibration_Heartbeat texts, and an empty input gives an empty
     * array.
     */
    public static String[] getVibrationTypeOptions(Context context, int[] vibrates) {
        String[] vibratenames = new String[vibrates.length];
        for (int k = 0; k < vibratenames.length; k++) {
            CharSequence vibrationTypeName = BHAlarmUtils.getVibrationName(context, vibrates[k]);
            vibratenames[k] = vibrationTypeName.toString();
        }
        return vibratenames;
    }
}
