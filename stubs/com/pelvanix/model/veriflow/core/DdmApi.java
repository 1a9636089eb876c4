// Stand-in for the platform's com.pelvanix.model.veriflow.core.DdmApi: builds a parsed device's data (interfaces, MAC/ARP tables, VRFs).
package com.pelvanix.model.veriflow.core;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.pelvanix.model.veriflow.core.enums.CategoryType;
import com.pelvanix.model.veriflow.core.enums.DeviceInterfaceType;

import java.util.List;

public final class DdmApi {
    private DdmApi() {
    }

    public static Interface addInterface(Device device, String name, String macAddress, String ipPrefix, boolean adminUp,
            boolean operUp, int mtu, boolean switchport, int vlan, List<IdRange> trunkVlans, long speed, String description,
            DeviceInterfaceType type, String vendorData) {
        Interface intf = new Interface();
        intf.setName(name);
        intf.setMacAddress(macAddress);
        intf.setIpPrefix(ipPrefix);
        intf.setAdminUp(adminUp);
        intf.setOperUp(operUp);
        intf.setSwitchport(switchport);
        intf.setVlan(vlan);
        intf.setTrunkVlans(trunkVlans);
        intf.setType(type);
        device.getInterfaces().put(name, intf);
        return intf;
    }

    public static void setId(Interface intf, String id) {
        intf.setId(id);
    }

    public static void setVendorIdOverride(Interface intf, String vendorId) {
        intf.setVendorIdOverride(vendorId);
    }

    public static void setLinkNextHop(Interface intf, Neighbor neighbor) {
        intf.setLinkNextHop(neighbor);
    }

    public static void setVendorIdOverride(Device device, String vendorId) {
        device.catalog().put("vendorIdOverride", vendorId);
    }

    public static void setSystemHostName(Device device, String hostName) {
        device.catalog().put("systemHostName", hostName);
    }

    public static void setRoutingEnabled(Device device, boolean enabled) {
        device.catalog().put("routingEnabled", enabled);
    }

    public static void addVrfInterface(Device device, String vrf, String interfaceName) {
        ObjectNode vrfs = device.catalog().with("vrfs");
        vrfs.withArray(vrf).add(interfaceName);
    }

    public static void addMacTableEntry(Device device, String macAddress, String interfaceName, int vlan, String vrf) {
        device.table(CategoryType.MAC_TABLE).addObject().put("macAddress", macAddress).put("interfaceName", interfaceName)
                .put("vlan", vlan).put("vrf", vrf);
    }

    public static void addArpTableEntry(Device device, ArpTableEntry entry, String vrf) {
        ObjectNode node = device.table(CategoryType.ARP_TABLE).addObject();
        node.setAll((ObjectNode) Device.MAPPER.valueToTree(entry));
        if (vrf != null) {
            node.put("vrf", vrf);
        }
    }
}
