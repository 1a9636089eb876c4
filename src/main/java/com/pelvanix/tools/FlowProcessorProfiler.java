/*
 * Sets up one VDS flow collection task with operational settings filled in code and an in-memory
 * config store, then runs it once on the calling thread so that its processing of the flow files
 * under a base path can be profiled. main reads the base path and the collector config path,
 * builds the collector channel and the provider identifier, and passes them to the constructor.
 * The constructor calls init before it builds the config handler, the flow states and the task.
 * profile then hands the task and its identifier to the Tasker.
 */
package com.pelvanix.tools;

import com.google.common.collect.HashMultimap;
import com.pelvanix.collector.config.protobufs.ConnectionData;
import com.pelvanix.collector.config.protobufs.DataProviderConfiguration;
import com.pelvanix.collector.config.protobufs.DataProviderIdentifier;
import com.pelvanix.collector.config.protobufs.PropertyTypeEnum;
import com.pelvanix.collector.config.protobufs.SupportedDataSourceEnum;
import com.pelvanix.common.KeyValueDO;
import com.pelvanix.common.interfaces.communicationchannels.CollectorChannel;
import com.pelvanix.dataproviders.core.common.impl.dataprovider.utils.configutils.CommonConnectionUtils;
import com.pelvanix.dataproviders.core.common.impl.dataprovider.utils.configutils.DPOperationalConfigLoader;
import com.pelvanix.dataproviders.core.common.impl.dataprovider.utils.configutils.FlowConnectionUtils;
import com.pelvanix.dataproviders.core.impl.flow.FlowConfigHandler;
import com.pelvanix.dataproviders.core.impl.flow.FlowManagedObjectType;
import com.pelvanix.dataproviders.core.impl.flow.common.FlowStates;
import com.pelvanix.dataproviders.core.impl.flow.common.OpenFlowCountDPState;
import com.pelvanix.dataproviders.core.impl.flow.vds.tasks.VdsFlowCollectionTask;
import com.pelvanix.dataproviders.tasker.TaskIdentifier;
import com.pelvanix.dataproviders.tasker.Tasker;
import com.pelvanix.dataproviders.test.dumptofile;
import com.pelvanix.storage.config.ConfigStoreFactory;

import org.apache.commons.cli.BasicParser;
import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Options;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Runs the VDS flow collection task in the current thread over the flow files found under a base path,
 * so that the flow processor can be profiled.
 */
public class FlowProcessorProfiler {
    private static final Logger logger = LoggerFactory.getLogger(FlowProcessorProfiler.class.getName());

    /**
     * Option names, given on the command line as -basePath and -colCfg; main requires both.
     */
    private static final String BASE_PATH = "basePath";
    private static final String COLLECTOR_CONFIG_FILE = "colCfg";

    /**
     * Built once in the constructor and used by profile, which runs task through tasker under
     * taskIdentifier.
     */
    private final Tasker tasker;
    private final VdsFlowCollectionTask task;
    private final TaskIdentifier taskIdentifier;

    private FlowProcessorProfiler(SupportedDataSourceEnum dataSource, CollectorChannel collectorChannel, DataProviderIdentifier dataProviderIdentifier, String basePath) {
        // Operational settings are loaded first, so they are in place before the config handler
        // and the task below are created.
        init(dataSource, basePath);

        // The provider configuration is always built for FLOWVDS, whatever dataSource is passed;
        // dataSource reaches only init and the task.
        DataProviderConfiguration dpConfig = FlowConnectionUtils.createNewDataProviderConfiguration(SupportedDataSourceEnum.FLOWVDS);
        this.tasker = new Tasker(1, 1, dataProviderIdentifier.getDataProviderIdentifier());
        // Copies the default connection data and adds CONFIG_STORE_TYPE with the MEMORY store
        // type, so the config handler is given an in-memory config store type.
        final ConnectionData data =
                ConnectionData.newBuilder(dpConfig.getConnectionData())
                        .addKeyValues(KeyValueDO.newBuilder().setKey("CONFIG_STORE_TYPE").setValue(ConfigStoreFactory.StoreType.MEMORY.name()).build())
                        .build();
        FlowConfigHandler configHandler = new FlowConfigHandler(
                DataProviderConfiguration.newBuilder(dpConfig).setConnectionData(data).build(),
                dataProviderIdentifier);

        FlowStates flowStates = new FlowStates();

        this.task = new VdsFlowCollectionTask(configHandler, collectorChannel, flowStates, dataSource, OpenFlowCountDPState.getInstance());
        // Identifies the run as a CONFIG task for the Flow managed object type, tied to the task
        // class.
        this.taskIdentifier = new TaskIdentifier(PropertyTypeEnum.CONFIG, VdsFlowCollectionTask.class, FlowManagedObjectType.Flow.name(), "async");
    }

