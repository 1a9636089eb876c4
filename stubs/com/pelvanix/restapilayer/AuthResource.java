// Stand-in for the platform's com.pelvanix.restapilayer.AuthResource: the auth REST resource, here only the session and auth store it is built on.
package com.pelvanix.restapilayer;

import com.pelvanix.resourcemanager.ResourceManager;
import com.pelvanix.storage.config.AuthStore;

public class AuthResource {
    private final ISessionUtils sessionUtils;

    public AuthResource(ISessionUtils sessionUtils, AuthStore authStore, ResourceManager resourceManager,
            Object authRealmManager, Object auditService) {
        this.sessionUtils = sessionUtils;
    }

    /** The user a request acts as, "system" when nobody is logged in. */
    public String getCurrentUser() {
        String user = sessionUtils.getCurrentUser();
        return user == null ? "system" : user;
    }
}
