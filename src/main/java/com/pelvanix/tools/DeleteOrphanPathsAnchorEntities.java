/*
 * Finds PathsAnchorEntity records whose VNIC anchor entity has no stored version or has an empty
 * value, and removes them together with their child path entries, one customer at a time.
 * cleanup() walks the customer ids, cleanup(int) lists every PAE key for a customer, and
 * cleanup(Iterable, Stats) processes those keys in batches of batchSize. For each batch it loads
 * the entities, looks up each VNIC anchor through get() at the fixed timestamp ts, and lets
 * delete() sort every PAE into active, stale or zombie. Stale ones are deleted through the config
 * store, while zombies are collected and removed by direct SQL in BulkDbDeleter, paths first.
 * Per-customer Stats are summed into an aggregate, and a marker file written after a run with no
 * failures makes later runs return at once.
 */
package com.pelvanix.tools;

import com.google.common.base.Function;
import com.google.common.base.Throwables;
import com.google.common.collect.Lists;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.pelvanix.common.Clock;
import com.pelvanix.common.TimeTracker;
import com.pelvanix.common.utils.CommonUtils;
import com.pelvanix.dataproviders.core.common.impl.dataprovider.utils.LoggerUtils;
import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.IEntity;
import com.pelvanix.model.core.PathsAnchorEntity;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.core.system.ModelObjectMapper;
import com.pelvanix.model.core.utils.ModelUtils;
import com.pelvanix.model.denorm.DenormModelUtils;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.storage.common.ConfigKey;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.session.IReadSession;
import com.pelvanix.storage.session.SessionFactory;
import com.pelvanix.storage.session.SessionUtils;
import com.pelvanix.storage.utils.ConfigStoreUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.annotation.Nullable;
import javax.sql.DataSource;

import org.apache.commons.math3.util.Pair;
import org.slf4j.Logger;

public class DeleteOrphanPathsAnchorEntities {
    private static final Logger logger = LoggerUtils.getLogger(DeleteOrphanPathsAnchorEntities.class);
    /**
     * The _canonical property is used for listing keys, loading entities, reading anchors,
     * config-store deletes and the propertyname column of the SQL deletes.
     */
    private static final String PROPERTY_NAME = BaseCoreEntity.PropertyName._canonical.toString();

    private final int batchSize;
    private final ConfigStore configStore;
    private final List<Integer> customerIds;
    private final IReadSession session;
    private final ArrayList<DataSource> serverConnections;
    private final int sleepTimeMs;
    /**
     * Captured once at construction; the read session and every anchor lookup use it, so one
     * instance reads a single point in time.
     */
    private final long ts;
    private final SessionUtils sessionUtils;
    /**
     * Only the existence of this path is checked; it is written after a run with no failures.
     */
    private final String markerFile;


    /**
     * Opens the read session bound to ts; serverConnections is used only by BulkDbDeleter for
     * zombie deletes.
     */
    DeleteOrphanPathsAnchorEntities(ArrayList<DataSource> serverConnections,
                                    ConfigStore configStore,
                                    List<Integer> customerIds,
                                    int batchSize,
                                    int sleepTimeMs,
                                    String markerFile) {
        this.batchSize = batchSize;
        this.customerIds = customerIds;
        this.configStore = configStore;
        this.sleepTimeMs = sleepTimeMs;
        this.serverConnections = serverConnections;
        this.markerFile = markerFile;
        this.ts = Clock.instance().getCurrentTimeMillis();
        this.session = SessionFactory.getInstance().getReadSession(this.configStore, this.ts);
        this.sessionUtils = new SessionUtils(this.session);
    }

