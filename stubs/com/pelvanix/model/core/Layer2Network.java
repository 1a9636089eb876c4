// Stand-in for the platform's com.pelvanix.model.core.Layer2Network: a layer-2 network with its device layer-2 switches and the interfaces on it.
package com.pelvanix.model.core;

import java.util.HashSet;
import java.util.Set;

public class Layer2Network extends BaseDataEntity {
    private Set<Reference> deviceL2Switches = new HashSet<>();
    private Set<Reference> numberedNetworkInterfaces = new HashSet<>();
    private Set<Reference> vnics = new HashSet<>();
    private Reference layer3Domain;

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
