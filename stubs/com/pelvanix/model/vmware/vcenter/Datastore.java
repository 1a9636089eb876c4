// Stand-in for the platform's com.pelvanix.model.vmware.vcenter.Datastore: a vCenter datastore (JSON form of the vim25 object).
package com.pelvanix.model.vmware.vcenter;


@lombok.Data
public class Datastore {
    private String name;
    private DatastoreSummary summary = new DatastoreSummary();
    private java.util.List<DatastoreHostMount> host = new java.util.ArrayList<>();
    private VmfsDatastoreInfo info;
}
