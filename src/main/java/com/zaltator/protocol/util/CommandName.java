/*
 * Turns a command byte and an extension byte into a readable name for log lines. The GPS request
 * pair has a fixed name; settings reads and writes get a prefix followed by the setting's name or
 * its hex code; anything else prints both bytes in hex.
 */
package com.zaltator.protocol.util;

import com.zaltator.protocol.core.BHCommandHolder;
import com.zaltator.protocol.core.BHCommands;

/**
 * Names of the Z watch's commands for the log; never null.
 */
public class CommandName {

    public static String cmdToString(byte cmd, byte extCmd) {
        String name;
        if (cmd == BHCommands.CMD_GPS && extCmd == BHCommands.EXT_GPS_REQUEST) {
            return "GPS request";
        } else if (cmd == BHCommands.CMD_SETTINGS_WRITE) {
            name = "Write ";
        } else if (cmd == BHCommands.CMD_SETTINGS_READ) {
            name = "Read ";
        } else {
            // The & 0xff keeps negative bytes unsigned, so a cmd of (byte) 0xA2 prints as A2
            // rather than FFFFFFA2.
            return String.format("Command %02X %02X", cmd & 0xff, extCmd & 0xff);
        }
        switch (extCmd) {
            case BHCommands.EXT_USER_INFO:
                return name + "user info";
            case BHCommands.EXT_DRINK_INFO:
                return name + "drink info";
            case BHCommands.EXT_LANGUAGE:
                return name + "language";
            default:
                return name + String.format("setting %02X", extCmd & 0xff);
        }
    }

    public static String parseCMDName(BHCommandHolder holder) {
        return cmdToString(holder.cmd, holder.extCmd);
    }
}
