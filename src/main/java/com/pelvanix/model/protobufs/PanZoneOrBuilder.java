/*
 * Read-only accessors for the zone message and its builder: mor and name come as has, String and
 * bytes forms, interfaceName as repeated PanInterfaceReference entries, and virtualSystem as one
 * optional reference.
 */
package com.pelvanix.model.protobufs;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

import java.util.List;

public interface PanZoneOrBuilder
        extends MessageOrBuilder {

    boolean hasMor();

    String getMor();

    ByteString
    getMorBytes();

    boolean hasName();

    String getName();

    ByteString
    getNameBytes();

    /**
     * Here interfaceName is a list of references, not a string.
     */
    List<PanInterfaceReference> getInterfaceNameList();

    PanInterfaceReference getInterfaceName(int index);

    int getInterfaceNameCount();

    List<? extends PanInterfaceReferenceOrBuilder>
    getInterfaceNameOrBuilderList();

    PanInterfaceReferenceOrBuilder getInterfaceNameOrBuilder(
            int index);

    boolean hasVirtualSystem();

    PanReference getVirtualSystem();

    PanReferenceOrBuilder getVirtualSystemOrBuilder();
}
