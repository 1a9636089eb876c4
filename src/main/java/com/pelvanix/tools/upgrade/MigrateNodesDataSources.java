/*
 * Moves a deployment's node and data source records out of per-customer key-value entries and into
 * the storage adaptors, then rebuilds the infra views with a denorm run for each customer. The
 * constructor loads the set of customer ids once, and every step loops over that shared set. Each
 * step can run alone from the command line, or all of them run in the order fixed by run(). The
 * steps that copy records delete the old key-value entries only after every record has copied, so
 * the old entries stay in place if any record fails.
 */
package com.pelvanix.tools.upgrade;

import com.google.common.base.Joiner;
import com.google.common.base.Predicates;
import com.google.common.base.Splitter;
import com.google.common.base.Throwables;
import com.google.common.collect.Collections2;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.pelvanix.SaasListener.SaasUtilities;
import com.pelvanix.SaasListener.config.datasource.common.DataSourceStoreAdaptor;
import com.pelvanix.SaasListener.config.infra.CustomerIdService;
import com.pelvanix.SaasListener.config.infra.InfraChangeEventsPublisher;
import com.pelvanix.SaasListener.config.infra.InfraNodeConverter;
import com.pelvanix.SaasListener.config.infra.NodeStorageAdaptor;
import com.pelvanix.SaasListener.config.utils.DPConnectionConfigUtils;
import com.pelvanix.common.Clock;
import com.pelvanix.common.SaasKeyValKeys;
import com.pelvanix.common.utils.NullOrEmpty;
import com.pelvanix.dataproviders.core.common.impl.dataprovider.utils.LoggerUtils;
import com.pelvanix.dataproviders.core.common.impl.dataprovider.utils.configutils.DPConfigTemplateLoader;
import com.pelvanix.infra.NodeIdService;
import com.pelvanix.model.datamodel.DataModel;
import com.pelvanix.model.datamodel.DataModelFactory;
import com.pelvanix.saasrpc.interfaces.DataSourceConfiguration;
import com.pelvanix.saasrpc.interfaces.KeyValue;
import com.pelvanix.saasrpc.interfaces.NodeInfo;
import com.pelvanix.saasrpc.interfaces.SupportedDataSourceEnum;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.config.PolicyManager;
import com.pelvanix.storage.utils.KeyValConcurrentUpdater;
import com.pelvanix.tools.commands.framework.ICommand;
import com.pelvanix.tools.commands.platform.datamodel.RunDenorm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.tuple.Pair;
import org.mockito.Mockito;
import org.slf4j.Logger;

public class MigrateNodesDataSources {
    private static final Logger logger = LoggerUtils.getLogger(MigrateNodesDataSources.class);
    /**
     * Shared by all steps; the adaptors built in migrateNodes and migrateDataSources write through
     * it, while keyValStore is read for the old layout.
     */
    private ConfigStore configStore;
    private ConfigStore.KeyValueStore keyValStore;
    /**
     * Filled once in the constructor and read by every step; a set, so each customer is visited
     * once per step.
     */
    private Set<Integer> customerIds;
    /**
     * A Mockito mock, so any event the adaptors publish during migration goes to a stub whose
     * methods do nothing.
     */
    private InfraChangeEventsPublisher publisher = Mockito.mock(InfraChangeEventsPublisher.class);

    public MigrateNodesDataSources(ConfigStore configStore) {
        this.configStore = configStore;
        keyValStore = configStore.getKeyValStore();
        try {
            // Passing null and blocking on get() lists every customer before any step runs.
            Iterable<Integer> cids = configStore.getCustomerStore().listAllCustomers(null).get();
            customerIds = Sets.newHashSet(cids);
            // Customer 1 is always added even when the store does not list it; if it is listed
            // already, the set keeps one copy.
            customerIds.add(1);
        } catch (Exception e) {
            logger.error("error in fetching customerids from Config Store: ", e);
            Throwables.propagate(e);
        }
        logger.info("List of customers on this setup: {}", customerIds);
    }

