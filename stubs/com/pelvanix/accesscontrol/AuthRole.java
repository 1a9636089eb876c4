// Stand-in for the platform's com.pelvanix.accesscontrol.AuthRole: the built-in user roles and their stored names.
package com.pelvanix.accesscontrol;

public enum AuthRole {
    ADMIN("ADMIN"), MEMBER("MEMBER");

    private final String value;

    AuthRole(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
