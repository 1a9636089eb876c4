// Stand-in for the platform's com.pelvanix.model.cisco.CiscoUtils: helpers on Cisco device data.
package com.pelvanix.model.cisco;

public class CiscoUtils {
    /** Whether an interface name is a VLAN (SVI) interface, such as "Vlan100" or "vlan-100". */
    public static boolean isVlanInterface(String name) {
        return name != null && name.toLowerCase().startsWith("vlan");
    }

    /** The GUID of a Cisco device's object from its manager id and its id at the device. */
    public static String getObjectGuid(String managerId, String vendorId) {
        return new com.pelvanix.model.core.GenericGuid(vendorId, managerId).getGuid();
    }

    /** The entity id of a neighbour device as CDP names it: the name without its serial number in brackets. */
    public static String getCiscoCatalystPortEntityId(String deviceId) {
        return deviceId == null ? null : deviceId.replaceAll("\\(.*\\)$", "").trim();
    }
}