    public static void main(String[] args) {
        try {
            // The config store is opened first, because the template loader below is set up from
            // policies read out of it.
            ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
            // The property must be set before DPConfigTemplateLoader.init so the loader can see
            // it.
            System.setProperty("deployment_type.path", "/home/ubuntu/build-target/deployment/deployment.type");
            DPConfigTemplateLoader.init(PolicyManager.loadFromSystemProperties(configStore));

            MigrateNodesDataSources tool = new MigrateNodesDataSources(configStore);
            // The argument is trimmed and matched without case, so "  GS " runs
            // migrateGenericSwitchDS; no argument, or one that is blank after trimming, runs every
            // step.
            String runCommand = args.length == 0 ? "all" : args[0].trim();
            if ("all".equalsIgnoreCase(runCommand) || NullOrEmpty.isTrue(runCommand)) {
                tool.run();
            } else if ("gs".equalsIgnoreCase(runCommand)) {
                tool.migrateGenericSwitchDS();
            } else if ("n1k".equalsIgnoreCase(runCommand)) {
                tool.deleteN1K();
            } else if ("node".equalsIgnoreCase(runCommand)) {
                tool.migrateNodes();
            } else if ("ds".equalsIgnoreCase(runCommand)) {
                tool.migrateDataSources();
            } else if ("denorm".equalsIgnoreCase(runCommand)) {
                tool.denormInfra();
            } else {
                logger.error("Requested Command is not supported {}", runCommand);
            }
        } catch (Exception e) {
            System.out.println(e.getMessage());
            logger.error("failed in running MigrateNodesDataSources: ", e);
        }
    }

    /**
     * The order matters: generic switch ids are renamed and N1K ids removed from each collector's
     * list before migrateDataSources reads those lists, so only the renamed ids get migrated.
     * Nodes are saved before data sources, and denorm runs last over the migrated objects.
     */
    public void run() {
        migrateGenericSwitchDS();
        deleteN1K();
        migrateNodes();
        migrateDataSources();
        denormInfra();
    }

    public void denormInfra() {
        DataModel dataModel;
        try {
            // Loaded once and shared by all the per-customer denorm commands; if it cannot load,
            // the whole step stops before any customer is processed.
            dataModel = DataModelFactory.createFromResources();
        } catch (Exception e) {
            logger.error("unable to get dataModel, existing denorm ", e);
            throw Throwables.propagate(e);
        }
        customerIds.forEach(cid -> {
            // Arguments in the RunDenorm command-line form: the customer id, the comma-separated
            // list of object types to rebuild, and the operation mode.
            String[] args = new String[]{
                    "-cid", String.valueOf(cid),
                    "-ot",
                    "PLATFORM_NODE,PROXY_NODE,NI_SYSTEM,VCENTER_DATA_SOURCE,NSXV_DATA_SOURCE,NSXT_DATA_SOURCE,CISCO_SWITCH_DATA_SOURCE,ARISTA_SWITCH_DATA_SOURCE,DELL_SWITCH_DATA_SOURCE,BROCADE_SWITCH_DATA_SOURCE,JUNIPER_SWITCH_DATA_SOURCE,CHECKPOINT_DATA_SOURCE,PAN_DATA_SOURCE,UCS_MANAGER_DATA_SOURCE,HPVC_MANAGER_DATA_SOURCE,HP_ONEVIEW_MANAGER_DATA_SOURCE,AWS_DATA_SOURCE,FLOW_DATA_SOURCE,NSX_CONTROLLER_DATA_SOURCE,NSX_EDGE_DATA_SOURCE,CISCO_UCSFI_DATA_SOURCE,INFOBLOXDNS_DATA_SOURCE,LOG_INSIGHT_DATA_SOURCE",
                    "-m", "doOp"
            };
            try {
                // A new command is built for each customer, and a failure is logged so the
                // remaining customers still run.
                ICommand command = new RunDenorm(configStore, dataModel);
                command.doWork(args);
            } catch (Exception e1) {
                logger.error("unable to run denorm for customer {}", cid, e1);
            }
        });
    }

