/*
 * Maps the JVM's default locale to the language codes this protocol uses. Each public method reads
 * the current language code fresh through getCurLanguage and compares it with the Locale constants
 * below, so results follow any later change to the default locale. getAppLanMask, getS_AppLanMask,
 * getS_SmartAppLanMask and getSystemLanguage each use their own numbering, so their values are not
 * interchangeable; for German they give 0x30, 9, 1 and 12. isNeedsUpdateLan and languageForMask
 * work on the byte form from getAppLanMask, which keeps the language in the high four bits.
 */
package com.zaltator.protocol.manager;

import java.util.Locale;

public class BHLanguageHelper {

    /**
     * Only the language part of these locales is ever compared, and none carries a country, so
     * matching against them ignores region.
     */
    public static final Locale LOCALE_SPANISH = new Locale("es");// 西班牙
    public static final Locale LOCALE_PORTUGUESE = new Locale("pt");// 葡萄牙
    public static final Locale LOCALE_RUSSIAN = new Locale("ru");// 俄语
    public static final Locale LOCALE_THAI = new Locale("th");// 泰语
    public static final Locale LOCALE_SWEDISH = new Locale("sv");// 瑞典语
    public static final Locale LOCALE_TURKEY = new Locale("tr");// 土耳其
    public static final Locale LOCALE_ARAB = new Locale("ar");// 阿拉伯

    public static final Locale LOCALE_VIETNAMESE = new Locale("vi");// 越南语
    public static final Locale LOCALE_JIEKE = new Locale("cs");// 捷克语
    public static final Locale LOCALE_DANMAI = new Locale("da");// 丹麦语
    public static final Locale LOCALE_XILA = new Locale("el");// 希腊
    public static final Locale LOCALE_XIONGYALI = new Locale("hu");// 匈牙利
    public static final Locale LOCALE_HELAN = new Locale("nl");// 荷兰的
    public static final Locale LOCALE_BOLAN = new Locale("pl");// 波兰的
    public static final Locale LOCALE_LUOMANIYA = new Locale("ro");// 罗马尼亚

    /**
     * Reads the default locale on every call with no caching; getLanguage gives the lowercase
     * code, so a default of pt_BR yields "pt" and matches LOCALE_PORTUGUESE whatever the region.
     */
    private static String getCurLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * True for sixteen languages: Chinese, Spanish, Italian, French, German, Japanese, Portuguese,
     * Swedish, Czech, Russian, Danish, Greek, Hungarian, Dutch, Polish and Romanian; English,
     * Korean, Thai, Turkish, Arabic, Vietnamese and any other code give false.
     */
    public static boolean getSupportLanguage() {
        String language = getCurLanguage();
        // Locale.JAPAN is a country locale, but its getLanguage() is "ja", so the test is on
        // Japanese in any region.
        if (language.equals(Locale.CHINESE.getLanguage())
                || language.equals(LOCALE_SPANISH.getLanguage())
                || language.equals(Locale.ITALIAN.getLanguage())
                || language.equals(Locale.FRENCH.getLanguage())
                || language.equals(Locale.GERMAN.getLanguage())
                || language.equals(Locale.JAPAN.getLanguage())
                || language.equals(LOCALE_PORTUGUESE.getLanguage())
                || language.equals(LOCALE_SWEDISH.getLanguage())
                || language.equals(LOCALE_JIEKE.getLanguage())
                || language.equals(LOCALE_RUSSIAN.getLanguage())
                || language.equals(LOCALE_DANMAI.getLanguage())
                || language.equals(LOCALE_XILA.getLanguage())
                || language.equals(LOCALE_XIONGYALI.getLanguage())
                || language.equals(LOCALE_HELAN.getLanguage())
                || language.equals(LOCALE_BOLAN.getLanguage())
                || language.equals(LOCALE_LUOMANIYA.getLanguage())) {
            return true;
        }
        return false;
    }

    /**
     * Tests the language only, so zh_CN and zh_TW both return true; getSystemLanguage is the
     * method that splits Chinese by country.
     */
    public static boolean isCNLanguage() {
        String language = getCurLanguage();
        if (language.equals(Locale.CHINESE.getLanguage())) {
            return true;
        }
        return false;
    }

