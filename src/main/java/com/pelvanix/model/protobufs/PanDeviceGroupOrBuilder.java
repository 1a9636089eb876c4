package com.pelvanix.model.protobufs;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

/**
 * Read view of a device group. Only name is required, and build() throws without it.
 * containsVMSeries reads false when unset. getFirewall() returns a default PanReference when
 * unset, so only hasFirewall() tells absent from empty. vsys and devices are independent
 * PanReference lists. Both keep insertion order, come back empty rather than null, and their
 * indexed getters throw outside 0..count-1.
 */
public interface PanDeviceGroupOrBuilder extends
    // @@protoc_insertion_point(interface_extends:com.pelvanix.model.protobufs.PanDeviceGroup)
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
   * is a DeviceGroup a container for multiple VM-Series VMs?
   * </pre>
   *
   * <code>optional bool containsVMSeries = 2 [default = false];</code>
   */
  boolean hasContainsVMSeries();
  /**
   * <pre>
   * is a DeviceGroup a container for multiple VM-Series VMs?
   * </pre>
   *
   * <code>optional bool containsVMSeries = 2 [default = false];</code>
   */
  boolean getContainsVMSeries();

  /**
   * <pre>
   * firewall reached through this device group
   * </pre>
   */
  boolean hasFirewall();
  /**
   * <pre>
   * firewall reached through this device group
   * </pre>
   */
  PanReference getFirewall();
  /**
   * <pre>
   * firewall reached through this device group
   * </pre>
   */
  PanReferenceOrBuilder getFirewallOrBuilder();

  /**
   * <pre>
   * this is not the same as virtualRouter !!
   * </pre>
   *
   * <code>repeated .com.pelvanix.model.protobufs.PanReference vsys = 4;</code>
   */
  java.util.List<PanReference>
      getVsysList();
  /**
   * <pre>
   * this is not the same as virtualRouter !!
   * </pre>
   *
   * <code>repeated .com.pelvanix.model.protobufs.PanReference vsys = 4;</code>
   */
  PanReference getVsys(int index);
  /**
   * <pre>
   * this is not the same as virtualRouter !!
   * </pre>
   *
   * <code>repeated .com.pelvanix.model.protobufs.PanReference vsys = 4;</code>
   */
  int getVsysCount();
  /**
   * <pre>
   * this is not the same as virtualRouter !!
   * </pre>
   *
   * <code>repeated .com.pelvanix.model.protobufs.PanReference vsys = 4;</code>
   */
  java.util.List<? extends PanReferenceOrBuilder>
      getVsysOrBuilderList();
  /**
   * <pre>
   * this is not the same as virtualRouter !!
   * </pre>
   *
   * <code>repeated .com.pelvanix.model.protobufs.PanReference vsys = 4;</code>
   */
  PanReferenceOrBuilder getVsysOrBuilder(
      int index);

  /**
   * <code>repeated .com.pelvanix.model.protobufs.PanReference devices = 5;</code>
   */
  java.util.List<PanReference>
      getDevicesList();
  /**
   * <code>repeated .com.pelvanix.model.protobufs.PanReference devices = 5;</code>
   */
  PanReference getDevices(int index);
  /**
   * <code>repeated .com.pelvanix.model.protobufs.PanReference devices = 5;</code>
   */
  int getDevicesCount();
  /**
   * <code>repeated .com.pelvanix.model.protobufs.PanReference devices = 5;</code>
   */
  java.util.List<? extends PanReferenceOrBuilder>
      getDevicesOrBuilderList();
  /**
   * <code>repeated .com.pelvanix.model.protobufs.PanReference devices = 5;</code>
   */
  PanReferenceOrBuilder getDevicesOrBuilder(
      int index);
}
