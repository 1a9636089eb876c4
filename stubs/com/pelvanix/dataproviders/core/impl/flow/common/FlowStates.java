// Stand-in for the platform's com.pelvanix.dataproviders.core.impl.flow.common.FlowStates: the flows a flow data provider holds open.
package com.pelvanix.dataproviders.core.impl.flow.common;

import com.pelvanix.model.flow.base.FlowInfo;
import com.pelvanix.model.flow.base.TriggerType;

import java.util.HashMap;
import java.util.Map;

public class FlowStates {
    /** Flow key to the time of its last ACTIVE trigger. */
    private final Map<String, Long> openFlows = new HashMap<>();

    /** An ACTIVE trigger opens (or refreshes) the flow, an INACTIVE or STALE one closes it. */
    public void update(FlowInfo flow) {
        String key = FlowUtils.getFlowKey(flow.getKeyTuple());
        if (flow.getTrigger().getType() == TriggerType.ACTIVE) {
            openFlows.put(key, flow.getTrigger().getTs());
        } else {
            openFlows.remove(key);
        }
    }

    public int getOpenFlowCount() {
        return openFlows.size();
    }
}
