/*
 * Read-only accessors shared by the virtual system message and its builder: name and vsysId come
 * as has, String and bytes forms, interfaces and panZones as repeated references read by list,
 * index or count, and deviceGroup, virtualRouter and logicalDevice as single optional references.
 */
package com.pelvanix.model.protobufs;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

import java.util.List;

public interface PanVirtualSystemOrBuilder
        extends MessageOrBuilder {

    boolean hasName();

    String getName();

    ByteString
    getNameBytes();

    boolean hasVsysId();

    String getVsysId();

    ByteString
    getVsysIdBytes();

    /**
     * The OrBuilder forms return read-only views of the same entries, so they work on both
     * messages and builders.
     */
    List<PanReference> getInterfacesList();

    PanReference getInterfaces(int index);

    int getInterfacesCount();

    List<? extends PanReferenceOrBuilder>
    getInterfacesOrBuilderList();

    PanReferenceOrBuilder getInterfacesOrBuilder(
            int index);

    List<PanReference> getPanZonesList();

    PanReference getPanZones(int index);

    int getPanZonesCount();

    List<? extends PanReferenceOrBuilder>
    getPanZonesOrBuilderList();

    PanReferenceOrBuilder getPanZonesOrBuilder(
            int index);

    boolean hasDeviceGroup();

    PanReference getDeviceGroup();

    PanReferenceOrBuilder getDeviceGroupOrBuilder();

    boolean hasVirtualRouter();

    PanReference getVirtualRouter();

    PanReferenceOrBuilder getVirtualRouterOrBuilder();

    boolean hasLogicalDevice();

    PanReference getLogicalDevice();

    PanReferenceOrBuilder getLogicalDeviceOrBuilder();
}
