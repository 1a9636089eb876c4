/*
 * Synchronises the auth store's permission data and then the permissions of the superadmin role.
 * main opens the PSQL-backed config store and takes the deployment name from the first argument,
 * or ONSAAS when NullOrEmpty.isFalse(args) does not hold. execute first adds missing entries to
 * the permission table and removes unwanted ones, and only then recomputes the role's permissions
 * for customer 1 and that deployment.
 */
package com.pelvanix.tools.auth;

import com.pelvanix.accesscontrol.DeploymentType;
import com.pelvanix.common.utils.NullOrEmpty;
import com.pelvanix.restapilayer.authstore.UpdatePermissionTable;
import com.pelvanix.restapilayer.authstore.UpdateRolePermissionsTable;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UpdateSuperAdminPermissions {

	private  static  final Logger logger = LoggerFactory
			.getLogger(UpdateSuperAdminPermissions.class);
	private ConfigStore configStore;
	/**
	 * The role update always targets customer 1, whatever store or deployment is used.
	 */
	private static final int customerId = 1;
	private static final String superAdmin ="superadmin";
	private String deployment;

    public UpdateSuperAdminPermissions(ConfigStore configStore, String deployment) {
        this.configStore = configStore;
        this.deployment = deployment;
    }

	public static void main(String[] args) throws Exception {
		ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
        String deployment = NullOrEmpty.isFalse(args)? args[0]: DeploymentType.ONSAAS.name();
		UpdateSuperAdminPermissions command = new UpdateSuperAdminPermissions(configStore, deployment);
		command.execute();
	}

	public void execute()throws Exception {
		logger.info("Starting to update permissions for superadmin");
		// Both tools share the store's single auth store, so the role step sees the permission
		// changes made just before it.
		UpdatePermissionTable permissionsTool = new UpdatePermissionTable(configStore.getAuthStore());
        permissionsTool.addMissingPermissions();
        permissionsTool.removeUnwantedPermissions();
		UpdateRolePermissionsTable rolePermissionsTool = new UpdateRolePermissionsTable(customerId,
                configStore.getAuthStore(),deployment);
		// The role name is passed as the fixed string "superadmin".
		rolePermissionsTool.updateRolePermissions(superAdmin);
		logger.info("Successfully Updated permissions for superadmin");
	}
}
