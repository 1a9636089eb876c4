/*
 * Holds a protocol buffers message with six required string fields, numbered 1 to 6, and converts
 * it between wire bytes and Java objects. Input bytes go through PARSER into the private stream
 * constructor, which fills fields tag by tag. The nested Builder collects values through setters
 * or merges and produces messages with build or buildPartial. Both classes record which fields are
 * set in a private bitField0_ mask with one bit per field, and hold each string as either a String
 * or a ByteString, converting on access. isInitialized requires all six bits, and build and the
 * checking parse methods depend on it.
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
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;

public final class FabricFeatureRequests extends GeneratedMessage implements FabricFeatureRequestsOrBuilder {
  // Use FabricFeatureRequests.newBuilder() to construct.
  private FabricFeatureRequests(GeneratedMessage.Builder<?> builder) {
    super(builder);
    // Unknown fields come from the builder, so tags this class does not read, kept by the builder
    // during merges, are written back out by writeTo.
    this.unknownFields = builder.getUnknownFields();
  }
  /**
   * Used only by the static initializer to make the default instance; it leaves the six fields
   * null, has no unknown fields, and relies on the initializer calling initFields afterwards.
   */
  private FabricFeatureRequests(boolean noInit) { this.unknownFields = UnknownFieldSet.getDefaultInstance(); }

  /**
   * Shared empty message whose presence bits are all zero and whose fields all become empty
   * strings once the static initializer runs. Builders compare against it to skip empty merges and
   * read field defaults from it in their clear methods.
   */
  private static final FabricFeatureRequests defaultInstance;
  public static FabricFeatureRequests getDefaultInstance() {
    return defaultInstance;
  }

  public FabricFeatureRequests getDefaultInstanceForType() {
    return defaultInstance;
  }

  /**
   * Fields read from input under tags that the stream constructor's switch does not handle;
   * writeTo emits them after the known fields.
   */
  private final UnknownFieldSet unknownFields;
  @Override
  public final UnknownFieldSet getUnknownFields() {
    return this.unknownFields;
  }
  /**
   * Reads one message until end of input or an end-group tag. Each known tag is the field number
   * shifted left three bits plus wire type 2 (length-delimited): field 1 gives 1*8+2 = 10 and
   * field 6 gives 6*8+2 = 50. A field that appears twice keeps its last value.
   */
  private FabricFeatureRequests(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    // Every field starts as the empty string, so a field missing from the input reads back as
    // empty rather than null.
    initFields();
    int mutable_bitField0_ = 0;
    UnknownFieldSet.Builder unknownFields =
        UnknownFieldSet.newBuilder();
    try {
      boolean done = false;
      while (!done) {
        // readTag returns 0 when the input is exhausted, which ends the loop through case 0.
        int tag = input.readTag();
        switch (tag) {
          case 0:
            done = true;
            break;
          // Placing default before the numbered cases does not change matching in a Java switch.
          // Other tags go into unknownFields, and parseUnknownField returns false on an end-group
          // tag, which also stops the loop.
          default: {
            if (!parseUnknownField(input, unknownFields,
                                   extensionRegistry, tag)) {
              done = true;
            }
            break;
          }
          case 10: {
            bitField0_ |= 0x00000001;
            // Raw bytes are stored without decoding, so invalid UTF-8 is not rejected here;
            // decoding waits until getFeatureId is called.
            featureId_ = input.readBytes();
            break;
          }
          case 18: {
            bitField0_ |= 0x00000002;
            featureVersion_ = input.readBytes();
            break;
          }
          case 26: {
            bitField0_ |= 0x00000004;
            updateAvailable_ = input.readBytes();
            break;
          }
          case 34: {
            bitField0_ |= 0x00000008;
            status_ = input.readBytes();
            break;
          }
          case 42: {
            bitField0_ |= 0x00000010;
            installed_ = input.readBytes();
            break;
          }
          case 50: {
            bitField0_ |= 0x00000020;
            enabled_ = input.readBytes();
            break;
          }
        }
      }
    } catch (InvalidProtocolBufferException e) {
      // Attaching the partly filled message lets Builder.mergeFrom keep the fields read before the
      // error.
      throw e.setUnfinishedMessage(this);
    } catch (IOException e) {
      // Other I/O failures are rewrapped as the protocol exception, with the same unfinished
      // message attached.
      throw new InvalidProtocolBufferException(
          e.getMessage()).setUnfinishedMessage(this);
    } finally {
      // Runs on success and on failure, so even a partial message carries the unknown fields read
      // so far.
      this.unknownFields = unknownFields.build();
      makeExtensionsImmutable();
    }
  }
  public static final Descriptors.Descriptor
      getDescriptor() {
    return NSXProto.internal_static_com_pelvanix_nsx_FabricFeatureRequests_descriptor;
  }

  /**
   * ensureFieldAccessorsInitialized binds the NSXProto table to this class and its Builder on
   * first use, so reflective access, such as merging from a message of another type, can reach the
   * has, get and set methods declared here.
   */
  protected FieldAccessorTable
      internalGetFieldAccessorTable() {
    return NSXProto.internal_static_com_pelvanix_nsx_FabricFeatureRequests_fieldAccessorTable
        .ensureFieldAccessorsInitialized(
            FabricFeatureRequests.class, FabricFeatureRequests.Builder.class);
  }

  /**
   * parsePartialFrom returns the message even when required fields are missing; the inherited
   * AbstractParser parseFrom methods call it and then throw if isInitialized is false.
   */
  public static Parser<FabricFeatureRequests> PARSER =
      new AbstractParser<FabricFeatureRequests>() {
    public FabricFeatureRequests parsePartialFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return new FabricFeatureRequests(input, extensionRegistry);
    }
  };

  @Override
  public Parser<FabricFeatureRequests> getParserForType() {
    return PARSER;
  }

  /**
   * Presence mask where bit 0x01 is field 1 and each later field doubles the bit, up to 0x20 for
   * field 6. For example 0x05 means only featureId and updateAvailable were set.
   */
  private int bitField0_;
  // required string featureId = 1;
  public static final int FEATUREID_FIELD_NUMBER = 1;
  /**
   * Holds either a String or a ByteString; the getters below swap in whichever form was last
   * requested.
   */
  private Object featureId_;
  /**
   * <code>required string featureId = 1;</code>
   * @return true if featureId field is set
   */
  public boolean hasFeatureId() {
    // A present field may still hold an empty string, because presence comes only from the bit and
    // not from the value.
    return ((bitField0_ & 0x00000001) == 0x00000001);
  }
  /**
   * <code>required string featureId = 1;</code>
   * @return string
   */
  public String getFeatureId() {
    // Bytes are decoded on the first call. The String replaces them only if they are valid UTF-8,
    // so invalid input keeps its original bytes for writeTo and is decoded again on every later
    // call.
    Object ref = featureId_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = 
          (ByteString) ref;
      String s = bs.toStringUtf8();
      if (bs.isValidUtf8()) {
        featureId_ = s;
      }
      return s;
    }
  }
  /**
   * <code>required string featureId = 1;</code>
   * @return ByteString
   */
  public ByteString getFeatureIdBytes() {
    // The UTF-8 encoding is computed once and stored, so writeTo and getSerializedSize reuse it;
    // the next getFeatureId call decodes it again and stores the String.
    Object ref = featureId_;
    if (ref instanceof String) {
      ByteString b = 
          ByteString.copyFromUtf8((String) ref);
      featureId_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  // required string featureVersion = 2;
  public static final int FEATUREVERSION_FIELD_NUMBER = 2;
  /**
   * Presence bit 0x02, wire tag 18; stored and converted the same way as featureId_.
   */
  private Object featureVersion_;
  /**
   * <code>required string featureVersion = 2;</code>
   * @return true if featureVersion field is set
   */
  public boolean hasFeatureVersion() {
    return ((bitField0_ & 0x00000002) == 0x00000002);
  }
  /**
   * <code>required string featureVersion = 2;</code>
   * @return string
   */
  public String getFeatureVersion() {
    // As in getFeatureId, decoded text is cached only when the bytes are valid UTF-8.
    Object ref = featureVersion_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = 
          (ByteString) ref;
      String s = bs.toStringUtf8();
      if (bs.isValidUtf8()) {
        featureVersion_ = s;
      }
      return s;
    }
  }
  /**
   * <code>required string featureVersion = 2;</code>
   * @return ByteString
   */
  public ByteString getFeatureVersionBytes() {
    Object ref = featureVersion_;
    if (ref instanceof String) {
      ByteString b = 
          ByteString.copyFromUtf8((String) ref);
      featureVersion_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  // required string updateAvailable = 3;
  public static final int UPDATEAVAILABLE_FIELD_NUMBER = 3;
  /**
   * Presence bit 0x04, wire tag 26; stored and converted the same way as featureId_.
   */
  private Object updateAvailable_;
  /**
   * <code>required string updateAvailable = 3;</code>
   * @return true if updateAvailable field is set
   */
  public boolean hasUpdateAvailable() {
    return ((bitField0_ & 0x00000004) == 0x00000004);
  }
  /**
   * <code>required string updateAvailable = 3;</code>
   * @return string
   */
  public String getUpdateAvailable() {
    Object ref = updateAvailable_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = 
          (ByteString) ref;
      String s = bs.toStringUtf8();
      if (bs.isValidUtf8()) {
        updateAvailable_ = s;
      }
      return s;
    }
  }
  /**
   * <code>required string updateAvailable = 3;</code>
   * @return ByteString
   */
  public ByteString getUpdateAvailableBytes() {
    Object ref = updateAvailable_;
    if (ref instanceof String) {
      ByteString b = 
          ByteString.copyFromUtf8((String) ref);
      updateAvailable_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  // required string status = 4;
  public static final int STATUS_FIELD_NUMBER = 4;
  /**
   * Presence bit 0x08, wire tag 34; stored and converted the same way as featureId_.
   */
  private Object status_;
  /**
   * <code>required string status = 4;</code>
   * @return true if status field is set
   */
  public boolean hasStatus() {
    return ((bitField0_ & 0x00000008) == 0x00000008);
  }
  /**
   * <code>required string status = 4;</code>
   * @return string
   */
  public String getStatus() {
    Object ref = status_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = 
          (ByteString) ref;
      String s = bs.toStringUtf8();
      if (bs.isValidUtf8()) {
        status_ = s;
      }
      return s;
    }
  }
  /**
   * <code>required string status = 4;</code>
   * @return ByteString
   */
  public ByteString getStatusBytes() {
    Object ref = status_;
    if (ref instanceof String) {
      ByteString b = 
          ByteString.copyFromUtf8((String) ref);
      status_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  // required string installed = 5;
  public static final int INSTALLED_FIELD_NUMBER = 5;
  /**
   * Presence bit 0x10, wire tag 42; stored and converted the same way as featureId_.
   */
  private Object installed_;
  /**
   * <code>required string installed = 5;</code>
   * @return true if installed field is set
   */
  public boolean hasInstalled() {
    return ((bitField0_ & 0x00000010) == 0x00000010);
  }
  /**
   * <code>required string installed = 5;</code>
   * @return string
   */
  public String getInstalled() {
    Object ref = installed_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = 
          (ByteString) ref;
      String s = bs.toStringUtf8();
      if (bs.isValidUtf8()) {
        installed_ = s;
      }
      return s;
    }
  }
  /**
   * <code>required string installed = 5;</code>
   * @return ByteString
   */
  public ByteString getInstalledBytes() {
    Object ref = installed_;
    if (ref instanceof String) {
      ByteString b = 
          ByteString.copyFromUtf8((String) ref);
      installed_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  // required string enabled = 6;
  public static final int ENABLED_FIELD_NUMBER = 6;
  /**
   * Presence bit 0x20, wire tag 50, the highest bit this class uses in bitField0_.
   */
  private Object enabled_;
  /**
   * <code>required string enabled = 6;</code>
   * @return true if enabled field is set
   */
  public boolean hasEnabled() {
    return ((bitField0_ & 0x00000020) == 0x00000020);
  }
  /**
   * <code>required string enabled = 6;</code>
   * @return string
   */
  public String getEnabled() {
    Object ref = enabled_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = 
          (ByteString) ref;
      String s = bs.toStringUtf8();
      if (bs.isValidUtf8()) {
        enabled_ = s;
      }
      return s;
    }
  }
  /**
   * <code>required string enabled = 6;</code>
   * @return ByteString
   */
  public ByteString getEnabledBytes() {
    Object ref = enabled_;
    if (ref instanceof String) {
      ByteString b = 
          ByteString.copyFromUtf8((String) ref);
      enabled_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  /**
   * Sets values without touching bitField0_, so fields are never null while every has method can
   * still return false.
   */
  private void initFields() {
    featureId_ = "";
    featureVersion_ = "";
    updateAvailable_ = "";
    status_ = "";
    installed_ = "";
    enabled_ = "";
  }
  /**
   * Cached result of isInitialized, where -1 means not yet computed, 0 false and 1 true; the
   * presence bits of a built message do not change, so the cache stays valid.
   */
  private byte memoizedIsInitialized = -1;
  /**
   * Returns false at the first missing required field, checked in field order 1 to 6, and
   * remembers the answer.
   */
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized != -1) return isInitialized == 1;

    if (!hasFeatureId()) {
      memoizedIsInitialized = 0;
      return false;
    }
    if (!hasFeatureVersion()) {
      memoizedIsInitialized = 0;
      return false;
    }
    if (!hasUpdateAvailable()) {
      memoizedIsInitialized = 0;
      return false;
    }
    if (!hasStatus()) {
      memoizedIsInitialized = 0;
      return false;
    }
    if (!hasInstalled()) {
      memoizedIsInitialized = 0;
      return false;
    }
    if (!hasEnabled()) {
      memoizedIsInitialized = 0;
      return false;
    }
    memoizedIsInitialized = 1;
    return true;
  }

  public void writeTo(CodedOutputStream output)
                      throws IOException {
    // Called only to compute and cache the size; the bytes written below do not depend on its
    // return value.
    getSerializedSize();
    // Fields are written in field-number order and only if their bit is set, so an unset field
    // writes nothing even though it holds an empty string.
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      output.writeBytes(1, getFeatureIdBytes());
    }
    if (((bitField0_ & 0x00000002) == 0x00000002)) {
      output.writeBytes(2, getFeatureVersionBytes());
    }
    if (((bitField0_ & 0x00000004) == 0x00000004)) {
      output.writeBytes(3, getUpdateAvailableBytes());
    }
    if (((bitField0_ & 0x00000008) == 0x00000008)) {
      output.writeBytes(4, getStatusBytes());
    }
    if (((bitField0_ & 0x00000010) == 0x00000010)) {
      output.writeBytes(5, getInstalledBytes());
    }
    if (((bitField0_ & 0x00000020) == 0x00000020)) {
      output.writeBytes(6, getEnabledBytes());
    }
    // Unknown fields always come after all known fields.
    getUnknownFields().writeTo(output);
  }

  /**
   * Cached byte length, -1 until first computed.
   */
  private int memoizedSerializedSize = -1;
  public int getSerializedSize() {
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    // Each present field adds a tag byte, a varint length and the bytes; featureId "abc" adds 1 +
    // 1 + 3 = 5.
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      size += CodedOutputStream
        .computeBytesSize(1, getFeatureIdBytes());
    }
    if (((bitField0_ & 0x00000002) == 0x00000002)) {
      size += CodedOutputStream
        .computeBytesSize(2, getFeatureVersionBytes());
    }
    if (((bitField0_ & 0x00000004) == 0x00000004)) {
      size += CodedOutputStream
        .computeBytesSize(3, getUpdateAvailableBytes());
    }
    if (((bitField0_ & 0x00000008) == 0x00000008)) {
      size += CodedOutputStream
        .computeBytesSize(4, getStatusBytes());
    }
    if (((bitField0_ & 0x00000010) == 0x00000010)) {
      size += CodedOutputStream
        .computeBytesSize(5, getInstalledBytes());
    }
    if (((bitField0_ & 0x00000020) == 0x00000020)) {
      size += CodedOutputStream
        .computeBytesSize(6, getEnabledBytes());
    }
    // Unknown fields are counted so the total matches exactly what writeTo emits.
    size += getUnknownFields().getSerializedSize();
    memoizedSerializedSize = size;
    return size;
  }

  private static final long serialVersionUID = 0L;
  /**
   * Java serialization goes through the superclass's replacement object instead of writing these
   * fields directly.
   */
  @Override
  protected Object writeReplace()
      throws ObjectStreamException {
    return super.writeReplace();
  }

  /**
   * Every parseFrom overload delegates to PARSER, which throws InvalidProtocolBufferException if
   * any required field is still missing after parsing.
   */
  public static FabricFeatureRequests parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static FabricFeatureRequests parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static FabricFeatureRequests parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static FabricFeatureRequests parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  /**
   * Reads the stream to its end as one message; use parseDelimitedFrom when several messages share
   * one stream.
   */
  public static FabricFeatureRequests parseFrom(InputStream input)
      throws IOException {
    return PARSER.parseFrom(input);
  }
  public static FabricFeatureRequests parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return PARSER.parseFrom(input, extensionRegistry);
  }
  /**
   * Reads a varint byte count, then exactly that many bytes, so messages can be read one after
   * another; returns null if the stream is already at its end.
   */
  public static FabricFeatureRequests parseDelimitedFrom(InputStream input)
      throws IOException {
    return PARSER.parseDelimitedFrom(input);
  }
  public static FabricFeatureRequests parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return PARSER.parseDelimitedFrom(input, extensionRegistry);
  }
  public static FabricFeatureRequests parseFrom(
      CodedInputStream input)
      throws IOException {
    return PARSER.parseFrom(input);
  }
  public static FabricFeatureRequests parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return PARSER.parseFrom(input, extensionRegistry);
  }

  /**
   * A new builder starts with no presence bits set, so build fails until all six setters have run.
   */
  public static Builder newBuilder() { return Builder.create(); }
  public Builder newBuilderForType() { return newBuilder(); }
  /**
   * Copies into a fresh builder only the fields present in the prototype, plus its unknown fields;
   * toBuilder uses this to edit a copy of this message.
   */
  public static Builder newBuilder(FabricFeatureRequests prototype) {
    return newBuilder().mergeFrom(prototype);
  }
  public Builder toBuilder() { return newBuilder(this); }

  /**
   * Used when this message is edited inside a parent builder, which is notified through onChanged
   * whenever a setter runs.
   */
  @Override
  protected Builder newBuilderForType(
      BuilderParent parent) {
    Builder builder = new Builder(parent);
    return builder;
  }
  /**
   * Mutable counterpart with its own bitField0_ and values; buildPartial copies them into a new
   * message, so later edits to the builder do not reach messages already built.
   */
  public static final class Builder extends
      GeneratedMessage.Builder<Builder>
     implements FabricFeatureRequestsOrBuilder {
    public static final Descriptors.Descriptor
        getDescriptor() {
      return NSXProto.internal_static_com_pelvanix_nsx_FabricFeatureRequests_descriptor;
    }

    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return NSXProto.internal_static_com_pelvanix_nsx_FabricFeatureRequests_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              FabricFeatureRequests.class, FabricFeatureRequests.Builder.class);
    }

    private Builder() {
      maybeForceBuilderInitialization();
    }

    private Builder(
        BuilderParent parent) {
      super(parent);
      maybeForceBuilderInitialization();
    }
    private void maybeForceBuilderInitialization() {
      if (FabricFeatureRequests.alwaysUseFieldBuilders) {
      }
    }
    private static Builder create() {
      return new Builder();
    }

    /**
     * Resets each field to the empty string and clears its bit; super.clear also drops the unknown
     * fields.
     */
    public Builder clear() {
      super.clear();
      featureId_ = "";
      bitField0_ = (bitField0_ & ~0x00000001);
      featureVersion_ = "";
      bitField0_ = (bitField0_ & ~0x00000002);
      updateAvailable_ = "";
      bitField0_ = (bitField0_ & ~0x00000004);
      status_ = "";
      bitField0_ = (bitField0_ & ~0x00000008);
      installed_ = "";
      bitField0_ = (bitField0_ & ~0x00000010);
      enabled_ = "";
      bitField0_ = (bitField0_ & ~0x00000020);
      return this;
    }

    /**
     * Takes a snapshot with buildPartial and merges it into a fresh builder, carrying over set
     * fields and unknown fields only.
     */
    public Builder clone() {
      return create().mergeFrom(buildPartial());
    }

    public Descriptors.Descriptor
        getDescriptorForType() {
      return NSXProto.internal_static_com_pelvanix_nsx_FabricFeatureRequests_descriptor;
    }

    public FabricFeatureRequests getDefaultInstanceForType() {
      return FabricFeatureRequests.getDefaultInstance();
    }

    /**
     * Throws the unchecked exception from newUninitializedMessageException if any required field
     * is unset; buildPartial skips this check.
     */
    public FabricFeatureRequests build() {
      FabricFeatureRequests result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    /**
     * Values are copied whether or not their bit is set, so an unset field arrives as its empty
     * default; the String or ByteString object is shared with the result.
     */
    public FabricFeatureRequests buildPartial() {
      FabricFeatureRequests result = new FabricFeatureRequests(this);
      int from_bitField0_ = bitField0_;
      int to_bitField0_ = 0;
      if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
        to_bitField0_ |= 0x00000001;
      }
      result.featureId_ = featureId_;
      if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
        to_bitField0_ |= 0x00000002;
      }
      result.featureVersion_ = featureVersion_;
      if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
        to_bitField0_ |= 0x00000004;
      }
      result.updateAvailable_ = updateAvailable_;
      if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
        to_bitField0_ |= 0x00000008;
      }
      result.status_ = status_;
      if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
        to_bitField0_ |= 0x00000010;
      }
      result.installed_ = installed_;
      if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
        to_bitField0_ |= 0x00000020;
      }
      result.enabled_ = enabled_;
      // The result's has methods report exactly the bits that were set in the builder at this
      // point.
      result.bitField0_ = to_bitField0_;
      onBuilt();
      return result;
    }

    /**
     * Same-type messages take the direct path; any other message is merged through the superclass
     * using the field accessor table.
     */
    public Builder mergeFrom(Message other) {
      if (other instanceof FabricFeatureRequests) {
        return mergeFrom((FabricFeatureRequests)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    public Builder mergeFrom(FabricFeatureRequests other) {
      // Merging the default instance would change nothing, so it returns early.
      if (other == FabricFeatureRequests.getDefaultInstance()) return this;
      // Only fields present in other overwrite this builder; the stored object is copied without
      // conversion, and bits already set here stay set.
      if (other.hasFeatureId()) {
        bitField0_ |= 0x00000001;
        featureId_ = other.featureId_;
        onChanged();
      }
      if (other.hasFeatureVersion()) {
        bitField0_ |= 0x00000002;
        featureVersion_ = other.featureVersion_;
        onChanged();
      }
      if (other.hasUpdateAvailable()) {
        bitField0_ |= 0x00000004;
        updateAvailable_ = other.updateAvailable_;
        onChanged();
      }
      if (other.hasStatus()) {
        bitField0_ |= 0x00000008;
        status_ = other.status_;
        onChanged();
      }
      if (other.hasInstalled()) {
        bitField0_ |= 0x00000010;
        installed_ = other.installed_;
        onChanged();
      }
      if (other.hasEnabled()) {
        bitField0_ |= 0x00000020;
        enabled_ = other.enabled_;
        onChanged();
      }
      // Unknown fields are merged with the builder's existing ones rather than replacing them.
      this.mergeUnknownFields(other.getUnknownFields());
      return this;
    }

    /**
     * Computed on every call because builder fields can still change; true only when all six bits
     * are set.
     */
    public final boolean isInitialized() {
      if (!hasFeatureId()) {
        
        return false;
      }
      if (!hasFeatureVersion()) {
        
        return false;
      }
      if (!hasUpdateAvailable()) {
        
        return false;
      }
      if (!hasStatus()) {
        
        return false;
      }
      if (!hasInstalled()) {
        
        return false;
      }
      if (!hasEnabled()) {
        
        return false;
      }
      return true;
    }

    /**
     * On a parse error, the finally block still merges the fields read before the error, and then
     * the exception propagates to the caller.
     */
    public Builder mergeFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      FabricFeatureRequests parsedMessage = null;
      try {
        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        parsedMessage = (FabricFeatureRequests) e.getUnfinishedMessage();
        throw e;
      } finally {
        // parsedMessage stays null if the exception carried no unfinished message, and then
        // nothing is merged.
        if (parsedMessage != null) {
          mergeFrom(parsedMessage);
        }
      }
      return this;
    }
    /**
     * Same bit layout as the message's bitField0_, but a separate value that only buildPartial
     * copies across.
     */
    private int bitField0_;

    // required string featureId = 1;
    private Object featureId_ = "";
    /**
     * <code>required string featureId = 1;</code>
     * @return true if featureId field is set
     */
    public boolean hasFeatureId() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <code>required string featureId = 1;</code>
     * @return string
     */
    public String getFeatureId() {
      // Unlike the message getter, this stores the decoded String even when the bytes are not
      // valid UTF-8, so a later getFeatureIdBytes returns the re-encoded decoded text rather than
      // the original bytes.
      Object ref = featureId_;
      if (!(ref instanceof String)) {
        String s = ((ByteString) ref).toStringUtf8();
        featureId_ = s;
        return s;
      } else {
        return (String) ref;
      }
    }
    /**
     * <code>required string featureId = 1;</code>
     * @return ByteString
     */
    public ByteString getFeatureIdBytes() {
      // Stores the UTF-8 encoding so repeated byte reads share one ByteString until the String
      // getter runs again.
      Object ref = featureId_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        featureId_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    /**
     * <code>required string featureId = 1;</code>
     * @param value The featureId to set.
     * @return This builder for chaining
     */
    public Builder setFeatureId(
        String value) {
      // Null is rejected before the bit is set, leaving the builder unchanged; any other string,
      // even an empty one, marks the field present.
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000001;
      featureId_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>required string featureId = 1;</code>
     * @return This builder for chaining
     */
    public Builder clearFeatureId() {
      // Restores the default instance's empty string and clears bit 0x01, so build fails until
      // featureId is set again.
      bitField0_ = (bitField0_ & ~0x00000001);
      featureId_ = getDefaultInstance().getFeatureId();
      onChanged();
      return this;
    }
    /**
     * <code>required string featureId = 1;</code>
     * @param value The bytes for featureId to set.
     * @return This builder for chaining
     */
    public Builder setFeatureIdBytes(
        ByteString value) {
      // Stores the bytes without a UTF-8 check; they are decoded only when getFeatureId is called.
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000001;
      featureId_ = value;
      onChanged();
      return this;
    }

    // required string featureVersion = 2;
    private Object featureVersion_ = "";
    /**
     * <code>required string featureVersion = 2;</code>
     * @return true if featureVersion field is set
     */
    public boolean hasFeatureVersion() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <code>required string featureVersion = 2;</code>
     * @return string
     */
    public String getFeatureVersion() {
      // Stores the decoded String without checking UTF-8, like the builder's getFeatureId.
      Object ref = featureVersion_;
      if (!(ref instanceof String)) {
        String s = ((ByteString) ref).toStringUtf8();
        featureVersion_ = s;
        return s;
      } else {
        return (String) ref;
      }
    }
    /**
     * <code>required string featureVersion = 2;</code>
     * @return ByteString
     */
    public ByteString getFeatureVersionBytes() {
      Object ref = featureVersion_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        featureVersion_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    /**
     * <code>required string featureVersion = 2;</code>
     * @param value The featureVersion to set.
     * @return This builder for chaining
     */
    public Builder setFeatureVersion(
        String value) {
      // A non-null value sets bit 0x02; null throws before any change.
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000002;
      featureVersion_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>required string featureVersion = 2;</code>
     * @return This builder for chaining
     */
    public Builder clearFeatureVersion() {
      // Clears bit 0x02 and restores the empty default, so build fails until featureVersion is set
      // again.
      bitField0_ = (bitField0_ & ~0x00000002);
      featureVersion_ = getDefaultInstance().getFeatureVersion();
      onChanged();
      return this;
    }
    /**
     * <code>required string featureVersion = 2;</code>
     * @param value The bytes for featureVersion to set.
     * @return This builder for chaining
     */
    public Builder setFeatureVersionBytes(
        ByteString value) {
      // Stores the bytes without a UTF-8 check; they are decoded only when getFeatureVersion is
      // called.
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000002;
      featureVersion_ = value;
      onChanged();
      return this;
    }

    // required string updateAvailable = 3;
    private Object updateAvailable_ = "";
    /**
     * <code>required string updateAvailable = 3;</code>
     * @return true if updateAvailable field is set
     */
    public boolean hasUpdateAvailable() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    /**
     * <code>required string updateAvailable = 3;</code>
     * @return string
     */
    public String getUpdateAvailable() {
      Object ref = updateAvailable_;
      if (!(ref instanceof String)) {
        String s = ((ByteString) ref).toStringUtf8();
        updateAvailable_ = s;
        return s;
      } else {
        return (String) ref;
      }
    }
    /**
     * <code>required string updateAvailable = 3;</code>
     * @return ByteString
     */
    public ByteString getUpdateAvailableBytes() {
      Object ref = updateAvailable_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        updateAvailable_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    /**
     * <code>required string updateAvailable = 3;</code>
     * @param value The updateAvailable to set.
     * @return This builder for chaining
     */
    public Builder setUpdateAvailable(
        String value) {
      // A non-null value sets bit 0x04; null throws before any change.
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000004;
      updateAvailable_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>required string updateAvailable = 3;</code>
     * @return This builder for chaining
     */
    public Builder clearUpdateAvailable() {
      // Clears bit 0x04 and restores the empty default, so build fails until updateAvailable is
      // set again.
      bitField0_ = (bitField0_ & ~0x00000004);
      updateAvailable_ = getDefaultInstance().getUpdateAvailable();
      onChanged();
      return this;
    }
    /**
     * <code>required string updateAvailable = 3;</code>
     * @param value The bytes for updateAvailable to set.
     * @return This builder for chaining
     */
    public Builder setUpdateAvailableBytes(
        ByteString value) {
      // Stores the bytes without a UTF-8 check; they are decoded only when a String getter is
      // called.
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000004;
      updateAvailable_ = value;
      onChanged();
      return this;
    }

    // required string status = 4;
    private Object status_ = "";
    /**
     * <code>required string status = 4;</code>
     * @return true if status field is set
     */
    public boolean hasStatus() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    /**
     * <code>required string status = 4;</code>
     * @return string
     */
    public String getStatus() {
      Object ref = status_;
      if (!(ref instanceof String)) {
        String s = ((ByteString) ref).toStringUtf8();
        status_ = s;
        return s;
      } else {
        return (String) ref;
      }
    }
    /**
     * <code>required string status = 4;</code>
     * @return ByteString
     */
    public ByteString getStatusBytes() {
      Object ref = status_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        status_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    /**
     * <code>required string status = 4;</code>
     * @param value The status to set.
     * @return This builder for chaining
     */
    public Builder setStatus(
        String value) {
      // A non-null value sets bit 0x08; null throws before any change.
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000008;
      status_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>required string status = 4;</code>
     * @return This builder for chaining
     */
    public Builder clearStatus() {
      // Clears bit 0x08 and restores the empty default, so build fails until status is set again.
      bitField0_ = (bitField0_ & ~0x00000008);
      status_ = getDefaultInstance().getStatus();
      onChanged();
      return this;
    }
    /**
     * <code>required string status = 4;</code>
     * @param value The bytes for status to set.
     * @return This builder for chaining
     */
    public Builder setStatusBytes(
        ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000008;
      status_ = value;
      onChanged();
      return this;
    }

    // required string installed = 5;
    private Object installed_ = "";
    /**
     * <code>required string installed = 5;</code>
     * @return true if installed field is set
     */
    public boolean hasInstalled() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    /**
     * <code>required string installed = 5;</code>
     * @return string
     */
    public String getInstalled() {
      Object ref = installed_;
      if (!(ref instanceof String)) {
        String s = ((ByteString) ref).toStringUtf8();
        installed_ = s;
        return s;
      } else {
        return (String) ref;
      }
    }
    /**
     * <code>required string installed = 5;</code>
     * @return ByteString
     */
    public ByteString getInstalledBytes() {
      Object ref = installed_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        installed_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    /**
     * <code>required string installed = 5;</code>
     * @param value The installed to set.
     * @return This builder for chaining
     */
    public Builder setInstalled(
        String value) {
      // A non-null value sets bit 0x10; null throws before any change.
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000010;
      installed_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>required string installed = 5;</code>
     * @return This builder for chaining
     */
    public Builder clearInstalled() {
      // Clears bit 0x10 and restores the empty default, so build fails until installed is set
      // again.
      bitField0_ = (bitField0_ & ~0x00000010);
      installed_ = getDefaultInstance().getInstalled();
      onChanged();
      return this;
    }
    /**
     * <code>required string installed = 5;</code>
     * @param value The bytes for installed to set.
     * @return This builder for chaining
     */
    public Builder setInstalledBytes(
        ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000010;
      installed_ = value;
      onChanged();
      return this;
    }

    // required string enabled = 6;
    private Object enabled_ = "";
    /**
     * <code>required string enabled = 6;</code>
     * @return true if enabled field is set
     */
    public boolean hasEnabled() {
      return ((bitField0_ & 0x00000020) == 0x00000020);
    }
    /**
     * <code>required string enabled = 6;</code>
     * @return string
     */
    public String getEnabled() {
      Object ref = enabled_;
      if (!(ref instanceof String)) {
        String s = ((ByteString) ref).toStringUtf8();
        enabled_ = s;
        return s;
      } else {
        return (String) ref;
      }
    }
    /**
     * <code>required string enabled = 6;</code>
     * @return ByteString
     */
    public ByteString getEnabledBytes() {
      Object ref = enabled_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        enabled_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    /**
     * <code>required string enabled = 6;</code>
     * @param value The enabled to set.
     * @return This builder for chaining
     */
    public Builder setEnabled(
        String value) {
      // A non-null value sets bit 0x20; null throws before any change.
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000020;
      enabled_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>required string enabled = 6;</code>
     * @return This builder for chaining
     */
    public Builder clearEnabled() {
      // Clears bit 0x20 and restores the empty default, so build fails until enabled is set again.
      bitField0_ = (bitField0_ & ~0x00000020);
      enabled_ = getDefaultInstance().getEnabled();
      onChanged();
      return this;
    }
    /**
     * <code>required string enabled = 6;</code>
     * @param value The bytes for enabled to set.
     * @return This builder for chaining
     */
    public Builder setEnabledBytes(
        ByteString value) {
      // Stores the bytes without a UTF-8 check; they are decoded only when getEnabled is called.
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000020;
      enabled_ = value;
      onChanged();
      return this;
    }

  }
  static {
    // Runs when the class loads. The noInit constructor leaves the fields null, so initFields runs
    // next to make them empty strings before any clear method reads them.
    defaultInstance = new FabricFeatureRequests(true);
    defaultInstance.initFields();
  }
}