    /**
     * Returns true if the marker already exists or every customer finished with zero batch and
     * deletion failures, else false; a failed marker write is only logged and does not change the
     * result.
     */
    boolean cleanup() {
        if (CommonUtils.checkFileExists(this.markerFile)) {
            logger.info("Earlier run of cleanup had completed successfully. returning...");
            return true;
        }
        logger.info("cleanup started");

        TimeTracker tracker = new TimeTracker();
        String msg = "deleteOrphanPathsAnchorAndPathEntities";
        tracker.start(msg);

        int failedCleanups = 0;
        final Stats aggregatedStats = new Stats();
        List<Integer> customerIdList = Lists.newArrayList(this.customerIds.iterator());
        boolean cleanupSucceeded = true;
        for (int customerId : customerIdList) {
            logger.info("Starting cleanup for customerId: {}", customerId);
            Stats stats = this.cleanup(customerId);
            // A customer fails if any batch threw (including a failed SQL delete, which throws out
            // of the batch loop) or any child path delete failed.
            if (stats.get(Stats.BATCH_FAILURE_COUNT) > 0 || stats.get(Stats.DELETION_FAILURE_COUNT) > 0) {
                ++failedCleanups;
                cleanupSucceeded = false;
            }
            logger.info("CustomerId: {}, isCleanupSuccess:{} Status: {}", customerId, cleanupSucceeded, stats);
            aggregatedStats.aggregate(stats);
        }
        tracker.stop(msg);
        try {
            if (failedCleanups == 0) {
                CommonUtils.writeToFile(markerFile, msg);
            }
        } catch (Exception e) {
            logger.warn("Failed to write the marker file: {}, exception: {}", markerFile, e.getMessage());
        }

        logger.info("Cleanup completed for {} customerIds with {} failures", customerIdList.size(), failedCleanups);
        logger.info("Aggregated stats: {} ", aggregatedStats);
        logger.info("Time taken(ms): {}", tracker);
        return failedCleanups == 0; // returning all-or-nothing
    }

    /**
     * A failure while listing keys counts as one batch failure; the Stats are returned either way
     * so the caller can aggregate them.
     */
    private Stats cleanup(int customerId) {
        Stats stats = new Stats();
        try {
            Iterable<ModelKey> paeModelKeysIterable = session.getAllModelKeys(customerId, ObjectType.PATHS_ANCHOR_ENTITY, PROPERTY_NAME).get();
            this.cleanup(paeModelKeysIterable, stats);
        } catch (Exception e) {
            stats.add(Stats.BATCH_FAILURE_COUNT, 1);
            logger.warn(e.getMessage());
        }
        return stats;
    }

    /**
     * Any exception stops this customer's remaining batches and counts once. Example: batchSize
     * 100 and 250 keys give batches of 100, 100 and 50; a failure in the second leaves the last 50
     * untouched.
     */
    private void cleanup(Iterable<ModelKey> paeModelKeysIterable, Stats stats) {
        Iterator<ModelKey> paeModelKeyIterator = paeModelKeysIterable.iterator();
        int counter = 0;
        try {
            while (paeModelKeyIterator.hasNext()) {
                List<ModelKey> paeBatch = this.getNextBatch(paeModelKeyIterator);
                // Each loaded entity is cast to PathsAnchorEntity, so any other type throws and
                // ends the loop through the catch below.
                List<PathsAnchorEntity> pathsAnchorEntities = this.toList(sessionUtils.<IEntity>getEntities(paeBatch, PROPERTY_NAME).get());

                List<ModelKey> zombiePathsAnchorEntities = new ArrayList<>();
                List<ModelKey> zombiePathsEntities = new ArrayList<>();

                // Only PAEs anchored on a VNIC get a lookup; others are skipped and appear in no
                // counter.
                List<Pair<PathsAnchorEntity, ListenableFuture<ConfigStore.ValueWithVersion<IEntity>>>> paeModelKeyValueWithVersionPairs = fetchValueWithVersionPairs(pathsAnchorEntities);
                for (Pair<PathsAnchorEntity, ListenableFuture<ConfigStore.ValueWithVersion<IEntity>>> pair : paeModelKeyValueWithVersionPairs) {
                    delete(pair.getKey(), pair.getValue(), zombiePathsAnchorEntities, zombiePathsEntities, stats);
                }
                // Runs after every PAE in the batch has been classified, giving one SQL batch for
                // paths and one for anchors per key batch.
                this.deleteRows(zombiePathsAnchorEntities, zombiePathsEntities);
                // Counts all keys in the batch, including PAEs skipped for a non-VNIC anchor.
                counter += paeBatch.size();
                logger.info("Processed {} pathsAnchorEntities", counter);
            }
        } catch (Exception e) {
            stats.add(Stats.BATCH_FAILURE_COUNT, 1);
            logger.warn("Ignoring exception during batch processing");
            logger.warn(e.getMessage());
        }
    }

