package com.pelvanix.tools;

import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Lists;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.TextFormat;
import com.pelvanix.common.utils.CollectionUtils;
import com.pelvanix.common.utils.NullOrEmpty;
import com.pelvanix.model.protobufs.SelfDescribingMessageDO;

import java.io.PrintWriter;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import kafka.api.FetchRequest;
import kafka.api.FetchRequestBuilder;
import kafka.api.PartitionOffsetRequestInfo;
import kafka.common.ErrorMapping;
import kafka.common.TopicAndPartition;
import kafka.javaapi.FetchResponse;
import kafka.javaapi.OffsetResponse;
import kafka.javaapi.PartitionMetadata;
import kafka.javaapi.TopicMetadata;
import kafka.javaapi.TopicMetadataRequest;
import kafka.javaapi.TopicMetadataResponse;
import kafka.javaapi.consumer.SimpleConsumer;
import kafka.javaapi.message.ByteBufferMessageSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The class which processes Kafka messages for one topic and one partition of
 * the topic.
 *
 * Steps: * create a KafkaReader object. Note: This constructor gets the
 * PartitionMeta of the topic and partition to read from. So the Client would
 * have already called getTopicMetadata() to get these parameters which are
 * required to create a KafkaReader object. * set other KafkaReader configs:
 * setMaxReads(), setReadOffset(), setDumpMessages(), setMessageTypeList(),
 * setHashKeyList() * run the consumer by calling
 * kafkaReaderObj.run() * When done, call kafkaReaderObj.close()
 *
 */
public class KafkaReader implements Runnable {

  private static final Logger logger = LoggerFactory.getLogger(KafkaReader.class);

  /**
   * Shared by every reader and every metadata or offset lookup in the process. Later calls to
   * getKafkaSimpleConsumer return this same instance while they pass the same host and port;
   * otherwise it is closed and replaced.
   */
  private static SimpleConsumer kafkaConsumer = null;
  private PartitionMetadata metadata = null;
  private String leadBroker;
  public static String clientName = "Arkin_Kafka_Reader_Tool";
  private List<String> replicaBrokers = new ArrayList<>();
  private final String topic;
  private List<String> seeds;
  private boolean dumpMessages = false;
  private PrintWriter sdmDumpFile;
  private final int port;

  private int maxReads = 100;
  private long readOffset = 0;
  private boolean printLatestMessages = false;

  private ImmutableSet<String> messageTypeSet = ImmutableSet.of();
  private ImmutableSet<String> hashKeySet = ImmutableSet.of();
  private ImmutableSet<String> sourceIdSet = ImmutableSet.of();

  private static final int MEGA_BYTE = 1024 * 1024;
  private int fetchSize = 100 * MEGA_BYTE;

  SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssz");
  TimeZone tz = TimeZone.getTimeZone("UTC");

  /**
   * Kept SDMs in fetch order, filled by filterMessages and emptied by dumpSDMList.
   */
  private List<SDM> sdmOffsetList = new LinkedList<>();
  /**
   * This helper class stores a @link{SelfDescribingMessageDO}, its offset into the
   * Kafka topic (partition) and its size.
   */
  public static class SDM {
    public final SelfDescribingMessageDO sdm;
    public final long offset;
    public final int size;
    public SDM(SelfDescribingMessageDO sdm, long offset, int size) {
      this.sdm = sdm; this.offset = offset; this.size = size;
    }
  }

  /**
   * Constructor. The PartitionMetadata is predetermined by using the getTopicMetadata()
   * method.
   *
   * @param seeds of the Kafka Brokers
   * @param port to access the Broker
   * @param topic whose messages are to be read
   * @param metadata of the partition from which messages are to be read.
   */
  public KafkaReader(List<String> seeds, int port, String topic, PartitionMetadata metadata) {
    this.metadata = metadata;
    // The leader must be non-null; main skips partitions without a leader before constructing a
    // reader.
    leadBroker = metadata.leader().host();
    replicaBrokers = new ArrayList<>();
    for (kafka.cluster.BrokerEndPoint replica : metadata.replicas()) {
      replicaBrokers.add(replica.host());
    }
    this.seeds = new ArrayList<>();
    this.seeds.addAll(seeds);
    this.topic = topic;
    this.port = port;
    df.setTimeZone(tz);
    logger.info("Created kafkaReader for topic " + topic +
        " partition " + metadata.partitionId() + ": " + clientName);
  }

