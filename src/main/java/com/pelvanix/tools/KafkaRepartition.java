/*
 * Rewrites a Kafka topic under the same name with a different partition count, in three resumable
 * stages driven by process(). Stage 1 reads each partition from its start offset (the samza
 * checkpoint, or the earliest offset with the all option) up to the end offsets read at that
 * moment. MinHeap merges these records by embedded message timestamp, and stage 1 Java-serializes
 * them as HeapNode objects into a local buffer file. The recreate stage deletes and re-creates the
 * topic, and stage 2 replays the file into it. Each step appends key:value lines to a status file
 * through StateManager, and a later run reads that file to skip finished stages and already
 * published records.
 */
package com.pelvanix.tools;

import com.google.common.base.Stopwatch;
import com.google.protobuf.InvalidProtocolBufferException;
import com.pelvanix.common.utils.ArkinFileUtils;
import com.pelvanix.common.utils.InfraUtils;
import com.pelvanix.common.utils.NullOrEmpty;
import com.pelvanix.grid.utils.SDMUtils;
import com.pelvanix.model.protobufs.SelfDescribingMessageDO;
import com.pelvanix.tools.samza.SamzaCheckPointMigrator;

import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Properties;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.DefaultParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.kafka.clients.admin.AdminClient;
import org.apache.kafka.clients.admin.CreateTopicsResult;
import org.apache.kafka.clients.admin.DeleteTopicsResult;
import org.apache.kafka.clients.admin.DescribeTopicsResult;
import org.apache.kafka.clients.admin.NewTopic;
import org.apache.kafka.clients.admin.TopicDescription;
import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.ConsumerRecords;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.apache.kafka.common.PartitionInfo;
import org.apache.kafka.common.TopicPartition;
import org.apache.samza.config.MapConfig;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Tool to change partition count of kafka topic
 */
public class KafkaRepartition implements Serializable {

    private static final Logger logger = LoggerFactory.getLogger(KafkaRepartition.class);

    /**
     * Topic that is read in stage 1 and then deleted and re-created under this same name, so
     * between those steps the copied records exist in the buffer file.
     */
    private final String originalTopicName;
    /**
     * Target count used for the equality check in stage 1, for topic creation, for the post-create
     * verification and as the modulus in HeapNode.getProducerRecord.
     */
    private final int newPartitionCount;
    /**
     * Cast to short when passed to createTopic.
     */
    private final int replicationFactor;
    /**
     * Set by the all option; chooses the earliest retained offsets instead of the samza checkpoint
     * as stage 1 start offsets.
     */
    private final boolean copyAllMessages;
    /**
     * In seconds; stage 1 exits with status 1 when the oldest message to copy lags by more than
     * this.
     */
    private final int maxGridLag;
    /**
     * Opened in the constructor and appended to throughout; its loaded values reflect only what
     * the status file held at startup.
     */
    private final StateManager sm;

    /**
     * Joined with the deployment id to name the samza checkpoint topic that stage 2 deletes once
     * the file has been replayed.
     */
    private static final String SAMZA_CHKPOINT_TOPIC_PREFIX = "__samza_checkpoint_ver_1_for_job4_";
    /**
     * Buffer of serialized HeapNode objects written by stage 1 and read by stage 2; it must
     * outlive the recreate step because the topic itself is deleted in between.
     */
    private static final String TEMP_FILE_NAME = "/var/lib/ubuntu/kafka_repartition_buffer.out";
    /**
     * Stage 2 renames the buffer to this prefix plus a second-resolution timestamp and .log.
     */
    private static final String TEMP_FILE_NAME_ARCHIVE_PREFIX = "/var/log/kafka_repartition_buffer";
    /**
     * Holds one key:value line per append; Properties.load treats ':' as the separator and keeps
     * the last value for a repeated key, so on restart each key takes its most recent value.
     */
    private static final String STATUS_FILE = "/var/lib/ubuntu/kafka_repartition_status.txt";
    private static final String STATUS_FILE_ARCHIVE_PREFIX = "/var/log/kafka_repartition_status";
    /**
     * Keys written to the status file; each stage key moves from InProcess to Complete.
     */
    private static final String STAGE1_STATE = "Stage1State";
    private static final String RECREATE_STATE = "RecreateState";
    private static final String STAGE2_STATE = "Stage2State";
    /**
     * Status key holding how many records of the buffer file are done in stage 2, skipped ones
     * included, so it is the file position to resume from.
     */
    private static final String LPR = "LPR";
    private static final String STATE_COMPLETE = "Complete";
    private static final String STATE_IN_PROCESS = "InProcess";

    /**
     * Shared by every read in this class; MinHeap assigns it one partition at a time and each copy
     * method unsubscribes it when done.
     */
    private final KafkaConsumer<String, byte[]> consumer;
    private final KafkaProducer<String, byte[]> producer;

