package com.pelvanix.model.protobufs;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

// @@protoc_insertion_point(interface_extends:com.pelvanix.pan_security.PANFirewallRequest)
public interface PANFirewallRequestOrBuilder extends
    // @@protoc_insertion_point(interface_extends:com.pelvanix.pan_security.PANFirewallRequest)
    MessageOrBuilder {

  /**
   * <code>optional string mor = 1 [default = "PAN_FIREWALL"];</code>
   */
  boolean hasMor();
  /**
   * <code>optional string mor = 1 [default = "PAN_FIREWALL"];</code>
   */
  String getMor();
  /**
   * <code>optional string mor = 1 [default = "PAN_FIREWALL"];</code>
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
   * <pre>
   * one rule (or a rule group?) can be associated with multiple VMs
   * this ordering is important;
   * </pre>
   *
   * <code>repeated string firewallPreRuleMors = 3;</code>
   */
  java.util.List<String>
  getFirewallPreRuleMorsList();
  /**
   * <pre>
   * one rule (or a rule group?) can be associated with multiple VMs
   * this ordering is important;
   * </pre>
   *
   * <code>repeated string firewallPreRuleMors = 3;</code>
   */
  int getFirewallPreRuleMorsCount();
  /**
   * <pre>
   * one rule (or a rule group?) can be associated with multiple VMs
   * this ordering is important;
   * </pre>
   *
   * <code>repeated string firewallPreRuleMors = 3;</code>
   */
  String getFirewallPreRuleMors(int index);
  /**
   * <pre>
   * one rule (or a rule group?) can be associated with multiple VMs
   * this ordering is important;
   * </pre>
   *
   * <code>repeated string firewallPreRuleMors = 3;</code>
   */
  ByteString
      getFirewallPreRuleMorsBytes(int index);

  /**
   * <code>repeated string firewallPostRuleMors = 4;</code>
   */
  java.util.List<String>
  getFirewallPostRuleMorsList();
  /**
   * <code>repeated string firewallPostRuleMors = 4;</code>
   */
  int getFirewallPostRuleMorsCount();
  /**
   * <code>repeated string firewallPostRuleMors = 4;</code>
   */
  String getFirewallPostRuleMors(int index);
  /**
   * <code>repeated string firewallPostRuleMors = 4;</code>
   */
  ByteString
      getFirewallPostRuleMorsBytes(int index);
}
