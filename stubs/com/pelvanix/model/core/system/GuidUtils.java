// Stand-in for the platform's com.pelvanix.model.core.system.GuidUtils: builds the GUIDs of derived objects.
package com.pelvanix.model.core.system;

public final class GuidUtils {
    private GuidUtils() {
    }

    /** The GUID of the association entity of a domain unique (short) id. */
    public static String getShortIpAssociationGuid(char shortId) {
        return "SHORT_ID_ASSOCIATION:" + (int) shortId;
    }

    /** The GUID of the firewall relationship entity of a grouping object (security group or IP set). */
    public static String getGOFWGuid(ModelKey groupingObjectMk) {
        return "GO_FW:" + groupingObjectMk.getKey();
    }

    /** The GUID of an IP entity of the type in the IP domain with the given object id (endpoints: as above). */
    public static String getIPEntityGuid(String ip, com.pelvanix.model.denormalized.IPAddressType type, long layer3DomainOid) {
        String guid = getIPEntityGuid(ip, layer3DomainOid);
        return type == com.pelvanix.model.denormalized.IPAddressType.ENDPOINT ? guid : type.name() + ":" + guid;
    }

    /** The GUID of a flow: its key tuple and the object type and id of its source and destination lookup domains. */
    public static String getFlowGuid(com.pelvanix.model.flow.base.FlowKeyTuple keyTuple,
            com.pelvanix.model.protobufs.ObjectType srcType, long srcId, com.pelvanix.model.protobufs.ObjectType dstType, long dstId) {
        return "FLOW:" + keyTuple.getSrcIP() + ":" + keyTuple.getDstIP() + ":" + keyTuple.getProtocol() + ":"
                + keyTuple.getDstPortStart() + "-" + keyTuple.getDstPortEnd() + ":" + srcType.getNumber() + ":" + srcId
                + ":" + dstType.getNumber() + ":" + dstId;
    }

    /** The GUID of an IP address entity in the IP domain with the given object id. */
    public static String getIPEntityGuid(String ip, long layer3DomainOid) {
        return "IP:" + layer3DomainOid + ":" + ip;
    }
}
