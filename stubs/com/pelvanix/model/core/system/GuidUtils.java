// Stand-in for the platform's com.pelvanix.model.core.system.GuidUtils: builds the GUIDs of derived objects.
package com.pelvanix.model.core.system;

public final class GuidUtils {
    private GuidUtils() {
    }

    /** The GUID of the association entity of a domain unique (short) id. */
    public static String getShortIpAssociationGuid(char shortId) {
        return "SHORT_ID_ASSOCIATION:" + (int) shortId;
    }

    /** The GUID of an IP address entity in the IP domain with the given object id. */
    public static String getIPEntityGuid(String ip, long layer3DomainOid) {
        return "IP:" + layer3DomainOid + ":" + ip;
    }
}
