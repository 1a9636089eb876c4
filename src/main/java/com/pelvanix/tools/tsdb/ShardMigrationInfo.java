/*
 * Works out which TSDB shards must move when a cluster grows or shrinks from one size to another,
 * and prints the plan as JSON on standard output. main reads a text-format TsdbServerConfig and
 * the two cluster sizes. getMigrations builds two Sharders with the configured shard count, one
 * over the current host names and one over the target host names. It then compares where each
 * shard sits in each Sharder and groups the moved shards by source and destination host. The
 * printed object also carries the WAL and snapshot root paths, each with a pattern.
 */
package com.pelvanix.tools.tsdb;

import com.google.common.annotations.VisibleForTesting;
import com.google.protobuf.TextFormat;
import com.pelvanix.common.utils.CommonUtils;
import com.pelvanix.tsdb.Sharder;
import com.pelvanix.tsdb.TsdbServerConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.DefaultParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.codehaus.jackson.map.ObjectMapper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ShardMigrationInfo {
    private static final Logger logger = LoggerFactory.getLogger(ShardMigrationInfo.class);

    public static void main(String[] args) throws ParseException, IOException {
        Options options = new Options();
        options.addOption("config", true, "TSDB Config file location");
        options.addOption("current", true, "Current cluster size");
        options.addOption("target", true, "Target cluster size");

        CommandLine cmd = new DefaultParser().parse(options, args);

        if (!cmd.hasOption("config") || !cmd.hasOption("current") || !cmd.hasOption("target")) {
            new HelpFormatter().printHelp("ShardMigrationInfo", options);
            // All three options are required; if any is missing, usage is printed and the run
            // stops with an exception before the config file is read.
            throw new RuntimeException("Invalid options");
        }

        TsdbServerConfig.Builder configBuilder = TsdbServerConfig.newBuilder();
        try {
            String data = CommonUtils.readFileOrEmpty(cmd.getOptionValue("config"));
            TextFormat.merge(data, configBuilder);
        } catch (TextFormat.ParseException e) {
            logger.error("Exception reading configuration file", e);
            throw new RuntimeException(e);
        }

        TsdbServerConfig config = configBuilder.build();
        int current;
        int target;
        int shards;

        try {
            // A non-numeric size makes Integer.valueOf throw, and the catch below turns that into
            // the same usage-and-exception path as a missing option.
            current = Integer.valueOf(cmd.getOptionValue("current"));
            target = Integer.valueOf(cmd.getOptionValue("target"));
            shards = config.getTsdbShards();
        } catch (Exception e) {
            new HelpFormatter().printHelp("ShardMigrationInfo", options);
            throw new RuntimeException("Invalid options");
        }

        List<Migration> migrations = getMigrations(current, target, shards);

        MigrationData migrationData = new MigrationData();
        migrationData.setMigrations(migrations);

        ArrayList<HashMap<String, String>> rootInfo = new ArrayList<>();

        // The order of tsdbRoot is fixed: the WAL entry comes first and the snapshot entry second,
        // each as a map holding a root and a pattern.
        HashMap<String, String> walRootInfo = new HashMap<>();
        walRootInfo.put("root", config.getWalCfg().getPath());
        walRootInfo.put("pattern", "./*/");

        HashMap<String, String> snapshotRootInfo = new HashMap<>();
        snapshotRootInfo.put("root", config.getSnapshotCfg().getPath());
        snapshotRootInfo.put("pattern", "./");

        rootInfo.add(walRootInfo);
        rootInfo.add(snapshotRootInfo);

        migrationData.setTsdbRoot(rootInfo);

        // The JSON is written as one line through the getters of MigrationData and Migration,
        // giving {"migrations":[...],"tsdbRoot":[...]}.
        System.out.println((new ObjectMapper()).writeValueAsString(migrationData));
    }

    /**
     * Both Sharders get the same shard count and differ only in host list, so any difference in
     * placement comes from the cluster size alone.
     */
    @VisibleForTesting
    public static List<Migration> getMigrations(int current, int target, int shards) {
        Sharder currentSharder = new Sharder(shards, getPlatforms(current));
        Sharder targetSharder = new Sharder(shards, getPlatforms(target));

        return calculateMigrations(currentSharder, targetSharder);
    }

    /**
     * Calculate migrations
     */
    private static List<Migration> calculateMigrations(Sharder currentSharder, Sharder targetSharder) {
        // Keyed by source host, then destination host, so each source and destination pair yields
        // one Migration that collects all of its shards. Output order follows HashMap iteration,
        // not host or shard order.
        Map<String, Map<String, Migration>> migrationMap = new HashMap<>();
        // Get shard to host mapping for target sharder
        Map<Integer, String> shardToHostMap = getShardToHostMap(targetSharder);
        for (String sourceHost : currentSharder.hosts()) {
            for (Integer shard : currentSharder.getLocalShards(sourceHost)) {
                String targetHost = shardToHostMap.get(shard);
                // Shards whose target host equals their current host are left out. For example,
                // shard 5 on platform1 now and on platform3 in the target adds "5" to
                // Migration(platform1, platform3).
                if (targetHost.equals(sourceHost)) {   // no change in location
                    continue;
                }
                migrationMap.putIfAbsent(sourceHost, new HashMap<>());
                Map<String, Migration> migrationsForSource = migrationMap.get(sourceHost);
                migrationsForSource.putIfAbsent(targetHost, new Migration(sourceHost, targetHost));
                Migration migration = migrationsForSource.get(targetHost);
                migration.getShards().add(shard.toString());
            }
        }
        List<Migration> migrations = new ArrayList<>();

        for (Map<String, Migration> migrationsForSource: migrationMap.values()) {
            migrations.addAll(migrationsForSource.values());
        }
        return migrations;
    }

    /**
     * Return shard to host mapping for given sharder
     */
    private static Map<Integer, String> getShardToHostMap(Sharder targetSharder) {
        Map<Integer, String> shardToHostMap = new HashMap<>();
        for (String host: targetSharder.hosts()) {
            for (Integer shard: targetSharder.getLocalShards(host)) {
                // If a shard is listed under more than one host, the host iterated last wins.
                shardToHostMap.put(shard, host);
            }
        }
        return shardToHostMap;
    }

    /**
     * Returns standard platform conventions for cluster size
     */
    private static String[] getPlatforms(int clusterSize) {
        // Host names depend only on position, so index i is named the same in both clusters; size
        // 3 gives platform1, platform2, platform3. Size 0 gives an empty array and a negative size
        // throws NegativeArraySizeException.
        String[] platforms = new String[clusterSize];
        for (int i = 0; i < clusterSize; i++) {
            platforms[i] = "platform" + (i + 1);
        }
        return platforms;
    }

    /**
     * Shards are kept as strings in a HashSet, so adding the same shard twice stores it once.
     */
    static class Migration {
        private String source;
        private String destination;
        private Set<String> shards;

        Migration(String source, String destination) {
            this.source = source;
            this.destination = destination;
            shards = new HashSet<>();
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getDestination() {
            return destination;
        }

        public void setDestination(String destination) {
            this.destination = destination;
        }

        public Set<String> getShards() {
            return shards;
        }

        public void setShards(Set<String> shards) {
            this.shards = shards;
        }
    }

    public static class MigrationData {
        private List<ShardMigrationInfo.Migration> migrations;

        private ArrayList<HashMap<String, String>> tsdbRoot;

        public List<ShardMigrationInfo.Migration> getMigrations() {
            return migrations;
        }

        public void setMigrations(List<ShardMigrationInfo.Migration> migrations) {
            this.migrations = migrations;
        }

        public ArrayList<HashMap<String, String>> getTsdbRoot() {
            return tsdbRoot;
        }

        public void setTsdbRoot(ArrayList<HashMap<String, String>> tsdbRoot) {
            this.tsdbRoot = tsdbRoot;
        }
    }
}
