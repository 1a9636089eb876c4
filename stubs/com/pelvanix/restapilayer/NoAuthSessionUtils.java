// Stand-in for the platform's com.pelvanix.restapilayer.NoAuthSessionUtils: the session of an in-process caller that is not logged in (system tools).
package com.pelvanix.restapilayer;

import java.util.List;
import java.util.Locale;

public class NoAuthSessionUtils implements ISessionUtils {
    @Override
    public void validateCustomerId(int customerId) {
    }

    @Override
    public void validateCustomerId(List<Integer> allAccessed) {
    }

    @Override
    public int getCustomerIdForCurrentUser() {
        throw new UnsupportedOperationException("no user in a session without auth");
    }

    @Override
    public void validateLoggedIn() {
    }

    @Override
    public String getCurrentUser() {
        return null;
    }

    @Override
    public String getDomainForCurrentUser() {
        return null;
    }

    @Override
    public String getCookie(String cookieName) {
        return null;
    }

    @Override
    public void storeCookie(String cookieName, String cookieValue) {
    }

    @Override
    public Locale getLocale() {
        return Locale.US;
    }
}
