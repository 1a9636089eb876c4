// Stand-in for the platform's com.pelvanix.programs.plan.PlanUtils: turns a graph identifier into a topology graph request.
package com.pelvanix.programs.plan;

import com.pelvanix.datacontracts.plan.topology.GraphRequest;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.graph.GraphIdentifier;

public final class PlanUtils {
    private PlanUtils() {
    }

    /** A request for the identifier's graph type as of that time. */
    public static GraphRequest getRequestFromGraphId(GraphIdentifier<ModelKey> graphIdentifier, long time) {
        GraphRequest request = new GraphRequest();
        request.setGraphType(graphIdentifier.getGraphType());
        request.setStart(time);
        request.setEnd(time);
        return request;
    }
}
