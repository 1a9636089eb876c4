// Stand-in for the platform's com.pelvanix.restapilayer.authstore.UpdatePermissionTable: reconciles the permission table with the permissions the platform defines.
package com.pelvanix.restapilayer.authstore;

import com.pelvanix.storage.config.AuthStore;
import com.pelvanix.storage.config.BaseConfigStore;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UpdatePermissionTable {
    private static final Logger logger = LoggerFactory.getLogger(UpdatePermissionTable.class);
    static final String SYSTEM = "system";
    private final AuthStore authStore;

    public UpdatePermissionTable(AuthStore authStore) {
        this.authStore = authStore;
    }

    public void addMissingPermissions() {
        for (Map.Entry<String, String> p : ((BaseConfigStore.AuthTables) authStore).knownPermissions().entrySet()) {
            if (authStore.getPermission(p.getKey()) == null) {
                authStore.createPermission(new AuthStore.PermissionData(p.getKey(), p.getValue(), SYSTEM));
                logger.info("Added permission {}", p.getKey());
            }
        }
    }

    public void removeUnwantedPermissions() {
        Map<String, String> known = ((BaseConfigStore.AuthTables) authStore).knownPermissions();
        for (AuthStore.PermissionData p : authStore.getPermissions()) {
            if (!known.containsKey(p.permission)) {
                authStore.deletePermission(p.permission);
                logger.info("Removed permission {}", p.permission);
            }
        }
    }
}
