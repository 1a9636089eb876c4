// Stand-in for the platform's com.pelvanix.programs.store.cmdb.servicenow.BaseServiceNowEntityStoreConfigProgram: stores ServiceNow entities.
package com.pelvanix.programs.store.cmdb.servicenow;

import com.pelvanix.model.core.GenericGuid;

public class BaseServiceNowEntityStoreConfigProgram {
    /** The GUID of a ServiceNow entity: its sys_id under its manager. */
    public static String getObjectGuid(String managerId, String sysId) {
        return new GenericGuid(sysId, managerId).getGuid();
    }
}