  /**
   * Helper method which returns a SimpleConsumer for the port and the leadBroker.
   * @param leadBroker where brokers are running
   * @param port for the brokers to listen on
   */
  public static SimpleConsumer getKafkaSimpleConsumer(String leadBroker, int port) {
    // Lazily creates the single shared consumer; it is replaced when a different host or port is asked for.
    if (kafkaConsumer != null
        && !(kafkaConsumer.host().equals(leadBroker) && kafkaConsumer.port() == port)) {
      kafkaConsumer.close();
      kafkaConsumer = null;
    }
    if (kafkaConsumer == null)  {
      // Socket timeout of 120000 ms (120 s) and a receive buffer of 64 * 1024 = 65536 bytes.
      kafkaConsumer = new SimpleConsumer(leadBroker, port, 120000, 64 * 1024, clientName);  // socketTimeout: ms, bufferSize: bytes
    }
    return kafkaConsumer;
  }


  /**
   * Note: the Logic for finding leader to a topic. So the topicMetadata will be for a given
   * topic. But the TopicMetadataRequest and TopicMetadataResponse classes are not specific to a
   * topic but expect to support requests from multiple topics so the request needs to be for a
   * Topic.
   *  * request TopicMetadataRequest       [req.partitionsMetadata()]
   *  * response TopicMetadataResponse     [resp.topicsMetadata()]
   *
   * @param seedBrokers
   * @param port
   * @param topic
   */
  public static List<TopicMetadata> getTopicMetadata(List<String> seedBrokers, int port, String topic) {
    // Seeds are tried in order and the first successful response is returned. The result is null
    // when every seed fails.
    for (String seed : seedBrokers) {
      SimpleConsumer consumer = null;
      try {
        consumer = getKafkaSimpleConsumer(seed, port);
        List<String> topics = Collections.singletonList(topic);

        TopicMetadataRequest req = new TopicMetadataRequest(topics);
        TopicMetadataResponse resp = consumer.send(req);

        logger.info("Sent request for partitions on topic " + topic);
        List<TopicMetadata> metaData = resp.topicsMetadata();
        logger.info("Got " + metaData.size() + " topics in return");
        for (TopicMetadata item : metaData) {
          for (PartitionMetadata part : item.partitionsMetadata()) {
            logger.info("got partition " + part.partitionId() + " size "
                + part.sizeInBytes() + " replicas " + part.replicas());
          }
        }
        return metaData;
      } catch (Exception e) {
        logger.info("Error communicating with Broker [" + seed + "] to find Leader ] Reason: " + e);
        if (consumer != null) {
          consumer.close();
          if (consumer == kafkaConsumer) kafkaConsumer = null;
        }
      }
    }
    return null;
  }

  /**
   * Set the maximum records to read.
   * @param maxReads number. Zero means all records.
   */
  public void setMaxReads(int maxReads) {
    // 0 is stored as -1, the value run() treats as unlimited.
    if (maxReads == 0) this.maxReads = -1;
    else this.maxReads = maxReads;
  }

  /**
   * Offset of message to read from.
   * @param readStartTime
   */
  public void setReadOffset(long readStartTime) {
    this.readOffset = readStartTime;
  }

  /**
   * Whether to print messages or not. By default messages are not printed. But may be needed
   * for digging in
   * @param dumpMessages
   */
  public void setDumpMessages(boolean dumpMessages) {
    this.dumpMessages = dumpMessages;
  }

  public void setSdmDumpFile(String dumpFile) {
    try {
      // Suffixed with the partition id so each reader writes its own file, e.g. "out" becomes
      // "out.3". On failure sdmDumpFile stays null and nothing is written.
      dumpFile = dumpFile + "." + metadata.partitionId();
      sdmDumpFile = new PrintWriter(dumpFile);
    } catch (Exception e) {
      System.err.println("Could not set sdm dump file: " + dumpFile + ", err: " + e.getMessage());
    }
  }

