/*
 * Tests for the stats, locality, key-value and cleaner tools, each run through exec against a JSON
 * store file that file() writes under the test folder. exec is given the store path, the tool
 * class and its arguments, and returns an array holding the exit status at index 0 and the
 * captured output at index 1. The cleaner test uses execWith to add the system properties it
 * needs, then reads the store file back with read() to see what was removed.
 */
package com.pelvanix.tools.fdb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelvanix.tools.ToolTestBase;

import org.junit.Test;

public class FdbStatsToolsTest extends ToolTestBase {
    /**
     * Customer 1000 has three versions of one canonical, the last a null delete at 125000, and
     * customer 2000 has one write; the change log lists the same four events in order.
     */
    private static final String STORE = "{\"entities\": {"
            + "\"1000:1:42\": {\"_canonical\": [{\"timestamp\": 60000, \"value\": \"abcd\"}, {\"timestamp\": 61000, \"value\": \"ab\"},"
            + " {\"timestamp\": 125000, \"value\": null}]},"
            + "\"2000:1:44\": {\"_canonical\": [{\"timestamp\": 62000, \"value\": \"x\"}]}},"
            + "\"changeLog\": [{\"seq\": 1, \"key\": \"1000:1:42\", \"property\": \"_canonical\", \"timestamp\": 60000},"
            + " {\"seq\": 2, \"key\": \"1000:1:42\", \"property\": \"_canonical\", \"timestamp\": 61000},"
            + " {\"seq\": 3, \"key\": \"2000:1:44\", \"property\": \"_canonical\", \"timestamp\": 62000},"
            + " {\"seq\": 4, \"key\": \"1000:1:42\", \"property\": \"_canonical\", \"timestamp\": 125000, \"delete\": true}]}";

    @Test
    public void modelStatsPrinterPrintsTheCustomersCountersPerBucket() throws Exception {
        Object[] r = exec(file("s.json", STORE), ModelStatsPrinter.class, "-cid", "1000");
        assertEquals(r[1].toString(), 0, r[0]);
        // The 60000 row gathers customer 1000's writes at 60000 and 61000, whose values "abcd" and
        // "ab" add 6 bytes. The 120000 row holds only the delete at 125000, which removes the 2
        // bytes of "ab". Customer 2000's write at 62000 shows in neither row because -cid selects
        // 1000.
        assertTrue(r[1].toString(), r[1].toString().endsWith("bytes_deleted\n60000, 1, _canonical, 1, 1, 0, 6, 4\n"
                + "120000, 1, _canonical, 0, 0, 1, 0, 2\n"));
        // With a start of 100000 only the delete at 125000 is left, and with 3600-second
        // aggregation it is reported under the 3600000 bucket.
        r = exec(file("s.json", STORE), ModelStatsPrinter.class, "-cid", "1000", "-agg_sec", "3600", "-start", "100000");
        assertTrue(r[1].toString(), r[1].toString().endsWith("bytes_deleted\n3600000, 1, _canonical, 0, 0, 1, 0, 2\n"));
        // Without -cid the tool fails with exit status 1 before reading any entity.
        r = exec(file("s.json", STORE), ModelStatsPrinter.class);
        assertEquals(1, r[0]);
        assertTrue(r[1].toString(), r[1].toString().startsWith("cid is mandatory"));
    }

    @Test
    public void localityInfoPrinterPrintsTheRangeAndWhereItIsKept() throws Exception {
        String store = file("s.json", STORE);
        Object[] r = exec(store, LocalityInfoPrinter.class);
        assertEquals(0, r[0]);
        // Given no arguments, the tool prints the store file's path after the arrow.
        assertEquals("==>" + store + "\n", r[1]);
    }

