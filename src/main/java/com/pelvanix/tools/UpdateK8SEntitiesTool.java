/*
 * Runs the denorm command for the Kubernetes node, namespace, service and pod object types once
 * for every active customer. The constructor snapshots the active customer ids from the config
 * store; runDenormForK8S then loads the data model and runs a RunDenorm command per customer in
 * doOp mode. main wires these together against the PostgreSQL config store.
 */
package com.pelvanix.tools;

import com.google.common.base.Throwables;
import com.google.common.collect.Iterables;
import com.google.common.collect.Sets;
import com.pelvanix.dataproviders.core.common.impl.dataprovider.utils.LoggerUtils;
import com.pelvanix.model.datamodel.DataModel;
import com.pelvanix.model.datamodel.DataModelFactory;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.tools.commands.framework.ICommand;
import com.pelvanix.tools.commands.platform.datamodel.RunDenorm;

import java.util.Set;

import net.arkin.licensing.data.CustomerState;

import org.slf4j.Logger;

public class UpdateK8SEntitiesTool {
  private final static Logger logger = LoggerUtils.getLogger(UpdateK8SEntitiesTool.class);

  private final ConfigStore configStore;
  /**
   * Filled once in the constructor; customers activated later are not picked up by this instance.
   */
  private final Set<Integer> customerIds;

  public UpdateK8SEntitiesTool(ConfigStore configStore) {
    this.configStore = configStore;

    this.customerIds = Sets.newHashSet();

    try {
      Iterables.addAll(this.customerIds, configStore.getCustomerStore().listAllCustomers(CustomerState.ACTIVE).get());
    } catch (Exception e) {
      logger.error("Error populating customer ids from config store ", e);
      // Throwables.propagate rethrows the error unchecked, so construction fails when the customer
      // list cannot be read.
      Throwables.propagate(e);
    }
  }

  public void runDenormForK8S() {
    DataModel dataModel;
    try {
      // Loaded once and shared by all per-customer commands; failure aborts before any customer is
      // processed.
      dataModel = DataModelFactory.createFromResources();
    } catch (Exception e) {
      logger.error("unable to get dataModel, existing denorm ", e);
      throw Throwables.propagate(e);
    }
    // Runs the denorm operation on the Kubernetes object types for every active customer
    customerIds.forEach(cid -> {
      ICommand icmd;
      try {
        String args[] = new String[]{"-cid", String.valueOf(cid), "-ot", "KUBERNETES_NODE,KUBERNETES_NAMESPACE,KUBERNETES_SERVICE,KUBERNETES_POD", "-m", "doOp"};
        // A fresh command per customer so no state carries over between runs.
        icmd = new RunDenorm(configStore, dataModel);
        icmd.doWork(args);
      } catch (Exception e1) {
        // Errors are logged per customer and the loop moves on to the remaining customers.
        logger.error("unable to run denorm for customer {}", cid, e1);
      }
    });
  }

  public static void main(final String[] args) {
    try {
      final ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
      final UpdateK8SEntitiesTool tool = new UpdateK8SEntitiesTool(configStore);
      tool.runDenormForK8S();
      logger.info("Completed updating the Kubernetes entities");
    }catch (Exception e) {
      logger.error("failed in updating kubernetes entities: ", e);
    }
  }
}
