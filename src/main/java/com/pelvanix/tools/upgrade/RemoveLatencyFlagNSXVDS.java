/*
 * Turns off the latency flag on NSX data sources and then reruns denormalization for them. The
 * constructor loads all customer ids plus customer 1 and builds a mocked event publisher.
 * updateNSXVDataSource walks customer, collector and data provider ids, and for ids starting with
 * "NSX_" clears the flag unless the linked NSX manager's version passes the "6.4.7" check.
 * Afterwards denormInfra runs the RunDenorm command for NSXV_DATA_SOURCE per customer. Failures at
 * the customer, collector or data provider level are logged and the loops go on; main logs any
 * exception that escapes instead of rethrowing it.
 */
package com.pelvanix.tools.upgrade;

import com.google.common.base.Throwables;
import com.google.common.collect.Sets;
import com.pelvanix.SaasListener.SaasUtilities;
import com.pelvanix.SaasListener.config.datasource.common.DataSourceStoreAdaptor;
import com.pelvanix.SaasListener.config.infra.CustomerIdService;
import com.pelvanix.SaasListener.config.infra.InfraChangeEventsPublisher;
import com.pelvanix.SaasListener.config.infra.InfraNodeConverter;
import com.pelvanix.SaasListener.config.infra.NodeStorageAdaptor;
import com.pelvanix.common.Clock;
import com.pelvanix.common.utils.CommonUtils;
import com.pelvanix.common.utils.NullOrEmpty;
import com.pelvanix.dataproviders.core.common.impl.dataprovider.utils.LoggerUtils;
import com.pelvanix.dataproviders.core.common.impl.dataprovider.utils.configutils.DPConfigTemplateLoader;
import com.pelvanix.infra.NodeIdService;
import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.datamodel.DataModel;
import com.pelvanix.model.datamodel.DataModelFactory;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.model.vmware.nsx.core.NSXManager;
import com.pelvanix.model.vrni.datasource.NSXVManagerDataSource;
import com.pelvanix.saasrpc.interfaces.SupportedDataSourceEnum;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.config.PolicyManager;
import com.pelvanix.storage.utils.ConfigStoreUtils;
import com.pelvanix.tools.commands.framework.ICommand;
import com.pelvanix.tools.commands.platform.datamodel.RunDenorm;

import java.util.List;
import java.util.Set;

import org.mockito.Mockito;
import org.slf4j.Logger;

public class RemoveLatencyFlagNSXVDS {

  private static final Logger logger = LoggerUtils.getLogger(RemoveLatencyFlagNSXVDS.class);

  private ConfigStore configStore;
  private ConfigStore.KeyValueStore keyValStore;
  private Set<Integer> customerIds;
  /**
   * A Mockito mock, so anything the adaptors publish through it does nothing and returns default
   * values.
   */
  private InfraChangeEventsPublisher publisher;

  public static void main(String[] args) {
    try {
      ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
      // Sets the deployment-type path as a system property before the template loader is
      // initialized from policy.
      System.setProperty("deployment_type.path", "/home/ubuntu/build-target/deployment/deployment.type");
      DPConfigTemplateLoader.init(PolicyManager.loadFromSystemProperties(configStore));
      RemoveLatencyFlagNSXVDS tool = new RemoveLatencyFlagNSXVDS(configStore);
      // The flag is updated before denorm runs, so denorm sees the stored changes.
      tool.updateNSXVDataSource();
      tool.denormInfra();
    } catch (Exception e) {
      logger.error("failed in running RemoveLatencyFlagNSXVDS: ", e);
    }
  }

  public RemoveLatencyFlagNSXVDS(ConfigStore theConfigStore) {
    publisher = Mockito.mock(InfraChangeEventsPublisher.class);
    configStore = theConfigStore;
    keyValStore = configStore.getKeyValStore();
    try {
      Iterable<Integer> cids = configStore.getCustomerStore().listAllCustomers(null).get();
      customerIds = Sets.newHashSet(cids);
      // Customer 1 is always included; the set makes this a no-op if it was already listed.
      customerIds.add(1);
    } catch (Exception e) {
      logger.error("error in fetching customerids from Config Store: ", e);
      // propagate itself always throws, so a failed lookup aborts construction even without a
      // throw statement.
      Throwables.propagate(e);
    }
    logger.info("List of customers on this setup: {}", customerIds);
  }

  public void denormInfra() {
    DataModel dataModel = null;
    try {
      dataModel = DataModelFactory.createFromResources();
    } catch (Exception e) {
      logger.error("unable to get dataModel, existing denorm ", e);
      throw Throwables.propagate(e);
    }

    // Copied into a variable that is never reassigned, so the lambda below can capture it.
    DataModel finalDataModel = dataModel;
    customerIds.forEach(cid -> {
      // Command-line style arguments for RunDenorm: customer id, object type NSXV_DATA_SOURCE and
      // mode "doOp".
      String[] args = new String[] { "-cid", String.valueOf(cid), "-ot", "NSXV_DATA_SOURCE", "-m", "doOp" };
      try {
        ICommand command = new RunDenorm(configStore, finalDataModel);
        command.doWork(args);
      } catch (Exception e1) {
        // A denorm failure for one customer is logged and the remaining customers still run.
        logger.error("unable to run denorm for customer {}", cid, e1);
      }
    });
  }

