/*
 * Finds VXLAN layer-2 network entities that no layer-2 management domain points to, then logs them
 * or deletes them. cleanup collects the keys of all such networks, removes each key a domain
 * references, and treats what is left as unreferenced. When onlyPrint is false, those keys go into
 * an inventory-change message that DeleteEntityProgram processes. init must run before cleanup,
 * since it sets the store, the customer id and the flag.
 */
package com.pelvanix.tools;

import com.pelvanix.common.Clock;
import com.pelvanix.dataproviders.core.common.impl.dataprovider.utils.InventoryUtils;
import com.pelvanix.dataproviders.core.common.impl.dataprovider.utils.LoggerUtils;
import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.model.protobufs.SelfDescribingMessageDO;
import com.pelvanix.model.vmware.nsx.core.VxlanLayer2ManagementDomain;
import com.pelvanix.programs.delete.DeleteEntityProgram;
import com.pelvanix.programs.utils.ProgramTestUtils;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.metrics.MetricStoreFactory;
import com.pelvanix.storage.utils.ConfigStoreUtils;

import java.util.HashSet;
import java.util.Set;

import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.slf4j.Logger;

/**
 * Cleanup Vxlans which are not assigned to any VxlanLayer2ManagementDomain
 * To run the tool
 * java -cp <jar> com.pelvanix.tools.CleanupVxLanLayer2Network <customerId> <onlyPrint>
 */
public class CleanupVxLanLayer2Network {
  private static final Logger logger = LoggerUtils.getLogger(CleanupVxLanLayer2Network.class);
  private int customerId;
  private boolean onlyPrint;
  private ConfigStore configStore;

  public static void main(String args[]) throws Exception {
    // With fewer than two arguments the usage is printed and main returns without calling
    // System.exit.
    if (args.length < 2) {
      printUsage();
      return;
    }
    LogManager.getRootLogger().setLevel(Level.INFO);
    CleanupVxLanLayer2Network tool = new CleanupVxLanLayer2Network();
    // Any exception from init or cleanup, such as a non-numeric customer id, prints the usage and
    // logs the tool's state, and the exit status is still 0.
    try {
      tool.init(args);
      tool.cleanup();
    } catch (Exception e) {
      printUsage();
      logger.error("Could not cleanup vxlans: " + tool, e);
    }

    System.exit(0);
  }

  private static void printUsage() {
    System.out.println(
        "Usage: java -cp <tools jar> com.pelvanix.tools.CleanupVxLanLayer2Network <customerId> <onlyPrint>");
  }

  private void init(String args[]) throws Exception {
    configStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
    customerId = Integer.parseInt(args[0]);
    // Only "true", in any letter case, gives true; any other value, such as "yes", gives false and
    // so runs the deletion.
    onlyPrint = Boolean.parseBoolean(args[1]);
  }

  private void cleanup() throws Exception {
    Iterable<ModelKey.WithTime> modelKeys = ConfigStoreUtils
        .retrieveAllIdsAt(configStore, BaseCoreEntity.PropertyName._canonical.name(),
            ObjectType.VXLAN_L2_NETWORK
                .getNumber(), 0, customerId).get();
    // Keys are kept as strings, so duplicates from the store collapse into one entry.
    Set<String> vxlanMKSet = new HashSet<>();
    for (ModelKey.WithTime m : modelKeys) {
      vxlanMKSet.add(m.getModelKey().getKey());
    }

    Iterable<VxlanLayer2ManagementDomain> vxlanMgmtDomain = ConfigStoreUtils
        .retrieveAllLatest(configStore, BaseCoreEntity.PropertyName._canonical.name(),
            ObjectType.VXLAN_L2_MANAGEMENT_DOMAIN
                .getNumber(), VxlanLayer2ManagementDomain.class,
            customerId);
    for (VxlanLayer2ManagementDomain v : vxlanMgmtDomain) {
      // Domains without a network are skipped; removing a key that is not in the set changes
      // nothing.
      if (v.getLayer2Network() != null) {
        vxlanMKSet.remove(v.getLayer2Network().getModelKey().getKey());
      }
    }

    if (onlyPrint) {
      logger.info("Printing Vxlan to be deleted, Count {} MKs {}", vxlanMKSet.size(),
          vxlanMKSet);
    } else {
      logger.info("Starting clean up of vxlans {}", vxlanMKSet);
      long time = Clock.instance().getCurrentTimeMillis();
      // The message is stamped with the current time and carries every key left in the set.
      SelfDescribingMessageDO sdm = InventoryUtils
          .getInventoryChangeSDM(customerId, time, CleanupVxLanLayer2Network.class.getName(),
              vxlanMKSet, ObjectType.VXLAN_L2_NETWORK);
      DeleteEntityProgram deleteEntityProgram = new DeleteEntityProgram();
      // The program is started with the PSQL config store and an in-memory metric store, then
      // given the message, then collected, in that order.
      ProgramTestUtils.startTimedProgram(deleteEntityProgram, ConfigStoreFactory.StoreType.PSQL,
          MetricStoreFactory.StoreType.MEMORY);
      System.out.println("Initiating for: " + sdm.getHashKey());
      ProgramTestUtils.runProcess(deleteEntityProgram, sdm);
      ProgramTestUtils.runCollect(deleteEntityProgram, true);

      logger.info("Finished cleaning up vxlans");
    }
  }

  /**
   * Used in main's error log to show the arguments the tool was run with.
   */
  @Override public String toString() {
    return "CleanupVxLanLayer2Network{" +
        "configStore=" + configStore +
        ", customerId=" + customerId +
        ", onlyPrint=" + onlyPrint +
        '}';
  }
}
