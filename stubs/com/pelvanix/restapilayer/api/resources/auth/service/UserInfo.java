// Stand-in for the platform's com.pelvanix.restapilayer.api.resources.auth.service.UserInfo: the signed-in user a REST call acts as.
package com.pelvanix.restapilayer.api.resources.auth.service;

public class UserInfo {
    private final int customerId;
    private final String userName;

    public UserInfo(int customerId, String userName) {
        this.customerId = customerId;
        this.userName = userName;
    }

    public int getCustomerId() {
        return customerId;
    }

    public String getUserName() {
        return userName;
    }
}
