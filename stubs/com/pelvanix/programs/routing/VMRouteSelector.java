// Plain stand-in for the platform's com.pelvanix.programs.routing.VMRouteSelector: picks the routes a VM to VM path follows; lets MainClass compile and run, does not select routes.
package com.pelvanix.programs.routing;

public class VMRouteSelector {
}
