// Stand-in for the platform's com.pelvanix.common.interfaces.communicationchannels.Exceptions.CollectorChannelException: a collector channel's failure to take a message.
package com.pelvanix.common.interfaces.communicationchannels.Exceptions;

public class CollectorChannelException extends Exception {
    public CollectorChannelException(String message, Throwable cause) {
        super(message, cause);
    }
}