    /**
     * Walks every collector that each customer owns or shares, and removes each data provider
     * whose id contains the CISCON1K name. The id is taken out of that collector's list and its
     * config entry is deleted. Nothing is written in its place.
     */
    public void deleteN1K() {
        customerIds.forEach(cid -> {
            try {
                String customerId = String.valueOf(cid);
                List<String> allCollectors = SaasUtilities.getSharedAndOwnedProxiesForCustomer(customerId,
                        keyValStore);
                logger.info("collectors for customer {}, are :{}", cid, allCollectors);
                if (NullOrEmpty.isFalse(allCollectors)) {
                    allCollectors.forEach(collectorId -> {
                        // A failure here or in the collector lookup drops out to the
                        // customer-level catch, which skips the rest of that customer's
                        // collectors.
                        Set<String> dataProviderIds = SaasUtilities.fetchDataProviderIdsFromKeyValueStore(customerId, collectorId, keyValStore);
                        if (NullOrEmpty.isFalse(dataProviderIds)) {
                            dataProviderIds.forEach(dpId -> {
                                if (dpId.contains(SupportedDataSourceEnum.CISCON1K.name())) {
                                    String dpConfigKey = SaasKeyValKeys.getKeyForDataProvider(customerId, dpId);
                                    DataSourceConfiguration dsConfig = new DataSourceConfiguration();
                                    try {
                                        // Passing null as the new id only removes dpId from the
                                        // list; see addRemoveDPId.
                                        addRemoveDPId(cid, dpId,null, collectorId); //Add and Remove DPID from collectorLevel List
                                        keyValStore.delete(cid, dpConfigKey).get();
                                        String dpCollStatusKey = SaasKeyValKeys.getKeyForDataProvider(customerId, dpId);
                                        keyValStore.delete(cid, dpCollStatusKey).get();
                                        logger.info("delete N1K Switch", dsConfig);
                                    } catch (Exception e1) {
                                        logger.error("unable to delete N1K Switch for Migration {}", dsConfig, e1);
                                    }
                                }
                            });
                        }
                    });
                }
            } catch (Exception e) {
                logger.error("could not fetch collectors for customer cid: {}", cid, e);
            }
        });

    }

