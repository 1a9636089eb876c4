/*
 * Runs flow generation as an endless schedule. processRequests keeps the time each flow request is
 * next due and generates SDMs through the inherited processRequest once that time is within 30
 * seconds. It then sleeps until the earliest pending due time. Config and metric SDMs go to
 * processSDMs, which uploads them to Kafka under the inherited cid; rnd and options also come from
 * FlowSdmGeneratorV2.
 */
package com.pelvanix.tools.metric;

import com.pelvanix.common.Clock;
import com.pelvanix.model.protobufs.FlowRequest;
import com.pelvanix.model.protobufs.MetricGroup;
import com.pelvanix.model.protobufs.SelfDescribingMessageDO;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.tools.SDMReplayer;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.cli.BasicParser;
import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.lang3.tuple.Pair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Generates flow SDMs live, based on the spec file, and uploads
 * the config and metric SDMs to Kafka.
 */
public class FlowLiveGenerator extends FlowSdmGeneratorV2  {
    private static final Logger logger =  LoggerFactory.getLogger(FlowSdmGeneratorV2.class);
    private static final int WRAP_AROUND = 1000;

    protected FlowLiveGenerator(ConfigStore configStore, CommandLine cmd) throws Exception {
        super(configStore, cmd);
    }

    @Override
    protected void processRequests(List<FlowRequest> reqs, Pair<Set<String>, Set<String>> filters) {
        // With more than 20 requests the method returns without generating anything.
        if (reqs.size() > 20) {
            logger.error("Live Flow Generator supports only 20 flow request for now: Please correct the error:");
            return;
        }
        // Due time in milliseconds of each request's next batch; a request absent from the map has
        // never been sent and is sent on this pass.
        Map<FlowRequest, Long> sleepMap = new HashMap<>();
        // Pass counter handed to processRequest, kept in 0 to 999.
        int i=0;
        while(true) {
            // Starts each pass at Integer.MAX_VALUE milliseconds and is lowered to the shortest
            // wait any handled request needs; it stays there if no request passes the row filters.
            long nextSleepPeriod = Integer.MAX_VALUE;
            for (FlowRequest request: reqs) {
                // The left set also decides below whether config SDMs are uploaded, and the right
                // set is passed to processRequest.
                if (filters.getLeft().contains(request.getRowNum()) || filters.getRight().contains(request.getRowNum())) {
                    Long trigger = Clock.instance().getCurrentTimeMillis();
                    boolean sendSdm = false;
                    long expiryTime = Integer.MAX_VALUE;
                    if (sleepMap.containsKey(request)) {
                        expiryTime = sleepMap.get(request);
                        // Example: for a request due at 100000 ms, a pass at 75000 ms sends now
                        // since 100000 < 105000, while a pass at 60000 ms sends nothing and caps
                        // the sleep at 40000 ms.
                        if (expiryTime < trigger + 30*1000) {    // Sending SDM if it expires in 30 secs...
                            sendSdm = true;
                        } else {
                            sendSdm = false;
                            nextSleepPeriod = Math.min(nextSleepPeriod, expiryTime - trigger);
                        }
                    } else {
                        sendSdm = true;
                    }
                    long nextTrigger = 0;
                    if (sendSdm) {
                        nextTrigger = getNextTrigger(request, trigger);
                        Pair<List<SelfDescribingMessageDO>, List<SelfDescribingMessageDO>> sdmPair =
                                processRequest(request, trigger, nextTrigger, i, null, filters.getRight());
                        processSDMs(filters.getLeft().contains(request.getRowNum()) ? sdmPair.getLeft() : Collections.emptyList(),
                                sdmPair.getRight());
                        expiryTime = nextTrigger;
                        sleepMap.put(request, expiryTime);
                        nextSleepPeriod = Math.min(nextSleepPeriod, nextTrigger - trigger);
                    }
                }
            }
            i++;i%=WRAP_AROUND;
            try {
                // An interrupt is only logged; the while loop has no exit.
                Thread.sleep(nextSleepPeriod);
            } catch (InterruptedException e) {
                logger.error("Error in sleep");
            }
        }
    }

