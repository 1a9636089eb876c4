package com.pelvanix.model.protobufs;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

import java.util.List;

/**
 * Read methods shared by the message and its builder, so code can inspect either one. getMor
 * returns "" when mor is unset, so hasMor is the only way to tell an unset value from an empty
 * one.
 */
public interface SecurityGroupRequestOrBuilder extends MessageOrBuilder {

    // required string mor = 1;

    /**
     * <code>required string mor = 1;</code>
     */
    boolean hasMor();

    /**
     * <code>required string mor = 1;</code>
     */
    String getMor();

    /**
     * <code>required string mor = 1;</code>
     */
    ByteString
    getMorBytes();

    // repeated string memberMors = 2;

    /**
     * <code>repeated string memberMors = 2;</code>
     */
    List<String>
    getMemberMorsList();

    /**
     * <code>repeated string memberMors = 2;</code>
     */
    int getMemberMorsCount();

    /**
     * <code>repeated string memberMors = 2;</code>
     */
    String getMemberMors(int index);

    /**
     * <code>repeated string memberMors = 2;</code>
     */
    ByteString
    getMemberMorsBytes(int index);

    // repeated string excludeMemberMors = 3;

    /**
     * <code>repeated string excludeMemberMors = 3;</code>
     */
    List<String>
    getExcludeMemberMorsList();

    /**
     * <code>repeated string excludeMemberMors = 3;</code>
     */
    int getExcludeMemberMorsCount();

    /**
     * <code>repeated string excludeMemberMors = 3;</code>
     */
    String getExcludeMemberMors(int index);

    /**
     * <code>repeated string excludeMemberMors = 3;</code>
     */
    ByteString
    getExcludeMemberMorsBytes(int index);
}
