/*
 * Replays self-describing messages into Kafka through an UploadHandler. main reads a file of
 * protobuf text-format messages separated by blank lines, parses each into a message and uploads
 * it, pausing after each batch. The public upload may first replace a distributed-switch JSON
 * payload with a DVSwitch proto. It then wraps the message in a SaasMessage envelope and passes
 * the bytes to UploadHandler.process. getConfiguration builds the handler settings from the
 * job4.properties resource plus broker and ZooKeeper overrides. RunTimedProgram relies on upload
 * and on the two localhost constants.
 */
package com.pelvanix.tools;

import com.google.common.base.Throwables;
import com.google.protobuf.ByteString;
import com.google.protobuf.TextFormat;
import com.pelvanix.common.Clock;
import com.pelvanix.common.utils.CommonUtils;
import com.pelvanix.grid.uploadHandler.UploadHandler;
import com.pelvanix.model.protobufs.DVSwitch;
import com.pelvanix.model.protobufs.SelfDescribingMessageDO;
import com.pelvanix.model.vmware.vcenter.DistributedVirtualSwitch;
import com.pelvanix.model.vmware.vcenter.VmwareDistributedVirtualSwitch;
import com.pelvanix.model.vmware.vcenter.utils.DVSManagedObjectToProtoConverter;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.tools.commands.framework.CommandUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileReader;
import java.io.LineNumberReader;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Properties;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.PropertiesConfiguration;

@SuppressWarnings("all")
public class SDMReplayer {

    /**
     * Localhost defaults, used by getDefaultKafkaUploadHandler and by RunTimedProgram.
     */
    public static final String KAFKA_BROKER_HOST_PORT_DEFAULT = "localhost:9092";
    public static final String ZK_HOST_PORT_DEFAULT = "localhost:2181";

    public static Configuration getConfiguration(String brokerHostPort, String zkHostPort) throws Exception {
        PropertiesConfiguration configuration = new PropertiesConfiguration();

        // The resource properties are copied first, so the broker and ZooKeeper values set after
        // them override any entries of the same name.
        byte[] content = CommonUtils.loadResource("job4.properties");
        Properties properties = new Properties();
        properties.load(new ByteArrayInputStream(content));
        Enumeration keys = properties.keys();
        while (keys.hasMoreElements()) {
            String key = (String) keys.nextElement();
            configuration.setProperty(key, properties.getProperty(key));
        }
        configuration.setProperty("systems.kafka.producer.metadata.broker.list", brokerHostPort);
        configuration.setProperty("metadata.broker.list", brokerHostPort);
        configuration.setProperty("systems.kafka.consumer.zookeeper.connect", zkHostPort);

        String topic3PartitionCount = CommandUtils.getTopic3PartitionCount();
        configuration.setProperty("systems.topic3.partition.count", topic3PartitionCount);
        return configuration;
    }

    public static void main(String[] args) {
        // With fewer than four arguments, main prints usage and returns without connecting.
        if (args.length < 4) {
            System.out.println("Usage : java -cp .:${CP} com.pelvanix.tools.SDMReplayer KAFKA_BROKER_HOST_PORT ZK_HOST_PORT SDMS_FILE CUST_ID [BATCH] [DELAY_IN_SECS] [MAX] [crashOnBadSDM true/false] time");
            System.out.println("Example : java -cp target/tools-0.001-SNAPSHOT.jar com.pelvanix.tools.SDMReplayer 192.168.0.100:9092 192.168.0.100:2181 /tmp/sb/dpsdms.log 1 5");
            return;
        }

        String KAFKA_BROKER_HOST_PORT = args[0];
        String ZK_HOST_PORT = args[1];
        String SDMS_FILE = args[2];
        int custId = Integer.parseInt(args[3]);

        // Defaults are batch 10, a delay of 2 seconds and an unlimited max; a negative max also
        // means unlimited.
        int batchSize = args.length >= 5 ? Integer.parseInt(args[4]) : 10;
        int DELAY_IN_SECS = args.length >= 6 ? Integer.parseInt(args[5]) : 2;
        int max = args.length >= 7 ? Integer.parseInt(args[6]) : Integer.MAX_VALUE;
        if (max < 0) {
            max = Integer.MAX_VALUE;
        }
        // Passed to UploadHandler; defaults to true when not given.
        boolean crashOnBadSDM = args.length >= 8 ? Boolean.parseBoolean(args[7]) : true;

        // The envelope time defaults to now; only a ninth argument (exactly nine arguments)
        // overrides it.
        long time = Clock.instance().getCurrentTimeMillis();
        if (args.length == 9 && (args[8] != null)) {
            time = Long.parseLong(args[8]);
            System.out.println(String.format("Run SDM at time==> %d", time));
        }


        int count = 0;
        try {
            Configuration configuration = getConfiguration(KAFKA_BROKER_HOST_PORT, ZK_HOST_PORT);
            ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
            UploadHandler uploadHandler = new UploadHandler(configuration, crashOnBadSDM, configStore);
            try (LineNumberReader reader = new LineNumberReader(new FileReader(new File(SDMS_FILE)))) {
                String line;
                StringBuilder sb = new StringBuilder();
                // Lines accumulate until a blank or whitespace-only line closes one message. Each
                // close increments count, and when count is a multiple of batchSize the loop
                // sleeps first. With batch 10 and delay 2, it waits 2000 ms before uploading the
                // 10th, 20th and so on.
                while ((line = reader.readLine()) != null) {
                    sb.append(line).append("\n");
                    if (line.trim().isEmpty()) {
                        count++;
                        if (count % batchSize == 0) {
                            System.out.println("SLEEPING ..." + count);
                            Thread.sleep(DELAY_IN_SECS * 1000);
                        }
                        upload(custId, uploadHandler, sb.toString(), time);
                        sb.setLength(0);
                        // The check follows the upload, so with max 5 the loop stops after the
                        // sixth upload, when count is 6.
                        if (count > max) {
                            System.err.println("breaking as max upload count reached..");
                            break;
                        }
                    }
                }
                // Text after the last blank line is still uploaded as a final message.
                if (sb.length() > 0) {
                    sb.append("\n");
                    upload(custId, uploadHandler, sb.toString(), time);
                    count++;
                }
            } finally {
                // The handler is closed after the reader block whether reading ends normally, by
                // break or by an exception.
                uploadHandler.close();
            }
            System.out.println("Count > " + count);
        } catch (Exception e) {
            // Any failure, including a RuntimeException from a rejected upload, is printed and
            // main returns normally; messages already sent stay sent.
            System.err.println(Throwables.getStackTraceAsString(e));
        }
    }

