package com.pelvanix.model.protobufs;

import com.google.protobuf.MessageOrBuilder;

/**
 * Read-only view shared by AnalyticsMetricDetail and its Builder. Only metric is required. Every
 * getter returns its default value while the matching has-method is false.
 */
public interface AnalyticsMetricDetailOrBuilder
    extends MessageOrBuilder {

  // required MetricName metric = 1;
  /**
   * <code>required MetricName metric = 1;</code>
   */
  boolean hasMetric();
  /**
   * <code>required MetricName metric = 1;</code>
   */
  com.pelvanix.model.protobufs.MetricName getMetric();

  // optional TrafficDirection direction = 2;
  /**
   * <code>optional TrafficDirection direction = 2;</code>
   */
  boolean hasDirection();
  /**
   * <code>optional TrafficDirection direction = 2;</code>
   */
  com.pelvanix.model.protobufs.TrafficDirection getDirection();

  // optional FlowTypeSelection flowTrafficType = 3;
  /**
   * <code>optional FlowTypeSelection flowTrafficType = 3;</code>
   */
  boolean hasFlowTrafficType();
  /**
   * <code>optional FlowTypeSelection flowTrafficType = 3;</code>
   */
  com.pelvanix.model.denormalized.FlowTypeSelection getFlowTrafficType();

  // optional string dstPort = 4;
  /**
   * <code>optional string dstPort = 4;</code>
   */
  boolean hasDstPort();
  /**
   * <code>optional string dstPort = 4;</code>
   */
  java.lang.String getDstPort();
  /**
   * <code>optional string dstPort = 4;</code>
   */
  com.google.protobuf.ByteString
      getDstPortBytes();
}