    /**
     *	设置显示智能服务时的语言
     */
    public static int getS_SmartAppLanMask() {
        // Zero is the fallback for every language but the five below, English included; a default
        // locale of "fr" yields 5.
        int smartAppLanMask = 0;
        String language = getCurLanguage();
        if (language.equals(Locale.GERMAN.getLanguage())) {
            smartAppLanMask = 1;
        }else if (language.equals(LOCALE_SPANISH.getLanguage())) {
            smartAppLanMask = 2;
        }else if (language.equals(Locale.ITALIAN.getLanguage())) {
            smartAppLanMask = 3;
        }else if (language.equals(LOCALE_PORTUGUESE.getLanguage())) {
            smartAppLanMask = 4;
        }else if (language.equals(Locale.FRENCH.getLanguage())) {
            smartAppLanMask = 5;
        }
        return smartAppLanMask;
    }
    /**
     * 	设置显示智能服务时的语言
     */
    public static int getS_AppLanMask() {
        // Uses a longer list in a different order than getS_SmartAppLanMask: Chinese is 1 here and
        // German is 9, so a value from one method cannot be read with the other's table; unlisted
        // languages give 0.
        int smartAppLanMask = 0;
        String language = BHLanguageHelper.getCurLanguage();
        if (language.equals(Locale.CHINESE.getLanguage())) {
            smartAppLanMask = 1;
        }else if (language.equals(LOCALE_SPANISH.getLanguage())) {
            smartAppLanMask = 2;
        }else if (language.equals(Locale.ITALIAN.getLanguage())) {
            smartAppLanMask = 3;
        }else if (language.equals(LOCALE_PORTUGUESE.getLanguage())) {
            smartAppLanMask = 4;
        }else if (language.equals(Locale.FRENCH.getLanguage())) {
            smartAppLanMask = 5;
        }else if (language.equals(Locale.JAPAN.getLanguage())) {
            smartAppLanMask = 6;
        }else if (language.equals(LOCALE_RUSSIAN.getLanguage())) {
            smartAppLanMask = 7;
        }else if (language.equals(Locale.KOREAN.getLanguage())) {
            smartAppLanMask = 8;
        }else if (language.equals(Locale.GERMAN.getLanguage())) {
            smartAppLanMask = 9;
        }
        return smartAppLanMask;
    }

    /**
     * Puts the language in the high four bits of a byte, using the same table as languageForMask;
     * English and every unlisted language, such as Dutch, Polish, Czech or Greek, give 0.
     */
    public static byte getAppLanMask() {
        byte appLanMask = 0; // default english
        String language = getCurLanguage();
        if (language.equals(Locale.CHINESE.getLanguage())) { // 中文
            appLanMask = 0x10;//	中文
        }else if (language.equals(LOCALE_SPANISH.getLanguage())) { // 西班牙
            // The cast is needed because 0x80 is an int literal outside the byte range of -128 to
            // 127, so the stored value is -128; the same holds for every value of 0x80 and above
            // below.
            appLanMask = (byte)0x80;//	西班牙
        }else if (language.equals(Locale.ITALIAN.getLanguage())) { // 意大利
            appLanMask = 0x40;//	意大利
        }else if (language.equals(Locale.FRENCH.getLanguage())) { // 法语
            appLanMask = 0x70;//	法语
        }else if (language.equals(Locale.GERMAN.getLanguage())) { // 德语
            appLanMask = 0x30;//	德语
        }else if (language.equals(Locale.JAPAN.getLanguage())) { // 日语
            appLanMask = 0x20;//	日语
        }else if (language.equals(Locale.KOREAN.getLanguage())) { // 韩语
            appLanMask = 0x50;//	韩语
        }else if (language.equals(LOCALE_PORTUGUESE.getLanguage())) { // 葡萄牙
            appLanMask = (byte)0x90;//	葡萄牙
        }else if (language.equals(LOCALE_SWEDISH.getLanguage())) { // 瑞典
            appLanMask = (byte)0xE0;//	瑞典
        }else if (language.equals(LOCALE_RUSSIAN.getLanguage())) { // 俄语
            appLanMask = (byte)0xA0;//	俄语
        }else if (language.equals(LOCALE_TURKEY.getLanguage())) { // 土耳其
            appLanMask = (byte)0xD0;//	土耳其
        }else if (language.equals(LOCALE_THAI.getLanguage())) { // 泰语
            appLanMask = (byte)0xB0;//	泰语
        }else if (language.equals(LOCALE_LUOMANIYA.getLanguage())) { // 罗马尼亚
            appLanMask = 0x60;//	罗马尼亚
        }else if (language.equals(LOCALE_XIONGYALI.getLanguage())) { // 匈牙利
            appLanMask = (byte)0xC0;//	匈牙利
        }
        return appLanMask;
    }

