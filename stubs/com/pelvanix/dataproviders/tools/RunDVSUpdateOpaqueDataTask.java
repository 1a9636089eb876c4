// Stand-in for the platform's com.pelvanix.dataproviders.tools.RunDVSUpdateOpaqueDataTask: keeps the netopa (latency collector) settings as opaque data on a vCenter's distributed switches.
package com.pelvanix.dataproviders.tools;

import com.pelvanix.model.vmware.vcenter.ConfigSpecOperation;
import com.vmware.vim25.DistributedVirtualSwitchKeyedOpaqueBlob;
import com.vmware.vim25.VMwareDVSConfigSpec;
import com.vmware.vim25.mo.InventoryNavigator;
import com.vmware.vim25.mo.ManagedEntity;
import com.vmware.vim25.mo.ServiceInstance;
import com.vmware.vim25.mo.VmwareDistributedVirtualSwitch;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class RunDVSUpdateOpaqueDataTask {
    static final String NETOPA_KEY = "com.vmware.netopa.config";
    private final String vcHost;
    private final String vcUser;
    private final String vcPasswd;
    private final String nsxHost;
    private final Integer port;

    public RunDVSUpdateOpaqueDataTask(String vcHost, String vcUser, String vcPasswd, String nsxHost, String nsxUser, String nsxPasswd, Integer port) {
        this.vcHost = vcHost;
        this.vcUser = vcUser;
        this.vcPasswd = vcPasswd;
        this.nsxHost = nsxHost;
        this.port = port;
    }

    private List<VmwareDistributedVirtualSwitch> switches() throws Exception {
        ServiceInstance si = new ServiceInstance(new URL("https://" + vcHost + "/sdk"), vcUser, vcPasswd, true);
        List<VmwareDistributedVirtualSwitch> result = new ArrayList<>();
        ManagedEntity[] entities = new InventoryNavigator(si.getRootFolder()).searchManagedEntities("VmwareDistributedVirtualSwitch");
        if (entities != null) {
            for (ManagedEntity me : entities) {
                result.add((VmwareDistributedVirtualSwitch) me);
            }
        }
        return result;
    }

    /** ADD (or EDIT) sets the netopa blob ("nsxHost:port") on every switch; REMOVE drops it. */
    public void doRun(ConfigSpecOperation operation) throws Exception {
        for (VmwareDistributedVirtualSwitch dvs : switches()) {
            List<DistributedVirtualSwitchKeyedOpaqueBlob> blobs = new ArrayList<>();
            DistributedVirtualSwitchKeyedOpaqueBlob[] current = dvs.getConfig().getVendorSpecificConfig();
            if (current != null) {
                for (DistributedVirtualSwitchKeyedOpaqueBlob blob : current) {
                    if (!NETOPA_KEY.equals(blob.getKey())) {
                        blobs.add(blob);
                    }
                }
            }
            if (operation != ConfigSpecOperation.REMOVE) {
                DistributedVirtualSwitchKeyedOpaqueBlob blob = new DistributedVirtualSwitchKeyedOpaqueBlob();
                blob.setKey(NETOPA_KEY);
                blob.setOpaqueData(nsxHost + ":" + port);
                blobs.add(blob);
            }
            VMwareDVSConfigSpec spec = new VMwareDVSConfigSpec();
            spec.setConfigVersion(dvs.getConfig().getConfigVersion());
            spec.setVendorSpecificConfig(blobs.toArray(new DistributedVirtualSwitchKeyedOpaqueBlob[0]));
            dvs.reconfigureDvs_Task(spec).waitForTask();
        }
    }

    /** One line per switch: its name and its netopa blob (none when unset). */
    public String fetchAndPrintOpData() throws Exception {
        StringBuilder sb = new StringBuilder();
        for (VmwareDistributedVirtualSwitch dvs : switches()) {
            String value = "none";
            DistributedVirtualSwitchKeyedOpaqueBlob[] blobs = dvs.getConfig().getVendorSpecificConfig();
            if (blobs != null) {
                for (DistributedVirtualSwitchKeyedOpaqueBlob blob : blobs) {
                    if (NETOPA_KEY.equals(blob.getKey())) {
                        value = blob.getOpaqueData();
                    }
                }
            }
            sb.append(dvs.getName()).append(": ").append(value).append('\n');
        }
        return sb.toString();
    }
}
