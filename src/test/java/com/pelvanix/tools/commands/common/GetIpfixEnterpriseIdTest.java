package com.pelvanix.tools.commands.common;

import static org.junit.Assert.assertEquals;

import com.pelvanix.tools.commands.StoreTestBase;

import org.junit.Test;

public class GetIpfixEnterpriseIdTest extends StoreTestBase {

    @Test
    public void masksTheEnterpriseBit() throws Exception {
        new GetIpfixEnterpriseId(state()).doWork(new String[] {"-ex", "32771"});
        assertEquals("For Extension Id=[32771], this value will be printed in IPFIX Record=[3]", output().trim());
    }
}
