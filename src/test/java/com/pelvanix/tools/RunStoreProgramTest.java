/*
 * Runs RunStoreProgram with object type 27, customer 1000 and a JSON file, and checks that the
 * file's content is stored as entity 1000:27:1 together with a hash entry. It then checks that a
 * missing input file yields the Path Failed error.
 */
package com.pelvanix.tools;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RunStoreProgramTest extends ToolTestBase {
    @Test
    public void storesTheSwitchOfTheFile() throws Exception {
        String store = file("store.json", "{\"customers\": {\"1000\": {\"name\": \"acme\"}}}");
        String dvs = file("dvs.json", "{\"name\": \"dvs-a\"}");
        // Type 27 becomes the middle part of the expected key 1000:27:1, the first id given out
        // for customer 1000.
        exec(store, RunStoreProgram.class, "27", "1000", dvs);
        String out = read("store.json");
        assertTrue(out, out.contains("\"1000:27:1\"") && out.contains("\\\"name\\\" : \\\"dvs-a\\\""));
        assertTrue(out.contains("\"hash-01\": 1"));
        Object[] r = exec(store, RunStoreProgram.class, "27", "1000", path("missing.json"));
        assertTrue((String) r[1], ((String) r[1]).contains("ERROR : Path Failed " + path("missing.json")));
    }
}
