// Stand-in for the platform's com.pelvanix.datacontracts.intentmanager.intents.IntentMembership: the objects a filter rule takes in (by query).
package com.pelvanix.datacontracts.intentmanager.intents;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class IntentMembership {
    private String query;
    private int objectType;
    private String membershipType;
}
