// Stand-in for the platform's com.pelvanix.model.core.IpAddress: an IP address held by an entity.
package com.pelvanix.model.core;

import java.util.Objects;

public class IpAddress {
    private String ipAddress;

    public IpAddress() {
    }

    public IpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    /** An IPv4 address or CIDR ("10.1.2.3/24"); an address without a length is a /32. */
    public static IpAddress createFromCidr(String cidr) {
        return new IpAddress(cidr.contains("/") ? cidr : cidr + "/32");
    }

    /** A CIDR of the IP type (the type is not kept). */
    public static IpAddress createFromCidr(String cidr, com.pelvanix.model.denormalized.IPAddressType type) {
        return createFromCidr(cidr);
    }

    /** The address with its prefix length (of the IP type; the type is not kept). */
    public static IpAddress create(String ip, int prefixLength, com.pelvanix.model.denormalized.IPAddressType type) {
        return new IpAddress(ip + "/" + prefixLength);
    }

    /** The address with its prefix length. */
    public static IpAddress create(String ip, int prefixLength) {
        return new IpAddress(ip + "/" + prefixLength);
    }

    /** The address in CIDR form (a /32 when it has no length). */
    public String getCidr() {
        return ipAddress.contains("/") ? ipAddress : ipAddress + "/32";
    }

    public int getPrefixLength() {
        return ipAddress.contains("/") ? Integer.parseInt(ipAddress.substring(ipAddress.indexOf('/') + 1)) : 32;
    }

    /** The address with the bits beyond the prefix length cleared. */
    public String getNetworkAddress() {
        long ip = com.pelvanix.model.core.utils.IpAddressUtils.ipToInt(ipAddress.split("/")[0]) & 0xFFFFFFFFL;
        long mask = getPrefixLength() == 0 ? 0 : (0xFFFFFFFFL << (32 - getPrefixLength())) & 0xFFFFFFFFL;
        return com.pelvanix.model.core.utils.IpAddressUtils.longToIp(ip & mask);
    }

    /** Whether the address (an IPv4 literal) is within this CIDR. */
    public boolean contains(String address) {
        return createFromCidr(address + "/" + getPrefixLength()).getNetworkAddress().equals(getNetworkAddress());
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof IpAddress && Objects.equals(ipAddress, ((IpAddress) o).ipAddress);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(ipAddress);
    }

    @Override
    public String toString() {
        return ipAddress;
    }
}
