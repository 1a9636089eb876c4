/*
 * For each customer in the config store, fetches routers, layer-2 networks, cloud gateways, cloud
 * subnets and peering connections as parallel futures, builds a layer-3 graph with
 * Layer3GraphBuilder, and logs its size; main times the whole pass. run reads two feature flags
 * from the policy manager before the customer loop. These flags are instance state that later
 * steps read: getAllAzureSubnets chooses its queried types from enableCloudNetworking, and the
 * builder receives both flags. Each customer gets its own session pinned to the current clock
 * time, and all lookups for that customer share it.
 */
package com.pelvanix.tools;

import com.google.common.base.Function;
import com.google.common.base.Optional;
import com.google.common.base.Stopwatch;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.pelvanix.common.Clock;
import com.pelvanix.common.PelvanixExecutors;
import com.pelvanix.common.utils.IPolicyManager;
import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.ICloudGateway;
import com.pelvanix.model.core.ICloudPeeringConnection;
import com.pelvanix.model.core.IEntity;
import com.pelvanix.model.core.ILayer2Network;
import com.pelvanix.model.core.Layer3NetworkRuntime;
import com.pelvanix.model.core.Reference;
import com.pelvanix.model.core.layer3.Layer3Network;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.datamodel.DataModel;
import com.pelvanix.model.datamodel.DataModelFactory;
import com.pelvanix.model.graph.Graph;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.model.protobufs.SelfDescribingMessageDO;
import com.pelvanix.programlibrary.StoreProgramLibrary;
import com.pelvanix.programs.common.InventoryLookupService;
import com.pelvanix.programs.layer3.L3VPNService;
import com.pelvanix.programs.layer3.Layer3GraphBuilder;
import com.pelvanix.programs.layer3.cloud.CloudLayer3RouterGraphHelperFactory;
import com.pelvanix.programs.layer3.cloud.IPSecL3VpnConnectivityResolver;
import com.pelvanix.programs.layer3.cloud.IPSecSessionBasedL3VpnConnectivityResolver;
import com.pelvanix.programs.layer3.cloud.Layer3GraphHelperFactory;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.config.PolicyManager;
import com.pelvanix.storage.session.ISession;
import com.pelvanix.storage.session.SessionFactory;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nullable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RunL3GraphComputationTool {

    /**
     * Ten-thread pool handed to every InventoryLookupService built in run, so all customers'
     * asynchronous lookups compete for these threads.
     */
    ExecutorService executor = PelvanixExecutors.instance().newFixedSizeExecutor(10, "runl3-graph-computation-tool-exec");
    
    /**
     * main opens both the cached and the uncached store with this type.
     */
    public final static ConfigStoreFactory.StoreType STORE_TYPE = ConfigStoreFactory.StoreType.PSQL;
    private final ConfigStore configStore;
    private final DataModel dataModel;
    private final Logger logger = LoggerFactory.getLogger(getClass());
    private final IPolicyManager policyManager;
    /**
     * Both flags start false and are overwritten by the load methods at the start of run.
     */
    private boolean enableL3VPNNetwork = false;
    private boolean enableCloudNetworking = false;
    
    RunL3GraphComputationTool(final ConfigStore configStore, final DataModel dataModel, final IPolicyManager policyManager) {
        this.configStore = configStore;
        this.dataModel = dataModel;
        this.policyManager = policyManager;
    }

    /**
     * Accepts one optional argument parsed with Boolean.valueOf, so only "true" in any letter case
     * selects the cached store; with zero or several arguments it stays false. The stopwatch
     * starts after store and data model setup, so the printed time covers only building the tool
     * and run.
     */
    public static void main(String[] args) throws Exception {
    	Boolean cached = false;
    	if (args.length == 1) {
    		cached = Boolean.valueOf(args[0]);
    	}
    	System.out.println("cached: " + cached);
        ConfigStore configStore = cached ? ConfigStoreFactory.getInstance().getOrCreateStore(STORE_TYPE) :
            ConfigStoreFactory.getInstance().getOrCreateUncachedStore(STORE_TYPE);
        
        IPolicyManager policyManager = PolicyManager.loadFromSystemProperties(configStore);
        
        DataModelFactory.createFromResources();
        DataModel dataModel = DataModelFactory.createFromResources();
        Stopwatch sw = Stopwatch.createStarted();
        RunL3GraphComputationTool tool = new RunL3GraphComputationTool(configStore, dataModel, policyManager);
        tool.run();
        System.out.println("time taken == " + sw.elapsed(TimeUnit.MILLISECONDS) + " ms");
    }

    private Optional<ImmutableList<SelfDescribingMessageDO>> run() throws Exception {
        loadL3VPNNetworkFlag();
        loadCloudNetworkingFlag();
        // Blocks until the customer list is loaded; customers are processed one after another.
        for (Integer customerId: configStore.getCustomerStore().listCustomers().get()) {
            // get all routers and layer2
            long time = Clock.instance().getCurrentTimeMillis();
            // The session is pinned to this timestamp, so all of this customer's reads see one
            // consistent version of the data.
            final ISession session = SessionFactory.getInstance().getVersionMaxTimeSession(configStore, dataModel,
                    time);
            final InventoryLookupService lookupService = new InventoryLookupService(session,
                    StoreProgramLibrary.schema, executor);
            // Only the _canonical property of each router key is requested.
            final ListenableFuture<Iterable<ModelKey>> routersFuture = session.getAllModelKeys(customerId,
                    ObjectType.LOGICAL_ROUTER, BaseCoreEntity.PropertyName._canonical.name());
            final ListenableFuture<Iterable<ILayer2Network>> l2sFuture = lookupService.getAllLayer2Networks(customerId);

            final ListenableFuture<Iterable<ICloudGateway>> cloudGatewaysFuture =
                    lookupService.getAllCloudGateways(customerId);

            ListenableFuture<Iterable<ICloudPeeringConnection>> cloudPeeringConnectionsFuture = null;
            ListenableFuture<Iterable<ILayer2Network>> awsSubnetsFuture = null;
            // Must run after loadCloudNetworkingFlag: with the flag false, getAllAzureSubnets
            // queries an empty type list.
            ListenableFuture<Iterable<ILayer2Network>> azureSubnetsFuture = getAllAzureSubnets(customerId, 
                                                                lookupService);
            awsSubnetsFuture = getAllAWSSubnets(customerId, lookupService);
            cloudPeeringConnectionsFuture = getAllCloudPeeringConnections(customerId, lookupService);
            // successfulAsList waits for all six futures without failing when one fails. A failure
            // only surfaces later, as an ExecutionException from that future's own get().
            Futures.successfulAsList(routersFuture, l2sFuture,
                                    cloudGatewaysFuture, awsSubnetsFuture,
                                    cloudPeeringConnectionsFuture, azureSubnetsFuture).get();

            // create layer3 network 
            Layer3Network layer3Network = new Layer3Network();
            // Every customer gets the same fixed GUID and name, and the asset identifier copies
            // the name.
            layer3Network.setObjectGuid("default-layer3-ip-domain");
            layer3Network.setName("default-layer3-ip-domain");
            layer3Network.setAssetIdentifier(layer3Network.getName());
            // The identity transform yields the same iterable that routersFuture holds.
            Iterable<ModelKey> routers = Futures.transform(routersFuture,
                    new Function<Iterable<ModelKey>, Iterable<ModelKey>>() {
                        @Override
                        public @Nullable Iterable<ModelKey> apply(@Nullable final Iterable<ModelKey> input) {
                            return input;
                        }
                    }).get();
            final Iterable<ILayer2Network> l2s = l2sFuture.get();
            for (ILayer2Network layer2Network: l2s) {
                // Skipped networks are not added to layer3Network, but the unfiltered l2s are
                // still passed to the builder below. As a result, only the logged Layer2Networks
                // count excludes them.
                if (layer2Network.getModelKey().getObjectType() == 613) {
                    /* Skip Logical L2 */
                    continue;
                }
                layer3Network.addLayer2Network(Reference.createCanonicalRef(layer2Network));
            }
            L3VPNService l3VPNService = new L3VPNService(session, dataModel);
            Set<IPSecL3VpnConnectivityResolver.SessionVRFRelation> vrfRelations = new HashSet<>();
            // When enabled, three blocking fetches (IPsec services, sessions, tunnels) feed the
            // resolver, and its VRF relations go to the builder. Otherwise the builder receives an
            // empty set.
            if (enableL3VPNNetwork) {
                IPSecSessionBasedL3VpnConnectivityResolver l3VpnConnectivityResolver =
                    new IPSecSessionBasedL3VpnConnectivityResolver(l3VPNService.getIpsecVPNServices(customerId).get(),
                            l3VPNService.getIpsecVPNSessions(customerId).get(),
                            l3VPNService.getIpsecVPNTunnels(customerId).get());
                vrfRelations.addAll(l3VpnConnectivityResolver.build());
            }

            final Layer3GraphBuilder l3GraphBuilder = new Layer3GraphBuilder(session,
                    customerId,
                    CloudLayer3RouterGraphHelperFactory.INSTANCE,
                    Layer3GraphHelperFactory.INSTANCE);
            logger.info("Computing Layer3Network Graph [{}] for customerId {}", layer3Network.getName(), customerId);

            // These get() calls throw here if the matching future failed during the earlier wait.
            final Iterable<ICloudGateway> cloudGateways = cloudGatewaysFuture.get();
            final Iterable<ILayer2Network> awsSubnets = awsSubnetsFuture.get();
            final Iterable<ILayer2Network> azureSubnets = azureSubnetsFuture.get();
            final Iterable<ICloudPeeringConnection> cloudPeeringConnections = cloudPeeringConnectionsFuture.get();
    
            // The empty list and the false argument are fixed inputs, while the two flags come
            // from the policy manager.
            final Graph l3Graph = l3GraphBuilder.build(routers, l2s,
                    cloudGateways, awsSubnets, cloudPeeringConnections,
                    Collections.emptyList(), azureSubnets, vrfRelations,
                    enableL3VPNNetwork, false, enableCloudNetworking,
                    layer3Network.getRouters());
            // The runtime takes the layer-3 network's GUID and holds the computed graph.
            Layer3NetworkRuntime runtime = new Layer3NetworkRuntime();
            runtime.setObjectGuid(layer3Network.getObjectGuid());
            runtime.setGraph(l3Graph);
            // Router and layer-2 counts come from layer3Network, not from the fetched iterables.
            logger.info("Computed Layer3Network Graph [{}] Routers [{}] Layer2Networks [{}] for customerId {}",
                        layer3Network.getName(), layer3Network.getRouters().size(),
                        layer3Network.getLayer2Networks().size(),
                        customerId);
		}
        // Returns absent after every customer has been processed.
        return Optional.absent();
    }
    
    private void loadL3VPNNetworkFlag() {
        // Reads the system-level ENABLE_L3VPN_NETWORK property from the FEATURES namespace,
        // passing 0 and false as the other arguments.
        enableL3VPNNetwork = policyManager.getSystemValue(0, IPolicyManager.NAMESPACE.FEATURES.value,
                IPolicyManager.PROPERTY.ENABLE_L3VPN_NETWORK.value, false);
        logger.info("L3 VPN enabled flag : {}", enableL3VPNNetwork);
    }

    private void loadCloudNetworkingFlag() {
        // Same lookup pattern as loadL3VPNNetworkFlag, for ENABLE_CLOUD_NETWORKING.
        enableCloudNetworking = policyManager.getSystemValue(0, IPolicyManager.NAMESPACE.FEATURES.value,
                IPolicyManager.PROPERTY.ENABLE_CLOUD_NETWORKING.value, false);
        logger.info("Enable Cloud Networking: {}", enableCloudNetworking);
    }

    /**
     * getAll returns one iterable per requested type; these are concatenated and each entity is
     * cast lazily. An entity that is not an ILayer2Network therefore throws ClassCastException
     * only when the builder iterates it, not here.
     */
    private ListenableFuture<Iterable<ILayer2Network>> getAllAWSSubnets(final int customerId, final InventoryLookupService lookupService) {
        return Futures.transform(lookupService.getAll(customerId, ObjectType.AWS_SUBNET), new Function<List<Iterable<IEntity>>, Iterable<ILayer2Network>>() {
            @Override
            public Iterable<ILayer2Network> apply(@Nullable final List<Iterable<IEntity>> input) {
                return Iterables.transform(Iterables.concat(input), new Function<IEntity, ILayer2Network>() {
                    @Override
                    public ILayer2Network apply(@Nullable final IEntity input) {
                        return (ILayer2Network)input;
                    }
                });
            }
        });
    }

    /**
     * With cloud networking enabled, collects every object type whose meta types include
     * CLOUD_SUBNET from a freshly loaded DataModel. If loading fails, a warning is logged and the
     * query uses whatever types were gathered, possibly none.
     */
    private ListenableFuture<Iterable<ILayer2Network>> getAllAzureSubnets(final int customerId, final InventoryLookupService lookupService) {
        List<ObjectType> otList  = Lists.newArrayList();
        if (enableCloudNetworking) {
            try {
                final DataModel model = DataModelFactory.createFromResources();
                model.getAllObjectTypes()
                     .forEach(t -> { 
                         if (model.getMetaTypesFor(t).contains(ObjectType.CLOUD_SUBNET)) {
                            otList.add(t);
                         }
                     });
            } 
            catch(Exception ex) {
                logger.warn("Unable to fetch cloud subnet OTs {}", ex.getMessage());
            }
        } 
        ObjectType[] ots = otList.toArray(new ObjectType[0]); 
        return Futures.transform(lookupService.getAll(customerId, ots), 
                                new Function<List<Iterable<IEntity>>, Iterable<ILayer2Network>>() {
            @Override
            public Iterable<ILayer2Network> apply(@Nullable final List<Iterable<IEntity>> input) {
                return Iterables.transform(Iterables.concat(input), new Function<IEntity, ILayer2Network>() {
                    @Override
                    public ILayer2Network apply(@Nullable final IEntity input) {
                        return (ILayer2Network)input;
                    }
                });
            }
        });
    }
    /**
     * Same concatenate-and-cast pattern as the subnet methods, for AWS_VPC_PEERING_CONNECTION
     * entities cast to ICloudPeeringConnection.
     */
    private ListenableFuture<Iterable<ICloudPeeringConnection>> getAllCloudPeeringConnections(
            final int customerId, final InventoryLookupService lookupService) {
        return Futures.transform(lookupService.getAll(customerId, ObjectType.AWS_VPC_PEERING_CONNECTION),
                new Function<List<Iterable<IEntity>>, Iterable<ICloudPeeringConnection>>() {
            @Override
            public Iterable<ICloudPeeringConnection> apply(@Nullable final List<Iterable<IEntity>> input) {
                return Iterables.transform(Iterables.concat(input), new Function<IEntity, ICloudPeeringConnection>() {
                    @Override
                    public ICloudPeeringConnection apply(@Nullable final IEntity input) {
                        return (ICloudPeeringConnection)input;
                    }
                });
            }
        });
    }
}