    /**
     * Example: every 5 minutes with 10 jitter seconds gives nextInt(10) - 5, so -5 to 4 seconds,
     * and a trigger 295000 to 304000 ms after now; zero jitter seconds gives exactly now plus
     * 300000.
     */
    protected Long getNextTrigger(FlowRequest request, Long now) {
        int j = request.getFrequency().getJitterSecs();
        int jitter = j > 0 ? rnd.nextInt(j) - j/2 : 0;
        return now + request.getFrequency().getEveryXmins() * 60000 + jitter * 1000;
    }

    @Override
    protected boolean isCongestionTrigger(MetricGroup selected, int triggerCount) {
        // jitter shifts the cycle length by -2 to 1 and jitter2 widens the window by 0 to 3, both
        // drawn anew per call. With start period 10, end period 3 and no jitter, trigger counts 0
        // to 3 of every 10 are congestion.
        int jitter = rnd.nextInt(4) - 2;
        int jitter2 = rnd.nextInt(4);
        return triggerCount % (selected.getCongestionStartPeriod() + jitter)
                <= selected.getCongestionEndPeriod() + jitter2;
    }

    @Override
    protected void preProcessSDMs(CommandLine cmd) {
        // Nothing to do here...
    }

    @Override
    protected synchronized void processSDMs(List<SelfDescribingMessageDO> cfgSdmsPerFlowReq, List<SelfDescribingMessageDO> metSdmsPerFlowReq) {
        // Each list has its own try block, so a failed config upload still lets metric SDMs go
        // out; a failure inside a list stops the rest of that list.
        try {
            // Upload config SDMs
            logger.info("Uploading config SDMS");
            for (SelfDescribingMessageDO sdm : cfgSdmsPerFlowReq) {
                SDMReplayer.uploadKafka(cid, sdm, false);
            }
        } catch (Exception e) {
            logger.error("Error in uploading config SDMs; Got exception " + e.toString() + "...Printing stack trace");
            e.printStackTrace();
        }
        try {
            // Upload metric SDMs (same as above)
            logger.info("Uploading metric SDMS");
            for (SelfDescribingMessageDO sdm : metSdmsPerFlowReq) {
               SDMReplayer.uploadKafka(cid, sdm, false);
            }
        } catch (Exception e) {
            logger.error("Error in uploading metric SDMs; Got exception " + e.toString() + "...Printing stack trace");
        }
    }

    @Override
    protected void postProcessSDMs() throws Exception {

    }

    public static void main(String[] args) throws Exception {
        options.addOption("cid", true, "CustomerId");
        options.addOption("includedMetricRows", true, "Comma separated list of metric rows to be included. If empty, all rows are included.");
        options.addOption("includedConfigRows", true, "Comma separated list of config rows to be included. If empty, all rows are included.");
        options.addOption("excludedMetricRows", true, "Comma separated list of metric rows to be excluded. If empty, no included rows are excluded.");
        options.addOption("excludedConfigRows", true, "Comma separated list of config rows to be included. If empty, no included rows are excluded.");
        options.addOption("specFile", true, "Spec file location");
        options.addOption("reportingIp", true, "Reporter Ip");
        options.addOption("collectorIID", true, "collector IID");
        options.addOption("dpID", true, "Data provider id");
        options.addOption("srcType", true, "Flow source type default value is VDS");

        // These options are added to the inherited options object before parsing; lacking any of
        // specFile, cid, reportingIp, collectorIID or dpID prints help and exits with status 1.
        CommandLine cmd = new BasicParser().parse(options, args);
        System.out.println("running with command: " + cmd.toString());


        if (!cmd.hasOption("specFile") || !cmd.hasOption("cid") || !cmd.hasOption("reportingIp")
                || !cmd.hasOption("collectorIID") || !cmd.hasOption("dpID")) {
            new HelpFormatter().printHelp("FlowLiveGenerator", options);
            System.exit(1);
        }

        ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
        // main only constructs the generator and makes no further call on it.
        new FlowLiveGenerator(configStore, cmd);
    }
}