    /**
     * Command-line option names; topic, npc and rf are required, the others fall back to the
     * defaults below.
     */
    private static final String TOPIC = "topic";
    private static final String NEW_PARTITION_COUNT = "npc";
    private static final String REPLICATION_FACTOR = "rf";
    private static final String ALL_MESSAGES = "all";
    private static final String MAX_POLL_RECORDS_CONFIG = "max_records";
    private static final String MAX_POLL_RECORDS_CONFIG_DEFAULT = "5000";
    private static final String MAX_PARTITION_FETCH_BYTES_CONFIG = "max_partition_fetch_bytes";
    /**
     * 104857600 bytes is 100 × 1024 × 1024, the per-partition limit for one fetch.
     */
    private static final String MAX_PARTITION_FETCH_BYTES_CONFIG_DEFAULT = "104857600";
    private static final String MAX_PERMISSIBLE_GRID_LAG = "gl";
    /**
     * 21600 seconds is six hours.
     */
    private static final String MAX_PERMISSIBLE_GRID_LAG_DEFAULT = "21600";
    /**
     * Source of bootstrap.servers for every client here, and passed as the config path to the
     * samza checkpoint reader.
     */
    private static final String JOB4_PROPERTIES_PATH = "/home/ubuntu/build-target/samzajobs/krp-job4.properties";

    /**
     * Built once by loadConfig in the constructor; only its bootstrap.servers entry is read in
     * this class.
     */
    private MapConfig config;

    /**
     * The status manager is built before the config is loaded, so the status file is opened for
     * append, and created if absent, even when the properties file cannot be read. maxGridLag must
     * be a decimal integer or parseInt throws. The poll limits arrive as strings and go straight
     * into the consumer properties.
     */
    private KafkaRepartition(String originalTopic, Integer newPartitionCount, int replicationFactor, boolean copyAllMessages, String maxPollRecords, String maxPartitionFetchBytes, String maxGridLag) throws Exception {
        this.originalTopicName = originalTopic;
        this.newPartitionCount = newPartitionCount;
        this.replicationFactor = replicationFactor;
        this.copyAllMessages = copyAllMessages;
        this.maxGridLag = Integer.parseInt(maxGridLag);
        // Load the current state of the kafka partition reduction
        sm = new StateManager(STATUS_FILE, STATUS_FILE_ARCHIVE_PREFIX);
        this.config = loadConfig();

        Properties consumerProps = new Properties();
        consumerProps.setProperty("bootstrap.servers", config.get("bootstrap.servers"));
        consumerProps.put("group.id", "repartition");
        consumerProps.put("key.deserializer", "org.apache.kafka.common.serialization.StringDeserializer");
        // Values stay raw bytes so they can be parsed into SelfDescribingMessageDO and republished
        // unchanged.
        consumerProps.put("value.deserializer", "org.apache.kafka.common.serialization.ByteArrayDeserializer");
        consumerProps.put("max.poll.records", maxPollRecords);
        consumerProps.put("max.partition.fetch.bytes", maxPartitionFetchBytes);
        this.consumer = new KafkaConsumer<>(consumerProps);

        Properties producerProps = new Properties();
        producerProps.setProperty("bootstrap.servers", config.get("bootstrap.servers"));
        producerProps.put("key.serializer", "org.apache.kafka.common.serialization.StringSerializer");
        producerProps.put("value.serializer", "org.apache.kafka.common.serialization.ByteArraySerializer");
        this.producer = new KafkaProducer<>(producerProps);
    }

    /**
     * Copies the job properties into a samza MapConfig; each key and value is cast to String,
     * which is what Properties.load produces.
     */
    private MapConfig loadConfig() throws Exception {
        Properties prop = new Properties();
        prop.load(new FileInputStream(JOB4_PROPERTIES_PATH));
        Map<String, String> mapProp = prop.entrySet().stream().collect(Collectors.toMap(e -> (String) e.getKey(), e -> (String) e.getValue()));
        return new MapConfig(mapProp);
    }

    /**
     * Fetches the end offsets of the topic's partitions, keyed by partition id.
     *
     * @param TopicName whose end offsets of partitions we want
     */
    private Map<Integer, Long> getEndOffsetsForTopic(String TopicName) {
        logger.info("Getting endoffsets for topic {}", TopicName);
        Map<Integer, Long> resultMap = new HashMap<>();
        try {
            logger.info("Getting partitions for consumer");
            // Partitions come from topic metadata; the end offsets fetched next are the offsets
            // the next written message would get, so a partition's last existing record sits at
            // end minus one.
            List<PartitionInfo> partitionInfo = consumer.partitionsFor(TopicName);
            Collection<TopicPartition> partitions = new ArrayList<>();
            for (PartitionInfo p : partitionInfo) {
                TopicPartition topicPartition = new TopicPartition(p.topic(), p.partition());
                partitions.add(topicPartition);
            }
            logger.info("Getting endoffsets");
            Map<TopicPartition, Long> endOffsets = consumer.endOffsets(partitions);
            logger.info("Consumer finished getting endOffsets");
            // Keyed by partition id alone, since every entry belongs to the one topic.
            endOffsets.keySet().forEach((k) -> {
                Long l = resultMap.put(k.partition(), endOffsets.get(k));
            });
            logger.info("Partition End OffSets {}", resultMap);
        } finally {
            // Leaves the shared consumer without any assignment, whatever happened above.
            consumer.unsubscribe();
        }
        return resultMap;
    }

