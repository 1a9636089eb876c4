// Stand-in for the platform's com.pelvanix.dataproviders.dsconnectionmanagement.exceptions.ConnectionStartException: a data-source connection could not start.
package com.pelvanix.dataproviders.dsconnectionmanagement.exceptions;

public class ConnectionStartException extends Exception {
    public ConnectionStartException(Throwable cause) {
        super(cause);
    }
}