    public static void upload(int custId, UploadHandler uploadHandler, SelfDescribingMessageDO sdm, long time) throws TextFormat.ParseException {
        System.out.println("Uploading " + sdm.getType() + " : " + sdm.getHashKey());
        try {
            // The type check ignores case. Payload 0 is parsed as JSON, and only if it yields one
            // of the two switch classes are the payloads replaced by a single DVSwitch proto. All
            // other fields are kept via mergeFrom.
            if ("com.pelvanix.model.vmware.vcenter.VmwareDistributedVirtualSwitch.config".equalsIgnoreCase(sdm.getType())
                    || "com.pelvanix.model.vmware.vcenter.DistributedVirtualSwitch.config".equalsIgnoreCase(sdm.getType())) {
                ByteString payload = sdm.getPayloads(0);
                Object obj = CommonUtils.parseObjectFromJson(payload.toStringUtf8());
                if (obj instanceof VmwareDistributedVirtualSwitch || obj instanceof DistributedVirtualSwitch) {
                    DVSwitch dvSwitch = new DVSManagedObjectToProtoConverter().convert((DistributedVirtualSwitch) obj);
                    sdm = SelfDescribingMessageDO.newBuilder().mergeFrom(sdm).clearPayloads().addPayloads(ByteString.copyFrom(dvSwitch.toByteArray())).build();
                }
            }
        } catch (Exception ex) {
            // A conversion failure is only logged; the message is then uploaded with its original
            // payload.
            System.out.println("Failed to convert dvs json to proto for sdm hashKey = " + sdm.getHashKey());
            System.out.println("Exception = " + ex.getMessage());
        }
        // The envelope gets a random hash key formatted with "%f", such as 0.123456, the caller's
        // time and the inner message as its payload message.
        SelfDescribingMessageDO.Builder saasBuilder =
                SelfDescribingMessageDO.newBuilder()
                        .setType("com.pelvanix.model.SaasMessage")
                        .setSourceId(SDMReplayer.class.getCanonicalName())
                        .setCustomerId(custId)
                        .setHashKey(String.format("%f", Math.random()))
                        .setTimestamp(time)
                        .addPayloadMessages(sdm);
        // A false result from process becomes a RuntimeException carrying the message text.
        boolean success = uploadHandler.process(saasBuilder.build().toByteArray(), false, new HashMap<>());
        if (!success) {
            throw new RuntimeException("failed to upload sdm " + sdm);
        }
    }

    /**
     * Utility method to get default Kafka topic3 handler with localhost Kafka configuration.
     * @return local kafka topic3 upload handler.
     * @throws Exception
     */
    public static UploadHandler getDefaultKafkaUploadHandler(boolean crashOnBadSDM) throws Exception {
        // The caller owns the returned handler and must close it, as uploadKafka does.
        Configuration configuration = getConfiguration(KAFKA_BROKER_HOST_PORT_DEFAULT, ZK_HOST_PORT_DEFAULT);
        ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
        return new UploadHandler(configuration, crashOnBadSDM, configStore);
    }

    /**
     * Utility method to upload an SDM on the default Kafka topic3.
     * This method uses localhost Kafka configuration.
     *
     * @param custId        Customer ID to use
     * @param sdm           SDM to be uploaded
     * @param crashOnBadSDM Crash on Bad SDM
     * @throws Exception
     */
    public static void uploadKafka(int custId, SelfDescribingMessageDO sdm, boolean crashOnBadSDM) throws Exception {
        // A new handler is created per call and closed in finally; the envelope time is the
        // current time.
        UploadHandler uploadHandler = getDefaultKafkaUploadHandler(crashOnBadSDM);
        try {
            long time = Clock.instance().getCurrentTimeMillis();
            upload(custId, uploadHandler, sdm, time);
        } finally {
            uploadHandler.close();
        }
    }

    private static void upload(int custId, UploadHandler uploadHandler, String payload, long time) throws TextFormat.ParseException {
        SelfDescribingMessageDO.Builder builder = SelfDescribingMessageDO.newBuilder();
        // TextFormat.merge throws ParseException on malformed text, which propagates to main's
        // catch.
        TextFormat.merge(payload, builder);
        builder.setCustomerId(custId);
        // The inner message's customer id is forced to custId and its timestamp to now; the time
        // argument is used only for the envelope.
        builder.setTimestamp(Clock.instance().getCurrentTimeMillis());
        SelfDescribingMessageDO sdm = builder.build();

        upload(custId, uploadHandler, sdm, time);
    }


}