    /**
     * Writes every record between the start and end offsets into the buffer file, oldest embedded
     * timestamp first. MinHeap holds at most one pending record per partition; each loop takes the
     * smallest, writes it, and addNext pushes the next record of that same partition. For example,
     * with partition 0 next at timestamp 50 and partition 1 next at 30, partition 1's record is
     * written first and its successor enters the heap. Partitions missing from startMap are left
     * out.
     */
    private void copyFromTopicToFile(String topic, Map<Integer, Long> startMap, Map<Integer, Long> endOffsetMap) throws Exception {
        logger.info("Copying from topic {} to file {}", topic, TEMP_FILE_NAME);
        // The stream truncates the file at open, so a repeated stage 1 starts from an empty file.
        FileOutputStream fileOut = new FileOutputStream(TEMP_FILE_NAME);
        ObjectOutputStream objectOut = new ObjectOutputStream(fileOut);
        int partitionCount = getPartitionCount(topic);
        Stopwatch stopWatch = Stopwatch.createStarted();
        int recordsPublishedCount = 0;
        try {
            MinHeap minHeap = new MinHeap(partitionCount, topic, startMap, endOffsetMap, consumer);
            minHeap.init();
            // Measured before anything is written, from the oldest record about to be copied.
            long gridLag = minHeap.getGridLag();
            logger.info("Grid lag in seconds: {}", gridLag);
            if (gridLag > maxGridLag) {
                logger.info("Grid lag {} secs is greater than the max permissible grid lag {} secs. Aborting operation", gridLag, maxGridLag);
                // Exits before writing any record; the status file still shows Stage1State
                // InProcess, so the next run repeats stage 1 from scratch.
                System.exit(1);
            }
            while (!minHeap.isEmpty()) {
                HeapNode node = minHeap.poll();
                // reset() clears the stream's back-reference table. Without it, every HeapNode
                // already written stays reachable from the stream, and memory grows with the
                // topic size. It runs only before another record, so the file never ends with a
                // reset marker.
                if (recordsPublishedCount > 0 && recordsPublishedCount % 1000 == 0) {
                    objectOut.reset();
                }
                objectOut.writeObject(node);
                recordsPublishedCount++;
                if (recordsPublishedCount % 1000 == 0) {
                    logger.info("Copied {} from topic {} to file {}", recordsPublishedCount, topic, TEMP_FILE_NAME);
                    // The flush pushes the buffered bytes to disk.
                    objectOut.flush();
                }
                minHeap.addNext();
            }
        } finally {
            // The file is closed even on error; stage 1 is marked complete only by the caller
            // after a normal return.
            objectOut.close();
            fileOut.close();
            logger.info("Copied {} records from {} to {} in {} secs", recordsPublishedCount, topic, TEMP_FILE_NAME, stopWatch.elapsed(TimeUnit.SECONDS));
            stopWatch.stop();
            consumer.unsubscribe();
        }
    }

    /**
     * Replays the buffer file into the topic in file order, resuming after skipRecords. Each send
     * is waited on with get() before its LPR line is appended, so LPR only counts records whose
     * send finished; a failed send throws and leaves LPR at the last good record. For example, a
     * 10-record file resumed with skipRecords 6 discards six reads, publishes four and appends LPR
     * values 7 through 10. A crash after a send completes but before its LPR line means that
     * record is sent again next run.
     */
    private void copyFromFileToTopic(int skipRecords, String topic, int newPartitionCount) throws Exception {
        logger.info("Copying to topic {}", topic);
        int count = 0;
        int lpr = 0;
        Stopwatch stopWatch = Stopwatch.createStarted();
        try (
                FileInputStream fis = new FileInputStream(TEMP_FILE_NAME);
                ObjectInputStream ois = new ObjectInputStream(fis)) {
            boolean isExist = true;
            logger.info("Skipping {} records that were published in previous cycle", skipRecords);
            // Skipped records are read and discarded, since the object stream offers no random
            // access; lpr still counts them so LPR stays a position in the whole file.
            while (fis.available() != 0 && count < skipRecords) {
                ois.readObject();
                count++;
                lpr++;
            }
            // Reset so the progress logs and the final count cover only records sent in this run.
            count = 0;
            while (isExist) {
                // The end of data is taken to be the point where the file reports no unread bytes,
                // not an exception from readObject.
                if (fis.available() != 0) {
                    HeapNode record = (HeapNode) ois.readObject();
                    ProducerRecord<String, byte[]> producerRecord = record.getProducerRecord(topic, newPartitionCount);
                    producer.send(producerRecord).get();
                    lpr++;
                    count++;
                    if (count % 1000 == 0) {
                        logger.info("Published {} count records to {}", count, topic);
                    }
                    // One flushed status line per record, so the status file grows by one line for
                    // each record sent.
                    sm.append(LPR, String.valueOf(lpr));
                } else {
                    isExist = false;
                }
            }
        } finally {
            logger.info("Published {} records to {} in {} secs", count, topic, stopWatch.elapsed(TimeUnit.SECONDS));
            stopWatch.stop();
            consumer.unsubscribe();
        }
    }

    /**
     * Returns true only after the broker reported the create as finished and a 15 second pause has
     * passed; any failure, including a topic that still exists, is logged and turned into false so
     * the caller can retry.
     */
    private boolean createTopic(String topicName, int partitionCount, short replicationFactor) {
        try {
            logger.info("Creating topic " + topicName + " with partition count " + partitionCount + " and replfactor " + replicationFactor);
            Properties adminProps = new Properties();
            adminProps.setProperty("bootstrap.servers", config.get("bootstrap.servers"));
            AdminClient adminClient = AdminClient.create(adminProps);

            try {
                CreateTopicsResult result = adminClient.createTopics(Collections.singletonList(new NewTopic(topicName, partitionCount, replicationFactor)));
                result.all().get();
            } finally {
                // Closed in the inner finally so a failed create does not leave the admin client
                // open.
                adminClient.close();
            }
            Thread.sleep(15000);
            logger.info("Successfully created topic {}", topicName);
            return true;
        } catch (Exception ex) {
            logger.error("Exception in create topic ", ex);
        }
        return false;
    }

