package com.pelvanix.model.protobufs;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

/**
 * Read view shared by Selection and its Builder. hasX tells a set field from an unset one
 * returning its default.
 */
public interface SelectionOrBuilder extends
        MessageOrBuilder {

    // required string grpId = 1;
    boolean hasGrpId();

    String getGrpId();

    ByteString getGrpIdBytes();

    // required .com.pelvanix.flow.SelectionRule rule = 2;
    boolean hasRule();

    SelectionRule getRule();

    // optional int32 bucketSizeHours = 3;
    boolean hasBucketSizeHours();

    int getBucketSizeHours();

    // optional int32 anyN = 4;
    boolean hasAnyN();

    int getAnyN();
}
