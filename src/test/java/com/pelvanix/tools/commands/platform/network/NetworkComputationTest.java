/*
 * Stores layer-2 networks, NICs and endpoint IP entities, runs the VPC gateway router computation
 * and the NIC endpoint-IP computation, and reads the results back by guid. All tests share one
 * store, so the keys are kept distinct from test to test.
 */
package com.pelvanix.tools.commands.platform.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.EndpointIPEntity;
import com.pelvanix.model.core.IEntity;
import com.pelvanix.model.core.IpAddress;
import com.pelvanix.model.core.Layer2Network;
import com.pelvanix.model.core.NumberedNetworkInterface;
import com.pelvanix.model.core.Reference;
import com.pelvanix.model.core.routing.LogicalRouter;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.storage.session.SessionFactory;
import com.pelvanix.storage.utils.ConfigStoreUtils;
import com.pelvanix.tools.commands.StoreTestBase;

import org.junit.Test;

public class NetworkComputationTest extends StoreTestBase {

    /**
     * Stores under _canonical at timestamp 10 and waits for the write.
     */
    static void put(IEntity e) throws Exception {
        ConfigStoreUtils.store(e.getModelKey(), store(), e, "_canonical", 10, true).get();
    }

    static <T> T read(ModelKey mk) throws Exception {
        return SessionFactory.getInstance().getReadSession(store(), Long.MAX_VALUE).<T>get(mk, "_canonical").get();
    }

    /**
     * Builds a layer-2 network whose layer-3 domain reference points at the given key.
     */
    static Layer2Network l2(String mk, String l3) {
        Layer2Network l2 = new Layer2Network();
        l2.setModelKey(new ModelKey(mk));
        l2.setLayer3Domain(new Reference(new ModelKey(l3)));
        return l2;
    }

    @Test
    public void gatewayRouterTakesTheVpcSubnets() throws Exception {
        put(new BaseCoreEntity(new ModelKey("1000:603:1")));
        put(l2("1000:6:50", "1000:603:1"));
        put(l2("1000:6:51", "1000:603:1"));
        put(l2("1000:6:52", "1000:603:9"));
        new ComputeVPCGatewayRouter(state()).doWork(new String[] {"-cid", "1000"});
        assertTrue(output().contains("Updating Gateway Router for VPC: 1000:603:1"));
        // The router's object id comes from the guid AWS_GATEWAY_ROUTER plus the VPC key, and it
        // is read under object type 45.
        long oid = store().getObjectId(1000, "AWS_GATEWAY_ROUTER:1000:603:1").get();
        LogicalRouter router = read(new ModelKey(1000, 45, oid));
        assertEquals(2, router.getRouterInterfaces().size());
        // 1000:603:2 is not stored, so the tool prints the IllegalArgumentException in its error
        // line instead of throwing, and the test continues.
        new ComputeVPCGatewayRouter(state()).doWork(new String[] {"-cid", "1000", "-mk", "1000:603:2"});
        assertTrue(output().contains("Error while updating gateway router, java.lang.IllegalArgumentException: VPC not found"));
    }

    @Test
    public void aMissingVpcDoesNotStopTheOtherVpcs() throws Exception {
        put(new BaseCoreEntity(new ModelKey("1000:603:5")));
        put(l2("1000:6:60", "1000:603:5"));
        // The missing 1000:603:3 comes first in the list, yet 1000:603:5 is still processed and
        // its router gets its single network as one interface.
        new ComputeVPCGatewayRouter(state()).doWork(new String[] {"-cid", "1000", "-mk", "1000:603:3,1000:603:5"});
        long oid = store().getObjectId(1000, "AWS_GATEWAY_ROUTER:1000:603:5").get();
        LogicalRouter router = read(new ModelKey(1000, 45, oid));
        assertEquals(1, router.getRouterInterfaces().size());
    }

    @Test
    public void nicLeavesStaleEndpointIpWhichIsDeleted() throws Exception {
        // Network 1000:12:10 sits under layer-3 domain 1000:44:1, and NIC 1000:18:100 on it
        // carries the address 10.0.0.5.
        put(l2("1000:12:10", "1000:44:1"));
        NumberedNetworkInterface nic = new NumberedNetworkInterface();
        nic.setModelKey(new ModelKey("1000:18:100"));
        nic.setLayer2Network(new Reference(new ModelKey("1000:12:10")));
        IpAddress ip = new IpAddress();
        ip.setIpAddress("10.0.0.5");
        nic.getIpAddresses().add(ip);
        put(nic);
        EndpointIPEntity stale = new EndpointIPEntity();
        stale.setModelKey(new ModelKey("1000:541:900"));
        stale.getNumberedNetworkInterfaces().add(new Reference(nic.getModelKey()));
        put(stale);
        new NicEipComputation(state()).doWork(new String[] {"-cid", "1000", "-mk", "1000:18:100"});
        assertNull(read(stale.getModelKey()));
        long oid = store().getObjectId(1000, "IP:1:10.0.0.5").get();
        EndpointIPEntity eip = read(new ModelKey(1000, 541, oid));
        assertEquals("10.0.0.5", eip.getName());
    }
}
