// Stand-in for the platform's com.pelvanix.storage.utils.VfSnapshotUtils: a customer's network snapshot object.
package com.pelvanix.storage.utils;

import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.model.veriflow.NetworkSnapshot;
import com.pelvanix.storage.common.ConfigKey;
import com.pelvanix.storage.common.TimeSeriesFilter;
import com.pelvanix.storage.config.ConfigStore;

import java.util.ArrayList;
import java.util.List;

/** Each customer has one snapshot object (GUID "NETWORK_SNAPSHOT"); each snapshot taken is a version of it. */
public final class VfSnapshotUtils {
    public static final String SNAPSHOT_GUID = "NETWORK_SNAPSHOT";

    private VfSnapshotUtils() {
    }

    public static ModelKey getSnapshotMk(int cid, ConfigStore configStore) throws Exception {
        return getSnapshotMk(cid, true, configStore);
    }

    /** Null when the customer has no snapshot object and create is false. */
    public static ModelKey getSnapshotMk(int cid, boolean create, ConfigStore configStore) throws Exception {
        Long oid = create ? configStore.getOrCreateObjectId(cid, SNAPSHOT_GUID).get()
                : configStore.getObjectId(cid, SNAPSHOT_GUID).get();
        return oid == null ? null : new ModelKey(cid, ObjectType.VERIFLOW_NETWORK_SNAPSHOT.getNumber(), oid);
    }

    /** The snapshot at timestamp; with completedOnly, the newest completed one at or before it. Null when none. */
    public static NetworkSnapshot getNetworkSnapshot(ConfigStore configStore, int cid, long timestamp,
            boolean completedOnly) throws Exception {
        ModelKey mk = getSnapshotMk(cid, false, configStore);
        if (mk == null) {
            return null;
        }
        if (!completedOnly) {
            return ConfigStoreUtils.<NetworkSnapshot>retrieveCanonicalObjectAsync(configStore, mk, NetworkSnapshot.class,
                    timestamp).get();
        }
        List<ConfigStore.ValueWithVersion<String>> versions = new ArrayList<>();
        configStore.getPropertyTimeSeries(ConfigKey.parseSerializedKey(mk.getKey()),
                BaseCoreEntity.PropertyName._canonical.name(), new TimeSeriesFilter(0, timestamp),
                ConfigStore.Indexable.NOINDEX).get().forEach(versions::add);
        for (int i = versions.size() - 1; i >= 0; i--) {
            NetworkSnapshot snapshot = ConfigStoreUtils.fromStoredValue(versions.get(i).value, NetworkSnapshot.class,
                    mk.getObjectType(), BaseCoreEntity.PropertyName._canonical.name());
            if (snapshot != null && snapshot.getStage() == NetworkSnapshot.Stage.COMPLETED) {
                return snapshot;
            }
        }
        return null;
    }
}
