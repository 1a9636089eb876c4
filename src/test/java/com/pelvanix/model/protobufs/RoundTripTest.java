/*
 * Builds a SecurityRequests message with a name map, an IP set and a firewall rule, and checks
 * that it survives both a binary and a protobuf text-format round trip unchanged.
 */
package com.pelvanix.model.protobufs;

import static org.junit.Assert.assertEquals;

import com.google.protobuf.TextFormat;
import org.junit.Test;

public class RoundTripTest {

    @Test
    public void securityRequestsRoundTrip() throws Exception {
        SecurityRequests requests = SecurityRequests.newBuilder()
                .setMorMap(MORMap.newBuilder().addEntries(
                        MORNameEntry.newBuilder().setMor("ipset-1").setName("web").setEntitytype("IPSet")))
                .addIpsets(IPsetRequest.newBuilder().setMor("ipset-1").setIps("10.0.0.1,10.0.0.2"))
                .addFirewallRule(FirewallRuleRequest.newBuilder().setMor("rule-1").setAction(FirewallAction.DENY)
                        .setIsRedirect(false).setRuleId(7).addSourceMors("ipset-1"))
                .build();

        assertEquals(requests, SecurityRequests.parseFrom(requests.toByteArray()));

        SecurityRequests.Builder parsed = SecurityRequests.newBuilder();
        // Text format writes enum values by name, so this pass also checks that DENY parses back
        // to the same constant.
        TextFormat.merge(TextFormat.printToString(requests), parsed);
        assertEquals(requests, parsed.build());
        assertEquals(FirewallAction.DENY, parsed.getFirewallRule(0).getAction());
    }
}
