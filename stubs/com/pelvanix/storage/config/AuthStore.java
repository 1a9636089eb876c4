// Stand-in for the platform's com.pelvanix.storage.config.AuthStore: users, roles, permissions, groups, tokens and sessions.
package com.pelvanix.storage.config;

import com.google.gson.Gson;

import java.util.List;

public interface AuthStore {

    enum IndentityProvider { LOCAL, LDAP, VIDM }

    /** A row of an auth table; prints as its class name and its fields in JSON. */
    abstract class Row {
        @Override
        public String toString() {
            return getClass().getSimpleName() + new Gson().toJson(this);
        }
    }

    class PermissionData extends Row {
        public String permission;
        public String description;
        public String createdBy;

        public PermissionData(String permission, String description, String createdBy) {
            this.permission = permission;
            this.description = description;
            this.createdBy = createdBy;
        }
    }

    class UserData extends Row {
        public int customerId;
        public String userEmail;
        public String displayName;
        public boolean forceChange;
        public boolean emailVerified;
        public String createdBy;
        public long createdDate;
        public boolean localUser;

        public UserData(int customerId, String userEmail, String displayName, boolean forceChange,
                boolean emailVerified, String createdBy, boolean localUser) {
            this.customerId = customerId;
            this.userEmail = userEmail;
            this.displayName = displayName;
            this.forceChange = forceChange;
            this.emailVerified = emailVerified;
            this.createdBy = createdBy;
            this.localUser = localUser;
        }

        public String getUserEmail() {
            return userEmail;
        }

        /** (user name, domain): the parts of the email before and after its last '@' (domain "local" when none). */
        public org.apache.commons.lang3.tuple.Pair<String, String> getUserInfo() {
            int at = userEmail.lastIndexOf('@');
            return at < 0 ? org.apache.commons.lang3.tuple.Pair.of(userEmail, "local")
                    : org.apache.commons.lang3.tuple.Pair.of(userEmail.substring(0, at), userEmail.substring(at + 1));
        }
    }

    class RoleData extends Row {
        public int customerId;
        public String role;
        public String description;
        public String createdBy;

        public RoleData(int customerId, String role, String description, String createdBy) {
            this.customerId = customerId;
            this.role = role;
            this.description = description;
            this.createdBy = createdBy;
        }
    }

    class RolePermissionData extends Row {
        public int customerId;
        public String role;
        public String permission;
        public String assignedBy;

        public RolePermissionData(int customerId, String role, String permission, String assignedBy) {
            this.customerId = customerId;
            this.role = role;
            this.permission = permission;
            this.assignedBy = assignedBy;
        }
    }

    class UserRoleData extends Row {
        public int customerId;
        public String userEmail;
        public String role;
        public String assignedBy;

        public UserRoleData(int customerId, String userEmail, String role, String assignedBy) {
            this.customerId = customerId;
            this.userEmail = userEmail;
            this.role = role;
            this.assignedBy = assignedBy;
        }
    }

    class GroupData extends Row {
        public int customerId;
        public String groupId;
        public String displayName;
        public boolean forceChange;
        public boolean emailVerified;
        public String createdBy;
        public long createdDate;
        public IndentityProvider groupType;

        public GroupData(int customerId, String groupId, String displayName, boolean forceChange, boolean emailVerified,
                String createdBy, long createdDate, IndentityProvider groupType) {
            this.customerId = customerId;
            this.groupId = groupId;
            this.displayName = displayName;
            this.forceChange = forceChange;
            this.emailVerified = emailVerified;
            this.createdBy = createdBy;
            this.createdDate = createdDate;
            this.groupType = groupType;
        }

        public String getGroupId() {
            return groupId;
        }
    }

    class GroupRoleData extends Row {
        public int customerId;
        public String groupId;
        public String role;
        public String assignedBy;
        public long createdDate;

        public GroupRoleData(int customerId, String groupId, String role, String assignedBy, long createdDate) {
            this.customerId = customerId;
            this.groupId = groupId;
            this.role = role;
            this.assignedBy = assignedBy;
            this.createdDate = createdDate;
        }
    }

    /** An API token handed to a user at login. */
    class AuthToken extends Row {
        public String tokenId;
        public String userId;
        public int customerId;
        public long createdDate;
        public long expiryDate;
    }

    /** A login session of the web UI. */
    class SessionData {
        public long createdDate;
        public long updatedDate;
        public String sessionData;
    }

    void createPermission(PermissionData permission);

    PermissionData getPermission(String permission);

    void deletePermission(String permission);

    List<PermissionData> getPermissions();

    void createUser(UserData user, String hashedPassword);

    UserData getUser(String email);

    List<UserData> getUsers(int customerId);

    String getHashedPassword(String email);

    void deleteUser(int customerId, String email);

    void createRole(RoleData role);

    List<RoleData> getRoles(int customerId);

    void deleteRole(int customerId, String role);

    void addRolePermission(RolePermissionData rolePermission);

    void removeRolePermission(int customerId, String role, String permission);

    List<RolePermissionData> getRolePermissions(int customerId, String role);

    void addUserRole(UserRoleData userRole);

    List<UserRoleData> getUserRoles(int customerId, String email);

    void removeUserRole(int customerId, String email, String role);

    void createGroup(GroupData group);

    GroupData getGroup(int customerId, String groupId);

    List<GroupData> getGroups(int customerId);

    List<GroupData> getGroups(int customerId, String groupType, int limit, int offset);

    void deleteGroup(int customerId, String groupId);

    void deleteGroups(int customerId);

    void addGroupRole(GroupRoleData groupRole);

    List<GroupRoleData> getGroupRoles(int customerId, String groupId);

    void removeGroupRole(int customerId, String groupId, String role);
}
