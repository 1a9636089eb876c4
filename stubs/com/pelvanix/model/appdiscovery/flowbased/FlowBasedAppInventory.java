// Stand-in for the platform's com.pelvanix.model.appdiscovery.flowbased.FlowBasedAppInventory: the apps a flow-based discovery keeps.
package com.pelvanix.model.appdiscovery.flowbased;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.pelvanix.model.core.BaseDataEntity;

import java.util.LinkedHashSet;
import java.util.Set;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FlowBasedAppInventory extends BaseDataEntity {
    /** Model keys of the apps, as strings. */
    private Set<String> appIds = new LinkedHashSet<>();

    public Set<String> getAppIds() {
        return appIds;
    }

    public void setAppIds(Set<String> appIds) {
        this.appIds = appIds;
    }
}
