/*
 * Backfills the _name property for objects that have a _canonical property but no _name property
 * at the current time. main builds the set of object types from the data model, leaving out event,
 * event-meta and meta types, opens the store and calls run, which visits every customer and each
 * type through processType. processType compares the two ID listings, then repairs each missing
 * key on a 20-thread pool by reading the canonical object at its own timestamp and storing its
 * name a chosen interval earlier. Errors for one type or one key are logged and the remaining work
 * continues.
 */
package com.pelvanix.tools.upgrade;

import com.google.common.base.Optional;
import com.google.common.collect.Sets;
import com.pelvanix.common.Clock;
import com.pelvanix.common.utils.NullOrEmpty;
import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.IEntity;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.datamodel.DataModel;
import com.pelvanix.model.datamodel.DataModelFactory;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.utils.ConfigStoreUtils;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.tuple.MutablePair;
import org.apache.commons.lang3.tuple.Pair;
import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Tool to run through the config store and store the _name property for each object that does not have it.
 * <p>
 * Note: This is only for BaseCoreEntity classes so, EventMeta, EventType and Meta are ignored.
 * </p>
 */
public class StoreNamePropertyTool {
    private static final Logger logger = LoggerFactory.getLogger(StoreNamePropertyTool.class);
    public static final ConfigStoreFactory.StoreType STORE_TYPE = ConfigStoreFactory.StoreType.PSQL;

    /**
     * Assigned in main before run is called; every listing, read and write, including those in the
     * pool tasks, goes through it.
     */
    private ConfigStore configStore;
    /**
     * Filled in main; run goes through the whole set once for every customer.
     */
    private final Set<ObjectType> objectTypesToProcess = new HashSet<>();

    /**
     * past is in milliseconds and is passed unchanged to processType. A fresh Clock timestamp is
     * taken for each type, so later types are listed at later times than earlier ones.
     */
    public void run(long past) throws Exception {
        logger.info("Will run for: " + objectTypesToProcess);
        for (int cid : configStore.getCustomerStore().listCustomers().get()) {
            logger.info("Running for customer: " + cid);
            for (ObjectType objectType : objectTypesToProcess) {
                try {
                    logger.info("> Processing object type: " + objectType);
                    // Wall-clock time here only measures the duration shown in the log line; it is
                    // separate from the Clock timestamp used for listing.
                    long t = System.currentTimeMillis();
                    Pair<Integer, Integer> counts = processType(cid, objectType, Clock.instance().getCurrentTimeMillis(), past);
                    logger.info(">> Finished {} skipped={} processed={} time={}ms <<",
                            objectType, counts.getLeft(), counts.getRight(), System.currentTimeMillis() - t);
                }
                catch (Exception e) {
                    logger.error("", e);
                }
            }
            logger.info("***Completed for customerId: {} ***", cid);
        }
    }

    /**
     * Returns (skipped, queued): left counts keys that already have _name, right counts keys
     * handed to the pool, including ones whose task later finds no entity or no name. With
     * _canonical keys {A, B, C} and _name keys {B}, the result is skipped=1 and queued=2.
     */
    private Pair<Integer, Integer> processType(int cid, ObjectType objectType, long timestamp, long past) throws Exception {
        MutablePair<Integer, Integer> counts = new MutablePair<>();
        Iterable<ModelKey.WithTime> _canon = ConfigStoreUtils.retrieveAllIdsAt(configStore, BaseCoreEntity.PropertyName._canonical.name(), objectType.getNumber(), timestamp, cid).get();
        Iterable<ModelKey.WithTime> _name = ConfigStoreUtils.retrieveAllIdsAt(configStore, BaseCoreEntity.PropertyName._name.name(), objectType.getNumber(), timestamp, cid).get();

        // Pick MKs for which _name property has not been set
        Set<ModelKey> _nameSet = Sets.newHashSet();
        Set<ModelKey.WithTime> toRepair = Sets.newHashSet();
        // Only the ModelKey is kept, without its time, so a key with any _name entry at this
        // timestamp counts as done.
        for (ModelKey.WithTime mk : _name) {
            _nameSet.add(mk.getModelKey());
        }
        int skipped = 0;
        for (ModelKey.WithTime mk : _canon) {
            if (!_nameSet.contains(mk.getModelKey()))
                toRepair.add(mk);
            else
                skipped++;
        }
        counts.setLeft(skipped);
        counts.setRight(toRepair.size());

        // Fill in missing _name properties
        ExecutorService pool = Executors.newFixedThreadPool(20);
        // At most 1000 tasks can be submitted and unfinished at once; acquire blocks the loop when
        // that many are outstanding, which bounds the pool's queue. The release in finally returns
        // the permit even when a task throws.
        final Semaphore tokens = new Semaphore(1000);
        for (ModelKey.WithTime mk : toRepair) {
            tokens.acquire();
            pool.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The object is read at the timestamp from its own listing entry, not at
                        // the timestamp the listing used.
                        final Optional<IEntity> entityOp = ConfigStoreUtils.retrieveCanonicalObject(configStore, mk.getModelKey(), IEntity.class, mk.getTimestamp());
                        if (entityOp.isPresent()) {
                            IEntity entity = entityOp.get();
                            if (NullOrEmpty.isFalse(entity.getName())) {
                                // Store the name property 'past' millis before mk.time.
                                ConfigStoreUtils.storeName(configStore, entity.getModelKey(), entity.getName(), mk.getTimestamp() - past);
                            }
                        }
                    }
                    catch (Exception e) {
                        logger.error("error while processing modelkey {}", mk.getModelKey(), e);
                    }
                    finally {
                        tokens.release();
                    }
                }
            });
        }
        // shutdown accepts no new tasks but lets those already submitted run; awaitTermination
        // then blocks for up to 60 minutes before the counts are returned.
        pool.shutdown();
        logger.info("waiting for all tasks to complete..");
        pool.awaitTermination(60, TimeUnit.MINUTES);
        logger.info("all tasks complete..");
        return counts;
    }


    /**
     * Takes the 'past' argument: the number of days before each object's timestamp at which the _name property is stored.
     */
    public static void main(String[] args) throws Exception {
        LogManager.getRootLogger().setLevel(Level.INFO);
        if (args.length != 1) {
            logger.error("usage com.pelvanix.tools.upgrade.StoreNamePropertyTool <past_days>");
            System.exit(1);
        }
        // Days become milliseconds: an argument of 2 gives 2 * 86,400,000 = 172,800,000 ms. The
        // long factor makes the product a long, so large day counts do not overflow int.
        long past = Integer.parseInt(args[0].trim()) * (24 * 3600 * 1000L);

        StoreNamePropertyTool tool = new StoreNamePropertyTool();
        DataModel dataModel = DataModelFactory.createFromResources();
        // Only the types that are neither event, event-meta nor meta types are kept, because
        // processType reads each object through the _canonical property.
        for (ObjectType ot : ObjectType.values()) {
            if (!dataModel.isEventType(ot) && !dataModel.isEventMetaType(ot) && !dataModel.isMetaType(ot)) {
                tool.objectTypesToProcess.add(ot);
            }
        }
        tool.configStore = ConfigStoreFactory.getInstance().getOrCreateStore(STORE_TYPE);
        tool.run(past);
        System.exit(0);
    }
}
