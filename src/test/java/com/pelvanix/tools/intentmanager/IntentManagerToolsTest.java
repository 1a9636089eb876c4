/*
 * Tests the intent manager tools by running them through exec against a store file for the active
 * customer 1000. count reads the store file and counts the stored objects of one object type, by
 * matching keys of the form "cid:type:id". The standard tool is run twice to show that it creates
 * its objects only once, the dummy tool creates its own set, and a non-numeric customer id leaves
 * the store unchanged.
 */
package com.pelvanix.tools.intentmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelvanix.tools.ToolTestBase;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class IntentManagerToolsTest extends ToolTestBase {
    private static final String STORE = "{\"customers\": {\"1000\": {\"name\": \"acme\", \"state\": \"ACTIVE\"}}}";

    /** Number of stored objects of the customer and object type in the store file. */
    private static int count(String store, String prefix) throws Exception {
        String json = new String(Files.readAllBytes(new File(store).toPath()), "UTF-8");
        // Splitting with limit -1 keeps a trailing empty piece, so the number of pieces minus one
        // is exactly the number of matches, 0 when there are none.
        return json.split("\"" + prefix + ":\\d+\": \\{", -1).length - 1;
    }

    @Test
    public void createsStandardObjectsOnce() throws Exception {
        String store = file("store.json", STORE);
        Object[] run = exec(store, CreateStandardIntentManagerObjects.class, "1000");
        assertEquals(0, run[0]);
        // Object types 1600, 1601 and 1602 get 3, 17 and 10 objects.
        assertEquals(3, count(store, "1000:1600"));
        assertEquals(17, count(store, "1000:1601"));
        assertEquals(10, count(store, "1000:1602"));
        assertTrue(read("store.json").contains("Loop Detection"));

        // The second run finds the existing intents and stops, so the 1601 count stays at 17.
        run = exec(store, CreateStandardIntentManagerObjects.class, "1000", "true");
        assertTrue((String) run[1], ((String) run[1]).contains("Intents already created for customer id 1000"));
        assertEquals(17, count(store, "1000:1601"));
    }

    @Test
    public void dummyToolCreatesCategoriesTypesAndIntents() throws Exception {
        String store = file("store.json", STORE);
        Object[] run = exec(store, DummyIntentManagerGeneratorTool.class, "1000");
        String out = (String) run[1];
        assertTrue(out, out.contains("name: \"DUMMY - Compliance - HIPAA\""));
        assertTrue(out, out.contains("staticId: \"it2\""));
        // The dummy tool writes 4, 6 and 2 objects of the same three types, and prints each in
        // protobuf text form.
        assertEquals(4, count(store, "1000:1600"));
        assertEquals(6, count(store, "1000:1601"));
        assertEquals(2, count(store, "1000:1602"));
        assertTrue(read("store.json").contains("Duplex Mismatch"));
    }

    @Test
    public void badCustomerIdPrintsUsageAndStoresNothing() throws Exception {
        String store = file("store.json", STORE);
        // "acme" is not a number, so the tool prints usage before storing anything.
        Object[] run = exec(store, CreateStandardIntentManagerObjects.class, "acme");
        assertTrue(((String) run[1]).contains("Usage: java -cp <tools jar>"));
        assertEquals(0, count(store, "1000:1601"));
    }
}