  /**
   * Set list of SDM types to include in the result-set.
   * @param messageTypeList of SDMs
   */
  public void setMessageTypeList(List<String> messageTypeList) {
    // null keeps the current set; an empty list clears filtering.
    if (messageTypeList == null) return;
    this.messageTypeSet = ImmutableSet.copyOf(messageTypeList);
  }

  /**
   * Set list of SDM hash keys to include in the result-set.
   * @param hashKeyList of SDMs
   */
  public void setHashKeyList(List<String> hashKeyList) {
    if (hashKeyList == null) return;
    this.hashKeySet = ImmutableSet.copyOf(hashKeyList);
  }

  private void setSourceIdList(List<String> sourceIdList) {
    // null or empty leaves the current set, so no filter is applied.
    if (NullOrEmpty.isTrue(sourceIdList)) return;
    this.sourceIdSet = ImmutableSet.copyOf(sourceIdList);
  }

  public void setNewLeadBroker(String leadBroker) {
    this.leadBroker = leadBroker;
  }

  /**
   * Dump the SDM info in the sdmOffsetList.
   * @param numMessages maximum number of SDMs to return. that is, only return
   * the last numMessages SDMs.
   */
  private void dumpSDMList(int numMessages) {
    // Keeps only the newest numMessages entries. For example, 150 collected with numMessages 100
    // drops the first 50. A value of zero or less keeps all.
    int dropMessages = 0;
    if (numMessages > 0 && numMessages < sdmOffsetList.size())
      dropMessages = sdmOffsetList.size() - numMessages;
    for (SDM sdmEntry: CollectionUtils.emptyIfNull(sdmOffsetList)) {
      long currentOffset = sdmEntry.offset;
      SelfDescribingMessageDO sdm = sdmEntry.sdm;
      long size = sdmEntry.size;
      if (dropMessages > 0) {
        dropMessages--;
        continue;
      }
      String messageDetails = new StringBuilder()
        .append("partition=" +  getPartitionId())
        .append(" offset=" + currentOffset)
        .append(" type=" + sdm.getType())
        .append(" timestamp=" + sdm.getTimestamp())
        .append(" size=" + size)
        .append(" hashKey=" + sdm.getHashKey())
        .append(" sourceId=" + sdm.getSourceId())
        .toString();
      logger.info(messageDetails);
      if (dumpMessages) {
        for (com.google.protobuf.ByteString str: sdm.getPayloadsList()) {
          String sdmStr = new String(str.toByteArray());
          logger.info(sdmStr);
          System.out.println(sdmStr);
        }
      }
      if (sdmDumpFile != null) {
        sdmDumpFile.println(TextFormat.printToString(sdm));
      }
    }
    // Emptied after printing so a later dump starts fresh.
    sdmOffsetList.clear();
  }

