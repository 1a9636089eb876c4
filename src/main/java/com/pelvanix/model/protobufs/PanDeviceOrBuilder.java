package com.pelvanix.model.protobufs;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

/**
 * Read view of one device. deviceIp, name, deviceSerial and logicalDevice are all required, and
 * isInitialized() stays false until all four are set. Nothing in this type makes deviceIp unique
 * across virtual systems; that rule has to be kept by whoever fills the container. The optional
 * strings have no declared default, so an unset one reads as the empty string. Use the matching
 * has method to tell unset from empty. multivsys and connected are plain strings here, not
 * booleans, and are returned exactly as stored. The vsys list keeps insertion order and is empty
 * rather than null when unset.
 */
public interface PanDeviceOrBuilder extends
    // @@protoc_insertion_point(interface_extends:com.pelvanix.model.protobufs.PanDevice)
    MessageOrBuilder {

  /**
   * <pre>
   * primary key uniqueness -- will be needed over all virtual systems
   * </pre>
   *
   * <code>required string deviceIp = 1;</code>
   */
  boolean hasDeviceIp();
  /**
   * <pre>
   * primary key uniqueness -- will be needed over all virtual systems
   * </pre>
   *
   * <code>required string deviceIp = 1;</code>
   */
  String getDeviceIp();
  /**
   * <pre>
   * primary key uniqueness -- will be needed over all virtual systems
   * </pre>
   *
   * <code>required string deviceIp = 1;</code>
   */
  ByteString
      getDeviceIpBytes();

  /**
   * <code>required string name = 2;</code>
   */
  boolean hasName();
  /**
   * <code>required string name = 2;</code>
   */
  String getName();
  /**
   * <code>required string name = 2;</code>
   */
  ByteString
      getNameBytes();

  /**
   * <code>required string deviceSerial = 3;</code>
   */
  boolean hasDeviceSerial();
  /**
   * <code>required string deviceSerial = 3;</code>
   */
  String getDeviceSerial();
  /**
   * <code>required string deviceSerial = 3;</code>
   */
  ByteString
      getDeviceSerialBytes();

  /**
   * <code>optional string multivsys = 4;</code>
   */
  boolean hasMultivsys();
  /**
   * <code>optional string multivsys = 4;</code>
   */
  String getMultivsys();
  /**
   * <code>optional string multivsys = 4;</code>
   */
  ByteString
      getMultivsysBytes();

  /**
   * <code>optional string family = 5;</code>
   */
  boolean hasFamily();
  /**
   * <code>optional string family = 5;</code>
   */
  String getFamily();
  /**
   * <code>optional string family = 5;</code>
   */
  ByteString
      getFamilyBytes();

  /**
   * <code>required .com.pelvanix.model.protobufs.PanReference logicalDevice = 6;</code>
   */
  boolean hasLogicalDevice();
  /**
   * <code>required .com.pelvanix.model.protobufs.PanReference logicalDevice = 6;</code>
   */
  PanReference getLogicalDevice();
  /**
   * <code>required .com.pelvanix.model.protobufs.PanReference logicalDevice = 6;</code>
   */
  PanReferenceOrBuilder getLogicalDeviceOrBuilder();

  /**
   * <pre>
   * this is non - editable -- but useful
   * </pre>
   *
   * <code>repeated .com.pelvanix.model.protobufs.PanReference vsys = 7;</code>
   */
  java.util.List<PanReference>
      getVsysList();
  /**
   * <pre>
   * this is non - editable -- but useful
   * </pre>
   *
   * <code>repeated .com.pelvanix.model.protobufs.PanReference vsys = 7;</code>
   */
  PanReference getVsys(int index);
  /**
   * <pre>
   * this is non - editable -- but useful
   * </pre>
   *
   * <code>repeated .com.pelvanix.model.protobufs.PanReference vsys = 7;</code>
   */
  int getVsysCount();
  /**
   * <pre>
   * this is non - editable -- but useful
   * </pre>
   *
   * <code>repeated .com.pelvanix.model.protobufs.PanReference vsys = 7;</code>
   */
  java.util.List<? extends PanReferenceOrBuilder>
      getVsysOrBuilderList();
  /**
   * <pre>
   * this is non - editable -- but useful
   * </pre>
   *
   * <code>repeated .com.pelvanix.model.protobufs.PanReference vsys = 7;</code>
   */
  PanReferenceOrBuilder getVsysOrBuilder(
      int index);

  /**
   * <code>optional string swVersion = 8;</code>
   */
  boolean hasSwVersion();
  /**
   * <code>optional string swVersion = 8;</code>
   */
  String getSwVersion();
  /**
   * <code>optional string swVersion = 8;</code>
   */
  ByteString
      getSwVersionBytes();

  /**
   * <code>optional string connected = 9;</code>
   */
  boolean hasConnected();
  /**
   * <code>optional string connected = 9;</code>
   */
  String getConnected();
  /**
   * <code>optional string connected = 9;</code>
   */
  ByteString
      getConnectedBytes();

  /**
   * <code>optional string model = 10;</code>
   */
  boolean hasModel();
  /**
   * <code>optional string model = 10;</code>
   */
  String getModel();
  /**
   * <code>optional string model = 10;</code>
   */
  ByteString
      getModelBytes();
}
