// Stand-in for the platform's com.pelvanix.storage.utils.KeyValConcurrentUpdater: read-modify-write of a key-value entry.
package com.pelvanix.storage.utils;

import com.pelvanix.storage.config.ConfigStore;

import java.util.Objects;
import java.util.function.Function;

public final class KeyValConcurrentUpdater {
    private KeyValConcurrentUpdater() {
    }

    /**
     * Sets the key to update(current value) (null when unset). The value is read again before the write; when it
     * changed meanwhile the update is redone, up to maxTries times in all.
     */
    public static void update(int customerId, ConfigStore.KeyValueStore store, String key, Function<String, String> update,
            int maxTries) throws Exception {
        for (int i = 0; i < maxTries; i++) {
            String current = store.get(customerId, key).get();
            String next = update.apply(current);
            synchronized (store) {
                if (Objects.equals(current, store.get(customerId, key).get())) {
                    store.set(customerId, key, next, Long.MAX_VALUE).get();
                    return;
                }
            }
        }
        throw new IllegalStateException("Could not update " + key + " in " + maxTries + " tries");
    }
}
