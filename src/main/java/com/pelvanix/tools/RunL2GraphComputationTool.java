/*
 * Runs a single L2 topology graph computation for one L2 network model key and prints how long it
 * took. main takes the model key and a cached flag. run opens a cached or uncached PSQL store and
 * creates a session at the current time. It seeds a graph builder with the key and picks the VXLAN
 * or VLAN computation from the key's object type. That computation runs synchronously on the
 * calling thread, and its returned builder is not used.
 */
package com.pelvanix.tools;

import com.google.common.base.Stopwatch;
import com.pelvanix.common.Clock;
import com.pelvanix.common.PelvanixExecutors;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.datamodel.DataModel;
import com.pelvanix.model.datamodel.DataModelFactory;
import com.pelvanix.model.graph.GraphBuilder;
import com.pelvanix.model.graph.GraphIdentifier;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.programlibrary.AbstractComputeL2TopologyGraph;
import com.pelvanix.programlibrary.ComputeVlanTopologyGraph;
import com.pelvanix.programlibrary.ComputeVxLanTopologyGraph;
import com.pelvanix.programlibrary.StoreProgramLibrary;
import com.pelvanix.programlibrary.graphbuilders.DefaultGraphBuilder;
import com.pelvanix.programlibrary.graphbuilders.TopologyBuilder;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.session.ISession;
import com.pelvanix.storage.session.SessionFactory;

import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

public class RunL2GraphComputationTool {

    /**
     * A pool of 10 threads handed to the topology computation.
     */
    ExecutorService executor = PelvanixExecutors.instance().newFixedSizeExecutor(10, "runl2-graph-computation-tool-exec");

    public static final ConfigStoreFactory.StoreType STORE_TYPE = ConfigStoreFactory.StoreType.PSQL;

    public static void main(String[] args) throws Exception {
        // Expects two arguments; fewer throws ArrayIndexOutOfBoundsException. Boolean.valueOf
        // yields true only for "true" in any case, so any other value selects the uncached store.
        String l2ModelKey = args[0];
        Boolean cached = Boolean.valueOf(args[1]);

        RunL2GraphComputationTool tool = new RunL2GraphComputationTool();
        tool.run(ModelKey.create(l2ModelKey), cached);
    }
    private void run(ModelKey l2n, Boolean cached) throws Exception{

        System.out.println("Start...");
        ConfigStore configStore = cached ? ConfigStoreFactory.getInstance().getOrCreateStore(STORE_TYPE) : ConfigStoreFactory.getInstance().getOrCreateUncachedStore(STORE_TYPE);
        DataModelFactory.createFromResources();
        GraphBuilder graphBuilder = DefaultGraphBuilder.newBuilder();

        // The L2 network key is registered both as the graph's id list and as its first node.
        graphBuilder.setIds(Arrays.asList(l2n.getKey()));
        graphBuilder.addNode(l2n.getKey());

        // Any object type other than VXLAN_L2_NETWORK is computed as a VLAN topology.
        boolean isvxlan = l2n.getObjectType() == ObjectType.VXLAN_L2_NETWORK.getNumber();
        final DataModel dataModel = DataModelFactory.createFromResources();

        // The session reads data as of the current clock time, using the VERSION_MAX_TIME policy.
        ISession session =  SessionFactory.getInstance().getSession(configStore, dataModel, Clock.instance().getCurrentTimeMillis(), ISession.SessionStorePolicy.VERSION_MAX_TIME);

        final GraphIdentifier<ModelKey> graphIdentifier = new GraphIdentifier<>();
        graphIdentifier.setGraphType(isvxlan ? GraphIdentifier.GraphType.VXLAN_TOPOLOGY : GraphIdentifier.GraphType.VLAN_TOPOLOGY);
        graphIdentifier.setGraphLevel(GraphIdentifier.GraphLevel.L2_UNDERLAY_OVERLAY);
        graphIdentifier.setObjectsOfInterest(Arrays.asList(l2n));

        AbstractComputeL2TopologyGraph computeTopologyGraph;
        switch (graphIdentifier.getGraphType()) {
            case VXLAN_TOPOLOGY:
                computeTopologyGraph = new ComputeVxLanTopologyGraph(graphIdentifier, session, new TopologyBuilder(graphBuilder), StoreProgramLibrary.schema, executor);
                break;
            case VLAN_TOPOLOGY:
                computeTopologyGraph = new ComputeVlanTopologyGraph(graphIdentifier, session, new TopologyBuilder(graphBuilder), StoreProgramLibrary.schema, executor);
                break;
            default:
                throw new IllegalArgumentException(String.format("Unsupported graph [%s]", isvxlan));
        }

        // Started after all setup, so the printed time covers only the call() below.
        final Stopwatch sw = Stopwatch.createStarted();


        final TopologyBuilder x = computeTopologyGraph.call();
        System.out.println("time taken == " + sw.elapsed(TimeUnit.MILLISECONDS) + " ms");

    }
}
