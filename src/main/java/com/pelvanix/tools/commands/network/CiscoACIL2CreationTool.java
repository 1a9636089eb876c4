/*
 * Reads every ACI logical fabric of the customer given as the first argument and derives VLAN
 * based Layer 2 networks from the router interfaces reachable from each fabric. execute opens one
 * session and hands each fabric to processFabric, which walks fabric to router device to logical
 * routers to router interfaces, collects one network per VLAN in the shared networkMap and then
 * calls storeL2Networks. networkMap is never cleared between fabrics, so a network found under one
 * fabric is reused by later fabrics with the same VLAN and stored again after each fabric. main
 * builds the PSQL config store and data model, runs once and exits.
 */
package com.pelvanix.tools.commands.network;

import com.google.common.base.Throwables;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.pelvanix.common.Clock;
import com.pelvanix.dataproviders.core.common.impl.dataprovider.utils.LoggerUtils;
import com.pelvanix.graph.traversal.Vertex;
import com.pelvanix.graph.traversal.model.ModelGraph;
import com.pelvanix.graph.traversal.model.ModelVertex;
import com.pelvanix.graph.traversal.processors.PathProcessorBuilder;
import com.pelvanix.graph.traversal.processors.Processor;
import com.pelvanix.model.cisco.CiscoUtils;
import com.pelvanix.model.cisco.core.aci.ACILogicalFabric;
import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.IEntity;
import com.pelvanix.model.core.Layer2Network;
import com.pelvanix.model.core.NetworkEntityDiscoverySource;
import com.pelvanix.model.core.Reference;
import com.pelvanix.model.core.RouterInterface;
import com.pelvanix.model.core.Vlan;
import com.pelvanix.model.core.routing.LogicalRouter;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.datamodel.DataModel;
import com.pelvanix.model.datamodel.DataModelFactory;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.programlibrary.StoreProgramLibrary;
import com.pelvanix.programs.layer2.Layer2Utils;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.session.IReadSession;
import com.pelvanix.storage.session.ISession;
import com.pelvanix.storage.session.SessionFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;

/**
 * Builds VLAN based L2 networks from the VLAN router interfaces
 * reachable from the ACI logical fabrics.
 */
public class CiscoACIL2CreationTool {
    private static final Logger logger = LoggerUtils.getLogger(RoutingServiceTool.class);
    protected final DataModel dataModel;
    protected final ConfigStore configStore;
    
    // L2 networks collected in memory per VLAN before being stored
    protected Map<Vlan, Layer2Network> networkMap = new HashMap<>();

    public CiscoACIL2CreationTool(ConfigStore configStore, DataModel dataModel) throws Exception {
        this.configStore = configStore;
        this.dataModel = dataModel;
    }

    /**
     * args[0] must be a customer id in decimal; a missing argument throws
     * ArrayIndexOutOfBoundsException and a non-numeric one NumberFormatException. The session is
     * pinned to the start time, so every read and store below uses that single time.
     */
    protected void execute(String[] args) throws Exception {
        final long time = Clock.instance().getCurrentTimeMillis();
        ISession session = SessionFactory.getInstance().getSession(configStore, dataModel, time, ISession.SessionStorePolicy.SESSION_TIME);
        int customerId = Integer.parseInt(args[0]);
        Iterable<ModelKey> modelKeys = session.getAllModelKeys(customerId, ObjectType.ACI_LOGICAL_FABRIC, BaseCoreEntity.PropertyName._canonical.name()).get();        
        // Fabrics are handled one after another; since processFabric rethrows, a failure in one
        // fabric stops all later fabrics.
        for (ModelKey mk: modelKeys) {
            processFabric(mk, session, customerId);
        }
    }

