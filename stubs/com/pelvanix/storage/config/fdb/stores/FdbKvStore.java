// Stand-in for the platform's com.pelvanix.storage.config.fdb.stores.FdbKvStore: the key-value store of FdbCfgStore.
package com.pelvanix.storage.config.fdb.stores;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.pelvanix.common.utils.NullOrEmpty;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.BaseConfigStore;

import java.util.Map;
import java.util.function.Consumer;
import java.util.regex.Pattern;

import org.apache.commons.lang3.tuple.Pair;

public class FdbKvStore implements ConfigStore.KeyValueStore {
    private final BaseConfigStore.KeyValMap map;

    FdbKvStore(BaseConfigStore.KeyValMap map) {
        this.map = map;
    }

    @Override
    public ListenableFuture<String> get(int customerId, String key) {
        return map.get(customerId, key);
    }

    @Override
    public ListenableFuture<Void> set(int customerId, String key, String value, long ttl) {
        return map.set(customerId, key, value, ttl);
    }

    @Override
    public ListenableFuture<Void> delete(int customerId, String key) {
        return map.delete(customerId, key);
    }

    /** Hands every entry whose key starts with keyPrefix and matches regex (each when not empty) to consumer. */
    public ListenableFuture<Void> process(int customerId, String keyPrefix, String regex,
            Consumer<Pair<String, String>> consumer) {
        Pattern pattern = NullOrEmpty.isTrue(regex) ? null : Pattern.compile(regex);
        for (Map.Entry<String, String> e : map.entries(customerId).entrySet()) {
            if ((NullOrEmpty.isTrue(keyPrefix) || e.getKey().startsWith(keyPrefix))
                    && (pattern == null || pattern.matcher(e.getKey()).matches())) {
                consumer.accept(Pair.of(e.getKey(), e.getValue()));
            }
        }
        return Futures.immediateFuture(null);
    }
}
