/*
 * Upgrade step that removes NSX edge data providers and moves NSX Manager data providers over to
 * central CLI collection, then re-runs denormalisation for the affected object types. The
 * constructor loads every customer ID once. run then walks each customer's collectors in a fixed
 * order: it reads the edge IDs, deletes those data sources, strips them from the collector's
 * provider list, and deletes their collection-status keys. After that it reads the NSX IDs,
 * deletes their auto-edges keys and rewrites their configuration. Every config-store write uses
 * the single timestamp taken at the start of run. Most per-provider failures are logged and
 * skipped, so one bad provider does not stop the others. denormInfra runs once at the end for
 * every loaded customer.
 */
package com.pelvanix.tools.upgrade;

import com.google.common.base.Joiner;
import com.google.common.base.Splitter;
import com.google.common.base.Throwables;
import com.google.common.collect.Iterables;
import com.google.common.collect.Maps;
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
import com.pelvanix.saasrpc.interfaces.SupportedDataSourceEnum;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.config.PolicyManager;
import com.pelvanix.storage.utils.KeyValConcurrentUpdater;
import com.pelvanix.storage.utils.KeyValueStoreUtils;
import com.pelvanix.tools.commands.framework.ICommand;
import com.pelvanix.tools.commands.platform.datamodel.RunDenorm;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.mockito.Mockito;
import org.slf4j.Logger;

public class DeleteNSXEdgeDataSources {

    /**
     * Per-provider and per-customer failures are reported through this logger rather than stopping
     * the run.
     */
    private static final Logger logger = LoggerUtils.getLogger(DeleteNSXEdgeDataSources.class);

    private final ConfigStore configStore;
    private final ConfigStore.KeyValueStore keyValStore;
    /**
     * Filled once in the constructor and reused both by the per-customer loop in run and by
     * denormInfra.
     */
    private final Set<Integer> customerIds;

    /**
     * A Mockito mock does nothing when its void methods are called, so the adaptors built from it
     * send no real infrastructure change events.
     */
    private final InfraChangeEventsPublisher publisher = Mockito.mock(InfraChangeEventsPublisher.class);

    DeleteNSXEdgeDataSources(ConfigStore configStore) {
        this.configStore = configStore;
        this.keyValStore = configStore.getKeyValStore();
        this.customerIds = Sets.newHashSet();
        try {
            // If the customer list cannot be read, Throwables.propagate rethrows the failure, so
            // construction fails instead of producing a tool with no customers.
            Iterables.addAll(customerIds, configStore.getCustomerStore().listAllCustomers(null).get());
        } catch (Exception e) {
            logger.error("Error populating customer ids from config store ", e);
            Throwables.propagate(e);
        }
    }

    void run() {
        // Taken once, so every deletion and save in this run carries the same timestamp.
        long now = Clock.instance().getCurrentTimeMillis();
        Maps.newConcurrentMap();
        // An exception escaping any step is caught per customer: the rest of that customer's
        // collectors are skipped, and the loop moves on to the next customer.
        for (int cid : customerIds) {
            try {
                List<String> allCollectors = KeyValueStoreUtils.getCollectorIdList(cid, keyValStore);
                for (String collector : allCollectors) {

                    //1. get edge DPIds for the given customer
                    Set<String> edgeDPIds = getDPIdsForCustomerFromCollector(cid, SupportedDataSourceEnum.EDGE.name(),
                                                                             collector);
                    //2. remove the EDGE data provider configurations from config store for the given customer
                    deleteNSXEdgeDataSourcesFromConfigStore(cid, edgeDPIds, now);
                    //3. remove the edge data provider Ids from collector entry for the given customer
                    removeEdgeDPIdFromCollector(cid, edgeDPIds, collector);
                    //4. remove the edge data provider collection status
                    removeEdgeDPCollectorStatus(cid, edgeDPIds);
                    //5. get NSX Manager DPIds for the customer
                    Set<String> nsxManagerDPIds = getDPIdsForCustomerFromCollector(cid, SupportedDataSourceEnum.NSX.name(),
                                                                                   collector);
                    //6. remove auto edges entry
                    removeNSXAutoEdgesEntry(cid, nsxManagerDPIds);
                    //7. update NSX Manager data provider to use central CLI
                    updateNSXManagerDPIdForEdgeCollection(cid, nsxManagerDPIds, now);
                }
            } catch (Exception ex) {
                logger.error("Could not retrieve collectors for customer id {}. No change to existing edge data provider", cid);
            }
        }
        // Runs for every customer in customerIds, including customers whose steps failed above.
        denormInfra();
    }