    private void processFabric(ModelKey modelKey, ISession session, int currentCustomerId) throws Exception {
        try {
            // A key whose entity cannot be read comes back as null and is logged and skipped
            // rather than failing the run.
            ACILogicalFabric aciLogicalFabric =  (ACILogicalFabric) session.get(modelKey, BaseCoreEntity.PropertyName._canonical.name()).get();
            if (aciLogicalFabric == null) {
               logger.error("No ACI Logical Fabric with modelKey {} found", modelKey);
               return;
            }
            logger.info("Processing ACI Logical Fabric {} {}", aciLogicalFabric.getObjectGuid(), modelKey);
            ModelGraph graph = new ModelGraph(session, StoreProgramLibrary.schema);
            // Each step follows one named relation, so the processor yields only router interface
            // vertices of this fabric's logical routers.
            Processor<Vertex, Vertex> processor = new PathProcessorBuilder(graph)
                                                        .start(aciLogicalFabric.getModelKey().getKey())
                                                        .rel("routerDevice")
                                                        .rel("logicalRouters")
                                                        .rel("routerInterfaces")
                                                        .build();
            while (processor.hasNext()) {
                Vertex v = (Vertex) processor.next();
                RouterInterface ri = (RouterInterface) ((ModelVertex)v).getRawElement();
                // An interface is used only if it exists, CiscoUtils accepts its name as a VLAN
                // interface and it carries a Vlan; all others are skipped.
                if (ri == null || (!CiscoUtils.isVlanInterface(ri.getName())) || (ri.getVlan() == null)) {
                    if (ri != null) {
                        logger.info("Skipping router interface {} {} {}", ri.getObjectGuid(), ri.getModelKey(), ri.getName());
                    }
                    continue;
                }
                logger.info("Processing router Interface {} {} {}", ri.getObjectGuid(), ri.getModelKey(), ri.getName());
                // Checking the map first means the store is consulted once per VLAN: two
                // interfaces on VLAN 100 give one getOrCreate call, and the second interface
                // reuses that network object.
                Layer2Network l2 = networkMap.get(ri.getVlan());
                if (l2 == null) {
                    l2 = Layer2Utils.getOrCreateVlanBasedL2(currentCustomerId, ri.getVlan(), session);
                    logger.info("Get or create L2 {}", ri.getVlan().getStart());
                } 
                // The discovery sources form a set, so adding PHYSICAL for every interface on the
                // same VLAN leaves a single entry; the set is written back so the network holds
                // the change.
                Set<NetworkEntityDiscoverySource> discoverySrc = l2.getL2NetworkDiscoverySource();
                discoverySrc.add(NetworkEntityDiscoverySource.PHYSICAL);
                l2.setL2NetworkDiscoverySource(discoverySrc);
                // This runs for every matching interface, so a network shared by several
                // interfaces has its user defined subnets applied each time.
                Layer2Utils.setUserDefinedSubnetsIntoLayer2(currentCustomerId,session, l2);   
                networkMap.put(ri.getVlan(), l2);
            }
            storeL2Networks(session, currentCustomerId);
        } catch(Exception e) {
            String msg = String.format("Error in storage Error : [%s] ", e.getMessage());
            logger.error(msg, e);
            // RuntimeExceptions pass through unchanged; checked exceptions are wrapped with the
            // logged message, so callers only ever see unchecked exceptions.
            Throwables.propagateIfInstanceOf(e, RuntimeException.class);
            throw new RuntimeException(msg, e);
        }
    }

    /**
     * Stores every network in networkMap, including networks collected for earlier fabrics, under
     * the canonical property.
     */
    protected void storeL2Networks(ISession session, int currentCustomerId) throws Exception {
        for (Layer2Network l2 : networkMap.values()) {
            logger.info("Store VLAN based L2 network {}", l2.getObjectGuid());
            session.store(currentCustomerId, BaseCoreEntity.PropertyName._canonical.name(), l2, null);
        }
    }

    /**
     * Starts one read per route reference at once and joins them with allAsList, which fails as a
     * whole if any single read fails.
     */
    private ListenableFuture<List<IEntity>> getAllRoutes(LogicalRouter router, IReadSession session) throws Exception {
        List<ListenableFuture<IEntity>> routesf = new ArrayList<>();
        for (Reference route : router.getRoutes()) {
        	routesf.add(session.get(route.getModelKey(), BaseCoreEntity.PropertyName._canonical.name()));
        }
        return Futures.allAsList(routesf);
    }

    public static void main(String[] args) throws Exception {
        ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
        DataModel dataModel = DataModelFactory.createFromResources();
        CiscoACIL2CreationTool tool = new CiscoACIL2CreationTool(configStore, dataModel);
        tool.execute(args);
        // Exits explicitly so the JVM ends even if threads started by the store are still running.
        System.exit(0);
    }
}