  /**
   * Analyze the messageSet. This set is passed as a parameter because it could be
   * the messageSet returned from a recently fetched kafka topic file or it could
   * be a reprocessing of the messageSet for filtering needs.
   * @param messageSet the set of message to go through and process.
   * @param numLeft the number of SDMs left to process.
   * @return the number of SDMs kept
   * @throws InvalidProtocolBufferException
   */
  private int filterMessages(ByteBufferMessageSet messageSet, int numLeft)
    throws InvalidProtocolBufferException {
    int messagesDone = 0;
    for (kafka.message.MessageAndOffset messageAndOffset : messageSet) {
      long currentOffset = messageAndOffset.offset();
      // A fetch can return messages below the requested offset. Those were already handled, so
      // they are skipped and not counted.
      if (currentOffset < readOffset) {
        logger.info("Found an old offset: " + currentOffset + " Expecting: " + readOffset);
        continue;
      }

      // readOffset moves past every message at or beyond the requested offset before it is parsed
      // or filtered. Messages that fail to parse or are filtered out are therefore never fetched
      // again, and the loop keeps making progress.
      readOffset = messageAndOffset.nextOffset(); // will print next one
      ByteBuffer payload = messageAndOffset.message().payload();

      byte[] bytes = new byte[payload.limit()];
      payload.get(bytes);

      SelfDescribingMessageDO sdm = null;
      try {
        // An unparseable payload is logged and skipped and does not count toward the quota.
        sdm = SelfDescribingMessageDO.parseFrom(bytes);
      } catch (InvalidProtocolBufferException e) {
        logger.error(String.format("Error in processing SDM at offset {%s} error {%s}",
          currentOffset, e.getMessage()));
        continue;
      }

      // if the message type list is given, then print only messages that belong to that list
      if (!messageTypeSet.isEmpty() && !messageTypeSet.contains(sdm.getType())) {
        continue;
      }
      if (!hashKeySet.isEmpty() && !hashKeySet.contains(sdm.getHashKey())) {
        continue;
      }
      if (!sourceIdSet.isEmpty() && !sourceIdSet.contains(sdm.getSourceId())) {
        continue;
      }
      sdmOffsetList.add(new SDM(sdm, currentOffset, messageAndOffset.message().size()));
      messagesDone += 1;
      // A numLeft of zero or less means no limit. On reaching the quota it returns at once.
      // readOffset already points past the last kept message, so the rest of the set is not
      // consumed.
      if (numLeft > 0 && messagesDone == numLeft)
        return messagesDone;
    }
    return messagesDone;
  }

  /**
   * Implementation of the Runnable method of child class
   */
  @Override
  public void run() {
    SimpleConsumer consumer = null;
    try {
      int numErrors = 0;
      int numRead = 0;
      // Captured before printLatestMessages overwrites maxReads with -1, so the final dump still
      // keeps only the last maxReads messages.
      int lastN = (maxReads > 0)? maxReads : -1;
      // Fixed once per run; messages produced after this point are not read. getLastOffset returns
      // 0 on error, and that ends the loop at once.
      long readUntilOffset = getLastOffset(kafka.api.OffsetRequest.LatestTime());
      if (printLatestMessages && maxReads > 0) {
        // Example: latest offset 1000 and maxReads 100 give a start of 900, and everything up to
        // 1000 is read. A start below the earliest offset is raised to the earliest offset.
        this.readOffset = Math.max(readUntilOffset - maxReads,
            getLastOffset(kafka.api.OffsetRequest.EarliestTime()));
        this.maxReads = -1; // fetch all sdms until the end.
      }
      while (true) {
        // maxReads of -1 means unlimited; the loop then ends only at readUntilOffset or on errors.
        if (maxReads >= 0 && numRead >= maxReads) break;
        if (readOffset >= readUntilOffset) break;

        if (consumer == null)
          consumer = getKafkaSimpleConsumer(leadBroker, port);

        assert (consumer != null);
        FetchRequest req = new FetchRequestBuilder()
          .clientId(clientName)
          .addFetch(topic, getPartitionId(), readOffset, fetchSize)
          .build();
        FetchResponse fetchResponse = consumer.fetch(req);

        if (fetchResponse.hasError()) {
          numErrors++;
          // Something went wrong!
          short code = fetchResponse.errorCode(topic, getPartitionId());
          logger.error("Error fetching data from the Broker:" + leadBroker + " Reason: " + ErrorMapping.exceptionFor(code));
          // More than five consecutive fetch errors end the loop; numErrors is reset after every
          // successful fetch.
          if (numErrors > 5) break;
          // The latest offset is at least readUntilOffset, so after this reset the loop normally
          // stops at the next check.
          if (code == ErrorMapping.OffsetOutOfRangeCode())  {
            // We asked for an invalid offset. For simple case ask for the last element to reset
            logger.error("Error: asked for " + readOffset + ", actual last offset " +
              getLastOffset(kafka.api.OffsetRequest.LatestTime()));
            readOffset = getLastOffset(kafka.api.OffsetRequest.LatestTime());
            continue;
          }
          // Any other error drops the consumer and looks up a new leader. findNewLeader throws
          // after three attempts, and that ends run() with a RuntimeException.
          consumer.close();
          if (consumer == kafkaConsumer) kafkaConsumer = null;
          consumer = null;
          setNewLeadBroker(findNewLeader(leadBroker, topic, getPartitionId(), port));
          continue;
        }
        numErrors = 0;
        ByteBufferMessageSet messageSet = fetchResponse.messageSet(topic, getPartitionId());
        // Remaining quota, e.g. maxReads 100 with numRead 40 passes 60. With maxReads -1 the value
        // is negative, which filterMessages treats as no limit.
        int messagesDone = filterMessages(messageSet, (maxReads - numRead));
        numRead += messagesDone;
        // Nothing kept from this fetch: wait 1 s and fetch again from the advanced readOffset.
        if (messagesDone == 0) {
          try {
            Thread.sleep(1000);
          } catch (Exception e) {}
          continue;
        }
        if (maxReads > 0 && numRead == maxReads) break;
      }  // while (true)
      // Kept SDMs stay in memory until the loop ends and are printed only here.
      dumpSDMList(lastN);
      logger.info("Read {} out of {} messages", numRead, maxReads < 0? "all" : String.valueOf(maxReads));
      System.out.println(String.format("Read %d out of %s messages", numRead, maxReads < 0? "all" : String.valueOf(maxReads)));
    } catch (Exception e) {
      // run() cannot throw checked exceptions, so they are wrapped.
      throw new RuntimeException(e);  // Rethrow as an unchecked exception.
    } finally {
      // The dump file is closed whatever the outcome, so a reader writes to it during one run
      // only.
      if (sdmDumpFile != null) {
        try { sdmDumpFile.close(); } catch (Exception e) {}
      }
    }
  }

