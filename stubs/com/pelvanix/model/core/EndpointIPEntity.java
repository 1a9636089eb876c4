// Stand-in for the platform's com.pelvanix.model.core.EndpointIPEntity: an IP address seen as an endpoint.
package com.pelvanix.model.core;

public class EndpointIPEntity extends BaseCoreEntity implements IPayloadAware {
    public static final String ENTITY_TYPE = EndpointIPEntity.class.getName() + ".config";

    private IpAddress ipAddress;
    private java.util.Set<Reference> numberedNetworkInterfaces = new java.util.HashSet<>();
    private String name;
    private String payload;

    public IpAddress getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(IpAddress ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The payload: base64 of the entity's fields as JSON (ipAddress, numberedNetworkInterfaces). */
    @Override
    public String getPayload() {
        return payload;
    }

    /** Keeps the payload and sets the fields it holds. */
    public void setPayload(String payload) {
        this.payload = payload;
        if (payload == null) {
            return;
        }
        try {
            com.pelvanix.common.utils.CommonUtils.getObjectMapper().readerForUpdating(this)
                    .readValue(com.pelvanix.common.utils.CommonUtils.decodeBase64(payload));
        } catch (java.io.IOException e) {
            throw new IllegalArgumentException("Invalid endpoint IP payload", e);
        }
    }

    public java.util.Set<Reference> getNumberedNetworkInterfaces() {
        return numberedNetworkInterfaces;
    }

    public void setNumberedNetworkInterfaces(java.util.Set<Reference> numberedNetworkInterfaces) {
        this.numberedNetworkInterfaces = numberedNetworkInterfaces;
    }

    @Override
    public String toString() {
        return "EndpointIPEntity{name=" + name + ", ipAddress=" + ipAddress + ", numberedNetworkInterfaces="
                + numberedNetworkInterfaces + "}";
    }
}
