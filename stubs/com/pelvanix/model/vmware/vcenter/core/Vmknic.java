// Stand-in for the platform's com.pelvanix.model.vmware.vcenter.core.Vmknic: a host's VMkernel network interface.
package com.pelvanix.model.vmware.vcenter.core;

import com.pelvanix.model.core.NumberedNetworkInterface;
import com.pelvanix.model.core.IpAddress;
import com.pelvanix.model.core.OperationalStatus;
import com.pelvanix.model.core.Reference;

public class Vmknic extends NumberedNetworkInterface {
    private OperationalStatus operationalStatus;
    private VmknicType nicType;
    private int mtu;
    /** The switch port the interface sends through (the first hop of its path). */
    private Reference switchPort;
    private IpAddress ipv4Address;
    private Reference server;
    private Reference distributedVirtualPortgroup;
    private String physicalAddress;

    /** Adds an address; the first IPv4 one is also the IPv4 address. */
    public void addIpAddress(IpAddress ipAddress) {
        getIpAddresses().add(ipAddress);
        if (ipv4Address == null && ipAddress.getIpAddress() != null && ipAddress.getIpAddress().contains(".")) {
            ipv4Address = ipAddress;
        }
    }

    public String getPhysicalAddress() {
        return physicalAddress;
    }

    public void setPhysicalAddress(String physicalAddress) {
        this.physicalAddress = physicalAddress;
    }

    public OperationalStatus getOperationalStatus() {
        return operationalStatus;
    }

    public void setOperationalStatus(OperationalStatus operationalStatus) {
        this.operationalStatus = operationalStatus;
    }

    public VmknicType getNicType() {
        return nicType;
    }

    public IpAddress getIPv4Address() {
        return ipv4Address;
    }

    public int getMtu() {
        return mtu;
    }

    public void setMtu(int mtu) {
        this.mtu = mtu;
    }

    public Reference getSwitchPort() {
        return switchPort;
    }

    public void setSwitchPort(Reference switchPort) {
        this.switchPort = switchPort;
    }

    public Reference getServer() {
        return server;
    }

    public Reference getDistributedVirtualPortgroup() {
        return distributedVirtualPortgroup;
    }
}
