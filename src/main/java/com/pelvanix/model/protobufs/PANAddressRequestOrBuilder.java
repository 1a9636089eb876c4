package com.pelvanix.model.protobufs;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

// @@protoc_insertion_point(interface_extends:com.pelvanix.pan_security.PANAddressRequest)
public interface PANAddressRequestOrBuilder extends
    // @@protoc_insertion_point(interface_extends:com.pelvanix.pan_security.PANAddressRequest)
    MessageOrBuilder {

  /**
   * <pre>
   * mor for the address - if it exists
   * </pre>
   *
   * <code>required string mor = 1;</code>
   */
  boolean hasMor();
  /**
   * <pre>
   * mor for the address - if it exists
   * </pre>
   *
   * <code>required string mor = 1;</code>
   */
  String getMor();
  /**
   * <pre>
   * mor for the address - if it exists
   * </pre>
   *
   * <code>required string mor = 1;</code>
   */
  ByteString
      getMorBytes();

  /**
   * <code>optional string ipRanges = 2;</code>
   */
  boolean hasIpRanges();
  /**
   * <code>optional string ipRanges = 2;</code>
   */
  String getIpRanges();
  /**
   * <code>optional string ipRanges = 2;</code>
   */
  ByteString
      getIpRangesBytes();

  /**
   * <code>optional string ipNetmasks = 3;</code>
   */
  boolean hasIpNetmasks();
  /**
   * <code>optional string ipNetmasks = 3;</code>
   */
  String getIpNetmasks();
  /**
   * <code>optional string ipNetmasks = 3;</code>
   */
  ByteString
      getIpNetmasksBytes();

  /**
   * <code>required string deviceGroupMor = 4;</code>
   */
  boolean hasDeviceGroupMor();
  /**
   * <code>required string deviceGroupMor = 4;</code>
   */
  String getDeviceGroupMor();
  /**
   * <code>required string deviceGroupMor = 4;</code>
   */
  ByteString
      getDeviceGroupMorBytes();

  /**
   * <pre>
   * fqdn name for the address
   * </pre>
   *
   * <code>optional string fqdn = 5;</code>
   */
  boolean hasFqdn();
  /**
   * <pre>
   * fqdn name for the address
   * </pre>
   *
   * <code>optional string fqdn = 5;</code>
   */
  String getFqdn();
  /**
   * <pre>
   * fqdn name for the address
   * </pre>
   *
   * <code>optional string fqdn = 5;</code>
   */
  ByteString
      getFqdnBytes();
}
