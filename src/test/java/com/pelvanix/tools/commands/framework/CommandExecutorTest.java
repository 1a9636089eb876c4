/*
 * Runs CommandExecutor's main in a child JVM on a JSON store file and a batch file of commands,
 * and collects everything it prints. With one customer in the store, key_val_tool runs without
 * -cid, and the test covers help, an unknown command, a set, a pipe and exit. With two customers
 * there is no default, and the command reports an error.
 */
package com.pelvanix.tools.commands.framework;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CommandExecutorTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private String run(String storeJson, String... lines) throws Exception {
        File store = tmp.newFile();
        Files.write(store.toPath(), storeJson.getBytes(StandardCharsets.UTF_8));
        File batch = tmp.newFile();
        Files.write(batch.toPath(), Arrays.asList(lines));
        // The child uses this JVM's java binary and classpath, and reads the store from
        // -Dconfigstore.file. redirectErrorStream merges stderr into stdout, so error messages
        // also end up in the returned text.
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "-Dconfigstore.file=" + store, "-cp", System.getProperty("java.class.path"),
                CommandExecutor.class.getName(), "-n", "platform", "-f", batch.getPath())
                .redirectErrorStream(true).start();
        // Reads the output to end of stream before waitFor, so the child cannot block on a full
        // pipe while the parent waits for it.
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        p.waitFor();
        return out;
    }

    @Test
    public void batchRunsCommandsWithTheOnlyCustomerAsDefault() throws Exception {
        // In order, the batch lists commands, reads k (v1), runs an unknown command, sets k to v2,
        // then pipes one read into another. The delete comes after exit.
        String out = run("{\"customers\": {\"1000\": {}}, \"keyValues\": {\"1000\": {\"k\": \"v1\"}}}",
                "help", "key_val_tool -key k", "bogus", "key_val_tool -key k -m set -val v2",
                "key_val_tool -key k | key_val_tool -key k", "exit", "key_val_tool -key k -m del");
        assertTrue(out, out.contains("common : ") && out.contains("key_val_tool"));
        // Expects each batch line to be echoed before its result, so "v1" directly follows the
        // first read command.
        assertTrue(out, out.contains("key_val_tool -key k\nv1\n"));
        assertTrue(out, out.contains("Invalid Command"));
        assertTrue(out, out.contains("Exiting..."));
        assertTrue(out, out.contains("v2\n"));
        // the line after exit is never read
        assertTrue(out, !out.contains("-m del"));
    }

    @Test
    public void noDefaultCustomerWhenTheStoreHasTwo() throws Exception {
        String out = run("{\"customers\": {\"1000\": {}, \"2000\": {}}}", "key_val_tool -key k", "exit");
        assertTrue(out, out.contains("ERROR: No Customer ID found"));
    }
}
