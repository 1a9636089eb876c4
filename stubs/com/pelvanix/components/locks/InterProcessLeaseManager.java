// Stand-in for the platform's com.pelvanix.components.locks.InterProcessLeaseManager: leases kept in the key-value store.
package com.pelvanix.components.locks;

import com.pelvanix.common.Lease;
import com.pelvanix.common.LeaseManagerConfig;
import com.pelvanix.common.LeaseManagerLimits;
import com.pelvanix.storage.config.ConfigStore;

import java.util.Base64;

/** Each lease is the base64 of a {@link Lease} under key-value key "lease:NAME" of customer 0. */
public class InterProcessLeaseManager implements IInterProcessLeaseManager {
    private final ConfigStore.KeyValueStore kv;
    private final LeaseManagerConfig config;
    private final LeaseManagerLimits limits;

    public InterProcessLeaseManager(ConfigStore.KeyValueStore kv, LeaseManagerConfig config, LeaseManagerLimits limits) {
        this.kv = kv;
        this.config = config;
        this.limits = limits;
    }

    @Override
    public void init() {
        long d = config.getLeaseDurationInMs();
        if (d < limits.getMinLeaseDurationInMs() || d > limits.getMaxLeaseDurationInMs()) {
            throw new IllegalArgumentException("Lease duration " + d + " ms is out of ["
                    + limits.getMinLeaseDurationInMs() + ", " + limits.getMaxLeaseDurationInMs() + "]");
        }
    }

    @Override
    public synchronized Lease acquire(String owner, String leaseName) throws Exception {
        String key = "lease:" + leaseName;
        String held = kv.get(0, key).get();
        long now = System.currentTimeMillis();
        if (held != null) {
            Lease current = Lease.parseFrom(Base64.getDecoder().decode(held));
            if (!current.getOwner().equals(owner) && current.getExpiresAtMs() > now) {
                return null;
            }
        }
        Lease lease = Lease.newBuilder().setName(leaseName).setOwner(owner)
                .setExpiresAtMs(now + config.getLeaseDurationInMs()).build();
        kv.set(0, key, Base64.getEncoder().encodeToString(lease.toByteArray()), Long.MAX_VALUE).get();
        return lease;
    }

    @Override
    public synchronized void release(Lease lease) throws Exception {
        String key = "lease:" + lease.getName();
        String held = kv.get(0, key).get();
        if (held != null && Lease.parseFrom(Base64.getDecoder().decode(held)).getOwner().equals(lease.getOwner())) {
            kv.delete(0, key).get();
        }
    }
}
