// Stand-in for the platform's com.pelvanix.storage.config.InMemoryConfigStore: the whole store kept in
// memory, loaded from and saved to the JSON file named by the system property configstore.file.
package com.pelvanix.storage.config;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pelvanix.storage.common.ConfigKey;
import com.pelvanix.storage.common.TimeSeriesFilter;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class InMemoryConfigStore implements ConfigStore {
    public static final String STORE_FILE_PROPERTY = "configstore.file";
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().serializeNulls().create();

    /** One stored version of a property; a null value marks a delete. */
    public static class Version {
        public long timestamp;
        public String value;

        public Version(long timestamp, String value) {
            this.timestamp = timestamp;
            this.value = value;
        }
    }

    public static class Customer {
        public String name;
        public String state = "ACTIVE";
    }

    /** Everything the store holds; this is also the form of the store file. */
    public static class Data {
        public Map<Integer, Customer> customers = new TreeMap<>();
        public Map<Integer, Map<String, String>> keyValues = new TreeMap<>();
        /** Policy values by customer id (0 is the system policy), namespace and key. */
        public Map<Integer, Map<String, Map<String, String>>> policies = new TreeMap<>();
        /** Property versions by serialized key (customerId:objectType:objectId) and property name, oldest first. */
        public Map<String, Map<String, List<Version>>> entities = new TreeMap<>();
    }

    protected final Data data;
    private final File file;

    public InMemoryConfigStore() {
        String path = System.getProperty(STORE_FILE_PROPERTY);
        this.file = path == null ? null : new File(path);
        this.data = load(file);
    }

    private static Data load(File file) {
        if (file == null || !file.exists()) {
            return new Data();
        }
        try {
            Data loaded = GSON.fromJson(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), Data.class);
            Data empty = new Data();
            if (loaded == null) {
                return empty;
            }
            if (loaded.customers == null) loaded.customers = empty.customers;
            if (loaded.keyValues == null) loaded.keyValues = empty.keyValues;
            if (loaded.policies == null) loaded.policies = empty.policies;
            if (loaded.entities == null) loaded.entities = empty.entities;
            return loaded;
        } catch (IOException e) {
            throw new UncheckedIOException("Unable to read config store file " + file, e);
        }
    }

    /** Writes the store back to its file, when it has one. Callers hold the store's lock. */
    protected void save() {
        if (file == null) {
            return;
        }
        try {
            Files.write(file.toPath(), GSON.toJson(data).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException("Unable to write config store file " + file, e);
        }
    }

    public synchronized Map<String, Map<String, String>> getPolicyValues(int customerId) {
        return new TreeMap<>(data.policies.getOrDefault(customerId, new TreeMap<>()));
    }

    public synchronized void setPolicyValue(int customerId, String namespace, String key, String value) {
        data.policies.computeIfAbsent(customerId, c -> new TreeMap<>())
                .computeIfAbsent(namespace, n -> new TreeMap<>()).put(key, value);
        save();
    }

    @Override
    public CustomerStore getCustomerStore() {
        return () -> {
            synchronized (InMemoryConfigStore.this) {
                return Futures.immediateFuture(new ArrayList<>(data.customers.keySet()));
            }
        };
    }

    @Override
    public KeyValueStore getKeyValStore() {
        return new KeyValMap();
    }

    @Override
    public synchronized ListenableFuture<Iterable<ValueWithVersion<String>>> getPropertyTimeSeries(ConfigKey key,
            String propertyName, TimeSeriesFilter filter, Indexable indexable) {
        List<ValueWithVersion<String>> result = new ArrayList<>();
        Map<String, List<Version>> properties = data.entities.get(key.serialize());
        List<Version> versions = properties == null ? null : properties.get(propertyName);
        if (versions != null) {
            for (Version version : versions) {
                if (version.timestamp >= filter.startTime && version.timestamp <= filter.endTime) {
                    result.add(new ValueWithVersion<>(version.value, version.timestamp));
                }
            }
        }
        if (filter.lastN >= 0 && result.size() > filter.lastN) {
            result = new ArrayList<>(result.subList(result.size() - filter.lastN, result.size()));
        }
        return Futures.immediateFuture(result);
    }

    /** The key-value data of the store, per customer. */
    public class KeyValMap implements KeyValueStore {
        @Override
        public ListenableFuture<String> get(int customerId, String key) {
            synchronized (InMemoryConfigStore.this) {
                return Futures.immediateFuture(data.keyValues.getOrDefault(customerId, new TreeMap<>()).get(key));
            }
        }

        @Override
        public ListenableFuture<Void> set(int customerId, String key, String value, long ttl) {
            synchronized (InMemoryConfigStore.this) {
                data.keyValues.computeIfAbsent(customerId, c -> new TreeMap<>()).put(key, value);
                save();
                return Futures.immediateFuture(null);
            }
        }

        @Override
        public ListenableFuture<Void> delete(int customerId, String key) {
            synchronized (InMemoryConfigStore.this) {
                Map<String, String> values = data.keyValues.get(customerId);
                if (values != null && values.remove(key) != null) {
                    save();
                }
                return Futures.immediateFuture(null);
            }
        }

        /** Entries of one customer, sorted by key. */
        public Map<String, String> entries(int customerId) {
            synchronized (InMemoryConfigStore.this) {
                return new TreeMap<>(data.keyValues.getOrDefault(customerId, new TreeMap<>()));
            }
        }
    }
}
