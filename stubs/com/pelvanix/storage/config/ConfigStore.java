// Stand-in for the platform's com.pelvanix.storage.config.ConfigStore: the entity/config store API.
package com.pelvanix.storage.config;

import com.google.common.util.concurrent.ListenableFuture;
import com.pelvanix.storage.common.ConfigKey;
import com.pelvanix.storage.common.TimeSeriesFilter;

import org.apache.commons.lang3.tuple.Pair;

public interface ConfigStore {

    enum Indexable { INDEX, NOINDEX }

    class ValueWithVersion<T> {
        public final T value;
        public final long timestamp;
        /** When the version was written (0 when not known). */
        public final long version;

        public ValueWithVersion(T value, long timestamp) {
            this(value, timestamp, 0);
        }

        public ValueWithVersion(T value, long timestamp, long version) {
            this.value = value;
            this.timestamp = timestamp;
            this.version = version;
        }
    }

    interface KeyValueStore {
        ListenableFuture<String> get(int customerId, String key);

        ListenableFuture<Void> set(int customerId, String key, String value, long ttl);

        ListenableFuture<Void> delete(int customerId, String key);
    }

    interface CustomerStore {
        /** Ids of the customers that are not DELETED. */
        ListenableFuture<Iterable<Integer>> listCustomers();

        /** False when the customer id is taken already. */
        ListenableFuture<Boolean> createCustomer(int customerId, String orgDomain, String displayName, String license);

        ListenableFuture<Void> updateLicense(int customerId, String license);

        /** Marks the customer DELETED. */
        ListenableFuture<Void> deleteCustomer(int customerId);

        /** Ids of the customers in this state (all customers when state is null). */
        ListenableFuture<Iterable<Integer>> listAllCustomers(net.arkin.licensing.data.CustomerState state);

        ListenableFuture<java.util.Map<Integer, CustomerStateFacade>> getAllCustomersWithStates();

        /** Stores the facade's state payload for the customer. */
        ListenableFuture<Void> updateCustomerState(int customerId, CustomerStateFacade facade);
    }

    CustomerStore getCustomerStore();

    AuthStore getAuthStore();

    AuditEventDB getAuditStore();

    KeyValueStore getKeyValStore();

    /** Versions of one property with startTime <= timestamp <= endTime, oldest first, the newest lastN of them (-1: all). */
    ListenableFuture<Iterable<ValueWithVersion<String>>> getPropertyTimeSeries(ConfigKey key, String propertyName,
            TimeSeriesFilter filter, Indexable indexable);

    // ---- entities: property versions by key, property name and timestamp; a null value is a delete ----

    /** Stores a version of a property at timestamp (replacing one at the same timestamp); a null value deletes. */
    ListenableFuture<Void> addProperty(ConfigKey key, String propertyName, long timestamp, String value,
            Indexable indexable);

    /** Stores a delete (a null version) of a property at timestamp. */
    ListenableFuture<Void> deleteProperty(ConfigKey key, String propertyName, long timestamp, Indexable indexable);

    /** The newest version at or before timestamp (a delete has a null value), null when there is none. */
    ListenableFuture<ValueWithVersion<String>> getPropertyWithVersionAt(ConfigKey key, String propertyName,
            long timestamp, Indexable indexable);

    /** The value of the newest version at or before timestamp, null when there is none or it is a delete. */
    ListenableFuture<String> getPropertyAt(ConfigKey key, String propertyName, long timestamp, Indexable indexable);

    /** (objectId, version timestamp) of every object of a type whose property exists at timestamp. */
    ListenableFuture<Iterable<Pair<Long, Long>>> getAllObjectIdsAt(int customerId, int objectType,
            String propertyName, long timestamp, Indexable indexable);

    /** (objectId, newest version at or before timestamp; 0: the newest) of every object of a type having the property. */
    ListenableFuture<Iterable<Pair<Long, ValueWithVersion<String>>>> getAllObjectsAt(int customerId, int objectType,
            String propertyName, long timestamp, Indexable indexable);

    /** (objectId, timestamp of the newest version at or before timestamp; 0: the newest), null when there is none. */
    ListenableFuture<Pair<Long, Long>> getLatestTsForObjectId(ConfigKey key, String propertyName, long timestamp,
            Indexable indexable);

    /** The object id that a GUID maps to, null when it has none. */
    ListenableFuture<Long> getObjectId(int customerId, String guid);

    /** The object id of a GUID, given a new one when it has none. */
    ListenableFuture<Long> getOrCreateObjectId(int customerId, String guid);

