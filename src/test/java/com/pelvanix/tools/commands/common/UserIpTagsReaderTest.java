/*
 * Stores a UserIpTags protobuf for customer 1000, runs UserIpTagsReader and checks two things:
 * that each tag is printed with the sorted list of entries carrying it, and that a customer
 * without the preference gets a not-found message.
 */
package com.pelvanix.tools.commands.common;

import static org.junit.Assert.assertEquals;

import com.pelvanix.model.core.utils.IpAddressUtils;
import com.pelvanix.programs.UserIpTags;
import com.pelvanix.storage.flowstore.IpTagsHelper;
import com.pelvanix.tools.commands.StoreTestBase;

import org.apache.commons.codec.binary.Base64;
import org.junit.Test;

public class UserIpTagsReaderTest extends StoreTestBase {

    @Test
    public void printsSortedSubnetsPerTag() throws Exception {
        UserIpTags tags = UserIpTags.newBuilder()
                .addEntry(UserIpTags.Entry.newBuilder().setSubnet("10.1.0.0/16")
                        .addTag(UserIpTags.Tag.EAST_WEST).addTag(UserIpTags.Tag.INTERNET))
                .addEntry(UserIpTags.Entry.newBuilder().setStart(167772161L).setEnd(167772161L)
                        .addTag(UserIpTags.Tag.EAST_WEST))
                .addEntry(UserIpTags.Entry.newBuilder().setStart(167772161L).setEnd(167772170L)
                        .addTag(UserIpTags.Tag.INTERNET))
                .build();
        store().getKeyValStore().set(1000, IpTagsHelper.USER_IP_TAGS,
                Base64.encodeBase64String(tags.toByteArray()), Long.MAX_VALUE).get();
        new UserIpTagsReader(state()).doWork(new String[] {"-cid", "1000"});
        String out = output();
        // Pins the conversion that the expected strings rely on: 167772161 is 10.0.0.1.
        assertEquals("10.0.0.1", IpAddressUtils.longToIp(167772161L));
        org.junit.Assert.assertTrue(out, out.contains("EAST_WEST -> [10.0.0.1, 10.1.0.0/16]"));
        org.junit.Assert.assertTrue(out, out.contains("INTERNET -> [10.0.0.1 - 10.0.0.10, 10.1.0.0/16]"));

        new UserIpTagsReader(state()).doWork(new String[] {"-cid", "2000"});
        assertEquals("No User IP Tags preference found for customer: 2000", output().trim());
    }
}
