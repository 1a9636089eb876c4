package com.pelvanix.model.protobufs;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

/**
 * Read view implemented by both PanRoute and PanRoute.Builder, so code can accept either one. getX
 * still returns a value when hasX() is false, so check hasX first.
 */
public interface PanRouteOrBuilder
        extends MessageOrBuilder {

    // required string network = 1;
    /**
     * <code>required string network = 1;</code>
     */
    boolean hasNetwork();

    /**
     * <code>required string network = 1;</code>
     */
    String getNetwork();

    /**
     * <code>required string network = 1;</code>
     */
    ByteString
    getNetworkBytes();

    // optional string nextHop = 2;
    /**
     * <code>optional string nextHop = 2;</code>
     */
    boolean hasNextHop();

    /**
     * <code>optional string nextHop = 2;</code>
     */
    String getNextHop();

    /**
     * <code>optional string nextHop = 2;</code>
     */
    ByteString
    getNextHopBytes();

    // optional string interfaceName = 3;
    /**
     * <code>optional string interfaceName = 3;</code>
     */
    boolean hasInterfaceName();

    /**
     * <code>optional string interfaceName = 3;</code>
     */
    String getInterfaceName();

    /**
     * <code>optional string interfaceName = 3;</code>
     */
    ByteString
    getInterfaceNameBytes();
}
