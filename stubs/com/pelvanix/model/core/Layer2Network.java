// Stand-in for the platform's com.pelvanix.model.core.Layer2Network: a layer-2 network with its device layer-2 switches and the interfaces on it.
package com.pelvanix.model.core;

import java.util.HashSet;
import java.util.Set;

public class Layer2Network extends BaseDataEntity implements ILayer2Network {
    private Set<Reference> deviceL2Switches = new HashSet<>();
    private Set<Reference> numberedNetworkInterfaces = new HashSet<>();
    private Set<Reference> vnics = new HashSet<>();
    private Reference layer3Domain;
    private Set<NetworkEntityDiscoverySource> l2NetworkDiscoverySource = new HashSet<>();
    private Vlan vlan;
    private Set<String> userDefinedSubnets = new HashSet<>();

    public Set<NetworkEntityDiscoverySource> getL2NetworkDiscoverySource() {
        return l2NetworkDiscoverySource;
    }

    public void setL2NetworkDiscoverySource(Set<NetworkEntityDiscoverySource> l2NetworkDiscoverySource) {
        this.l2NetworkDiscoverySource = l2NetworkDiscoverySource;
    }

    /** The VLAN of a VLAN based network. */
    public Vlan getVlan() {
        return vlan;
    }

    public void setVlan(Vlan vlan) {
        this.vlan = vlan;
    }

    /** The subnets (CIDRs) that the user assigned to the network. */
    public Set<String> getUserDefinedSubnets() {
        return userDefinedSubnets;
    }

    public void setUserDefinedSubnets(Set<String> userDefinedSubnets) {
        this.userDefinedSubnets = userDefinedSubnets;
    }

    /** The layer-3 (IP) domain the network is in. */
    public Reference getLayer3Domain() {
        return layer3Domain;
    }

    public void setLayer3Domain(Reference layer3Domain) {
        this.layer3Domain = layer3Domain;
    }

    /** The VNICs on the network. */
    public Set<Reference> getVnics() {
        return vnics;
    }

    public void setVnics(Set<Reference> vnics) {
        this.vnics = vnics;
    }

    public Set<Reference> getDeviceL2Switches() {
        return deviceL2Switches;
    }

    public void setDeviceL2Switches(Set<Reference> deviceL2Switches) {
        this.deviceL2Switches = deviceL2Switches;
    }

    public Set<Reference> getNumberedNetworkInterfaces() {
        return numberedNetworkInterfaces;
    }

    public void setNumberedNetworkInterfaces(Set<Reference> numberedNetworkInterfaces) {
        this.numberedNetworkInterfaces = numberedNetworkInterfaces;
    }
}
