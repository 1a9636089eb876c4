// Stand-in for the platform's com.pelvanix.components.locks.IInterProcessLeaseManager: named leases shared by processes.
package com.pelvanix.components.locks;

import com.pelvanix.common.Lease;

public interface IInterProcessLeaseManager {
    void init() throws Exception;

    /** The lease, when it is free, expired or held by owner already; null when another owner holds it. */
    Lease acquire(String owner, String leaseName) throws Exception;

    void release(Lease lease) throws Exception;
}
