package com.pelvanix.model.protobufs;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

import java.util.List;

/**
 * Read access shared by the message and its Builder, so code can inspect fields of either. An
 * unset mor reads as the default value; check hasMor to tell unset apart from an empty string.
 */
public interface SecurityGroupTranslationRequestOrBuilder
    extends MessageOrBuilder {
  /**
   * <code>required string mor = 1;</code>
   */
  boolean hasMor();
  /**
   * <code>required string mor = 1;</code>
   */
  String getMor();
  /**
   * <code>required string mor = 1;</code>
   */
  ByteString
      getMorBytes();

  /**
   * <code>repeated string translatedVMMors = 2;</code>
   */
  List<String>
      getTranslatedVMMorsList();
  /**
   * <code>repeated string translatedVMMors = 2;</code>
   */
  int getTranslatedVMMorsCount();
  /**
   * <code>repeated string translatedVMMors = 2;</code>
   */
  String getTranslatedVMMors(int index);
  /**
   * <code>repeated string translatedVMMors = 2;</code>
   */
  ByteString
      getTranslatedVMMorsBytes(int index);

  /**
   * <code>repeated string translatedIPs = 3;</code>
   */
  List<String>
      getTranslatedIPsList();
  /**
   * <code>repeated string translatedIPs = 3;</code>
   */
  int getTranslatedIPsCount();
  /**
   * <code>repeated string translatedIPs = 3;</code>
   */
  String getTranslatedIPs(int index);
  /**
   * <code>repeated string translatedIPs = 3;</code>
   */
  ByteString
      getTranslatedIPsBytes(int index);
}
