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

        /** Reads at the given read version (here every read sees the latest data). */
        public TxOpt rv(long readVersion) {
            return this;
        }

        /** Skips getting a read version (here there is none to get). */
        public TxOpt skipGrv() {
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

    /** The version of the latest committed change. */
    public long causalVer() {
        java.util.List<BaseConfigStore.Change> log = store.getChangeLog();
        return log.isEmpty() ? 0L : log.get(log.size() - 1).seq;
    }

    /**
     * Runs fn in one transaction and commits its writes once its future completes. The transaction
     * takes set(key, value) of the geo metadata tables (GeoId and IpMetadataMaster rows), which land
     * in the store's geo metadata; any other call fails.
     */
    public <T> java.util.concurrent.CompletableFuture<T> runAsync(
            java.util.function.Function<com.apple.foundationdb.Transaction, java.util.concurrent.CompletableFuture<T>> fn,
            TxOpt txOpt) {
        NavigableMap<byte[], byte[]> writes = new TreeMap<>(FDBUtils.KEY_ORDER);
        com.apple.foundationdb.Transaction tx = (com.apple.foundationdb.Transaction) java.lang.reflect.Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {com.apple.foundationdb.Transaction.class}, (proxy, m, args) -> {
                    if (m.getName().equals("set") && args != null && args.length == 2) {
                        writes.put((byte[]) args[0], (byte[]) args[1]);
                        return null;
                    }
                    throw new UnsupportedOperationException("Transaction." + m.getName() + " in " + txOpt.name);
                });
        try {
            return fn.apply(tx).thenApply(v -> {
                commit(writes);
                return v;
            });
        } catch (RuntimeException e) {
            java.util.concurrent.CompletableFuture<T> failed = new java.util.concurrent.CompletableFuture<>();
            failed.completeExceptionally(e);
            return failed;
        }
    }

    private void commit(NavigableMap<byte[], byte[]> writes) {
        java.util.Map<Integer, String> geoIds = new TreeMap<>();
        java.util.Map<Long, String> ipMetadata = new TreeMap<>();
        for (java.util.Map.Entry<byte[], byte[]> e : writes.entrySet()) {
            if (startsWith(e.getKey(), dirHelper.geoIdPrefix())) {
                geoIds.put(com.pelvanix.storage.config.fdb.codec.ipmeta.GeoId.K.parse(dirHelper, e.getKey()).id,
                        com.pelvanix.storage.config.fdb.codec.ipmeta.GeoId.V.parse(e.getValue()).name);
            } else if (!startsWith(e.getKey(), dirHelper.ipMetadataMasterPrefix())) {
                throw new UnsupportedOperationException("no table of this stand-in holds key "
                        + com.apple.foundationdb.tuple.ByteArrayUtil.printable(e.getKey()));
            }
        }
        java.util.Map<Integer, String> names = store.getGeoIds();
        names.putAll(geoIds);
        for (java.util.Map.Entry<byte[], byte[]> e : writes.entrySet()) {
            if (startsWith(e.getKey(), dirHelper.ipMetadataMasterPrefix())) {
                com.pelvanix.storage.config.fdb.codec.ipmeta.IpMetadataMaster.V v =
                        com.pelvanix.storage.config.fdb.codec.ipmeta.IpMetadataMaster.V.parse(e.getValue());
                ipMetadata.put(com.pelvanix.storage.config.fdb.codec.ipmeta.IpMetadataMaster.K.parse(dirHelper, e.getKey()).start,
                        com.google.protobuf.TextFormat.shortDebugString(v.toIpDetails(names)));
            }
        }
        store.putIpMetadataRows(geoIds, ipMetadata);
    }

    private static boolean startsWith(byte[] key, byte[] prefix) {
        return key.length >= prefix.length
                && java.util.Arrays.equals(java.util.Arrays.copyOf(key, prefix.length), prefix);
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
        store.getGeoIds().forEach((id, name) -> kvs.put(
                com.pelvanix.storage.config.fdb.codec.ipmeta.GeoId.K.pack(dirHelper, id),
                new com.pelvanix.storage.config.fdb.codec.ipmeta.GeoId.V(name).pack()));
        return kvs;
    }
}
