// Stand-in for the platform's com.pelvanix.dataproviders.core.common.impl.dataprovider.utils.configutils.FlowConnectionUtils: builds flow data-provider configurations.
package com.pelvanix.dataproviders.core.common.impl.dataprovider.utils.configutils;

import com.pelvanix.collector.config.protobufs.ConnectionData;
import com.pelvanix.collector.config.protobufs.DataProviderConfiguration;
import com.pelvanix.collector.config.protobufs.SupportedDataSourceEnum;

public final class FlowConnectionUtils {
    private FlowConnectionUtils() {
    }

    /** A configuration of the given flow source with no connection settings yet (a flow provider reads local files). */
    public static DataProviderConfiguration createNewDataProviderConfiguration(SupportedDataSourceEnum dataSource) {
        return DataProviderConfiguration.newBuilder().setDataSource(dataSource).setConnectionData(ConnectionData.newBuilder()).build();
    }
}
