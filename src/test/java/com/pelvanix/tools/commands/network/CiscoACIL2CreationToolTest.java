/*
 * Checks that CiscoACIL2CreationTool, run for customer 1000, turns the VLAN interfaces of an ACI
 * fabric's router into layer-2 networks. The fabric references router device 1000:73:5, and its
 * logical router 1000:45:6 references four interfaces. All of them are written to the store before
 * the tool runs through exec. The result is then read back from store.json, the file the store was
 * pointed at.
 */
package com.pelvanix.tools.commands.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelvanix.model.cisco.core.aci.ACILogicalFabric;
import com.pelvanix.model.core.IEntity;
import com.pelvanix.model.core.Reference;
import com.pelvanix.model.core.RouterInterface;
import com.pelvanix.model.core.Vlan;
import com.pelvanix.model.core.routing.LogicalRouter;
import com.pelvanix.model.core.routing.RouterDevice;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.utils.ConfigStoreUtils;
import com.pelvanix.tools.ToolTestBase;

import org.junit.Test;

public class CiscoACIL2CreationToolTest extends ToolTestBase {

    /**
     * Shared by put, so the test must assign it before the first put call.
     */
    private static ConfigStore store;

    private static void put(IEntity e) throws Exception {
        // Writes the entity as its _canonical property at timestamp 10 and waits for the write, so
        // the tool sees every seeded entity.
        ConfigStoreUtils.store(e.getModelKey(), store, e, "_canonical", 10, true).get();
    }

    /**
     * Start and end are both vlanId, so each interface carries a single VLAN.
     */
    private static RouterInterface ri(String mk, String name, int vlanId) {
        RouterInterface ri = new RouterInterface();
        ri.setModelKey(new ModelKey(mk));
        ri.setName(name);
        Vlan vlan = new Vlan();
        vlan.setStart(vlanId);
        vlan.setEnd(vlanId);
        ri.setVlan(vlan);
        return ri;
    }

    @Test
    public void vlanInterfacesGiveOneNetworkPerVlan() throws Exception {
        System.setProperty("configstore.file", file("store.json", "{}"));
        store = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
        ACILogicalFabric fabric = new ACILogicalFabric();
        fabric.setModelKey(new ModelKey("1000:2:1"));
        fabric.setRouterDevice(new Reference(new ModelKey("1000:73:5")));
        RouterDevice device = new RouterDevice();
        device.setModelKey(new ModelKey("1000:73:5"));
        device.getLogicalRouters().add(new Reference(new ModelKey("1000:45:6")));
        LogicalRouter router = new LogicalRouter();
        router.setModelKey(new ModelKey("1000:45:6"));
        // Two interfaces share VLAN 100 with names that differ only in case; eth1/1 carries VLAN
        // 300 but has no VLAN-style name.
        for (IEntity e : new IEntity[] {ri("1000:16:10", "Vlan100", 100), ri("1000:16:11", "vlan100", 100),
                ri("1000:16:12", "Vlan200", 200), ri("1000:16:13", "eth1/1", 300)}) {
            router.getRouterInterfaces().add(new Reference(e.getModelKey()));
            put(e);
        }
        put(fabric);
        put(device);
        put(router);
        // Gives VLAN 100 a user-defined subnet, which the network for VLAN 100 is expected to
        // carry as userDefinedSubnets.
        store.getKeyValStore().set(1000, "user_defined_subnets", "{\"100\": [\"10.1.0.0/24\"]}", 10).get();
        Object[] run = exec(path("store.json"), CiscoACIL2CreationTool.class, "1000");
        assertEquals(run[1].toString(), 0, run[0]);
        assertTrue(run[1].toString().contains("Skipping router interface null 1000:16:13 eth1/1"));
        // Removes backslashes and whitespace so that escaped, spaced-out JSON in the file matches
        // the plain substrings below.
        String stored = read("store.json").replaceAll("[\\\\\\s]", "");
        // VLAN-300 must be absent because its interface was skipped.
        assertTrue(stored.contains("VLAN-100") && stored.contains("VLAN-200") && !stored.contains("VLAN-300"));
        assertTrue(stored.contains("\"userDefinedSubnets\":[\"10.1.0.0/24\"]"));
    }
}
