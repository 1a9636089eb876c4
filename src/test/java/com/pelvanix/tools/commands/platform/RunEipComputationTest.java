/*
 * Checks that RunEipComputation for customer 1000 creates an endpoint-IP entity for each address
 * of the NICs on a layer-2 network. Network 1000:12:10 in domain 1000:44:7 references one numbered
 * NIC with two addresses. After main runs, each entity is found through the object id registered
 * for the address's name and read at its newest version.
 */
package com.pelvanix.tools.commands.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelvanix.model.core.EndpointIPEntity;
import com.pelvanix.model.core.IpAddress;
import com.pelvanix.model.core.Layer2Network;
import com.pelvanix.model.core.NumberedNetworkInterface;
import com.pelvanix.model.core.Reference;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.storage.session.SessionFactory;
import com.pelvanix.storage.utils.ConfigStoreUtils;
import com.pelvanix.tools.commands.StoreTestBase;

import org.junit.Test;

public class RunEipComputationTest extends StoreTestBase {

    @Test
    public void endpointIpsAreMadeForTheNetworksNics() throws Exception {
        Layer2Network l2 = new Layer2Network();
        l2.setModelKey(new ModelKey("1000:12:10"));
        l2.setLayer3Domain(new Reference(new ModelKey("1000:44:7")));
        NumberedNetworkInterface nic = new NumberedNetworkInterface();
        nic.setModelKey(new ModelKey("1000:18:100"));
        nic.getIpAddresses().add(new IpAddress("10.0.0.5"));
        nic.getIpAddresses().add(new IpAddress("10.0.0.6"));
        // The network references the NIC only by key, so both must be stored before the
        // computation runs.
        l2.getNumberedNetworkInterfaces().add(new Reference(nic.getModelKey()));
        ConfigStoreUtils.store(l2.getModelKey(), store(), l2, "_canonical", 10, true).get();
        ConfigStoreUtils.store(nic.getModelKey(), store(), nic, "_canonical", 10, true).get();
        RunEipComputation.main(new String[] {"-cid", "1000"});
        assertTrue(output().contains("Running L2 EIP Computation for L2 MK: 1000:12:10"));
        for (String ip : new String[] {"10.0.0.5", "10.0.0.6"}) {
            // The 7 in the name equals the object id of domain 1000:44:7; type 541 is where the
            // endpoint-IP entities are read from.
            ModelKey mk = new ModelKey(1000, 541, store().getObjectId(1000, "IP:7:" + ip).get());
            EndpointIPEntity eip = SessionFactory.getInstance().getReadSession(store(), Long.MAX_VALUE)
                    .<EndpointIPEntity>get(mk, "_canonical").get();
            assertEquals(ip, eip.getName());
        }
    }
}
