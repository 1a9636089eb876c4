/*
 * Deletes the routes referenced by one logical router (VRF) and then the router itself from the
 * PSQL config store; in print-only mode it only prints what it would delete. main fills the
 * fields, populateEntitiesToDelete reads the router's canonical object into routesToDelete, and
 * delete walks those keys and then the router key. Each key is expanded into every property group
 * the data model supports for its object type. One delete is issued per group, and all of them
 * share a single timestamp.
 */
package com.pelvanix.tools.upgrade;

import com.google.common.base.Function;
import com.google.common.base.Optional;
import com.google.common.collect.Collections2;
import com.google.common.collect.Lists;
import com.pelvanix.common.Clock;
import com.pelvanix.dataproviders.core.common.impl.dataprovider.utils.LoggerUtils;
import com.pelvanix.model.core.Reference;
import com.pelvanix.model.core.routing.LogicalRouter;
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

import org.slf4j.Logger;

/**
 * One-time command that deletes all routes of a given VRF, and then the VRF itself, from the config store.
 * In printOnly mode the entities are only listed; doOp performs the deletion.
 */

public class DeleteRoutesForVRF {

    private static final Logger logger = LoggerUtils.getLogger(DeleteRoutesForVRF.class);

    private ConfigStore configStore;

    private DataModel dataModel;

    private ModelKey vrf;

    /**
     * A set, so a route referenced twice is deleted once; it can hold a null key when a reference
     * is null, which delete skips.
     */
    private Set<ModelKey> routesToDelete = new HashSet<>();

    /**
     * Only a second argument equal to "doOp" (any case) clears this, so "printOnly" or any other
     * value keeps the run read-only.
     */
    private boolean printOnly = true;

    public static void main(String[] args) {
        try {
            if (args.length < 2) {
                System.out.println("Usage : java com.pelvanix.tools.DeleteRoutesForVRF <ModelKey> <printOnly|doOp>");
                System.exit(-1);
            }
            DeleteRoutesForVRF tool = new DeleteRoutesForVRF();
            ConfigStoreFactory.StoreType cfgStoreType = ConfigStoreFactory.StoreType.PSQL;
            tool.configStore = ConfigStoreFactory.getInstance().getOrCreateStore(cfgStoreType);
            tool.dataModel = DataModelFactory.createFromResources();
            ModelKey modelKey = ModelKey.create(args[0]);
            String opType = args[1];
            if (opType.equalsIgnoreCase("doOp")) {
                tool.printOnly  = false;
            }
            // vrf must be set before populateEntitiesToDelete, which looks it up.
            tool.vrf = modelKey;
            tool.populateEntitiesToDelete();
            System.out.println("Total # of routes to delete " + tool.routesToDelete.size());
            // If the router was not found, routesToDelete is empty but delete still processes the
            // router key itself.
            tool.delete();
            System.out.println("Successfully deleted routes on VRF" + tool.vrf.getKey());
        } catch (Exception e) {
            System.out.println(e.getMessage());
            e.printStackTrace();
            System.exit(-1);
        }
        // Exits with 0 only when no exception was caught above.
        System.exit(0);
    }

    private void populateEntitiesToDelete() throws Exception {
        Optional<LogicalRouter> vrfOp = ConfigStoreUtils.retrieveCanonicalObject(configStore, vrf,
                LogicalRouter.class, Clock.instance().getCurrentTimeMillis());
        if (vrfOp.isPresent()) {
            // This local shadows the field; the else branch below still logs the field's key.
            LogicalRouter vrf = vrfOp.get();
            routesToDelete.addAll(modelKeys(vrf.getRoutes()));
        } else {
            logger.info("VRF {} does not exist", vrf.getKey());
        }
    }

    private void delete() throws Exception {

        // Taken once so every route and the router are deleted with the same time.
        long time = Clock.instance().getCurrentTimeMillis();
        for (ModelKey mk : routesToDelete) {
            if (mk != null) {
                deleteModelKeys(time, mk);
            }
        }
        // The router goes last, after all of its routes.
        deleteModelKeys(time, vrf);
    }

    private void deleteModelKeys(long time, ModelKey mk) throws Exception {
        // For a key whose type supports, say, three property groups, the loop prints three lines
        // and, when not print-only, issues three deletes.
        List<String> propertyGroups = Lists.newArrayList(dataModel.getSupportedPropertyGroups(
                ObjectType.valueOf(mk.getObjectType())));
        for (String propertyGroup : propertyGroups) {
            System.out.println(String.format("Deleting entity with model key %s type %s property group %s",
                    mk.getKey(), ObjectType.valueOf(mk.getObjectType()).name(), propertyGroup));
            if (!printOnly) {
                ConfigStoreUtils.delete(mk.getCustomerId(), configStore, mk, propertyGroup, time, true);
            }
        }
    }

    /**
     * Returns a lazy transformed view; addAll at the caller copies it into the set, and a null
     * Reference becomes a null key.
     */
    private Collection<? extends ModelKey> modelKeys(Set<Reference> routerInterfaceSet) {
        return Collections2.transform(routerInterfaceSet, new Function<Reference, ModelKey>() {
            @Override
            public
            @Nullable
            ModelKey apply(@Nullable Reference input) {
                if (input != null) {
                    return input.getModelKey();
                } else {
                    return null;
                }
            }
        });
    }
}
