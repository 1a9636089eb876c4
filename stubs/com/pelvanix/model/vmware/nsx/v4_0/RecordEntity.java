// Stand-in for the platform's com.pelvanix.model.vmware.nsx.v4_0.RecordEntity: one NSX controller record
package com.pelvanix.model.vmware.nsx.v4_0;

public class RecordEntity {
    protected String id;
    protected String ipAddress;
    protected Boolean dataFetched;
    protected String data;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public Boolean getDataFetched() {
        return dataFetched;
    }

    public void setDataFetched(Boolean dataFetched) {
        this.dataFetched = dataFetched;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
