/*
 * Checks platform health commands against a file-backed store: indexer bookmark status,
 * per-service health checks, and the script-driven platform and grid checks. `seedBookmarks`
 * writes the store file with two customers and their bookmark values before the tests run.
 * `stderrOf` swaps System.err so the missing-script errors of the script checks can be asserted.
 */
package com.pelvanix.tools.commands.platform.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.pelvanix.tools.commands.StoreTestBase;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

public class HealthCommandsTest extends StoreTestBase {

    @BeforeClass
    public static void seedBookmarks() throws Exception {
        // Customer 1000 has bookmarks 90000000000 and 86400000 and customer 2000 has 172800000;
        // the status row shows the oldest, so 1000 shows 86400000 ms, one day past the epoch, and
        // 2000 shows two days past it.
        Files.write(storeFile.toPath(), ("{\"customers\": {\"1000\": {\"name\": \"acme\"}, \"2000\": {\"name\": \"globex\"}},"
                + "\"keyValues\": {\"1000\": {\"indexer.bookmark.config\": \"90000000000\", \"indexer.bookmark.changelog\": \"86400000\"},"
                + " \"2000\": {\"indexer.bookmark.config\": \"172800000\"}}}").getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void indexerStatusShowsOldestBookmarkPerCustomer() throws Exception {
        new IndexerStatusCommand(state()).doWork(new String[0]);
        String[] lines = output().split("\n");
        assertEquals("   cid|                      Bookmark|  Lag(sec)", lines[0]);
        assertTrue(lines[1], lines[1].startsWith("  1000|  02 Jan 1970 00:00:00.000 UTC|"));
        assertTrue(lines[2], lines[2].startsWith("  2000|  03 Jan 1970 00:00:00.000 UTC|"));
    }

    @Test
    public void healthCheckSkipsUnknownServicesAndChecksTheRest() throws Exception {
        // Upper-case HDFS is not a valid name, so it is reported and skipped while lower-case hdfs
        // is checked; on this single-node setup that check reports HDFS as not configured.
        new ServiceHealthCheck(state()).doWork(new String[] {"-sv", "HDFS", "-sv", "hdfs"});
        assertEquals("Please provide valid service names from : [elasticsearch, hbase, hdfs, kafka, launcher, nginx, ntp, postgres, zookeeper]\n"
                + "Checking health of service  [hdfs]\nSINGLE NODE PLATFORM. HDFS NOT CONFIGURED", output().trim());
        try {
            // Zero hours for the launcher check prints the invalid-options message and then throws
            // a RuntimeException.
            new ServiceHealthCheck(state()).doWork(new String[] {"-sv", "launcher", "-h", "0"});
            fail("zero hours accepted");
        } catch (RuntimeException e) {
            assertTrue(output().contains("Invalid options for service : [launcher]"));
        }
    }

    /**
     * Captures everything written to System.err while run executes; the finally block restores the
     * previous stream so a failing run cannot leave stderr redirected.
     */
    private String stderrOf(Runnable run) {
        PrintStream err = System.err;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        System.setErr(new PrintStream(captured, true));
        try {
            run.run();
        } finally {
            System.setErr(err);
        }
        return new String(captured.toByteArray(), StandardCharsets.UTF_8);
    }

    @Test
    public void scriptChecksRunTheirScriptAndReportItsFailure() throws Exception {
        PlatformHealthCheck platform = new PlatformHealthCheck(state());
        String err = stderrOf(() -> {
            try {
                // Neither helper script exists in the test working directory, so each check writes
                // a no-such-file error to stderr rather than throwing.
                platform.doWork(new String[] {"-c", "-pn", "p1"});
                new SamzaGridHealthCheck(state()).doWork(new String[] {"-pr", "list -v", "-cid", "1000"});
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        assertTrue(err, err.contains("infra/platform_statistics.sh: No such file or directory"));
        assertTrue(err, err.contains("infra/samzaGridStats.sh: No such file or directory"));
        // The recorded arguments come out as -pn, p1, -c, not in the order they were given.
        assertEquals("[-pn, p1, -c]", platform.input_args.toString());
        try {
            // An empty platform name is rejected with a message naming the --platform option.
            new PlatformHealthCheck(state()).doWork(new String[] {"-pn", ""});
            fail("empty platform name accepted");
        } catch (RuntimeException e) {
            assertTrue(e.getMessage().contains("--platform"));
        }
    }
}