    /**
     * Reads the provider IDs listed for one collector and keeps those that begin with dpName; for
     * example {EDGE1, NSX2} with dpName EDGE gives {EDGE1}. A null or empty list gives an empty
     * set, so the later steps loop over nothing.
     */
    private Set<String> getDPIdsForCustomerFromCollector(int cid, String dpName, String collectorId) {
        Set<String> allDPIds = SaasUtilities.fetchDataProviderIdsFromKeyValueStore(String.valueOf(cid), collectorId, keyValStore);
        if (NullOrEmpty.isTrue(allDPIds)) {
            return Collections.emptySet();
        } else {
            return allDPIds.stream().filter(s -> s.startsWith(dpName)).collect(Collectors.toSet());
        }
    }

    /**
     * Each ID is deleted on its own, so one failed delete is logged and the remaining IDs are
     * still tried.
     */
    private void deleteNSXEdgeDataSourcesFromConfigStore(int customerId, Set<String> edgeDPIds, long time) {
        // A fresh adaptor stack is built on each call from the shared config store and mock
        // publisher.
        DataSourceStoreAdaptor dsAdaptor = getDataSourceStoreAdaptor();
        for (String edgeDPId : edgeDPIds) {
            try {
                dsAdaptor.deleteDataSource(customerId, edgeDPId, time);
                logger.info("Deleted edge DP for customer: {} dpId: {}", customerId, edgeDPId);
            } catch (Exception ex) {
                logger.error("Could not delete edge data provider for customer: {} dpId: {}", customerId, edgeDPId);
            }
        }
    }

    /**
     * Loads each NSX Manager configuration at the run timestamp, adjusts it and saves it back at
     * that same timestamp.
     */
    private void updateNSXManagerDPIdForEdgeCollection(int cid, Set<String> nsxManagerDPIds, long time) {
        DataSourceStoreAdaptor dssAdaptor = getDataSourceStoreAdaptor();
        for (String nsxManagerDPId : nsxManagerDPIds) {
            try {
                DataSourceConfiguration dsConfig = dssAdaptor.getDataSource(cid, nsxManagerDPId, time);
                String autoEdgesEnabledValue = DPConnectionConfigUtils.getDPValue(dsConfig, "ENABLE_AUTO_EDGES");
                // A missing or empty ENABLE_AUTO_EDGES value counts as false; otherwise
                // Boolean.parseBoolean accepts only "true", in any letter case.
                boolean areAutoEdgesEnabled = NullOrEmpty.isTrue(autoEdgesEnabledValue) ?
                                              false :
                                              Boolean.parseBoolean(autoEdgesEnabledValue);
                // The collection-mode switch happens only when auto edges were on; managers that
                // had them off keep their current USE_CENTRAL_CLI value.
                if (areAutoEdgesEnabled) {
                    DPConnectionConfigUtils.setDPValue(dsConfig, "ENABLE_AUTO_EDGES",
                                                       String.valueOf(false), true);
                    DPConnectionConfigUtils.setDPValue(dsConfig, "USE_CENTRAL_CLI",
                                                       String.valueOf(true), true);
                }
                // The edge credentials are removed and the configuration is saved whether or not
                // auto edges were enabled.
                DPConnectionConfigUtils.removeValueFromConfig(dsConfig, "Edge_USER");
                DPConnectionConfigUtils.removeValueFromConfig(dsConfig, "Edge_PWD");
                dssAdaptor.saveDataSource(cid, dsConfig, time);
                logger.info("Updated NSX Manager data source to use central CLI for customer: {}, dpId: {}", cid, nsxManagerDPId);
            } catch (Exception ex) {
                logger.error("Could not update NSX Manager data source configuration for customer: {} dpId: {}", cid, nsxManagerDPId);
            }
        }
    }

    private void removeEdgeDPIdFromCollector(int customerId, Set<String> edgeDPIds, String collectorId) {
        // The collector's provider list is stored under this key as one newline-separated string.
        final String dpListKey = SaasKeyValKeys.getKeyForDataProviderListForCollector(customerId, collectorId);
        try {
            // The updater receives a function from the current value to the new value, so the edit
            // is expressed as a transformation rather than a blind overwrite.
            KeyValConcurrentUpdater.update(customerId, keyValStore, dpListKey, dpIds -> {
                // An absent value is treated as an empty list, so the edit still writes a value.
                dpIds = NullOrEmpty.isTrue(dpIds) ? "" : dpIds;
                Set<String> dpIdSet =
                        Sets.newLinkedHashSet(Splitter.on("\n").trimResults().omitEmptyStrings().split(dpIds));
                dpIdSet.removeAll(edgeDPIds);
                return NullOrEmpty.isTrue(dpIdSet) ? "" : Joiner.on("\n").join(dpIdSet);
            }, 10);
        } catch (Exception e) {
            logger.error("Could not remove edge DP Ids for customer: {}, collector: {}", customerId, collectorId);
        }
    }

