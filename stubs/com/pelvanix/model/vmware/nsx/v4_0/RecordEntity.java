// Stand-in for the platform's com.pelvanix.model.vmware.nsx.v4_0.RecordEntity: one NSX controller record
package com.pelvanix.model.vmware.nsx.v4_0;

@lombok.Getter
@lombok.Setter
public class RecordEntity {
    protected String id;
    protected String ipAddress;
    protected Boolean dataFetched;
    protected String data;
}
