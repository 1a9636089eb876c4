// Stand-in for the platform's com.pelvanix.restapilayer.ISessionUtils: the logged-in user and customer of a request.
package com.pelvanix.restapilayer;

import java.util.List;
import java.util.Locale;

import javax.ws.rs.WebApplicationException;

public interface ISessionUtils {
    void validateCustomerId(int customerId) throws WebApplicationException;

    void validateCustomerId(List<Integer> allAccessed) throws WebApplicationException;

    int getCustomerIdForCurrentUser() throws WebApplicationException;

    void validateLoggedIn() throws WebApplicationException;

    String getCurrentUser() throws WebApplicationException;

    String getDomainForCurrentUser();

    String getCookie(String cookieName);

    void storeCookie(String cookieName, String cookieValue);

    Locale getLocale();
}
