// Stand-in for the platform's com.pelvanix.dataproviders.core.impl.flow.FlowManagedObjectType: the kinds of object the flow data provider collects.
package com.pelvanix.dataproviders.core.impl.flow;

public enum FlowManagedObjectType {
    Flow, HostPortBinding
}
