// Stand-in for the platform's com.pelvanix.model.vrni.datasource.FlowBasedAppDiscoveryDataSource: a flow-based app discovery configuration.
package com.pelvanix.model.vrni.datasource;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.pelvanix.model.core.BaseDataEntity;
import com.pelvanix.model.core.Reference;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FlowBasedAppDiscoveryDataSource extends BaseDataEntity {
    private Reference flowBasedAppManager;

    public Reference getFlowBasedAppManager() {
        return flowBasedAppManager;
    }

    public void setFlowBasedAppManager(Reference flowBasedAppManager) {
        this.flowBasedAppManager = flowBasedAppManager;
    }
}
