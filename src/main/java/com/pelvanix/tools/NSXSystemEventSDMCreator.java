/*
 * Replays a directory of hourly system-event batch files through NSXSystemEventsPollingTask and
 * writes the collected output through a dumptofile test collector channel created from args[1].
 * main first sets up in-memory collector utilities, policy manager and operational config. It then
 * builds an NSX data provider configuration whose connection data carries the batch directory. The
 * config handler built from that configuration supplies the connection context for a
 * TestNSXSystemEventEntity and the configuration for the channel. The task then runs once per
 * batch file, and nextCycle is called on the test client wrapper after each run.
 */
package com.pelvanix.tools;

import com.pelvanix.collector.config.protobufs.ConnectionData;
import com.pelvanix.collector.config.protobufs.DataProviderConfiguration;
import com.pelvanix.common.KeyValueDO;
import com.pelvanix.common.utils.IPolicyManager;
import com.pelvanix.dataproviders.core.common.impl.dataprovider.utils.CollectorUtils;
import com.pelvanix.dataproviders.core.common.impl.dataprovider.utils.configutils.CommonConnectionUtils;
import com.pelvanix.dataproviders.core.common.impl.dataprovider.utils.configutils.DPOperationalConfigLoader;
import com.pelvanix.dataproviders.core.common.impl.dataprovider.utils.configutils.NSXConnectionUtils;
import com.pelvanix.dataproviders.core.impl.vmware.nsx.NSXConfigHandler;
import com.pelvanix.dataproviders.core.impl.vmware.nsx.NSXManagedObjectTypeEnum;
import com.pelvanix.dataproviders.core.impl.vmware.nsx.southbound.NSXBaseEntity;
import com.pelvanix.dataproviders.core.impl.vmware.nsx.southbound.NSXConnectionEntity;
import com.pelvanix.dataproviders.core.impl.vmware.nsx.tasks.NSXSystemEventsPollingTask;
import com.pelvanix.dataproviders.dsconnectionmanagement.ConnectionContextWrapper;
import com.pelvanix.dataproviders.tasker.TaskIdentifier;
import com.pelvanix.dataproviders.test.dumptofile;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.config.PolicyManager;

import java.io.File;
import java.io.FilenameFilter;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Level;
import org.apache.log4j.LogManager;

public class NSXSystemEventSDMCreator {

    private static String managedObjectType = NSXManagedObjectTypeEnum.SystemEvent.name();
    /**
     * Pairs NSXSystemEventsPollingTask with the SystemEvent type name and a fixed id of "1"; main
     * assigns it to the task before the first run.
     */
    private static TaskIdentifier taskIdentifier = new TaskIdentifier(NSXSystemEventsPollingTask.class, managedObjectType, "1");
    /**
     * Handler, connection entity and channel are set only by main and stay null until it reaches
     * them.
     */
    private static NSXConfigHandler nsxConfigHandler;
    private static NSXConnectionEntity connectionEntity;
    private static dumptofile.TestCollectorChannel collectorChannel;

    /**
     * Necessary inputs: 0. sys_event batch path 1. Dump path 2. NSX Manager IP 3. NSX Manager login credential 4. NSX
     * Manager login password
     */
    public static void main(String[] args) throws Exception {

        // With fewer than two arguments there is neither a batch path nor a dump path, so main
        // returns with no output and no error.
        if (args.length < 2) {
            return;
        }

        LogManager.getRootLogger().setLevel(Level.INFO);

        // initiate PolicyManager
        CollectorUtils.init(null, ConfigStoreFactory.StoreType.MEMORY);
        IPolicyManager policyManager = PolicyManager.loadFromSystemProperties(ConfigStoreFactory.StoreType.MEMORY);
        // DPOperationalConfigLoader.init takes the policy manager loaded just above, so these two
        // steps must stay in this order.
        DPOperationalConfigLoader.init(policyManager);

        // setup DataProviderConfig
        String nsxManager = "172.16.62.200";
        String user = "admin";
        String password = "PASSWORD_PLACEHOLDER";

        // args[2] replaces the default manager address only when at least three arguments are
        // given.
        if (args.length > 2) {
            nsxManager = args[2];
        }

        // A null element in args counts as missing, so the default is kept.
        user = ((args.length > 3 && args[3] != null) ? args[3] : user);
        password = ((args.length > 4 && args[4] != null) ? args[4] : password);

        DataProviderConfiguration dpConfig = NSXConnectionUtils.createNewDataProviderConfiguration(nsxManager, user,
                password);

        // Copies the generated connection data and appends two key-value pairs, the in-memory
        // store type and the batch directory from args[0]. The configuration is then rebuilt
        // around this data, so the handler sees both pairs.
        ConnectionData data = ConnectionData.newBuilder(dpConfig.getConnectionData())
                .addKeyValues(
                        KeyValueDO.newBuilder().setKey("CONFIG_STORE_TYPE")
                                .setValue(ConfigStoreFactory.StoreType.MEMORY.name()).build())
                .addKeyValues(
                        KeyValueDO.newBuilder().setKey("SYS_EVENT_HOURLY_BATCH_PATH")
                                .setValue(args[0]).build())
                .build();
        nsxConfigHandler = new NSXConfigHandler(
                DataProviderConfiguration.newBuilder(dpConfig).setConnectionData(data).build(),
                CommonConnectionUtils.createNewDataProviderIdentifier());
        // The map comes from the handler, so it reflects the extended connection data; the test
        // entity is built from it together with the policy manager.
        Map<String, String> connectionMap = nsxConfigHandler.getConnectionContextMap();

        ConnectionContextWrapper<Map<String, String>> connectionContextWrapper = new ConnectionContextWrapper<Map<String, String>>(
                connectionMap);
        connectionEntity = new TestNSXSystemEventEntity(connectionContextWrapper, policyManager);
        collectorChannel = new dumptofile.TestCollectorChannel(args[1]);
        // The channel gets the handler's configuration, which includes the two added key-values.
        collectorChannel.dpConfig = nsxConfigHandler.getDataProviderConfiguration();
        Map<String, NSXBaseEntity<?>> idNSXBaseEntityMap = new HashMap<>();
        // A single base entity keyed "NSXSystemEvents", with null and an empty string as its
        // remaining arguments, is the only entry in the map passed to the task.
        NSXBaseEntity baseEntity = new NSXBaseEntity("NSXSystemEvents", managedObjectType, null, "");
        idNSXBaseEntityMap.put("NSXSystemEvents", baseEntity);
        NSXSystemEventsPollingTask task = new NSXSystemEventsPollingTask(connectionEntity, managedObjectType, collectorChannel, nsxConfigHandler, idNSXBaseEntityMap);
        task.setTaskerAssignedId(taskIdentifier);
        // one polling cycle per hourly batch file
        int totalBatches = new File(args[0]).listFiles(new FilenameFilter() {

            @Override
            public boolean accept(File dir, String name) {
                return name.startsWith("hour_");
            }
        }).length;
        // The cast needs the entity's underlying connection to be a
        // TestNSXSystemEventEntity.TestClientWrapper; nextCycle follows every run, the last one
        // included.
        for (int i = 0; i < totalBatches; i++) {
            task.run();
            ((TestNSXSystemEventEntity.TestClientWrapper) connectionEntity.getUnderlyingConnection()).nextCycle();
        }

    }

}
