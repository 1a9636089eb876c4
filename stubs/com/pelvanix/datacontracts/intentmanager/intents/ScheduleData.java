// Stand-in for the platform's com.pelvanix.datacontracts.intentmanager.intents.ScheduleData: when a notification is sent.
package com.pelvanix.datacontracts.intentmanager.intents;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ScheduleData {
    private String type;
    private long startTimestamp;
    private long periodInMS;
}
