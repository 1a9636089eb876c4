/*
 * Checks HBase's region-in-transition znode in ZooKeeper and reports through the exit code whether
 * any region is in transition with one of the given event type codes. main parses the connect
 * string and a comma-separated list of event codes, connects through ZooKeeperConnection and lists
 * the znode's children. For each child it strips everything up to and including the protobuf magic
 * prefix and parses a RegionTransition. It exits with 0 when nothing matches and 10 on the first
 * match. It exits with 20 when the znode is missing, the connection fails, an unexpected exception
 * occurs or a child check failed, and with 1 when an option is missing.
 */
package com.pelvanix.tools;

import com.google.common.primitives.Bytes;
import com.pelvanix.common.utils.NullOrEmpty;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.apache.commons.cli.BasicParser;
import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.apache.hadoop.hbase.protobuf.ProtobufUtil;
import org.apache.hadoop.hbase.protobuf.generated.ZooKeeperProtos;
import org.apache.zookeeper.KeeperException;
import org.apache.zookeeper.Watcher;
import org.apache.zookeeper.ZooKeeper;
import org.apache.zookeeper.data.Stat;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Script to check for any regions in transition for certain types of event types
 */
public class ZKRegionInTransition {
    private static final Logger logger = LoggerFactory.getLogger(ZKRegionInTransition.class);

    private static final int STATUS_OK = 0;
    /**
     * Returned as soon as any region matches a requested event type.
     */
    private static final int STATUS_EXISTS = 10;
    /**
     * Used when ZooKeeper or the znode could not be checked, so the answer is unknown.
     */
    private static final int STATUS_NA = 20;
    private static final int STATUS_ERROR = 1;

    private static final String REGION_IN_TRANSITION_PATH = "/hbase/region-in-transition";
    /**
     * Set once the connection succeeds; it is the same client that ZooKeeperConnection holds and
     * closes.
     */
    private static ZooKeeper zk;

    private static final String ZK_STR = "zookeeper";
    private static final String REGION_EVENT_TYPES = "events";
    private static final Options options = new Options();

