package com.pelvanix.tools.commands.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelvanix.tools.commands.StoreTestBase;

import org.junit.Test;

public class PolicyCommandsTest extends StoreTestBase {

    private JsonObject json(String out) {
        return new JsonParser().parse(out.substring(out.indexOf('{'))).getAsJsonObject();
    }

    @Test
    public void getPolicyMergesTenantOverSystemValues() throws Exception {
        new GetPolicy(state()).doWork(new String[] {"-cid", "1000"});
        JsonObject policy = json(output());
        assertEquals(60, policy.getAsJsonObject("POLICY").get("retention.days").getAsInt());
        assertTrue(policy.getAsJsonObject("POLICY").get("alerts").getAsBoolean());
        assertEquals(2, policy.size());

        new GetPolicy(state()).doWork(new String[] {"-cid", "2000", "-ns", "POLICY", "-key", "alerts"});
        JsonObject one = json(output());
        assertEquals(1, one.size());
        assertEquals("{\"alerts\":true}", one.getAsJsonObject("POLICY").toString());
    }

    @Test
    public void setPolicyChangesOnlyExistingKeysOfValidCustomers() throws Exception {
        new SetPolicy(state()).doWork(new String[] {"-cid", "2000", "-ns", "POLICY", "-key", "retention.days", "-val", "\"90\""});
        assertTrue(output().contains("Successfully updated policy"));
        new GetPolicy(state()).doWork(new String[] {"-cid", "2000", "-ns", "POLICY", "-key", "retention.days"});
        assertEquals(90, json(output()).getAsJsonObject("POLICY").get("retention.days").getAsInt());

        new SetPolicy(state()).doWork(new String[] {"-cid", "2000", "-ns", "POLICY", "-key", "nope", "-val", "1"});
        assertTrue(output().contains("Invalid policy key: nope"));
        for (String[] args : new String[][] {{"-cid", "3000", "-ns", "POLICY", "-key", "alerts", "-val", "1"},
                {"-cid", "x", "-ns", "POLICY", "-key", "alerts", "-val", "1"}}) {
            try {
                new SetPolicy(state()).doWork(args);
                throw new AssertionError("invalid customer accepted");
            } catch (RuntimeException e) {
                assertTrue(e.getMessage().startsWith("Invalid Customer ID"));
            }
        }
        try {
            new GetPolicy(state()).doWork(new String[] {"-cid", "1000", "-key", "alerts"});
            throw new AssertionError("key without namespace accepted");
        } catch (RuntimeException e) {
            assertTrue(e.getMessage().startsWith("Policy namespace required"));
        }
    }
}
