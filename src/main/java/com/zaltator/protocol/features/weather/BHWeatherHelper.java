/*
 * Maps integer weather condition codes and a compass bearing in degrees to small integer indices,
 * using stateless static methods. The two code mappers test the same code groups in the same order
 * and differ in how finely they split them: convertSWeatherId folds everything into 0 to 4, while
 * convertWeatherId spreads the same groups over 0 to 12.
 */
package com.zaltator.protocol.features.weather;

public class BHWeatherHelper {

    /**
     * Coarse variant: 801 or 802 gives 2, every listed 5xx code and the 200–233 and 300–321 ranges
     * give 3, and 600–623 gives 4. The 7xx list, 803/804 and any unmatched code all end at 1.
     */
    public static int convertSWeatherId( int weId){
        if(weId == 800){
            return 0;
        }else if(weId == 801 || weId == 802){
            return 2;
        }else if (weId == 804 || weId == 803){
            return 1;
        }else if(weId == 500 || weId == 520 || weId == 501){
            return 3;
        }else if(weId == 502 || weId == 503 || weId == 504 || weId == 511 || weId == 521 || weId == 531 || weId == 522){
            return 3;
        }else if(weId >= 600 && weId <= 623){
            return 4;
        }else if(weId == 700 || weId == 701 || weId == 711 || weId == 721 || weId == 741 || weId == 762 ||
                weId == 731 || weId == 751 || weId == 761 || weId == 771 || weId == 781){
            return 1;
        }else if(weId >= 200 && weId <= 233){
            return 3;
        }else if(weId >= 300 && weId <= 321){
            return 3;
        }

        return 1;
    }


    /**
     * Fine variant of the same tests: for example 501 gives 4 where the coarse one gives 3,
     * 300–321 shares 3 with 500 and 520, and unmatched codes give 12 instead of 1.
     */
    public static int convertWeatherId( int weId){
        if(weId == 800){
            return 0;
        }else if(weId == 801 || weId == 802){
            return 10;
        }else if (weId == 804 || weId == 803){
            return 1;
        }else if(weId == 500 || weId == 520){
            return 3;
        }else if(weId == 501){
            return 4;
        }else if(weId == 502 || weId == 503 || weId == 504 || weId == 511){
            return 5;
        }else if(weId == 521 || weId == 531 || weId == 522){
            return 6;
        }else if(weId >= 600 && weId <= 623){
            return 7;
        }else if(weId == 700 || weId == 701 || weId == 711 || weId == 721 || weId == 741 || weId == 762){
            return 8;
        }else if(weId == 731 || weId == 751 || weId == 761 || weId == 771 || weId == 781){
            return 9;
        }else if(weId >= 200 && weId <= 233){
            return 11;
        }else if(weId >= 300 && weId <= 321){
            return 3;
        }
        return 12;
    }

    /**
     * Splits the circle into eight 45-degree sectors centred on 0, 45, 90 … 315. Boundary values
     * alternate between sectors: 22.5 and 67.5 both give 1, while 112.5 gives 3. Negative values
     * give 0 through the check below 22.5, values above 360 give 0 through the first check, and
     * NaN fails every test and reaches the final 0.
     */
    public static int convertWeatherDeg(double weDeg){

        if(weDeg > 337.5){
            return 0;
        }
        if(weDeg < 22.5){
            return 0;
        }

        if(weDeg >= 22.5 && weDeg <= 67.5){
            return 1;
        }

        if(weDeg > 67.5 && weDeg < 112.5){
            return 2;
        }

        if(weDeg >= 112.5 && weDeg <= 157.5){
            return 3;
        }

        if(weDeg > 157.5 && weDeg < 202.5){
            return 4;
        }

        if(weDeg >= 202.5 && weDeg <= 247.5){
            return 5;
        }

        if(weDeg > 247.5 && weDeg < 292.5){
            return 6;
        }

        if(weDeg >= 292.5 && weDeg <= 337.5){
            return 7;
        }
        return 0;
    }
}
