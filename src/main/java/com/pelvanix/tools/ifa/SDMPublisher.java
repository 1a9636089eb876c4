/*
 * Sends self-describing messages to the upload pipeline for one customer. The constructor builds
 * the upload configuration from the bundled job4.properties resource plus the broker and ZooKeeper
 * addresses it is given, and opens a PSQL config store. publish then wraps each message in a
 * SaasMessage envelope in upload and hands the serialized bytes to UploadHandler.process.
 */
package com.pelvanix.tools.ifa;

import com.google.common.base.Throwables;
import com.google.protobuf.TextFormat;
import com.pelvanix.common.Clock;
import com.pelvanix.common.utils.CollectionUtils;
import com.pelvanix.common.utils.CommonUtils;
import com.pelvanix.grid.uploadHandler.UploadHandler;
import com.pelvanix.model.protobufs.SelfDescribingMessageDO;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.tools.commands.framework.CommandUtils;

import java.io.ByteArrayInputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.PropertiesConfiguration;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class SDMPublisher {
    private static final Logger logger = LoggerFactory.getLogger(SDMPublisher.class);

    private UploadHandler uploadHandler;
    private int cid;

    SDMPublisher(int cid, String brokerHostPort, String zkHostPort) throws Exception
    {
        this.cid = cid;
        Configuration configuration = new PropertiesConfiguration();
        final byte[] content = CommonUtils.loadResource("job4.properties");
        Properties properties = new Properties();
        properties.load(new ByteArrayInputStream(content));
        // Each property from the resource is copied into the Commons Configuration as a string
        // value.
        Enumeration<?> keys = properties.keys();
        while (keys.hasMoreElements())
        {
            String key = (String) keys.nextElement();
            configuration.setProperty(key, properties.getProperty(key));
        }
        // Set after the copy, so these command-line values replace any same-named entries loaded
        // from the resource.
        configuration.setProperty("systems.kafka.producer.metadata.broker.list", brokerHostPort);
        configuration.setProperty("metadata.broker.list", brokerHostPort);
        configuration.setProperty("systems.kafka.consumer.zookeeper.connect", zkHostPort);

        final String topic3PartitionCount = CommandUtils.getTopic3PartitionCount();
        configuration.setProperty("systems.topic3.partition.count", topic3PartitionCount);


        final ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateStore(
                ConfigStoreFactory.StoreType.PSQL);
        uploadHandler = new UploadHandler(configuration, false, configStore);
    }

    /**
     * All messages in one call get the same envelope timestamp. The first failed upload throws and
     * ends the loop, so later messages in the list are not sent. The catch only prints the stack
     * trace, so the caller is not told. The count line is printed only when every message went
     * through.
     */
    void publish(List<SelfDescribingMessageDO> messages)
    {
        int count = 0;
        try
        {
            long now = Clock.instance().getCurrentTimeMillis();
            for (SelfDescribingMessageDO sdm : CollectionUtils.emptyIfNull(messages))
            {
                String text = TextFormat.printToString(sdm);
                logger.info("SDM to be uploaded: {}", text);
                upload(sdm, now);
                count++;
            }

            System.out.println("Count > " + count);
        }
        catch (Exception e)
        {
            System.err.println(Throwables.getStackTraceAsString(e));
        }

    }

    /**
     * The envelope carries this customer id, the class name as source id, and a random hash key
     * printed with %f, which gives six decimals such as 0.418530. The given message is added
     * unchanged as its payload.
     */
    private void upload(SelfDescribingMessageDO sdm, long time) throws TextFormat.ParseException
    {
            System.out.println("Uploading " + sdm.getType() + " : " + sdm.getHashKey());
            SelfDescribingMessageDO.Builder saasBuilder =
                    SelfDescribingMessageDO.newBuilder().setType("com.pelvanix.model.SaasMessage").setSourceId(
                            SDMPublisher.class.getCanonicalName())
                            .setCustomerId(cid)
                            .setHashKey(String.format("%f", Math.random()))
                            .setTimestamp(time)
                            .addPayloadMessages(sdm);

        boolean success = uploadHandler.process(saasBuilder.build().toByteArray(), false,
                new HashMap<String, Object>());
        // A false result from process becomes an exception, so publish stops at this message and
        // prints the trace.
        if (!success) throw new RuntimeException("failed to upload sdm " + sdm);
    }


}
