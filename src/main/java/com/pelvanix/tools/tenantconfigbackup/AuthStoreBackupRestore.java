/*
 * Declares a per-customer user lookup that returns UserDataAll records. Each record is an
 * immutable holder for one user's identity, account flags, creation data, identity provider and
 * hashed password, and toString joins these values with ";".
 */
package com.pelvanix.tools.tenantconfigbackup;

import com.pelvanix.storage.config.AuthStore;

import java.util.List;

public interface AuthStoreBackupRestore {
    List<UserDataAll> getUsersMigration(int customerId) throws Exception;

    /**
     * All fields are final and package-private, and the constructor is package-private, so records
     * are created and read only by code in this package.
     */
    final class UserDataAll {

        final int customerId;
        final String userEmail, displayName;
        final boolean forceChange, emailVerified;
        final String createdBy;
        final long createdDate;
        final boolean localUser;
        final boolean isRoleInherited;
        final AuthStore.IndentityProvider userType;
        final String hashedPassword;

        UserDataAll(int customerId, String userEmail, String displayName,
                    boolean forceChange, boolean emailVerified, String createdBy,
                    long createdDate, boolean localUser, boolean isRoleInherited,
                    AuthStore.IndentityProvider userType, String hashedPassword) {
            this.customerId = customerId;
            this.userEmail = userEmail;
            this.displayName = displayName;
            this.forceChange = forceChange;
            this.emailVerified = emailVerified;
            this.createdBy = createdBy;
            this.createdDate = createdDate;
            this.localUser = localUser;
            this.isRoleInherited = isRoleInherited;
            this.userType = userType;
            this.hashedPassword = hashedPassword;
        }

        @Override
        public String toString() {
            // Columns follow constructor order. A ";" inside a value, such as the display name
            // "A;B", is not escaped and shifts every later column when the line is split.
            return customerId + ";" + userEmail + ";" + displayName + ";" +
                    forceChange + ";" + emailVerified + ";" +
                    createdBy + ";" + createdDate + ";" + localUser + ";" +
                    isRoleInherited + ";" + userType + ";" + hashedPassword;


        }
    }
}
