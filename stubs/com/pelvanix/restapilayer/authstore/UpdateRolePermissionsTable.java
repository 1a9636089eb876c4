// Stand-in for the platform's com.pelvanix.restapilayer.authstore.UpdateRolePermissionsTable: sets a customer's role permissions to those the deployment type gives the role.
package com.pelvanix.restapilayer.authstore;

import com.pelvanix.accesscontrol.DeploymentType;
import com.pelvanix.storage.config.AuthStore;
import com.pelvanix.storage.config.BaseConfigStore;

import java.util.ArrayList;
import java.util.TreeSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UpdateRolePermissionsTable {
    private static final Logger logger = LoggerFactory.getLogger(UpdateRolePermissionsTable.class);
    private final int customerId;
    private final AuthStore authStore;
    private final DeploymentType deployment;

    public UpdateRolePermissionsTable(int customerId, AuthStore authStore, String deployment) {
        this.customerId = customerId;
        this.authStore = authStore;
        this.deployment = DeploymentType.valueOf(deployment);
    }

    /** Every role the deployment type defines. */
    public void updateRolePermissions() {
        for (String role : ((BaseConfigStore.AuthTables) authStore).rolePermissionDefaults(deployment.name()).keySet()) {
            updateRolePermissions(role);
        }
    }

    public void updateRolePermissions(String role) {
        Set<String> wanted = new TreeSet<>(((BaseConfigStore.AuthTables) authStore)
                .rolePermissionDefaults(deployment.name()).getOrDefault(role, new ArrayList<>()));
        List<AuthStore.RolePermissionData> current = authStore.getRolePermissions(customerId, role);
        for (AuthStore.RolePermissionData rp : current) {
            if (!wanted.remove(rp.permission)) {
                authStore.removeRolePermission(customerId, role, rp.permission);
                logger.info("Removed permission {} from role {} of customer {}", rp.permission, role, customerId);
            }
        }
        for (String permission : wanted) {
            authStore.addRolePermission(new AuthStore.RolePermissionData(customerId, role, permission, UpdatePermissionTable.SYSTEM));
            logger.info("Added permission {} to role {} of customer {}", permission, role, customerId);
        }
    }
}
