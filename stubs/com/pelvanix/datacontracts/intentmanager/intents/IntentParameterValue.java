// Stand-in for the platform's com.pelvanix.datacontracts.intentmanager.intents.IntentParameterValue: the value an intent gives one parameter of its type.
package com.pelvanix.datacontracts.intentmanager.intents;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class IntentParameterValue {
    private String id;
    private String valueType;
    private java.util.List<String> values;
}
