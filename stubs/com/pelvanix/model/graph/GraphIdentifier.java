// Stand-in for the platform's com.pelvanix.model.graph.GraphIdentifier: which topology graph to compute (type, level, objects of interest).
package com.pelvanix.model.graph;

import java.util.ArrayList;
import java.util.List;

public class GraphIdentifier<T> {
    public enum GraphType { VLAN_TOPOLOGY, VXLAN_TOPOLOGY }

    public enum GraphLevel { L2_UNDERLAY_OVERLAY }

    private GraphType graphType;
    private GraphLevel graphLevel;
    private List<T> objectsOfInterest = new ArrayList<>();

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
