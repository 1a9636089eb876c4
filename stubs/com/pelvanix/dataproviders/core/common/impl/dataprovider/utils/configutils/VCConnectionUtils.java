// Stand-in for the platform's com.pelvanix.dataproviders.core.common.impl.dataprovider.utils.configutils.VCConnectionUtils: builds vCenter data-provider configurations and connections.
package com.pelvanix.dataproviders.core.common.impl.dataprovider.utils.configutils;

import com.pelvanix.collector.config.protobufs.ConnectionData;
import com.pelvanix.collector.config.protobufs.DataProviderConfiguration;
import com.pelvanix.collector.config.protobufs.DataProviderIdentifier;
import com.pelvanix.common.KeyValueDO;
import com.pelvanix.dataproviders.core.impl.vmware.vcenter.VCConfigHandler;
import com.pelvanix.dataproviders.core.impl.vmware.vcenter.southbound.VCConnectionEntityPool;
import com.pelvanix.storage.config.PolicyManager;

import java.util.Set;

public final class VCConnectionUtils {
    /** The properties read of each managed object type, and the paths left out of them. */
    public static final String[] VDS_PROPERTY_PATHS = {"name", "uuid", "config", "summary", "portgroup"};
    public static final Set<String> VDS_EXCLUDE_PATH_SET = Set.of("config.vendorSpecificConfig");
    public static final String[] VM_PROPERTY_PATHS = {"name", "config", "guest", "runtime", "datastore", "network", "snapshot"};
    public static final Set<String> VM_EXCLUDE_PATH_SET = Set.of("config.extraConfig");
    public static final String[] HOST_PROPERTY_PATHS = {"name", "config", "hardware", "runtime", "datastore", "network", "vm"};
    public static final Set<String> HOST_EXCLUDE_PATH_SET = Set.of("config.option");
    public static final String[] CLUSTER_PROPERTY_PATHS = {"name", "host", "datastore", "network", "configurationEx"};
    public static final String[] DVPG_PROPERTY_PATHS = {"name", "key", "config", "host", "vm"};
    public static final String[] SPG_PROPERTY_PATHS = {"name", "host", "vm"};
    public static final String[] DATASTORE_PROPS = {"name", "summary", "info", "host", "vm"};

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
