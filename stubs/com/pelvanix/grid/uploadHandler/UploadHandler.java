// Stand-in for the platform's com.pelvanix.grid.uploadHandler.UploadHandler: sends uploaded SaasMessage
// bytes to the platform's Kafka topic.
package com.pelvanix.grid.uploadHandler;

import com.pelvanix.storage.config.ConfigStore;

import java.util.Map;
import java.util.Properties;

import org.apache.commons.configuration.Configuration;
import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.apache.kafka.common.serialization.ByteArraySerializer;

public class UploadHandler {
    private static final String TOPIC = "topic3";
    private final Configuration configuration;
    private final ConfigStore configStore;
    private final boolean crashOnBadSDM;

    public UploadHandler(Configuration configuration, ConfigStore configStore) {
        this(configuration, true, configStore);
    }

    public UploadHandler(Configuration configuration, boolean crashOnBadSDM, ConfigStore configStore) {
        this.configuration = configuration;
        this.crashOnBadSDM = crashOnBadSDM;
        this.configStore = configStore;
    }

    /**
     * Sends the message; one that is no SelfDescribingMessageDO is a bad SDM: it throws with crashOnBadSDM, else
     * returns false. A failed send throws.
     */
    public boolean process(byte[] message, boolean compressed, Map<String, ?> headers) {
        try {
            com.pelvanix.model.protobufs.SelfDescribingMessageDO.parseFrom(message);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            if (crashOnBadSDM) {
                throw new IllegalArgumentException("bad SDM", e);
            }
            return false;
        }
        Properties props = new Properties();
        props.put("bootstrap.servers", configuration.getString("metadata.broker.list"));
        try (KafkaProducer<byte[], byte[]> producer =
                new KafkaProducer<>(props, new ByteArraySerializer(), new ByteArraySerializer())) {
            producer.send(new ProducerRecord<>(TOPIC, message)).get();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return true;
    }

    /** Each process() closes its own producer, so there is nothing left to release. */
    public void close() {
    }
}
