// Stand-in for the platform's com.pelvanix.dataproviders.dsconnectionmanagement.ConnectionContextWrapper: holds what a data-source connection is made from.
package com.pelvanix.dataproviders.dsconnectionmanagement;

public class ConnectionContextWrapper<T> {
    private final T underlyingConnectionContext;

    public ConnectionContextWrapper(T underlyingConnectionContext) {
        this.underlyingConnectionContext = underlyingConnectionContext;
    }

    public T getUnderlyingConnectionContext() {
        return underlyingConnectionContext;
    }
}
