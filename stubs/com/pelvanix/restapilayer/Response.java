// Stand-in for the platform's com.pelvanix.restapilayer.Response: the status and payload of an in-process REST call.
package com.pelvanix.restapilayer;

public class Response<T> {
    public enum Status {
        OK, BAD_REQUEST, NOT_FOUND, FORBIDDEN
    }

    public final Status statusCode;
    public final T data;
    public final String message;

    public Response(Status statusCode, T data, String message) {
        this.statusCode = statusCode;
        this.data = data;
        this.message = message;
    }
}
