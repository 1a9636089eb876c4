// Stand-in for the platform's com.pelvanix.model.cmdb.CMDBRelation: a relationship between two CMDB configuration items.
package com.pelvanix.model.cmdb;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.pelvanix.model.core.Reference;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CMDBRelation {
    private String sysId;
    private String type;
    private Reference destination;

    public String getSysId() {
        return sysId;
    }

    public void setSysId(String sysId) {
        this.sysId = sysId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Reference getDestination() {
        return destination;
    }

    public void setDestination(Reference destination) {
        this.destination = destination;
    }
}
