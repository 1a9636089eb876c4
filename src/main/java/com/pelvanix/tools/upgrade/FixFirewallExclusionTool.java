/*
 * For each customer, builds the union of exclusion references from all latest distributed-firewall
 * canonical objects. It then scans the latest VM runtime objects. A VM whose runtime firewall info
 * says excluded, but whose reference is not in that union, gets the flag cleared and its runtime
 * stored back. VMs whose canonical data marks them special are skipped, while VMs with no
 * canonical data still go on to the check. One timestamp, set in main before update, is used for
 * every read and write.
 */
package com.pelvanix.tools.upgrade;

import com.google.common.base.Optional;
import com.google.common.collect.Iterables;
import com.pelvanix.common.Clock;
import com.pelvanix.dataproviders.core.common.impl.dataprovider.utils.LoggerUtils;
import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.Reference;
import com.pelvanix.model.core.VMFirewallRuntimeInfo;
import com.pelvanix.model.core.VirtualMachineData;
import com.pelvanix.model.core.VirtualMachineRuntime;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.model.vmware.vcenter.core.FirewallConfigData;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.utils.ConfigStoreUtils;

import java.util.HashSet;
import java.util.Set;

import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.slf4j.Logger;

/**
 * Goes through the firewalls and VMs of every customer and clears the firewall excluded flag on VMs that are not
 * in any firewall's exclusion list. Special VMs are left alone.
 */
public class FixFirewallExclusionTool {

    private static Logger logger = LoggerUtils.getLogger(FixFirewallExclusionTool.class);

    private ConfigStore configStore;

    /**
     * main overwrites this; Boolean.parseBoolean gives true only for "true" in any case, so any
     * other argument makes a dry run that logs and counts without storing.
     */
    private boolean doOperation = true;

    private long time;

    public static void main(String args[]) {

        LogManager.getRootLogger().setLevel(Level.INFO);

        try {

            if (args.length != 1) {
                System.out.println("Usage : java com.pelvanix.tools.upgrade.FixFirewallExclusionTool true|false");
                System.exit(-1);
            }

            FixFirewallExclusionTool tool = new FixFirewallExclusionTool();
            tool.configStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
            tool.doOperation = Boolean.parseBoolean(args[0]);
            // Must be set before update, which reads canonical VM data and stores runtimes at this
            // time.
            tool.time = Clock.instance().getCurrentTimeMillis();
            tool.update();

        } catch (Exception ex) {
            logger.error("Exception occurred", ex);
        }
    }

    private void update() throws Exception {

        for (Integer customerId : configStore.getCustomerStore().listCustomers().get()) {
            logger.info("Running tool for customer {}", customerId);
            Iterable<FirewallConfigData> firewalls = ConfigStoreUtils.retrieveAllLatest(configStore,
                    BaseCoreEntity.PropertyName._canonical.name(), ObjectType.DISTRIBUTED_FIREWALL.getNumber(),
                    FirewallConfigData.class, customerId);

            logger.info("# of FWs {} for customer {}", Iterables.size(firewalls), customerId);

            // Rebuilt per customer, so one customer's exclusions never protect another customer's
            // VMs.
            Set<Reference> exclusionList = new HashSet<>();

            for (FirewallConfigData fw : firewalls) {
                exclusionList.addAll(fw.getFirewallExclusions());
            }

            Iterable<VirtualMachineRuntime> allVMRutimes = ConfigStoreUtils.retrieveAllLatest(configStore,
                    BaseCoreEntity.PropertyName._runtime.name(), ObjectType.VM.getNumber(),
                    VirtualMachineRuntime.class, customerId);

            int count = 0;
            // Remove from exclusion list.
            for (VirtualMachineRuntime vmRt : allVMRutimes) {
                VMFirewallRuntimeInfo firewallInfo = vmRt.getFirewallInfo();
                // A VM with no firewall info, or one not marked excluded, is left untouched.
                if (firewallInfo != null && firewallInfo.isExcluded()) {

                    Optional<VirtualMachineData> vmData = ConfigStoreUtils.retrieveCanonicalObject(configStore,
                            vmRt.getModelKey(), VirtualMachineData.class, time);

                    if (vmData.isPresent()) {
                        if (vmData.get().isSpecial()) {
                            logger.info("VM {} is special VM, ignoring this", vmRt.getModelKey());
                            continue;
                        }
                    } else {
                        logger.info("VM {} not found", vmRt.getModelKey());
                    }

                    // Membership uses a new Reference built from the VM key, so it relies on
                    // Reference equality matching the references taken from the firewalls.
                    if (!exclusionList.contains(new Reference(vmRt.getModelKey()))) {
                        logger.info("Removing VM {} from exclusion list ", vmRt.getModelKey());
                        if (doOperation) {
                            // The runtime object is changed in memory and then written back whole
                            // under the _runtime property group.
                            firewallInfo.setExcluded(false);
                            ConfigStoreUtils.store(customerId, configStore, vmRt,
                                    BaseCoreEntity.PropertyName._runtime.name(), time, false);
                        }
                        // Counted even in a dry run, so the log below reports how many VMs would
                        // change.
                        count++;
                    } else {
                        logger.info("VM {} is in exclusion list ", vmRt.getModelKey());
                    }
                }
            }
            logger.info("Turned firewall excluded flag as false for {} VMs for customerId {}", count, customerId);
        }
    }
}
