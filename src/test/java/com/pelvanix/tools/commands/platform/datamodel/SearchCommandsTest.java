/*
 * Runs SearchDocIds and DiffESAndDB against the fixtures of DataModelTestBase and checks their
 * printed reports.
 */
package com.pelvanix.tools.commands.platform.datamodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SearchCommandsTest extends DataModelTestBase {

    @Test
    public void searchCollectsModelKeysOfMatchingDocuments() throws Exception {
        SearchDocIds search = new SearchDocIds(state());
        // The query is passed wrapped in double quotes and still matches the single snapshot
        // 1000:112:11.
        search.doWork(new String[] {"-cid", "1000", "-q", "\"vm snapshot where virtualMachine.modelKey = '1000:1:1'\""});
        assertEquals("Count: 1\n================ Model Keys found ================\n1000:112:11", output().trim());
        // One SearchDocIds instance serves all three queries, and each check reads only the text
        // printed since the previous output() call.
        search.doWork(new String[] {"-cid", "1000", "-q", "vms"});
        assertTrue(output().endsWith("1000:1:1\n1000:1:9\n"));
        // An unrecognised query prints a prompt instead of throwing.
        search.doWork(new String[] {"-cid", "1000", "-q", "gizmo"});
        assertEquals("Please provide valid query: gizmo", output().trim());
    }

    @Test
    public void diffEsDbReportsEachKindOfMismatch() throws Exception {
        // The three lines cover a version mismatch, a key found only in the database and a key
        // found only in the search index.
        new DiffESAndDB(state()).doWork(new String[] {"-cid", "1000", "-ot", "VM"});
        String out = output();
        assertTrue(out.contains("Different versions in ES and DB: [[{modelKey='1000:1:1', es=900, db=1000}]]"));
        assertTrue(out.contains("Versions present only in DB: [[{modelKey='1000:1:3', version=1100}]]"));
        assertTrue(out.contains("Versions present only in ES: [[{modelKey='1000:1:9', version=500}]]"));
    }
}