    @Test
    public void cfgTableCorruptRecDetectorNeedsItsFiveArguments() throws Exception {
        // Only two of the five required arguments are passed, so the tool stops at its usage text.
        Object[] r = exec(file("s.json", "{}"), CfgTableCorruptRecDetector.class, "config_str", "1000");
        assertEquals(1, r[0]);
        assertTrue(r[1].toString(), r[1].toString().startsWith("Usage CfgTableCorruptRecDetector"));
    }

    @Test
    public void getValueReadsAKeyValueRowByParamsOrByEncodedKey() throws Exception {
        String store = file("s.json", "{\"keyValues\": {\"1000\": {\"some.key\": \"some value\", \"other\": \"x\"}}}");
        // -pm takes the customer id and the key, separated by a space; the tool prints the encoded
        // key it built and then the stored value.
        Object[] r = exec(store, GetValue.class, "-tb", "KV_MASTER", "-pm", "1000 some.key");
        assertTrue(r[1].toString(), r[1].toString().endsWith("print_key \\x12\\x16\\x03\\xe8\\x02some.key\\x00\n"
                + "value_for_key is some value\n"));
        // -ec takes the key already encoded, and -cid gives the customer; the tool also prints the
        // key it parsed back from those bytes.
        r = exec(store, GetValue.class, "-tb", "KV_MASTER", "-ec", "\\x12\\x16\\x03\\xe8\\x02other\\x00", "-cid", "1000");
        assertTrue(r[1].toString(), r[1].toString().endsWith("value_for_key is x\nparsed_key is KvMaster.K{cid=1000, key=other}\n"));
        r = exec(store, GetValue.class, "-tb", "KV_MASTER", "-pm", "1000");
        // A single -pm value is rejected with an error that echoes the input.
        assertTrue(r[1].toString(), r[1].toString().contains("Only 2 Arguments are allowed: Erroneous Input: 1000"));
    }

    @Test
    public void fdbCfgStoreCleanerToolDropsWhatIsOlderThanTheRetention() throws Exception {
        // Both entities are far older than the 10-day retention. 1000:1:1 loses its older version
        // "a", and 1000:1:2 loses both versions, the newer being a null delete, which makes the 3
        // versions of the dry run.
        String store = file("c.json", "{\"policies\": {\"1000\": {\"POLICY\": {\"retention.days\": \"10\"}}}, \"entities\": {"
                + "\"1000:1:1\": {\"_canonical\": [{\"timestamp\": 1, \"value\": \"a\"}, {\"timestamp\": 2, \"value\": \"b\"}]},"
                + "\"1000:1:2\": {\"_canonical\": [{\"timestamp\": 1, \"value\": \"a\"}, {\"timestamp\": 2, \"value\": null}]}},"
                + "\"audit\": {\"1000\": [{\"timestamp\": 1}]}}");
        // The tool refuses to run unless both properties are set; their values are not checked
        // here.
        String[] props = {"-Dpostgres.configuration=p", "-Dpolicy.config.path=p"};
        // The trailing "true" asks for a dry run, which only reports and leaves the store file as
        // it was.
        Object[] r = execWith(props, store, FdbCfgStoreCleanerTool.class, "1000", "true");
        assertTrue(r[1].toString(), r[1].toString().contains("dry run: would remove 3 config versions of cid 1000\n"));
        r = execWith(props, store, FdbCfgStoreCleanerTool.class, "1000", "false");
        assertEquals(0, r[0]);
        assertTrue(r[1].toString(), r[1].toString().contains("removed 1 audit events of cid 1000\n"));
        // Once all its versions are removed, 1000:1:2 is gone from the file, and "a" is gone from
        // 1000:1:1 as well.
        assertEquals(-1, read("c.json").indexOf("1000:1:2"));
        assertEquals(-1, read("c.json").indexOf("\"a\""));
        // Without the properties the tool exits with status 1 and names the missing policy path.
        r = exec(store, FdbCfgStoreCleanerTool.class, "1000", "false");
        assertEquals(1, r[0]);
        assertTrue(r[1].toString(), r[1].toString().startsWith("specify the system property 'policy.config.path'"));
    }
}
