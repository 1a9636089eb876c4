package com.pelvanix.model.protobufs;

import com.google.protobuf.MessageOrBuilder;

public interface
        DailyFrequencyOrBuilder extends
        MessageOrBuilder {

    // optional int32 startHourOfDay = 1;
    boolean hasStartHourOfDay();

    int getStartHourOfDay();

    // optional int32 endHourOfDay = 2;
    boolean hasEndHourOfDay();

    int getEndHourOfDay();

    // optional int32 everyXmins = 3;
    boolean hasEveryXmins();

    /**
     * Returns 5 when absent; use hasEveryXmins() to tell an explicit 5 from no value.
     */
    int getEveryXmins();

    // optional int32 jitterSecs = 4;
    boolean hasJitterSecs();

    int getJitterSecs();
}
