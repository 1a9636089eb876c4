// Stand-in for the platform's com.pelvanix.model.graph.TopologySpec: what a topology graph builder resolves (flags, customer, time).
package com.pelvanix.model.graph;

public class TopologySpec {
    /** The flags choose what the platform's builder resolves; the plain TopologyGraphBuilder reads none of this. */
    public TopologySpec(boolean flag1, boolean flag2, boolean flag3, int customerId, long time) {
    }

    /** A spec for the identifier's graph; resolveContainerMemberNames as its graph type says. */
    public TopologySpec(GraphIdentifier<?> graphIdentifier, boolean flag, int customerId, long time,
            boolean resolveContainerMemberNames) {
    }
}
