// Stand-in for the platform's com.pelvanix.model.core.RouterInterface: an interface of a router with its IP addresses.
package com.pelvanix.model.core;

@lombok.Getter
@lombok.Setter
public class RouterInterface extends NumberedNetworkInterface {
    private String interfaceName;
    private int mtu;
    private long ifSpeed;
    private IfSpeedStatus ifSpeedStatus;
    private AdministrativeStatus administrativeStatus;
    private OperationalStatus operationalStatus;
    private String physicalAddress;
    private DuplexType duplex;
    private boolean connected;
    /** The device (router device) and the logical router (VRF) the interface belongs to. */
    private Reference routerDevice;
    private Reference router;
    /** First-hop redundancy (HSRP/VRRP): the interface's state, the protocol and the shared IP. */
    private String lbState;
    private String loadBalancedIpAddress;
    private LoadBalancedProtocol loadBalancedProtocol;
    private String name;
    private Vlan vlan;

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The VLAN of a VLAN interface. */
    public Vlan getVlan() {
        return vlan;
    }

    public void setVlan(Vlan vlan) {
        this.vlan = vlan;
    }
}
