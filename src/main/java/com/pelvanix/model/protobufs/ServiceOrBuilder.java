/*
 * Declares read access to name and cluster strings, each with presence check, String and byte
 * forms.
 */
package com.pelvanix.model.protobufs;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

public interface ServiceOrBuilder extends
    MessageOrBuilder {

  boolean hasName();

  String getName();

  ByteString
      getNameBytes();

  boolean hasCluster();

  String getCluster();

  ByteString
      getClusterBytes();
}
