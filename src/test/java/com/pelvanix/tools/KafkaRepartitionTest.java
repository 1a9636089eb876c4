/*
 * Runs the repartition tool against a local Kafka broker. Each test writes the tool's fixed node
 * files for a free port and creates topic t1 with one partition filled with messages. It then runs
 * the tool asking for 2 partitions with replication factor 1 and inspects the recreated topic
 * through an admin client or a consumer. The first test also publishes a checkpoint that marks
 * partition 0 as processed up to offset 1, and it expects 2 of the 3 messages in the new topic.
 * The second passes -all and expects all 1000 messages. removeNodeFiles runs in each finally
 * block, so the fixed paths and the tool's log files are cleared even when an assertion fails.
 */
package com.pelvanix.tools;

import static org.junit.Assert.assertEquals;

import com.pelvanix.model.protobufs.SelfDescribingMessageDO;

import java.io.File;
import java.util.Collections;
import java.util.Properties;

import org.apache.kafka.clients.admin.AdminClient;
import org.apache.kafka.clients.admin.NewTopic;
import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.junit.Test;

public class KafkaRepartitionTest extends ToolTestBase {
    @Test
    public void copiesTheMessagesFromTheSamzaCheckpointIntoTheTopicRecreatedWithTheNewPartitionCount() throws Exception {
        // This must come before the tool runs: the job properties written here carry the broker
        // address and the job name job4 that the checkpoint topic name uses.
        int port = nodeFilesForAFreePort();
        // Closing LocalKafka in try-with-resources stops the broker before the outer finally
        // removes the node files.
        try (LocalKafka kafka = new LocalKafka(tmp.newFolder(), port)) {
            Properties p = topicWithMessages(port, 3);
            // job4's checkpoint: partition 0 was processed up to offset 1
            p.put("value.serializer", "org.apache.kafka.common.serialization.StringSerializer");
            try (KafkaProducer<String, String> producer = new KafkaProducer<>(p)) {
                // The topic name joins job4 with the deployment id. The value names stream t1,
                // partition 0 and offset 1 in a SystemStreamPartition key.
                producer.send(new ProducerRecord<>("__samza_checkpoint_ver_1_for_job4_" + com.pelvanix.common.utils.InfraUtils.getDeploymentId(),
                        "{\"type\":\"checkpoint\"}", "{\"SystemStreamPartition [kafka, t1, 0]\": {\"system\": \"kafka\", "
                        + "\"stream\": \"t1\", \"partition\": \"0\", \"offset\": \"1\"}}")).get();
            }
            // The config store starts as an empty JSON object. run[0] is compared as the exit
            // status, and run[1], the output, is the failure message.
            Object[] run = exec(file("store.json", "{}"), KafkaRepartition.class, "-topic", "t1", "-npc", "2", "-rf", "1");
            assertEquals((String) run[1], 0, run[0]);
            try (AdminClient admin = AdminClient.create(p)) {
                // The recreated t1 must report exactly two partitions.
                assertEquals(2, admin.describeTopics(Collections.singleton("t1")).all().get().get("t1").partitions().size());
            }
            // A fresh group with earliest reset makes the consumer start at the beginning of both
            // new partitions.
            p.put("group.id", "check");
            p.put("auto.offset.reset", "earliest");
            p.put("key.deserializer", "org.apache.kafka.common.serialization.StringDeserializer");
            p.put("value.deserializer", "org.apache.kafka.common.serialization.ByteArrayDeserializer");
            int count = 0;
            try (org.apache.kafka.clients.consumer.KafkaConsumer<String, byte[]> c = new org.apache.kafka.clients.consumer.KafkaConsumer<>(p)) {
                c.subscribe(Collections.singleton("t1"));
                // The loop polls at most ten times for up to a second each and stops once two
                // records have arrived; a third record arriving in the same poll would push count
                // to 3.
                for (int i = 0; i < 10 && count < 2; i++) {
                    count += c.poll(1000).count();
                }
            }
            assertEquals(2, count);
        } finally {
            removeNodeFiles();
        }
    }

