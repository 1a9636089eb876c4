// Stand-in for the platform's com.pelvanix.restapilayer.authstore.UpdateRolesTable: adds to a customer's role table the roles the platform defines.
package com.pelvanix.restapilayer.authstore;

import com.pelvanix.accesscontrol.DeploymentType;
import com.pelvanix.storage.config.AuthStore;
import com.pelvanix.storage.config.BaseConfigStore;

import java.util.Set;
import java.util.TreeSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UpdateRolesTable {
    private static final Logger logger = LoggerFactory.getLogger(UpdateRolesTable.class);
    private final int customerId;
    private final AuthStore authStore;

    public UpdateRolesTable(int customerId, AuthStore authStore) {
        this.customerId = customerId;
        this.authStore = authStore;
    }

    /** Creates each role that some deployment type defines and the customer lacks. */
    public void updateRoles() {
        Set<String> wanted = new TreeSet<>();
        for (DeploymentType deployment : DeploymentType.values()) {
            wanted.addAll(((BaseConfigStore.AuthTables) authStore).rolePermissionDefaults(deployment.name()).keySet());
        }
        for (AuthStore.RoleData role : authStore.getRoles(customerId)) {
            wanted.remove(role.role);
        }
        for (String role : wanted) {
            authStore.createRole(new AuthStore.RoleData(customerId, role, role, UpdatePermissionTable.SYSTEM));
            logger.info("Added role {} to customer {}", role, customerId);
        }
    }
}
