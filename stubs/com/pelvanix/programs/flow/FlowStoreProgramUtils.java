// Stand-in for the platform's com.pelvanix.programs.flow.FlowStoreProgramUtils: helpers of the flow store program.
package com.pelvanix.programs.flow;

import com.pelvanix.model.flow.base.FlowInfo;
import com.pelvanix.model.flow.base.WorkloadDomain;

public class FlowStoreProgramUtils {
    /** The flow's workload domain; without one, that of the last attribute naming both sides; else null. */
    public static WorkloadDomain getWorkloadDomainFromFlowInfo(FlowInfo flowInfo) {
        if (flowInfo.hasWorkloadDomain()) {
            return flowInfo.getWorkloadDomain();
        }
        WorkloadDomain found = null;
        for (FlowInfo.FlowAttribute att : flowInfo.getAttributeList()) {
            if (att.hasWorkloadDomain() && att.getWorkloadDomain().getSrcWorkloadDomain() != 0
                    && att.getWorkloadDomain().getDstWorkloadDomain() != 0) {
                found = att.getWorkloadDomain();
            }
        }
        return found;
    }
}
