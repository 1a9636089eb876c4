package com.pelvanix.model.protobufs;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

/**
 * Protobuf type {@code com.pelvanix.model.protobufs.PanInterface}
 */
public interface PanInterfaceOrBuilder extends
    // @@protoc_insertion_point(interface_extends:com.pelvanix.model.protobufs.PanInterface)
    MessageOrBuilder {

  /**
   * <code>required string name = 1;</code>
   */
  boolean hasName();
  /**
   * <code>required string name = 1;</code>
   */
  String getName();
  /**
   * <code>required string name = 1;</code>
   */
  ByteString
      getNameBytes();

  /**
   * <pre>
   * "tag": "0" can come only from a logical interface on a logical device! (make sure this is checked)
   * </pre>
   *
   * <code>optional string tag = 2;</code>
   */
  boolean hasTag();
  /**
   * <pre>
   * "tag": "0" can come only from a logical interface on a logical device! (make sure this is checked)
   * </pre>
   *
   * <code>optional string tag = 2;</code>
   */
  String getTag();
  /**
   * <pre>
   * "tag": "0" can come only from a logical interface on a logical device! (make sure this is checked)
   * </pre>
   *
   * <code>optional string tag = 2;</code>
   */
  ByteString
      getTagBytes();

  /**
   * <code>optional string ipcidr = 3;</code>
   */
  boolean hasIpcidr();
  /**
   * <code>optional string ipcidr = 3;</code>
   */
  String getIpcidr();
  /**
   * <code>optional string ipcidr = 3;</code>
   */
  ByteString
      getIpcidrBytes();

  /**
   * <code>optional .com.pelvanix.model.protobufs.PanReference zone = 4;</code>
   */
  boolean hasZone();
  /**
   * <code>optional .com.pelvanix.model.protobufs.PanReference zone = 4;</code>
   */
  PanReference getZone();
  /**
   * <code>optional .com.pelvanix.model.protobufs.PanReference zone = 4;</code>
   */
  PanReferenceOrBuilder getZoneOrBuilder();

  /**
   * <code>required .com.pelvanix.model.protobufs.PanReference virtualRouter = 5;</code>
   */
  boolean hasVirtualRouter();
  /**
   * <code>required .com.pelvanix.model.protobufs.PanReference virtualRouter = 5;</code>
   */
  PanReference getVirtualRouter();
  /**
   * <code>required .com.pelvanix.model.protobufs.PanReference virtualRouter = 5;</code>
   */
  PanReferenceOrBuilder getVirtualRouterOrBuilder();

  /**
   * <code>optional .com.pelvanix.model.protobufs.PanReference logicalDevice = 6;</code>
   */
  boolean hasLogicalDevice();
  /**
   * <code>optional .com.pelvanix.model.protobufs.PanReference logicalDevice = 6;</code>
   */
  PanReference getLogicalDevice();
  /**
   * <code>optional .com.pelvanix.model.protobufs.PanReference logicalDevice = 6;</code>
   */
  PanReferenceOrBuilder getLogicalDeviceOrBuilder();
}
