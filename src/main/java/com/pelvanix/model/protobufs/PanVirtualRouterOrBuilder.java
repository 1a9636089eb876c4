/*
 * Read-only accessors shared by the virtual router message and its builder: entityId and name come
 * as has, String and UTF-8 bytes forms, interfaces and routes as repeated entries read by list,
 * index or count, and logicalDevice as one optional reference.
 */
package com.pelvanix.model.protobufs;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

import java.util.List;

public interface PanVirtualRouterOrBuilder
        extends MessageOrBuilder {

    boolean hasEntityId();

    String getEntityId();

    ByteString
    getEntityIdBytes();

    boolean hasName();

    String getName();

    ByteString
    getNameBytes();

    List<PanReference> getInterfacesList();

    PanReference getInterfaces(int index);

    int getInterfacesCount();

    List<? extends PanReferenceOrBuilder>
    getInterfacesOrBuilderList();

    PanReferenceOrBuilder getInterfacesOrBuilder(
            int index);

    /**
     * Route entries are PanRoute messages, also readable through PanRouteOrBuilder views.
     */
    List<PanRoute> getRoutesList();

    PanRoute getRoutes(int index);

    int getRoutesCount();

    List<? extends PanRouteOrBuilder>
    getRoutesOrBuilderList();

    PanRouteOrBuilder getRoutesOrBuilder(
            int index);

    boolean hasLogicalDevice();

    PanReference getLogicalDevice();

    PanReferenceOrBuilder getLogicalDeviceOrBuilder();
}
