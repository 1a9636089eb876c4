// Stand-in for the platform's com.pelvanix.programs.layer3.Layer3GraphBuilder: builds a customer's L3 graph of routers, L2 networks, gateways and VPN tunnels.
package com.pelvanix.programs.layer3;

import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.ICloudGateway;
import com.pelvanix.model.core.ICloudPeeringConnection;
import com.pelvanix.model.core.ILayer2Network;
import com.pelvanix.model.core.Layer2Network;
import com.pelvanix.model.core.Reference;
import com.pelvanix.model.core.layer3.L3VPNTunnelNode;
import com.pelvanix.model.core.routing.LogicalRouter;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.graph.Graph;
import com.pelvanix.model.graph.GraphBuilder;
import com.pelvanix.programlibrary.graphbuilders.DefaultGraphBuilder;
import com.pelvanix.programlibrary.graphbuilders.TopologyBuilder;
import com.pelvanix.programs.layer3.cloud.CloudLayer3RouterGraphHelperFactory;
import com.pelvanix.programs.layer3.cloud.IPSecL3VpnConnectivityResolver.SessionVRFRelation;
import com.pelvanix.programs.layer3.cloud.Layer3GraphHelperFactory;
import com.pelvanix.storage.session.ISession;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class Layer3GraphBuilder {
    private final ISession session;
    private final int customerId;
    private final CloudLayer3RouterGraphHelperFactory cloudHelper;
    private final Layer3GraphHelperFactory helper;

    public Layer3GraphBuilder(ISession session, int customerId, CloudLayer3RouterGraphHelperFactory cloudHelper,
            Layer3GraphHelperFactory helper) {
        this.session = session;
        this.customerId = customerId;
        this.cloudHelper = cloudHelper;
        this.helper = helper;
    }

    /**
     * Router nodes (the model keys and references given) linked with each L2 network (subnets included) that holds
     * one of their interfaces; cloud gateways and peering connections as nodes when cloud networking is on; each
     * session's VRF linked with its tunnel's node when L3 VPN is on.
     */
    public Graph build(Iterable<ModelKey> routers, Iterable<ILayer2Network> l2s, Iterable<ICloudGateway> cloudGateways,
            Iterable<ILayer2Network> awsSubnets, Iterable<ICloudPeeringConnection> peeringConnections,
            List<ModelKey> otherRouters, Iterable<ILayer2Network> azureSubnets, Set<SessionVRFRelation> vrfRelations,
            boolean enableL3VPNNetwork, boolean enableSdWan, boolean enableCloudNetworking, Set<Reference> routerRefs)
            throws Exception {
        GraphBuilder graphBuilder = DefaultGraphBuilder.newBuilder();
        TopologyBuilder topology = new TopologyBuilder(graphBuilder);
        Set<ModelKey> routerKeys = new LinkedHashSet<>();
        routers.forEach(routerKeys::add);
        routerKeys.addAll(otherRouters);
        routerKeys.addAll(Reference.toModelKeys(routerRefs));
        Set<Reference> interfacesOfRouters = new LinkedHashSet<>();
        java.util.Map<Reference, ModelKey> routerOfInterface = new java.util.HashMap<>();
        for (ModelKey mk : routerKeys) {
            Object router = session.get(mk, BaseCoreEntity.PropertyName._canonical.name()).get();
            if (router instanceof LogicalRouter && mk.getCustomerId() == customerId) {
                graphBuilder.addNode(mk.getKey(), helper.nodeData((LogicalRouter) router));
                ((LogicalRouter) router).getRouterInterfaces().forEach(ri -> routerOfInterface.put(ri, mk));
            }
        }
        List<Iterable<ILayer2Network>> networks = new java.util.ArrayList<>(java.util.Arrays.asList(l2s));
        if (enableCloudNetworking) {
            networks.add(awsSubnets);
            networks.add(azureSubnets);
            cloudGateways.forEach(g -> graphBuilder.addNode(g.getModelKey().getKey(), cloudHelper.nodeData(g)));
            peeringConnections.forEach(p -> graphBuilder.addNode(p.getModelKey().getKey()));
        }
        for (Iterable<ILayer2Network> list : networks) {
            for (ILayer2Network l2 : list) {
                graphBuilder.addNode(l2.getModelKey().getKey());
                if (l2 instanceof Layer2Network) {
                    for (Reference nic : ((Layer2Network) l2).getNumberedNetworkInterfaces()) {
                        if (routerOfInterface.containsKey(nic)) {
                            topology.link(routerOfInterface.get(nic).getKey(), l2.getModelKey().getKey());
                        }
                    }
                }
            }
        }
        if (enableL3VPNNetwork) {
            for (SessionVRFRelation relation : vrfRelations) {
                String tunnel = relation.getTunnel().getKey();
                Object data = graphBuilder.build().getNodes().containsKey(tunnel)
                        ? graphBuilder.build().getNodes().get(tunnel).getData() : null;
                L3VPNTunnelNode node = data instanceof L3VPNTunnelNode ? (L3VPNTunnelNode) data : new L3VPNTunnelNode();
                node.getSessions().add(relation.getSession().getKey());
                graphBuilder.addNode(tunnel, node);
                topology.link(relation.getVrf().getKey(), tunnel);
            }
        }
        return graphBuilder.build();
    }
}
