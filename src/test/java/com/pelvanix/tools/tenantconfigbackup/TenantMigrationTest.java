/*
 * Starts TenantMigration in a child JVM for each case. Each child gets a JSON config store holding
 * only customer 1000 and its options as system properties, and the test checks the exit code and
 * output of each run.
 */
package com.pelvanix.tools.tenantconfigbackup;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TenantMigrationTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Returns "exitCode:output" with stderr merged in. The options go before -cp so the JVM reads
     * them as system properties, not program arguments. The output is read fully before waitFor,
     * so the child cannot block on a full pipe.
     */
    private String run(String... props) throws Exception {
        File store = tmp.newFile();
        Files.write(store.toPath(), "{\"customers\": {\"1000\": {\"name\": \"acme\"}}}".getBytes(StandardCharsets.UTF_8));
        java.util.List<String> cmd = new java.util.ArrayList<>(java.util.Arrays.asList(
                System.getProperty("java.home") + "/bin/java", "-Dconfigstore.file=" + store));
        cmd.addAll(java.util.Arrays.asList(props));
        cmd.addAll(java.util.Arrays.asList("-cp", System.getProperty("java.class.path"), TenantMigration.class.getName()));
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        return p.waitFor() + ":" + out;
    }

    @Test
    public void backupChecksTheCustomerThenFailsAsFdbBackupIsUnsupported() throws Exception {
        String out = run("-Doperation=Backup", "-Dcid=1000");
        assertTrue(out, out.startsWith("1:") && out.contains("FDB backup/restore not supported."));
        // Customer 3000 is not in the store, so the backup must stop at the customer check.
        out = run("-Doperation=Backup", "-Dcid=3000");
        assertTrue(out, out.startsWith("1:") && out.contains("Invalid customer id"));
        // For a restore, only the message is checked, not the exit code.
        out = run("-Doperation=Restore", "-DbackupFilePath=x.zip");
        assertTrue(out, out.contains("FDB backup/restore not supported."));
        // An operation other than Backup or Restore exits with code 1.
        out = run("-Doperation=Copy");
        assertTrue(out, out.startsWith("1:") && out.contains("Invalid operation"));
    }
}
