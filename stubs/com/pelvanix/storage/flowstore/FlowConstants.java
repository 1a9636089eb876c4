// Stand-in for the platform's com.pelvanix.storage.flowstore.FlowConstants: flow store constants, here the flow filters.
package com.pelvanix.storage.flowstore;

public final class FlowConstants {
    /** Which flows a computation takes: ACTION_ALLOW, the allowed ones. */
    public enum FlowFilters { ACTION_ALLOW }

    private FlowConstants() {
    }
}
