/*
 * Holds an immutable protobuf message with two required string fields, mor and type, and a
 * repeated list of RecordEntityRequests entries, plus a Builder that assembles one. Incoming bytes
 * go through PARSER, whose parsePartialFrom runs the private stream constructor; every static
 * parseFrom and parseDelimitedFrom overload delegates to PARSER, and
 * Builder.mergeFrom(CodedInputStream, ...) reuses it and then merges the result. The message keeps
 * presence of mor and type in bitField0_ bits 0x1 and 0x2, while the Builder uses its own bit 0x4
 * to know whether its list is a private mutable copy. Each string field holds either a String or a
 * ByteString and is converted lazily, with the conversion cached, when read in the other form.
 * isInitialized requires both strings to be set and every nested entry to be initialized; build()
 * enforces this and buildPartial() does not.
 */
package com.pelvanix.model.protobufs;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.RepeatedFieldBuilder;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Protobuf type {@code com.pelvanix.nsx.NSXRecordEntityRequests}
 */
public final class NSXRecordEntityRequests extends
    GeneratedMessage implements
    // @@protoc_insertion_point(message_implements:com.pelvanix.nsx.NSXRecordEntityRequests)
    NSXRecordEntityRequestsOrBuilder {
  // Use NSXRecordEntityRequests.newBuilder() to construct.
  private NSXRecordEntityRequests(GeneratedMessage.Builder<?> builder) {
    // Only unknown fields are taken here; mor_, type_, recordEntity_ and the presence bits are
    // assigned afterwards by Builder.buildPartial on the returned object.
    super(builder);
    this.unknownFields = builder.getUnknownFields();
  }
  /**
   * Within this class it is called only by the static initializer, which then calls initFields, so
   * the default instance's fields stay null until that block finishes.
   */
  private NSXRecordEntityRequests(boolean noInit) { this.unknownFields = UnknownFieldSet.getDefaultInstance(); }

  /**
   * Shared singleton whose fields hold the initFields defaults with no presence bits set;
   * Builder.mergeFrom compares against it by identity and returns at once.
   */
  private static final NSXRecordEntityRequests defaultInstance;
  public static NSXRecordEntityRequests getDefaultInstance() {
    return defaultInstance;
  }

  public NSXRecordEntityRequests getDefaultInstanceForType() {
    return defaultInstance;
  }

  /**
   * Fields whose tags this message does not recognize, kept from parsing and written back by
   * writeTo, so they survive a parse-then-serialize round trip.
   */
  private final UnknownFieldSet unknownFields;
  @Override
  public final UnknownFieldSet
      getUnknownFields() {
    return this.unknownFields;
  }
  private NSXRecordEntityRequests(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    // Runs first so any field absent from the input keeps its default; an empty stream yields mor_
    // and type_ as "" and an empty list.
    initFields();
    // Local flag (bit 0x4) recording whether recordEntity_ was swapped for a fresh ArrayList
    // during this parse; it is separate from bitField0_, which only tracks mor and type.
    int mutable_bitField0_ = 0;
    UnknownFieldSet.Builder unknownFields =
        UnknownFieldSet.newBuilder();
    try {
      boolean done = false;
      while (!done) {
        // readTag returns 0 at the end of the input, which the case 0 branch turns into loop exit.
        int tag = input.readTag();
        switch (tag) {
          case 0:
            done = true;
            break;
          default: {
            // Unrecognized tags are stored in unknownFields; parseUnknownField returns false on an
            // end-group tag, which also stops the loop.
            if (!parseUnknownField(input, unknownFields,
                                   extensionRegistry, tag)) {
              done = true;
            }
            break;
          }
          // Tag 10 is field 1 shifted left by 3 with wire type 2 (length-delimited); the raw bytes
          // are stored and UTF-8 decoding waits for getMor. A repeated occurrence overwrites the
          // earlier one, so the last value wins.
          case 10: {
            bitField0_ |= 0x00000001;
            mor_ = input.readBytes();
            break;
          }
          // Tag 18 is field 2, length-delimited, handled the same way as mor.
          case 18: {
            bitField0_ |= 0x00000002;
            type_ = input.readBytes();
            break;
          }
          // Tag 26 is field 3; the first occurrence replaces the shared empty list with an
          // ArrayList, and each later one appends, keeping wire order.
          case 26: {
            if ((mutable_bitField0_ & 0x00000004) != 0x00000004) {
              recordEntity_ = new ArrayList<com.pelvanix.model.protobufs.RecordEntityRequests>();
              mutable_bitField0_ |= 0x00000004;
            }
            recordEntity_.add(input.readMessage(com.pelvanix.model.protobufs.RecordEntityRequests.PARSER, extensionRegistry));
            break;
          }
        }
      }
    } catch (InvalidProtocolBufferException e) {
      // Attaching this partially filled message lets callers such as Builder.mergeFrom recover the
      // fields read before the error.
      throw e.setUnfinishedMessage(this);
    } catch (IOException e) {
      throw new InvalidProtocolBufferException(
          e.getMessage()).setUnfinishedMessage(this);
    } finally {
      // Runs on success and on failure, so even a partial message leaves with a read-only list and
      // its unknown fields attached; the list is wrapped only when it was replaced, since
      // otherwise it is still the immutable empty list.
      if (((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
        recordEntity_ = Collections.unmodifiableList(recordEntity_);
      }
      this.unknownFields = unknownFields.build();
      makeExtensionsImmutable();
    }
  }
  public static final Descriptors.Descriptor
      getDescriptor() {
    return NSXProto.internal_static_com_pelvanix_nsx_NSXRecordEntityRequests_descriptor;
  }

  protected FieldAccessorTable
      internalGetFieldAccessorTable() {
    // Reflection table tying descriptor fields to this class and Builder, initialized on first
    // use.
    return NSXProto.internal_static_com_pelvanix_nsx_NSXRecordEntityRequests_fieldAccessorTable
        .ensureFieldAccessorsInitialized(
            NSXRecordEntityRequests.class, Builder.class);
  }

  /**
   * parsePartialFrom does not check required fields; the parseFrom methods AbstractParser builds
   * on it do, throwing InvalidProtocolBufferException when mor or type is absent.
   */
  public static Parser<NSXRecordEntityRequests> PARSER =
      new AbstractParser<NSXRecordEntityRequests>() {
    public NSXRecordEntityRequests parsePartialFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return new NSXRecordEntityRequests(input, extensionRegistry);
    }
  };

  @Override
  public Parser<NSXRecordEntityRequests> getParserForType() {
    return PARSER;
  }

  /**
   * Bit 0x1 means mor was set and bit 0x2 means type was set; the repeated field has no presence
   * bit in the message.
   */
  private int bitField0_;
  // required string mor = 1;
  public static final int MOR_FIELD_NUMBER = 1;
  /**
   * Holds a String or a ByteString; the getters below switch it between the two forms.
   */
  private Object mor_;
  /**
   * <code>required string mor = 1;</code>
   */
  public boolean hasMor() {
    return ((bitField0_ & 0x00000001) == 0x00000001);
  }
  /**
   * <code>required string mor = 1;</code>
   */
  public String getMor() {
    // Decodes stored bytes and caches the String only when the bytes are valid UTF-8, so invalid
    // input is decoded again on each call and the original bytes stay available to getMorBytes and
    // writeTo. For bytes 0x61 0x62 the result "ab" is cached.
    Object ref = mor_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = 
          (ByteString) ref;
      String s = bs.toStringUtf8();
      if (bs.isValidUtf8()) {
        mor_ = s;
      }
      return s;
    }
  }
  /**
   * <code>required string mor = 1;</code>
   */
  public ByteString
      getMorBytes() {
    // Encodes a String to UTF-8 once and caches the ByteString, so writeTo and getSerializedSize
    // do not encode again on later calls.
    Object ref = mor_;
    if (ref instanceof String) {
      ByteString b = 
          ByteString.copyFromUtf8(
              (String) ref);
      mor_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  // required string type = 2;
  public static final int TYPE_FIELD_NUMBER = 2;
  private Object type_;
  /**
   * <code>required string type = 2;</code>
   */
  public boolean hasType() {
    return ((bitField0_ & 0x00000002) == 0x00000002);
  }
  /**
   * <code>required string type = 2;</code>
   */
  public String getType() {
    // Same lazy decoding as getMor: the String replaces the bytes only when they are valid UTF-8.
    Object ref = type_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = 
          (ByteString) ref;
      String s = bs.toStringUtf8();
      if (bs.isValidUtf8()) {
        type_ = s;
      }
      return s;
    }
  }
  /**
   * <code>required string type = 2;</code>
   */
  public ByteString
      getTypeBytes() {
    // Same one-time encoding and caching as getMorBytes.
    Object ref = type_;
    if (ref instanceof String) {
      ByteString b = 
          ByteString.copyFromUtf8(
              (String) ref);
      type_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  // repeated .com.pelvanix.nsx.RecordEntityRequests recordEntity = 3;
  public static final int RECORDENTITY_FIELD_NUMBER = 3;
  /**
   * Returned directly by the getters below without copying; the parsing constructor and initFields
   * only ever leave read-only lists here.
   */
  private List<com.pelvanix.model.protobufs.RecordEntityRequests> recordEntity_;
  /**
   * <code>repeated .com.pelvanix.nsx.RecordEntityRequests recordEntity = 3;</code>
   */
  public List<com.pelvanix.model.protobufs.RecordEntityRequests> getRecordEntityList() {
    return recordEntity_;
  }
  /**
   * <code>repeated .com.pelvanix.nsx.RecordEntityRequests recordEntity = 3;</code>
   */
  public List<? extends com.pelvanix.model.protobufs.RecordEntityRequestsOrBuilder> 
      getRecordEntityOrBuilderList() {
    return recordEntity_;
  }
  /**
   * <code>repeated .com.pelvanix.nsx.RecordEntityRequests recordEntity = 3;</code>
   */
  public int getRecordEntityCount() {
    // Zero when the field was never present, because initFields installs an empty list.
    return recordEntity_.size();
  }
  /**
   * <code>repeated .com.pelvanix.nsx.RecordEntityRequests recordEntity = 3;</code>
   */
  public com.pelvanix.model.protobufs.RecordEntityRequests getRecordEntity(int index) {
    return recordEntity_.get(index);
  }
  /**
   * <code>repeated .com.pelvanix.nsx.RecordEntityRequests recordEntity = 3;</code>
   */
  public com.pelvanix.model.protobufs.RecordEntityRequestsOrBuilder getRecordEntityOrBuilder(
      int index) {
    return recordEntity_.get(index);
  }

  /**
   * Defaults used by the parsing constructor and the default instance; they do not touch
   * bitField0_, so hasMor and hasType stay false.
   */
  private void initFields() {
    mor_ = "";
    type_ = "";
    recordEntity_ = Collections.emptyList();
  }
  /**
   * Cache of isInitialized: -1 not yet computed, 0 false, 1 true; caching holds because the
   * message does not change after construction.
   */
  private byte memoizedIsInitialized = -1;
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized != -1) return isInitialized == 1;

    if (!hasMor()) {
      memoizedIsInitialized = 0;
      return false;
    }
    if (!hasType()) {
      memoizedIsInitialized = 0;
      return false;
    }
    // Checks each nested entry in turn; an empty list passes.
    for (int i = 0; i < getRecordEntityCount(); i++) {
      if (!getRecordEntity(i).isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    memoizedIsInitialized = 1;
    return true;
  }

  public void writeTo(CodedOutputStream output)
                      throws IOException {
    // Computing the size first memoizes it, including nested entries, before writeMessage needs
    // length prefixes for them.
    getSerializedSize();
    // Only fields with their presence bit are written, so a message without mor omits field 1
    // entirely instead of writing "".
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      output.writeBytes(1, getMorBytes());
    }
    if (((bitField0_ & 0x00000002) == 0x00000002)) {
      output.writeBytes(2, getTypeBytes());
    }
    // Each entry becomes its own tag-26 record, in list order.
    for (int i = 0; i < recordEntity_.size(); i++) {
      output.writeMessage(3, recordEntity_.get(i));
    }
    // Unknown fields go last, after the known fields 1, 2 and 3.
    getUnknownFields().writeTo(output);
  }

  private int memoizedSerializedSize = -1;
  /**
   * Memoized after the first call. Example: with only mor set to "ab", computeBytesSize gives 1
   * tag byte plus 1 length byte plus 2 data bytes, so the result is 4.
   */
  public int getSerializedSize() {
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      size += CodedOutputStream
        .computeBytesSize(1, getMorBytes());
    }
    if (((bitField0_ & 0x00000002) == 0x00000002)) {
      size += CodedOutputStream
        .computeBytesSize(2, getTypeBytes());
    }
    for (int i = 0; i < recordEntity_.size(); i++) {
      size += CodedOutputStream
        .computeMessageSize(3, recordEntity_.get(i));
    }
    size += getUnknownFields().getSerializedSize();
    memoizedSerializedSize = size;
    return size;
  }

  private static final long serialVersionUID = 0L;
  @Override
  protected Object writeReplace()
      throws ObjectStreamException {
    // Delegates to GeneratedMessage, so Java serialization goes through the superclass's
    // replacement object rather than these fields.
    return super.writeReplace();
  }

  /**
   * All parseFrom overloads go through PARSER and reject input lacking mor or type.
   */
  public static NSXRecordEntityRequests parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static NSXRecordEntityRequests parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static NSXRecordEntityRequests parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static NSXRecordEntityRequests parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static NSXRecordEntityRequests parseFrom(InputStream input)
      throws IOException {
    return PARSER.parseFrom(input);
  }
  public static NSXRecordEntityRequests parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return PARSER.parseFrom(input, extensionRegistry);
  }
  /**
   * Reads a varint length prefix before the message body, and returns null when the stream is
   * already at its end.
   */
  public static NSXRecordEntityRequests parseDelimitedFrom(InputStream input)
      throws IOException {
    return PARSER.parseDelimitedFrom(input);
  }
  public static NSXRecordEntityRequests parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return PARSER.parseDelimitedFrom(input, extensionRegistry);
  }
  public static NSXRecordEntityRequests parseFrom(
      CodedInputStream input)
      throws IOException {
    return PARSER.parseFrom(input);
  }
  public static NSXRecordEntityRequests parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return PARSER.parseFrom(input, extensionRegistry);
  }

  public static Builder newBuilder() { return Builder.create(); }
  public Builder newBuilderForType() { return newBuilder(); }
  /**
   * Copies through mergeFrom, so only the prototype's set fields carry their presence bits into
   * the new builder.
   */
  public static Builder newBuilder(NSXRecordEntityRequests prototype) {
    return newBuilder().mergeFrom(prototype);
  }
  public Builder toBuilder() { return newBuilder(this); }

  @Override
  protected Builder newBuilderForType(
      BuilderParent parent) {
    Builder builder = new Builder(parent);
    return builder;
  }
  /**
   * Protobuf type {@code com.pelvanix.nsx.NSXRecordEntityRequests}
   */
  public static final class Builder extends
      GeneratedMessage.Builder<Builder> implements
      // @@protoc_insertion_point(builder_implements:com.pelvanix.nsx.NSXRecordEntityRequests)
      NSXRecordEntityRequestsOrBuilder {
    public static final Descriptors.Descriptor
        getDescriptor() {
      return NSXProto.internal_static_com_pelvanix_nsx_NSXRecordEntityRequests_descriptor;
    }

    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return NSXProto.internal_static_com_pelvanix_nsx_NSXRecordEntityRequests_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              NSXRecordEntityRequests.class, Builder.class);
    }

    // Construct using com.pelvanix.model.protobufs.NSXRecordEntityRequests.newBuilder()
    private Builder() {
      maybeForceBuilderInitialization();
    }

    private Builder(
        BuilderParent parent) {
      super(parent);
      maybeForceBuilderInitialization();
    }
    private void maybeForceBuilderInitialization() {
      // When the superclass flag is set, the list lives in a RepeatedFieldBuilder from
      // construction onward.
      if (NSXRecordEntityRequests.alwaysUseFieldBuilders) {
        getRecordEntityFieldBuilder();
      }
    }
    private static Builder create() {
      return new Builder();
    }

    /**
     * Resets both strings and their bits; in field-builder mode the existing RepeatedFieldBuilder
     * is emptied and kept, so the builder stays in that mode.
     */
    public Builder clear() {
      super.clear();
      mor_ = "";
      bitField0_ = (bitField0_ & ~0x00000001);
      type_ = "";
      bitField0_ = (bitField0_ & ~0x00000002);
      if (recordEntityBuilder_ == null) {
        recordEntity_ = Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000004);
      } else {
        recordEntityBuilder_.clear();
      }
      return this;
    }

    public Builder clone() {
      // Goes through buildPartial, so a builder that is missing required fields can still be
      // cloned.
      return create().mergeFrom(buildPartial());
    }

    public Descriptors.Descriptor
        getDescriptorForType() {
      return NSXProto.internal_static_com_pelvanix_nsx_NSXRecordEntityRequests_descriptor;
    }

    public NSXRecordEntityRequests getDefaultInstanceForType() {
      return NSXRecordEntityRequests.getDefaultInstance();
    }

    /**
     * Throws when mor or type is unset or any nested entry is incomplete; use buildPartial to skip
     * that check.
     */
    public NSXRecordEntityRequests build() {
      NSXRecordEntityRequests result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    /**
     * Hands the builder's current values to a new message; the String or ByteString references are
     * shared, which holds because both types are immutable.
     */
    public NSXRecordEntityRequests buildPartial() {
      NSXRecordEntityRequests result = new NSXRecordEntityRequests(this);
      int from_bitField0_ = bitField0_;
      // Started from zero so only bits 0x1 and 0x2 are copied and the builder-only bit 0x4 never
      // reaches the message.
      int to_bitField0_ = 0;
      if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
        to_bitField0_ |= 0x00000001;
      }
      result.mor_ = mor_;
      if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
        to_bitField0_ |= 0x00000002;
      }
      result.type_ = type_;
      if (recordEntityBuilder_ == null) {
        // Freezes the list and clears 0x4 so the next edit on this builder copies first instead of
        // mutating the list the result now owns.
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
          recordEntity_ = Collections.unmodifiableList(recordEntity_);
          bitField0_ = (bitField0_ & ~0x00000004);
        }
        result.recordEntity_ = recordEntity_;
      } else {
        result.recordEntity_ = recordEntityBuilder_.build();
      }
      result.bitField0_ = to_bitField0_;
      onBuilt();
      return result;
    }

    public Builder mergeFrom(Message other) {
      // Same-type messages take the typed merge below; any other message goes to the
      // reflection-based merge in the superclass.
      if (other instanceof NSXRecordEntityRequests) {
        return mergeFrom((NSXRecordEntityRequests)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    /**
     * Set strings in other overwrite this builder's strings, and list entries are appended: this
     * [a] merged with other [b, c] gives [a, b, c].
     */
    public Builder mergeFrom(NSXRecordEntityRequests other) {
      if (other == NSXRecordEntityRequests.getDefaultInstance()) return this;
      if (other.hasMor()) {
        bitField0_ |= 0x00000001;
        mor_ = other.mor_;
        onChanged();
      }
      if (other.hasType()) {
        bitField0_ |= 0x00000002;
        type_ = other.type_;
        onChanged();
      }
      if (recordEntityBuilder_ == null) {
        if (!other.recordEntity_.isEmpty()) {
          // An empty local list is replaced by other's list by reference, and clearing 0x4 marks
          // it shared so ensureRecordEntityIsMutable copies it before any change.
          if (recordEntity_.isEmpty()) {
            recordEntity_ = other.recordEntity_;
            bitField0_ = (bitField0_ & ~0x00000004);
          } else {
            ensureRecordEntityIsMutable();
            recordEntity_.addAll(other.recordEntity_);
          }
          onChanged();
        }
      } else {
        if (!other.recordEntity_.isEmpty()) {
          // An empty field builder is dropped so other's list can be adopted by reference; it is
          // recreated only when alwaysUseFieldBuilders is set.
          if (recordEntityBuilder_.isEmpty()) {
            recordEntityBuilder_.dispose();
            recordEntityBuilder_ = null;
            recordEntity_ = other.recordEntity_;
            bitField0_ = (bitField0_ & ~0x00000004);
            recordEntityBuilder_ = 
              NSXRecordEntityRequests.alwaysUseFieldBuilders ?
                 getRecordEntityFieldBuilder() : null;
          } else {
            recordEntityBuilder_.addAllMessages(other.recordEntity_);
          }
        }
      }
      this.mergeUnknownFields(other.getUnknownFields());
      return this;
    }

    /**
     * Not memoized, since builder contents can change between calls.
     */
    public final boolean isInitialized() {
      if (!hasMor()) {
        
        return false;
      }
      if (!hasType()) {
        
        return false;
      }
      for (int i = 0; i < getRecordEntityCount(); i++) {
        if (!getRecordEntity(i).isInitialized()) {
          
          return false;
        }
      }
      return true;
    }

    public Builder mergeFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      NSXRecordEntityRequests parsedMessage = null;
      try {
        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        // The partial message from the failed parse is merged in the finally block before the
        // exception propagates, so fields read before the error stay in the builder.
        parsedMessage = (NSXRecordEntityRequests) e.getUnfinishedMessage();
        throw e;
      } finally {
        if (parsedMessage != null) {
          mergeFrom(parsedMessage);
        }
      }
      return this;
    }
    /**
     * Bits 0x1 and 0x2 match the message's presence bits; 0x4 means recordEntity_ is a private
     * ArrayList that may be changed in place.
     */
    private int bitField0_;

    // required string mor = 1;
    private Object mor_ = "";
    /**
     * <code>required string mor = 1;</code>
     */
    public boolean hasMor() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <code>required string mor = 1;</code>
     */
    public String getMor() {
      // Decodes stored bytes and caches the result as a String on the first read.
      Object ref = mor_;
      if (!(ref instanceof String)) {
        String s = ((ByteString) ref).toStringUtf8();
        mor_ = s;
        return s;
      } else {
        return (String) ref;
      }
    }
    /**
     * <code>required string mor = 1;</code>
     */
    public ByteString
        getMorBytes() {
      Object ref = mor_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        mor_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    /**
     * <code>required string mor = 1;</code>
     */
    public Builder setMor(
        String value) {
      // Null is rejected; setting "" still sets the presence bit, so hasMor becomes true.
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
      mor_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>required string mor = 1;</code>
     */
    public Builder clearMor() {
      // Drops presence and restores the default instance's value, which is "".
      bitField0_ = (bitField0_ & ~0x00000001);
      mor_ = getDefaultInstance().getMor();
      onChanged();
      return this;
    }
    /**
     * <code>required string mor = 1;</code>
     */
    public Builder setMorBytes(
        ByteString value) {
      // Stores the bytes as given; decoding happens only when getMor is called.
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
      mor_ = value;
      onChanged();
      return this;
    }

    // required string type = 2;
    private Object type_ = "";
    /**
     * <code>required string type = 2;</code>
     */
    public boolean hasType() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <code>required string type = 2;</code>
     */
    public String getType() {
      // Same decode-and-cache behavior as Builder.getMor.
      Object ref = type_;
      if (!(ref instanceof String)) {
        String s = ((ByteString) ref).toStringUtf8();
        type_ = s;
        return s;
      } else {
        return (String) ref;
      }
    }
    /**
     * <code>required string type = 2;</code>
     */
    public ByteString
        getTypeBytes() {
      Object ref = type_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        type_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    /**
     * <code>required string type = 2;</code>
     */
    public Builder setType(
        String value) {
      // Null is rejected; any other value, including "", marks type as present.
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
      type_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>required string type = 2;</code>
     */
    public Builder clearType() {
      // Drops presence and restores the default instance's "".
      bitField0_ = (bitField0_ & ~0x00000002);
      type_ = getDefaultInstance().getType();
      onChanged();
      return this;
    }
    /**
     * <code>required string type = 2;</code>
     */
    public Builder setTypeBytes(
        ByteString value) {
      // Stores the bytes as given; decoding waits for getType.
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
      type_ = value;
      onChanged();
      return this;
    }

    // repeated .com.pelvanix.nsx.RecordEntityRequests recordEntity = 3;
    private List<com.pelvanix.model.protobufs.RecordEntityRequests> recordEntity_ =
      Collections.emptyList();
    /**
     * Copy-on-write guard: without bit 0x4 the list may be the shared empty list or one owned by a
     * built message, so it is copied into a new ArrayList before the first change. After
     * buildPartial with two entries, an add copies both and leaves the built message untouched.
     */
    private void ensureRecordEntityIsMutable() {
      if (!((bitField0_ & 0x00000004) == 0x00000004)) {
        recordEntity_ = new ArrayList<com.pelvanix.model.protobufs.RecordEntityRequests>(recordEntity_);
        bitField0_ |= 0x00000004;
       }
    }

    /**
     * When non-null it owns the entries and recordEntity_ is null; each list method below branches
     * on which of the two is active.
     */
    private RepeatedFieldBuilder<
        com.pelvanix.model.protobufs.RecordEntityRequests, com.pelvanix.model.protobufs.RecordEntityRequests.Builder, com.pelvanix.model.protobufs.RecordEntityRequestsOrBuilder> recordEntityBuilder_;

    /**
     * <code>repeated .com.pelvanix.nsx.RecordEntityRequests recordEntity = 3;</code>
     */
    public List<com.pelvanix.model.protobufs.RecordEntityRequests> getRecordEntityList() {
      if (recordEntityBuilder_ == null) {
        // Read-only view, so callers cannot change the list without going through the
        // copy-on-write check.
        return Collections.unmodifiableList(recordEntity_);
      } else {
        return recordEntityBuilder_.getMessageList();
      }
    }
    /**
     * <code>repeated .com.pelvanix.nsx.RecordEntityRequests recordEntity = 3;</code>
     */
    public int getRecordEntityCount() {
      if (recordEntityBuilder_ == null) {
        return recordEntity_.size();
      } else {
        return recordEntityBuilder_.getCount();
      }
    }
    /**
     * <code>repeated .com.pelvanix.nsx.RecordEntityRequests recordEntity = 3;</code>
     */
    public com.pelvanix.model.protobufs.RecordEntityRequests getRecordEntity(int index) {
      if (recordEntityBuilder_ == null) {
        return recordEntity_.get(index);
      } else {
        return recordEntityBuilder_.getMessage(index);
      }
    }
    /**
     * <code>repeated .com.pelvanix.nsx.RecordEntityRequests recordEntity = 3;</code>
     */
    public Builder setRecordEntity(
        int index, com.pelvanix.model.protobufs.RecordEntityRequests value) {
      if (recordEntityBuilder_ == null) {
        // Null is rejected here explicitly in list mode; the field-builder branch receives the
        // value unchecked.
        if (value == null) {
          throw new NullPointerException();
        }
        ensureRecordEntityIsMutable();
        recordEntity_.set(index, value);
        onChanged();
      } else {
        recordEntityBuilder_.setMessage(index, value);
      }
      return this;
    }
    /**
     * <code>repeated .com.pelvanix.nsx.RecordEntityRequests recordEntity = 3;</code>
     */
    public Builder setRecordEntity(
        int index, com.pelvanix.model.protobufs.RecordEntityRequests.Builder builderForValue) {
      if (recordEntityBuilder_ == null) {
        ensureRecordEntityIsMutable();
        // The passed builder is built now, so later edits to it do not reach this list.
        recordEntity_.set(index, builderForValue.build());
        onChanged();
      } else {
        recordEntityBuilder_.setMessage(index, builderForValue.build());
      }
      return this;
    }
    /**
     * <code>repeated .com.pelvanix.nsx.RecordEntityRequests recordEntity = 3;</code>
     */
    public Builder addRecordEntity(com.pelvanix.model.protobufs.RecordEntityRequests value) {
      if (recordEntityBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureRecordEntityIsMutable();
        recordEntity_.add(value);
        onChanged();
      } else {
        recordEntityBuilder_.addMessage(value);
      }
      return this;
    }
    /**
     * <code>repeated .com.pelvanix.nsx.RecordEntityRequests recordEntity = 3;</code>
     */
    public Builder addRecordEntity(
        int index, com.pelvanix.model.protobufs.RecordEntityRequests value) {
      if (recordEntityBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureRecordEntityIsMutable();
        recordEntity_.add(index, value);
        onChanged();
      } else {
        recordEntityBuilder_.addMessage(index, value);
      }
      return this;
    }
    /**
     * <code>repeated .com.pelvanix.nsx.RecordEntityRequests recordEntity = 3;</code>
     */
    public Builder addRecordEntity(
        com.pelvanix.model.protobufs.RecordEntityRequests.Builder builderForValue) {
      if (recordEntityBuilder_ == null) {
        ensureRecordEntityIsMutable();
        recordEntity_.add(builderForValue.build());
        onChanged();
      } else {
        recordEntityBuilder_.addMessage(builderForValue.build());
      }
      return this;
    }
    /**
     * <code>repeated .com.pelvanix.nsx.RecordEntityRequests recordEntity = 3;</code>
     */
    public Builder addRecordEntity(
        int index, com.pelvanix.model.protobufs.RecordEntityRequests.Builder builderForValue) {
      if (recordEntityBuilder_ == null) {
        ensureRecordEntityIsMutable();
        recordEntity_.add(index, builderForValue.build());
        onChanged();
      } else {
        recordEntityBuilder_.addMessage(index, builderForValue.build());
      }
      return this;
    }
    /**
     * <code>repeated .com.pelvanix.nsx.RecordEntityRequests recordEntity = 3;</code>
     */
    public Builder addAllRecordEntity(
        Iterable<? extends com.pelvanix.model.protobufs.RecordEntityRequests> values) {
      if (recordEntityBuilder_ == null) {
        ensureRecordEntityIsMutable();
        // Adds the given values to the mutable copy made just above.
        GeneratedMessage.Builder.addAll(
            values, recordEntity_);
        onChanged();
      } else {
        recordEntityBuilder_.addAllMessages(values);
      }
      return this;
    }
    /**
     * <code>repeated .com.pelvanix.nsx.RecordEntityRequests recordEntity = 3;</code>
     */
    public Builder clearRecordEntity() {
      if (recordEntityBuilder_ == null) {
        // Back to the shared empty list with 0x4 cleared, so nothing is copied until the next
        // edit.
        recordEntity_ = Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000004);
        onChanged();
      } else {
        recordEntityBuilder_.clear();
      }
      return this;
    }
    /**
     * <code>repeated .com.pelvanix.nsx.RecordEntityRequests recordEntity = 3;</code>
     */
    public Builder removeRecordEntity(int index) {
      if (recordEntityBuilder_ == null) {
        ensureRecordEntityIsMutable();
        // An out-of-range index throws from the underlying list.
        recordEntity_.remove(index);
        onChanged();
      } else {
        recordEntityBuilder_.remove(index);
      }
      return this;
    }
    /**
     * <code>repeated .com.pelvanix.nsx.RecordEntityRequests recordEntity = 3;</code>
     */
    public com.pelvanix.model.protobufs.RecordEntityRequests.Builder getRecordEntityBuilder(
        int index) {
      // Switches permanently to field-builder mode; edits made through the returned child builder
      // change this list.
      return getRecordEntityFieldBuilder().getBuilder(index);
    }
    /**
     * <code>repeated .com.pelvanix.nsx.RecordEntityRequests recordEntity = 3;</code>
     */
    public com.pelvanix.model.protobufs.RecordEntityRequestsOrBuilder getRecordEntityOrBuilder(
        int index) {
      if (recordEntityBuilder_ == null) {
        return recordEntity_.get(index);  } else {
        return recordEntityBuilder_.getMessageOrBuilder(index);
      }
    }
    /**
     * <code>repeated .com.pelvanix.nsx.RecordEntityRequests recordEntity = 3;</code>
     */
    public List<? extends com.pelvanix.model.protobufs.RecordEntityRequestsOrBuilder> 
         getRecordEntityOrBuilderList() {
      if (recordEntityBuilder_ != null) {
        return recordEntityBuilder_.getMessageOrBuilderList();
      } else {
        return Collections.unmodifiableList(recordEntity_);
      }
    }
    /**
     * <code>repeated .com.pelvanix.nsx.RecordEntityRequests recordEntity = 3;</code>
     */
    public com.pelvanix.model.protobufs.RecordEntityRequests.Builder addRecordEntityBuilder() {
      // Appends an entry that starts as the nested default instance and returns its builder; this
      // also switches to field-builder mode.
      return getRecordEntityFieldBuilder().addBuilder(
          com.pelvanix.model.protobufs.RecordEntityRequests.getDefaultInstance());
    }
    /**
     * <code>repeated .com.pelvanix.nsx.RecordEntityRequests recordEntity = 3;</code>
     */
    public com.pelvanix.model.protobufs.RecordEntityRequests.Builder addRecordEntityBuilder(
        int index) {
      return getRecordEntityFieldBuilder().addBuilder(
          index, com.pelvanix.model.protobufs.RecordEntityRequests.getDefaultInstance());
    }
    /**
     * <code>repeated .com.pelvanix.nsx.RecordEntityRequests recordEntity = 3;</code>
     */
    public List<com.pelvanix.model.protobufs.RecordEntityRequests.Builder> 
         getRecordEntityBuilderList() {
      return getRecordEntityFieldBuilder().getBuilderList();
    }
    private RepeatedFieldBuilder<
        com.pelvanix.model.protobufs.RecordEntityRequests, com.pelvanix.model.protobufs.RecordEntityRequests.Builder, com.pelvanix.model.protobufs.RecordEntityRequestsOrBuilder> 
        getRecordEntityFieldBuilder() {
      // Created lazily from the current list, passing bit 0x4 so the field builder knows whether
      // the list is private and may be changed in place; recordEntity_ is then nulled so the field
      // builder is the single owner.
      if (recordEntityBuilder_ == null) {
        recordEntityBuilder_ = new RepeatedFieldBuilder<
            com.pelvanix.model.protobufs.RecordEntityRequests, com.pelvanix.model.protobufs.RecordEntityRequests.Builder, com.pelvanix.model.protobufs.RecordEntityRequestsOrBuilder>(
                recordEntity_,
                ((bitField0_ & 0x00000004) == 0x00000004),
                getParentForChildren(),
                isClean());
        recordEntity_ = null;
      }
      return recordEntityBuilder_;
    }

    // @@protoc_insertion_point(builder_scope:com.pelvanix.nsx.NSXRecordEntityRequests)
  }

  static {
    // The default instance's presence bits stay zero, so hasMor and hasType are false on it even
    // though initFields gives both fields "".
    defaultInstance = new NSXRecordEntityRequests(true);
    defaultInstance.initFields();
  }

  // @@protoc_insertion_point(class_scope:com.pelvanix.nsx.NSXRecordEntityRequests)
}
