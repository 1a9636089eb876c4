// Stand-in for the platform's com.pelvanix.dataproviders.core.common.impl.dataprovider.utils.configutils.NSXConnectionUtils: builds NSX data-provider configurations and connections.
package com.pelvanix.dataproviders.core.common.impl.dataprovider.utils.configutils;

import com.pelvanix.collector.config.protobufs.ConnectionData;
import com.pelvanix.collector.config.protobufs.DataProviderConfiguration;
import com.pelvanix.collector.config.protobufs.SupportedDataSourceEnum;
import com.pelvanix.common.KeyValueDO;
import com.pelvanix.dataproviders.core.impl.vmware.nsx.NSXConfigHandler;
import com.pelvanix.dataproviders.core.impl.vmware.nsx.southbound.NSXConnectionEntity;
import com.pelvanix.storage.config.PolicyManager;

public final class NSXConnectionUtils {
    private NSXConnectionUtils() {
    }

    public static DataProviderConfiguration createNewDataProviderConfiguration(String nsxIP, String userName, String password) {
        return DataProviderConfiguration.newBuilder().setDataSource(SupportedDataSourceEnum.NSX).setConnectionData(ConnectionData.newBuilder()
                .addKeyValues(KeyValueDO.newBuilder().setKey("NSX_URL").setValue("https://" + nsxIP))
                .addKeyValues(KeyValueDO.newBuilder().setKey("NSX_USER").setValue(userName))
                .addKeyValues(KeyValueDO.newBuilder().setKey("NSX_PWD").setValue(password))).build();
    }

    public static NSXConnectionEntity getNewNSXConnectionEntity(NSXConfigHandler configHandler, PolicyManager policyManager) throws Exception {
        return new NSXConnectionEntity(configHandler);
    }
}
