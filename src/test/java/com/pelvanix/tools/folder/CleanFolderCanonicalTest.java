/*
 * Runs CleanFolderCanonical's main in a child JVM on a JSON store holding two customers, one
 * ACTIVE and one DELETED, each owning a Group entity. A "print" run must report one record that
 * would change. A "doOp" run must rewrite only the active customer's canonical so its class is
 * Folder.
 */
package com.pelvanix.tools.folder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CleanFolderCanonicalTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static String group(String cls, String name) {
        // Builds a single property version at timestamp 1000 whose value is an object JSON held as
        // a string. The escaped backslashes put \" inside that string, giving @class
        // com.pelvanix.model.core.<cls> and the given name.
        return "{\"timestamp\": 1000, \"value\": \"{\\\"@class\\\" : \\\"com.pelvanix.model.core." + cls + "\\\", \\\"name\\\": \\\"" + name + "\\\"}\"}";
    }

    private String run(File store, String... args) throws Exception {
        java.util.List<String> cmd = new java.util.ArrayList<>(java.util.Arrays.asList(System.getProperty("java.home") + "/bin/java",
                "-Dconfigstore.file=" + store, "-cp", System.getProperty("java.class.path"), CleanFolderCanonical.class.getName()));
        cmd.addAll(java.util.Arrays.asList(args));
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        // readAllBytes blocks until the child closes its output, which is how this helper waits
        // for the run to finish.
        return new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    public void rewritesGroupCanonicalsOfActiveCustomersToFolders() throws Exception {
        File store = tmp.newFile("store.json");
        Files.write(store.toPath(), ("{\"customers\": {\"1000\": {\"state\": \"ACTIVE\"}, \"2000\": {\"state\": \"DELETED\"}},"
                + "\"entities\": {\"1000:36:1\": {\"_canonical\": [" + group("Group", "g1") + "]},"
                + "\"2000:36:3\": {\"_canonical\": [" + group("Group", "g3") + "]}}}").getBytes(StandardCharsets.UTF_8));

        String out = run(store, "print", "-1", "-1");
        // Only the ACTIVE customer 1000's entity counts, so the count is 1 even though the store
        // holds two Group entities.
        assertTrue(out, out.contains("Number of records which would be modified: 1"));
        run(store, "doOp", "-1", "-1");
        String json = new String(Files.readAllBytes(store.toPath()), StandardCharsets.UTF_8);
        // Exactly one Folder is expected, so the DELETED customer's g3 must keep its Group class.
        // The check below matches the escaped form in which the file stores the string.
        assertEquals(1, json.split("core.Folder", -1).length - 1);
        assertTrue(json, json.contains("core.Folder\\\", \\\"name\\\": \\\"g1"));
    }
}
