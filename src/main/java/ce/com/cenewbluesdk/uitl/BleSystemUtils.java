/*
 * Maps the device's preferred locale to one of the numeric language codes below, falling back to
 * English for anything unrecognised; isChinese reuses that mapping.
 */
package ce.com.cenewbluesdk.uitl;

import android.os.Build;
import android.os.LocaleList;
import android.util.Log;

import java.util.Locale;

public class BleSystemUtils {

    /**
     * Codes run from 0 to 11 and are what getSystemLanguageStatus returns.
     */
    public static final int LAN_ENGLISH             = 0;
    public static final int LAN_CHINESE_SIMPLE      = 1;
    public static final int LAN_SPANISH             = 2;
    public static final int LAN_ITALIAN             = 3;
    public static final int LAN_PORTUGUESE          = 4;
    public static final int LAN_FRENCH              = 5;
    public static final int LAN_JAPANESE            = 6;
    public static final int LAN_RUSSIAN             = 7;
    public static final int LAN_KOREAN              = 8;

    public static final int LAN_GERMAN              = 9;
    public static final int LAN_CHINESE_TRADITIONAL = 10;
    public static final int LAN_ARABIC              = 11;



    /**
     * 获取系统语言状态
     */
    public static int getSystemLanguageStatus() {
        String language;
        String country;

        // From API 24 the first entry of the user's locale list is used; older versions read the
        // single default Locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList localeList = LocaleList.getDefault();
            language = localeList.get(0).getLanguage();
            country = localeList.get(0).getCountry();

        } else {
            language = Locale.getDefault().getLanguage();
            country = Locale.getDefault().getCountry();
        }

        Log.d("kun", "language=" + language + " country=" + country);

        // Matching uses contains rather than equals, so the order of these checks matters and the
        // first match wins. Only country CN counts as simplified Chinese, so zh with TW gives 10,
        // while zh with CN gives 1. A language not listed, such as nl, falls through to 0.
        if (language.contains("zh")) {
            if (country.contains("CN")) {
                //简体中文
                return LAN_CHINESE_SIMPLE;
            } else {
                //繁体中文
                return LAN_CHINESE_TRADITIONAL;
            }
        } else if (language.contains("es")) {
            //西班牙
            return LAN_SPANISH;
        } else if (language.contains("it")) {
            //意大利
            return LAN_ITALIAN;
        } else if (language.contains("pt")) {
            //葡萄牙
            return LAN_PORTUGUESE;
        } else if (language.contains("fr")) {
            //法文
            return LAN_FRENCH;
        } else if (language.contains("ja")) {
            //日文
            return LAN_JAPANESE;
        } else if (language.contains("ru")) {
            //俄文
            return LAN_RUSSIAN;
        } else if (language.contains("ko")) {
            //韩文
            return LAN_KOREAN;
        } else if (language.contains("de")) {
            //德文
            return LAN_GERMAN;
        } else if (language.contains("ar")) {
            //阿拉伯语系
            return LAN_ARABIC;
        } else {
            //英语及其他
            return LAN_ENGLISH;
        }
    }

    /**
     * True for both the simplified code 1 and the traditional code 10.
     */
    public static boolean isChinese() {
        int systemLanguageStatus = getSystemLanguageStatus();
        return systemLanguageStatus == LAN_CHINESE_SIMPLE || systemLanguageStatus == LAN_CHINESE_TRADITIONAL;
    }
}
