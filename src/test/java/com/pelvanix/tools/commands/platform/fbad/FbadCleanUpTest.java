/*
 * Seeds flow-based and manual applications with their tiers, plus a data source that leads through
 * a manager to one inventory, then runs FbadCleanUp's delete_dangling_apps command. The chain runs
 * from data source 1000:969:1 to manager 1000:900:1 to inventory 1000:901:1, which lists only app
 * 1000:1301:1, so flow-based app 2 is the dangling one. The second test points the command at an
 * unseeded data source and expects nothing deleted.
 */
package com.pelvanix.tools.commands.platform.fbad;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelvanix.model.appdiscovery.flowbased.FlowBasedAppInventory;
import com.pelvanix.model.appdiscovery.flowbased.FlowBasedAppManager;
import com.pelvanix.model.core.Reference;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.denormalized.ArkinGroup;
import com.pelvanix.model.denormalized.GroupDef;
import com.pelvanix.model.denormalized.ReferenceDO;
import com.pelvanix.model.vrni.datasource.FlowBasedAppDiscoveryDataSource;
import com.pelvanix.storage.common.ConfigKey;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.utils.ConfigStoreUtils;
import com.pelvanix.tools.commands.StoreTestBase;

import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

public class FbadCleanUpTest extends StoreTestBase {

    /**
     * Writes a property through ConfigStoreUtils and waits for the result; this overload shares
     * its name with the no-argument store() it calls.
     */
    private static void store(String mk, String property, Object value) throws Exception {
        ConfigStoreUtils.store(new ModelKey(mk), store(), value, property, 10, true).get();
    }

    /**
     * Each app 1000:1301:oid gets a _canonical naming its discovery source and a _denorm group
     * whose one subgroup is tier 1000:36:oid, and the tier gets its own _denorm so its deletion
     * can be checked.
     */
    private static void app(int oid, String source) throws Exception {
        String mk = "1000:1301:" + oid;
        store(mk, "_canonical", "{\"discoveryInfo\": {\"source\": {\"type\": \"" + source + "\"}}}");
        store(mk, "_denorm", ArkinGroup.newBuilder().setModelKey(mk).setGroupDef(GroupDef.newBuilder()
                .addSubGroup(ReferenceDO.newBuilder().setModelKey("1000:36:" + oid))).build());
        store("1000:36:" + oid, "_denorm", ArkinGroup.newBuilder().setModelKey("1000:36:" + oid).build());
    }

    @BeforeClass
    public static void seedApps() throws Exception {
        // The search index lists all three apps; app 3 is MANUAL, so only apps 1 and 2 count
        // toward the flow-based total of 2.
        Files.write(storeFile.toPath(), ("{\"searchIndex\": {\"1000\": {\"1000:1301:1\": 10, \"1000:1301:2\": 10,"
                + " \"1000:1301:3\": 10}}}").getBytes());
        app(1, "FLOW_BASED");
        app(2, "FLOW_BASED");
        app(3, "MANUAL");
        FlowBasedAppDiscoveryDataSource ds = new FlowBasedAppDiscoveryDataSource();
        ds.setFlowBasedAppManager(new Reference(new ModelKey("1000:900:1")));
        store("1000:969:1", "_canonical", ds);
        FlowBasedAppManager manager = new FlowBasedAppManager();
        manager.getInventorySet().add(new Reference(new ModelKey("1000:901:1")));
        store("1000:900:1", "_canonical", manager);
        FlowBasedAppInventory inventory = new FlowBasedAppInventory();
        inventory.getAppIds().add("1000:1301:1");
        store("1000:901:1", "_canonical", inventory);
    }

    @Test
    public void deletesFlowBasedAppsMissingFromTheInventories() throws Exception {
        new FbadCleanUp(state()).doWork(new String[] {"-cid", "1000", "-fcm", "delete_dangling_apps"});
        String out = output();
        // The log lists the dangling app, deletes its tier before the app, and reports one
        // deletion.
        assertTrue(out, out.contains("Total FBAD App Count: 2\nDangling Apps\n=================================\n1000:1301:2\n"
                + "Deleting Above Listed Dangling Apps\nDeleting App:1000:1301:2\nDeleted tier:1000:36:2\n"
                + "Deleted app:1000:1301:2\nDeleted 1 Apps."));
        ConfigStore s = store();
        // Both deleted _denorm properties read as null at the latest time, while app 1, named in
        // the inventory, keeps its own.
        assertNull(s.getPropertyAt(new ConfigKey(1000, 1301, 2), "_denorm", Long.MAX_VALUE, ConfigStore.Indexable.NOINDEX).get());
        assertNull(s.getPropertyAt(new ConfigKey(1000, 36, 2), "_denorm", Long.MAX_VALUE, ConfigStore.Indexable.NOINDEX).get());
        assertNotNull(s.getPropertyAt(new ConfigKey(1000, 1301, 1), "_denorm", Long.MAX_VALUE, ConfigStore.Indexable.NOINDEX).get());
    }

    @Test
    public void anUnreadableInventoryDeletesNoApp() throws Exception {
        // 1000:969:9 was never stored, so no inventory can be read, and the command must delete no
        // app.
        new FbadCleanUp(state()).doWork(new String[] {"-cid", "1000", "-fcm", "delete_dangling_apps", "-fbadConfigMk", "1000:969:9"});
        assertFalse(output().contains("Deleted app:"));
        assertNotNull(store().getPropertyAt(new ConfigKey(1000, 1301, 1), "_denorm", Long.MAX_VALUE, ConfigStore.Indexable.NOINDEX).get());
    }
}
