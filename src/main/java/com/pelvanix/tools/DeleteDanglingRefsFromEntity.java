/*
 * Removes references to entities that no longer exist from one Set-valued property of every entity
 * of a given object type, across all customers. main builds the store, a session, the search
 * utilities and a fixed-size pool, then deleteDanglingRefs processes customers one at a time. Each
 * customer's keys come either from all canonical keys of the type or from a search query, and one
 * pool task per key calls the named getter by reflection, checks each reference's target at the
 * run time and, in doOp mode, writes the surviving references back through the matching setter and
 * stores the entity. A customer's tasks all finish before the next customer starts, and a failing
 * task is logged without stopping the others.
 */
package com.pelvanix.tools;

import com.google.common.base.Optional;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListeningExecutorService;
import com.pelvanix.common.Clock;
import com.pelvanix.common.PelvanixExecutors;
import com.pelvanix.common.utils.NullOrEmpty;
import com.pelvanix.dataproviders.core.common.impl.dataprovider.utils.LoggerUtils;
import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.IEntity;
import com.pelvanix.model.core.Reference;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.datamodel.DataModel;
import com.pelvanix.model.datamodel.DataModelFactory;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.query.SearchUtils;
import com.pelvanix.query.runner.DocIds;
import com.pelvanix.resourcemanager.ResourceManager;
import com.pelvanix.storage.common.ConfigurationLoader;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.metrics.MetricStoreFactory;
import com.pelvanix.storage.session.ISession;
import com.pelvanix.storage.session.SessionFactory;
import com.pelvanix.storage.utils.ConfigStoreUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;

import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.slf4j.Logger;

public class DeleteDanglingRefsFromEntity {

    private static final Logger logger  = LoggerUtils.getLogger(DeleteDanglingRefsFromEntity.class);

    private ConfigStore configStore;
    private DataModel   dataModel;
    private ISession    session;

    private ObjectType    ot;
    private String        getter;
    private String        query;
    private SearchUtils   searchUtils;
    private boolean       printOnly = true;
    private ListeningExecutorService pool;

    /**
     * Arguments: 0 object type, 1 public no-argument getter returning a Set of references, 2
     * printOnly or doOp, 3 optional search query.
     */
    public static void main(String[] args) {
        LogManager.getRootLogger().setLevel(Level.WARN);
        try {
            if (args.length < 3) {
                System.out.println(
                    "Usage : java -cp ~/build-target/common-utils/tools-0.001-SNAPSHOT.jar " +
                        "com.pelvanix.tools.DeleteDanglingRefsFromEntity " +
                        "<objectType> <getterMethod> <printOnly|doOp> <query>"
                );
                System.out.println(
                    "E.g : java -cp ~/build-target/common-utils/tools-0.001-SNAPSHOT.jar " +
                        "com.pelvanix.tools.DeleteDanglingRefsFromEntity " +
                        "DVS getDvpgs <printOnly|doOp> 'dvs'"
                );
                System.exit(-1);
            }
            DeleteDanglingRefsFromEntity tool = new DeleteDanglingRefsFromEntity();
            tool.configStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
            tool.dataModel = DataModelFactory.createFromResources();
            // The session reads model keys as of the moment the tool starts.
            tool.session = SessionFactory.getInstance().getVersionMaxTimeSession(tool.configStore,
                    tool.dataModel, Clock.instance().getCurrentTimeMillis());
            tool.ot = ObjectType.valueOf(args[0]);
            tool.getter = args[1];
            String opType = args[2];
            if (opType.equalsIgnoreCase("doOp")) {
                tool.printOnly = false;
            }
            // The query is used only when exactly four arguments are given and the fourth is
            // non-empty; otherwise query stays null and every key of the type is processed.
            tool.query = ((args.length == 4) && NullOrEmpty.isFalse(args[3])) ? args[3] : null;

            // The resource manager supplies the data model, schema, stores and search client for
            // the search utilities.
            ResourceManager resourceManager = new ResourceManager(ConfigStoreFactory.StoreType.PSQL,
                    MetricStoreFactory.StoreType.MEMORY, new ConfigurationLoader().getESConfig());
            tool.searchUtils = new SearchUtils(resourceManager.getDataModel(), resourceManager.getSchema(),
                    resourceManager.getConfigStore(), resourceManager.getMetricStore(),
                    resourceManager.getEsClient(), true);

            tool.pool = PelvanixExecutors.instance().getFixedSizeExecutor("command-framework-exec");

            tool.deleteDanglingRefs();

            System.out.println("Done");
        } catch (Exception e) {
            System.out.println(e.getMessage());
            e.printStackTrace();
            System.exit(-1);
        }
        System.exit(0);
    }

