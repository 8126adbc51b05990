package com.zaltator.protocol.core;

/**
 * What the watch sent on its own: the command, and in obj the collected payload (byte[]).
 */
public class BHMessage {
    public byte cmd;
    public byte ext_cmd;
    public Object obj;
}
