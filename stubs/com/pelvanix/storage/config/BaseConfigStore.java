// Stand-in helper (no platform class): the logic that InMemoryConfigStore and FdbCfgStore share: the whole store
// kept in memory, loaded from and saved to the JSON file named by the system property configstore.file.
package com.pelvanix.storage.config;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pelvanix.storage.common.ConfigKey;
import com.pelvanix.storage.common.TimeSeriesFilter;
import com.pelvanix.storage.config.fdb.codec.user.CustomerInfo;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import net.arkin.licensing.data.CustomerState;

import org.apache.commons.lang3.tuple.Pair;

/**
 * Keeps all of the store's state in one Data object that the constructor fills once, and shares it
 * between the synchronized methods here and the inner views (KeyValMap, CustomerMap, AuthTables,
 * AuditTables, DnsTables and the IP metadata view), which take the lock of the outer store
 * instance before touching it. Calls that change data update the maps in place and then call save,
 * which rewrites the file with the whole Data; with no file property set, save does nothing and
 * the data lasts only as long as the object. Results come back as already completed Guava futures.
 * A property write keeps that property's versions sorted by timestamp and replaces a version with
 * the same timestamp; deleteProperty writes a version with a null value. Each write also appends a
 * change-log entry numbered one above the last, which getChanges pages through after an eight-byte
 * sequence token and getVersionsSince filters by write time.
 */
public abstract class BaseConfigStore implements ConfigStore {
    public static final String STORE_FILE_PROPERTY = "configstore.file";
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().serializeNulls().create();

    /** One stored version of a property; a null value marks a delete. */
    public static class Version {
        public long timestamp;
        public String value;
        /** When the version was written. */
        public long version;

        public Version(long timestamp, String value) {
            this.timestamp = timestamp;
            this.value = value;
            this.version = System.currentTimeMillis();
        }
    }

    public static class Customer {
        public String name;
        public String state = "ACTIVE";
        public String orgDomain;
        public String license;
        public String statePayload;
        public long lastUpdate;
    }

    /** The auth tables: rows of each table, passwords by user email, tokens and sessions by id. */
    public static class Auth {
        public Map<String, AuthStore.PermissionData> permissions = new TreeMap<>();
        public List<AuthStore.UserData> users = new ArrayList<>();
        public Map<String, String> passwords = new TreeMap<>();
        public List<AuthStore.RoleData> roles = new ArrayList<>();
        public List<AuthStore.RolePermissionData> rolePermissions = new ArrayList<>();
        public List<AuthStore.UserRoleData> userRoles = new ArrayList<>();
        public List<AuthStore.GroupData> groups = new ArrayList<>();
        public List<AuthStore.GroupRoleData> groupRoles = new ArrayList<>();
        public Map<String, AuthStore.AuthToken> tokens = new TreeMap<>();
        public Map<String, AuthStore.SessionData> sessions = new TreeMap<>();
        /** The permissions the platform defines (name to description), which the permission table is reconciled to. */
        public Map<String, String> knownPermissions = new TreeMap<>();
        /** The permissions each role is given, by deployment type and role name. */
        public Map<String, Map<String, List<String>>> rolePermissionDefaults = new TreeMap<>();
    }

    /** Everything the store holds; this is also the form of the store file. */
    public static class Data {
        public Map<Integer, Customer> customers = new TreeMap<>();
        public Map<Integer, Map<String, String>> keyValues = new TreeMap<>();
        /** Policy values by customer id (0 is the system policy), namespace and key. */
        public Map<Integer, Map<String, Map<String, String>>> policies = new TreeMap<>();
        /** Property versions by serialized key (customerId:objectType:objectId) and property name, oldest first. */
        public Map<String, Map<String, List<Version>>> entities = new TreeMap<>();
        public Auth auth = new Auth();
        /** Object ids by customer id and GUID. */
        public Map<Integer, Map<String, Long>> objectIds = new TreeMap<>();
        /** Geo metadata (IpDetails in protobuf text format) by IPv4 address as a number. */
        public Map<Long, String> ipMetadata = new TreeMap<>();
        /** The strings of the geo metadata's shared string ids (the FDB GeoId table). */
        public Map<Integer, String> geoIds = new TreeMap<>();
        /** DNS details (DnsDetails in protobuf text format) by "customerId:ipDomain:ip". */
        public Map<String, List<String>> dns = new TreeMap<>();
        /** The search index: the indexed documents' model keys and the version time they were indexed at, per customer. */
        public Map<Integer, Map<String, Long>> searchIndex = new TreeMap<>();
        /** Audit events per customer, oldest first. */
        public Map<Integer, List<AuditEventDB.AuditEvent>> audit = new TreeMap<>();
        /** Infoblox DNS records. */
        public List<DnsRecord> dnsRecords = new ArrayList<>();
        /** Deleted (stale) GUIDs' object ids by customer id and GUID. */
        public Map<Integer, Map<String, Long>> staleObjectIds = new TreeMap<>();
        /** The change log: one entry per property version written, oldest first. */
        public List<Change> changeLog = new ArrayList<>();
        /** Metric points (value by time) by serialized key and "metricName@resolutionSecs"; the metric store stand-in's data. */
        public Map<String, Map<String, TreeMap<Long, Long>>> metrics = new TreeMap<>();
    }

    protected final Data data;
    private final File file;

