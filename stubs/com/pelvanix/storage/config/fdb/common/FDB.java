// Stand-in for the platform's com.pelvanix.storage.config.fdb.common.FDB: the FoundationDB database handle of
// FdbCfgStore. Its key space is the store's change log in the layout of CfgChangeLog and CfgChangeLogExpiry.
package com.pelvanix.storage.config.fdb.common;

import com.pelvanix.storage.config.BaseConfigStore;
import com.pelvanix.storage.config.fdb.codec.cfg.CfgChangeLog;
import com.pelvanix.storage.config.fdb.codec.cfg.CfgChangeLogExpiry;
import com.pelvanix.storage.config.fdb.helpers.CfgDirHelper;

import java.util.NavigableMap;
import java.util.TreeMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ForkJoinPool;

public class FDB {
    public enum TimeOut {
        DEFAULT(5000);

        public final int ms;

        TimeOut(int ms) {
            this.ms = ms;
        }
    }

    /** Options of a transaction (its name and time limit). */
    public static class TxOpt {
        public final String name;
        public long timeoutMillis = TimeOut.DEFAULT.ms;

        private TxOpt(String name) {
            this.name = name;
        }

        public static TxOpt name(String name) {
            return new TxOpt(name);
        }

        public TxOpt timeout(long millis) {
            this.timeoutMillis = millis;
            return this;
        }
    }

    private final BaseConfigStore store;
    private final CfgDirHelper dirHelper;

    public FDB(BaseConfigStore store, CfgDirHelper dirHelper) {
        this.store = store;
        this.dirHelper = dirHelper;
    }

    /** The database of a cluster: here always the PSQL store's. */
    public static FDB get(Executor executor, com.pelvanix.storage.FoundationCfg.FdbCoreCfg cfg, String clusterName) {
        return ((com.pelvanix.storage.config.fdb.stores.FdbCfgStore) com.pelvanix.storage.config.ConfigStoreFactory
                .getInstance().getOrCreateStore(com.pelvanix.storage.config.ConfigStoreFactory.StoreType.PSQL)).getFdb();
    }

    public CfgDirHelper dirHelper() {
        return dirHelper;
    }

    /** The reads of a transaction. */
    public interface ReadTx {
        /** The key's value, null when it has none. */
        java.util.concurrent.CompletableFuture<byte[]> get(byte[] key);
    }

    /** Runs the reads of fn in one transaction (on one snapshot). */
    public <T> java.util.concurrent.CompletableFuture<T> readAsync(
            java.util.function.Function<ReadTx, java.util.concurrent.CompletableFuture<T>> fn, TxOpt txOpt) {
        NavigableMap<byte[], byte[]> kvs = snapshot();
        return fn.apply(key -> java.util.concurrent.CompletableFuture.completedFuture(kvs.get(key)));
    }

    /** The store whose data this database holds. */
    public BaseConfigStore store() {
        return store;
    }

    public Executor pool() {
        return ForkJoinPool.commonPool();
    }

    /** The key-value pairs now in the database, keys in unsigned byte order. */
    public NavigableMap<byte[], byte[]> snapshot() {
        NavigableMap<byte[], byte[]> kvs = new TreeMap<>(FDBUtils.KEY_ORDER);
        for (BaseConfigStore.Change change : store.getChangeLog()) {
            long bucket = CfgChangeLog.K.bucketOf(change.seq);
            kvs.put(CfgChangeLog.K.key(dirHelper, bucket, change.seq), CfgChangeLog.V.value(store, change));
            kvs.putIfAbsent(CfgChangeLogExpiry.K.key(dirHelper, bucket), CfgChangeLogExpiry.V.value(change.createdAt));
        }
        store.getKeyValues().forEach((cid, values) -> values.forEach((k, v) -> kvs.put(
                com.pelvanix.storage.config.fdb.codec.kv.KvMaster.K.pack(dirHelper, cid, k),
                com.pelvanix.storage.config.fdb.codec.kv.KvMaster.V.pack(v))));
        return kvs;
    }
}
