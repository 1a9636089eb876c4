package com.pelvanix.model.protobufs;

import com.google.protobuf.MessageOrBuilder;

/**
 * Both request and ipGroup are repeated. They are empty, not null, when unset, and their index
 * getters need 0 <= index < the matching count. The OrBuilder variants give a read view that also
 * works while a builder is still being filled.
 */
public interface FlowRequestsOrBuilder extends
    // @@protoc_insertion_point(interface_extends:com.pelvanix.flow.FlowRequests)
    MessageOrBuilder {

  /**
   * <code>repeated .com.pelvanix.flow.FlowRequest request = 1;</code>
   */
  java.util.List<com.pelvanix.model.protobufs.FlowRequest> 
      getRequestList();
  /**
   * <code>repeated .com.pelvanix.flow.FlowRequest request = 1;</code>
   */
  com.pelvanix.model.protobufs.FlowRequest getRequest(int index);
  /**
   * <code>repeated .com.pelvanix.flow.FlowRequest request = 1;</code>
   */
  int getRequestCount();
  /**
   * <code>repeated .com.pelvanix.flow.FlowRequest request = 1;</code>
   */
  java.util.List<? extends com.pelvanix.model.protobufs.FlowRequestOrBuilder> 
      getRequestOrBuilderList();
  /**
   * <code>repeated .com.pelvanix.flow.FlowRequest request = 1;</code>
   */
  com.pelvanix.model.protobufs.FlowRequestOrBuilder getRequestOrBuilder(
      int index);

  /**
   * <code>repeated .com.pelvanix.flow.IPGroup ipGroup = 2;</code>
   */
  java.util.List<com.pelvanix.model.protobufs.IPGroup> 
      getIpGroupList();
  /**
   * <code>repeated .com.pelvanix.flow.IPGroup ipGroup = 2;</code>
   */
  com.pelvanix.model.protobufs.IPGroup getIpGroup(int index);
  /**
   * <code>repeated .com.pelvanix.flow.IPGroup ipGroup = 2;</code>
   */
  int getIpGroupCount();
  /**
   * <code>repeated .com.pelvanix.flow.IPGroup ipGroup = 2;</code>
   */
  java.util.List<? extends com.pelvanix.model.protobufs.IPGroupOrBuilder> 
      getIpGroupOrBuilderList();
  /**
   * <code>repeated .com.pelvanix.flow.IPGroup ipGroup = 2;</code>
   */
  com.pelvanix.model.protobufs.IPGroupOrBuilder getIpGroupOrBuilder(
      int index);
}
