/*
 * Runs several generic command-line tools against the shared store from StoreTestBase by calling
 * doWork with a string-array argument list, then checks the text returned by output(). Each
 * assertEquals compares only one command's text, even after an earlier command in the same test,
 * so these checks depend on output() returning only what was printed since its previous call.
 */
package com.pelvanix.tools.commands.platform.generic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.pelvanix.common.FlowStats;
import com.pelvanix.model.core.VirtualMachineData;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.storage.utils.ConfigStoreUtils;
import com.pelvanix.tools.commands.StoreTestBase;

import java.util.Base64;

import org.junit.Test;

public class GenericCommandsTest extends StoreTestBase {

    @Test
    public void customerIdsListsTheStoredCustomers() throws Exception {
        new GetCustomerIds(state()).doWork(new String[0]);
        // The expected ids are joined by a comma with no space and must match the customers the
        // base store holds, so changing that seed changes this string.
        assertEquals("Customer Ids= 1000,2000", output().trim());
    }

    @Test
    public void decodeProtoPrintsTheMessageAsJson() throws Exception {
        // The FlowStats message with flowCount 7 is serialized to protobuf bytes and then
        // Base64-encoded, the form the -ec argument is given in.
        String encoded = Base64.getEncoder().encodeToString(FlowStats.newBuilder().setFlowCount(7).build().toByteArray());
        new ProtoPrinter(state()).doWork(new String[] {"-cl", FlowStats.class.getName(), "-ec", encoded});
        assertEquals("{\"flowCount\": 7}", output().trim());
        // An unknown class name after -cl must end in a RuntimeException whose message contains
        // the bracketed class name.
        try {
            new ProtoPrinter(state()).doWork(new String[] {"-cl", "no.such.Clazz", "-ec", encoded});
            fail();
        } catch (RuntimeException e) {
            assertTrue(e.getMessage().contains("[no.such.Clazz] doesn't exist"));
        }
    }

    @Test
    public void bashAndCommandExecutorRunTheCommandLocally() throws Exception {
        new RunBashCommand(state()).doWork(new String[] {"-c", "echo one; echo two"});
        // RunBashCommand prints the command line before the command's own output, so the expected
        // text starts with the command string.
        assertEquals("echo one; echo two\none\ntwo", output().trim());
        new CommandExecutor(state()).doWork(new String[] {"-c", "echo three", "-pn", "platform1"});
        // With -pn platform1, CommandExecutor prints its single-node notice before the output, and
        // the test matches that notice word for word.
        assertEquals("It is s single node platform. Showing output for single node.\nthree", output().trim());
    }

    @Test(timeout = 20000)
    public void bashCommandWithLongErrorOutputDoesNotHang() throws Exception {
        new RunBashCommand(state()).doWork(new String[] {"-c", "seq 1 20000 1>&2; echo done"});
        assertTrue(output().contains("\n20000\ndone\n"));
    }

    @Test
    public void deleteToolDeletesDirectlyOrThroughTheDeleteProgram() throws Exception {
        // Stores VirtualMachineData entities 1000:1:1, 1000:1:2 and 1000:1:3 under _canonical at
        // timestamp 1000, with get() waiting for each write to finish.
        for (int i = 1; i <= 3; i++) {
            ConfigStoreUtils.store(new ModelKey(1000, 1, i), store(), new VirtualMachineData(new ModelKey(1000, 1, i)),
                    "_canonical", 1000, true).get();
        }
        // In direct_cfg_store mode the key list mixes a stored key with 1000:1:9, which was never
        // stored, and the test expects a deletion line for 1000:1:1.
        new DeleteTool(state()).doWork(new String[] {"-cid", "1000", "-m", "direct_cfg_store", "-mk", "1000:1:1,1000:1:9"});
        assertTrue(output().contains("Deleted entity: 1000:1:1\nDone"));
        new DeleteTool(state()).doWork(new String[] {"-cid", "1000", "-m", "run_delete_program", "-ot", "VM"});
        assertTrue(output().contains("Mode: run_delete_program"));
        assertEquals(0, ConfigStoreUtils.retrieveAllModelKeysAt(store(), "_canonical", 1, Long.MAX_VALUE, 1000).size());
    }

    @Test
    public void setGlobalVariablesPrintsTheGlobalCustomerId() throws Exception {
        // The tool is expected to echo the customer id passed with -cid.
        new SetGlobalVariables(state()).doWork(new String[] {"-cid", "2000"});
        assertTrue(output().contains("customerId = 2000"));
    }
}
