// Stand-in for the platform's com.pelvanix.ipfix.helpers.IpDomainMapperFactory.
package com.pelvanix.ipfix.helpers;

import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.PolicyManager;

public class IpDomainMapperFactory {
    private final ConfigStore.KeyValueStore kvStore;

    private IpDomainMapperFactory(ConfigStore.KeyValueStore kvStore) {
        this.kvStore = kvStore;
    }

    public static IpDomainMapperFactory instance(ConfigStore.KeyValueStore kvStore, PolicyManager policyManager) {
        return new IpDomainMapperFactory(kvStore);
    }

    /** Mappers are not cached here, so there is nothing to release. */
    public static void destroy() {
    }

    public IpDomainMapper getMapper(int customerId) {
        return new IpDomainMapper(kvStore, customerId);
    }
}
