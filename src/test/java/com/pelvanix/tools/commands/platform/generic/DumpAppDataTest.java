/*
 * Seeds three tier entities and a search index, runs DumpAppData with a tier query, and checks the
 * single CSV file it writes.
 */
package com.pelvanix.tools.commands.platform.generic;

import static org.junit.Assert.assertEquals;

import com.pelvanix.storage.common.ConfigKey;
import com.pelvanix.tools.commands.StoreTestBase;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

/** Tiers 1000:105:1 (two members), 1000:105:2 (one) and 1000:105:3 (no application) in the search index. */
public class DumpAppDataTest extends StoreTestBase {
    @BeforeClass
    public static void seedTiers() throws Exception {
        Files.write(storeFile.toPath(), "{\"searchIndex\": {\"1000\": {\"1000:105:1\": 1, \"1000:105:2\": 1, \"1000:105:3\": 1}}}"
                .getBytes(StandardCharsets.UTF_8));
        // Single quotes keep these JSON strings readable and are turned into double quotes before
        // storing; only the first two tiers have a parent application.
        String[] tiers = {"{'name': 'web', 'groupDef': {'parent': {'name': 'shop'}}, 'translatedVirtualMembers': "
                + "[{'name': 'web-1'}, {'name': 'web-2'}]}", "{'name': 'db', 'groupDef': {'parent': {'name': 'shop'}}, "
                + "'translatedVirtualMembers': [{'name': 'db-1'}]}", "{'name': 'lone', 'translatedVirtualMembers': "
                + "[{'name': 'x-1'}]}"};
        for (int i = 0; i < tiers.length; i++) {
            store().addProperty(new ConfigKey(1000, 105, i + 1), "_canonical", 1, tiers[i].replace('\'', '"'), null);
        }
    }

    @Test
    public void writesOneRowPerTierMember() throws Exception {
        File dir = tmp.newFolder();
        // The lone tier has no groupDef parent, so its member x-1 is left out; web and db each
        // give one row per member under application shop.
        new DumpAppData(state()).doWork(new String[] {"-cid", "1000", "-dir", dir.getPath(), "-q", "tier where name is set"});
        File[] files = dir.listFiles();
        assertEquals(1, files.length);
        assertEquals("VM Name,Tier Name,Application Name\nweb-1,web,shop\nweb-2,web,shop\ndb-1,db,shop\n",
                new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8).replace("\r", ""));
    }
}