    /**
     * Mirrors createTopic: waits for the delete result, pauses 15 seconds, and reports any failure
     * as false instead of throwing. Callers decide what false means: recreateTopic re-checks the
     * topic list, while stage 2 ignores it for the checkpoint topic.
     */
    private boolean deleteTopic(String topicName) {
        try {
            logger.info("Deleting topic {}", topicName);
            Properties adminProps = new Properties();
            adminProps.setProperty("bootstrap.servers", config.get("bootstrap.servers"));
            AdminClient adminClient = AdminClient.create(adminProps);
            try {
                DeleteTopicsResult result = adminClient.deleteTopics(Collections.singletonList(topicName));
                result.all().get();
            } finally {
                adminClient.close();
            }
            Thread.sleep(15000);
            logger.info("Finished deleting topic {}", topicName);
            return true;
        } catch (Exception ex) {
            logger.error("Exception in delete topic ", ex);
        }
        return false;
    }

    /**
     * Unlike the create and delete helpers, this lets failures propagate; for a topic that does
     * not exist, result.all().get() throws.
     */
    private int getPartitionCount(String topicName) throws Exception {
        logger.info("Getting partition count for {}", topicName);
        Properties adminProps = new Properties();
        adminProps.setProperty("bootstrap.servers", config.get("bootstrap.servers"));
        AdminClient adminClient = AdminClient.create(adminProps);

        try {
            DescribeTopicsResult result = adminClient.describeTopics(Collections.singleton(topicName));

            Map<String, TopicDescription> topicDescriptions = result.all().get();
            return topicDescriptions.get(topicName).partitions().size();
        } finally {
            adminClient.close();
        }
    }

    /**
     * Step 1. Copy the topic's messages from the start offsets up to the current end offsets into the temp file
     */
    private void performStage1() throws Exception {
        logger.info("Performing stage 1");

        int existingPartitionCount = getPartitionCount(originalTopicName);
        // Exits before any status line is written, so an unchanged count leaves no recorded state
        // behind.
        if (newPartitionCount == existingPartitionCount) {
            logger.info("Supplied partition count same as the original partition count, no work needed");
            System.exit(0);
        }
        // Marked before the buffer file is touched, so a crash anywhere in stage 1 makes the next
        // run repeat it.
        sm.append(STAGE1_STATE, STATE_IN_PROCESS);
        // Removes any buffer left by an earlier, unfinished attempt.
        deleteTempFile();
        // Only used by the checkpoint branch below.
        String[] samzaCPArgsArray = {"--config-path", JOB4_PROPERTIES_PATH, "--source_job_id", InfraUtils.getDeploymentId()};
        SamzaCheckPointMigrator samzaCheckPoint = new SamzaCheckPointMigrator();
        Map<Integer, Long> samzaCheckpointOffSetMap = new HashMap<>();
        // With the all option, every existing partition starts at its earliest retained offset.
        // Otherwise start offsets come from the samza checkpoint, and partitions missing from it
        // are skipped by MinHeap.
        if (copyAllMessages) {
            List<TopicPartition> allPartitions = new ArrayList<>();
            for (int i = 0; i < existingPartitionCount; i++) {
                allPartitions.add(new TopicPartition(originalTopicName, i));
            }
            Map<TopicPartition, Long> beginningOffsets = consumer.beginningOffsets(allPartitions);
            for (TopicPartition tp : allPartitions) {
                samzaCheckpointOffSetMap.put(tp.partition(), beginningOffsets.get(tp));
            }
        } else {
            samzaCheckpointOffSetMap = samzaCheckPoint.getPartitionIdtoOffsetMap(samzaCPArgsArray);
        }
        for (Integer k : samzaCheckpointOffSetMap.keySet()) {
            logger.info("Last CheckpointOffset for partition id {} is {}", k, samzaCheckpointOffSetMap.get(k));
        }
        // End offsets are read after the start offsets, fixing the upper bound of the copy at this
        // moment.
        Map<Integer, Long> endOffsetMap = getEndOffsetsForTopic(originalTopicName);
        // Fails stage 1 if any start offset lies past its partition's end.
        checkStartEndOffsets(samzaCheckpointOffSetMap, endOffsetMap);
        printWorkDetails(samzaCheckpointOffSetMap, endOffsetMap);
        // Start reading from samza checkpoint offset
        copyFromTopicToFile(originalTopicName, samzaCheckpointOffSetMap, endOffsetMap);
        // Written only after the file is fully written and closed.
        sm.append(STAGE1_STATE, STATE_COMPLETE);
    }

    /**
     * Step 2. Delete the existing topic and create a new topic with newPartitionCount
     */
    private void performRecreateTopic() {
        int retryCnt = 0;
        int numRetries = 3;
        // Up to three attempts: each failure raises retryCnt, and the loop stops once it reaches
        // three. Traced, three failures give retryCnt 1, 2, 3 and the exit below; a success on the
        // second attempt stops at retryCnt 1 and falls through to the success log.
        while (retryCnt < numRetries && !recreateTopic()) {
            if (++retryCnt < numRetries) {
                logger.info("Retrying recreateTopic step, iter {}", retryCnt);
            }
        }
        if (retryCnt >= numRetries) {
            logger.error("Could not recreate topic even after {} retries, exiting", numRetries);
            // Leaves RecreateState InProcess, so the next run resumes at the recreate step with
            // the buffer file still in place.
            System.exit(1);
        }
        logger.info("Successfully recreated topic {} with partitionCount {} and replicationFactor {}", originalTopicName,
                newPartitionCount, replicationFactor);
    }