    /**
     * Renames each generic switch data provider by putting "MLX" into its id. The config is copied
     * to the new key with its dpId value updated, the collector's list is switched to the new id,
     * and then the old keys are deleted. Ids that already contain "_MLX_" are skipped, so running
     * it again leaves them alone.
     */
    public void migrateGenericSwitchDS() {
        customerIds.forEach(cid -> {
            try {
                String customerId = String.valueOf(cid);
                List<String> allCollectors = SaasUtilities.getSharedAndOwnedProxiesForCustomer(customerId,
                        keyValStore);
                logger.info("collectors for customer {}, are :{}", cid, allCollectors);
                if (NullOrEmpty.isFalse(allCollectors)) {
                    allCollectors.forEach(collectorId -> {
                        Set<String> dataProviderIds = SaasUtilities.fetchDataProviderIdsFromKeyValueStore(customerId, collectorId, keyValStore);
                        if (NullOrEmpty.isFalse(dataProviderIds)) {
                            dataProviderIds.forEach(dpId -> {
                                if (dpId.contains(SupportedDataSourceEnum.GENERICSWITCH.name()) && !dpId.contains("_MLX_")) {
                                    String dpConfigKey = SaasKeyValKeys.getKeyForDataProvider(customerId, dpId);
                                    DataSourceConfiguration dsConfig = new DataSourceConfiguration();
                                    try {
                                        // Reads the old config, which getNewDsConfig4GenericSwitch
                                        // deserializes before the new key is written.
                                        String value = keyValStore.get(cid, dpConfigKey).get();
                                        //change dpID
                                        String newDpId = getNewDpId4GenericSwitch(dpId);
                                        String newValue = getNewDsConfig4GenericSwitch(value, newDpId);
                                        String newDpConfigKey = SaasKeyValKeys.getKeyForDataProvider(customerId, newDpId);
                                        // The new entry is written before the list changes or the
                                        // old key is deleted. If a later step fails, the old
                                        // config is still in place under its old id.
                                        keyValStore.set(cid, newDpConfigKey, newValue, Long.MAX_VALUE).get();
                                        addRemoveDPId(cid, dpId, newDpId, collectorId); //Add and Remove DPID from collectorLevel List
                                        // Failures while deleting the old keys are swallowed, so
                                        // the rename still counts as done once the new entry and
                                        // the list update succeed.
                                        try {
                                            keyValStore.delete(cid, dpConfigKey).get();
                                            String dpCollStatusKey = SaasKeyValKeys.getKeyForDataProvider(customerId, dpId);
                                            keyValStore.delete(cid, dpCollStatusKey).get();
                                        } catch (Exception ee) {
                                        }
                                        logger.info("migration completed for DPid for Generic Switch", dsConfig);
                                    } catch (Exception e1) {
                                        logger.error("unable to clean Generic Switch for Migration {}", dsConfig, e1);
                                    }
                                }
                            });
                        }
                    });
                }
            } catch (Exception e) {
                logger.error("could not fetch collectors for customer cid: {}", cid, e);
            }
        });
    }

    /**
     * Rewrites one collector's newline-separated list of data provider ids through
     * KeyValConcurrentUpdater, which applies the function to the stored value. For example,
     * "a\nb\nc" with dataProviderId "b" and new id "d" becomes "a\nc\nd". With a null new id it
     * becomes "a\nc". Callers get any exception the updater throws.
     */
    private void addRemoveDPId(int cid, String dataProviderId, String newDataProviderId, String collectorId) throws Exception {
        String dpListKey = SaasKeyValKeys.getKeyForDataProviderListForCollector(cid, collectorId);
        KeyValConcurrentUpdater.update(cid, keyValStore, dpListKey,
                (dpIds) -> {
                    // A missing list is treated as empty, so removing an id from it stores ""
                    // rather than failing.
                    dpIds = dpIds == null ? "" : dpIds;
                    // A linked set keeps the stored order, drops blank lines, and collapses
                    // repeats, so adding an id that is already present leaves one copy.
                    Set<String> dpIdSet = Sets.newLinkedHashSet(Splitter.on("\n").trimResults().omitEmptyStrings().splitToList(dpIds));
                    dpIdSet.remove(dataProviderId);
                    if (null!=newDataProviderId) {
                        dpIdSet.add(newDataProviderId);
                    }
                    return NullOrEmpty.isTrue(dpIdSet) ? "" : Joiner.on("\n").join(dpIdSet);
                },
                10);
        logger.info("updated DP Id from {} to {} in KV store, customer id {}, collector id {}", dataProviderId, newDataProviderId, cid, collectorId);
    }

    private String getNewDpId4GenericSwitch(String oldDpId) {
        // Only the first two underscore-separated parts are kept, with MLX inserted between them.
        // For example "P_42" gives "P_MLX_42" and "P_42_x" also gives "P_MLX_42". An id without
        // "_" throws ArrayIndexOutOfBoundsException, which the caller logs per data provider.
        // Applied to an already converted id it would give "P_MLX_MLX", so the caller skips ids
        // that contain "_MLX_".
        String[] temp = oldDpId.split("_");
        return temp[0].concat("_").concat("MLX").concat("_").concat(temp[1]);
    }

