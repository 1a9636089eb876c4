/*
 * Seeds a store with two customers, a FEATURES policy and canonical entities, then runs the L2 and
 * L3 graph computation tools and checks their printed timing and counts. Both tools time their
 * work. The L3 tool also reports, per customer, how many routers and Layer2 networks it counted.
 */
package com.pelvanix.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GraphComputationToolsTest extends ToolTestBase {
    /**
     * The string is left without a closing brace so that each caller can append more fields and
     * then close it.
     */
    private static final String L2 = "{\"@class\": \"com.pelvanix.model.core.Layer2Network\", \"numberedNetworkInterfaces\": [{\"modelKey\": \"1000:47:1\"}]";

    /** A store file: customers 1000 and 2000, policy values, and canonicals as key, JSON pairs (at time 1000, the key added). */
    private String seed(String policies, String... entities) throws Exception {
        StringBuilder json = new StringBuilder("{\"customers\": {\"1000\": {\"name\": \"a\"}, \"2000\": {\"name\": \"b\"}}, "
                + "\"policies\": {\"0\": {\"FEATURES\": " + policies + "}}, \"entities\": {");
        for (int i = 0; i < entities.length; i += 2) {
            // Each JSON gets its key spliced in after the first brace and is then Gson-encoded
            // into a JSON string, because the store keeps canonical values as strings.
            json.append(i == 0 ? "" : ", ").append('"').append(entities[i]).append("\": {\"_canonical\": [{\"timestamp\": 1000, \"value\": ")
                    .append(new com.google.gson.Gson().toJson(entities[i + 1].replaceFirst("\\{", "{\"modelKey\": \"" + entities[i] + "\", "))).append("}]}");
        }
        return file("store.json", json.append("}}").toString());
    }

    @Test
    public void l2GraphComputationTimesTheNetworksGraphAndFailsOnAnUnknownNetwork() throws Exception {
        String store = seed("{}", "1000:12:1", L2 + ", \"vnics\": [{\"modelKey\": \"1000:18:1\"}]}",
                "1000:47:1", "{\"@class\": \"com.pelvanix.model.core.NumberedNetworkInterface\"}");
        Object[] run = exec(store, RunL2GraphComputationTool.class, "1000:12:1", "true");
        assertEquals(0, run[0]);
        // The output must consist of the start line and one timing line, and nothing else.
        assertTrue(((String) run[1]).matches("(?s)Start\\.\\.\\.\\s+time taken == \\d+ ms\\s*"));
        String out = (String) exec(store, RunL2GraphComputationTool.class, "1000:12:7", "false")[1];
        // An unknown network key shows up as an exception in the output, and no timing is printed.
        assertTrue(out.contains("IllegalArgumentException: No L2 network 1000:12:7") && !out.contains("time taken"));
    }

    @Test
    public void l3GraphComputationCountsEachCustomersL2NetworksButLogicalOnes() throws Exception {
        String store = seed("{\"l3vpn\": \"true\"}", "1000:12:1", L2 + "}", "1000:48:2", L2 + "}", "1000:613:3", L2 + "}",
                "1000:45:1", "{\"@class\": \"com.pelvanix.model.core.routing.LogicalRouter\", \"routerInterfaces\": [{\"modelKey\": \"1000:47:1\"}]}",
                "2000:12:4", L2 + "}");
        String out = (String) exec(store, RunL3GraphComputationTool.class, "true")[1];
        assertTrue(out.contains("cached: true") && out.contains("L3 VPN enabled flag : true") && out.contains("time taken == "));
        // Customer 1000 holds three entities of the L2 class under types 12, 48 and 613, and only
        // two are counted. The logical router is not counted as a router.
        assertTrue(out.contains("Routers [0] Layer2Networks [2] for customerId 1000"));
        assertTrue(out.contains("Routers [0] Layer2Networks [1] for customerId 2000"));
    }
}
