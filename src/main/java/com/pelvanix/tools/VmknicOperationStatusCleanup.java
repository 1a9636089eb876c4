/*
 * Changes the operational status of a customer's vmknics from UP to OTHER in the config store, or
 * only logs what would change. main reads the customer id and a print-only flag, and init opens
 * the PSQL store. cleanup first collects every latest vmknic whose status is UP, sets it to OTHER
 * in memory and pairs it with its latest indexed timestamp. A second pass then either logs each
 * pair or stores it back under that timestamp.
 */
package com.pelvanix.tools;

import com.pelvanix.dataproviders.core.common.impl.dataprovider.utils.LoggerUtils;
import com.pelvanix.model.core.OperationalStatus;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.model.vmware.vcenter.core.Vmknic;
import com.pelvanix.storage.common.ConfigKey;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.utils.ConfigStoreUtils;

import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang3.tuple.Pair;
import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.slf4j.Logger;

import static com.pelvanix.model.core.BaseCoreEntity.PropertyName._canonical;

/**
 * Replace `VMKNIC.operationalStatus = UP` with OTHER for all vmknics of a customer
 */
public class VmknicOperationStatusCleanup {
    private static final Logger logger = LoggerUtils.getLogger(VmknicOperationStatusCleanup.class);

    private int customerId;
    private boolean onlyPrint;
    private ConfigStore configStore;

    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            printUsage();
            return;
        }

        LogManager.getRootLogger().setLevel(Level.INFO);

        VmknicOperationStatusCleanup tool = new VmknicOperationStatusCleanup();
        try {
            tool.init(args);
            tool.cleanup();
        } catch (Exception e) {
            printUsage();
            // toString shows the fields parsed so far; for example, it shows customerId=0 if
            // parsing the id itself failed.
            logger.error("Could not cleanup vmknics operational status: " + tool, e);
        }
        // The process exits with status 0 whether or not cleanup succeeded.
        System.exit(0);
    }

    private static void printUsage() {
        System.out.println("Usage: java -cp <tools jar> com.pelvanix.tools.VmknicOperationStatusCleanup <customerId> <onlyPrint>");
    }

    private void init(String[] args) throws Exception {
        configStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
        customerId = Integer.parseInt(args[0]);
        // Boolean.parseBoolean returns true only for "true" (ignoring case), so any other value,
        // such as "yes", makes the tool write changes.
        onlyPrint = Boolean.parseBoolean(args[1]);

    }

    private void cleanup() throws Exception {
        Set<Pair<Vmknic, Long>> vmknics = new HashSet<>();
        Iterable<Vmknic> vmknicIterables = ConfigStoreUtils.retrieveAllLatest(configStore, _canonical.name(), ObjectType.VMKNIC.getNumber(),
                Vmknic.class, customerId);
        for (Vmknic vmknic : vmknicIterables) {
            if (vmknic.getOperationalStatus().equals(OperationalStatus.UP)) {
                logger.info("VMKNIC {} operational status is UP", vmknic);
                // The status is changed before the vmknic is collected, so in print-only mode the
                // logged status is already OTHER.
                vmknic.setOperationalStatus(OperationalStatus.OTHER);
                // Looks up the newest indexed canonical timestamp of this vmknic, searching from
                // 0, so the update is stored under that timestamp rather than the current time.
                Pair<Long, Long> ts = configStore.getLatestTsForObjectId(new ConfigKey(customerId, ObjectType.VMKNIC.getNumber(), vmknic.getModelKey().getObjectId()),
                        _canonical.name(), 0L, ConfigStore.Indexable.INDEX).get();
                vmknics.add(Pair.of(vmknic, (Long) ts.getRight()));
            }
        }

        // When no vmknic is UP, nothing is written and the start and finish messages are not
        // logged.
        if (vmknics.isEmpty()) {
            logger.info("No change in VMKNIC operational status required");
            return;
        }

        logger.info("Start changing the VMKNIC operational status");
        for (Pair<Vmknic, Long> pair : vmknics) {
            if (onlyPrint) {
                logger.info("VMKNIC {} operation status is now {} at ts {}", pair.getLeft(), pair.getLeft().getOperationalStatus(), pair.getRight());
            } else {
                // Writes happen only after all reads have finished, so an exception while
                // collecting leaves the store unchanged.
                ConfigStoreUtils.store(customerId, configStore, pair.getLeft(), _canonical.name(), pair.getRight(), false);
            }
        }
        logger.info("Finished changing the VMKNIC operational status");
    }


    @Override
    public String toString() {
        return "VmknicOperationStatusCleanup{" +
                "configStore=" + configStore +
                ", customerId=" + customerId +
                ", onlyPrint=" + onlyPrint +
                '}';
    }
}
