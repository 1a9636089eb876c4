// Stand-in for the platform's com.pelvanix.model.vmware.VMwareModelUtils: GUIDs of VMware model objects.
package com.pelvanix.model.vmware;

public final class VMwareModelUtils {
    private VMwareModelUtils() {
    }

    /** The GUID of the device switch of the host with the GUID. */
    public static String getDeviceSwitchObjectGUID(String hostGuid) {
        return hostGuid + ":DeviceSwitch";
    }
}