  public void updateNSXVDataSource() {

    // Node and customer services are wired with the same mocked publisher as the constructor
    // built.
    CustomerIdService customerIdService = new CustomerIdService(configStore, new SaasUtilities());
    NodeIdService nodeIdService = new NodeIdService(configStore);
    InfraNodeConverter converter = new InfraNodeConverter(configStore, nodeIdService);
    NodeStorageAdaptor nodeStorageAdaptor = new NodeStorageAdaptor(configStore, converter, customerIdService, nodeIdService, publisher);
    new DataSourceStoreAdaptor(configStore, customerIdService, nodeIdService, nodeStorageAdaptor, publisher);
    // One timestamp serves every read and the write-back, so each data source is read and stored
    // at the same time.
    long time = Clock.instance().getCurrentTimeMillis();
    customerIds.forEach(cid -> {
      try {
        String customerId = String.valueOf(cid);
        List<String> allCollectors = SaasUtilities.getSharedAndOwnedProxiesForCustomer(customerId, keyValStore);
        if (NullOrEmpty.isTrue(allCollectors)) {
          logger.info("no collectors from cid:{}", cid);
          // Returning from the lambda only skips this customer, acting like continue in the
          // forEach.
          return;
        }

        logger.info("collectors for customer {}, are :{}", cid, allCollectors);
        allCollectors.forEach(collectorId -> {
          Set<String> dataProviderIds = SaasUtilities.fetchDataProviderIdsFromKeyValueStore(customerId, collectorId, keyValStore);
          if (NullOrEmpty.isTrue(dataProviderIds)) {
            logger.info("no data provider ids from collector:{} , cid;{}", collectorId, cid);
            // As above, this skips only this collector.
            return;
          }

          logger.info("dpIds for collector {}, are :{}", collectorId, dataProviderIds);
          dataProviderIds.forEach(dpId -> {
            if (dpId.startsWith("NSX_")) {
              try {
                NSXVManagerDataSource nsxvManagerDataSource = ConfigStoreUtils.retrieveObject(cid, configStore, dpId,
                    "com.pelvanix.model.core.NSXVManagerDataSource.config", BaseCoreEntity.PropertyName._canonical.name(),
                    NSXVManagerDataSource.class, time).get();
                if (nsxvManagerDataSource.isLatencyEnabled()) {
                  // Starts as true, so the flag is cleared whenever the manager cannot be found,
                  // has no version match, or lookup throws.
                  boolean shouldDisableLatency = true;
                  try {
                    String managerId = CommonUtils.extractHostname(
                        dpId.substring(SupportedDataSourceEnum.NSX.name().length() + "_".length()));
                    Long mgrObjId = (Long) configStore.getObjectId(cid, managerId).get();
                    // A missing object id is only logged; shouldDisableLatency stays true and the
                    // flag is still cleared.
                    if (mgrObjId == null) {
                      logger.error("Could not get manager object id for customerId: {}, dpId: {},  mgrId: {}", customerId, dpId,
                          managerId);
                    } else {
                      ModelKey managerMk = ModelKey.create(cid, ObjectType.NSX_MANAGER.getNumber(), mgrObjId);
                      NSXManager manager = ConfigStoreUtils.retrieveCanonicalObjectAsync(configStore, managerMk, NSXManager.class, time).get();
                      // A null manager or a version for which versionGreaterOrEqual("6.4.7",
                      // version) is false leaves the flag to be cleared.
                      if (null != manager && CommonUtils.versionGreaterOrEqual("6.4.7", manager.getVersion())) {
                        logger.info("NSX version {}, hence not turn this flag off.", manager.getVersion());
                        shouldDisableLatency = false;
                      }
                    }
                  } catch (Exception e) {
                    // The exception is not logged, and the flag is cleared anyway.
                    logger.error("unable to determine NSX Manager, hence disabling the flag");
                  }
                  if (shouldDisableLatency) {
                    nsxvManagerDataSource.setLatencyEnabled(false);
                    ConfigStoreUtils.store(cid, configStore, nsxvManagerDataSource,
                        BaseCoreEntity.PropertyName._canonical.name(), time, true);
                    logger.info("Updated NSX DataSource, dpId: {}", dpId);
                  } else {
                    logger.info("no update is required, dpId: {}", dpId);
                  }
                }
              } catch (Exception e) {
                // A failure on one data provider is logged and the remaining ids of this collector
                // are still processed.
                logger.error("update failed for dpid {}", dpId, e);
              }
            }
          });
        });
      } catch (Exception e) {
        // Catches failures for this customer, including the collector lookup, and the loop moves
        // on to the next customer.
        logger.error("could not fetch collectors for customer cid: {}", cid, e);
      }
    });
  }
}
