package com.pelvanix.model.protobufs;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

/**
 * Read view shared by the message and its Builder, so callers can accept either. getMor and
 * getMorBytes give the same value as a String or as UTF-8 bytes.
 */
public interface ServiceAppRequestOrBuilder extends
    MessageOrBuilder {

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
   * <code>optional .com.pelvanix.security.ServiceRequest services = 2;</code>
   */
  boolean hasServices();
  /**
   * <code>optional .com.pelvanix.security.ServiceRequest services = 2;</code>
   */
  ServiceRequest getServices();
  /**
   * <code>optional .com.pelvanix.security.ServiceRequest services = 2;</code>
   */
  ServiceRequestOrBuilder getServicesOrBuilder();
}
