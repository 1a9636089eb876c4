/*
 * Runs the datamodel printing, history and repair commands against the DataModelTestBase fixture
 * and checks both their printed text and the store state they leave. Most tests rely on VM
 * 1000:1:2, whose versions at 1000 and 2000 were stored in reverse order and which was deleted at
 * 3000. The others use VM 1000:1:1 with its two snapshots.
 */
package com.pelvanix.tools.commands.platform.datamodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelvanix.model.core.BaseDataEntity;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.denorm.DenormModelUtils;
import com.pelvanix.model.denormalized.VirtualMachineDataDO;
import com.pelvanix.storage.common.ConfigKey;
import com.pelvanix.storage.utils.ConfigStoreUtils;

import org.junit.Test;

public class EntityCommandsTest extends DataModelTestBase {

    @Test
    public void printEntityShowsVersionsNewestFirst() throws Exception {
        new PrintEntity(state()).doWork(new String[] {"-mk", "1000:1:2"});
        String out = output();
        // The newest version, the delete at 3000, prints as null.
        assertTrue(out.contains("(3000)--------\nnull"));
        // vm-b2 at 2000 comes before vm-b at 1000, so versions are ordered by timestamp, not by
        // write order.
        assertTrue(out.indexOf("\"vm-b2\"") < out.indexOf("\"vm-b\""));
    }

    @Test
    public void outOfOrderStorageFindsOlderVersionWrittenLater() throws Exception {
        new DetectOutOfOrderStorage(state()).doWork(new String[] {"-mk", "1000:1:2,1000:1:1"});
        String out = output();
        // 1000:1:2 had its older version written last, while 1000:1:1 was written only once.
        assertTrue(out.contains("Out of order detected: 1000:1:2"));
        assertTrue(out.contains("[2000, "));
        assertTrue(out.contains("Out of order storage not found for modelKey [1000:1:1]"));
    }

    @Test
    public void dumpEntitiesListsLiveEntitiesOfTheTypes() throws Exception {
        new DumpEntitiesForObjectType(state()).doWork(new String[] {"-cid", "1000", "-ot", "VM", "-ot", "VM_SNAPSHOT"});
        String out = output();
        assertTrue(out.contains("Mk=[1000:1:1] and Prop=[_canonical]"));
        assertTrue(out.contains("Mk=[1000:112:11] and Prop=[_canonical]"));
        // 1000:1:2 is deleted at 3000, so it is not live.
        assertFalse(out.contains("Mk=[1000:1:2]"));
    }

    @Test
    public void inventoryHistoryShowsWhenTheEntityLeftTheInventory() throws Exception {
        // The window from 0 to 4000 spans both inventory versions: the one at 1200 lists 1000:1:2
        // and the one at 2500 no longer does.
        new EntityInventoryCommand(state()).doWork(new String[] {"-mk", "1000:1:2", "-st", "0", "-et", "4000"});
        String out = output();
        assertTrue(out.contains("Found in inventory [1000:102:1] at time [1200"));
        assertTrue(out.contains("Not Found in inventory [1000:102:1] at time [2500"));
    }

    @Test
    public void convertRewritesLiveEntitiesOfTheType() throws Exception {
        new ConvertIntoNewModel(state()).doWork(new String[] {"-cid", "1000", "-ot", "VM", "-p", "_canonical"});
        String out = output();
        // Exactly one line is expected: 1000:1:2 is deleted and 1000:1:3 has only a _denorm, so
        // 1000:1:1 is the only converted VM.
        assertEquals("Converted mk: 1000:1:1", out.trim());
        assertTrue(latest(VM_A).contains("\"@class\" : \"com.pelvanix.model.core.VirtualMachineData\""));
    }

    @Test
    public void snapshotCleanerDeletesOnlySnapshotsTheVmNoLongerLists() throws Exception {
        // 1000:1:1 lists only 1000:112:11 among its root snapshots, so 1000:112:12 is deleted and
        // 1000:112:11 is kept.
        new VmSnapshotCleanerTool(state()).doWork(new String[] {"-cid", "1000", "-m", "doOp", "-mk", "1000:112:11,1000:112:12"});
        assertTrue(output().contains("Deleting MK => 1000:112:12"));
        assertNull(latest(ModelKey.create("1000:112:12")));
        assertNotNull(latest(ModelKey.create("1000:112:11")));
    }

    @Test
    public void minFlowPrintsFlowsLiveAtTheTime() throws Exception {
        for (long id : new long[] {1, 2}) {
            BaseDataEntity flow = new BaseDataEntity(new ModelKey(1000, 515, id));
            ConfigStoreUtils.store(flow.getModelKey(), store(), flow, CANONICAL, 1000, true);
            ConfigStoreUtils.store(flow.getModelKey(), store(), "flow-" + id, "_name", 1000, true);
        }
        // At 2500 flow 1 is live and flow 2 is gone, having been deleted at 2000; at 500 neither
        // exists yet, since both were written at 1000.
        ConfigStoreUtils.delete(1000, store(), new ModelKey(1000, 515, 2), CANONICAL, 2000, true);
        new MinFlowPrinter(state()).doWork(new String[] {"-mk", "1000:515:1,1000:515:2", "-t", "2500"});
        assertEquals("MinFlowInfo{modelKey=1000:515:1, timestamp=1000, name=flow-1}\n"
                + "-----------------------------------------------", output().trim());
        new MinFlowPrinter(state()).doWork(new String[] {"-mk", "1000:515:2", "-t", "500"});
        assertEquals("No min flow object found", output().trim());
    }

