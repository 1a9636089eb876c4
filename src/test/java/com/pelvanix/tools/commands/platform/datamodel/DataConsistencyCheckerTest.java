/*
 * Runs DataConsistencyChecker and PrintManagerEntities over the DataModelTestBase fixture plus the
 * two inconsistencies seeded here. In its default mode the checker only reports. In doOp mode it
 * deletes what it reports and keeps the consistent entities. With -ty parent_child it reports only
 * the snapshot whose VM is gone. The job settings files are written before the tests and removed
 * after them.
 */
package com.pelvanix.tools.commands.platform.datamodel;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelvanix.model.core.BaseManager;
import com.pelvanix.model.core.Reference;
import com.pelvanix.model.core.VirtualMachineData;
import com.pelvanix.model.core.VirtualMachineSnapshot;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.storage.utils.ConfigStoreUtils;
import com.pelvanix.tools.NodeFiles;

import java.io.File;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Adds VM 1000:1:4 that the VM inventory does not list and snapshot 1000:112:13 of the deleted VM 1000:1:2. */
public class DataConsistencyCheckerTest extends DataModelTestBase {
    private static final ModelKey VM_D = ModelKey.create("1000:1:4");
    private static final ModelKey ORPHAN = ModelKey.create("1000:112:13");
    /** The Kafka job settings init reads at their fixed paths (the upload handler is built from them). */
    private static final File JOB4 = new File("/home/ubuntu/build-target/samzajobs/samza-jobs/config/job4.properties");
    private static final File COMMON = new File("/home/ubuntu/build-target/server-config-mgmt/common.properties");

    @BeforeClass
    public static void seedInconsistencies() throws Exception {
        NodeFiles.write(JOB4, "job.name=job4\n");
        NodeFiles.write(COMMON, "topic3_partitions_per_node_single=4\n");
        ConfigStoreUtils.store(VM_D, store(), new VirtualMachineData(VM_D), CANONICAL, 1000, true);
        VirtualMachineSnapshot snapshot = new VirtualMachineSnapshot(ORPHAN);
        snapshot.setVirtualMachine(new Reference(VM_B));
        ConfigStoreUtils.store(ORPHAN, store(), snapshot, CANONICAL, 1500, true);
    }

    @AfterClass
    public static void removeJob4() throws Exception {
        NodeFiles.removeAll();
    }

    @Test
    public void printReportsOrphanAndUnlistedEntityAndDoOpDeletesThem() throws Exception {
        new DataConsistencyChecker(state()).doWork(new String[] {"-cid", "1000", "-ot", "VM,VM_SNAPSHOT", "-td", "1"});
        String out = output();
        // VM_D is flagged under VM and ORPHAN under VM_SNAPSHOT, while VM_B, already deleted, is
        // not in either list.
        assertTrue(out.contains("For objectType VM, following model keys needs to be cleaned [1000:1:4]"));
        assertTrue(out.contains("For objectType VM_SNAPSHOT, following model keys needs to be cleaned [1000:112:13]"));
        assertNotNull(latest(VM_D));

        new DataConsistencyChecker(state()).doWork(new String[] {"-cid", "1000", "-ot", "VM,VM_SNAPSHOT", "-td", "1",
                "-m", "doOp"});
        // doOp removes both flagged keys, while VM 1000:1:1 and its snapshot 1000:112:11 stay.
        assertNull(latest(VM_D));
        assertNull(latest(ORPHAN));
        assertNotNull(latest(VM_A));
        assertNotNull(latest(ModelKey.create("1000:112:11")));
    }

    @Test
    public void printManagerEntitiesListsTheMembersOfTheManagersInventories() throws Exception {
        // The manager has type 8 and the object id registered for the name vc-1; its inventory set
        // points at the VM inventory 1000:102:1.
        ModelKey mgr = new ModelKey(1000, 8, store().getOrCreateObjectId(1000, "vc-1").get());
        BaseManager manager = new BaseManager(mgr);
        manager.getInventorySet().add(new Reference(ModelKey.create("1000:102:1")));
        ConfigStoreUtils.store(mgr, store(), manager, CANONICAL, 2600, true);
        new PrintManagerEntities(state()).doWork(new String[] {"-cid", "1000", "-mgr", "vc-1", "-mot", "VC_MANAGER", "-ui"});
        // Only 1000:1:1 is listed because the inventory's newest version, at 2500, dropped
        // 1000:1:2.
        assertTrue(output().contains("Model keys for ObjectType [VM]: count [1], [[1000:1:1]]"));
        new PrintManagerEntities(state()).doWork(new String[] {"-cid", "1000", "-mgr", "vc-9", "-mot", "VC_MANAGER"});
        // vc-9 was never given an object id, so no manager is found.
        assertTrue(output().contains("Unable to find manager [vc-9]"));
    }

    @Test
    public void typeOptionLimitsTheRunToOneCheck() throws Exception {
        new DataConsistencyChecker(state()).doWork(new String[] {"-cid", "1000", "-ot", "VM,VM_SNAPSHOT", "-td", "1",
                "-ty", "parent_child"});
        String out = output();
        // parent_child reports the orphan snapshot but not the VM missing from the inventory.
        assertTrue(out.contains("[1000:112:13]"));
        assertFalse(out.contains("[1000:1:4]"));
    }
}