    /** The GUID's object id; a deleted (stale) GUID's only when staleOk. */
    ListenableFuture<Long> getObjectId(int customerId, String guid, boolean staleOk);

    /** The GUID's object id and whether it was created now. */
    ListenableFuture<Pair<Long, Boolean>> getOrCreateObjectIdWithStatus(int customerId, String guid);

    /** The GUIDs that map to an object id (deleted ones too when staleOk). */
    ListenableFuture<java.util.List<String>> getObjectGUIDForId(int customerId, long objectId, boolean staleOk);

    /** The GUIDs of each of the object ids that has any (deleted ones too when staleOk). */
    ListenableFuture<java.util.Map<Long, java.util.List<String>>> getObjectGUIDForIdBatched(int customerId,
            java.util.Set<Long> objectIds, boolean staleOk);

    default ListenableFuture<java.util.List<String>> getObjectGUIDForId(int customerId, long objectId) {
        return getObjectGUIDForId(customerId, objectId, false);
    }

    /** Geo metadata by IPv4 address (as a number). */
    interface IpMetadataStore {
        /** The details of an address, null when it has none. */
        ListenableFuture<com.pelvanix.model.protobufs.IpDetails> get(long ip);

        /** Removes every entry; true when done. */
        ListenableFuture<Boolean> clear();
    }

    IpMetadataStore getIpMetadataStore();

    /** DNS details by customer, IP domain (object id of the Layer3 domain) and IPv4 address (as a number). */
    interface DnsMetaDataStore {
        /** The details of an address, empty when it has none. */
        ListenableFuture<java.util.List<com.pelvanix.model.protobufs.DnsDetails>> get(int customerId, long ipDomain,
                long ip);

        /** Infoblox records: the details of an address, each with its source. */
        ListenableFuture<java.util.List<com.pelvanix.model.protobufs.DnsDetails>> getDnsDetailsFromDnsRecords(
                int customerId, long ipDomain, long ip);

        ListenableFuture<Void> setDnsRecordsForManager(int customerId, String manager, String zone, int shardId,
                java.util.List<com.pelvanix.model.protobufs.DnsDetails> details);

        /** Deletes records; true when done. */
        ListenableFuture<Boolean> deleteDnsRecordsForZoneAndManager(int customerId, String manager, String zone);

        ListenableFuture<Boolean> deleteDnsRecordsForManager(int customerId, String manager);

        ListenableFuture<Boolean> deleteDnsRecords(int customerId);
    }

    DnsMetaDataStore getDnsMetaDatastore();

    /** One entry of the change log: a property version written to an entity. */
    interface ChangeLog {
        /** Position of the entry in the change log (8 bytes, big-endian, ascending). */
        byte[] offset();

        int cid();

        int ot();

        long oid();

        com.pelvanix.model.core.BaseCoreEntity.PropertyName prop();
    }

    /** A batch of change-log entries. */
    class Changes {
        public final java.util.List<ChangeLog> list;

        public Changes(java.util.List<ChangeLog> list) {
            this.list = list;
        }
    }

    /** The offset just before the oldest change-log entry. */
    ListenableFuture<byte[]> getOldestChangeOffset();

    /** Up to limit change-log entries after offset token, oldest first; reader names the caller. */
    ListenableFuture<Changes> getChanges(byte[] token, int limit, String reader);

    /** A version written to an entity property: its key, property, timestamp and when it was written. */
    class VersionInfo {
        public final String key;
        public final String property;
        public final long timestamp;
        public final long updateTimestamp;
        public final boolean delete;

        public VersionInfo(String key, String property, long timestamp, long updateTimestamp, boolean delete) {
            this.key = key;
            this.property = property;
            this.timestamp = timestamp;
            this.updateTimestamp = updateTimestamp;
            this.delete = delete;
        }

        @Override
        public String toString() {
            return "VersionInfo{key=" + key + ", property=" + property + ", timestamp=" + timestamp
                    + ", updateTimestamp=" + updateTimestamp + ", delete=" + delete + "}";
        }
    }

    /** The first limit versions of a customer written at or after sinceUpdateTimestamp (of the object types and
     *  properties given, all when null), in order of writing when ascending, else newest first. */
    ListenableFuture<java.util.List<VersionInfo>> getVersionsSince(int customerId, long sinceUpdateTimestamp, int limit,
            boolean ascending, java.util.Set<Integer> objectTypes, java.util.Set<String> properties, String reader);

    /** Releases the store; the stand-in writes each change when it is made, so nothing is left to do. */
    default void shutdown() {
    }
}