    /**
     * Replaces the value of every "dpId" entry with newDpId, then serializes the config again. If
     * there is no "dpId" key, the config comes back with its content unchanged.
     */
    private String getNewDsConfig4GenericSwitch(String oldValue, String newDpId) {
        DataSourceConfiguration dataSourceConfiguration = new DataSourceConfiguration();
        DPConnectionConfigUtils.deserializeDataSourceConfig(oldValue, dataSourceConfiguration);
        List<KeyValue> keyValues = dataSourceConfiguration.getKeyValueList();
        keyValues.forEach(keyValue -> {
            if ((keyValue.getKey()).equals("dpId")) {
                logger.info("updating Old DP ID {} with New DP ID {}", keyValue.getValue(), newDpId);
                keyValue.setValue(newDpId);
            }
        });
        String newValue = DPConnectionConfigUtils.serializeDataSourceConfig(dataSourceConfiguration);
        return newValue;
    }

    /**
     * Saves every platform node (stored under customer 0) and every collector of each customer
     * through NodeStorageAdaptor, all with one shared timestamp. The old key-value entries are
     * queued for deletion and removed only if no save failed.
     */
    public void migrateNodes() {
        NodeIdService nodeIdService = new NodeIdService(configStore);
        InfraNodeConverter converter = new InfraNodeConverter(configStore, nodeIdService);
        CustomerIdService customerIdService = new CustomerIdService(configStore, new SaasUtilities());
        NodeStorageAdaptor adapter = new NodeStorageAdaptor(configStore, converter, customerIdService, nodeIdService, publisher);

        List<Pair<Integer, String>> keyValNodeList4Delete = Lists.newArrayList();
        List<String> failedMigrationForNodes = Lists.newArrayList();
        List<String> platformIdList = Lists.newArrayList();
        long time = Clock.instance().getCurrentTimeMillis();

        try {
            // Platform ids live in customer 0's space as one newline-separated value; if it is
            // empty or the read fails, no platforms are migrated.
            String nodeIdStr = keyValStore.get(0, SaasKeyValKeys.getKeyForPlatformNodes()).get();
            if (NullOrEmpty.isFalse(nodeIdStr, true)) {
                platformIdList.addAll(Arrays.asList(nodeIdStr.split("\n")));
            }
        } catch (Exception e) {
            logger.error("Failed getting platform ids for customer", e);
        }
        logger.info("platformIdList: {}", platformIdList);
        List<NodeInfo> platformsListWithNulls = platformIdList.stream().map(this::getPlatformInfo).collect(Collectors.toList());
        // getPlatformInfo returns null for missing or unreadable entries, so those ids are dropped
        // here and are not counted as failures.
        List<NodeInfo> platformsList = Lists.newArrayList(Collections2.filter(platformsListWithNulls, Predicates.notNull()));
        platformsList.forEach(node -> {
            try {
                // Platforms are saved under the customer id recorded inside each node, not under
                // customer 0, where their old entry is kept.
                adapter.saveNode(Integer.valueOf(node.getCustomerId()), node, time);
                // Deletion keys are queued only after a save succeeds; the actual deletes wait
                // until every node has been tried.
                keyValNodeList4Delete.add(Pair.of(0, SaasKeyValKeys.getKeyForPlatformInfo(node.nodeId)));
                logger.info("Successful migrated node Id: {}", node.nodeId);
            } catch (Exception e) {
                logger.error("Not able to add node Id: {}", node.nodeId, e);
                failedMigrationForNodes.add(node.nodeId);
            }
        });
        logger.info("Platform migration completed.");

        for (Integer cid : customerIds) {
            List<String> collectorIds = Lists.newArrayList();
            try {
                // Each customer's collector list is read from its own space; a read failure is
                // logged and leaves that customer with no collectors to migrate.
                String nodeIdStr = keyValStore.get(cid, SaasKeyValKeys.getKeyForCollectors(cid)).get();
                if (NullOrEmpty.isFalse(nodeIdStr, true)) {
                    collectorIds.addAll(Arrays.asList(nodeIdStr.split("\n")));
                }
            } catch (Exception e) {
                logger.error("Failed getting collector ids for customer {}", cid, e);
            }
            logger.info("collectorIds: {}", collectorIds);
            if (NullOrEmpty.isFalse(collectorIds)) {
                List<NodeInfo> collectorsListWithNull = collectorIds.stream().map(e -> getCollectorInfo(cid, e)).collect(Collectors.toList());
                List<NodeInfo> collectorsList = Lists.newArrayList(Collections2.filter(collectorsListWithNull, Predicates.notNull()));
                if (NullOrEmpty.isFalse(collectorsList)) {
                    collectorsList.forEach(node -> {
                        try {
                            adapter.saveNode(cid, node, time);
                            keyValNodeList4Delete.add(Pair.of(cid, SaasKeyValKeys.getKeyForCollectorInfo(String.valueOf(cid), node.nodeId)));
                            logger.info("Successful migrated node Id: {}", node.nodeId);
                        } catch (Exception e) {
                            logger.error("Not able to add node Id: {}, cid: {}", node.nodeId, cid, e);
                            failedMigrationForNodes.add(node.nodeId);
                        }
                    });
                    logger.info("Completed migration of collectors for customerId :{}", cid);
                }
            }
        }
        logger.info("Completed migration of collectors");
        // Deletion is all or nothing: one failed save anywhere keeps every old entry, so the old
        // data is still there to run the step again.
        if (failedMigrationForNodes.size() == 0) {
            logger.info("Successfully migrated all the nodes");
            keyValNodeList4Delete.forEach(p -> {
                try {
                    keyValStore.delete(p.getLeft(), p.getRight()).get();
                } catch (Exception e) {
                    logger.error("Failed to delete old Node with cid:{} ,key:{} ", p.getLeft(), p.getRight(), e);
                }
            });
        } else {
            logger.error("Node Migration has failed for these ID's: {}", failedMigrationForNodes);
        }
    }