    /**
     * Starts at 1 for any language not listed, English included, and is the only method here that
     * also looks at the country.
     */
    public static int getSystemLanguage() {
        int systemLanguage = 1;
        String language = getCurLanguage();
        // Chinese gives 2 only with country "CN"; zh_TW and zh_HK skip this and reach the last
        // branch for 18, while Chinese with another country, such as zh_SG, matches neither and
        // stays 1.
        if (language.equals(Locale.CHINESE.getLanguage()) && "CN".equals(Locale.getDefault().getCountry())) { // 中文
            systemLanguage = 2;
        }else if (language.equals(LOCALE_RUSSIAN.getLanguage())) { // 俄语
            systemLanguage = 3;
        }else if (language.equals(LOCALE_HELAN.getLanguage())) { // 荷兰的
            systemLanguage = 4;
        }else if (language.equals(LOCALE_BOLAN.getLanguage())) { // 波兰的
            systemLanguage = 5;
        }else if (language.equals(LOCALE_SWEDISH.getLanguage())) { // 瑞典语
            systemLanguage = 6;
        }else if (language.equals(LOCALE_JIEKE.getLanguage())) { // 捷克语
            systemLanguage = 7;
        }else if (language.equals(LOCALE_LUOMANIYA.getLanguage())) { // 罗马尼亚
            systemLanguage = 8;
        }else if (language.equals(LOCALE_DANMAI.getLanguage())) { // 丹麦
            systemLanguage = 9;
        }else if (language.equals(LOCALE_XILA.getLanguage())) { // 希腊
            systemLanguage = 10;
        }else if (language.equals(LOCALE_XIONGYALI.getLanguage())) { // 匈牙利
            systemLanguage = 11;
        }else if (language.equals(Locale.GERMAN.getLanguage())) { // 德语
            systemLanguage = 12;
        }else if (language.equals(Locale.ITALIAN.getLanguage())) { // 意大利
            systemLanguage = 13;
        }else if (language.equals(Locale.FRENCH.getLanguage())) { // 法语
            systemLanguage = 14;
        }else if (language.equals(LOCALE_SPANISH.getLanguage())) { // 西班牙
            systemLanguage = 15;
        }else if (language.equals(LOCALE_PORTUGUESE.getLanguage())) { // 葡萄牙
            systemLanguage = 16;
        }else if (language.equals(Locale.JAPAN.getLanguage())) { // 日语
            systemLanguage = 17;
        }else if (language.equals(Locale.CHINESE.getLanguage()) && ("TW".equals(Locale.getDefault().getCountry()) || "HK".equals(Locale.getDefault().getCountry()))) { // 繁体中文地区
            systemLanguage = 18;
        }

        return systemLanguage;
    }

    /**
     * 掩码的主语言部分（高四位）与当前应用语言掩码一致时返回 true
     */
    public static boolean isNeedsUpdateLan(byte lastSetLanMask) {
        // Keeps the high four bits and drops the low ones, so 0x93 becomes 0x90; both sides of the
        // comparison are bytes, so 0x90 is -112 on each side and matches a Portuguese locale.
        byte lastMainLan = (byte) (lastSetLanMask & 0xf0);
        if (lastMainLan == BHLanguageHelper.getAppLanMask()) {
            return true;
        }
        return false;
    }

    /**
     * Matches the whole byte, so only values with the low four bits clear are named; 0x13 falls to
     * the default and returns the unknown-language text, while 0x10 returns Chinese.
     */
    public static String languageForMask(byte lanMask) {
        String result = "未知语言";
        switch (lanMask) {
            case 0x00:
                result = "英语";
                break;
            case 0x10:
                result = "中文";
                break;
            case 0x20:
                result = "日语";
                break;
            case 0x30:
                result = "德语";
                break;
            case 0x40:
                result = "意大利语";
                break;
            case 0x50:
                result = "韩语";
                break;
            case 0x60:
                result = "罗马尼亚";
                break;
            case 0x70:
                result = "法语";
                break;
            // The switch value is a byte, so labels of 0x80 and above need a (byte) cast to fit
            // its range, the same cast getAppLanMask applies.
            case (byte) 0x80:
                result = "西班牙语";
                break;
            case (byte) 0x90:
                result = "葡萄牙语";
                break;
            case (byte) 0xA0:
                result = "俄语";
                break;
            case (byte) 0xB0:
                result = "泰语";
                break;
            case (byte) 0xC0:
                result = "匈牙利语";
                break;
            case (byte) 0xD0:
                result = "土耳其语";
                break;
            case (byte) 0xE0:
                result = "瑞典语";
                break;

            // Values not listed, such as 0xF0 or any byte with low bits set, keep the
            // unknown-language string set at the start.
            default:
                break;
        }
        return result;
    }
}
