/*
 * Declares read access to a protobuf message so that a message and its builder can be queried
 * alike. Singular enum fields each pair a presence check with a getter. The three repeated fields
 * (metrics, destination ports, options) are read by count, by index or as a list.
 */
package com.pelvanix.model.protobufs;

import com.google.protobuf.MessageOrBuilder;

public interface AnalyticsConfigOrBuilder
    extends MessageOrBuilder {

  boolean hasType();
  com.pelvanix.model.denormalized.AnalyticsConfigType getType();

  java.util.List<com.pelvanix.model.protobufs.MetricName> getMetricsList();
  int getMetricsCount();
  com.pelvanix.model.protobufs.MetricName getMetrics(int index);

  boolean hasDirection();
  com.pelvanix.model.protobufs.TrafficDirection getDirection();

  boolean hasTrafficType();
  com.pelvanix.model.denormalized.FlowTypeSelection getTrafficType();

  /**
   * Destination ports are repeated strings, so each element can also be fetched by index as its
   * UTF-8 bytes.
   */
  java.util.List<java.lang.String>
      getDstPortList();
  int getDstPortCount();
  java.lang.String getDstPort(int index);
  com.google.protobuf.ByteString
      getDstPortBytes(int index);

  boolean hasEvalTimeWindow();
  com.pelvanix.model.denormalized.EvalTimeWindow getEvalTimeWindow();

  boolean hasEvalFrequency();
  com.pelvanix.model.denormalized.EvalFrequency getEvalFrequency();

  /**
   * Options hold KeyValueDO messages, and the OrBuilder accessors read elements through their
   * OrBuilder type instead of building them.
   */
  java.util.List<com.pelvanix.common.KeyValueDO> 
      getOptionsList();
  com.pelvanix.common.KeyValueDO getOptions(int index);
  int getOptionsCount();
  java.util.List<? extends com.pelvanix.common.KeyValueDOOrBuilder> 
      getOptionsOrBuilderList();
  com.pelvanix.common.KeyValueDOOrBuilder getOptionsOrBuilder(
      int index);
}
