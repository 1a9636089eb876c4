// Stand-in for the platform's com.pelvanix.model.pan.PanRoute: a route of a Palo Alto virtual router
package com.pelvanix.model.pan;

public class PanRoute {
    protected String interfaceName;
    protected String nextHop;
    protected String network;

    public String getInterfaceName() {
        return interfaceName;
    }

    public void setInterfaceName(String interfaceName) {
        this.interfaceName = interfaceName;
    }

    public String getNextHop() {
        return nextHop;
    }

    public void setNextHop(String nextHop) {
        this.nextHop = nextHop;
    }

    public String getNetwork() {
        return network;
    }

    public void setNetwork(String network) {
        this.network = network;
    }
}