  public static void closeKafkaConsumer() {
    if (kafkaConsumer != null) kafkaConsumer.close();
    kafkaConsumer = null;
  }

  public void close() {
    // Only clears the replica list; the shared consumer is closed by closeKafkaConsumer.
    replicaBrokers.clear();
  }

  public int getPartitionId() {
    return metadata.partitionId();
  }

  /**
   * Get the latest offset in this Kafka partition.
   * @param whichTime - Currently this takes one of two values.
   *           kafka.api.OffsetRequest.LatestTime() or
   *           kafka.api.OffsetRequest.EarliestTime().
   */
  public long getLastOffset(long whichTime) {
    TopicAndPartition topicAndPartition = new TopicAndPartition(topic, getPartitionId());
    Map<TopicAndPartition, PartitionOffsetRequestInfo> requestInfo = new HashMap<>();
    // Asks for one offset, read back as offsets[0].
    requestInfo.put(topicAndPartition, new PartitionOffsetRequestInfo(whichTime, 1));

    kafka.javaapi.OffsetRequest request =
      new kafka.javaapi.OffsetRequest(requestInfo, kafka.api.OffsetRequest.CurrentVersion(),clientName);

    OffsetResponse response = getKafkaSimpleConsumer(leadBroker, port).getOffsetsBefore(request);

    if (response.hasError()) {
      logger.info("Error fetching data Offset Data the Broker. Reason: "
        + response.errorCode(topic, getPartitionId()) );
      // An error yields 0 rather than an exception; callers treat 0 as a real offset.
      return 0;
    }
    long[] offsets = response.offsets(topic, getPartitionId());
    return offsets[0];
  }

  /**
   * Find the PartitionMetadata that corresponds to the Leader Broker.
   * specified partition ID.
   */
  private PartitionMetadata findLeader(List<String> seeds, int port, String topic, int partition) {
    PartitionMetadata partitionMetadata = null;
    List<TopicMetadata> topicMetadataList = getTopicMetadata(seeds, port, topic);
    // The request names a single topic, so only the first entry is used.
    List<PartitionMetadata> pmList = topicMetadataList.get(0).partitionsMetadata();
    for (PartitionMetadata pm : pmList) {
      if (pm.partitionId() == partition) {
        partitionMetadata = pm;
        break;
      }
    }

    if (partitionMetadata != null) {
      // add replica brokers
      replicaBrokers.clear();
      for (kafka.cluster.BrokerEndPoint replica : partitionMetadata.replicas())
        replicaBrokers.add(replica.host());
    }
    return partitionMetadata;
  }

