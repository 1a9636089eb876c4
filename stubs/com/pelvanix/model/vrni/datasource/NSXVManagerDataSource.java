// Stand-in for the platform's com.pelvanix.model.vrni.datasource.NSXVManagerDataSource: an NSX-V manager data source and its settings.
package com.pelvanix.model.vrni.datasource;

import com.pelvanix.model.core.BaseCoreEntity;

public class NSXVManagerDataSource extends BaseCoreEntity {
    private boolean latencyEnabled;

    public boolean isLatencyEnabled() {
        return latencyEnabled;
    }

    public void setLatencyEnabled(boolean latencyEnabled) {
        this.latencyEnabled = latencyEnabled;
    }
}
