// Stand-in for the platform's com.pelvanix.datacontracts.intentmanager.intents.NotificationSettings: how and when an intent's violations are sent.
package com.pelvanix.datacontracts.intentmanager.intents;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class NotificationSettings {
    private String type;
    private String frequency;
    private java.util.List<String> receivers;
    private ScheduleData schedule;
}
