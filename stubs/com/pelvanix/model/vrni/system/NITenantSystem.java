// Stand-in for the platform's com.pelvanix.model.vrni.system.NITenantSystem: the entity standing for a tenant's own system.
package com.pelvanix.model.vrni.system;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.pelvanix.model.core.BaseCoreEntity;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NITenantSystem extends BaseCoreEntity {
}
