// Stand-in for the platform's com.pelvanix.model.vmware.vcenter.DatastoreHostMount: a host that mounts a datastore.
package com.pelvanix.model.vmware.vcenter;


@lombok.Data
public class DatastoreHostMount {
    private ManagedObjectReference key;
}
