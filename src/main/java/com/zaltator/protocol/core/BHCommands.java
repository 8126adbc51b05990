package com.zaltator.protocol.core;

import java.util.ArrayList;
import java.util.List;

/**
 * The frame between the app and a Z-series watch, both ways:
 * <pre>
 * [cmd][extCmd][control][length][payload: length bytes, at most MAX_PAYLOAD]
 * </pre>
 * control: bit 0 (0x01) last packet, bit 1 (0x02) not the first packet, bit 7 (0x80) status
 * packet. A longer payload is split: 0x00 first, 0x02 middle, 0x03 last; 0x01 is a single packet.
 * <p>
 * cmd: bit 7 set is a read, which the watch answers with the data under the same cmd/extCmd.
 * Otherwise it is a write, which the watch answers with the status packet
 * [cmd][extCmd][0x81][1][result] (0 saved, else an error code). A read of settings the watch does
 * not support is answered with [cmd][extCmd][0x81][2][0][extCmd].
 * <p>
 * Commands: CMD_SETTINGS_WRITE / CMD_SETTINGS_READ with EXT_USER_INFO (BHUserInfoExtension bytes),
 * EXT_DRINK_INFO (BHDrinkInfoExtension bytes), EXT_LANGUAGE (write only: the
 * BHLanguageHelper.getAppLanMask() byte), EXT_DEVICE_TIME (read only: the watch's clock, Unix
 * seconds, 4 bytes little-endian), EXT_WEATHER_24HOUR (write only: Weather24Hour.getDataBytes()),
 * EXT_WEATHER_FULL (write only: [day count] then 6 bytes a day from the stored forecast's daily
 * rows, taken in the layout of its hourly rows: [weather type] [temperature] [humidity] [uv]
 * [wind speed] [wind direction], as Weather24Hour's hourly items). The watch sends CMD_GPS /
 * EXT_GPS_REQUEST on its own, payload [action][sportType], action 1 open the phone's GPS, 2 stop,
 * 3 cancel.
 * CMD_NOTICE (write only) shows a phone notice, payload its text in UTF-8: EXT_NOTICE_MESSAGE a
 * notification ("title:text" or its ticker), EXT_NOTICE_CALL an incoming call (name or number).
 */
public class BHCommands {

    public static final byte CMD_SETTINGS_WRITE = 0x02;
    public static final byte CMD_SETTINGS_READ = (byte) 0x82;
    public static final byte CMD_GPS = 0x05;
    public static final byte CMD_NOTICE = 0x07;

    public static final byte EXT_USER_INFO = 0x01;
    public static final byte EXT_DRINK_INFO = 0x02;
    public static final byte EXT_LANGUAGE = 0x03;
    public static final byte EXT_DEVICE_TIME = 0x04;
    public static final byte EXT_WEATHER_FULL = 0x05;
    public static final byte EXT_WEATHER_24HOUR = 0x06;
    public static final byte EXT_GPS_REQUEST = 0x01;
    public static final byte EXT_NOTICE_MESSAGE = 0x01;
    public static final byte EXT_NOTICE_CALL = 0x02;

    public static final int MAX_PAYLOAD = 16;

    public static boolean isLastPacket(byte controlCode) {
        return (controlCode & 0x01) != 0;
    }

    public static boolean isFirstPacket(byte controlCode) {
        return (controlCode & 0x02) == 0;
    }

    public static boolean isReadCMD(byte cmd) {
        return (cmd & 0x80) != 0;
    }

    /**
     * The packets of one message, each with at most packetSize payload bytes.
     */
    public static List<byte[]> toPackets(byte cmd, byte extCmd, byte[] payload, int packetSize) {
        List<byte[]> packets = new ArrayList<>();
        int offset = 0;
        do {
            int length = Math.min(packetSize, payload.length - offset);
            byte[] packet = new byte[4 + length];
            packet[0] = cmd;
            packet[1] = extCmd;
            packet[2] = (byte) ((offset > 0 ? 0x02 : 0) | (offset + length == payload.length ? 0x01 : 0));
            packet[3] = (byte) length;
            System.arraycopy(payload, offset, packet, 4, length);
            packets.add(packet);
            offset += length;
        } while (offset < payload.length);
        return packets;
    }
}
