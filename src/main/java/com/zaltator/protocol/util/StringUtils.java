package com.zaltator.protocol.util;

public class StringUtils {

    /**
     * "01 A2 FF" for {0x01, 0xA2, 0xFF}; "" for null or no bytes.
     */
    public static String bytesToHexString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }
}
