/*
 * Checks ShardMigrationInfo in two ways. One test runs main on a text config with captured stdout
 * and reads the JSON it prints for one added host. The other test calls getMigrations directly to
 * see where shards go when the cluster grows or stays the same size.
 */
package com.pelvanix.tools.tsdb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ShardMigrationInfoTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void printsTheShardsMovingToTheNewHostAndTheRoots() throws Exception {
        File config = tmp.newFile("tsdb.conf");
        // The config gives 8 shards plus the WAL and snapshot roots that must appear in the
        // printed tsdbRoot list.
        Files.write(config.toPath(), "tsdbShards: 8\nwalCfg { path: \"/data/wal\" }\nsnapshotCfg { path: \"/data/snap\" }\n".getBytes());
        PrintStream stdout = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true));
        try {
            // Growing from 2 to 3 hosts must send shards to platform3, the added host.
            ShardMigrationInfo.main(new String[] {"-config", config.getPath(), "-current", "2", "-target", "3"});
        } finally {
            System.setOut(stdout);
        }
        String out = buf.toString();
        assertTrue(out, out.contains("\"destination\":\"platform3\""));
        assertTrue(out, out.contains("\"tsdbRoot\":[{\"root\":\"/data/wal\",\"pattern\":\"./*/\"},{\"root\":\"/data/snap\",\"pattern\":\"./\"}]"));
    }

    @Test
    public void growingTheClusterOnlyMovesShardsToTheAddedHosts() {
        // With 64 shards and growth from 3 to 5 hosts, every destination must be one of the two
        // added hosts. addAll is true when at least one of a migration's shards has not yet been
        // seen.
        List<ShardMigrationInfo.Migration> migrations = ShardMigrationInfo.getMigrations(3, 5, 64);
        Set<String> moved = new HashSet<>();
        for (ShardMigrationInfo.Migration m : migrations) {
            assertTrue(m.getDestination(), m.getDestination().equals("platform4") || m.getDestination().equals("platform5"));
            assertTrue(moved.addAll(m.getShards()));
        }
        // Keeping 3 hosts yields no migrations.
        assertEquals(0, ShardMigrationInfo.getMigrations(3, 3, 64).size());
    }
}
