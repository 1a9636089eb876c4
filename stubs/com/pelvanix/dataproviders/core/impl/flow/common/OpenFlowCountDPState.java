// Stand-in for the platform's com.pelvanix.dataproviders.core.impl.flow.common.OpenFlowCountDPState: open flow counts per flow data provider.
package com.pelvanix.dataproviders.core.impl.flow.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class OpenFlowCountDPState {
    private static final OpenFlowCountDPState INSTANCE = new OpenFlowCountDPState();

    private final Map<String, Integer> counts = new ConcurrentHashMap<>();

    private OpenFlowCountDPState() {
    }

    public static OpenFlowCountDPState getInstance() {
        return INSTANCE;
    }

    public void setOpenFlowCount(String dataProviderId, int count) {
        counts.put(dataProviderId, count);
    }

    public int getOpenFlowCount(String dataProviderId) {
        return counts.getOrDefault(dataProviderId, 0);
    }
}
