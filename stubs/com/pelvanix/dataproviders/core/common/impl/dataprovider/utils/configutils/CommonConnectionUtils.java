// Stand-in for the platform's com.pelvanix.dataproviders.core.common.impl.dataprovider.utils.configutils.CommonConnectionUtils: identifiers for ad-hoc data-provider connections.
package com.pelvanix.dataproviders.core.common.impl.dataprovider.utils.configutils;

import com.pelvanix.collector.config.protobufs.DataProviderIdentifier;

import java.util.UUID;

public final class CommonConnectionUtils {
    private CommonConnectionUtils() {
    }

    /** A fresh identifier for a connection that is not a stored data provider. */
    public static DataProviderIdentifier createNewDataProviderIdentifier() {
        return DataProviderIdentifier.newBuilder().setDataProviderIdentifier(UUID.randomUUID().toString()).build();
    }
}
