/*
 * Shared fixture for the datamodel command tests. Before the tests of a subclass, seedEntities
 * writes the store file with the customer and the search index and adds two _denorm values
 * directly. It then stores VM, snapshot and inventory versions at chosen timestamps. Subclasses
 * read the newest canonical value of a key with latest.
 */
package com.pelvanix.tools.commands.platform.datamodel;

import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.InventoryData;
import com.pelvanix.model.core.Reference;
import com.pelvanix.model.core.VirtualMachineData;
import com.pelvanix.model.core.VirtualMachineSnapshot;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.protobufs.Inventory;
import com.pelvanix.storage.common.ConfigKey;
import com.pelvanix.storage.utils.ConfigStoreUtils;
import com.pelvanix.tools.commands.StoreTestBase;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.BeforeClass;

/**
 * Seeds customer 1000 with VMs 1000:1:1 (root snapshot 1000:112:11) and 1000:1:2 (renamed at 2000, deleted at
 * 3000; its version at 2000 was written before the one at 1000), snapshots 1000:112:11 and 1000:112:12 of VM
 * 1000:1:1, and VM inventory 1000:102:1 listing both VMs at 1200 and only 1000:1:1 at 2500. VMs 1000:1:1 and 1000:1:3
 * have a _denorm (at 1000 and 1100); the search index holds 1000:1:1 (at 900), 1000:1:9 and 1000:112:11.
 */
public abstract class DataModelTestBase extends StoreTestBase {
    protected static final String CANONICAL = BaseCoreEntity.PropertyName._canonical.name();
    protected static final ModelKey VM_A = ModelKey.create("1000:1:1");
    protected static final ModelKey VM_B = ModelKey.create("1000:1:2");

    @BeforeClass
    public static void seedEntities() throws Exception {
        Files.write(storeFile.toPath(), ("{\"customers\": {\"1000\": {\"name\": \"acme\"}}, \"searchIndex\": {\"1000\":"
                + " {\"1000:1:1\": 900, \"1000:1:9\": 500, \"1000:112:11\": 1500}}}").getBytes(StandardCharsets.UTF_8));
        // Stored raw through addProperty; the RunDenorm test expects the first of these to be
        // unchanged at 5000 after a print-only run.
        store().addProperty(new ConfigKey(1000, 1, 1), "_denorm", 1000, "CgR2bS1h", null);
        store().addProperty(new ConfigKey(1000, 1, 3), "_denorm", 1100, "CgR2bS1j", null);
        VirtualMachineData vmA = new VirtualMachineData(VM_A);
        vmA.setName("vm-a");
        vmA.getRootSnapshots().add(new Reference(ModelKey.create("1000:112:11")));
        ConfigStoreUtils.store(VM_A, store(), vmA, CANONICAL, 1000, true);
        VirtualMachineData vmB = new VirtualMachineData(VM_B);
        vmB.setName("vm-b2");
        ConfigStoreUtils.store(VM_B, store(), vmB, CANONICAL, 2000, true);
        vmB.setName("vm-b");
        // The pause makes the timestamp-1000 version of VM_B land measurably later than the
        // timestamp-2000 one, which is the out-of-order write DetectOutOfOrderStorage is expected
        // to find.
        Thread.sleep(5);
        ConfigStoreUtils.store(VM_B, store(), vmB, CANONICAL, 1000, true);
        // The delete at 3000 becomes VM_B's newest version, so VM_B no longer counts as live.
        ConfigStoreUtils.delete(1000, store(), VM_B, CANONICAL, 3000, true);
        for (long id : new long[] {11, 12}) {
            VirtualMachineSnapshot snapshot = new VirtualMachineSnapshot(new ModelKey(1000, 112, id));
            snapshot.setVirtualMachine(new Reference(VM_A));
            ConfigStoreUtils.store(snapshot.getModelKey(), store(), snapshot, CANONICAL, 1500, true);
        }
        InventoryData inventory = new InventoryData();
        inventory.setModelKey(ModelKey.create("1000:102:1"));
        inventory.setInventory(Inventory.newBuilder().addMemberModelKey(VM_A.getKey()).addMemberModelKey(VM_B.getKey())
                .build());
        ConfigStoreUtils.store(inventory.getModelKey(), store(), inventory, CANONICAL, 1200, true);
        // Reuses the same object with a new inventory, so the version at 2500 lists only VM_A.
        inventory.setInventory(Inventory.newBuilder().addMemberModelKey(VM_A.getKey()).build());
        ConfigStoreUtils.store(inventory.getModelKey(), store(), inventory, CANONICAL, 2500, true);
    }

    /**
     * Reads at Long.MAX_VALUE, so the newest version is returned; tests treat null here as the
     * sign of a deleted entity.
     */
    protected static String latest(ModelKey mk) throws Exception {
        return store().getPropertyAt(new ConfigKey(mk.getCustomerId(), mk.getObjectType(), mk.getObjectId()),
                CANONICAL, Long.MAX_VALUE, null).get();
    }
}
