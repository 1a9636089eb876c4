/*
 * Command-line tool that loads one LogicalRouter from the PSQL config store at the current time,
 * drops some or all of its RouterInterface references, and writes the router back as its
 * _canonical property at that same timestamp. main does all of it in one pass: it checks the
 * arguments, builds an EntitySource over the store, rewrites the reference set, stores the router
 * and exits.
 */
package com.pelvanix.tools.upgrade;

import com.google.common.collect.Sets;
import com.pelvanix.common.Clock;
import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.IEntity;
import com.pelvanix.model.core.Reference;
import com.pelvanix.model.core.routing.LogicalRouter;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.utils.EntitySource;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.utils.ConfigStoreUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Level;
import org.apache.log4j.LogManager;

/**
 * This program can be used to remove RouterInterface references from a Logical router.
 * For instructions on how to run, run with no args.
 */
public class RemoveRIRefsFromLogicalRouter {

    /**
     * Backend that main asks the factory for; the router is read from and written back to this
     * same store.
     */
    public static final ConfigStoreFactory.StoreType STORE_TYPE = ConfigStoreFactory.StoreType.PSQL;

    /**
     * Specify LogicalRouter MK followed by RouterInterface MKs or ALL (for all RouterInterfaces) to delete.
     */
    public static void main(String[] args) throws Exception {
        // With fewer than two arguments the tool prints both usage forms and exits with status 0
        // without touching the store.
        if (args.length < 2) {
            System.out.println("Usage java -cp /home/ubuntu/build-target/common-utils/tools-0.001-SNAPSHOT.jar com.pelvanix.tools.upgrade.RemoveRIRefsFromLogicalRouter <LogicalRouterMK> ALL");
            System.out.println("OR");
            System.out.println("Usage java -cp /home/ubuntu/build-target/common-utils/tools-0.001-SNAPSHOT.jar com.pelvanix.tools.upgrade.RemoveRIRefsFromLogicalRouter <LogicalRouterMK> <RI1_MK> <RI2_MK> ...");
            System.exit(0);
        }
        // The timestamp is taken once and used both to read the router and to store it, so the
        // write lands at the same time point as the read.
        long timestamp = Clock.instance().getCurrentTimeMillis();
        LogManager.getRootLogger().setLevel(Level.WARN);
        ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateStore(STORE_TYPE);
        EntitySource source = new EntitySource(timestamp, configStore);

        String logicalRouterMK = args[0];
        LogicalRouter logicalRouter = (LogicalRouter) source.<IEntity>get(ModelKey.create(logicalRouterMK)).get();
        if (logicalRouter == null) {
            System.out.println("Did not find logical router " + logicalRouterMK);
            System.exit(0);
        }
        // Remove all RI references
        if ("ALL".equals(args[1])) {
            // An empty set leaves the router with no references at all; any arguments after ALL
            // are ignored because the else branch never runs.
            logicalRouter.setRouterInterfaces(Sets.newHashSet());
            System.out.println("Removing all RI refs");

        }
        else {
            // The whole argument array is the removal list, so it also holds args[0]. Matching is
            // exact string equality on each reference's key: with args "LR1 RI2" and references
            // RI1 and RI2, RI1 is retained and RI2 removed.
            List<String> removeList = Arrays.asList(args);

            // Retain all RIs which are not in removeList
            Set<Reference> refsToRetain = new HashSet<>();
            for (Reference riRef : logicalRouter.getRouterInterfaces()) {
                // Retain this RI
                if (!removeList.contains(riRef.getModelKey().getKey())) {
                    refsToRetain.add(riRef);
                    System.out.println("RETAINING " + riRef.getModelKey().getKey());
                }
                else {
                    System.out.println("Removing " + riRef.getModelKey().getKey());
                }
            }
            // Keys named on the command line that the router does not reference have no effect;
            // only references actually present are printed.
            logicalRouter.setRouterInterfaces(refsToRetain);
        }
        // Store the LogicalRouter
        ConfigStoreUtils.store(logicalRouter.getModelKey(), configStore, logicalRouter,
                BaseCoreEntity.PropertyName._canonical.name(), timestamp, true);
        System.out.println("\nDone.");
        System.exit(0);
    }
}
