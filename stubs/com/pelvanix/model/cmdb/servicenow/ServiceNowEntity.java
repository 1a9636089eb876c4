// Stand-in for the platform's com.pelvanix.model.cmdb.servicenow.ServiceNowEntity: a ServiceNow CMDB configuration item.
package com.pelvanix.model.cmdb.servicenow;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.pelvanix.model.cmdb.CMDBRelation;
import com.pelvanix.model.core.BaseCoreEntity;

import java.util.LinkedHashSet;
import java.util.Set;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ServiceNowEntity extends BaseCoreEntity {
    private String name;
    private String ciClass;
    @JsonDeserialize(as = LinkedHashSet.class)
    private Set<CMDBRelation> outboundRelationships = new LinkedHashSet<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCiClass() {
        return ciClass;
    }

    public void setCiClass(String ciClass) {
        this.ciClass = ciClass;
    }

    public Set<CMDBRelation> getOutboundRelationships() {
        return outboundRelationships;
    }

    public void setOutboundRelationships(Set<CMDBRelation> outboundRelationships) {
        this.outboundRelationships = outboundRelationships;
    }
}
