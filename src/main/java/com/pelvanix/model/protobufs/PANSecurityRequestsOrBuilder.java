package com.pelvanix.model.protobufs;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

/**
 * Read view shared by PANSecurityRequests and its builder. vmSeriesDeviceGroupMor is required:
 * isInitialized() is false and build() throws until it is set. Each nested request has its own
 * required fields, and those are checked too, so one incomplete element blocks the whole message.
 * The five request lists come back empty, never null, when nothing was added. Each list keeps
 * insertion order, and the indexed getters throw for an index outside 0..count-1. morMap is
 * optional: getMorMap() returns the default instance when it is unset, so use hasMorMap() to tell
 * an absent map from an empty one. The OrBuilder getters let a caller read nested entries from a
 * builder without building them.
 */
public interface PANSecurityRequestsOrBuilder extends
    // @@protoc_insertion_point(interface_extends:com.pelvanix.pan_security.PANSecurityRequests)
    MessageOrBuilder {

  /**
   * <code>optional .com.pelvanix.common.MORMap morMap = 1;</code>
   */
  boolean hasMorMap();
  /**
   * <code>optional .com.pelvanix.common.MORMap morMap = 1;</code>
   */
  MORMap getMorMap();
  /**
   * <code>optional .com.pelvanix.common.MORMap morMap = 1;</code>
   */
  MORMapOrBuilder getMorMapOrBuilder();

  /**
   * <pre>
   * modifications are limited to the DG which is used by ALL the Vms in bulk
   * regardless of where these rules were changed in the GUI, changes get applied here
   * </pre>
   *
   * <code>required string vmSeriesDeviceGroupMor = 2;</code>
   */
  boolean hasVmSeriesDeviceGroupMor();
  /**
   * <pre>
   * modifications are limited to the DG which is used by ALL the Vms in bulk
   * regardless of where these rules were changed in the GUI, changes get applied here
   * </pre>
   *
   * <code>required string vmSeriesDeviceGroupMor = 2;</code>
   */
  String getVmSeriesDeviceGroupMor();
  /**
   * <pre>
   * modifications are limited to the DG which is used by ALL the Vms in bulk
   * regardless of where these rules were changed in the GUI, changes get applied here
   * </pre>
   *
   * <code>required string vmSeriesDeviceGroupMor = 2;</code>
   */
  ByteString
      getVmSeriesDeviceGroupMorBytes();

  /**
   * <code>repeated .com.pelvanix.pan_security.PANAddressRequest addresss = 3;</code>
   */
  java.util.List<PANAddressRequest>
      getAddresssList();
  /**
   * <code>repeated .com.pelvanix.pan_security.PANAddressRequest addresss = 3;</code>
   */
  PANAddressRequest getAddresss(int index);
  /**
   * <code>repeated .com.pelvanix.pan_security.PANAddressRequest addresss = 3;</code>
   */
  int getAddresssCount();
  /**
   * <code>repeated .com.pelvanix.pan_security.PANAddressRequest addresss = 3;</code>
   */
  java.util.List<? extends PANAddressRequestOrBuilder>
      getAddresssOrBuilderList();
  /**
   * <code>repeated .com.pelvanix.pan_security.PANAddressRequest addresss = 3;</code>
   */
  PANAddressRequestOrBuilder getAddresssOrBuilder(
      int index);

  /**
   * <code>repeated .com.pelvanix.pan_security.PANAddressGroupRequest addressGroup = 4;</code>
   */
  java.util.List<PANAddressGroupRequest>
      getAddressGroupList();
  /**
   * <code>repeated .com.pelvanix.pan_security.PANAddressGroupRequest addressGroup = 4;</code>
   */
  PANAddressGroupRequest getAddressGroup(int index);
  /**
   * <code>repeated .com.pelvanix.pan_security.PANAddressGroupRequest addressGroup = 4;</code>
   */
  int getAddressGroupCount();
  /**
   * <code>repeated .com.pelvanix.pan_security.PANAddressGroupRequest addressGroup = 4;</code>
   */
  java.util.List<? extends PANAddressGroupRequestOrBuilder>
      getAddressGroupOrBuilderList();
  /**
   * <code>repeated .com.pelvanix.pan_security.PANAddressGroupRequest addressGroup = 4;</code>
   */
  PANAddressGroupRequestOrBuilder getAddressGroupOrBuilder(
      int index);

  /**
   * <code>repeated .com.pelvanix.pan_security.PANServiceAppRequest serviceApp = 5;</code>
   */
  java.util.List<PANServiceAppRequest>
      getServiceAppList();
  /**
   * <code>repeated .com.pelvanix.pan_security.PANServiceAppRequest serviceApp = 5;</code>
   */
  PANServiceAppRequest getServiceApp(int index);
  /**
   * <code>repeated .com.pelvanix.pan_security.PANServiceAppRequest serviceApp = 5;</code>
   */
  int getServiceAppCount();
  /**
   * <code>repeated .com.pelvanix.pan_security.PANServiceAppRequest serviceApp = 5;</code>
   */
  java.util.List<? extends PANServiceAppRequestOrBuilder>
      getServiceAppOrBuilderList();
  /**
   * <code>repeated .com.pelvanix.pan_security.PANServiceAppRequest serviceApp = 5;</code>
   */
  PANServiceAppRequestOrBuilder getServiceAppOrBuilder(
      int index);

  /**
   * <code>repeated .com.pelvanix.pan_security.PANFirewallRequest firewall = 6;</code>
   */
  java.util.List<PANFirewallRequest>
      getFirewallList();
  /**
   * <code>repeated .com.pelvanix.pan_security.PANFirewallRequest firewall = 6;</code>
   */
  PANFirewallRequest getFirewall(int index);
  /**
   * <code>repeated .com.pelvanix.pan_security.PANFirewallRequest firewall = 6;</code>
   */
  int getFirewallCount();
  /**
   * <code>repeated .com.pelvanix.pan_security.PANFirewallRequest firewall = 6;</code>
   */
  java.util.List<? extends PANFirewallRequestOrBuilder>
      getFirewallOrBuilderList();
  /**
   * <code>repeated .com.pelvanix.pan_security.PANFirewallRequest firewall = 6;</code>
   */
  PANFirewallRequestOrBuilder getFirewallOrBuilder(
      int index);

  /**
   * <code>repeated .com.pelvanix.pan_security.PANFirewallRuleRequest firewallRule = 7;</code>
   */
  java.util.List<PANFirewallRuleRequest>
      getFirewallRuleList();
  /**
   * <code>repeated .com.pelvanix.pan_security.PANFirewallRuleRequest firewallRule = 7;</code>
   */
  PANFirewallRuleRequest getFirewallRule(int index);
  /**
   * <code>repeated .com.pelvanix.pan_security.PANFirewallRuleRequest firewallRule = 7;</code>
   */
  int getFirewallRuleCount();
  /**
   * <code>repeated .com.pelvanix.pan_security.PANFirewallRuleRequest firewallRule = 7;</code>
   */
  java.util.List<? extends PANFirewallRuleRequestOrBuilder>
      getFirewallRuleOrBuilderList();
  /**
   * <code>repeated .com.pelvanix.pan_security.PANFirewallRuleRequest firewallRule = 7;</code>
   */
  PANFirewallRuleRequestOrBuilder getFirewallRuleOrBuilder(
      int index);
}
