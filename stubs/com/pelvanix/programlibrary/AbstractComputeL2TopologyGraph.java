// Stand-in for the platform's com.pelvanix.programlibrary.AbstractComputeL2TopologyGraph: computes the L2 topology graph of the L2 networks of interest.
package com.pelvanix.programlibrary;

import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.Layer2Network;
import com.pelvanix.model.core.Reference;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.graph.GraphIdentifier;
import com.pelvanix.model.metamodel.Schema;
import com.pelvanix.programlibrary.graphbuilders.TopologyBuilder;
import com.pelvanix.storage.session.ISession;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

public abstract class AbstractComputeL2TopologyGraph implements Callable<TopologyBuilder> {
    private final GraphIdentifier<ModelKey> graphIdentifier;
    private final ISession session;
    private final TopologyBuilder topologyBuilder;

    protected AbstractComputeL2TopologyGraph(GraphIdentifier<ModelKey> graphIdentifier, ISession session,
            TopologyBuilder topologyBuilder, Schema schema, ExecutorService executor) {
        this.graphIdentifier = graphIdentifier;
        this.session = session;
        this.topologyBuilder = topologyBuilder;
    }

    /**
     * Links each L2 network of interest with its switches, interfaces and VNICs that exist at the session's time;
     * fails when the network does not exist then.
     */
    @Override
    public TopologyBuilder call() throws Exception {
        String canonical = BaseCoreEntity.PropertyName._canonical.name();
        for (ModelKey l2n : graphIdentifier.getObjectsOfInterest()) {
            Object entity = session.get(l2n, canonical).get();
            if (!(entity instanceof Layer2Network)) {
                throw new IllegalArgumentException("No L2 network " + l2n.getKey());
            }
            Layer2Network network = (Layer2Network) entity;
            for (java.util.Set<Reference> refs : java.util.Arrays.asList(network.getDeviceL2Switches(),
                    network.getNumberedNetworkInterfaces(), network.getVnics())) {
                for (Reference ref : refs) {
                    if (session.get(ref.getModelKey(), canonical).get() != null) {
                        topologyBuilder.link(l2n.getKey(), ref.getModelKey().getKey());
                    }
                }
            }
        }
        return topologyBuilder;
    }
}
