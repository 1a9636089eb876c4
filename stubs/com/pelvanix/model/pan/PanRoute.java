// Stand-in for the platform's com.pelvanix.model.pan.PanRoute: a route of a Palo Alto virtual router
package com.pelvanix.model.pan;

@lombok.Getter
@lombok.Setter
public class PanRoute {
    protected String interfaceName;
    protected String nextHop;
    protected String network;
}
