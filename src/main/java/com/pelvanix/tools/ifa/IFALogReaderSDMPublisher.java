/*
 * Runs a command-line tool that, every five minutes, takes the next pair of prepared latency
 * records and publishes them as a switchport metric message and a flow metric message through
 * SDMPublisher. main parses and checks the options, the constructor builds the publisher, and
 * execute starts a daemon timer whose task calls getSDMs_new and passes any messages to publish.
 * The static lastMetricReportTime and record_count are shared between execute and the timer task.
 * execute sets the reporting baseline, and the task advances through twelve no-congestion records,
 * then eleven with-congestion records, before starting over.
 */
package com.pelvanix.tools.ifa;

import com.pelvanix.common.Clock;
import com.pelvanix.common.interfaces.communicationchannels.Exceptions.CollectorChannelException;
import com.pelvanix.model.protobufs.SelfDescribingMessageDO;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.apache.commons.cli.BasicParser;
import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Options;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IFALogReaderSDMPublisher extends IFALogReaderSDMDumper {
    private static final Logger logger = LoggerFactory.getLogger(IFALogReaderSDMPublisher.class);
    /**
     * Filled in by main, and the same set is passed to the help printer. The broker and ZooKeeper
     * options are added only while publishing is enabled.
     */
    private static final Options options = new Options();

    private static final String CID = "cid";
    private static final String LOG_DIR = "logDir";
    private static final String LOG_PATTERN = "logPattern";
    private static final String BROKER_HOST_PORT = "brokerHostPort";
    private static final String ZK_HOST_PORT = "zkHostPort";

    private static final String entityType = "EthernetInterface";
    private static final String entityInstance = "1/1/34";
    private static final String managerType = "GENERIC_DEVICE";
    private static final String switchIP = "10.16.131.12";


    private static final String metricName = "net.switchPortLatencyMax.absolute.maximum.number";
    private static final String switchportMetricSDMType = "com.pelvanix.model.genericdevice.GDEntity.metric";
    private static final String flowMetricSDMType = "com.pelvanix.model.vmware.vds.flow.metric";


    private static final List<String> metricNames = new ArrayList<String>();

    static {
        //switchport metrics
        metricNames.add("net.switchPortLatency.absolute.maximum.number");  //Max Latency of a switchport
        metricNames.add("net.switchPortLatency.absolute.minimum.number");  //Min Latency of a switchport
        metricNames.add("net.switchPortLatency.absolute.average.number");  //Ave Latency of a switchport
        //flow metrics
        metricNames.add("flow.physicalLatency.absolute.maximum.microsecond");     //Max Flow Latency aggregated hop latency sum
        metricNames.add("flow.physicalLatency.absolute.minimum.microsecond");     //Min Flow Latency aggregated hop latency sum
        metricNames.add("flow.physicalLatency.absolute.average.microsecond");     //Ave Flow aggregated hop latency sum
        metricNames.add("net.droppedTx.delta.summation.number");                 //Dropped Packets
        metricNames.add("net.packetDropTx.ratio.compute.percent");               //Dropped Packets Ratio
    }

    private static final SimpleDateFormat FMT = new SimpleDateFormat("yyyy-MM-dd-HH-mm");
    private static final int COLLECTOR_ID = 1;
    private static final String COLLECTOR_IID = "IPL6NH0";

    /**
     * The timer task first runs this long after execute starts, and then every PERIOD.
     */
    private static final long FIRST_RUN_OFFSET_IN_MS = TimeUnit.MINUTES.toMillis(1);
    private static final long FIRST_RUN_LOOKBACK_PERIOD = TimeUnit.MINUTES.toMillis(3);
    private static final long PERIOD = TimeUnit.MINUTES.toMillis(5);
    /**
     * getSDMs_new checks elapsed time against this value, not against the run count. The run at
     * one minute reports nothing, because only one of the five minutes has passed. Runs at 6, 11
     * and 16 minutes each report once.
     */
    private static final long METRIC_REPORT_PERIOD = TimeUnit.MINUTES.toMillis(5);
    private static final long RESEND_FLOW_CONFIG_PERIOD = TimeUnit.MINUTES.toMillis(10);

    private final int cid;

    private String brokerHostPort;
    private String zkHostPort;

    private String lastFile;
    /**
     * Static because getSDMs_new is static. execute sets it to the start time, and each report
     * moves it forward by exactly METRIC_REPORT_PERIOD rather than to the current time, so report
     * slots stay on a grid anchored at start.
     */
    private static long lastMetricReportTime;
    /**
     * Read by the wait loop in execute on the main thread. Volatile so that a write from another
     * thread would be seen there.
     */
    private volatile boolean running = false;

    private Timer logReaderTimer;

    private SDMPublisher publisher;

    /**
     * Holds the publish switch consulted by main, the constructor and the timer task. When it is
     * false, no broker options are added or required, and messages are built but only counted in
     * the log.
     */
    private static class Features {
        private boolean publish = true;
    }

    private static final Features features = new Features();

    /**
     * cid must parse as an int. Otherwise a NumberFormatException reaches main's catch and the
     * process exits with status 1. Building SDMPublisher here makes configuration and store errors
     * surface before any timer is started.
     */
    private IFALogReaderSDMPublisher(CommandLine cmd) throws Exception {
        cid = Integer.parseInt(cmd.getOptionValue(CID));
        if (features.publish) {
            brokerHostPort = cmd.getOptionValue(BROKER_HOST_PORT);
            zkHostPort = cmd.getOptionValue(ZK_HOST_PORT);
        }
        if (features.publish) {
            logger.info("Publishing to " + brokerHostPort + " " + zkHostPort);
            publisher = new SDMPublisher(cid, brokerHostPort, zkHostPort);
        }
    }

    /**
     * Prints usage and exits with status 1 when cid is missing, or, while publishing, when either
     * host-port option is missing.
     */
    public static void main(String[] args) throws Exception {
        options.addOption(CID, true, "Customer Id");
        options.addOption(LOG_DIR, true, "Log directory");
        options.addOption(LOG_PATTERN, true, "Logs pattern");
        if (features.publish) {
            options.addOption(BROKER_HOST_PORT, true, "Broker Host Port");
            options.addOption(ZK_HOST_PORT, true, "ZK Host Port");
        }
        CommandLineParser parser = new BasicParser();
        CommandLine cmd = parser.parse(options, args);

        if (!cmd.hasOption(CID)) {
            new HelpFormatter().printHelp("DPILogReader", options);
            System.exit(1);
        }
        if (features.publish) {
            if (!cmd.hasOption(BROKER_HOST_PORT) || !cmd.hasOption(ZK_HOST_PORT)) {
                new HelpFormatter().printHelp("DPILogReader", options);
                System.exit(1);
            }
        }

        // Any exception from construction or from execute is reported on stderr with only its
        // message, and the process exits with status 1. System.exit(0) is reached only if execute
        // returns.
        try {
            IFALogReaderSDMPublisher sdmPublisher = new IFALogReaderSDMPublisher(cmd);
            sdmPublisher.execute();
        } catch (Exception e) {
            System.err.println("Execution error " + e.getMessage());
            System.exit(1);
        }
        System.exit(0);
    }

    private void execute() {
        lastMetricReportTime = Clock.instance().getCurrentTimeMillis();
        running = true;
        // A daemon thread alone would not keep the JVM running, so the sleep loop below holds the
        // main thread for that purpose.
        logReaderTimer = new Timer("IFA Log Reader", true);
        // Cancels the timer when the JVM shuts down, for example on Ctrl-C.
        Runtime.getRuntime().addShutdownHook(new Thread(this::stop));
        TimerTask task = new TimerTask() {
            @Override public void run() {
                // Every exception is caught inside the task because an exception escaping a
                // TimerTask ends the Timer's thread, and no further runs would take place.
                try {
                    logger.info("Scheduled SDM Task");
                    List<SelfDescribingMessageDO> sdms = getSDMs_new(Clock.instance().getCurrentTimeMillis());
                    logger.info("Messages {}", sdms.size());
                    // Empty lists, returned whenever less than METRIC_REPORT_PERIOD has passed,
                    // are not sent.
                    if (sdms.size() > 0 && features.publish) {
                        logger.info("Publishing messages {}", sdms.size());
                        publisher.publish(sdms);
                    }
                }
                catch (Exception e) {
                    logger.error("Error : ", e);
                }
            }
        };
        // This overload of Timer.schedule uses fixed-delay execution, so a late run pushes later
        // ones back. The elapsed-time check in getSDMs_new still catches up, because it compares
        // time rather than counting runs.
        logReaderTimer.schedule(task, FIRST_RUN_OFFSET_IN_MS, PERIOD);
        logger.info(">>>");
        while (running) {
            try {
                // Sleeps in long chunks. An interrupt is printed, and the loop sleeps again while
                // running is true.
                Thread.sleep(100000000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private void stop () {
        logReaderTimer.cancel();
    }

    /**
     * Returns an empty list unless at least METRIC_REPORT_PERIOD has passed since the last report slot.
     * Otherwise it returns exactly two messages, the switchport message first.
     */
    private static List<SelfDescribingMessageDO> getSDMs_new(long now) throws CollectorChannelException {
        List<SelfDescribingMessageDO> sdms = new ArrayList<>();
        logger.info("now {}, lastMetricReportTime {}", now, lastMetricReportTime);
        // Example: start at T, with runs at T+1m and T+6m. At T+1m the gap is 1m, so the list is
        // empty. At T+6m the gap is 6m, so two messages are built and the baseline becomes T+5m.
        // At T+11m the gap is again 6m.
        boolean reportMetrics = now - lastMetricReportTime >= METRIC_REPORT_PERIOD;
        if (reportMetrics) {
            // record_count values 0 to 11 index the no-congestion lists directly. Values 12 to 22
            // index the with-congestion lists at record_count minus 12, that is 0 to 10. Both
            // messages of one report use the same index.
            if(record_count < ONE_HOUR_NUM_RECORDS) {
                logger.info("Generate NO Congestion sdms\n");
                SelfDescribingMessageDO switchportMetricSdm = getSwitchportMetricSdm(now, records_no_cong[MID].get(record_count));
                sdms.add(switchportMetricSdm);
                SelfDescribingMessageDO flowMetricSdm = getFlowMetricSdm(now, records_flow_no_cong.get(record_count));
                sdms.add(flowMetricSdm);
            }
            else{
                logger.info("Generate WITH Congestion sdms\n");
                SelfDescribingMessageDO switchportMetricSdm = getSwitchportMetricSdm(now, records_with_cong[MID].get(record_count - ONE_HOUR_NUM_RECORDS));
                sdms.add(switchportMetricSdm);
                SelfDescribingMessageDO flowMetricSdm = getFlowMetricSdm(now, records_flow_with_cong.get(record_count - ONE_HOUR_NUM_RECORDS));
                sdms.add(flowMetricSdm);
            }
            record_count++;
            // After the report with record_count 22, the counter wraps to 0. One full cycle is
            // therefore 23 reports, about 115 minutes at one report per five minutes.
            if(record_count == 23)
                record_count = 0;
            // Because this is a fixed step, a run late by a couple of minutes still leaves the
            // next slot five minutes after the previous one. For example, a report at 12 with a
            // slot at 5 moves the slot to 10.
            lastMetricReportTime += METRIC_REPORT_PERIOD;
        }
        return sdms;
    }

    /**
     * Static cursor into the record lists. It is changed only in getSDMs_new, which runs only from
     * the timer task.
     */
    private static int record_count = 0;
    private static final int ONE_HOUR_NUM_RECORDS = 12;
}
