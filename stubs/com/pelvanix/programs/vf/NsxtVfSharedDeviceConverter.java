// Stand-in for the platform's com.pelvanix.programs.vf.NsxtVfSharedDeviceConverter: builds the logical-switch devices shared by the host switches and routers.
package com.pelvanix.programs.vf;

import com.pelvanix.model.veriflow.core.DdmApi;
import com.pelvanix.model.veriflow.core.Device;
import com.pelvanix.model.veriflow.core.Interface;
import com.pelvanix.model.veriflow.core.Neighbor;
import com.pelvanix.model.veriflow.core.enums.DeviceInterfaceType;
import com.pelvanix.model.veriflow.core.enums.DeviceType;
import com.pelvanix.storage.session.ISession;
import com.pelvanix.storage.utils.VfConfigStoreUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.lang3.tuple.Pair;

public class NsxtVfSharedDeviceConverter {
    private final int cid;
    private final String managerId;
    private final ISession session;
    /** Logical switch model key to (name, member ports with the name of the device holding them). */
    private final Map<String, Pair<String, List<Pair<String, Port>>>> logicalSwitches = new TreeMap<>();

    public NsxtVfSharedDeviceConverter(int cid, String managerId, ISession session) {
        this.cid = cid;
        this.managerId = managerId;
        this.session = session;
    }

    public void processHostSwitch(HostVirtualSwitch hostSwitch) {
        collect(hostSwitch.getName(), hostSwitch.getPortsList());
    }

    public void processHostRouter(HostLogicalRouter hostRouter) {
        collect(hostRouter.getName(), hostRouter.getPortsList());
    }

    private void collect(String deviceName, List<Port> ports) {
        for (Port port : ports) {
            if (port.hasLogicalSwitchModelKey()) {
                logicalSwitches.computeIfAbsent(port.getLogicalSwitchModelKey(),
                        k -> Pair.of(port.getLogicalSwitchName(), new ArrayList<>())).getValue().add(Pair.of(deviceName, port));
            }
        }
    }

    /** Stores one device per logical switch, an interface per member port linked to it; failures are added as messages. */
    public void createSharedDevices(List<String> creationFailures) {
        for (Map.Entry<String, Pair<String, List<Pair<String, Port>>>> e : logicalSwitches.entrySet()) {
            String name = e.getValue().getKey();
            try {
                Device device = new Device(e.getKey(), Device.generateDeterministicUuid(e.getKey()), name, managerId,
                        DeviceType.DT_L2_SWITCH, "VMware", "NSX-T", null, String.valueOf(session.getSessionInitTime()));
                DdmApi.setVendorIdOverride(device, e.getKey());
                for (Pair<String, Port> member : e.getValue().getValue()) {
                    String intfName = member.getKey() + "/" + member.getValue().getName();
                    Interface intf = DdmApi.addInterface(device, intfName, null, null, true, true, -1, false,
                            NsxTVfDeviceConverter.vlan(member.getValue()), null, -1L, null, DeviceInterfaceType.DIT_ETHERNET, null);
                    DdmApi.setId(intf, member.getValue().getModelKey());
                    DdmApi.setLinkNextHop(intf, new Neighbor(member.getKey(), member.getValue().getName()));
                }
                VfConfigStoreUtils.storeDeviceAsVendorObject(cid, device, session.getSessionInitTime(), session.getConfigStore());
            } catch (Exception ex) {
                creationFailures.add(name + ": " + ex.getMessage());
            }
        }
    }
}
