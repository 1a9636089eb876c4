// Stand-in for the platform's com.pelvanix.storage.config.PolicyException.
package com.pelvanix.storage.config;

public class PolicyException extends Exception {
    public PolicyException(String message) {
        super(message);
    }
}
