package com.pelvanix.model.protobufs;

import com.google.protobuf.MessageOrBuilder;

/**
 * Protobuf type {@code com.pelvanix.model.protobufs.PanContainer}
 */
public interface PanContainerOrBuilder extends
    // @@protoc_insertion_point(interface_extends:com.pelvanix.model.protobufs.PanContainer)
    MessageOrBuilder {

  /**
   * <code>repeated .com.pelvanix.model.protobufs.PanDevice devices = 1;</code>
   */
  java.util.List<PanDevice>
      getDevicesList();
  /**
   * <code>repeated .com.pelvanix.model.protobufs.PanDevice devices = 1;</code>
   */
  PanDevice getDevices(int index);
  /**
   * <code>repeated .com.pelvanix.model.protobufs.PanDevice devices = 1;</code>
   */
  int getDevicesCount();
  /**
   * <code>repeated .com.pelvanix.model.protobufs.PanDevice devices = 1;</code>
   */
  java.util.List<? extends PanDeviceOrBuilder>
      getDevicesOrBuilderList();
  /**
   * <code>repeated .com.pelvanix.model.protobufs.PanDevice devices = 1;</code>
   */
  PanDeviceOrBuilder getDevicesOrBuilder(
      int index);

  /**
   * <code>repeated .com.pelvanix.model.protobufs.PanLogicalDevice logicalDevices = 2;</code>
   */
  java.util.List<PanLogicalDevice>
      getLogicalDevicesList();
  /**
   * <code>repeated .com.pelvanix.model.protobufs.PanLogicalDevice logicalDevices = 2;</code>
   */
  PanLogicalDevice getLogicalDevices(int index);
  /**
   * <code>repeated .com.pelvanix.model.protobufs.PanLogicalDevice logicalDevices = 2;</code>
   */
  int getLogicalDevicesCount();
  /**
   * <code>repeated .com.pelvanix.model.protobufs.PanLogicalDevice logicalDevices = 2;</code>
   */
  java.util.List<? extends PanLogicalDeviceOrBuilder>
      getLogicalDevicesOrBuilderList();
  /**
   * <code>repeated .com.pelvanix.model.protobufs.PanLogicalDevice logicalDevices = 2;</code>
   */
  PanLogicalDeviceOrBuilder getLogicalDevicesOrBuilder(
      int index);

  /**
   * <code>repeated .com.pelvanix.model.protobufs.PanDeviceGroup deviceGroups = 3;</code>
   */
  java.util.List<PanDeviceGroup>
      getDeviceGroupsList();
  /**
   * <code>repeated .com.pelvanix.model.protobufs.PanDeviceGroup deviceGroups = 3;</code>
   */
  PanDeviceGroup getDeviceGroups(int index);
  /**
   * <code>repeated .com.pelvanix.model.protobufs.PanDeviceGroup deviceGroups = 3;</code>
   */
  int getDeviceGroupsCount();
  /**
   * <code>repeated .com.pelvanix.model.protobufs.PanDeviceGroup deviceGroups = 3;</code>
   */
  java.util.List<? extends PanDeviceGroupOrBuilder>
      getDeviceGroupsOrBuilderList();
  /**
   * <code>repeated .com.pelvanix.model.protobufs.PanDeviceGroup deviceGroups = 3;</code>
   */
  PanDeviceGroupOrBuilder getDeviceGroupsOrBuilder(
      int index);

  /**
   * <code>repeated .com.pelvanix.model.protobufs.PanVirtualSystem vsyses = 4;</code>
   */
  java.util.List<PanVirtualSystem>
      getVsysesList();
  /**
   * <code>repeated .com.pelvanix.model.protobufs.PanVirtualSystem vsyses = 4;</code>
   */
  PanVirtualSystem getVsyses(int index);
  /**
   * <code>repeated .com.pelvanix.model.protobufs.PanVirtualSystem vsyses = 4;</code>
   */
  int getVsysesCount();
  /**
   * <code>repeated .com.pelvanix.model.protobufs.PanVirtualSystem vsyses = 4;</code>
   */
  java.util.List<? extends PanVirtualSystemOrBuilder>
      getVsysesOrBuilderList();
  /**
   * <code>repeated .com.pelvanix.model.protobufs.PanVirtualSystem vsyses = 4;</code>
   */
  PanVirtualSystemOrBuilder getVsysesOrBuilder(
      int index);

  /**
   * <code>repeated .com.pelvanix.model.protobufs.PanZone zones = 5;</code>
   */
  java.util.List<PanZone>
      getZonesList();
  /**
   * <code>repeated .com.pelvanix.model.protobufs.PanZone zones = 5;</code>
   */
  PanZone getZones(int index);
  /**
   * <code>repeated .com.pelvanix.model.protobufs.PanZone zones = 5;</code>
   */
  int getZonesCount();
  /**
   * <code>repeated .com.pelvanix.model.protobufs.PanZone zones = 5;</code>
   */
  java.util.List<? extends PanZoneOrBuilder>
      getZonesOrBuilderList();
  /**
   * <code>repeated .com.pelvanix.model.protobufs.PanZone zones = 5;</code>
   */
  PanZoneOrBuilder getZonesOrBuilder(
      int index);

  /**
   * <code>repeated .com.pelvanix.model.protobufs.PanVirtualRouter routers = 6;</code>
   */
  java.util.List<PanVirtualRouter>
      getRoutersList();
  /**
   * <code>repeated .com.pelvanix.model.protobufs.PanVirtualRouter routers = 6;</code>
   */
  PanVirtualRouter getRouters(int index);
  /**
   * <code>repeated .com.pelvanix.model.protobufs.PanVirtualRouter routers = 6;</code>
   */
  int getRoutersCount();
  /**
   * <code>repeated .com.pelvanix.model.protobufs.PanVirtualRouter routers = 6;</code>
   */
  java.util.List<? extends PanVirtualRouterOrBuilder>
      getRoutersOrBuilderList();
  /**
   * <code>repeated .com.pelvanix.model.protobufs.PanVirtualRouter routers = 6;</code>
   */
  PanVirtualRouterOrBuilder getRoutersOrBuilder(
      int index);

  /**
   * <code>repeated .com.pelvanix.model.protobufs.PanInterface interfaces = 7;</code>
   */
  java.util.List<PanInterface>
      getInterfacesList();
  /**
   * <code>repeated .com.pelvanix.model.protobufs.PanInterface interfaces = 7;</code>
   */
  PanInterface getInterfaces(int index);
  /**
   * <code>repeated .com.pelvanix.model.protobufs.PanInterface interfaces = 7;</code>
   */
  int getInterfacesCount();
  /**
   * <code>repeated .com.pelvanix.model.protobufs.PanInterface interfaces = 7;</code>
   */
  java.util.List<? extends PanInterfaceOrBuilder>
      getInterfacesOrBuilderList();
  /**
   * <code>repeated .com.pelvanix.model.protobufs.PanInterface interfaces = 7;</code>
   */
  PanInterfaceOrBuilder getInterfacesOrBuilder(
      int index);
}
