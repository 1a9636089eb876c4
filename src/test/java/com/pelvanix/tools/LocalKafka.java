/*
 * Starts a ZooKeeper server inside this JVM on a free port, then launches a Kafka broker as a
 * child java process that uses it, and reads one topic partition back for assertions. The
 * constructor writes the broker's properties and a hosts file into the given folder before it
 * launches the broker, so the folder must be writable and the port must be free. The read method
 * sets up its own consumer on each call. close ends the broker, waits for it to exit, and only
 * then shuts ZooKeeper down.
 */
package com.pelvanix.tools;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.apache.kafka.common.TopicPartition;
import org.apache.zookeeper.server.ServerCnxnFactory;
import org.apache.zookeeper.server.ZooKeeperServer;

/** A ZooKeeper server here and a Kafka broker (own JVM) on the given port, as in KafkaReaderTest. */
public class LocalKafka implements AutoCloseable {
    private final ServerCnxnFactory factory;
    private final Process broker;
    public final int port;

    public LocalKafka(File dir, int port) throws Exception {
        this.port = port;
        // Port 0 lets the OS pick a free port, which getLocalPort later puts into
        // zookeeper.connect; 10 is the per-client connection limit.
        factory = ServerCnxnFactory.createFactory(0, 10);
        // The same zk folder holds both the snapshots and the transaction log; 2000 is the tick
        // time in milliseconds.
        factory.startup(new ZooKeeperServer(new File(dir, "zk"), new File(dir, "zk"), 2000));
        File props = new File(dir, "server.properties");
        File hosts = new File(dir, "hosts");
        // These are single-broker settings: the listener binds the given port, the data goes under
        // dir/logs, and the offsets topic gets replication factor 1 because broker 0 is the only
        // broker.
        Files.write(props.toPath(), ("broker.id=0\nlisteners=PLAINTEXT://localhost:" + port + "\nlog.dirs=" + new File(dir, "logs")
                + "\nzookeeper.connect=localhost:" + factory.getLocalPort() + "\noffsets.topic.replication.factor=1\n").getBytes(StandardCharsets.UTF_8));
        // The broker JVM takes its name lookups from this file through jdk.net.hosts.file, so the
        // lines written here decide what localhost resolves to for it.
        Files.write(hosts.toPath(), "127.0.0.1 localhost/<unresolved> localhost\n".getBytes(StandardCharsets.UTF_8));
        // The broker runs kafka.Kafka with this test's classpath and Java home, and its stderr is
        // merged into broker.log. start returns without waiting for the broker to accept
        // connections.
        broker = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Djdk.net.hosts.file=" + hosts, "-cp",
                System.getProperty("java.class.path"), "kafka.Kafka", props.getPath()).redirectErrorStream(true)
                .redirectOutput(new File(dir, "broker.log")).start();
    }

    /** The values in partition 0 of the topic. */
    public List<byte[]> read(String topic) {
        Properties p = new Properties();
        p.put("bootstrap.servers", "localhost:" + port);
        p.put("key.deserializer", "org.apache.kafka.common.serialization.ByteArrayDeserializer");
        p.put("value.deserializer", "org.apache.kafka.common.serialization.ByteArrayDeserializer");
        List<byte[]> values = new ArrayList<>();
        // assign, unlike subscribe, needs no consumer group. The end offset is read once, after
        // seeking to the beginning, so records produced after that point are not waited for.
        try (KafkaConsumer<byte[], byte[]> consumer = new KafkaConsumer<>(p)) {
            TopicPartition tp = new TopicPartition(topic, 0);
            consumer.assign(Collections.singletonList(tp));
            consumer.seekToBeginning(Collections.singletonList(tp));
            long end = consumer.endOffsets(Collections.singletonList(tp)).get(tp);
            while (consumer.position(tp) < end) {
                // Each poll waits up to 5 seconds. An empty poll leaves the position where it was,
                // and the loop polls again.
                for (ConsumerRecord<byte[], byte[]> r : consumer.poll(5000)) {
                    values.add(r.value());
                }
            }
        }
        return values;
    }

    @Override
    public void close() throws Exception {
        // destroy only signals the process; waitFor blocks until the broker JVM has exited, and
        // only then is ZooKeeper stopped.
        broker.destroy();
        broker.waitFor();
        factory.shutdown();
    }
}
