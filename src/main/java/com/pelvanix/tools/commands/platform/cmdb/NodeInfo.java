/*
 * Holds, in final fields, one pending step of a graph walk: the entity to print, the relation that
 * led to it (null for the root) and its indentation prefix.
 */
package com.pelvanix.tools.commands.platform.cmdb;

import com.pelvanix.model.cmdb.CMDBRelation;
import com.pelvanix.model.cmdb.servicenow.ServiceNowEntity;

class NodeInfo {
    public final ServiceNowEntity entity;
    public final CMDBRelation relation;
    public final String prefix;

    public NodeInfo(ServiceNowEntity entity, CMDBRelation relation, String prefix) {
        this.entity = entity;
        this.relation = relation;
        this.prefix = prefix;
    }
}