  private String findNewLeader(String oldLeader, String topic, int partition, int port)
      throws Exception {
    // Up to three attempts, 1 s apart. On the first attempt an unchanged leader counts as not yet
    // moved; later attempts accept it.
    for (int i = 0; i < 3; i++) {
      boolean goToSleep = false;
      PartitionMetadata metadata = findLeader(replicaBrokers, port, topic, partition);
      if (metadata == null)
        goToSleep = true;
      else if (metadata.leader() == null)
        goToSleep = true;
      else if (oldLeader.equalsIgnoreCase(metadata.leader().host()) && i == 0)
        // first time through, if the leader hasn't changed, wait a second and retry
        // later times, accept the returned leader even if it is the old one
        goToSleep = true;
      else
        return metadata.leader().host();

      if (goToSleep) {
        try {
          Thread.sleep(1000);
        } catch (InterruptedException ie) {
        }
      }
    }

    logger.info("Unable to find new leader after Broker failure. Exiting");
    throw new Exception("Unable to find new leader after Broker failure. Exiting");
  }

  /**
   * This is a util parsing function used for parsing the CLI partition list.
   *
   * @param arg
   *          The seperated partiton list like "1, 2, 3"
   * @return The parsed partition list in Integer
   */
  public static List<Integer> parsePartitions(String arg) {
    // Whitespace around commas is allowed, so "1, 2,3" gives [1, 2, 3]. A non-number throws
    // NumberFormatException.
    List<String> strs = Arrays.asList(arg.split("\\s*,\\s*"));
    List<Integer> partitions = new ArrayList<>();
    for (String str : strs) {
      partitions.add(Integer.parseInt(str));
    }
    logger.info("partitions: " + partitions);
    return partitions;
  }

  /**
   * This is a util parsing function used for parsing the CLI seeds of Kafka
   * brooker host Urls.
   *
   * @param arg
   *          The seperated host list
   * @return The parsed host list
   */
  public static List<String> parseSeeds(String arg) {
    List<String> seeds = Arrays.asList(arg.split("\\s*,\\s*"));
    logger.info("seeds:" + seeds);
    return seeds;
  }

