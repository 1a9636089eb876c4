// Stand-in for the platform's com.pelvanix.datacontracts.intentmanager.intents.IntentMembershipFilterRule: one filter rule of an intent.
package com.pelvanix.datacontracts.intentmanager.intents;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class IntentMembershipFilterRule {
    private IntentMembership membership;
}
