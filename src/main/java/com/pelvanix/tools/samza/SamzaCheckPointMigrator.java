/*
 * Rebuilds a Samza job's partition-to-offset table by reading its checkpoint topic with a plain
 * Kafka consumer. The method parses flag/value pairs and loads the job properties to learn the job
 * name and brokers. It then derives the topic name, assigns every partition, rewinds to the start
 * and polls until each partition's position reaches the end offset taken before polling. Each JSON
 * checkpoint overwrites entries of the result, so later checkpoints win.
 */
package com.pelvanix.tools.samza;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.FileInputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.stream.Collectors;

import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.apache.kafka.common.TopicPartition;

/**
 * Reads a Samza job's checkpoint topic ("__samza_checkpoint_ver_1_for_JOBNAME_JOBID") to its end. Each checkpoint
 * maps "SystemStreamPartition [...]" to {system, stream, partition, offset}; the last one per partition wins.
 */
public class SamzaCheckPointMigrator {

    /** Partition id to last checkpointed offset, from --config-path (job properties) and --source_job_id. */
    public Map<Integer, Long> getPartitionIdtoOffsetMap(String[] args) throws Exception {
        Map<String, String> opts = new HashMap<>();
        // Arguments are read as flag/value pairs; a trailing flag without a value is dropped, and
        // a repeated flag keeps its last value.
        for (int i = 0; i + 1 < args.length; i += 2) {
            opts.put(args[i], args[i + 1]);
        }
        Properties config = new Properties();
        try (FileInputStream in = new FileInputStream(opts.get("--config-path"))) {
            config.load(in);
        }
        // With job.name=orders and --source_job_id 2 the topic is
        // __samza_checkpoint_ver_1_for_orders_2.
        String topic = "__samza_checkpoint_ver_1_for_" + config.getProperty("job.name") + "_" + opts.get("--source_job_id");
        Properties props = new Properties();
        props.setProperty("bootstrap.servers", config.getProperty("bootstrap.servers"));
        props.put("key.deserializer", "org.apache.kafka.common.serialization.StringDeserializer");
        props.put("value.deserializer", "org.apache.kafka.common.serialization.StringDeserializer");
        Map<Integer, Long> result = new HashMap<>();
        ObjectMapper mapper = new ObjectMapper();
        try (KafkaConsumer<String, String> consumer = new KafkaConsumer<>(props)) {
            List<TopicPartition> partitions = consumer.partitionsFor(topic).stream()
                    .map(p -> new TopicPartition(topic, p.partition())).collect(Collectors.toList());
            consumer.assign(partitions);
            consumer.seekToBeginning(partitions);
            // End offsets are taken once before polling, so the loop stops at the topic's end as
            // seen at that moment rather than waiting for checkpoints written meanwhile.
            Map<TopicPartition, Long> end = consumer.endOffsets(partitions);
            while (partitions.stream().anyMatch(tp -> consumer.position(tp) < end.get(tp))) {
                for (ConsumerRecord<String, String> record : consumer.poll(1000)) {
                    // A record with a null value carries no checkpoint and is skipped.
                    if (record.value() == null) {
                        continue;
                    }
                    Map<String, Map<String, String>> checkpoint = mapper.readValue(record.value(),
                            new TypeReference<Map<String, Map<String, String>>>() { });
                    for (Map<String, String> ssp : checkpoint.values()) {
                        // Keyed by partition number alone: {"SystemStreamPartition [kafka, in,
                        // 3]": {"partition": "3", "offset": "42", ...}} stores 3 -> 42, replacing
                        // any earlier value for partition 3 whichever stream named it.
                        result.put(Integer.valueOf(ssp.get("partition")), Long.valueOf(ssp.get("offset")));
                    }
                }
            }
        }
        return result;
    }
}
