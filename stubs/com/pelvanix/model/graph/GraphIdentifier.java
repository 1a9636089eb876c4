// Stand-in for the platform's com.pelvanix.model.graph.GraphIdentifier: which topology graph to compute (type, level, objects of interest).
package com.pelvanix.model.graph;

import java.util.ArrayList;
import java.util.List;

public class GraphIdentifier<T> {
    public enum GraphType { VLAN_TOPOLOGY, VXLAN_TOPOLOGY, VM_UNDERLAY_TOPOLOGY, EDGE_LAYER3_TOPOLOGY, VM_TO_VM_TOPOLOGY2,
        SD_WAN_EDGE_TOPOLOGY, SEGMENTATION_TOPOLOGY(true), SECURITY_GROUP_STATIC_ANALYSIS_TOPOLOGY(true);

        /** Whether the graph names the members of the groups (containers) it holds. */
        public final boolean resolveContainerMemberNames;

        GraphType() {
            this(false);
        }

        GraphType(boolean resolveContainerMemberNames) {
            this.resolveContainerMemberNames = resolveContainerMemberNames;
        }
    }

    public enum GraphLevel { L2_UNDERLAY_OVERLAY, DEFAULT }

    private GraphType graphType;
    private GraphLevel graphLevel;
    private List<T> objectsOfInterest = new ArrayList<>();
    private int customerId;
    /** Extra parameters of the computation (context values by name). */
    private javax.ws.rs.core.MultivaluedMap paramPropertyBag;

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public void setParamPropertyBag(javax.ws.rs.core.MultivaluedMap paramPropertyBag) {
        this.paramPropertyBag = paramPropertyBag;
    }

    public GraphType getGraphType() {
        return graphType;
    }

    public void setGraphType(GraphType graphType) {
        this.graphType = graphType;
    }

    public GraphLevel getGraphLevel() {
        return graphLevel;
    }

    public void setGraphLevel(GraphLevel graphLevel) {
        this.graphLevel = graphLevel;
    }

    public List<T> getObjectsOfInterest() {
        return objectsOfInterest;
    }

    public void setObjectsOfInterest(List<T> objectsOfInterest) {
        this.objectsOfInterest = objectsOfInterest;
    }
}