    /**
     * Fills a multimap of operational settings and loads it for dataSource through
     * DPOperationalConfigLoader. base.path is the only value taken from the caller.
     * input.file.pattern accepts names made of nfcapd., twelve digits and .protos, and twelve is
     * the length of the file.ts.pattern timestamp.
     */
    private void init(SupportedDataSourceEnum dataSource, String basePath) {
        HashMultimap<String, String> map = HashMultimap.create();
        map.put("coalesce.duration.in.minutes", "1560");
        map.put("heartbeat.duration.in.minutes", "300");
        map.put("forced.heartbeat.interval.minutes", "120");
        map.put("forced.heartbeat.frequency.minutes", "90");
        map.put("agg.flows.stale.att.secs", "21600");
        map.put("file.ts.pattern", "yyyyMMddHHmm");
        map.put("suppress.all.minutes", "0");
        map.put("suppress.config.minutes", "0");
        map.put("suppress.config.minutes", "0");
        map.put("base.path", basePath);
        map.put("input.file.pattern", "nfcapd.[0-9]{12}.protos$");
        map.put("file.rollover.mins", "2");
        map.put("high.watermark.limit", "5000000");
        map.put("low.watermark.pct", "10");
        map.put("dp.protection.pct", "20");
        map.put("sdm.batch.size", "250");
        map.put("sdm.batch.entry.ttl.secs", "3600");

        DPOperationalConfigLoader.init(dataSource, map);
    }

    /**
     * Runs the task synchronously on the calling thread, and any exception from the run propagates
     * out of main.
     */
    private void profile() throws Exception {
        logger.info("Starting Flow processor profiler");
        tasker.runSameThreadTask(task, false, taskIdentifier, null);
    }

    public static void main(String[] args) throws Exception {
        Options options = new Options();
        options.addOption(BASE_PATH, true, "Base directory of flow, where nfcapd, protos and state folders would be present. Usage: -basePath /var/flows/vds");
        options.addOption(COLLECTOR_CONFIG_FILE, true,
                "File path of collector config file. In IDE search for CollectorConfiguration.config and use the path of the file found as an input of this parameter. " +
                        "Usage: -colCfg /home/ubuntu/build-target/collector/CollectorConfiguration.config");

        // BasicParser reads single-dash options. If either option is missing, help is printed and
        // the JVM exits with status 1 before anything is built.
        CommandLine cmd = new BasicParser().parse(options, args);
        if (!cmd.hasOption(BASE_PATH) || !cmd.hasOption(COLLECTOR_CONFIG_FILE)) {
            new HelpFormatter().printHelp("FlowConfigProfiler consumes the nfcapd.protos and state files (config/metric) and " +
                    "generates the Flow SDMs and update the state files accordingly ", options);
            System.exit(1);
        }
        String basePath = cmd.getOptionValue(BASE_PATH);
        String collectorConfigPath = cmd.getOptionValue(COLLECTOR_CONFIG_FILE);

        final dumptofile.TestCollectorChannel collectorChannel = new dumptofile.TestCollectorChannel();
        collectorChannel.setCollectorConfigPath(collectorConfigPath);

        DataProviderIdentifier dataProviderIdentifier = CommonConnectionUtils.createNewDataProviderIdentifier();
        // The data source is always FLOWVDS here.
        FlowProcessorProfiler profiler = new FlowProcessorProfiler(SupportedDataSourceEnum.FLOWVDS, collectorChannel, dataProviderIdentifier, basePath);

        profiler.profile();
        // Printed only when profile returns without throwing.
        System.out.println("ALL DONE");
    }
}
