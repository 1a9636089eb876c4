// Stand-in for the platform's com.pelvanix.storage.config.fdb.codec.user.CustomerInfo: the stored customer row.
package com.pelvanix.storage.config.fdb.codec.user;

import net.arkin.licensing.data.CustomerState;

public class CustomerInfo {
    /** The value stored for one customer id. */
    public static class V {
        public String license;
        public String displayName;
        public String orgDomain;
        public CustomerState state;
        public String statePayload;
        public long lastUpdate;
    }
}
