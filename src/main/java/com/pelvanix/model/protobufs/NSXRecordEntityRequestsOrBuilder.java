/*
 * Read-only view shared by a record-entity request message and its builder: the string fields mor
 * and type, each with a presence check and a raw ByteString form, plus the repeated recordEntity
 * list, read by index, by count, or as message or builder views.
 */
package com.pelvanix.model.protobufs;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

import java.util.List;

public interface NSXRecordEntityRequestsOrBuilder
    extends MessageOrBuilder {
  
  boolean hasMor();
  String getMor();
  ByteString getMorBytes();
  
  boolean hasType();
  String getType();
  ByteString getTypeBytes();
  
  List<RecordEntityRequests>
      getRecordEntityList();
  RecordEntityRequests getRecordEntity(int index);
  int getRecordEntityCount();
  List<? extends RecordEntityRequestsOrBuilder>
      getRecordEntityOrBuilderList();
  RecordEntityRequestsOrBuilder getRecordEntityOrBuilder(
      int index);
}