  public static String getUsage() {
    return
      "\nnum_messages : 0: all messages, or number of messages to print.\n" +
      "topic        : Name of the topic. Only one topic is read at a time.\n" +
      "partition_num: Read from all partitions (-1) or from the " +
      "partitions specified by comma-separated partitionIds.\n" +
      "seed hosts   : List or 1 or more comma-separated seed hosts. (default: localhost)\n" +
      "port         : port to read from on the seed hosts. (default: 9092)\n" +
      "offset       : 0 : first (oldest) message \n" +
      "               +ve number: offset of message from start\n" +
      "               -ve number: offset of message from end\n" +
      "               Note: A negative number represents how far backwards we should travel from the last (highest) offset.\n" +
      "                     To print last 100 messages, the readStartOffset should be set to -100. \n" +
      "                     To print last 25 messages, set the read offset to -25 and so on.\n" +
      "                     The positive offsets are used as-is and if no messages at that offset are found we start from the next earliest\n" +
      "                     message.\n" +
      "messageType  : Only shows messages that match the given sdm types.\n" +
      "hashKey      : Only shows messages that match the given sdm hash keys.\n" +
      "sourceId     : Only shows messages that match the given sdm sourceIds.\n" +
      "fetchSize    : Size of fetch request in MB ";
  }
  public static void main(String args[]) {

    final int NUM_MESSAGES_ARG      = 0;
    final int TOPIC_ARG             = 1;
    final int PARTITION_NUMBER_ARG  = 2;
    final int BROKER_HOST_ARG       = 3;
    final int BROKER_PORT_ARG       = 4;
    final int START_OFFSET_ARG      = 5;

    if (args.length <= START_OFFSET_ARG) {
      System.err.println("\nUsage: " + KafkaReader.class.getName() + " <num_messages> <topic> <partition_num> " +
        "<broker host> <broker port> <start_offset>");
      System.err.println("\n");
      System.err.println("\nOptional Parameters:");
      System.err.println("\n\t-messageType <messageType1:messageType2:...>");
      System.err.println("\n\t-hashKey <hashKey1:hashKey2:...>");
      System.err.println("\n\t-sourceId <sourceId1:sourceId2:...>");
      System.err.println("\n\t-getlatest");
      System.err.println("\n\t-dump");
      System.err.println("\n\t-dumpSDMsToFile <fileName>");
      System.err.println("\n");
      System.err.println("\nParameter details:");
      System.err.println(getUsage());
      System.err.println("Required (minimum) 6 arguments, found " + args.length);
      System.exit(1);
    }

    int maxReads = Integer.parseInt(args[NUM_MESSAGES_ARG]);
    String topic = args[TOPIC_ARG];
    List<Integer> pickPartitions = parsePartitions(args[PARTITION_NUMBER_ARG]);
    List<String> seeds = parseSeeds(args[BROKER_HOST_ARG]);
    int port = Integer.parseInt(args[BROKER_PORT_ARG]);
    // Parsed as int, so the offset argument must fit in 32 bits before it is widened.
    long readStartOffset = Integer.parseInt(args[START_OFFSET_ARG]);
    boolean dumpMessages = false;
    boolean dumpMessagesToFile = false;
    boolean messageTypeSpecified = false;
    boolean hashKeySpecified = false;
    boolean getLatestMessages = false;
    boolean sourceIdSpecified = false;
    boolean fetchSizeSpecified = false;

    List<String> messageTypeList = new ArrayList<String>();
    List<String> hashKeyList = new ArrayList<String>();
    List<String> sourceIdList = new ArrayList<String>();
    String dumpFile = "";
    int fs = 100 * MEGA_BYTE;

    // Counts positional arguments; the first six are already parsed and are skipped here.
    int argc = 0;
    for (String arg : args) {
      if (argc <= START_OFFSET_ARG) {
        argc++;
        continue;
      }
      // An option such as -messageType sets a flag, so the following argument is consumed as its
      // value.
      if (messageTypeSpecified) {
        List<String> types = getDelimitedString(arg);
        for (String messageType: types) {
          logger.info("Added " + messageType + " to messageTypeList");
          messageTypeList.add(messageType);
        }
        messageTypeSpecified = false;
      } else if (hashKeySpecified) {
        List<String> keys = getDelimitedString(arg);
        for (String hashKey: keys) {
          logger.info("Added " + hashKey + " to hashKey type");
          hashKeyList.add(hashKey);
        }
        hashKeySpecified = false;
      } else if (dumpMessagesToFile) {
        dumpFile = arg;
        logger.info("Will dump message SDMs to file with prefix: " + dumpFile);
        dumpMessagesToFile = false;
      } else if (sourceIdSpecified) {
        List<String> sourceIds = getDelimitedString(arg);
        for (String sourceId: sourceIds) {
          logger.info("Added " + sourceId + " to sourceIds");
          sourceIdList.add(sourceId);
        }
        sourceIdSpecified = false;
      } else if (fetchSizeSpecified) {
        // Megabytes to bytes, e.g. 10 becomes 10485760.
        fs = Integer.parseInt(arg) * MEGA_BYTE;
        fetchSizeSpecified = false;
      } else {
        if (arg.equalsIgnoreCase("-dump")) {
          logger.info("Will dump message payloads.");
          dumpMessages = true;
        } else if (arg.equalsIgnoreCase("-messageType")) {
          messageTypeSpecified = true;
        } else if (arg.equalsIgnoreCase("-hashKey")) {
          hashKeySpecified = true;
        } else if (arg.equalsIgnoreCase("-dumpSDMsToFile")) {
          dumpMessagesToFile = true;
        } else if (arg.equalsIgnoreCase("-getLatest")) {
          getLatestMessages = true;
        } else if (arg.equalsIgnoreCase("-sourceId")) {
          sourceIdSpecified = true;
        } else if (arg.equalsIgnoreCase("-fetchSize")) {
          fetchSizeSpecified = true;
        } else if (argc > START_OFFSET_ARG) {
          System.err.println("Unrecognized argument: " + arg);
          System.err.println(getUsage());
          return;
        }
        argc++;
      }
    }

    List<TopicMetadata> topicMetadataList = KafkaReader.getTopicMetadata(seeds, port, topic);
    // The request names one topic, so the first entry holds all its partitions.
    List<PartitionMetadata> partitionMetadataList = topicMetadataList.get(0).partitionsMetadata();
    List<KafkaReader> readers = new ArrayList<KafkaReader>();
    try {
      SimpleConsumer consumer = KafkaReader.getKafkaSimpleConsumer(seeds.get(0), port);
      assert (consumer != null);

      for (PartitionMetadata pm : partitionMetadataList) {
        if (pm.leader() == null) {
          System.err.println("Can't find Leader for Topic " + topic + " and partition " + pm.partitionId() +
            ": Ignoring partition.");
          continue;
        }
        if (!pickPartitions.contains(-1) && !pickPartitions.contains(pm.partitionId()))
          continue; // skip this partition.

        KafkaReader kr = new KafkaReader(seeds, port, topicMetadataList.get(0).topic(), pm);
        kr.setMaxReads(maxReads);

        long latestOffset = kr.getLastOffset(kafka.api.OffsetRequest.LatestTime()); // Last message
        long earliestOffset = kr.getLastOffset(kafka.api.OffsetRequest.EarliestTime()); // First Message
        // Example with earliest 500 and latest 1000: 0 starts at 500, -100 at 900, -700 is clamped
        // to 500, and +20 starts at 520.
        if (readStartOffset == 0) {
          kr.setReadOffset(earliestOffset);
        } else if (readStartOffset < 0) {
          long absReadStartOffset = -readStartOffset;
          if (latestOffset - absReadStartOffset < earliestOffset) {
            kr.setReadOffset(earliestOffset);
          } else {
            kr.setReadOffset(latestOffset - absReadStartOffset);
          }
        } else {
          kr.setReadOffset(earliestOffset + readStartOffset);
        }

        kr.setMessageTypeList(messageTypeList);
        kr.setHashKeyList(hashKeyList);
        kr.setSourceIdList(sourceIdList);
        kr.setDumpMessages(dumpMessages);
        kr.setFetchSize(fs);
        if (NullOrEmpty.isFalse(dumpFile))
          kr.setSdmDumpFile(dumpFile);
        if (getLatestMessages == true)
          kr.setPrintLatestMessages();
        readers.add(kr);
        assert (pickPartitions.contains(-1) || pickPartitions.contains(kr.getPartitionId()));
        // Readers run one after another on this thread, not concurrently.
        kr.run();
      }
    } catch (Exception e) {
      System.err.println("Oops:" + e);
      e.printStackTrace();
    } finally {
      for (KafkaReader kr : readers) {
        if (kr != null) {
          kr.close();
        }
      }
      // Closed once, after all readers, because they share it.
      KafkaReader.closeKafkaConsumer();
    }
  } // main()

  private static List<String> getDelimitedString(String str) {
    List<String> delimList = Lists.newArrayList();
    // Splits on colons not preceded by a backslash, so "a:b\:c" gives ["a", "b:c"].
    String[] strList = str.split("(?<!\\\\):");
    for (String k1 : strList) {
      if (k1.contains("\\:")) {
        String[] arr = k1.split("\\\\:");
        System.out.println(Arrays.toString(arr));
        k1 = "";
        for (String k2 : arr) {
          k1 += k2 + ":";
        }
        // Removes the colon added after the last piece by the rejoin loop.
        if (k1.endsWith(":")) {
          k1 = k1.substring(0, k1.length() - 1);
        }
        delimList.add(k1);
      } else {
        delimList.add(k1);
      }

    }
    return delimList;
  }

  private void setPrintLatestMessages() {
    this.printLatestMessages = true;
  }

  public int getFetchSize() {
    return fetchSize;
  }

  public void setFetchSize(int fetchSize) {
    this.fetchSize = fetchSize;
  }
}
