/*
 * Read-only view shared by the FeaturesInfoEntityRequests message and its builder: a mor string
 * with a presence check, plus a repeated list of FeatureInfo entries.
 */
package com.pelvanix.model.protobufs;

import com.google.protobuf.MessageOrBuilder;

public interface FeaturesInfoEntityRequestsOrBuilder extends
    MessageOrBuilder {

  /**
   * hasMor tells an unset mor apart from one set to the default, since getMor returns the default
   * when unset.
   */
  boolean hasMor();
  java.lang.String getMor();
  com.google.protobuf.ByteString
      getMorBytes();

  java.util.List<com.pelvanix.model.denormalized.FeatureInfo> 
      getFeatureInfosList();
  com.pelvanix.model.denormalized.FeatureInfo getFeatureInfos(int index);
  int getFeatureInfosCount();
  java.util.List<? extends com.pelvanix.model.denormalized.FeatureInfoOrBuilder> 
      getFeatureInfosOrBuilderList();
  com.pelvanix.model.denormalized.FeatureInfoOrBuilder getFeatureInfosOrBuilder(
      int index);
}