    /**
     * Returns null instead of throwing when the entry is empty or cannot be read or deserialized,
     * so one bad platform does not stop the stream in migrateNodes.
     */
    public NodeInfo getPlatformInfo(String platformId) {
        try {
            String platformInfoStr = keyValStore.get(0, (SaasKeyValKeys.getKeyForPlatformInfo(platformId))).get();
            NodeInfo platformInfo = new NodeInfo();
            if (NullOrEmpty.isFalse(platformInfoStr, true)) {
                SaasUtilities.deserializeNodeInfo(platformInfoStr, platformInfo);
                logger.info("platformInfo: {}", platformInfo);
                return platformInfo;
            } else {
                logger.warn("Failed fetching data for platform {} from KV store", platformId);
                return null;
            }
        } catch (Exception e) {
            logger.error("Failed to get platform info for {}, {}", platformId, Throwables.getStackTraceAsString(e));
            return null;
        }
    }

    /**
     * Same contract as getPlatformInfo, but the key is scoped to the given customer and read from
     * that customer's space.
     */
    public NodeInfo getCollectorInfo(int cid, String collectorId) {
        try {
            String collectorInfoStr = keyValStore.get(cid, (SaasKeyValKeys.getKeyForCollectorInfo(String.valueOf(cid), collectorId))).get();
            NodeInfo collectorInfo = new NodeInfo();
            if (NullOrEmpty.isFalse(collectorInfoStr, true)) {
                SaasUtilities.deserializeNodeInfo(collectorInfoStr, collectorInfo);
                logger.info("CollectorInfo: {}", collectorId);
                return collectorInfo;
            } else {
                logger.warn("Failed fetching data for collector {}:{} from KV store", cid, collectorId);
                return null;
            }
        } catch (Exception e) {
            logger.error("Failed to get collector info for {}, {}", collectorId, Throwables.getStackTraceAsString(e));
            return null;
        }
    }

