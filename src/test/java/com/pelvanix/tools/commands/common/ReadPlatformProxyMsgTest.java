/*
 * Seeds customer 1000's key-value store with base64-encoded protobuf mappings, then runs
 * ReadPlatformProxyMsg over them and checks what it prints. One command instance is reused for
 * four calls: the subnet mapping, the reporter-to-data-source mapping, a customer with nothing
 * stored, and an unknown mapping type.
 */
package com.pelvanix.tools.commands.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelvanix.common.SaasKeyValKeys;
import com.pelvanix.ipfix.helpers.IpDomainMapper;
import com.pelvanix.model.flow.base.ReporterDPMapping;
import com.pelvanix.model.flow.base.SubnetMapping;
import com.pelvanix.tools.commands.StoreTestBase;

import org.apache.commons.codec.binary.Base64;
import org.junit.Test;

public class ReadPlatformProxyMsgTest extends StoreTestBase {

    /**
     * Stores the message's bytes as a base64 string under the key for customer 1000. The trailing
     * get() waits for the asynchronous set to finish, so the command run afterwards can read the
     * value.
     */
    private void put(String key, com.google.protobuf.Message message) throws Exception {
        store().getKeyValStore().set(1000, key, Base64.encodeBase64String(message.toByteArray()), Long.MAX_VALUE).get();
    }

    @Test
    public void decodesStoredMappings() throws Exception {
        // 10.0.0.0/8: the address in the left int, the prefix length in the right one
        put(IpDomainMapper.SUBNET_MAPPING, SubnetMapping.newBuilder().setTimestamp(5)
                .addSubnet((167772160L << 32) | 8).build());
        put(SaasKeyValKeys.getKeyForPlatformData("VC_REPORTER_DP_MAPPING"), ReporterDPMapping.newBuilder()
                .addMapping(ReporterDPMapping.Mapping.newBuilder().setDpID("dp-1").setIp(167772161)
                        .addReporterIp(167772162).addReporterIp(167772163))
                .addMapping(ReporterDPMapping.Mapping.newBuilder().setIp(167772164).addReporterIp(167772165))
                .build());
        ReadPlatformProxyMsg cmd = new ReadPlatformProxyMsg(state());
        cmd.doWork(new String[] {"-cid", "1000", "-ty", "SUBNET"});
        String out = output();
        assertTrue(out, out.contains("timestamp: 5") && out.contains("Number of Records: 1") && out.contains("10.0.0.0/8"));

        cmd.doWork(new String[] {"-cid", "1000", "-ty", "VC_REPORTER_DP_MAPPING"});
        out = output();
        // Counts occurrences of "dp-1" by splitting with limit -1, which keeps trailing empty
        // pieces, so a match at the very end still counts. Two pieces of "dp-1" are expected.
        assertEquals(2, out.split("dp-1", -1).length - 1);
        assertTrue(out, out.contains("10.0.0.3") && !out.contains("10.0.0.5"));

        cmd.doWork(new String[] {"-cid", "2000", "-ty", "SUBNET"});
        assertEquals("Subnetmapping is null", output().trim());
        try {
            cmd.doWork(new String[] {"-cid", "1000", "-ty", "NOPE"});
            // AssertionError is an Error rather than a RuntimeException, so the catch below does
            // not swallow it and the test fails if doWork returns normally.
            throw new AssertionError("unknown type accepted");
        } catch (RuntimeException e) {
            assertTrue(output().contains("Please provide valid mapping [NOPE]"));
        }
    }
}
