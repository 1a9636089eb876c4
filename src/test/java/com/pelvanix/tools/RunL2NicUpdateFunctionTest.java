/*
 * Checks that RunL2NicUpdateFunction, run for customer 1000, fills a Layer2Network's
 * numberedNetworkInterfaces with the interfaces whose layer2Network reference names that network.
 */
package com.pelvanix.tools;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RunL2NicUpdateFunctionTest extends ToolTestBase {
    /**
     * Wraps a core-model entity as a store entry: a one-version _canonical list at timestamp 0,
     * whose value is the entity JSON as a string with its quotes escaped. fields must start with a
     * comma when it is not empty.
     */
    private static String entity(String key, String cls, String fields) {
        String json = "{\"@class\": \"com.pelvanix.model.core." + cls + "\", \"modelKey\": \"" + key + "\"" + fields + "}";
        return "\"" + key + "\": {\"_canonical\": [{\"timestamp\": 0, \"value\": \"" + json.replace("\"", "\\\"") + "\"}]}";
    }

    @Test
    public void setsTheNumberedInterfacesThatNameTheNetwork() throws Exception {
        String store = file("store.json", "{\"customers\": {\"1000\": {\"name\": \"acme\"}}, \"entities\": {"
                + entity("1000:12:1", "Layer2Network", "") + ","
                + entity("1000:47:1", "NumberedNetworkInterface", ", \"layer2Network\": {\"modelKey\": \"1000:12:1\"}") + ","
                + entity("1000:47:2", "NumberedNetworkInterface", ", \"layer2Network\": {\"modelKey\": \"1000:12:7\"}") + "}}");
        Object[] r = exec(store, RunL2NicUpdateFunction.class, "1000");
        assertTrue((String) r[1], ((String) r[1]).contains("Running for modelKeys: [1000:12:1]"));
        String out = read("store.json");
        // The stored value is pretty-printed JSON inside an escaped string, which is why the
        // expected text has escaped quotes and a literal \n.
        assertTrue(out.contains("numberedNetworkInterfaces\\\" : [ {\\n    \\\"modelKey\\\" : \\\"1000:47:1\\\""));
    }
}
