// Stand-in for the platform's com.pelvanix.model.vmware.vcenter.core.VnicRuntime: a VNIC's runtime, and the GUIDs
// of the translation entities made for a VNIC.
package com.pelvanix.model.vmware.vcenter.core;

public class VnicRuntime {
    /** GUID of the group-object translation entity of the VNIC with that model key. */
    public static String getGOTransGuid(String vnicKey) {
        return "GO_TRANS:" + vnicKey;
    }

    /** GUID of the firewall translation entity of the VNIC with that model key. */
    public static String getFWTransGuid(String vnicKey) {
        return "FW_TRANS:" + vnicKey;
    }
}
