/*
 * Declares read access to a protobuf message, extending MessageOrBuilder so a built message and
 * its builder can be queried through one type. Each singular field pairs a has-method, which
 * reports whether the field is present, with a getter. The model key and name are also offered as
 * raw bytes.
 */
package com.pelvanix.model.protobufs;

import com.google.protobuf.MessageOrBuilder;

public interface AnaDefStatsOldDOOrBuilder
    extends MessageOrBuilder {

  boolean hasModelKey();
  java.lang.String getModelKey();
  com.google.protobuf.ByteString
      getModelKeyBytes();

  boolean hasName();
  java.lang.String getName();
  com.google.protobuf.ByteString
      getNameBytes();

  boolean hasDefRef();
  com.pelvanix.model.denormalized.ReferenceDO getDefRef();
  com.pelvanix.model.denormalized.ReferenceDOOrBuilder getDefRefOrBuilder();

  boolean hasVmCount();
  int getVmCount();

  boolean hasIpCount();
  int getIpCount();

  /**
   * The repeated data field has no presence check. Its size comes from getDataCount, and the
   * OrBuilder forms read elements without building them.
   */
  java.util.List<com.pelvanix.model.protobufs.AnalyticsStatOldData>
      getDataList();
  com.pelvanix.model.protobufs.AnalyticsStatOldData getData(int index);
  int getDataCount();
  java.util.List<? extends com.pelvanix.model.protobufs.AnalyticsStatOldDataOrBuilder>
      getDataOrBuilderList();
  com.pelvanix.model.protobufs.AnalyticsStatOldDataOrBuilder getDataOrBuilder(
      int index);

  boolean hasType();
  com.pelvanix.model.denormalized.AnalyticsConfigType getType();

  boolean hasError();
  com.pelvanix.model.denormalized.AnalyticsError getError();
  com.pelvanix.model.denormalized.AnalyticsErrorOrBuilder getErrorOrBuilder();
}