    public static void main(String[] args) throws ParseException {

        options.addOption(ZK_STR, true, "Zookeeper connect string");
        options.addOption(REGION_EVENT_TYPES, true, "Comma separated list of event types to check for regions in transition");
        CommandLineParser parser = new BasicParser();

        CommandLine cmd = parser.parse(options, args);

        System.out.println("running with command: " + cmd.toString());

        // Both options are required; if either is missing, help is printed and the process exits
        // with 1.
        if (!cmd.hasOption(ZK_STR) || !cmd.hasOption(REGION_EVENT_TYPES)) {
            new HelpFormatter().printHelp("ZKRegionInTransition", options);
            System.exit(STATUS_ERROR);
        }

        String zkConnectStr = cmd.getOptionValue(ZK_STR);

        // Codes are split on commas without trimming, so they must be given as 3,5 and not 3, 5,
        // because " 5" would never match.
        Set<String> eventTypesToCheck = new HashSet<>(Arrays.asList(cmd.getOptionValue(REGION_EVENT_TYPES).split(",")));

        ZooKeeperConnection conn = null;

        try {
            conn = new ZooKeeperConnection();

            try {
                zk = conn.connect(zkConnectStr);
            } catch (Exception e) {
                logger.error("Failed to connect to zookeeper ensemble using connect string: " + zkConnectStr);
                System.exit(STATUS_NA);
            }

            Stat stat = zk.exists(REGION_IN_TRANSITION_PATH, false);

            if (stat == null) {
                logger.warn("ZNode doesn't exist: {}", REGION_IN_TRANSITION_PATH);
                System.exit(STATUS_NA);
            }

            List<String> regions = zk.getChildren(REGION_IN_TRANSITION_PATH, false);

            // An empty child list means no region is in transition, so the process exits with 0.
            if (NullOrEmpty.isTrue(regions)) {
                logger.info("No child nodes found on ZNode: {}", REGION_IN_TRANSITION_PATH);
                System.exit(STATUS_OK);
            }

            int result = STATUS_OK;

            logger.info("Found regions in transition: {}", regions);

            for (String region : regions) {
                String childPath = REGION_IN_TRANSITION_PATH + "/" + region;

                Stat childStat = null;

                try {
                    childStat = zk.exists(childPath, false);
                } catch (Exception e) {
                    logger.error("Failed to check the existence of child ZNode: {}", region);
                    // A failed check marks the result as unknown but scanning continues, so a
                    // later matching region still exits with 10.
                    result = STATUS_NA;
                    continue;
                }

                // A child can vanish between listing and reading; such regions are skipped without
                // changing the result.
                if (childStat == null) {
                    logger.warn("Region in transition ZNode disappeared: {}", childPath);
                    continue;
                }

                byte[] regionData;
                try {
                    regionData = zk.getData(childPath, false, childStat);
                } catch (KeeperException.NoNodeException e) {
                    logger.warn("Region in transition ZNode disappeared: {}", childPath);
                    continue;
                }

                if (regionData == null || regionData.length == 0) {
                    logger.warn("No data found for ZNode: {}", childPath);
                    continue;
                }

                // Bytes before the first occurrence of the magic prefix are skipped, and parsing
                // starts right after it; for example, a prefix of length L found at offset 10
                // gives protobuf bytes from offset 10 + L to the end.
                int protoStart = Bytes.indexOf(regionData, ProtobufUtil.PB_MAGIC);
                if (protoStart < 0) {
                    logger.warn("Invalid data found on ZNode: {}, it doesn't contain PB_MAGIC bytes: {}", childPath, ProtobufUtil.PB_MAGIC);
                    continue;
                }

                byte[] protoBytes = Arrays.copyOfRange(regionData, protoStart + ProtobufUtil.PB_MAGIC.length, regionData.length);

                ZooKeeperProtos.RegionTransition regionTransition = ZooKeeperProtos.RegionTransition.parseFrom(protoBytes);

                logger.info("Region in transition data for region:" + region + ":\n" + regionTransition.toString());

                // The event type code is compared, as its decimal string, against the requested
                // codes.
                if (eventTypesToCheck.contains(String.valueOf(regionTransition.getEventTypeCode()))) {
                    logger.warn("Found region in transition having event type: " + regionTransition.getEventTypeCode());
                    System.exit(STATUS_EXISTS);
                }
            }

            // Reached only when no region matched; the result is 0, or 20 if any existence check
            // failed.
            System.exit(result);
        } catch (Exception e) {
            logger.error("Unexpected exception", e);
            System.exit(STATUS_NA);
        } finally {
            if (conn != null) {
                conn.close();
            }
        }
    }

    private static class ZooKeeperConnection {

        private ZooKeeper zoo;
        /**
         * The watcher counts this down once, when the session reaches SyncConnected, which
         * releases the wait in connect.
         */
        final CountDownLatch connectedSignal = new CountDownLatch(1);

        ZooKeeper connect(String host)
                throws IOException, InterruptedException {
            // 5000 ms is the session timeout, and the same value bounds the wait below.
            zoo = new ZooKeeper(host, 5000, we -> {
                if (we.getState() == Watcher.Event.KeeperState.SyncConnected) {
                    connectedSignal.countDown();
                }
            });
            // Waits up to the session timeout until the session reports SyncConnected.
            if (!connectedSignal.await(5000, TimeUnit.MILLISECONDS)) {
                // The client is closed on timeout so it does not keep trying to connect in the
                // background.
                zoo.close();
                throw new IOException("Timed out connecting to zookeeper: " + host);
            }
            return zoo;
        }

        public void close() {
            try {
                // Errors while closing are logged, not thrown.
                zoo.close();
            } catch (Exception e) {
                logger.error("Failed to close zookeeper connection", e);
            }
        }

    }
}
