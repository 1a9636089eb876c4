/*
 * Reports Kafka topic layout and latest offsets by running Kafka's shell tools against the
 * ZooKeeper ensemble and broker list built by PlatformUtils. validateAndSetOptions picks the
 * topic, defaulting to "Topic3,CatchAllTopic" or taking the "tp" option. doHealthCheck describes
 * that topic string, then runs the offset check. When the topic contains Topic3, the offset check
 * uses Topic3 alone.
 */
package com.pelvanix.tools.commands.platform.services;

import com.pelvanix.tools.commands.framework.PlatformUtils;
import com.pelvanix.tools.commands.framework.ScriptRunner;

public class KafkaHealthCheck extends AbstractServiceHealthCheck {

    private static final String ZOOKEEPER_PORT = "2181";
    private static final String KAFKA_BROKER_PORT = "9092";

    private final String TOPIC_3 = "Topic3";
    private final String CATCH_ALL_TOPIC = "CatchAllTopic";
    private String topic;

    private final String KAFKA_TOPIC_DESCRIBE = "sudo /home/ubuntu/deploy/kafka/bin/kafka-topics.sh --zookeeper %s --topic %s --describe";
    private final String KAFKA_OFFSET_CHECK = "sudo /home/ubuntu/deploy/kafka/bin/kafka-run-class.sh kafka.tools.GetOffsetShell --broker-list %s --topic %s --time -1";

    @Override
    public boolean validateAndSetOptions(){
        boolean isCommandValid = super.validateAndSetOptions();
        // The default is set before the base result is checked, so topic is never null after this
        // method, even when validation fails.
        topic = TOPIC_3 + "," + CATCH_ALL_TOPIC;

        if(isCommandValid) {
            if (baseCommand.getCommandLine().hasOption("tp")) {
                topic = baseCommand.getCommandLine().getOptionValue("tp");
                // A "tp" value that is null or empty fails validation.
                if (topic != null && topic.isEmpty() == false) {
                    isCommandValid = true;
                } else {
                    System.out.println("Please provide valid topic name");
                    isCommandValid = false;
                }
            }
            else{
                    isCommandValid = true;
            }
        } // end if
        return isCommandValid;
    }


    @Override
    public String getServiceName() {
        return ServiceName.kafka.toString();
    }


    @Override
    public void doHealthCheck() {
        // The same helper builds both the ZooKeeper connect string and the broker list, using
        // ports 2181 and 9092.
        String zookeeperEnsemble = PlatformUtils.getEnsemblePlatforms(ZOOKEEPER_PORT);
        String brokerList = PlatformUtils.getEnsemblePlatforms(KAFKA_BROKER_PORT);
        baseCommand.log("======================== Kafka Topic Describe ========================");
        baseCommand.log("\n" + ScriptRunner.run(String.format(this.KAFKA_TOPIC_DESCRIBE, zookeeperEnsemble, shellQuote(this.topic))));

        // This overwrites the field, so a later doHealthCheck call on the same instance also
        // describes only Topic3.
        if(this.topic.contains(TOPIC_3)){
            this.topic = this.TOPIC_3;
        }

        baseCommand.log("======================== Kafka Offset Check ========================");
        baseCommand.log("\n" + ScriptRunner.run(String.format(this.KAFKA_OFFSET_CHECK, brokerList, shellQuote(this.topic))));
    }

    /**
     * Wraps the value in single quotes and turns each embedded quote into '\'' (close, escaped
     * quote, reopen). For example, a'b becomes 'a'\''b'.
     */
    private static String shellQuote(String value) {
        return "'" + value.replace("'", "'\\''") + "'";
    }
}