    /**
     * One timestamp is taken for the whole run, so every entity and every reference target is
     * looked up at the same instant.
     */
    private void deleteDanglingRefs() throws Exception {
        long time = Clock.instance().getCurrentTimeMillis();
        Iterable<Integer> customerIds = configStore.getCustomerStore().listCustomers().get();
        for (Integer customerId : customerIds) {
            List<ListenableFuture<?>> tasks = new ArrayList<>();
            Iterable<ModelKey> modelKeys = getModelKeys(customerId);
            for (ModelKey mk : modelKeys) {
                tasks.add(
                    pool.submit(
                        () -> {
                            deleteDanglingRefs(mk, time);
                        }
                    )
                );
            }
            // successfulAsList waits for every task without failing on individual ones, so one
            // customer's work finishes before the next begins.
            Futures.successfulAsList(tasks).get();
        }
    }

    /**
     * Runs the query for one customer and returns the matching model keys; on an empty result or
     * any error it returns an empty set, so that customer is skipped.
     */
    private Set<ModelKey> search(int cid) {
        try {
            ListenableFuture<SearchUtils.QueryResult> resultF =
                this.searchUtils.runSearch(cid, query);
            DocIds elements =
                SearchUtils.queryResultToDocIds(resultF).get();
            if (!DocIds.isNullOrEmpty(elements)) {
                return DocIds.toMksSet(elements);
            }
        } catch (Exception e) {
            logger.error("Error in searching for query {} for customer {}", query, cid, e);
        }
        return Collections.emptySet();
    }

    private Iterable<ModelKey> getModelKeys(int customerId) throws Exception {
        // With no query, all canonical keys of the configured type are read through the session.
        if (NullOrEmpty.isTrue(query)) {
            return session.getAllModelKeys(customerId,
                ot, BaseCoreEntity.PropertyName._canonical.name()).get();
        } else {
            return search(customerId);
        }
    }

    /**
     * Each task owns one entity; every exception here, including a missing or wrongly typed getter
     * or setter, is logged for that key only.
     */
    private void deleteDanglingRefs(ModelKey mk, long time) {
        try {
            System.out.println("*** Processing " + mk.getKey());
            Optional<IEntity> entityOp = ConfigStoreUtils.retrieveCanonicalObject(this.configStore,
                    mk, IEntity.class, time);
            if (!entityOp.isPresent()) {
                System.out.println(String.format("\nEntity %s does not exist",mk.getKey()));
                return;
            }

            IEntity entity = entityOp.get();
            // getMethod finds only public methods, so the getter named on the command line must be
            // public and take no arguments.
            Method getterMethod = entity.getClass().getMethod(getter);
            // The getter's result is treated as a Set of references; a non-Set result or a null
            // set throws and is logged.
            Set<Reference> refs = (Set<Reference>) getterMethod.invoke(entity);
            Set<Reference> validRefs = new HashSet<>();
            for (Reference ref : refs) {
                // A reference is kept only if its target's canonical object can be loaded at the
                // run time.
                if (exists(ref, time)) {
                    validRefs.add(ref);
                } else {
                    System.out.println(String.format("Removing reference %s %s %s", ref.getModelKey(),
                            ref.getObjectGuid(), ref.getName()));
                }
            }

            if (!printOnly) {
                // The setter name replaces the first "get" with "set", e.g. getDvpgs becomes
                // setDvpgs, and it must take a parameter declared exactly as java.util.Set.
                String setter = getter.replaceFirst("get","set");
                Method setterMethod = entity.getClass().getMethod(setter, Set.class);
                setterMethod.invoke(entity, validRefs);

                // In doOp mode the entity is stored even when no reference was removed, stamped
                // with the current time rather than the run time used for reads.
                ConfigStoreUtils.store(entity.getModelKey(), this.configStore, entity,
                        BaseCoreEntity.PropertyName._canonical.name(), Clock.instance().getCurrentTimeMillis(), true);
            }
            System.out.println("*** Done Processing " + mk.getKey());
        } catch (Exception e) {
            logger.error("Error in processing mk {}", mk, e);
        }
    }

    /**
     * Looks up the referenced entity's canonical object at the given time and reports whether one
     * was found.
     */
    private boolean exists(@Nonnull Reference reference, long time) throws Exception {
        Optional<IEntity> optional =
            ConfigStoreUtils.retrieveCanonicalObject(this.configStore,
                reference.getModelKey(), IEntity.class, time);
        return optional.isPresent();
    }
}