    /**
     * Each collection-status key is deleted on its own, so a failure on one ID is logged and the
     * rest are still tried.
     */
    private void removeEdgeDPCollectorStatus(int cid, Set<String> edgeDPIds) {
        for (String dpId : edgeDPIds) {
            String dpCollStatusKey = SaasKeyValKeys.getKeyForDataProviderCollectionStatus(String.valueOf(cid), dpId);
            String key = SaasKeyValKeys.getKeyForDataProvider(String.valueOf(cid), dpId);
            try {
                // Calling get() waits for the delete to finish, so a store failure lands in the
                // catch below.
                keyValStore.delete(cid, dpCollStatusKey).get();
            } catch (Exception e) {
                logger.error("Could not delete edge DP Id for customer: {}, dpId : {}", cid, dpId);
            }
        }
    }

    private void removeNSXAutoEdgesEntry(int cid, Set<String> nsxDPIds) {
        for (String nsxDPId : nsxDPIds) {
            try {
                // The auto-edges key is built from the customer and NSX Manager ID, and get()
                // waits for the delete to finish so errors are caught here.
                keyValStore.delete(cid, SaasKeyValKeys.getKeyForNSXAutoEdges(String.valueOf(cid), nsxDPId)).get();
            } catch (Exception e) {
                logger.error("Could not delete NSX Auto edge entries for customer: {}, dpId : {}", cid, nsxDPId);
            }
        }
    }

    public void denormInfra() {
        DataModel dataModel;
        // Without a data model no denorm can run, so a failure here is rethrown instead of being
        // skipped per customer.
        try {
            dataModel = DataModelFactory.createFromResources();
        } catch (Exception e) {
            logger.error("unable to get dataModel, existing denorm ", e);
            throw Throwables.propagate(e);
        }

        customerIds.forEach(cid -> {
            // The arguments limit denormalisation to proxy nodes and the two NSX data-source
            // types, and run it in doOp mode.
            String[] args = new String[]{
                    "-cid", String.valueOf(cid),
                    "-ot", "PROXY_NODE,NSXV_DATA_SOURCE,NSX_EDGE_DATA_SOURCE",
                    "-m", "doOp"
            };
            try {
                // A new command is created for each customer, and a failure is logged so the
                // remaining customers still run.
                ICommand command = new RunDenorm(configStore, dataModel);
                command.doWork(args);
            } catch (Exception e) {
                logger.error("unable to run denorm for customer {}" , cid, e);
            }
        });
    }

    /**
     * Builds the services both adaptors need from the shared config store, passing the same mock
     * publisher to the node and data-source adaptors.
     */
    private DataSourceStoreAdaptor getDataSourceStoreAdaptor() {
        CustomerIdService customerIdService = new CustomerIdService(configStore, new SaasUtilities());
        NodeIdService nodeIdService = new NodeIdService(configStore);
        InfraNodeConverter converter = new InfraNodeConverter(configStore, nodeIdService);
        NodeStorageAdaptor adaptor = new NodeStorageAdaptor(configStore, converter, customerIdService, nodeIdService, publisher);
        return new DataSourceStoreAdaptor(configStore, customerIdService, nodeIdService, adaptor, publisher);
    }

    public static void main(String[] args) {

        try {
            ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
            // The property is set before the template loader is initialised and the tool is
            // constructed.
            System.setProperty("deployment_type.path", "/home/ubuntu/build-target/deployment/deployment.type");
            DPConfigTemplateLoader.init(PolicyManager.loadFromSystemProperties(configStore));
            DeleteNSXEdgeDataSources tool = new DeleteNSXEdgeDataSources(configStore);
            tool.run();
            logger.info("Completed deleting NSX Edge provider data sources and migrating NSX Managers to use central CLI");
        } catch (Exception e) {
            System.out.println(e.getMessage());
            logger.error("failed in running MigrateNodesDataSources: ", e);
        }
    }
}