    /**
     * One attempt at replacing the topic, reporting success only when the new topic exists with
     * exactly newPartitionCount partitions. Every attempt first appends RecreateState InProcess,
     * and only a verified attempt appends Complete. Exceptions from the status file, listTopics or
     * getPartitionCount are logged and reported as false.
     */
    private boolean recreateTopic() {
        logger.info("Recreating topic");
        try {
            sm.append(RECREATE_STATE, STATE_IN_PROCESS);
            boolean res = deleteTopic(originalTopicName);
            // A topic already removed by an earlier attempt needs no delete.
            if (!res && consumer.listTopics().containsKey(originalTopicName)) {
                return false;
            }
            // Fails, and so fails the attempt, if the old topic is still present when the create
            // is issued.
            res = createTopic(originalTopicName, newPartitionCount, (short) replicationFactor);
            if (!res) {
                return false;
            }
            // Read back from the broker rather than taken from the create request.
            int newCount = getPartitionCount(originalTopicName);
            if (newPartitionCount != newCount) {
                logger.error("New partition count {} not equal to desired partition count {}", newCount, newPartitionCount);
                return false;
            }
            sm.append(RECREATE_STATE, STATE_COMPLETE);
            return true;
        } catch (Exception ex) {
            logger.error("Exception in recreateTopic ", ex);
        }
        return false;
    }

    /**
     * Step 3. Publish contents of file to the newly created topic
     */
    private void performStage2(int skipRecords) throws Exception {
        logger.info("Performing stage 2, with {} skipRecords", skipRecords);
        // Pre conditions
        assert (ArkinFileUtils.exists(TEMP_FILE_NAME, ArkinFileUtils.FsType.LOCAL));
        sm.append(STAGE2_STATE, STATE_IN_PROCESS);
        copyFromFileToTopic(skipRecords, originalTopicName, newPartitionCount);
        String samzaChkPointTopicName = SAMZA_CHKPOINT_TOPIC_PREFIX + InfraUtils.getDeploymentId();
        // Its result is ignored, so a failed checkpoint delete does not stop stage 2 from
        // completing.
        deleteTopic(samzaChkPointTopicName);
        // The buffer is renamed only after every record was sent, so a failed replay keeps it in
        // place for a resume.
        archiveTempFile();
        sm.append(STAGE2_STATE, STATE_COMPLETE);
        // Renames the status file away; a later run finds no state and starts at stage 1, which
        // exits at once if the count already matches.
        sm.archive();
    }

    // Process the topic with given partition count. If previous run of the process did not complete, continue processing from the last state
    private void process() throws Exception {
        Stopwatch stopWatch = Stopwatch.createStarted();
        try {
            if (!ArkinFileUtils.exists(JOB4_PROPERTIES_PATH, ArkinFileUtils.FsType.LOCAL)) {
                logger.error("Missing {}", JOB4_PROPERTIES_PATH);
                throw new Exception("Unable to process due to missing job4.properties");
            }
            if (sm.getCurrentState(STAGE2_STATE).equals(STATE_COMPLETE)) {
                logger.info("Previous run of the tool completed successfully, nothing more to do");
            } else if (sm.isEmpty() || !sm.getCurrentState(STAGE1_STATE).equals(STATE_COMPLETE)) {
                logger.info("No previous state file present, performing all stages");
                performStage1();
                performRecreateTopic();
                performStage2(0);
            } else if (!sm.getCurrentState(STAGE2_STATE).equals(STATE_COMPLETE)) {
                if (!sm.getCurrentState(RECREATE_STATE).equals(STATE_COMPLETE)) {
                    logger.info("Previous state file present with Recreate Step in process, performing recreate and stage2");
                    performRecreateTopic();
                } else {
                    logger.info("Previous state file present with Recreate Step complete, performing stage2");
                }
                // A missing or non-numeric LPR value gives 0, and stage 2 then replays the file
                // from its first record.
                performStage2(NumberUtils.toInt(sm.getCurrentState(LPR), 0));
            }
        } finally {
            // After archive() the writers are already closed and close() does nothing.
            sm.close();
            logger.info("Time taken for repartitioning is {} secs", stopWatch.elapsed(TimeUnit.SECONDS));
            stopWatch.stop();
        }
    }

    /**
     * Compares only partitions present in startMap; equal offsets pass and mean that partition has
     * nothing to copy.
     */
    private void checkStartEndOffsets(Map<Integer, Long> startMap, Map<Integer, Long> endOffsetMap) throws Exception {
        logger.info("Checking partition endoffsets to be greater than or equal to corresponding start offsets");
        logger.info("Start map {}", startMap);
        logger.info("End map {}", endOffsetMap);
        for (Integer k : startMap.keySet()) {
            if (startMap.get(k) > endOffsetMap.get(k)) {
                throw new Exception(String.format("Start offset (%s) for partition %d is greater than the corresponding end offset (%s)", startMap.get(k), k, endOffsetMap.get(k)));
            }
        }
    }

