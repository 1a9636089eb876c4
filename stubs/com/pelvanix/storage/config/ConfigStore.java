// Stand-in for the platform's com.pelvanix.storage.config.ConfigStore: the entity/config store API.
package com.pelvanix.storage.config;

import com.google.common.util.concurrent.ListenableFuture;
import com.pelvanix.storage.common.ConfigKey;
import com.pelvanix.storage.common.TimeSeriesFilter;

public interface ConfigStore {

    enum Indexable { INDEX, NOINDEX }

    class ValueWithVersion<T> {
        public final T value;
        public final long timestamp;

        public ValueWithVersion(T value, long timestamp) {
            this.value = value;
            this.timestamp = timestamp;
        }
    }

    interface KeyValueStore {
        ListenableFuture<String> get(int customerId, String key);

        ListenableFuture<Void> set(int customerId, String key, String value, long ttl);

        ListenableFuture<Void> delete(int customerId, String key);
    }

    interface CustomerStore {
        ListenableFuture<Iterable<Integer>> listCustomers();
    }

    CustomerStore getCustomerStore();

    KeyValueStore getKeyValStore();

    /** Versions of one property with startTime <= timestamp <= endTime, oldest first, the newest lastN of them (-1: all). */
    ListenableFuture<Iterable<ValueWithVersion<String>>> getPropertyTimeSeries(ConfigKey key, String propertyName,
            TimeSeriesFilter filter, Indexable indexable);
}
