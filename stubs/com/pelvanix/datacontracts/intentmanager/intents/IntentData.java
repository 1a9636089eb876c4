// Stand-in for the platform's com.pelvanix.datacontracts.intentmanager.intents.IntentData: an intent as the REST API takes and returns it.
package com.pelvanix.datacontracts.intentmanager.intents;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class IntentData {
    private String name;
    private String description;
    private boolean enabled;
    private String severity;
    private java.util.List<String> tags;
    private String createdBy;
    private long creationTimestamp;
    private long lastModifiedTimestamp;
    private com.pelvanix.datacontracts.ReferenceUI intentType;
    private String creatorUserType;
    private java.util.List<IntentParameterValue> paramValues;
    private IntentFilterRulesData filterRules;
    private java.util.List<NotificationSettings> notificationSettings;
}