    /**
     * Logs per-partition counts as end minus start and a time estimate at a fixed 100000 messages
     * per minute with integer division: 250000 messages give 250000 × 60 / 100000 = 150 seconds.
     */
    private void printWorkDetails(Map<Integer, Long> startMap, Map<Integer, Long> endOffsetMap) {
        logger.info("============================================");
        logger.info("Start map {}", startMap);
        logger.info("End map {}", endOffsetMap);
        long cumSum = 0;
        for (Integer k : startMap.keySet()) {
            long diff = endOffsetMap.get(k) - startMap.get(k);
            cumSum += diff;
            logger.info("Messages to process for partition {} are {}", k, diff);
        }
        logger.info("Total messages to process: {}", cumSum);
        logger.info("Estimated time to repartition: {} secs", (cumSum * 60) / 100000);
        logger.info("============================================");
    }

    private void deleteTempFile() throws IOException {
        ArkinFileUtils.delete(TEMP_FILE_NAME, ArkinFileUtils.FsType.LOCAL);
    }

    /**
     * Moves the buffer to a timestamped name under the archive prefix, so the next stage 1 starts
     * without it while the copied data stays on disk.
     */
    private void archiveTempFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(new Date());
        String destFileName = TEMP_FILE_NAME_ARCHIVE_PREFIX + "." + timeStamp + ".log";
        ArkinFileUtils.rename(TEMP_FILE_NAME, destFileName, ArkinFileUtils.FsType.LOCAL);
        logger.info("Messages read from topic {} have been archived to file {}", originalTopicName, destFileName);
    }

    /**
     * One copied record as stored in the buffer file: the raw key and value plus the parsed
     * message, tagged with its partition (arrayNum) and its position in that partition's current
     * batch (index) so MinHeap knows which record follows. Ordering uses the timestamp inside the
     * parsed message, not the Kafka record timestamp kept in ts, and records with equal timestamps
     * have no defined order between them.
     */
    private static class HeapNode implements Serializable, Comparable<HeapNode> {
        /**
         * Fixed value keeps the buffer file readable by a stage 2 run as long as the fields stay
         * compatible.
         */
        private static final long serialVersionUID = 1L;

        private int arrayNum;
        private int index;
        SelfDescribingMessageDO saasMessage;
        private String key;
        private byte[] value;
        long ts;

        /**
         * Parses the value as a SelfDescribingMessageDO; a value that is not one throws
         * InvalidProtocolBufferException, which aborts stage 1.
         */
        public HeapNode(int arrayNum, int index, String key, byte[] value, long ts) throws InvalidProtocolBufferException {
            this.arrayNum = arrayNum;
            this.index = index;
            this.value = value;
            this.key = key;
            this.saasMessage = SelfDescribingMessageDO.parseFrom((byte[]) value);
            this.ts = ts;
        }

        /**
         * For the three flow types, matched on the lower-cased type, the partition is the numeric
         * key modulo the new count: key "17" with 4 partitions goes to partition 1. Such a key
         * must be a decimal integer or parseInt throws. Every other type carries no partition and
         * leaves the choice to the producer's partitioner, based on the key.
         */
        public ProducerRecord<String, byte[]> getProducerRecord(String topic, int partitionCount) {
            String sdmTypeLowerCase = saasMessage.getType().toLowerCase();
            if (sdmTypeLowerCase.endsWith(".flow.metric")
                    || sdmTypeLowerCase.endsWith(".flow.config")
                    || sdmTypeLowerCase.endsWith(".inactiveflow.config")) {
                Integer partition = Integer.parseInt(key) % partitionCount;
                return new ProducerRecord<>(topic, partition, key, value);
            }
            return new ProducerRecord<>(topic, key, value);
        }


        @Override
        public int compareTo(HeapNode o) {
            return Long.compare(this.saasMessage.getTimestamp(), o.saasMessage.getTimestamp());
        }
    }

    /**
     * Append-only status log with a read-only snapshot: the constructor loads the file once into
     * currentState, then opens it for appending. append never updates currentState, so
     * getCurrentState answers about earlier runs, not about lines written in this one.
     */
    private static class StateManager {
        FileWriter fw;
        BufferedWriter bw;
        Properties currentState;
        boolean open;
        String fileName;
        String archiveFileNamePrefix;


        public StateManager(String stateFileName, String archiveFileNamePrefix) throws IOException {
            this.fileName = stateFileName;
            this.archiveFileNamePrefix = archiveFileNamePrefix;
            this.currentState = loadCurrentState(stateFileName);
            this.fw = new FileWriter(stateFileName, true);
            this.bw = new BufferedWriter(fw);
            this.open = true;
        }

        /**
         * Any failure to read, including a missing file, yields empty properties, which process()
         * treats as a first run.
         */
        private Properties loadCurrentState(String fileName) {
            Properties prop = new Properties();
            try {
                prop.load(new FileInputStream(fileName));
            } catch (Exception e) {
                // ignore (state file may not exist the very first time)
            }
            return prop;
        }

        public String getCurrentState(String property) {
            if (this.currentState.containsKey(property)) {
                return this.currentState.getProperty(property);
            }
            return "";
        }

        public boolean isEmpty() {
            return this.currentState.isEmpty();
        }

        /**
         * Flushed per call so each line is on disk before the caller goes on; the assert only runs
         * with assertions enabled.
         */
        public void append(String key, String value) throws IOException {
            assert (this.open);
            this.bw.write(key + ":" + value);
            this.bw.newLine();
            this.bw.flush();
        }

        /**
         * Closes the writers before renaming the file, and clears open so the later close() does
         * not close them again.
         */
        public void archive() throws IOException {
            assert (this.open);
            this.bw.close();
            this.fw.close();
            this.open = false;
            String timeStamp = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(new Date());
            String destFileName = this.archiveFileNamePrefix + "." + timeStamp + ".log";
            ArkinFileUtils.rename(this.fileName, destFileName, ArkinFileUtils.FsType.LOCAL);
            logger.info("State file archived to {}", destFileName);
        }

        public void close() throws IOException {
            if (this.open) {
                this.bw.close();
                this.fw.close();
            }
        }
    }

    /**
     * K-way merge over the topic's partitions by embedded message timestamp. Each partition keeps
     * its current fetched batch in partitionMessages and its next fetch offset in
     * lastReadOffsetMap, while the priority queue holds at most one record per partition, the next
     * unread one of its batch. A batch holds up to max.poll.records records, 5000 by default, so
     * with 12 partitions at most about 60000 fetched records sit in memory.
     */
    private static class MinHeap {
        private PriorityQueue<HeapNode> minHeap;
        private int size;
        private String topic;
        private HeapNode lastNode;
        private Map<Integer, Long> startMap;
        private Map<Integer, Long> endMap;
        /**
         * Next offset to fetch per partition: the start offset at first, then the consumer
         * position after a fetch; a partition stops being fetched once this reaches its end
         * offset.
         */
        private Map<Integer, Long> lastReadOffsetMap;

        /**
         * Indexed by partition id; HeapNode.index points into these lists.
         */
        private List<List<ConsumerRecord<String, byte[]>>> partitionMessages;
        private KafkaConsumer<String, byte[]> consumer;

        public MinHeap(int size, String topic, Map<Integer, Long> startMap, Map<Integer, Long> endMap, KafkaConsumer<String,
                byte[]> consumer) {
            this.size = size;
            this.topic = topic;
            this.startMap = startMap;
            this.endMap = endMap;
            this.consumer = consumer;
            this.minHeap = new PriorityQueue<>(size);
            this.lastReadOffsetMap = new HashMap<>();
            startMap.keySet().forEach((k) -> {
                Long l = lastReadOffsetMap.put(k, startMap.get(k));
            });
            lastNode = null;
        }

        private void add(int arrayNum, int index, ConsumerRecord<String, byte[]> cr) throws InvalidProtocolBufferException {
            this.minHeap.add(new HeapNode(arrayNum, index, cr.key(), cr.value(), cr.timestamp()));
        }

        /**
         * Fetches the first batch of each partition in id order and seeds the heap with the first
         * record of each non-empty batch. Each poll blocks with an unbounded timeout and is
         * repeated up to two more times while empty; a batch still empty while the position is
         * below the end offset is an error.
         */
        public void init() throws Exception {
            this.partitionMessages = new ArrayList<>(this.size);
            for (int partitionId = 0; partitionId < this.size; partitionId++) {
                TopicPartition tp = new TopicPartition(this.topic, partitionId);
                // assign replaces the previous single-partition assignment, so the seek below sets
                // where this partition's read starts.
                this.consumer.assign(Collections.singletonList(tp));
                // Partitions absent from startMap, or with nothing before their end offset, get an
                // empty list so that list index keeps matching partition id. add(index, ...) relies
                // on ids being filled in order from 0.
                if (this.startMap.get(partitionId) == null || this.startMap.get(partitionId) >= this.endMap.get(partitionId)) {
                    partitionMessages.add(partitionId, Collections.emptyList());
                } else {
                    this.consumer.seek(tp, this.startMap.get(partitionId));
                    logger.info("Polling from partition {}", tp.toString());
                    ConsumerRecords<String, byte[]> records = this.consumer.poll(Long.MAX_VALUE);
                    long pos = this.consumer.position(tp);
                    // Saved from the first poll; later retries update pos for the check below but
                    // not this map.
                    this.lastReadOffsetMap.put(partitionId, pos);
                    int retryCnt = 1;
                    while (NullOrEmpty.isTrue(records) && retryCnt++ < 3) {
                        logger.info("Polling from partition {}", tp.toString());
                        records = this.consumer.poll(Long.MAX_VALUE);
                        pos = this.consumer.position(tp);
                    }
                    if (NullOrEmpty.isTrue(records) && pos < this.endMap.get(partitionId)) {
                        throw new Exception(String.format("Error in reading all messages from partition %s. Endoffset: %s, lastReadOffset: %s", tp, this.endMap.get(partitionId), pos));
                    }
                    logger.info("{} records fetched from partition {}", records.count(), tp);
                    List<ConsumerRecord<String, byte[]>> l = new ArrayList<>();
                    records.iterator().forEachRemaining(l::add);
                    partitionMessages.add(partitionId, l);
                }
            }
            // Index 0 of each non-empty batch enters the heap, tagged with its partition id.
            for (int i = 0; i < partitionMessages.size(); i++) {
                List<ConsumerRecord<String, byte[]>> crs = partitionMessages.get(i);
                if (NullOrEmpty.isFalse(crs)) {
                    ConsumerRecord<String, byte[]> cr = crs.get(0);
                    add(i, 0, cr);
                }
            }
        }

        public boolean isEmpty() {
            return this.minHeap.isEmpty();
        }

        public HeapNode poll() {
            // Remembered so addNext knows which partition to refill.
            this.lastNode = this.minHeap.poll();
            return this.lastNode;
        }

        public long getGridLag() {
            HeapNode node = this.minHeap.peek();
            // Divided by 1000 to compare against maxGridLag, which is in seconds. An empty heap
            // (nothing to copy) has no lag.
            if (node == null) {
                return 0;
            }
            return SDMUtils.getMessageLag(node.saasMessage) / 1000;
        }

        /**
         * Refills the heap from the partition of the node just polled. When that node was the last
         * of its batch, the batch is cleared and the next one fetched if the saved offset is still
         * below the end offset; otherwise the partition leaves the merge. For a batch of three
         * records, polling index 0 or 1 pushes index 1 or 2, and polling index 2 triggers the
         * fetch.
         */
        public void addNext() throws Exception {
            // Nothing was polled yet, or the heap was empty when poll ran.
            if (this.lastNode == null) {
                return;
            }
            if (this.lastNode.index == this.partitionMessages.get(this.lastNode.arrayNum).size() - 1) {
                this.partitionMessages.get(this.lastNode.arrayNum).clear();
                // The end offset only decides whether to fetch; a fetched batch is kept whole,
                // including any records past it.
                if (this.lastReadOffsetMap.get(this.lastNode.arrayNum) < this.endMap.get(this.lastNode.arrayNum)) {
                    TopicPartition tp = new TopicPartition(this.topic, this.lastNode.arrayNum);
                    this.consumer.assign(Collections.singletonList(tp));
                    this.consumer.seek(tp, this.lastReadOffsetMap.get(this.lastNode.arrayNum));
                    logger.info("Polling from partition {}", tp.toString());
                    ConsumerRecords<String, byte[]> records = this.consumer.poll(Long.MAX_VALUE);
                    long pos = this.consumer.position(tp);
                    int retryCnt = 1;
                    while (NullOrEmpty.isTrue(records) && retryCnt++ < 3) {
                        logger.info("Polling from partition {}", tp.toString());
                        records = this.consumer.poll(Long.MAX_VALUE);
                        pos = this.consumer.position(tp);
                    }
                    if (NullOrEmpty.isTrue(records) && pos < this.endMap.get(this.lastNode.arrayNum)) {
                        throw new Exception(String.format("Error in reading all messages from partition %s. Endoffset: %s, lastReadOffset: %s", tp, this.endMap.get(this.lastNode.arrayNum), pos));
                    }
                    logger.info("Adding {} records to partition {}", records.count(), this.lastNode.arrayNum);
                    this.lastReadOffsetMap.put(this.lastNode.arrayNum, pos);
                    records.iterator().forEachRemaining(this.partitionMessages.get(this.lastNode.arrayNum)::add);
                    // The refilled list starts at index 0 again, so its first record enters the
                    // heap.
                    ConsumerRecord<String, byte[]> cr = this.partitionMessages.get(this.lastNode.arrayNum).get(0);
                    add(this.lastNode.arrayNum, 0, cr);
                }
            } else {
                ConsumerRecord<String, byte[]> cr = this.partitionMessages.get(this.lastNode.arrayNum).get(this.lastNode.index + 1);
                add(this.lastNode.arrayNum, this.lastNode.index + 1, cr);
            }
        }
    }


    /**
     * Parses options, prints help and exits with 1 when topic, npc or rf is missing, then runs
     * process() and exits 0 on success. Number parsing errors and any failure during processing
     * are logged and exit with 1; an unparsable command line throws ParseException out of main.
     */
    public static void main(String[] args) throws ParseException {
        Options options = new Options();
        options.addOption(TOPIC, true, "Name of topic to repartition");
        options.addOption(NEW_PARTITION_COUNT, true, "New partition count");
        options.addOption(REPLICATION_FACTOR, true, "Replication factor of topic");
        options.addOption(ALL_MESSAGES, false, "(optional) Copy all messages");
        options.addOption(MAX_POLL_RECORDS_CONFIG, true, "(optional) Maximum number of kafka messages to poll in one poll");
        options.addOption(MAX_PARTITION_FETCH_BYTES_CONFIG, true, "(optional) Maximum number of bytes to poll per kafka partition in one poll");
        options.addOption(MAX_PERMISSIBLE_GRID_LAG, true, "(optional) Maximum permissible grid lag in seconds");
        CommandLine cmd = new DefaultParser().parse(options, args);
        try {
            if (!cmd.hasOption(TOPIC) || !cmd.hasOption(NEW_PARTITION_COUNT) || !cmd.hasOption(REPLICATION_FACTOR)) {
                new HelpFormatter().printHelp("KafkaRepartition", options);
                System.exit(1);
            }
            KafkaRepartition krp = new KafkaRepartition(cmd.getOptionValue(TOPIC), Integer.parseInt(cmd.getOptionValue(NEW_PARTITION_COUNT)),
                    Integer.parseInt(cmd.getOptionValue(REPLICATION_FACTOR)), cmd.hasOption(ALL_MESSAGES),
                    cmd.getOptionValue(MAX_POLL_RECORDS_CONFIG, MAX_POLL_RECORDS_CONFIG_DEFAULT), cmd.getOptionValue(MAX_PARTITION_FETCH_BYTES_CONFIG,
                    MAX_PARTITION_FETCH_BYTES_CONFIG_DEFAULT), cmd.getOptionValue(MAX_PERMISSIBLE_GRID_LAG, MAX_PERMISSIBLE_GRID_LAG_DEFAULT));
            krp.process();
            System.exit(0);
        } catch (Exception ex) {
            logger.error("Error in reducing partition for topic {}", cmd.getOptionValue(TOPIC), ex);
            System.exit(1);
        }
    }
}
