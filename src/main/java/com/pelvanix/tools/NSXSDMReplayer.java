/*
 * Replays one self-describing message from a text file into the upload pipeline. getConfiguration
 * fills a configuration from the job4 template properties and points it at the given Kafka broker
 * and ZooKeeper. main builds an UploadHandler from that configuration and the PSQL config store.
 * Unless closeOnly is set, main reads the file, parses one protobuf text block, wraps it in a
 * SaasMessage envelope and passes it to the handler. The handler is always closed once it has been
 * created, even if reading or upload fails.
 */
package com.pelvanix.tools;

import com.google.protobuf.TextFormat;
import com.pelvanix.common.Clock;
import com.pelvanix.grid.uploadHandler.UploadHandler;
import com.pelvanix.model.protobufs.SelfDescribingMessageDO;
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

public class NSXSDMReplayer {

    /**
     * Every template key is copied first, and the broker, ZooKeeper and partition-count keys are
     * set afterwards, so those values override the template's.
     */
    public static Configuration getConfiguration(String brokerHostPort, String zkHostPort) throws Exception{

        PropertiesConfiguration configuration = new PropertiesConfiguration();
        byte[] content = com.pelvanix.common.utils.CommonUtils.loadResource("/job4-template.properties");
        Properties properties = new Properties();
        properties.load(new ByteArrayInputStream(content));
        for(Enumeration keys = properties.keys(); keys.hasMoreElements();){
            String key = (String)keys.nextElement();
            configuration.setProperty(key, properties.getProperty(key));
        }
        // The broker address is written under both the producer-specific key and the plain
        // metadata key.
        configuration.setProperty("systems.kafka.producer.metadata.broker.list", brokerHostPort);
        configuration.setProperty("metadata.broker.list", brokerHostPort);
        configuration.setProperty("systems.kafka.consumer.zookeeper.connect", zkHostPort);
        String topic3PartitionCount = CommandUtils.getTopic3PartitionCount();
        configuration.setProperty("systems.topic3.partition.count", topic3PartitionCount);
        return configuration;
    }

    public static void main(String[] args) {
        // Four arguments are required. An optional fifth, parsed with Boolean.parseBoolean, sets
        // closeOnly: if true, the handler is created and closed without reading the file.
        if(args.length < 4) {
            System.out.println("Usage : java -cp .:${CP} com.pelvanix.tools.NSXSDMReplayer KAFKA_BROKER_HOST_PORT ZK_HOST_PORT SDMS_FILE CUST_ID");
            System.out.println("Example : java -cp target/tools-0.001-SNAPSHOT.jar com.pelvanix.tools.SDMReplayer 192.168.0.100:9092 192.168.0.100:2181 /tmp/sb/dpsdms.log 1");
            return;
        }
        String KAFKA_BROKER_HOST_PORT = args[0];
        String ZK_HOST_PORT = args[1];
        String SDMS_FILE = args[2];
        int CUST_ID = Integer.parseInt(args[3]);
        boolean closeOnly=false;
        if(args.length == 5) {
            closeOnly=Boolean.parseBoolean(args[4]);
        }
        String codeAndTime = SDMS_FILE.split("\\.")[0];
        String delCode= codeAndTime.split("_")[0].trim();
        String[] codeAndTimeParts = codeAndTime.split("_");
        long deltime;
        if(codeAndTimeParts.length > 1) {
            deltime = Long.parseLong(codeAndTimeParts[1]);
        }
        try {
            Configuration configuration = getConfiguration(KAFKA_BROKER_HOST_PORT,ZK_HOST_PORT);
            ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
            UploadHandler uploadHandler = new UploadHandler(configuration, configStore);
            try {
            if(!closeOnly) {
                try (LineNumberReader reader = new LineNumberReader(new FileReader(new File(SDMS_FILE)))) {
                String line = null;
                StringBuilder sb = new StringBuilder();
                // Each line is buffered with its newline until the first blank or whitespace-only
                // line. The buffered text is then parsed as one message, so a file with no blank
                // line uploads nothing.
                while((line = reader.readLine()) != null) {
                    sb.append(line).append("\n");
                    if(line.trim().length()==0) {
                        SelfDescribingMessageDO.Builder builder = SelfDescribingMessageDO.newBuilder();
                        // TextFormat.merge throws on text that does not match the message format;
                        // the outer catch prints the stack trace.
                        TextFormat.merge(sb.toString(),builder);

                        // The customer id and the current time overwrite any values given in the
                        // text block.
                        builder.setCustomerId(CUST_ID);
                        builder.setTimestamp(Clock.instance().getCurrentTimeMillis());
                        SelfDescribingMessageDO sdm = builder.build();
                        System.out.println("Uploading " + sdm.getType() + " : " + sdm.getHashKey());
                        // The parsed message becomes the only payload of a SaasMessage envelope.
                        // The envelope's hash key is a random value formatted with %f, so each run
                        // gets a fresh key.
                        SelfDescribingMessageDO.Builder saasBuilder =  SelfDescribingMessageDO.newBuilder()
                                .setType("com.pelvanix.model.SaasMessage")
                                .setSourceId(NSXSDMReplayer.class.getCanonicalName())
                                .setCustomerId(CUST_ID)
                                .setHashKey(String.format("%f", Math.random()))
                                .setTimestamp(Clock.instance().getCurrentTimeMillis())
                                .addPayloadMessages(sdm);

                        uploadHandler.process(saasBuilder.build().toByteArray(), false,new HashMap<>());
                        // Ends the read loop after the first upload, so only the first
                        // blank-line-terminated block is sent.
                        break;
                    }
                }
                }
            }
            } finally {
            // Runs whether or not reading or upload threw, closing the handler before any error
            // reaches the outer catch.
            uploadHandler.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
