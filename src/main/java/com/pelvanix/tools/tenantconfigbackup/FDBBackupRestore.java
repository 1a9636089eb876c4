/*
 * BackupRestore implementation whose constructor always throws UnsupportedOperationException, so
 * creating one fails at once. backup reads every key/value pair for customerId whose key matches
 * "\\w*" into a map and prints the keys and values.
 */
package com.pelvanix.tools.tenantconfigbackup;

import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.config.fdb.stores.FdbCfgStore;
import com.pelvanix.storage.config.fdb.stores.FdbKvStore;

import java.util.HashMap;
import java.util.stream.Stream;

public class FDBBackupRestore implements BackupRestore {

    FDBBackupRestore() {
        throw new UnsupportedOperationException("FDB backup/restore not supported.");
    }

    int customerId;

    @Override
    public void backup() throws Exception {
        ConfigStore configStore = ConfigStoreFactory.getInstance().
                getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);

        HashMap<String, String> dp = new HashMap<>();
        FdbKvStore fdbKvStore = ((FdbCfgStore) configStore).getKeyValStore();
        // Pairs go into a HashMap, so a repeated key keeps its last value; get() blocks until the
        // whole scan completes.
        fdbKvStore.process(customerId, null, "\\w*", kvPair -> {
            String s = dp.put(kvPair.getLeft(), kvPair.getRight());
        }).get();
        // Stream.of on one string prints each collection as a single bracketed line, e.g. "[a,
        // b]". The key and value lines use the same map iteration order, so the nth key pairs with
        // the nth value.
        Stream.of(dp.keySet().toString()).forEach(System.out::println);
        Stream.of(dp.values().toString()).forEach(System.out::println);
    }

    @Override
    public void restore(boolean versionCheck) {

    }

    @Override
    public void compressFiles() {

    }

}