    @Test
    public void runDenormStoresTheDenormOnlyInDoOpMode() throws Exception {
        ConfigKey key = new ConfigKey(1000, 1, 1);
        // Without -m doOp the denorm is only printed, and the _denorm at 5000 is still the value
        // seeded at 1000.
        new RunDenorm(state()).doWork(new String[] {"-cid", "1000", "-mk", "1000:1:1", "-t", "5000"});
        assertTrue(output().contains("Denorm of 1000:1:1 at 5000: {\"modelKey\": \"1000:1:1\"}"));
        assertEquals("CgR2bS1h", store().getPropertyAt(key, "_denorm", 5000, null).get());
        // In doOp mode the denorm for the VM type is computed at 6000 and stored at that
        // timestamp.
        new RunDenorm(state()).doWork(new String[] {"-cid", "1000", "-ot", "VM", "-m", "doOp", "-t", "6000"});
        assertTrue(output().contains("Denorm of 1000:1:1 at 6000"));
        assertEquals("1000:1:1", ((VirtualMachineDataDO) DenormModelUtils.parseObject(
                store().getPropertyAt(key, "_denorm", 6000, null).get(), 1)).getModelKey());
    }

    @Test
    public void timelineShowsVersionsAndChangeLogEntries() throws Exception {
        EntityTimeLine timeline = new EntityTimeLine(state());
        timeline.doWork(new String[] {"-mk", "1000:1:2", "-et", "5000"});
        String out = output();
        // The version at 3000, the delete, is marked t, and the one at 1000 is marked f.
        assertTrue(out.contains("| 1000 | f\n"));
        assertTrue(out.contains("| 3000 | t\n"));
        timeline.doWork(new String[] {"-mk", "1000:1:2", "-m", "CHANGE_LOG"});
        String[] lines = output().trim().split("\n");
        // Each change-log row gives a version's start, its end one before the next version's
        // start, and that next start; the delete runs to Long.MAX_VALUE with -1 as its next start.
        // For example, the UPDATE at 2000 ends at 2999 because the delete starts at 3000.
        assertEquals(5, lines.length);
        assertTrue(lines[2].endsWith("|\t 2000 \t|\t 2999 \t|\t 3000 \t|\t [UPDATE]"));
        assertTrue(lines[3].endsWith("|\t 1000 \t|\t 1999 \t|\t 2000 \t|\t [CREATE]"));
        assertTrue(lines[4].endsWith("|\t 3000 \t|\t 9223372036854775807 \t|\t -1 \t|\t [DELETE]"));
    }

    @Test
    public void traversalFollowsReferencePaths() throws Exception {
        ConfigStoreUtils.store(ModelKey.create("1000:112:11"), store(), "snap-1", "_name", 1500, true);
        // From snapshot 1000:112:12 at 1600, virtualMachine leads to 1000:1:1 and its
        // rootSnapshots lead to 1000:112:11, whose _name was just set to snap-1.
        new GraphTraversalCommand(state()).doWork(new String[] {"-mk", "1000:112:12", "-pt", "virtualMachine.rootSnapshots", "-t", "1600"});
        assertEquals("ModelKey [1000:112:12] and path [virtualMachine.rootSnapshots] ==>\n"
                + "Name: snap-1, ModelKey: 1000:112:11", output().trim());
        // At 1500 VM_B's version from 1000 has no root snapshots, so nothing is found.
        new GraphTraversalCommand(state()).doWork(new String[] {"-mk", "1000:1:2", "-pt", "rootSnapshots", "-t", "1500"});
        assertEquals("ModelKey [1000:1:2] and path [rootSnapshots] ==> No entity found", output().trim());
    }

    @Test
    public void changeEntityNameStoresTheNewNameOnce() throws Exception {
        ChangeEntityName.main(new String[] {"1000:1:1", "vm-renamed"});
        // The second call finds the name already set and stores nothing; 1000:1:9 exists only in
        // the search index, so no entity is loaded.
        ChangeEntityName.main(new String[] {"1000:1:1", "vm-renamed"});
        ChangeEntityName.main(new String[] {"1000:1:9", "x"});
        String out = output();
        assertTrue(out.startsWith("Changed the name [vm-renamed] of entity [1000:1:1]"));
        assertTrue(out.contains("name is same as new name"));
        assertTrue(out.contains("Entity is null: 1000:1:9"));
        assertTrue(latest(VM_A).contains("\"name\" : \"vm-renamed\""));
        // Splitting on the snapshot key and subtracting one counts its occurrences, showing that
        // the rename kept the single root snapshot reference.
        assertEquals(1, latest(VM_A).split("1000:112:11").length - 1);
    }
}
