package com.zaltator.protocol.s.datamodel;

import java.util.List;

/**
 * The mixed sports of one day, newest first.
 */
public class SportStructToday {
    public List<SportStruct> structList;
}
