// Stand-in for the platform's com.pelvanix.dataproviders.core.common.impl.dataprovider.utils.configutils.VCConnectionUtils: builds vCenter data-provider configurations and connections.
package com.pelvanix.dataproviders.core.common.impl.dataprovider.utils.configutils;

import com.pelvanix.collector.config.protobufs.ConnectionData;
import com.pelvanix.collector.config.protobufs.DataProviderConfiguration;
import com.pelvanix.collector.config.protobufs.DataProviderIdentifier;
import com.pelvanix.common.KeyValueDO;
import com.pelvanix.dataproviders.core.impl.vmware.vcenter.VCConfigHandler;
import com.pelvanix.dataproviders.core.impl.vmware.vcenter.southbound.VCConnectionEntityPool;
import com.pelvanix.storage.config.PolicyManager;

public final class VCConnectionUtils {
    private VCConnectionUtils() {
    }

    public static DataProviderConfiguration createNewDataProviderConfiguration(String vcIP, String userName, String password) {
        return DataProviderConfiguration.newBuilder().setConnectionData(ConnectionData.newBuilder()
                .addKeyValues(KeyValueDO.newBuilder().setKey("VC_URL").setValue("https://" + vcIP))
                .addKeyValues(KeyValueDO.newBuilder().setKey("VC_USER").setValue(userName))
                .addKeyValues(KeyValueDO.newBuilder().setKey("VC_PWD").setValue(password))).build();
    }

    public static DataProviderIdentifier createNewDataProviderIdentifier() {
        return CommonConnectionUtils.createNewDataProviderIdentifier();
    }

    public static VCConnectionEntityPool getNewConnectionPool(VCConfigHandler configHandler, PolicyManager policyManager) {
        return new VCConnectionEntityPool(configHandler);
    }
}
