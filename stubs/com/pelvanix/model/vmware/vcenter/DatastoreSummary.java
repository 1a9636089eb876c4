// Stand-in for the platform's com.pelvanix.model.vmware.vcenter.DatastoreSummary: a datastore's summary.
package com.pelvanix.model.vmware.vcenter;


@lombok.Data
public class DatastoreSummary {
    private String url;
    private long freeSpace;
    private long capacity;
    private boolean multipleHostAccess;
}
