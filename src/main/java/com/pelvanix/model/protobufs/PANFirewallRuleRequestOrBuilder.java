package com.pelvanix.model.protobufs;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

// @@protoc_insertion_point(interface_extends:com.pelvanix.pan_security.PANFirewallRuleRequest)
public interface PANFirewallRuleRequestOrBuilder extends
    // @@protoc_insertion_point(interface_extends:com.pelvanix.pan_security.PANFirewallRuleRequest)
    MessageOrBuilder {

  /**
   * <pre>
   * mor for firewall rule - if it exists
   * </pre>
   *
   * <code>required string mor = 1;</code>
   */
  boolean hasMor();
  /**
   * <pre>
   * mor for firewall rule - if it exists
   * </pre>
   *
   * <code>required string mor = 1;</code>
   */
  String getMor();
  /**
   * <pre>
   * mor for firewall rule - if it exists
   * </pre>
   *
   * <code>required string mor = 1;</code>
   */
  ByteString
      getMorBytes();

  /**
   * <pre>
   * if any == true -> don't bother with other tags
   * </pre>
   *
   * <code>optional bool isAnySource = 2 [default = false];</code>
   */
  boolean hasIsAnySource();
  /**
   * <pre>
   * if any == true -> don't bother with other tags
   * </pre>
   *
   * <code>optional bool isAnySource = 2 [default = false];</code>
   */
  boolean getIsAnySource();

  /**
   * <code>optional bool isAnyDest = 3 [default = false];</code>
   */
  boolean hasIsAnyDest();
  /**
   * <code>optional bool isAnyDest = 3 [default = false];</code>
   */
  boolean getIsAnyDest();

  /**
   * <code>optional bool isAnyService = 4 [default = false];</code>
   */
  boolean hasIsAnyService();
  /**
   * <code>optional bool isAnyService = 4 [default = false];</code>
   */
  boolean getIsAnyService();

  /**
   * <pre>
   * can refer to multiple entries of different groups
   * should be present if isAny != true
   * </pre>
   *
   * <code>repeated string sourceMors = 5;</code>
   */
  java.util.List<String>
  getSourceMorsList();
  /**
   * <pre>
   * can refer to multiple entries of different groups
   * should be present if isAny != true
   * </pre>
   *
   * <code>repeated string sourceMors = 5;</code>
   */
  int getSourceMorsCount();
  /**
   * <pre>
   * can refer to multiple entries of different groups
   * should be present if isAny != true
   * </pre>
   *
   * <code>repeated string sourceMors = 5;</code>
   */
  String getSourceMors(int index);
  /**
   * <pre>
   * can refer to multiple entries of different groups
   * should be present if isAny != true
   * </pre>
   *
   * <code>repeated string sourceMors = 5;</code>
   */
  ByteString
      getSourceMorsBytes(int index);

  /**
   * <code>repeated string destinationMors = 6;</code>
   */
  java.util.List<String>
  getDestinationMorsList();
  /**
   * <code>repeated string destinationMors = 6;</code>
   */
  int getDestinationMorsCount();
  /**
   * <code>repeated string destinationMors = 6;</code>
   */
  String getDestinationMors(int index);
  /**
   * <code>repeated string destinationMors = 6;</code>
   */
  ByteString
      getDestinationMorsBytes(int index);

  /**
   * <code>repeated string serviceAppMors = 7;</code>
   */
  java.util.List<String>
  getServiceAppMorsList();
  /**
   * <code>repeated string serviceAppMors = 7;</code>
   */
  int getServiceAppMorsCount();
  /**
   * <code>repeated string serviceAppMors = 7;</code>
   */
  String getServiceAppMors(int index);
  /**
   * <code>repeated string serviceAppMors = 7;</code>
   */
  ByteString
      getServiceAppMorsBytes(int index);

  /**
   * <code>required .com.pelvanix.pan_security.PANFirewallAction action = 8;</code>
   */
  boolean hasAction();
  /**
   * <code>required .com.pelvanix.pan_security.PANFirewallAction action = 8;</code>
   */
  PANFirewallAction getAction();

  /**
   * <pre>
   * zone to which rule is attached - apply our logic to it
   * </pre>
   *
   * <code>optional string sourceZone = 9 [default = "any"];</code>
   */
  boolean hasSourceZone();
  /**
   * <pre>
   * zone to which rule is attached - apply our logic to it
   * </pre>
   *
   * <code>optional string sourceZone = 9 [default = "any"];</code>
   */
  String getSourceZone();
  /**
   * <pre>
   * zone to which rule is attached - apply our logic to it
   * </pre>
   *
   * <code>optional string sourceZone = 9 [default = "any"];</code>
   */
  ByteString
      getSourceZoneBytes();

  /**
   * <code>optional string targetZone = 10 [default = "any"];</code>
   */
  boolean hasTargetZone();
  /**
   * <code>optional string targetZone = 10 [default = "any"];</code>
   */
  String getTargetZone();
  /**
   * <code>optional string targetZone = 10 [default = "any"];</code>
   */
  ByteString
      getTargetZoneBytes();

  /**
   * <pre>
   * This is the deviceGroup this rule is assigned to
   * </pre>
   *
   * <code>required string deviceGroupMor = 11;</code>
   */
  boolean hasDeviceGroupMor();
  /**
   * <pre>
   * This is the deviceGroup this rule is assigned to
   * </pre>
   *
   * <code>required string deviceGroupMor = 11;</code>
   */
  String getDeviceGroupMor();
  /**
   * <pre>
   * This is the deviceGroup this rule is assigned to
   * </pre>
   *
   * <code>required string deviceGroupMor = 11;</code>
   */
  ByteString
      getDeviceGroupMorBytes();

  /**
   * <code>optional bool shared = 12 [default = false];</code>
   */
  boolean hasShared();
  /**
   * <code>optional bool shared = 12 [default = false];</code>
   */
  boolean getShared();

  /**
   * <code>optional bool pre = 13 [default = true];</code>
   */
  boolean hasPre();
  /**
   * <code>optional bool pre = 13 [default = true];</code>
   */
  boolean getPre();

  /**
   * <pre>
   * sequence id - this is needed during push
   * </pre>
   *
   * <code>optional int32 sequenceId = 14 [default = 1];</code>
   */
  boolean hasSequenceId();
  /**
   * <pre>
   * sequence id - this is needed during push
   * </pre>
   *
   * <code>optional int32 sequenceId = 14 [default = 1];</code>
   */
  int getSequenceId();
}
