// Stand-in for the platform's com.pelvanix.model.core.Layer3Domain: an IP (layer 3) domain entity.
package com.pelvanix.model.core;

public class Layer3Domain extends com.pelvanix.model.vmware.nsx.core.NsxFlowContext {
    /** GUID of a customer's default IP domain. */
    public static final String DEFAULT_DOMAIN = "DEFAULT_IP_DOMAIN";
    public static final String DEFAULT_DOMAIN_NAME = "Default";

    /** The domain's short id. */
    private int uniqueIdentity;

    public int getUniqueIdentity() {
        return uniqueIdentity;
    }

    public void setUniqueIdentity(int uniqueIdentity) {
        this.uniqueIdentity = uniqueIdentity;
    }

    /** Which child domain a flow belongs to, by its endpoints' IPs. */
    private EipBasedFlowLookupTable flowLookupTable;

    public EipBasedFlowLookupTable getFlowLookupTable() {
        return flowLookupTable;
    }
}
