// Stand-in for the platform's com.pelvanix.programs.vf.NsxTVfDeviceConverter: turns NSX-T host switches and routers into stored veriflow devices.
package com.pelvanix.programs.vf;

import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.veriflow.core.DdmApi;
import com.pelvanix.model.veriflow.core.Device;
import com.pelvanix.model.veriflow.core.IdRange;
import com.pelvanix.model.veriflow.core.Interface;
import com.pelvanix.model.veriflow.core.Neighbor;
import com.pelvanix.model.veriflow.core.Util;
import com.pelvanix.model.veriflow.core.enums.DeviceInterfaceType;
import com.pelvanix.model.veriflow.core.enums.DeviceType;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.utils.VfConfigStoreUtils;

import java.util.ArrayList;
import java.util.List;

public class NsxTVfDeviceConverter {
    private final ConfigStore configStore;

    public NsxTVfDeviceConverter(ConfigStore configStore) {
        this.configStore = configStore;
    }

    /** Stores the host switch as a device: an interface per port, and the MACs of its vnic and vmknic ports. */
    public void processHostDvs(HostVirtualSwitch hostSwitch, long timestamp) throws Exception {
        Device device = toDevice(hostSwitch.getModelKey(), hostSwitch.getName(), hostSwitch.getPortsList(), timestamp);
        for (Port port : hostSwitch.getPortsList()) {
            if ((port.getType() == Port.PortType.PT_VNIC || port.getType() == Port.PortType.PT_VMKNIC) && port.hasHardwareAddress()) {
                DdmApi.addMacTableEntry(device, port.getHardwareAddress(), port.getName(), vlan(port), null);
            }
        }
        store(hostSwitch.getModelKey(), device, timestamp);
    }

    /** Stores the host router as a routing device: an interface per LIF and a connected route per addressed LIF. */
    public void processHostRouter(HostLogicalRouter hostRouter, long timestamp) throws Exception {
        Device device = toDevice(hostRouter.getModelKey(), hostRouter.getName(), hostRouter.getPortsList(), timestamp);
        DdmApi.setRoutingEnabled(device, true);
        store(hostRouter.getModelKey(), device, timestamp);
    }

    static Device toDevice(String modelKey, String name, List<Port> ports, long timestamp) {
        Device device = new Device(modelKey, Device.generateDeterministicUuid(modelKey), name, null, DeviceType.DT_L2_SWITCH,
                "VMware", "NSX-T", null, String.valueOf(timestamp));
        DdmApi.setVendorIdOverride(device, modelKey);
        for (Port port : ports) {
            boolean trunk = port.getNetworkType() == Port.NetworkType.TRUNK;
            List<IdRange> ranges = new ArrayList<>();
            for (IsolationRange range : port.getIsolationList()) {
                ranges.add(new IdRange(range.getStart(), range.getEnd()));
            }
            Interface intf = DdmApi.addInterface(device, port.getName(), port.hasHardwareAddress() ? port.getHardwareAddress() : null,
                    port.hasNetworkAddress() ? Util.normalizePrefix(port.getNetworkAddress()) : null, true, true, -1, trunk,
                    vlan(port), trunk ? ranges : null, -1L, null, DeviceInterfaceType.DIT_ETHERNET, null);
            DdmApi.setId(intf, port.getModelKey());
            if (port.hasNextHopDeviceName()) {
                DdmApi.setLinkNextHop(intf, new Neighbor(port.getNextHopDeviceName(), port.getNextHopInterfaceName()));
            }
            DdmApi.addVrfInterface(device, "default", port.getName());
        }
        device.inferAndUpdateSupplementaryInformationAndValidate(true);
        return device;
    }

    static int vlan(Port port) {
        return port.getIsolationCount() == 0 ? 0 : port.getIsolation(0).getStart();
    }

    private void store(String modelKey, Device device, long timestamp) throws Exception {
        VfConfigStoreUtils.storeDeviceAsVendorObject(new ModelKey(modelKey).getCustomerId(), device, timestamp, configStore);
    }
}
