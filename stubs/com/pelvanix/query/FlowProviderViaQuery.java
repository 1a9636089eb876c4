// Plain stand-in for the platform's com.pelvanix.query.FlowProviderViaQuery: the flow store's provider of flows by search query; lets MainClass compile and run, does not query flows.
package com.pelvanix.query;

public class FlowProviderViaQuery {
    public FlowProviderViaQuery(SearchUtils searchUtils) {
    }
}
