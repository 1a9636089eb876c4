/*
 * Checks the exit codes of the region-in-transition tool against an in-process ZooKeeper server
 * whose data tree is edited directly between runs. Every run goes through a helper that prepends
 * the connect string and starts the tool with a hosts file. The codes asserted are 20 when the
 * state can't be read (no node, or no server), 0 when no region carries a listed event type, 10
 * when one does, and 1 when no event list is given.
 */
package com.pelvanix.tools;

import static org.junit.Assert.assertEquals;

import com.google.common.primitives.Bytes;

import java.net.ServerSocket;

import org.apache.hadoop.hbase.protobuf.ProtobufUtil;
import org.apache.hadoop.hbase.protobuf.generated.HBaseProtos;
import org.apache.hadoop.hbase.protobuf.generated.ZooKeeperProtos;
import org.apache.hadoop.hbase.util.ByteStringer;
import org.apache.zookeeper.ZooDefs;
import org.apache.zookeeper.server.DataTree;
import org.apache.zookeeper.server.ServerCnxnFactory;
import org.apache.zookeeper.server.ZooKeeperServer;
import org.junit.Test;

/**
 * Against a ZooKeeper server started here. The ZooKeeper 3.4.14 client looks up the host name as
 * "HOST/&lt;unresolved&gt;" on Java 14 and later, so the tool runs with a hosts file naming that form.
 */
public class ZKRegionInTransitionTest extends ToolTestBase {

    /**
     * Builds the argument list as -zookeeper, the connect string, then the caller's arguments, and
     * passes an empty store path.
     */
    private int run(String connect, String... args) throws Exception {
        String hosts = file("hosts", "127.0.0.1 localhost/<unresolved> localhost\n");
        String[] all = new String[args.length + 2];
        all[0] = "-zookeeper";
        all[1] = connect;
        System.arraycopy(args, 0, all, 2, args.length);
        return (Integer) execWith(new String[] {"-Djdk.net.hosts.file=" + hosts}, "", ZKRegionInTransition.class, all)[0];
    }

    @Test
    public void exitCodeTellsWhetherARegionWithAListedEventTypeIsInTransition() throws Exception {
        // Snapshot and log folders are fresh temporary folders; 2000 is the tick time in
        // milliseconds.
        ZooKeeperServer server = new ZooKeeperServer(tmp.newFolder(), tmp.newFolder(), 2000);
        // Port 0 lets the OS choose a free port, and at most 10 client connections are allowed.
        ServerCnxnFactory factory = ServerCnxnFactory.createFactory(0, 10);
        factory.startup(server);
        String connect = "localhost:" + factory.getLocalPort();
        DataTree tree = server.getZKDatabase().getDataTree();
        try {
            // no region-in-transition node yet: state not known
            assertEquals(20, run(connect, "-events", "5"));
            // Nodes are written straight into the data tree without a client; the arguments after
            // the ACL are ephemeral owner and parent cversion (both 0), then zxid and time, which
            // rise with each node.
            tree.createNode("/hbase", new byte[0], ZooDefs.Ids.OPEN_ACL_UNSAFE, 0, 0, 1, 1);
            tree.createNode("/hbase/region-in-transition", new byte[0], ZooDefs.Ids.OPEN_ACL_UNSAFE, 0, 0, 2, 2);
            assertEquals(0, run(connect, "-events", "5"));
            // A transition record with event type code 5 for one region, serialised as protobuf
            // bytes.
            byte[] rt = ZooKeeperProtos.RegionTransition.newBuilder().setEventTypeCode(5)
                    .setRegionName(ByteStringer.wrap("events,,1".getBytes())).setCreateTime(1)
                    .setServerName(HBaseProtos.ServerName.newBuilder().setHostName("rs1")).build().toByteArray();
            // The node data is a zero byte, then the protobuf magic prefix, then the record.
            tree.createNode("/hbase/region-in-transition/r1", Bytes.concat(new byte[] {0}, ProtobufUtil.PB_MAGIC, rt),
                    ZooDefs.Ids.OPEN_ACL_UNSAFE, 0, 0, 3, 3);
            // Neither 1 nor 2 matches the stored code 5, so 0 is expected; the list 1,5 contains
            // 5, so 10 is expected.
            assertEquals(0, run(connect, "-events", "1,2"));
            assertEquals(10, run(connect, "-events", "1,5"));
            assertEquals(1, run(connect));
        } finally {
            factory.shutdown();
        }
    }

    /**
     * The timeout caps how long the unanswered connection attempts may run.
     */
    @Test(timeout = 60000)
    public void exitCodeTellsTheStateIsNotKnownWhenNoServerAnswers() throws Exception {
        int port;
        // Opening and closing a socket on an OS-chosen port yields a port that is very likely
        // free, so no server answers there.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        assertEquals(20, run("localhost:" + port, "-events", "5"));
    }
}
