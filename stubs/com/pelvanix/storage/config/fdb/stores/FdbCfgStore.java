// Stand-in for the platform's com.pelvanix.storage.config.fdb.stores.FdbCfgStore: the PSQL-type store,
// kept by BaseConfigStore instead of FoundationDB.
package com.pelvanix.storage.config.fdb.stores;

import com.pelvanix.storage.common.ConfigKey;
import com.pelvanix.storage.config.BaseConfigStore;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class FdbCfgStore extends BaseConfigStore {

    @Override
    public FdbKvStore getKeyValStore() {
        return new FdbKvStore(new KeyValMap());
    }

    @Override
    public FdbCustomerStore getCustomerStore() {
        return new FdbCustomerStore(this);
    }

    private final com.pelvanix.storage.config.fdb.helpers.CfgDirHelper cfgDirHelper =
            new com.pelvanix.storage.config.fdb.helpers.CfgDirHelper();

    public com.pelvanix.storage.config.fdb.helpers.CfgDirHelper getCfgDirHelper() {
        return cfgDirHelper;
    }

    /** The database whose key space is this store's change log. */
    public com.pelvanix.storage.config.fdb.common.FDB getFdb() {
        return new com.pelvanix.storage.config.fdb.common.FDB(this, cfgDirHelper);
    }

    @Override
    public FdbAuditStore getAuditStore() {
        return new FdbAuditStore(this);
    }

    @Override
    public FdbDnsMetadataStore getDnsMetaDatastore() {
        return new FdbDnsMetadataStore(this, super.getDnsMetaDatastore());
    }

    @Override
    public FdbAuthStore getAuthStore() {
        return new FdbAuthStore(this);
    }

    /**
     * Drops the customer's property versions that a later version at or before cutoff replaced, and a delete that is
     * the last version at or before cutoff (with the entity's search-index entry once nothing is left). Returns the
     * number of versions dropped (or that would be, on a dry run).
     */
    public synchronized int purgeVersionsBefore(int customerId, long cutoff, boolean dryRun) {
        int purged = 0;
        for (java.util.Iterator<Map.Entry<String, Map<String, List<Version>>>> entities = data.entities.entrySet()
                .iterator(); entities.hasNext(); ) {
            Map.Entry<String, Map<String, List<Version>>> entity = entities.next();
            if (ConfigKey.parseSerializedKey(entity.getKey()).customerId != customerId) {
                continue;
            }
            for (List<Version> versions : entity.getValue().values()) {
                int last = -1;
                for (int i = 0; i < versions.size(); i++) {
                    if (versions.get(i).timestamp <= cutoff) last = i;
                }
                int drop = last < 0 ? 0 : versions.get(last).value == null ? last + 1 : last;
                purged += drop;
                if (!dryRun) versions.subList(0, drop).clear();
            }
            if (!dryRun) {
                entity.getValue().values().removeIf(List::isEmpty);
                if (entity.getValue().isEmpty()) {
                    entities.remove();
                    data.searchIndex.getOrDefault(customerId, new java.util.TreeMap<>()).remove(entity.getKey());
                }
            }
        }
        if (!dryRun && purged > 0) save();
        return purged;
    }

    /** Drops the change-log entries written before cutoff; returns how many (would be) dropped. */
    public synchronized int purgeChangeLogBefore(long cutoff, boolean dryRun) {
        int purged = (int) data.changeLog.stream().filter(c -> c.createdAt < cutoff).count();
        if (!dryRun && purged > 0) {
            data.changeLog.removeIf(c -> c.createdAt < cutoff);
            save();
        }
        return purged;
    }

    /** Drops the customer's audit events from before cutoff; returns how many (would be) dropped. */
    public synchronized int purgeAuditBefore(int customerId, long cutoff, boolean dryRun) {
        List<com.pelvanix.storage.config.AuditEventDB.AuditEvent> events = data.audit.getOrDefault(customerId,
                new java.util.ArrayList<>());
        int purged = (int) events.stream().filter(e -> e.timestamp < cutoff).count();
        if (!dryRun && purged > 0) {
            events.removeIf(e -> e.timestamp < cutoff);
            save();
        }
        return purged;
    }

    /** Removes the version of the property that starts exactly at startTime, as if it was never written. */
    public synchronized CompletableFuture<Void> eraseNode(ConfigKey key, String propertyName, long startTime) {
        Map<String, List<Version>> properties = data.entities.get(key.serialize());
        List<Version> versions = properties == null ? null : properties.get(propertyName);
        if (versions != null && versions.removeIf(v -> v.timestamp == startTime)) {
            save();
        }
        return CompletableFuture.completedFuture(null);
    }
}
