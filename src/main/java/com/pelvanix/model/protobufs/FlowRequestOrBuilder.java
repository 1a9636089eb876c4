package com.pelvanix.model.protobufs;

import com.google.protobuf.MessageOrBuilder;

/**
 * The fields marked required are rowNum, both day offsets, src, dst, dstPort, protocol,
 * tupleGenerationProb and frequency. In a proto2 message these must all be set before build()
 * succeeds, and parsing fails without them. The optional fields fall back to their declared
 * defaults when unset: immortal is false, fwRuleId is -1, isAllowed is true, and context,
 * srcLookupDomain and dstLookupDomain are "Global". Their get methods therefore never show whether
 * a value was sent, so check the has method first. rowNum comes first here but has field number
 * 100, so order in this list says nothing about tag numbers. metrics is repeated: the list is
 * empty when unset, and getMetrics(index) needs 0 <= index < getMetricsCount(). Each string field
 * has a Bytes getter with the UTF-8 form of the same value.
 */
public interface FlowRequestOrBuilder extends
    // @@protoc_insertion_point(interface_extends:com.pelvanix.flow.FlowRequest)
    MessageOrBuilder {

  /**
   * <code>required string rowNum = 100;</code>
   */
  boolean hasRowNum();
  /**
   * <code>required string rowNum = 100;</code>
   */
  java.lang.String getRowNum();
  /**
   * <code>required string rowNum = 100;</code>
   */
  com.google.protobuf.ByteString
      getRowNumBytes();

  /**
   * <code>required int32 startOffsetDaysFromNow = 1;</code>
   */
  boolean hasStartOffsetDaysFromNow();
  /**
   * <code>required int32 startOffsetDaysFromNow = 1;</code>
   */
  int getStartOffsetDaysFromNow();

  /**
   * <code>required int32 endOffsetDaysFromNow = 2;</code>
   */
  boolean hasEndOffsetDaysFromNow();
  /**
   * <code>required int32 endOffsetDaysFromNow = 2;</code>
   */
  int getEndOffsetDaysFromNow();

  /**
   * <code>optional bool immortal = 12 [default = false];</code>
   */
  boolean hasImmortal();
  /**
   * <code>optional bool immortal = 12 [default = false];</code>
   */
  boolean getImmortal();

  /**
   * <code>required .com.pelvanix.flow.Selection src = 3;</code>
   */
  boolean hasSrc();
  /**
   * <code>required .com.pelvanix.flow.Selection src = 3;</code>
   */
  com.pelvanix.model.protobufs.Selection getSrc();
  /**
   * <code>required .com.pelvanix.flow.Selection src = 3;</code>
   */
  com.pelvanix.model.protobufs.SelectionOrBuilder getSrcOrBuilder();

  /**
   * <code>required .com.pelvanix.flow.Selection dst = 4;</code>
   */
  boolean hasDst();
  /**
   * <code>required .com.pelvanix.flow.Selection dst = 4;</code>
   */
  com.pelvanix.model.protobufs.Selection getDst();
  /**
   * <code>required .com.pelvanix.flow.Selection dst = 4;</code>
   */
  com.pelvanix.model.protobufs.SelectionOrBuilder getDstOrBuilder();

  /**
   * <code>required int32 dstPort = 5;</code>
   */
  boolean hasDstPort();
  /**
   * <code>required int32 dstPort = 5;</code>
   */
  int getDstPort();

  /**
   * <code>optional int32 fwRuleId = 6 [default = -1];</code>
   */
  boolean hasFwRuleId();
  /**
   * <code>optional int32 fwRuleId = 6 [default = -1];</code>
   */
  int getFwRuleId();

  /**
   * <code>required .com.pelvanix.model.Protocol protocol = 7;</code>
   */
  boolean hasProtocol();
  /**
   * <code>required .com.pelvanix.model.Protocol protocol = 7;</code>
   */
  com.pelvanix.model.protobufs.Protocol getProtocol();

  /**
   * <code>required double tupleGenerationProb = 9;</code>
   */
  boolean hasTupleGenerationProb();
  /**
   * <code>required double tupleGenerationProb = 9;</code>
   */
  double getTupleGenerationProb();

  /**
   * <code>required .com.pelvanix.flow.DailyFrequency frequency = 10;</code>
   */
  boolean hasFrequency();
  /**
   * <code>required .com.pelvanix.flow.DailyFrequency frequency = 10;</code>
   */
  com.pelvanix.model.protobufs.DailyFrequency getFrequency();
  /**
   * <code>required .com.pelvanix.flow.DailyFrequency frequency = 10;</code>
   */
  com.pelvanix.model.protobufs.DailyFrequencyOrBuilder getFrequencyOrBuilder();

  /**
   * <code>repeated .com.pelvanix.flow.MetricGroup metrics = 11;</code>
   */
  java.util.List<com.pelvanix.model.protobufs.MetricGroup> 
      getMetricsList();
  /**
   * <code>repeated .com.pelvanix.flow.MetricGroup metrics = 11;</code>
   */
  com.pelvanix.model.protobufs.MetricGroup getMetrics(int index);
  /**
   * <code>repeated .com.pelvanix.flow.MetricGroup metrics = 11;</code>
   */
  int getMetricsCount();
  /**
   * <code>repeated .com.pelvanix.flow.MetricGroup metrics = 11;</code>
   */
  java.util.List<? extends com.pelvanix.model.protobufs.MetricGroupOrBuilder> 
      getMetricsOrBuilderList();
  /**
   * <code>repeated .com.pelvanix.flow.MetricGroup metrics = 11;</code>
   */
  com.pelvanix.model.protobufs.MetricGroupOrBuilder getMetricsOrBuilder(
      int index);

  /**
   * <code>optional bool isAllowed = 13 [default = true];</code>
   */
  boolean hasIsAllowed();
  /**
   * <code>optional bool isAllowed = 13 [default = true];</code>
   */
  boolean getIsAllowed();

  /**
   * <code>optional string context = 14 [default = "Global"];</code>
   */
  boolean hasContext();
  /**
   * <code>optional string context = 14 [default = "Global"];</code>
   */
  java.lang.String getContext();
  /**
   * <code>optional string context = 14 [default = "Global"];</code>
   */
  com.google.protobuf.ByteString
      getContextBytes();

  /**
   * <code>optional string srcLookupDomain = 15 [default = "Global"];</code>
   */
  boolean hasSrcLookupDomain();
  /**
   * <code>optional string srcLookupDomain = 15 [default = "Global"];</code>
   */
  java.lang.String getSrcLookupDomain();
  /**
   * <code>optional string srcLookupDomain = 15 [default = "Global"];</code>
   */
  com.google.protobuf.ByteString
      getSrcLookupDomainBytes();

  /**
   * <code>optional string dstLookupDomain = 16 [default = "Global"];</code>
   */
  boolean hasDstLookupDomain();
  /**
   * <code>optional string dstLookupDomain = 16 [default = "Global"];</code>
   */
  java.lang.String getDstLookupDomain();
  /**
   * <code>optional string dstLookupDomain = 16 [default = "Global"];</code>
   */
  com.google.protobuf.ByteString
      getDstLookupDomainBytes();
}
