/*
 * Brings roles and permissions in the auth store up to date for every customer in the PSQL config
 * store. It uses the deployment type from the first argument, or ONPREM when none is given.
 * Missing permissions are added once before the per-customer pass, and unwanted ones are removed
 * once after it. Customer 1 only has its superadmin role permissions refreshed; every other
 * customer gets its roles and role permissions updated, and then each user or group with no role
 * entry is given the MEMBER role.
 */
package com.pelvanix.tools.upgrade;

import com.pelvanix.accesscontrol.AuthRole;
import com.pelvanix.accesscontrol.DeploymentType;
import com.pelvanix.common.utils.CollectionUtils;
import com.pelvanix.common.utils.NullOrEmpty;
import com.pelvanix.restapilayer.authstore.UpdatePermissionTable;
import com.pelvanix.restapilayer.authstore.UpdateRolePermissionsTable;
import com.pelvanix.restapilayer.authstore.UpdateRolesTable;
import com.pelvanix.storage.config.AuthStore;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.config.CustomerStateFacade;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UpdateUserRolesPermissions {

  private static final Logger logger = LoggerFactory.getLogger(UpdateUserRolesPermissions.class);
  private ConfigStore configStore;
  private String deployment;

  private static final String superAdmin = "superadmin";

  public UpdateUserRolesPermissions(ConfigStore configStore, String deployment) {
    this.configStore = configStore;
    this.deployment = deployment;
  }

  public static void main(String[] args) throws Exception {
    ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
    // The deployment string is passed unchecked to each UpdateRolePermissionsTable.
    String deployment = NullOrEmpty.isFalse(args) ? args[0] : DeploymentType.ONPREM.name();
    UpdateUserRolesPermissions command = new UpdateUserRolesPermissions(configStore, deployment);
    command.execute();
  }

  void execute() throws Exception {
    logger.info("Start to migrate/update user roles and permissions");
    Map<Integer, CustomerStateFacade> cids = configStore.getCustomerStore().getAllCustomersWithStates().get();
    // With no customers the run ends before any permission is added or removed.
    if (NullOrEmpty.isTrue(cids)) {
      logger.info("No customerIds found");
      return;
    }
    UpdatePermissionTable permissionsTool = new UpdatePermissionTable(configStore.getAuthStore());
    permissionsTool.addMissingPermissions();
    logger.info("Deployment type : {}", deployment);
    // No exception is caught in this loop, so a failure for one customer stops the run and the
    // final removeUnwantedPermissions call is never reached.
    for (Integer cid : cids.keySet()) {
      UpdateRolePermissionsTable rolePermissionsTool = new UpdateRolePermissionsTable(cid, configStore.getAuthStore(), deployment);
      // Customer 1 gets only the superadmin role permissions, and the role update and member
      // migrations are skipped for it.
      if (cid == 1) {
        rolePermissionsTool.updateRolePermissions(superAdmin);
      } else {
        UpdateRolesTable roleTool = new UpdateRolesTable(cid, configStore.getAuthStore());
        roleTool.updateRoles();

        // Roles are updated before role permissions, and both run before the migrations that add
        // MEMBER entries.
        rolePermissionsTool.updateRolePermissions();

        UserRolesMigrationTool userRolesMigrationTool = new UserRolesMigrationTool(cid, configStore.getAuthStore());
        userRolesMigrationTool.execute();

        GroupRolesMigrationTool groupRolesMigrationTool = new GroupRolesMigrationTool(cid, configStore.getAuthStore());
        groupRolesMigrationTool.execute();
      }
    }
    permissionsTool.removeUnwantedPermissions();
  }

  private static final class UserRolesMigrationTool {
    private final int customerId;
    private final AuthStore authDB;

    private UserRolesMigrationTool(int customerId, AuthStore authDB) {
      this.customerId = customerId;
      this.authDB = authDB;
    }

    public void execute() throws Exception {
      logger.info("Starting to add member user_roles for customer {}", customerId);
      List<AuthStore.UserData> users = authDB.getUsers(customerId);
      for (AuthStore.UserData user : CollectionUtils.emptyIfNull(users)) {
        if (isMemberUser(customerId, user.getUserEmail())) {
          // The user's createdBy is copied to the new MEMBER role entry, which stores the email as
          // it appears in the user record.
          authDB.addUserRole(new AuthStore.UserRoleData(customerId, user.getUserEmail(), AuthRole.MEMBER.getValue(), user.createdBy));
          logger.info("Added member user to user_roles {}", user.getUserEmail());
        }
      }
      logger.info("Successfully added member user entries for customer {}", customerId);
    }

    /**
     * A user counts as having no role when the lookup by lowercased email returns no entries.
     */
    private boolean isMemberUser(int customerId,  final String userEmail ) throws Exception {
      List<AuthStore.UserRoleData> userRoles = authDB.getUserRoles(customerId, userEmail.toLowerCase());
      return NullOrEmpty.isTrue(userRoles);
    }
  }

  private static final class GroupRolesMigrationTool {
    private final int customerId;
    private final AuthStore authDB;

    private GroupRolesMigrationTool(int customerId, AuthStore authDB) {
      this.customerId = customerId;
      this.authDB = authDB;
    }

    public void execute() throws Exception {
      logger.info("Starting to add member groups entries for customer {}", customerId);
      List<AuthStore.GroupData> groups = authDB.getGroups(customerId);
      for (AuthStore.GroupData group : CollectionUtils.emptyIfNull(groups)) {
        if (isMemberGroup(customerId, group.getGroupId())) {
          // The group's createdBy and createdDate are carried over to the new MEMBER entry.
          authDB.addGroupRole(new AuthStore.GroupRoleData(customerId, group.getGroupId(), AuthRole.MEMBER.getValue(), group.createdBy, group.createdDate));
          logger.info("Added member group to group_roles {}", group.getGroupId());
        }
      }
      logger.info("Successfully added member group entries for customer {}", customerId);
    }

    /**
     * Same rule as for users: when a lookup by lowercased group id returns no role entries, the
     * group is marked for MEMBER.
     */
    private boolean isMemberGroup(int customerId,  final String groupId ) throws Exception {
      List<AuthStore.GroupRoleData> groupRoles = authDB.getGroupRoles(customerId, groupId.toLowerCase());
      return NullOrEmpty.isTrue(groupRoles);
    }
  }
}