    /**
     * All lookups are started before any is awaited, so they can run concurrently while delete()
     * waits on them in order.
     */
    private List<Pair<PathsAnchorEntity, ListenableFuture<ConfigStore.ValueWithVersion<IEntity>>>> fetchValueWithVersionPairs(List<PathsAnchorEntity> pathsAnchorEntities) {
        List<Pair<PathsAnchorEntity, ListenableFuture<ConfigStore.ValueWithVersion<IEntity>>>> pairs = new ArrayList<>();
        for (PathsAnchorEntity pathsAnchorEntity : pathsAnchorEntities) {
            ModelKey modelKey = pathsAnchorEntity.getAnchorEntityRef().getModelKey();
            if (modelKey.getObjectType() == ObjectType.VNIC.getNumber()) {
                pairs.add(new Pair(pathsAnchorEntity, get(this.configStore, modelKey, this.ts)));
            }
        }
        return pairs;
    }

    /**
     * Classification follows get(): a null ValueWithVersion means the anchor has no version, so
     * the PAE is a zombie; a version with a null value marks it stale, and it is deleted through
     * the config store at that version's timestamp; otherwise it is active.
     */
    void delete(PathsAnchorEntity pathsAnchorEntity, ListenableFuture<ConfigStore.ValueWithVersion<IEntity>> valueWithVersionFuture, List<ModelKey> zombiePathsAnchorEntities, List<ModelKey> zombiePathsEntities, Stats stats) throws Exception {
        ConfigStore.ValueWithVersion<IEntity> entityWithVersion = valueWithVersionFuture.get();
        if (entityWithVersion != null) {
            // entity has no Denorm data
            if (entityWithVersion.value == null) {
                // entity treated as stale entity
                // delete corresponding pae/path entry
                delete(pathsAnchorEntity, entityWithVersion.timestamp, stats);
                // Counted whether or not the individual deletes succeeded; failures show up
                // separately in DELETION_FAILURE_COUNT.
                stats.add(Stats.DELETED_PAES,1);
                stats.add(Stats.DELETED_PATHS, pathsAnchorEntity.getChildren().size());
            } else {
                // entity treated as non-stale-anchor-entity
                stats.add(Stats.ACTIVE_PAES, 1);
                stats.add(Stats.ACTIVE_PATHS, pathsAnchorEntity.getChildren().size());
            }
        } else {
            // this PathsAnchorEntity is a zombie pae, append to the list of PaEs to be deleted
            zombiePathsAnchorEntities.add(pathsAnchorEntity.getModelKey());
            // Children are gathered as model keys so BulkDbDeleter can delete their rows by object
            // id.
            zombiePathsEntities.addAll(pathsAnchorEntity.getChildren());
            stats.add(Stats.ZOMBIE_PAES, 1);
            stats.add(Stats.ZOMBIE_PATHS, pathsAnchorEntity.getChildren().size());
        }
    }

    /**
     * Paths are deleted before anchors, so if the path batch throws, the anchors stay and can be
     * found on a later run. A new deleter per batch means each non-empty list also costs one sleep
     * of sleepTimeMs.
     */
    private void deleteRows(List<ModelKey> pathsAnchorEntities, List<ModelKey> pathsEntities) throws Exception {
        BulkDbDeleter bulkDbDeleter = new BulkDbDeleter(this.serverConnections, PROPERTY_NAME, sleepTimeMs);
        bulkDbDeleter.execute(pathsEntities);
        bulkDbDeleter.execute(pathsAnchorEntities);
    }

    /**
     * The anchor is deleted only if every child was deleted; each failed child adds one to
     * DELETION_FAILURE_COUNT and keeps the PAE in place.
     */
    private void delete(PathsAnchorEntity pae, long ts, Stats stats) {
        boolean deletePae = true;
        for (ModelKey pathModelKey : pae.getChildren()) {
            if (!tryDelete(pathModelKey, ts)) {
                stats.add(Stats.DELETION_FAILURE_COUNT, 1);
                deletePae = false;
            }
        }

        if (deletePae) {
            tryDelete(pae.getModelKey(), ts);
        }
    }