    /**
     * Saves each data provider config listed under each customer's owned and shared collectors
     * through DataSourceStoreAdaptor. That adaptor is built on a NodeStorageAdaptor, so it runs
     * best after migrateNodes. Old config keys are deleted only if no data source failed.
     */
    public void migrateDataSources() {
        CustomerIdService customerIdService = new CustomerIdService(configStore, new SaasUtilities());
        NodeIdService nodeIdService = new NodeIdService(configStore);
        InfraNodeConverter converter = new InfraNodeConverter(configStore, nodeIdService);
        NodeStorageAdaptor nodeStorageAdaptor = new NodeStorageAdaptor(configStore, converter, customerIdService, nodeIdService, publisher);
        DataSourceStoreAdaptor adapter = new DataSourceStoreAdaptor(configStore, customerIdService, nodeIdService, nodeStorageAdaptor, publisher);

        List<String> failedMigrationForDS = Lists.newArrayList();
        List<Pair<Integer, String>> keyValDSList4Delete = Lists.newArrayList();
        long time = Clock.instance().getCurrentTimeMillis();

        for (Integer cid : customerIds) {
            try {
                String customerId = String.valueOf(cid);
                List<String> allCollectors = SaasUtilities.getSharedAndOwnedProxiesForCustomer(customerId, keyValStore);
                logger.info("collectors for customer {}, are :{}", cid, allCollectors);
                if (NullOrEmpty.isFalse(allCollectors)) {
                    allCollectors.forEach(collectorId -> {
                        // The ids come from the collector lists that migrateGenericSwitchDS and
                        // deleteN1K have already rewritten when run() is used.
                        Set<String> dataProviderIds = SaasUtilities.fetchDataProviderIdsFromKeyValueStore(customerId, collectorId, keyValStore);
                        logger.info("DPIDs -> {} for collectorId {}", dataProviderIds, collectorId);
                        if (NullOrEmpty.isFalse(dataProviderIds)) {
                            dataProviderIds.forEach(dpId -> {
                                String dpConfigKey = SaasKeyValKeys.getKeyForDataProvider(customerId, dpId);
                                DataSourceConfiguration dsConfig = new DataSourceConfiguration();
                                try {
                                    String value = keyValStore.get(cid, dpConfigKey).get();
                                    // An empty config is skipped without being saved, queued or
                                    // counted as a failure.
                                    if (NullOrEmpty.isFalse(value)) {
                                        DPConnectionConfigUtils.deserializeDataSourceConfig(value, dsConfig);
                                        // The "dpId" value is set from the list entry, so the
                                        // saved config carries the id under which it was stored.
                                        DPConnectionConfigUtils.setDPValue(dsConfig, "dpId", dpId, true);
                                        adapter.saveDataSource(cid, dsConfig, time);
                                        keyValDSList4Delete.add(Pair.of(cid, dpConfigKey));
                                        logger.info("migration completed for dsConfg", dsConfig);
                                    }
                                } catch (Exception e1) {
                                    logger.error("unable to migrate dsConfig {}", dsConfig, e1);
                                    failedMigrationForDS.add(dpId);
                                }
                            });
                        }
                    });
                }
            } catch (Exception e) {
                logger.error("could not fetch collectors for customer cid: {}", cid, e);
            }
        }
        // As in migrateNodes, a single failed data source keeps every old config key, including
        // those that saved without error.
        if (failedMigrationForDS.size() == 0) {
            logger.info("Successfully migrated all the DataSource");
            keyValDSList4Delete.forEach(p -> {
                try {
                    keyValStore.delete(p.getLeft(), p.getRight()).get();
                } catch (Exception e) {
                    logger.error("Failed to delete old DS with cid:{} ,key:{} ", p.getLeft(), p.getRight(), e);
                }
            });
        } else {
            logger.error("DataSource Migration has failed for these ID's: {}", failedMigrationForDS);
        }
    }
}
