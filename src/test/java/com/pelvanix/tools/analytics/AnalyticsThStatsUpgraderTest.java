/*
 * Checks the stats upgrader, run in a child JVM on the shared store file, which moves the parallel
 * entity and bucket-key lists of an AnaStatsV2 into bucket-entity entries. One stat has two
 * matching pairs and is expected to be converted. Another has a bucket key with no entity; it must
 * stay unchanged, and the run must end with status 1.
 */
package com.pelvanix.tools.analytics;

import static org.junit.Assert.assertEquals;

import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.denormalized.AnaStatsV2;
import com.pelvanix.model.denormalized.ReferenceDO;
import com.pelvanix.storage.config.fdb.stores.FdbCfgStore;
import com.pelvanix.storage.utils.ConfigStoreUtils;
import com.pelvanix.tools.commands.StoreTestBase;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class AnalyticsThStatsUpgraderTest extends StoreTestBase {
    private static AnaStatsV2 read(long oid) throws Exception {
        // a fresh store reads the file that the tool's own JVM wrote
        return ConfigStoreUtils.retrieveDenormObjectAsync(new FdbCfgStore(), new ModelKey(1000, 574, oid),
                AnaStatsV2.newBuilder(), Long.MAX_VALUE).get();
    }

    @Test
    public void movesParallelEntitiesAndBucketsIntoBucketEntities() throws Exception {
        // Entries pair by position: entity 11 with bucket key 1000:600:7, entity 12 with
        // 1000:600:9.
        AnaStatsV2 old = AnaStatsV2.newBuilder().setModelKey("1000:574:1")
                .addEntities(ReferenceDO.newBuilder().setModelKey("1000:1:11")).addBucketMks("1000:600:7")
                .addEntities(ReferenceDO.newBuilder().setModelKey("1000:1:12")).addBucketMks("1000:600:9").build();
        ConfigStoreUtils.storeDenormObject(store(), new ModelKey(1000, 574, 1), old, 0).get();
        AnaStatsV2 bad = AnaStatsV2.newBuilder().setModelKey("1000:574:2").addBucketMks("1000:600:7").build();
        ConfigStoreUtils.storeDenormObject(store(), new ModelKey(1000, 574, 2), bad, 0).get();

        // Same child JVM launch as the other upgrader tests: this JVM's java binary, classpath and
        // store file.
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Dconfigstore.file=" + storeFile,
                "-cp", System.getProperty("java.class.path"), AnalyticsThStatsUpgrader.class.getName()).start();
        // Drained so the child can't block on a full output pipe.
        new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // the stat whose lists differ in length ends the run with status 1
        assertEquals(1, p.waitFor());

        AnaStatsV2 upgraded = read(1);
        // Both old lists are emptied after the move.
        assertEquals(0, upgraded.getEntitiesCount() + upgraded.getBucketMksCount());
        assertEquals(2, upgraded.getBucketEntitiesCount());
        // The second entry carries bucket id 9, the last part of 1000:600:9, and entity 12 from
        // the same position.
        assertEquals(9, upgraded.getBucketEntities(1).getBucketId());
        assertEquals("1000:1:12", upgraded.getBucketEntities(1).getEntities(0).getModelKey());
        // The stat with mismatched lists is read back equal to what was stored.
        assertEquals(bad, read(2));
    }
}
