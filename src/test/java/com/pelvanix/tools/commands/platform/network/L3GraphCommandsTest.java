/*
 * Builds a Layer3NetworkRuntime graph and stores IPSec tunnel and session entities once per class,
 * then runs the NSX admin-domain, VPN admin-domain and VPN debug tools against them. The
 * admin-domain tests read back the FlowContext each tool stored, found by guid. The debug test
 * checks the printed tunnel details, dangling references and the session's path through the graph.
 */
package com.pelvanix.tools.commands.platform.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelvanix.model.core.FlowContext;
import com.pelvanix.model.core.IEntity;
import com.pelvanix.model.core.Layer3NetworkRuntime;
import com.pelvanix.model.core.Reference;
import com.pelvanix.model.core.layer3.L3RouterNode;
import com.pelvanix.model.core.layer3.L3VPNTunnelNode;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.core.vpn.PolicyBasedIPSecVPNSession;
import com.pelvanix.model.core.vpn.IPSecVPNTunnel;
import com.pelvanix.model.graph.Graph;
import com.pelvanix.model.graph.Node;
import com.pelvanix.storage.session.SessionFactory;
import com.pelvanix.storage.utils.ConfigStoreUtils;
import com.pelvanix.tools.commands.StoreTestBase;

import java.util.LinkedHashSet;

import org.junit.BeforeClass;
import org.junit.Test;

/** An L3 graph: routers 45:1-45:2 joined, and 45:2 to 45:3 only through VPN tunnel 940:1 (sessions 52:11, 52:12). */
public class L3GraphCommandsTest extends StoreTestBase {

    /**
     * Stores the entity under the given property at timestamp 10: the runtime goes under _runtime
     * and the model entities under _canonical.
     */
    private static void put(IEntity e, String property) throws Exception {
        ConfigStoreUtils.store(e.getModelKey(), store(), e, property, 10, true).get();
    }

    /**
     * Puts the node and appends the edge targets to its edge set. computeIfAbsent keeps any edges
     * already added for the id, and LinkedHashSet keeps insertion order and drops duplicates,
     * which fixes the order printed as "VPN Nodes : 1000:45:2,1000:940:1".
     */
    private static void node(Graph g, String id, Object data, String... to) {
        g.getNodes().put(id, new Node(id, data));
        g.getEdges().computeIfAbsent(id, k -> new LinkedHashSet<>()).addAll(java.util.Arrays.asList(to));
    }

    /**
     * A router node carries only its layer-3 domain key as a string.
     */
    private static L3RouterNode router(String domain) {
        L3RouterNode r = new L3RouterNode();
        r.setLayer3Domain(domain);
        return r;
    }

    @BeforeClass
    public static void seedGraph() throws Exception {
        Graph g = new Graph();
        L3VPNTunnelNode tunnel = new L3VPNTunnelNode();
        // The tunnel node lists only session 1000:52:11, so 1000:52:12 exists as an entity but has
        // no vertex in the graph.
        tunnel.getSessions().add("1000:52:11");
        node(g, "1000:45:1", router("1000:44:1"), "1000:45:2");
        node(g, "1000:45:2", router("1000:44:2"), "1000:940:1");
        node(g, "1000:45:3", router("1000:44:3"));
        node(g, "1000:940:1", tunnel, "1000:45:3");
        node(g, "1000:52:11", null, "1000:45:2", "1000:940:1");
        Layer3NetworkRuntime runtime = new Layer3NetworkRuntime();
        runtime.setModelKey(new ModelKey("1000:43:1"));
        runtime.setGraph(g);
        put(runtime, "_runtime");
        IPSecVPNTunnel t = new IPSecVPNTunnel();
        t.setModelKey(new ModelKey("1000:940:1"));
        t.setName("tunnel-a");
        // Both sessions point at service 1000:76:1 and endpoints 1000:29:1 and 1000:29:2, none of
        // which are stored, so the debug tool reports 1000:76:1 as null.
        for (String s : new String[] {"1000:52:11", "1000:52:12"}) {
            PolicyBasedIPSecVPNSession session = new PolicyBasedIPSecVPNSession();
            session.setModelKey(new ModelKey(s));
            session.setName("session-" + s);
            session.setIpsecVPNService(new Reference(new ModelKey("1000:76:1")));
            session.setLocalEndpoint(new Reference(new ModelKey("1000:29:1")));
            session.setPeerEndpoint(new Reference(new ModelKey("1000:29:2")));
            t.getEndpointConfigs().add(new Reference(session.getModelKey()));
            put(session, "_canonical");
        }
        put(t, "_canonical");
    }

    /**
     * Resolves the guid to an object id under customer 1000 and reads the latest _canonical
     * FlowContext of the given object type.
     */
    private static FlowContext domain(int type, String guid) throws Exception {
        ModelKey mk = new ModelKey(1000, type, store().getObjectId(1000, guid).get());
        return SessionFactory.getInstance().getReadSession(store(), Long.MAX_VALUE).<FlowContext>get(mk, "_canonical").get();
    }

    @Test
    public void nsxAdminDomainsGroupRoutersNotJoinedByTunnels() throws Exception {
        new NsxAdminDomainComputation(state()).doWork(new String[] {"-cid", "1000"});
        // The domain keyed by router 1000:45:1 holds two children (routers 45:1 and 45:2), while
        // 1000:45:3, reachable only through the tunnel, ends up in its own domain with one child.
        assertEquals(2, domain(49, "NSX_ADMIN_DOMAIN:1000:45:1").getChildDomains().size());
        assertEquals(1, domain(49, "NSX_ADMIN_DOMAIN:1000:45:3").getChildDomains().size());
        // Casts the store to BaseConfigStore and expects no nsxt.duplicate.ip.support entry under
        // FEATURES in the policy values for 0.
        assertNull(((com.pelvanix.storage.config.BaseConfigStore) store()).getPolicyValues(0).get("FEATURES")
                .get("nsxt.duplicate.ip.support"));
    }

    @Test
    public void vpnAdminDomainJoinsDomainsAcrossTheTunnel() throws Exception {
        new VpnAdminComputation(state()).doWork(new String[] {"-cid", "1000"});
        // The VPN admin domain, keyed by the tunnel's guid, joins all three domains on both sides
        // of the tunnel.
        assertEquals(3, domain(33, "VPN_ADMIN_DOMAIN:1000:940:1").getChildDomains().size());
    }

    @Test
    public void vpnDebugPrintsTunnelsAndSessionPath() throws Exception {
        // With -t the output must include tunnel and session names, including session 1000:52:12,
        // which has no vertex; with -p 1000:52:11 it must show the tunnel met on that session's
        // path and the nodes the path visits.
        new VPNDebugTool(state()).doWork(new String[] {"-cid", "1000", "-t", "-p", "1000:52:11"});
        String out = output();
        assertTrue(out, out.contains("Tunnel Name: tunnel-a") && out.contains("Session Name: session-1000:52:12"));
        assertTrue(out, out.contains("Object with mk=1000:76:1 is null"));
        assertTrue(out, out.contains("Encountered VPN tunnel 1000:940:1 for vpnSession 1000:52:11"));
        assertTrue(out, out.contains("VPN Nodes : 1000:45:2,1000:940:1"));
        // Session 1000:52:99 has no vertex, and without -t no tunnel names are printed.
        new VPNDebugTool(state()).doWork(new String[] {"-cid", "1000", "-p", "1000:52:99"});
        out = output();
        assertTrue(out, out.contains("VPN Session 1000:52:99 Vertex not in L3 Graph."));
        assertFalse(out.contains("Tunnel Name"));
    }
}
