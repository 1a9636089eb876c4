package com.pelvanix.model.protobufs;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

// @@protoc_insertion_point(interface_extends:com.pelvanix.pan_security.PANServiceAppRequest)
public interface PANServiceAppRequestOrBuilder extends
    // @@protoc_insertion_point(interface_extends:com.pelvanix.pan_security.PANServiceAppRequest)
    MessageOrBuilder {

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

  /**
   * <code>required string deviceGroupMor = 2;</code>
   */
  boolean hasDeviceGroupMor();
  /**
   * <code>required string deviceGroupMor = 2;</code>
   */
  String getDeviceGroupMor();
  /**
   * <code>required string deviceGroupMor = 2;</code>
   */
  ByteString
      getDeviceGroupMorBytes();

  /**
   * <code>optional string protocol = 3;</code>
   */
  boolean hasProtocol();
  /**
   * <code>optional string protocol = 3;</code>
   */
  String getProtocol();
  /**
   * <code>optional string protocol = 3;</code>
   */
  ByteString
      getProtocolBytes();

  /**
   * <code>optional string port = 4;</code>
   */
  boolean hasPort();
  /**
   * <code>optional string port = 4;</code>
   */
  String getPort();
  /**
   * <code>optional string port = 4;</code>
   */
  ByteString
      getPortBytes();

  /**
   * <code>optional string sourcePort = 5;</code>
   */
  boolean hasSourcePort();
  /**
   * <code>optional string sourcePort = 5;</code>
   */
  String getSourcePort();
  /**
   * <code>optional string sourcePort = 5;</code>
   */
  ByteString
      getSourcePortBytes();
}