    /**
     * Failure returns false instead of throwing, so one failed child does not stop deletes of its
     * siblings.
     */
    private boolean tryDelete(ModelKey modelKey, long ts) {
        try {
            ConfigStoreUtils.delete(modelKey.getCustomerId(), this.configStore, modelKey, PROPERTY_NAME, ts, true);
            return true;
        } catch (Exception e) {
            logger.error(String.format("error in deleting modelKey=%s, property=%s", modelKey, PROPERTY_NAME), e);
            return false;
        }
    }


    /**
     * Returns up to batchSize keys, fewer at the end; batchSize must be positive, since with zero
     * the iterator never advances and the caller's while loop never ends.
     */
    private List<ModelKey> getNextBatch(Iterator<ModelKey> modelKeyIterator) {
        List<ModelKey> batch = new ArrayList<>();
        for (int i = 0; i < this.batchSize && modelKeyIterator.hasNext(); ++i) {
            batch.add(modelKeyIterator.next());
        }
        return batch;
    }

    private List<PathsAnchorEntity> toList(Iterable<IEntity> iterable) {
        List<PathsAnchorEntity> entities = new ArrayList<>();
        Iterator<IEntity> it = iterable.iterator();
        while (it.hasNext()) {
            entities.add((PathsAnchorEntity) it.next());
        }
        return entities;
    }

    /**
     * Parses the model key into a ConfigKey and reads PROPERTY_NAME at ts. The transform maps a
     * missing version to null, a version with a null value to a ValueWithVersion keeping its
     * timestamp and version but no value, and otherwise parses the stored string into an entity.
     * Errors inside the transform surface only when the future is awaited.
     */
    final static <X extends IEntity> ListenableFuture<ConfigStore.ValueWithVersion<X>> get(final ConfigStore configStore, final ModelKey modelKey, final long ts) {
        try {
            ConfigKey key = ConfigKey.parseSerializedKey(modelKey.getKey());
            return Futures.transform(
                    configStore.getPropertyWithVersionAt(key, DeleteOrphanPathsAnchorEntities.PROPERTY_NAME, ts, ConfigStoreUtils.isIndexable(DeleteOrphanPathsAnchorEntities.PROPERTY_NAME, key.objectType)),
                    new Function<ConfigStore.ValueWithVersion<String>, ConfigStore.ValueWithVersion<X>>() {
                        @Nullable
                        @Override
                        public ConfigStore.ValueWithVersion<X> apply(@Nullable ConfigStore.ValueWithVersion<String> input) {
                            if (input == null) {
                                logger.debug("modelKey={}, propertyName={}, time={}, version is null", modelKey, PROPERTY_NAME, ts);
                                return null;
                            }
                            if (input.value == null) {
                                logger.debug("modelKey={}, propertyName={}, time={}, version={}, value is null", modelKey, PROPERTY_NAME, input, ts);
                                return new ConfigStore.ValueWithVersion<X>(null, input.timestamp, input.version);
                            }
                            Class<X> clazz = (Class<X>) ModelObjectMapper.getClassForId(modelKey.getObjectType(), PROPERTY_NAME);
                            // PROPERTY_NAME is _canonical here, so the ModelUtils branch is the
                            // one taken.
                            X entity = (X) (BaseCoreEntity.PropertyName._denorm.name().equals(PROPERTY_NAME) ? DenormModelUtils.parseObject(input.value, modelKey.getObjectType()) :
                                    ModelUtils.parseObject(input.value, clazz, modelKey.getObjectType(), PROPERTY_NAME));
                            return new ConfigStore.ValueWithVersion<X>(entity, input.timestamp, input.version);
                        }
                    }
            );
        } catch (Exception e) {
            // Runtime exceptions are rethrown unchanged; checked ones such as key-parse failures
            // are wrapped.
            Throwables.propagateIfInstanceOf(e, RuntimeException.class);
            throw new RuntimeException(e);
        }
    }

    /**
     * Removes rows straight from the config_blob table, matching customer id, object type,
     * property name and object id, instead of going through the config store.
     */
    static class BulkDbDeleter {
        private final String propertyName;
        private final ArrayList<DataSource> serverConnections;
        private final int sleepTimeMs;
        private final String tableName = "config_blob";
        static final String bulkDeleteQueryTemplate = "delete from %s where customerid = ? and objecttype = ?  and propertyname = ? and objectid = ?";

