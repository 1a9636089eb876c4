// Stand-in for the platform's com.pelvanix.datacontracts.intentmanager.intents.IntentFilterRulesData: the rules that choose the objects an intent checks.
package com.pelvanix.datacontracts.intentmanager.intents;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class IntentFilterRulesData {
    private java.util.List<IntentMembershipFilterRule> rules;
}
