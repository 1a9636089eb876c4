// Stand-in for the platform's com.pelvanix.dataproviders.core.impl.vmware.vcenter.tasks.ManageVCIPFIXTask: turns IPFIX export to this collector on or off on a vCenter's distributed switches.
package com.pelvanix.dataproviders.core.impl.vmware.vcenter.tasks;

import com.pelvanix.collector.config.protobufs.DataProviderIdentifier;
import com.pelvanix.common.interfaces.communicationchannels.CollectorChannel;
import com.pelvanix.common.utils.CollectionUtils;
import com.pelvanix.dataproviders.core.impl.vmware.vcenter.VCConfigHandler;
import com.pelvanix.dataproviders.core.impl.vmware.vcenter.VCManagedObjectTypeEnum;
import com.pelvanix.dataproviders.core.impl.vmware.vcenter.db.VCDPStateDBManager;
import com.pelvanix.dataproviders.core.impl.vmware.vcenter.southbound.VCConnectionEntityPool;
import com.pelvanix.storage.config.PolicyManager;
import com.vmware.vim25.VMwareDVSConfigSpec;
import com.vmware.vim25.VMwareIpfixConfig;
import com.vmware.vim25.mo.InventoryNavigator;
import com.vmware.vim25.mo.ManagedEntity;
import com.vmware.vim25.mo.ServiceInstance;
import com.vmware.vim25.mo.VmwareDistributedVirtualSwitch;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class ManageVCIPFIXTask {
    private final VCConnectionEntityPool pool;
    private final VCDPStateDBManager dbManager;

    public ManageVCIPFIXTask(VCConnectionEntityPool pool, DataProviderIdentifier dpIdentifier, CollectorChannel channel, VCConfigHandler configHandler,
                             boolean runOnce, boolean dryRun, Map<String, String> properties, PolicyManager policyManager, VCDPStateDBManager dbManager) {
        this.pool = pool;
        this.dbManager = dbManager;
    }

    public Object getConnectionEntity() {
        return pool.borrow();
    }

    /**
     * Disabling clears the IPFIX collector of every managed switch (all of them when includeDvs is empty, except excludeDvs) and
     * forgets them; enabling only records the switches as managed.
     */
    public void manage(ServiceInstance si, boolean enable, Set<String> includeDvs, Set<String> excludeDvs, boolean force) throws Exception {
        Set<String> managed = new LinkedHashSet<>(CollectionUtils.emptyIfNull(dbManager.getIpfixManagedDVS()));
        ManagedEntity[] entities = new InventoryNavigator(si.getRootFolder()).searchManagedEntities(VCManagedObjectTypeEnum.VmwareDistributedVirtualSwitch.name());
        for (ManagedEntity me : entities == null ? new ManagedEntity[0] : entities) {
            VmwareDistributedVirtualSwitch dvs = (VmwareDistributedVirtualSwitch) me;
            if ((!includeDvs.isEmpty() && !includeDvs.contains(dvs.getName())) || excludeDvs.contains(dvs.getName())) {
                continue;
            }
            if (enable) {
                managed.add(dvs.getName());
            } else if (managed.remove(dvs.getName()) || force) {
                VMwareDVSConfigSpec spec = new VMwareDVSConfigSpec();
                spec.setConfigVersion(dvs.getConfig().getConfigVersion());
                VMwareIpfixConfig ipfix = new VMwareIpfixConfig();
                ipfix.setCollectorIpAddress("");
                ipfix.setCollectorPort(0);
                ipfix.setActiveFlowTimeout(60);
                ipfix.setIdleFlowTimeout(15);
                spec.setIpfixConfig(ipfix);
                dvs.reconfigureDvs_Task(spec).waitForTask();
            }
        }
        dbManager.setIpfixManagedDVS(managed);
    }
}