    @Test
    public void copiesAllOfAThousandMessagesIntoTheRecreatedTopic() throws Exception {
        int port = nodeFilesForAFreePort();
        try (LocalKafka kafka = new LocalKafka(tmp.newFolder(), port)) {
            Properties p = topicWithMessages(port, 1000);
            // a buffer file of exactly 1000 records
            Object[] run = exec(file("store.json", "{}"), KafkaRepartition.class, "-topic", "t1", "-npc", "2", "-rf", "1", "-all");
            assertEquals((String) run[1], 0, run[0]);
            p.put("key.deserializer", "org.apache.kafka.common.serialization.StringDeserializer");
            p.put("value.deserializer", "org.apache.kafka.common.serialization.ByteArrayDeserializer");
            try (org.apache.kafka.clients.consumer.KafkaConsumer<String, byte[]> c = new org.apache.kafka.clients.consumer.KafkaConsumer<>(p)) {
                // endOffsets needs no subscription or group. Summing the end offsets of both
                // partitions to 1000 shows that every record was copied into the new topic.
                assertEquals(1000L, c.endOffsets(java.util.Arrays.asList(new org.apache.kafka.common.TopicPartition("t1", 0),
                        new org.apache.kafka.common.TopicPartition("t1", 1))).values().stream().mapToLong(Long::longValue).sum());
            }
        } finally {
            removeNodeFiles();
        }
    }

    /** Writes the tool's fixed paths (its job properties, the deployment id, its buffer/status directory) for a free port. */
    private static int nodeFilesForAFreePort() throws Exception {
        // As in the reader test, a port-0 socket is opened and closed only to get a free port
        // number.
        int port;
        try (java.net.ServerSocket s = new java.net.ServerSocket(0)) {
            port = s.getLocalPort();
        }
        // These are absolute paths on the host, so the test needs write access to /home/ubuntu and
        // /var/lib.
        NodeFiles.write(new File("/home/ubuntu/build-target/samzajobs/krp-job4.properties"),
                "bootstrap.servers=localhost:" + port + "\njob.name=job4\n");
        NodeFiles.write(new File("/home/ubuntu/build-target/deployment/deployment.info"), "d1\n");
        NodeFiles.mkdirs(new File("/var/lib/ubuntu"));
        return port;
    }

    /** Creates topic t1 with one partition and count messages; returns the producer's settings. */
    private static Properties topicWithMessages(int port, int count) throws Exception {
        Properties p = new Properties();
        p.put("bootstrap.servers", "localhost:" + port);
        try (AdminClient admin = AdminClient.create(p)) {
            // t1 is created with one partition and replication factor 1; get() waits until
            // creation finishes, before any send.
            admin.createTopics(Collections.singleton(new NewTopic("t1", 1, (short) 1))).all().get();
        }
        p.put("key.serializer", "org.apache.kafka.common.serialization.StringSerializer");
        p.put("value.serializer", "org.apache.kafka.common.serialization.ByteArraySerializer");
        try (KafkaProducer<String, byte[]> producer = new KafkaProducer<>(p)) {
            for (int i = 0; i < count; i++) {
                // Keys run k0, k1, and so on, and each send waits for its acknowledgement, so the
                // records land in order at offsets 0 to count-1.
                producer.send(new ProducerRecord<>("t1", "k" + i, SelfDescribingMessageDO.newBuilder().setType("a.b.config")
                        .setTimestamp(System.currentTimeMillis()).build().toByteArray())).get();
            }
        }
        // The returned Properties still hold the bootstrap address and serializers; callers add
        // consumer settings to the same object and reuse it for the admin client and consumers.
        return p;
    }

    private static void removeNodeFiles() throws Exception {
        NodeFiles.removeAll();
        // The tool's log files named kafka_repartition_* under /var/log are deleted along with the
        // node files.
        for (File f : new File("/var/log").listFiles((d, n) -> n.startsWith("kafka_repartition_"))) {
            f.delete();
        }
    }
}
