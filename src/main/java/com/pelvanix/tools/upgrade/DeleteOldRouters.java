/*
 * Deletes one customer's edge routers and Cisco L3 switch routers, together with the router
 * interfaces referenced by the edge routers. main sets the store, data model and customer ID, then
 * calls addToDeleteEntitiesForRouterType once for each router type to gather model keys into two
 * sets. It prints the counts and only then calls delete, which removes routers first and
 * interfaces second. Every entity is removed in every property group the data model supports for
 * its type, and every removal uses one shared timestamp.
 */
package com.pelvanix.tools.upgrade;

import com.google.common.base.Function;
import com.google.common.collect.Collections2;
import com.google.common.collect.Lists;
import com.pelvanix.common.Clock;
import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.BaseRouter;
import com.pelvanix.model.core.Reference;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.datamodel.DataModel;
import com.pelvanix.model.datamodel.DataModelFactory;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.utils.ConfigStoreUtils;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;

public class DeleteOldRouters {
    private ConfigStore configStore;
    private DataModel dataModel;
    /**
     * Set from the command-line argument in main and used only to select which routers are read.
     */
    private int customerId;

    /**
     * Sets drop keys that compare equal, so an interface shared by two edge routers is deleted
     * only once.
     */
    private Set<ModelKey> routerInterfacesToDelete = new HashSet<>();
    private Set<ModelKey> routersToDelete = new HashSet<>();

    /**
     * Exactly one argument is required. On success main returns without an explicit exit, and on
     * failure it exits with -1.
     */
    public static void main (String[] args) {
        try {
            // A non-numeric cid throws NumberFormatException, which is caught below, printed and
            // ends the process with status -1.
            if (args.length != 1) {
                System.out.println("Usage : java com.pelvanix.tools.DeleteOldRouters <cid>");
                System.exit(-1);
            }

            DeleteOldRouters tool = new DeleteOldRouters();
            tool.configStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
            tool.dataModel = DataModelFactory.createFromResources();
            tool.customerId = Integer.parseInt(args[0]);

            tool.addToDeleteEntitiesForRouterType(ObjectType.EDGE_ROUTER, true);
            // Only edge routers contribute interfaces; for L3 switch routers just the router keys
            // are collected.
            tool.addToDeleteEntitiesForRouterType(ObjectType.CISCO_L3SWITCH_ROUTER, false);

            System.out.println("Total # of routerInterfaces to delete " + tool.routerInterfacesToDelete.size());
            System.out.println("Total # of routers to delete " + tool.routersToDelete.size());

            tool.delete();
        } catch (Exception e) {
            System.out.println(e.getMessage());
            e.printStackTrace();
            System.exit(-1);
        }

    }

    private void addToDeleteEntitiesForRouterType(ObjectType objectType, boolean alsoInterfaces) throws Exception {
        // A failure while reading one router type is printed and rethrown, so the delete does not
        // run with a partial set.
        try {
            Iterable<BaseRouter> routers =
                    ConfigStoreUtils.retrieveAllLatest(configStore, BaseCoreEntity.PropertyName._canonical.name(),
                            objectType.getNumber(), BaseRouter.class, customerId);
            for (BaseRouter router : routers) {
                if (alsoInterfaces) {
                    Set<Reference> routerInterfaceSet = router.getRouterInterfaces();
                    routerInterfacesToDelete.addAll(modelKeys(routerInterfaceSet));
                }
                routersToDelete.add(router.getModelKey());
            }
        } catch (Exception ex){
            System.out.println("Exception occured "+ ex.getMessage());
            ex.printStackTrace();
            throw ex;
        }

    }

    /**
     * One timestamp covers every delete in the run, and routers are removed before their
     * interfaces.
     */
    private void delete() throws Exception {
        long time = Clock.instance().getCurrentTimeMillis();

        for (ModelKey mk : routersToDelete) {
            // A null key can arrive from modelKeys when a reference is null, so it is skipped here
            // rather than passed to the store.
            if(mk != null) {
                deleteModelKeys(time, mk);
            }
        }

        for (ModelKey mk : routerInterfacesToDelete) {
            if(mk != null) {
                deleteModelKeys(time, mk);
            }
        }
    }

    /**
     * The entity is deleted once for each property group the data model lists for its object type.
     * The customer is taken from the key itself rather than from the tool's customerId field.
     */
    private void deleteModelKeys(long time, ModelKey mk) throws Exception {
        List<String> propertyGroups = Lists.newArrayList(dataModel.getSupportedPropertyGroups(ObjectType.valueOf(mk.getObjectType())));

        for (String propertyGroup : propertyGroups ) {
            System.out.println(String.format("Deleting entity with model key %s type %s property group %s",
                    mk.getKey(), ObjectType.valueOf(mk.getObjectType()).name(), propertyGroup));
            ConfigStoreUtils.delete(mk.getCustomerId(), configStore, mk, propertyGroup, time, true);
        }
    }

    private Collection<? extends ModelKey> modelKeys(Set<Reference> routerInterfaceSet) {
        // Collections2.transform returns a lazy view, and the caller's addAll copies it into the
        // set at that moment.
        return Collections2.transform(routerInterfaceSet, new Function<Reference, ModelKey>() {
            @Nullable
            @Override
            public ModelKey apply(@Nullable Reference input) {
                if( input != null ) {
                    return input.getModelKey();
                }
                // A null reference maps to a null key, which the HashSet accepts and delete later
                // skips.
                return null;
            }
        });
    }
}
