// Stand-in for the platform's com.pelvanix.datacontracts.plan.topology.GraphRequest: a request for a topology graph (type, group type, scope, time window, tag keys).
package com.pelvanix.datacontracts.plan.topology;

import com.pelvanix.model.graph.GraphIdentifier;
import com.pelvanix.model.protobufs.ObjectType;

import java.util.List;

public class GraphRequest {
    private GraphIdentifier.GraphType graphType;
    private ObjectType groupType;
    private String scopeId;
    private long start;
    private long end;
    private List<String> tagKeys;

    public void setGraphType(GraphIdentifier.GraphType graphType) {
        this.graphType = graphType;
    }

    public void setGroupType(ObjectType groupType) {
        this.groupType = groupType;
    }

    public void setScopeId(String scopeId) {
        this.scopeId = scopeId;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public void setTagKeys(List<String> tagKeys) {
        this.tagKeys = tagKeys;
    }
}