        BulkDbDeleter(ArrayList<DataSource> serverConnections, String propertyName, int sleepTimeMs) {
            this.serverConnections = serverConnections;
            this.propertyName = propertyName;
            this.sleepTimeMs = sleepTimeMs;
        }

        /**
         * An empty list returns without connecting or sleeping. Otherwise all rows go as one JDBC
         * batch on the first DataSource; statement and connection are closed and the sleep runs in
         * finally, even when the batch fails.
         */
        public void execute(List<ModelKey> modelKeys) throws Exception {
            if (modelKeys.isEmpty()) {
                return;
            }
            int shard = 0;
            DataSource database = serverConnections.get(shard);
            Connection conn = null;
            PreparedStatement stmt = null;
            try {
                conn = database.getConnection();
                String query = String.format(bulkDeleteQueryTemplate, tableName);
                stmt = conn.prepareStatement(query);
                for (ModelKey modelKey : modelKeys) {
                    stmt.setLong(1, modelKey.getCustomerId());
                    stmt.setLong(2, modelKey.getObjectType());
                    stmt.setString(3, propertyName);
                    stmt.setLong(4, modelKey.getObjectId());
                    stmt.addBatch();
                }
                // The object type is taken from the first key for logging only.
                logger.info("Deleting {} rows of type {} from table {}", modelKeys.size(), modelKeys.get(0).getObjectType(), tableName);
                int[] numRows = stmt.executeBatch();
                int numRowsDeleted = Arrays.stream(numRows).sum();
                logger.info("Deleted {} rows of type {} from table {}", modelKeys.size(), modelKeys.get(0).getObjectType(), tableName);
                stmt.close();
            } finally {
                tryClose(stmt);
                tryClose(conn);
                try {
                    logger.info("sleeping for {} ms", sleepTimeMs);
                    // Pauses after each batch to spread load on the database.
                    Thread.sleep(sleepTimeMs);
                } catch (Exception e) {
                    logger.warn("Exception while sleep between db deletes " + e);
                }
            }
        }

        private void tryClose(Connection conn) {
            try {
                if (conn != null) {
                    conn.close();
                }
            } catch (Exception e) {
                logger.warn("Unable to close connection " + e);
            }
        }

        private void tryClose(PreparedStatement stmt) {
            try {
                if (stmt != null) {
                    stmt.close();
                }
            } catch (Exception e) {
                logger.warn("Unable to close statement " + e);
            }
        }
    }

    /**
     * Counter map with all eight keys preset to 0 so get and add always find a value; a key
     * outside this set would fail when unboxing null.
     */
    static class Stats {
        static final String ACTIVE_PAES = "ActivePaes";
        static final String ACTIVE_PATHS = "ActivePaths";
        static final String BATCH_FAILURE_COUNT = "BatchFailureCount";
        static final String DELETED_PAES = "DeletedPaes";
        static final String DELETED_PATHS = "DeletedPaths";
        static final String DELETION_FAILURE_COUNT = "DeletionFailureCount";
        static final String ZOMBIE_PAES = "ZombiePaes";
        static final String ZOMBIE_PATHS = "ZombiePaths";

        private HashMap<String, Integer> stats = new HashMap<>();
        Stats() {
            stats.put(ACTIVE_PAES, 0);
            stats.put(ACTIVE_PATHS, 0);
            stats.put(BATCH_FAILURE_COUNT, 0);
            stats.put(DELETED_PAES, 0);
            stats.put(DELETED_PATHS, 0);
            stats.put(DELETION_FAILURE_COUNT, 0);
            stats.put(ZOMBIE_PAES, 0);
            stats.put(ZOMBIE_PATHS, 0);
        }
        void add(String key, int value) {
            // Example: starting from 0, add(ZOMBIE_PATHS, 3) twice leaves 6.
            stats.put(key, stats.get(key) + value);
        }
        void aggregate(Stats other) {
            // Sums every counter of other into this one, key by key.
            for (String key : other.stats.keySet()) {
                this.add(key, other.stats.get(key));
            }
        }
        int get(String key) {
            return stats.get(key);
        }
        @Override
        public String toString() {
            return "Stats: " + stats.toString();
        }
    }
}
