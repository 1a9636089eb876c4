// Stand-in for the platform's com.pelvanix.programs.flow.store.FlowStoreConfig: how a FlowStore is set up.
package com.pelvanix.programs.flow.store;

public class FlowStoreConfig {
}