    protected BaseConfigStore() {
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
            if (loaded.auth == null) loaded.auth = empty.auth;
            if (loaded.objectIds == null) loaded.objectIds = empty.objectIds;
            if (loaded.ipMetadata == null) loaded.ipMetadata = empty.ipMetadata;
            if (loaded.geoIds == null) loaded.geoIds = empty.geoIds;
            if (loaded.dns == null) loaded.dns = empty.dns;
            if (loaded.dnsRecords == null) loaded.dnsRecords = empty.dnsRecords;
            if (loaded.audit == null) loaded.audit = empty.audit;
            if (loaded.searchIndex == null) loaded.searchIndex = empty.searchIndex;
            if (loaded.staleObjectIds == null) loaded.staleObjectIds = empty.staleObjectIds;
            if (loaded.changeLog == null) loaded.changeLog = empty.changeLog;
            return loaded;
        } catch (IOException e) {
            throw new UncheckedIOException("Unable to read config store file " + file, e);
        }
    }

    /** Writes the store back to its file, when it has one. Callers hold the store's lock. */
    /** The key's points of the metric at the resolution with start <= time <= end. */
    public synchronized java.util.SortedMap<Long, Long> getMetricPoints(String key, String metric, int resolution, long start, long end) {
        TreeMap<Long, Long> points = data.metrics.getOrDefault(key, new TreeMap<>()).get(metric + "@" + resolution);
        return points == null ? new TreeMap<>() : new TreeMap<>(points.subMap(start, true, end, true));
    }

    public synchronized void addMetricPoint(String key, String metric, int resolution, long time, long value) {
        addMetricPoints(java.util.Collections.singletonList(new Object[] {key, metric, resolution, time, value}));
    }

    /** Adds each {key, metric, resolution, time, value} and saves once. */
    public synchronized void addMetricPoints(List<Object[]> points) {
        for (Object[] p : points) {
            data.metrics.computeIfAbsent((String) p[0], k -> new TreeMap<>())
                    .computeIfAbsent(p[1] + "@" + p[2], m -> new TreeMap<>()).put((Long) p[3], (Long) p[4]);
        }
        save();
    }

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
        return new CustomerMap();
    }

    @Override
    public AuthStore getAuthStore() {
        return new AuthTables();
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
                    result.add(new ValueWithVersion<>(version.value, version.timestamp, version.version));
                }
            }
        }
        if (filter.lastN >= 0 && result.size() > filter.lastN) {
            result = new ArrayList<>(result.subList(result.size() - filter.lastN, result.size()));
        }
        return Futures.immediateFuture(result);
    }

    @Override
    public synchronized ListenableFuture<Void> addProperty(ConfigKey key, String propertyName, long timestamp,
            String value, Indexable indexable) {
        List<Version> versions = data.entities.computeIfAbsent(key.serialize(), k -> new TreeMap<>())
                .computeIfAbsent(propertyName, p -> new ArrayList<>());
        int i = versions.size();
        while (i > 0 && versions.get(i - 1).timestamp > timestamp) {
            i--;
        }
        if (i > 0 && versions.get(i - 1).timestamp == timestamp) {
            versions.get(i - 1).value = value;
            versions.get(i - 1).version = System.currentTimeMillis();
        } else {
            versions.add(i, new Version(timestamp, value));
        }
        logChange(key, propertyName);
        Change change = data.changeLog.get(data.changeLog.size() - 1);
        change.timestamp = timestamp;
        change.createdAt = System.currentTimeMillis();
        change.delete = value == null;
        save();
        return Futures.immediateFuture(null);
    }

    /** The change log, oldest first. */
    /** A copy of the key-value data: customer id to key to value. */
    public synchronized Map<Integer, Map<String, String>> getKeyValues() {
        Map<Integer, Map<String, String>> copy = new TreeMap<>();
        data.keyValues.forEach((cid, values) -> copy.put(cid, new TreeMap<>(values)));
        return copy;
    }

    /** A copy of the geo metadata's string ids. */
    public synchronized Map<Integer, String> getGeoIds() {
        return new TreeMap<>(data.geoIds);
    }

    /** Adds geo string ids and geo metadata (IpDetails text by IPv4 number) in one change. */
    public synchronized void putIpMetadataRows(Map<Integer, String> geoIds, Map<Long, String> ipMetadata) {
        data.geoIds.putAll(geoIds);
        data.ipMetadata.putAll(ipMetadata);
        save();
    }

    /** The file the store is saved to, null when it lives in memory only. */
    public File getFile() {
        return file;
    }

    public synchronized List<Change> getChangeLog() {
        return new ArrayList<>(data.changeLog);
    }

    @Override
    public ListenableFuture<Void> deleteProperty(ConfigKey key, String propertyName, long timestamp,
            Indexable indexable) {
        return addProperty(key, propertyName, timestamp, null, indexable);
    }

    /** The newest version at or before timestamp, or null. */
    private Version versionAt(String key, String propertyName, long timestamp) {
        Map<String, List<Version>> properties = data.entities.get(key);
        List<Version> versions = properties == null ? null : properties.get(propertyName);
        Version found = null;
        for (Version version : versions == null ? new ArrayList<Version>() : versions) {
            if (version.timestamp <= timestamp && (found == null || version.timestamp >= found.timestamp)) {
                found = version;
            }
        }
        return found;
    }

    @Override
    public synchronized ListenableFuture<ValueWithVersion<String>> getPropertyWithVersionAt(ConfigKey key,
            String propertyName, long timestamp, Indexable indexable) {
        Version version = versionAt(key.serialize(), propertyName, timestamp);
        return Futures.immediateFuture(version == null ? null
                : new ValueWithVersion<>(version.value, version.timestamp, version.version));
    }

    @Override
    public synchronized ListenableFuture<String> getPropertyAt(ConfigKey key, String propertyName, long timestamp,
            Indexable indexable) {
        Version version = versionAt(key.serialize(), propertyName, timestamp);
        return Futures.immediateFuture(version == null ? null : version.value);
    }

    @Override
    public synchronized ListenableFuture<Iterable<Pair<Long, Long>>> getAllObjectIdsAt(int customerId,
            int objectType, String propertyName, long timestamp, Indexable indexable) {
        List<Pair<Long, Long>> result = new ArrayList<>();
        String prefix = customerId + ":" + objectType + ":";
        for (String key : data.entities.keySet()) {
            if (key.startsWith(prefix)) {
                Version version = versionAt(key, propertyName, timestamp == 0 ? Long.MAX_VALUE : timestamp);
                if (version != null && version.value != null) {
                    result.add(Pair.of(ConfigKey.parseSerializedKey(key).objectId, version.timestamp));
                }
            }
        }
        return Futures.immediateFuture(result);
    }

    @Override
    public synchronized ListenableFuture<Iterable<Pair<Long, ValueWithVersion<String>>>> getAllObjectsAt(int customerId,
            int objectType, String propertyName, long timestamp, Indexable indexable) {
        List<Pair<Long, ValueWithVersion<String>>> result = new ArrayList<>();
        String prefix = customerId + ":" + objectType + ":";
        for (String key : data.entities.keySet()) {
            if (key.startsWith(prefix)) {
                Version v = versionAt(key, propertyName, timestamp == 0 ? Long.MAX_VALUE : timestamp);
                if (v != null && v.value != null) {
                    result.add(Pair.of(ConfigKey.parseSerializedKey(key).objectId,
                            new ValueWithVersion<>(v.value, v.timestamp, v.version)));
                }
            }
        }
        return Futures.immediateFuture(result);
    }

    @Override
    public synchronized ListenableFuture<Pair<Long, Long>> getLatestTsForObjectId(ConfigKey key, String propertyName,
            long timestamp, Indexable indexable) {
        Version v = versionAt(key.serialize(), propertyName, timestamp == 0 ? Long.MAX_VALUE : timestamp);
        return Futures.immediateFuture(v == null ? null : Pair.of(key.objectId, v.timestamp));
    }

    @Override
    public synchronized ListenableFuture<Long> getObjectId(int customerId, String guid) {
        return Futures.immediateFuture(data.objectIds.getOrDefault(customerId, new TreeMap<>()).get(guid));
    }

    /** The GUID's object id; a new GUID gets the customer's highest id plus one. */
    @Override
    public synchronized ListenableFuture<Long> getOrCreateObjectId(int customerId, String guid) {
        Map<String, Long> ids = data.objectIds.computeIfAbsent(customerId, c -> new TreeMap<>());
        Long id = ids.get(guid);
        if (id == null) {
            id = ids.values().stream().mapToLong(Long::longValue).max().orElse(0L) + 1;
            ids.put(guid, id);
            save();
        }
        return Futures.immediateFuture(id);
    }

    @Override
    public synchronized ListenableFuture<Long> getObjectId(int customerId, String guid, boolean staleOk) {
        Long id = data.objectIds.getOrDefault(customerId, new TreeMap<>()).get(guid);
        if (id == null && staleOk) {
            id = data.staleObjectIds.getOrDefault(customerId, new TreeMap<>()).get(guid);
        }
        return Futures.immediateFuture(id);
    }

    @Override
    public synchronized ListenableFuture<Pair<Long, Boolean>> getOrCreateObjectIdWithStatus(int customerId,
            String guid) {
        boolean created = !data.objectIds.getOrDefault(customerId, new TreeMap<>()).containsKey(guid);
        return Futures.immediateFuture(Pair.of(Futures.getUnchecked(getOrCreateObjectId(customerId, guid)), created));
    }

    @Override
    public synchronized ListenableFuture<List<String>> getObjectGUIDForId(int customerId, long objectId,
            boolean staleOk) {
        List<String> guids = new ArrayList<>();
        data.objectIds.getOrDefault(customerId, new TreeMap<>()).forEach((g, id) -> {
            if (id == objectId) guids.add(g);
        });
        if (staleOk) {
            data.staleObjectIds.getOrDefault(customerId, new TreeMap<>()).forEach((g, id) -> {
                if (id == objectId) guids.add(g);
            });
        }
        return Futures.immediateFuture(guids);
    }

    @Override
    public synchronized ListenableFuture<Map<Long, List<String>>> getObjectGUIDForIdBatched(int customerId,
            java.util.Set<Long> objectIds, boolean staleOk) {
        Map<Long, List<String>> guids = new TreeMap<>();
        for (long objectId : objectIds) {
            List<String> forId = Futures.getUnchecked(getObjectGUIDForId(customerId, objectId, staleOk));
            if (!forId.isEmpty()) guids.put(objectId, forId);
        }
        return Futures.immediateFuture(guids);
    }

    /** Maps one more GUID to an object id. */
    public synchronized ListenableFuture<Void> addGuidForId(int customerId, String guid, long objectId) {
        data.objectIds.computeIfAbsent(customerId, c -> new TreeMap<>()).put(guid, objectId);
        save();
        return Futures.immediateFuture(null);
    }

    /** Deletes a GUID's mapping; it stays readable as stale. */
    public synchronized ListenableFuture<Void> deleteGuid(int customerId, String guid) {
        Long id = data.objectIds.getOrDefault(customerId, new TreeMap<>()).remove(guid);
        if (id != null) {
            data.staleObjectIds.computeIfAbsent(customerId, c -> new TreeMap<>()).put(guid, id);
            save();
        }
        return Futures.immediateFuture(null);
    }

    /** Hands (GUID, object id) of the customer's GUIDs matching regex (all when null) to consumer. */
    public synchronized ListenableFuture<Void> processGuids(int customerId, String regex,
            java.util.function.Consumer<Pair<String, Long>> consumer) {
        java.util.regex.Pattern pattern = regex == null ? null : java.util.regex.Pattern.compile(regex);
        data.objectIds.getOrDefault(customerId, new TreeMap<>()).forEach((g, id) -> {
            if (pattern == null || pattern.matcher(g).matches()) consumer.accept(Pair.of(g, id));
        });
        return Futures.immediateFuture(null);
    }

    /** The customer's search-index documents: model key to the version time indexed. */
    public synchronized Map<String, Long> getSearchIndex(int customerId) {
        return new TreeMap<>(data.searchIndex.getOrDefault(customerId, new TreeMap<>()));
    }

    @Override
    public AuditEventDB getAuditStore() {
        return new AuditTables();
    }

    /** The audit events of the store. */
    public class AuditTables implements AuditEventDB {
        @Override
        public ListenableFuture<Void> addAuditEvent(int customerId, AuditEvent event) {
            synchronized (BaseConfigStore.this) {
                List<AuditEvent> events = data.audit.computeIfAbsent(customerId, c -> new ArrayList<>());
                int i = events.size();
                while (i > 0 && events.get(i - 1).timestamp > event.timestamp) {
                    i--;
                }
                events.add(i, event);
                save();
                return Futures.immediateFuture(null);
            }
        }

        /**
         * Hands to consumer the customer's events in the query's time window (both ends included) that match each
         * filter field it sets, oldest first, skipping offset of them and stopping after limit (when above 0).
         */
        public ListenableFuture<Void> processAuditEvents(int customerId,
                com.pelvanix.model.protobufs.AuditQueryModel query, java.util.function.Consumer<AuditEvent> consumer) {
            List<AuditEvent> matching = new ArrayList<>();
            synchronized (BaseConfigStore.this) {
                for (AuditEvent e : data.audit.getOrDefault(customerId, new ArrayList<>())) {
                    if (e.timestamp >= query.getStartTime() && (!query.hasEndTime() || e.timestamp <= query.getEndTime())
                            && (!query.hasUserName() || query.getUserName().equals(e.userName))
                            && (!query.hasIpAddress() || query.getIpAddress().equals(e.ipAddress))
                            && (!query.hasEntity() || query.getEntity().equals(e.entity))
                            && (!query.hasOperation() || query.getOperation().equals(e.operation))) {
                        matching.add(e);
                    }
                }
            }
            matching.stream().skip(query.getOffset()).limit(query.getLimit() > 0 ? query.getLimit() : Long.MAX_VALUE)
                    .forEach(consumer);
            return Futures.immediateFuture(null);
        }
    }

    /** An Infoblox DNS record. */
    public static class DnsRecord {
        public int cid;
        public long ipdomain;
        public long ip;
        public String hostname;
        public String domainname;
        public String manager;
        public int shardId;
        public String zonename;
    }

    /** A CSV DNS entry as scanned. */
    public static class DnsInfo {
        public int cid;
        public long ipdomain;
        public long ip;
        public String hostname;
        public String domainname;
    }

    /** The DNS data of the store: CSV entries (dns) and Infoblox records (dnsRecords). */
    public class DnsTables {
        public ListenableFuture<List<com.pelvanix.model.protobufs.DnsDetails>> getDnsDetailsFromDnsRecords(
                int customerId, long ipDomain, long ip) {
            synchronized (BaseConfigStore.this) {
                List<com.pelvanix.model.protobufs.DnsDetails> result = new ArrayList<>();
                for (DnsRecord r : data.dnsRecords) {
                    if (r.cid == customerId && r.ipdomain == ipDomain && r.ip == ip) {
                        result.add(com.pelvanix.model.protobufs.DnsDetails.newBuilder().setIpDomain((int) r.ipdomain)
                                .setIp(r.ip).setHostName(r.hostname).setDomainName(r.domainname)
                                .setSource(com.pelvanix.model.protobufs.DnsDetailsSource.Infoblox).build());
                    }
                }
                return Futures.immediateFuture(result);
            }
        }

        /** Deletes the matching records; true when done. */
        private ListenableFuture<Boolean> deleteRecords(java.util.function.Predicate<DnsRecord> which) {
            synchronized (BaseConfigStore.this) {
                if (data.dnsRecords.removeIf(which)) {
                    save();
                }
                return Futures.immediateFuture(true);
            }
        }

        public ListenableFuture<Boolean> deleteDnsRecordsForZoneAndManager(int customerId, String manager, String zone) {
            return deleteRecords(r -> r.cid == customerId && manager.equals(r.manager) && zone.equals(r.zonename));
        }

        public ListenableFuture<Boolean> deleteDnsRecordsForManager(int customerId, String manager) {
            return deleteRecords(r -> r.cid == customerId && manager.equals(r.manager));
        }

        public ListenableFuture<Boolean> deleteDnsRecords(int customerId) {
            return deleteRecords(r -> r.cid == customerId);
        }

        /** Adds the manager's records of a zone (shardId: the shard they are kept in). */
        public ListenableFuture<Void> setDnsRecordsForManager(int customerId, String manager, String zone, int shardId,
                List<com.pelvanix.model.protobufs.DnsDetails> details) {
            synchronized (BaseConfigStore.this) {
                for (com.pelvanix.model.protobufs.DnsDetails d : details) {
                    DnsRecord r = new DnsRecord();
                    r.cid = customerId;
                    r.ipdomain = d.getIpDomain();
                    r.ip = d.getIp();
                    r.hostname = d.getHostName();
                    r.domainname = d.getDomainName();
                    r.manager = manager;
                    r.shardId = shardId;
                    r.zonename = zone;
                    data.dnsRecords.add(r);
                }
                save();
                return Futures.immediateFuture(null);
            }
        }

        /** Record count per zone name, over all customers. */
        public ListenableFuture<Map<String, Long>> getZoneNameCount() {
            synchronized (BaseConfigStore.this) {
                Map<String, Long> counts = new TreeMap<>();
                data.dnsRecords.forEach(r -> counts.merge(String.valueOf(r.zonename), 1L, Long::sum));
                return Futures.immediateFuture(counts);
            }
        }

        /** Hands every Infoblox record to consumer (timeoutMillis: the scan's time limit). */
        public ListenableFuture<Void> processDnsRecord(java.util.function.Consumer<DnsRecord> consumer,
                long timeoutMillis) {
            List<DnsRecord> records;
            synchronized (BaseConfigStore.this) {
                records = new ArrayList<>(data.dnsRecords);
            }
            records.forEach(consumer);
            return Futures.immediateFuture(null);
        }

        /** Deletes the customer's CSV entries. */
        public ListenableFuture<Void> delete(int customerId) {
            synchronized (BaseConfigStore.this) {
                if (data.dns.keySet().removeIf(k -> k.startsWith(customerId + ":"))) {
                    save();
                }
                return Futures.immediateFuture(null);
            }
        }

        /** Hands every CSV entry to consumer. */
        public ListenableFuture<Void> processDnsInfo(java.util.function.Consumer<DnsInfo> consumer) {
            List<DnsInfo> infos = new ArrayList<>();
            synchronized (BaseConfigStore.this) {
                data.dns.forEach((key, texts) -> {
                    ConfigKey k = ConfigKey.parseSerializedKey(key);
                    for (String text : texts) {
                        com.pelvanix.model.protobufs.DnsDetails d =
                                parseText(text, com.pelvanix.model.protobufs.DnsDetails.newBuilder()).build();
                        DnsInfo info = new DnsInfo();
                        info.cid = k.customerId;
                        info.ipdomain = k.objectType;
                        info.ip = k.objectId;
                        info.hostname = d.getHostName();
                        info.domainname = d.getDomainName();
                        infos.add(info);
                    }
                });
            }
            infos.forEach(consumer);
            return Futures.immediateFuture(null);
        }
    }

    @Override
    public IpMetadataStore getIpMetadataStore() {
        return new IpMetadataStore() {
            @Override
            public ListenableFuture<com.pelvanix.model.protobufs.IpDetails> get(long ip) {
                synchronized (BaseConfigStore.this) {
                    String text = data.ipMetadata.get(ip);
                    return Futures.immediateFuture(text == null ? null
                            : parseText(text, com.pelvanix.model.protobufs.IpDetails.newBuilder()).build());
                }
            }

            @Override
            public ListenableFuture<Boolean> clear() {
                synchronized (BaseConfigStore.this) {
                    data.ipMetadata.clear();
                    data.geoIds.clear();
                    save();
                    return Futures.immediateFuture(true);
                }
            }
        };
    }

    @Override
    public DnsMetaDataStore getDnsMetaDatastore() {
        class Csv extends DnsTables implements DnsMetaDataStore {
            @Override
            public ListenableFuture<List<com.pelvanix.model.protobufs.DnsDetails>> get(int customerId, long ipDomain, long ip) {
                synchronized (BaseConfigStore.this) {
                    List<com.pelvanix.model.protobufs.DnsDetails> result = new ArrayList<>();
                    for (String text : data.dns.getOrDefault(customerId + ":" + ipDomain + ":" + ip, new ArrayList<>())) {
                        result.add(parseText(text, com.pelvanix.model.protobufs.DnsDetails.newBuilder()).build());
                    }
                    return Futures.immediateFuture(result);
                }
            }
        }
        return new Csv();
    }

    /** A change-log entry: its sequence number and the entity key and property written. */
    public static class Change implements ChangeLog {
        public long seq;
        public String key;
        public String property;
        /** The version's timestamp, when it was written and whether it deleted. */
        public long timestamp;
        public long createdAt;
        public boolean delete;

        @Override
        public byte[] offset() {
            return java.nio.ByteBuffer.allocate(8).putLong(seq).array();
        }

        @Override
        public int cid() {
            return ConfigKey.parseSerializedKey(key).customerId;
        }

        @Override
        public int ot() {
            return ConfigKey.parseSerializedKey(key).objectType;
        }

        @Override
        public long oid() {
            return ConfigKey.parseSerializedKey(key).objectId;
        }

        @Override
        public com.pelvanix.model.core.BaseCoreEntity.PropertyName prop() {
            return com.pelvanix.model.core.BaseCoreEntity.PropertyName.valueOf(property);
        }
    }

    private void logChange(ConfigKey key, String propertyName) {
        Change change = new Change();
        change.seq = data.changeLog.isEmpty() ? 1 : data.changeLog.get(data.changeLog.size() - 1).seq + 1;
        change.key = key.serialize();
        change.property = propertyName;
        data.changeLog.add(change);
    }

    @Override
    public synchronized ListenableFuture<byte[]> getOldestChangeOffset() {
        long seq = data.changeLog.isEmpty() ? 0 : data.changeLog.get(0).seq - 1;
        return Futures.immediateFuture(java.nio.ByteBuffer.allocate(8).putLong(seq).array());
    }

    @Override
    public synchronized ListenableFuture<Changes> getChanges(byte[] token, int limit, String reader) {
        long after = java.nio.ByteBuffer.wrap(token).getLong();
        return Futures.immediateFuture(new Changes(data.changeLog.stream().filter(c -> c.seq > after).limit(limit)
                .collect(Collectors.toList())));
    }

    @Override
    public synchronized ListenableFuture<List<VersionInfo>> getVersionsSince(int customerId, long sinceUpdateTimestamp,
            int limit, boolean ascending, java.util.Set<Integer> objectTypes, java.util.Set<String> properties,
            String reader) {
        List<VersionInfo> list = data.changeLog.stream()
                .filter(c -> c.cid() == customerId && c.createdAt >= sinceUpdateTimestamp)
                .filter(c -> (objectTypes == null || objectTypes.contains(c.ot()))
                        && (properties == null || properties.contains(c.property)))
                .sorted(java.util.Comparator.comparingLong((Change c) -> c.createdAt).thenComparingLong(c -> c.seq))
                .limit(limit)
                .map(c -> new VersionInfo(c.key, c.property, c.timestamp, c.createdAt, c.delete))
                .collect(Collectors.toList());
        if (!ascending) {
            java.util.Collections.reverse(list);
        }
        return Futures.immediateFuture(list);
    }

    /** A message from its protobuf text format. */
    private static <B extends com.google.protobuf.Message.Builder> B parseText(String text, B builder) {
        try {
            com.google.protobuf.TextFormat.merge(text, builder);
            return builder;
        } catch (com.google.protobuf.TextFormat.ParseException e) {
            throw new IllegalStateException("Bad stored message: " + text, e);
        }
    }

    /** The key-value data of the store, per customer. */
    public class KeyValMap implements KeyValueStore {
        @Override
        public ListenableFuture<String> get(int customerId, String key) {
            synchronized (BaseConfigStore.this) {
                return Futures.immediateFuture(data.keyValues.getOrDefault(customerId, new TreeMap<>()).get(key));
            }
        }

        @Override
        public ListenableFuture<Void> set(int customerId, String key, String value, long ttl) {
            synchronized (BaseConfigStore.this) {
                data.keyValues.computeIfAbsent(customerId, c -> new TreeMap<>()).put(key, value);
                save();
                return Futures.immediateFuture(null);
            }
        }

        @Override
        public ListenableFuture<Void> delete(int customerId, String key) {
            synchronized (BaseConfigStore.this) {
                Map<String, String> values = data.keyValues.get(customerId);
                if (values != null && values.remove(key) != null) {
                    save();
                }
                return Futures.immediateFuture(null);
            }
        }

        /** Entries of one customer, sorted by key. */
        public Map<String, String> entries(int customerId) {
            synchronized (BaseConfigStore.this) {
                return new TreeMap<>(data.keyValues.getOrDefault(customerId, new TreeMap<>()));
            }
        }
    }

    /** The customers of the store. */
    public class CustomerMap implements CustomerStore {
        @Override
        public ListenableFuture<Iterable<Integer>> listCustomers() {
            synchronized (BaseConfigStore.this) {
                return Futures.immediateFuture(data.customers.entrySet().stream()
                        .filter(e -> !CustomerState.DELETED.name().equals(e.getValue().state))
                        .map(Map.Entry::getKey).collect(Collectors.toList()));
            }
        }

        @Override
        public ListenableFuture<Boolean> createCustomer(int customerId, String orgDomain, String displayName,
                String license) {
            synchronized (BaseConfigStore.this) {
                if (data.customers.containsKey(customerId)) {
                    return Futures.immediateFuture(false);
                }
                Customer c = new Customer();
                c.name = displayName;
                c.orgDomain = orgDomain;
                c.license = license;
                c.lastUpdate = System.currentTimeMillis();
                data.customers.put(customerId, c);
                save();
                return Futures.immediateFuture(true);
            }
        }

        @Override
        public ListenableFuture<Void> updateLicense(int customerId, String license) {
            return update(customerId, c -> c.license = license);
        }

        @Override
        public ListenableFuture<Void> deleteCustomer(int customerId) {
            return update(customerId, c -> c.state = CustomerState.DELETED.name());
        }

        @Override
        public ListenableFuture<Iterable<Integer>> listAllCustomers(CustomerState state) {
            synchronized (BaseConfigStore.this) {
                return Futures.immediateFuture(data.customers.entrySet().stream()
                        .filter(e -> state == null || state.name().equals(e.getValue().state))
                        .map(Map.Entry::getKey).collect(Collectors.toList()));
            }
        }

        @Override
        public ListenableFuture<Map<Integer, CustomerStateFacade>> getAllCustomersWithStates() {
            Map<Integer, CustomerStateFacade> states = new TreeMap<>();
            synchronized (BaseConfigStore.this) {
                data.customers.forEach((id, c) -> states.put(id, new CustomerStateFacade(CustomerState.valueOf(c.state), c.statePayload)));
            }
            return Futures.immediateFuture(states);
        }

        @Override
        public ListenableFuture<Void> updateCustomerState(int customerId, CustomerStateFacade facade) {
            return update(customerId, c -> c.statePayload = facade.getStatePayload());
        }

        private ListenableFuture<Void> update(int customerId, Consumer<Customer> change) {
            synchronized (BaseConfigStore.this) {
                Customer c = data.customers.get(customerId);
                if (c == null) {
                    return Futures.immediateFailedFuture(new IllegalArgumentException("No customer " + customerId));
                }
                change.accept(c);
                c.lastUpdate = System.currentTimeMillis();
                save();
                return Futures.immediateFuture(null);
            }
        }

        /** The stored row of a customer, null when there is none. */
        public ListenableFuture<CustomerInfo.V> getCustomerDetails(int customerId) {
            synchronized (BaseConfigStore.this) {
                Customer c = data.customers.get(customerId);
                return Futures.immediateFuture(c == null ? null : info(c));
            }
        }

        public void processCustomerInfo(BiConsumer<Integer, CustomerInfo.V> consumer) {
            Map<Integer, CustomerInfo.V> rows = new TreeMap<>();
            synchronized (BaseConfigStore.this) {
                data.customers.forEach((id, c) -> rows.put(id, info(c)));
            }
            rows.forEach(consumer);
        }

        private CustomerInfo.V info(Customer c) {
            CustomerInfo.V v = new CustomerInfo.V();
            v.license = c.license;
            v.displayName = c.name;
            v.orgDomain = c.orgDomain;
            v.state = CustomerState.valueOf(c.state);
            v.statePayload = c.statePayload;
            v.lastUpdate = c.lastUpdate;
            return v;
        }
    }

    /** The auth tables of the store. */
    public class AuthTables implements AuthStore {
        private Auth auth() {
            return data.auth;
        }

        private <T> List<T> select(List<T> rows, Predicate<T> filter) {
            synchronized (BaseConfigStore.this) {
                return rows.stream().filter(filter).collect(Collectors.toList());
            }
        }

        private <T> void insert(List<T> rows, Predicate<T> sameKey, T row) {
            synchronized (BaseConfigStore.this) {
                if (rows.stream().anyMatch(sameKey)) {
                    throw new IllegalStateException("Already exists: " + row);
                }
                rows.add(row);
                save();
            }
        }

        private <T> void delete(List<T> rows, Predicate<T> filter) {
            synchronized (BaseConfigStore.this) {
                if (rows.removeIf(filter)) {
                    save();
                }
            }
        }

        @Override
        public void createPermission(PermissionData p) {
            synchronized (BaseConfigStore.this) {
                if (auth().permissions.putIfAbsent(p.permission, p) != null) {
                    throw new IllegalStateException("Already exists: " + p);
                }
                save();
            }
        }

        @Override
        public PermissionData getPermission(String permission) {
            synchronized (BaseConfigStore.this) {
                return auth().permissions.get(permission);
            }
        }

        /** Deletes the permission and every role's grant of it. */
        @Override
        public void deletePermission(String permission) {
            synchronized (BaseConfigStore.this) {
                auth().permissions.remove(permission);
                auth().rolePermissions.removeIf(r -> r.permission.equals(permission));
                save();
            }
        }

        @Override
        public List<PermissionData> getPermissions() {
            synchronized (BaseConfigStore.this) {
                return new ArrayList<>(auth().permissions.values());
            }
        }

        @Override
        public void createUser(UserData user, String hashedPassword) {
            synchronized (BaseConfigStore.this) {
                user.createdDate = System.currentTimeMillis();
                insert(auth().users, u -> u.userEmail.equals(user.userEmail), user);
                auth().passwords.put(user.userEmail, hashedPassword);
                save();
            }
        }

        @Override
        public UserData getUser(String email) {
            return select(auth().users, u -> u.userEmail.equals(email)).stream().findFirst().orElse(null);
        }

        @Override
        public List<UserData> getUsers(int customerId) {
            return select(auth().users, u -> u.customerId == customerId);
        }

        @Override
        public String getHashedPassword(String email) {
            synchronized (BaseConfigStore.this) {
                return auth().passwords.get(email);
            }
        }

        /** Deletes the user with its password and roles. */
        @Override
        public void deleteUser(int customerId, String email) {
            synchronized (BaseConfigStore.this) {
                if (auth().users.removeIf(u -> u.customerId == customerId && u.userEmail.equals(email))) {
                    auth().passwords.remove(email);
                    auth().userRoles.removeIf(r -> r.customerId == customerId && r.userEmail.equals(email));
                    save();
                }
            }
        }

        /** False when there is no such user. */
        public ListenableFuture<Boolean> updateUserPassword(String email, String hashedPassword) {
            synchronized (BaseConfigStore.this) {
                if (!auth().passwords.containsKey(email)) {
                    return Futures.immediateFuture(false);
                }
                auth().passwords.put(email, hashedPassword);
                save();
                return Futures.immediateFuture(true);
            }
        }

        public void processUsers(Consumer<UserData> consumer) {
            select(auth().users, u -> true).forEach(consumer);
        }

        @Override
        public void createRole(RoleData role) {
            insert(auth().roles, r -> r.customerId == role.customerId && r.role.equals(role.role), role);
        }

        @Override
        public List<RoleData> getRoles(int customerId) {
            return select(auth().roles, r -> r.customerId == customerId);
        }

        /** Deletes the role with its permissions. */
        @Override
        public void deleteRole(int customerId, String role) {
            synchronized (BaseConfigStore.this) {
                delete(auth().rolePermissions, r -> r.customerId == customerId && r.role.equals(role));
                delete(auth().roles, r -> r.customerId == customerId && r.role.equals(role));
            }
        }

        public void processRoles(Consumer<RoleData> consumer) {
            select(auth().roles, r -> true).forEach(consumer);
        }

        @Override
        public void addRolePermission(RolePermissionData rp) {
            insert(auth().rolePermissions, r -> r.customerId == rp.customerId && r.role.equals(rp.role)
                    && r.permission.equals(rp.permission), rp);
        }

        @Override
        public void removeRolePermission(int customerId, String role, String permission) {
            delete(auth().rolePermissions, r -> r.customerId == customerId && r.role.equals(role)
                    && r.permission.equals(permission));
        }

        @Override
        public List<RolePermissionData> getRolePermissions(int customerId, String role) {
            return select(auth().rolePermissions, r -> r.customerId == customerId && r.role.equals(role));
        }

        public void processRolePermissions(Consumer<RolePermissionData> consumer) {
            select(auth().rolePermissions, r -> true).forEach(consumer);
        }

        @Override
        public void addUserRole(UserRoleData ur) {
            insert(auth().userRoles, r -> r.customerId == ur.customerId && r.userEmail.equals(ur.userEmail)
                    && r.role.equals(ur.role), ur);
        }

        @Override
        public List<UserRoleData> getUserRoles(int customerId, String email) {
            return select(auth().userRoles, r -> r.customerId == customerId && r.userEmail.equals(email));
        }

        @Override
        public void removeUserRole(int customerId, String email, String role) {
            delete(auth().userRoles, r -> r.customerId == customerId && r.userEmail.equals(email) && r.role.equals(role));
        }

        public void processUserRoles(Consumer<UserRoleData> consumer) {
            select(auth().userRoles, r -> true).forEach(consumer);
        }

        @Override
        public void createGroup(GroupData group) {
            insert(auth().groups, g -> g.customerId == group.customerId && g.groupId.equals(group.groupId), group);
        }

        @Override
        public GroupData getGroup(int customerId, String groupId) {
            return select(auth().groups, g -> g.customerId == customerId && g.groupId.equals(groupId)).stream()
                    .findFirst().orElse(null);
        }

        @Override
        public List<GroupData> getGroups(int customerId) {
            return select(auth().groups, g -> g.customerId == customerId);
        }

        @Override
        public List<GroupData> getGroups(int customerId, String groupType, int limit, int offset) {
            return select(auth().groups, g -> g.customerId == customerId && String.valueOf(g.groupType).equals(groupType))
                    .stream().skip(offset).limit(limit).collect(Collectors.toList());
        }

        /** Deletes the matching groups with their roles. */
        @Override
        public void deleteGroup(int customerId, String groupId) {
            deleteGroups(g -> g.customerId == customerId && g.groupId.equals(groupId));
        }

        @Override
        public void deleteGroups(int customerId) {
            deleteGroups(g -> g.customerId == customerId);
        }

        private void deleteGroups(Predicate<GroupData> filter) {
            synchronized (BaseConfigStore.this) {
                for (GroupData g : select(auth().groups, filter)) {
                    delete(auth().groupRoles, r -> r.customerId == g.customerId && r.groupId.equals(g.groupId));
                }
                delete(auth().groups, filter);
            }
        }

        /** Hands the key (customerId:groupId) and row of every group to consumer. */
        public void processGroups(BiConsumer<String, GroupData> consumer) {
            select(auth().groups, g -> true).forEach(g -> consumer.accept(g.customerId + ":" + g.groupId, g));
        }

        @Override
        public void addGroupRole(GroupRoleData gr) {
            insert(auth().groupRoles, r -> r.customerId == gr.customerId && r.groupId.equals(gr.groupId)
                    && r.role.equals(gr.role), gr);
        }

        @Override
        public List<GroupRoleData> getGroupRoles(int customerId, String groupId) {
            return select(auth().groupRoles, r -> r.customerId == customerId && r.groupId.equals(groupId));
        }

        @Override
        public void removeGroupRole(int customerId, String groupId, String role) {
            delete(auth().groupRoles, r -> r.customerId == customerId && r.groupId.equals(groupId) && r.role.equals(role));
        }

        public void processGroupRoles(Consumer<GroupRoleData> consumer) {
            select(auth().groupRoles, r -> true).forEach(consumer);
        }

        /** Hands at most limit tokens whose id matches regex (all when regex is null) to consumer. */
        public void processTokens(String regex, Consumer<AuthToken> consumer, int limit) {
            List<AuthToken> tokens;
            synchronized (BaseConfigStore.this) {
                tokens = new ArrayList<>(auth().tokens.values());
            }
            tokens.stream().filter(t -> regex == null || Pattern.matches(regex, t.tokenId)).limit(limit).forEach(consumer);
        }

        public List<AuthToken> getUserTokens(String userId) {
            synchronized (BaseConfigStore.this) {
                return auth().tokens.values().stream().filter(t -> userId.equals(t.userId)).collect(Collectors.toList());
            }
        }

        public void deleteToken(String tokenId) {
            synchronized (BaseConfigStore.this) {
                if (auth().tokens.remove(tokenId) != null) {
                    save();
                }
            }
        }

        /** Hands at most limit sessions whose id matches regex (all when regex is null) to consumer. */
        public void processSessions(String regex, BiConsumer<String, SessionData> consumer, int limit) {
            Map<String, SessionData> sessions;
            synchronized (BaseConfigStore.this) {
                sessions = new TreeMap<>(auth().sessions);
            }
            sessions.entrySet().stream().filter(e -> regex == null || Pattern.matches(regex, e.getKey())).limit(limit)
                    .forEach(e -> consumer.accept(e.getKey(), e.getValue()));
        }

        public void deleteSession(String sessionId) {
            synchronized (BaseConfigStore.this) {
                if (auth().sessions.remove(sessionId) != null) {
                    save();
                }
            }
        }

        /** The permissions the platform defines, name to description. */
        public Map<String, String> knownPermissions() {
            synchronized (BaseConfigStore.this) {
                return new TreeMap<>(auth().knownPermissions);
            }
        }

        /** The permissions a role is given in a deployment type (role name to permissions). */
        public Map<String, List<String>> rolePermissionDefaults(String deploymentType) {
            synchronized (BaseConfigStore.this) {
                return new TreeMap<>(auth().rolePermissionDefaults.getOrDefault(deploymentType, new TreeMap<>()));
            }
        }
    }
}
