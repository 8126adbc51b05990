/*
 * Maps an app package name to two codes: a power-of-two bit used in the forwarding mask that
 * AncsFilter tests, and a separate small type code that AncsService attaches to forwarded
 * messages. Package names that match no branch fall back to a default value. A null name throws,
 * because each comparison calls equals on it.
 */
package app.ralnovan.ancs;

public enum  AncsAppPlatform {

    /**
     * Every ancsType is a distinct power of two, from 1 to 4096, so any set of apps packs into one
     * int mask. Other's bit 1 stands for every unlisted package.
     */
    Other(1, ""),
    WeChat(2,"com.tencent.mm"),
    QQ(4,"com.tencent.mobileqq"),

    Sina(8,"com.sina.weibo"),
    FaceBook(64,"com.facebook.katana"),
    Twitter(128,"com.twitter.android"),

    WhatsApp(256,"com.whatsapp"),
    Line(512,"jp.naver.line.android"),
    LinkedIn(1024, "com.linkedin.android"),

    AliPay(16, "com.eg.android.AlipayGphone"),
    DingDing(32, "com.alibaba.android.rimet"),
    Skype(2048, "com.skype.raider"),
    Instagram(4096, "com.instagram.android");

    private final int ancsType;

    private final String packageName;

    AncsAppPlatform(int ancsType, String packageName) {
        this.ancsType = ancsType;
        this.packageName = packageName;
    }

    public int getAncsType() {
        return ancsType;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * Compares the name with each listed constant's package in turn and returns the first match's
     * bit. Any name that matches none gets Other's bit 1, so whether unknown apps pass the filter
     * depends on that bit.
     */
    public static int getAncsType(String packageName) {
        if (packageName.equals(WeChat.packageName)) return WeChat.ancsType;
        if (packageName.equals(QQ.packageName)) return QQ.ancsType;
        if (packageName.equals(Sina.packageName)) return Sina.ancsType;
        if (packageName.equals(FaceBook.packageName)) return FaceBook.ancsType;
        if (packageName.equals(Twitter.packageName)) return Twitter.ancsType;

        if (packageName.equals(WhatsApp.packageName)) return WhatsApp.ancsType;
        if (packageName.equals(Line.packageName)) return Line.ancsType;
        if (packageName.equals(LinkedIn.packageName)) return LinkedIn.ancsType;

        if (packageName.equals(AliPay.packageName)) return AliPay.ancsType;
        if (packageName.equals(DingDing.packageName)) return DingDing.ancsType;
        if (packageName.equals(Skype.packageName)) return Skype.ancsType;
        if (packageName.equals(Instagram.packageName)) return Instagram.ancsType;
        return Other.ancsType;
    }


    /**
     * Returns a code unrelated to the mask bits. For example, the Line package gives 12 here but
     * 512 from getAncsType. Any package without a branch here, whether a listed constant or not,
     * yields 13.
     */
    public static int getAppType(String packageName){
        if (packageName.equals(WeChat.packageName))
            return 4;
        if (packageName.equals(QQ.packageName))
            return 3;
        if (packageName.equals(FaceBook.packageName))
            return 6;
        if (packageName.equals(Twitter.packageName))
            return 7;
        if (packageName.equals(WhatsApp.packageName))
            return 8;
        if (packageName.equals(Line.packageName))
            return 12;
        if (packageName.equals(LinkedIn.packageName))
            return 11;
        if (packageName.equals(Skype.packageName))
            return 10;
        if (packageName.equals(Instagram.packageName))
            return 9;
        return 13;

    }
}
