/*
 * Starts an in-process ZooKeeper server and a Kafka broker in a child JVM, writes three messages
 * to partition 0 of topic "sdms", then runs the reader tool and its shell-command wrapper and
 * checks the printed counts and dump files. The second message has a different type from the other
 * two, so a type filter keeps either two messages or one. The broker and ZooKeeper are both
 * stopped in the finally block, broker first.
 */
package com.pelvanix.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelvanix.model.protobufs.SelfDescribingMessageDO;
import com.pelvanix.tools.commands.platform.generic.KafkaRead;

import java.net.ServerSocket;
import java.util.Properties;

import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.apache.zookeeper.server.ServerCnxnFactory;
import org.apache.zookeeper.server.ZooKeeperServer;
import org.junit.Test;

/**
 * Against a ZooKeeper server started here and a Kafka broker started in its own JVM (with a hosts
 * file naming "localhost/&lt;unresolved&gt;", which the ZooKeeper 3.4.14 client looks up on Java 14 and later).
 */
public class KafkaReaderTest extends ToolTestBase {

    @Test
    public void readsOnePartitionFilteredByTypeAndDumpsTheSdms() throws Exception {
        // The two temporary folders serve as ZooKeeper's snapshot and transaction-log directories,
        // with a tick time of 2000 ms.
        ZooKeeperServer zk = new ZooKeeperServer(tmp.newFolder(), tmp.newFolder(), 2000);
        // Port 0 lets the factory bind any free port, which getLocalPort reads back for
        // zookeeper.connect; 10 caps the client connections.
        ServerCnxnFactory factory = ServerCnxnFactory.createFactory(0, 10);
        factory.startup(zk);
        int port;
        // The socket is opened on port 0 and closed straight away only to learn a free port number
        // for the broker's listener.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        // The offsets topic gets replication factor 1 because this single broker is the only
        // replica available.
        String props = file("server.properties", "broker.id=0\nlisteners=PLAINTEXT://localhost:" + port + "\nlog.dirs="
                + path("logs") + "\nzookeeper.connect=localhost:" + factory.getLocalPort() + "\noffsets.topic.replication.factor=1\n");
        String hosts = file("hosts", "127.0.0.1 localhost/<unresolved> localhost\n");
        // The broker runs with this JVM's java binary and classpath, and its name lookups go
        // through the hosts file above; stdout and stderr both go to broker.log.
        Process broker = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Djdk.net.hosts.file=" + hosts,
                "-cp", System.getProperty("java.class.path"), "kafka.Kafka", props).redirectErrorStream(true)
                .redirectOutput(new java.io.File(path("broker.log"))).start();
        try {
            Properties p = new Properties();
            p.put("bootstrap.servers", "localhost:" + port);
            p.put("key.serializer", "org.apache.kafka.common.serialization.ByteArraySerializer");
            p.put("value.serializer", "org.apache.kafka.common.serialization.ByteArraySerializer");
            // Allows send up to a minute to fetch metadata while the child broker is still
            // starting.
            p.put("max.block.ms", "60000");
            try (KafkaProducer<byte[], byte[]> producer = new KafkaProducer<>(p)) {
                for (int i = 0; i < 3; i++) {
                    // get() waits for each acknowledgement, so all three records exist before the
                    // reader runs; i == 1 gets typeB, so offsets 0 and 2 are typeA.
                    producer.send(new ProducerRecord<>("sdms", SelfDescribingMessageDO.newBuilder().setType(i == 1 ? "typeB" : "typeA")
                            .setSourceId("src" + i).setTimestamp(i).setCustomerId(1000).setHashKey("hk" + i).build().toByteArray())).get();
                }
            }
            Object[] r = exec("", KafkaReader.class, "10", "sdms", "0", "localhost", String.valueOf(port), "0", "-messageType", "typeA",
                    "-dumpSDMsToFile", path("dump"));
            // Ten messages are requested but the partition holds three, and two of them match
            // typeA, hence "Read 2 out of 10".
            assertTrue((String) r[1], ((String) r[1]).contains("Read 2 out of 10 messages"));
            String dump = read("dump.0");
            // Splitting on a pattern that occurs twice gives three pieces, so length minus one
            // counts the typeA entries as long as text follows the last one.
            assertEquals(2, dump.split("type: \"typeA\"").length - 1);
            assertTrue(dump.contains("hashKey: \"hk0\"") && dump.contains("hashKey: \"hk2\"") && !dump.contains("hk1"));
            // the latest 10 of a partition that holds only 3 start at its first message
            r = exec("", KafkaReader.class, "10", "sdms", "0", "localhost", String.valueOf(port), "0", "-getLatest");
            assertTrue((String) r[1], ((String) r[1]).contains("Read 3 out of all messages"));
            // the shell command kafka_read hands its options on to KafkaReader
            r = exec("", KafkaRead.class, "-tp", "sdms", "-pn", "0", "-port", String.valueOf(port), "-nm", "10",
                    "-ot", "typeB", "-out", path("dump2"));
            assertTrue((String) r[1], ((String) r[1]).contains("Read 1 out of 10 messages"));
            assertTrue(read("dump2.0").contains("hashKey: \"hk1\""));
            // -dir dumps them to files named after the topic in that folder
            r = exec("", KafkaRead.class, "-tp", "sdms", "-pn", "0", "-port", String.valueOf(port), "-nm", "10",
                    "-ot", "typeB", "-dir", tmp.newFolder("dumps").getPath());
            assertTrue((String) r[1], read("dumps/sdms.0").contains("hashKey: \"hk1\""));
        } finally {
            // waitFor blocks until the broker process has exited, so the broker is gone before
            // ZooKeeper shuts down.
            broker.destroy();
            broker.waitFor();
            factory.shutdown();
        }
    }
}
