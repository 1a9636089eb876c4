/*
 * Holds one request message with five string fields, two of them required (mor and
 * deviceGroupMor), and converts it to and from the protocol buffer wire format. Bytes come in
 * through PARSER, which runs the private stream constructor. Values come in through the nested
 * Builder, whose setters and mergeFrom fill a presence bit mask that buildPartial copies into a
 * new immutable message. Each string field is held as either a String or a ByteString and is
 * switched to whichever form a getter last asked for, so text access and wire access each convert
 * only once. The message side memoizes its required-field check and its encoded size, which stays
 * correct because a built message never changes content.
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

public final class PANServiceAppRequest extends GeneratedMessage implements PANServiceAppRequestOrBuilder {
  // Use PANServiceAppRequest.newBuilder() to construct.
  private PANServiceAppRequest(GeneratedMessage.Builder<?> builder) {
    // The builder's unknown fields, such as ones merged from a parsed message, carry over into the
    // built message so they are written back out unchanged.
    super(builder);
    this.unknownFields = builder.getUnknownFields();
  }
  /**
   * Used only for the default instance in the static block; it leaves every string field null
   * until initFields runs right after.
   */
  private PANServiceAppRequest(boolean noInit) { this.unknownFields = UnknownFieldSet.getDefaultInstance(); }

  /**
   * Shared empty message with no presence bits set and every string empty; Builder.mergeFrom
   * compares against it by identity to skip work.
   */
  private static final PANServiceAppRequest defaultInstance;
  public static PANServiceAppRequest getDefaultInstance() {
    return defaultInstance;
  }

  public PANServiceAppRequest getDefaultInstanceForType() {
    return defaultInstance;
  }

  private final UnknownFieldSet unknownFields;
  @Override
  public final UnknownFieldSet getUnknownFields() {
    return this.unknownFields;
  }
  private PANServiceAppRequest(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    // Fields start as empty strings so that a field absent from the input reads back as empty
    // rather than null.
    initFields();
    int mutable_bitField0_ = 0;
    UnknownFieldSet.Builder unknownFields =
        UnknownFieldSet.newBuilder();
    try {
      boolean done = false;
      while (!done) {
        // A tag packs the field number and wire type as number * 8 + type; readTag returns 0 at
        // the end of input, which ends the loop.
        int tag = input.readTag();
        switch (tag) {
          case 0:
            done = true;
            break;
          default: {
            // Tags not listed below, including a known field number sent with an unexpected wire
            // type, are kept in the unknown field set; parseUnknownField returns false on an
            // end-group tag, which also stops reading.
            if (!parseUnknownField(input, unknownFields,
                                   extensionRegistry, tag)) {
              done = true;
            }
            break;
          }
          // 10 is field 1 with wire type 2, length-delimited. The raw bytes are stored undecoded
          // for getMor to decode later, and a repeated occurrence overwrites the earlier value.
          case 10: {
            bitField0_ |= 0x00000001;
            mor_ = input.readBytes();
            break;
          }
          // 18 = 2 * 8 + 2, the deviceGroupMor field.
          case 18: {
            bitField0_ |= 0x00000002;
            deviceGroupMor_ = input.readBytes();
            break;
          }
          // 26, 34 and 42 follow the same rule for fields 3, 4 and 5.
          case 26: {
            bitField0_ |= 0x00000004;
            protocol_ = input.readBytes();
            break;
          }
          case 34: {
            bitField0_ |= 0x00000008;
            port_ = input.readBytes();
            break;
          }
          case 42: {
            bitField0_ |= 0x00000010;
            sourcePort_ = input.readBytes();
            break;
          }
        }
      }
    } catch (InvalidProtocolBufferException e) {
      // Attaching this half-read message lets Builder.mergeFrom keep the fields read before the
      // error.
      throw e.setUnfinishedMessage(this);
    } catch (java.io.IOException e) {
      // Plain I/O failures are rewrapped, so callers only see InvalidProtocolBufferException,
      // again carrying the partial message.
      throw new InvalidProtocolBufferException(
          e.getMessage()).setUnfinishedMessage(this);
    } finally {
      // Runs on success and on failure alike, so even a partial message has its unknown fields
      // set.
      this.unknownFields = unknownFields.build();
      makeExtensionsImmutable();
    }
  }
  public static final Descriptors.Descriptor
      getDescriptor() {
    return PANProto.internal_static_com_pelvanix_pan_security_PANServiceAppRequest_descriptor;
  }

  protected FieldAccessorTable
      internalGetFieldAccessorTable() {
    // ensureFieldAccessorsInitialized binds the descriptor's fields to the accessors of this class
    // and its Builder; reflective operations such as the superclass's mergeFrom(Message) depend on
    // that table.
    return PANProto.internal_static_com_pelvanix_pan_security_PANServiceAppRequest_fieldAccessorTable
        .ensureFieldAccessorsInitialized(
            PANServiceAppRequest.class, Builder.class);
  }

  /**
   * parsePartialFrom skips the required-field check; the library's parseFrom entry points on this
   * parser run that check afterwards and throw if mor or deviceGroupMor is missing.
   */
  public static Parser<PANServiceAppRequest> PARSER =
      new AbstractParser<PANServiceAppRequest>() {
    public PANServiceAppRequest parsePartialFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return new PANServiceAppRequest(input, extensionRegistry);
    }
  };

  @Override
  public Parser<PANServiceAppRequest> getParserForType() {
    return PARSER;
  }

  /**
   * Presence bits, laid out the same as Builder.bitField0_: 0x01 mor, 0x02 deviceGroupMor, 0x04
   * protocol, 0x08 port, 0x10 sourcePort. A set bit means the field was present, even when its
   * value is an empty string.
   */
  private int bitField0_;
  // required string mor = 1;
  public static final int MOR_FIELD_NUMBER = 1;
  /**
   * Holds a String or a ByteString; the getters below switch it to whichever form was last
   * requested.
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
    // Decoded text is cached only when the bytes are valid UTF-8. Otherwise the raw bytes stay in
    // place, so getMorBytes and writeTo still return exactly what was read, and each call decodes
    // again with replacement characters.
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
    // Encodes the String once and keeps the ByteString, so repeated serialization does not encode
    // it again.
    Object ref = mor_;
    if (ref instanceof String) {
      ByteString b = 
          ByteString.copyFromUtf8((String) ref);
      mor_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  // required string deviceGroupMor = 2;
  public static final int DEVICEGROUPMOR_FIELD_NUMBER = 2;
  private Object deviceGroupMor_;
  /**
   * <code>required string deviceGroupMor = 2;</code>
   */
  public boolean hasDeviceGroupMor() {
    return ((bitField0_ & 0x00000002) == 0x00000002);
  }
  /**
   * <code>required string deviceGroupMor = 2;</code>
   */
  public String getDeviceGroupMor() {
    // Same String/ByteString caching as getMor, including keeping raw bytes that are not valid
    // UTF-8.
    Object ref = deviceGroupMor_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = 
          (ByteString) ref;
      String s = bs.toStringUtf8();
      if (bs.isValidUtf8()) {
        deviceGroupMor_ = s;
      }
      return s;
    }
  }
  /**
   * <code>required string deviceGroupMor = 2;</code>
   */
  public ByteString
      getDeviceGroupMorBytes() {
    Object ref = deviceGroupMor_;
    if (ref instanceof String) {
      ByteString b = 
          ByteString.copyFromUtf8((String) ref);
      deviceGroupMor_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  // optional string protocol = 3;
  public static final int PROTOCOL_FIELD_NUMBER = 3;
  private Object protocol_;
  /**
   * <code>optional string protocol = 3;</code>
   */
  public boolean hasProtocol() {
    // protocol is optional: isInitialized ignores it, and an absent value reads as an empty
    // string.
    return ((bitField0_ & 0x00000004) == 0x00000004);
  }
  /**
   * <code>optional string protocol = 3;</code>
   */
  public String getProtocol() {
    Object ref = protocol_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = 
          (ByteString) ref;
      String s = bs.toStringUtf8();
      if (bs.isValidUtf8()) {
        protocol_ = s;
      }
      return s;
    }
  }
  /**
   * <code>optional string protocol = 3;</code>
   */
  public ByteString
      getProtocolBytes() {
    Object ref = protocol_;
    if (ref instanceof String) {
      ByteString b = 
          ByteString.copyFromUtf8((String) ref);
      protocol_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  // optional string port = 4;
  public static final int PORT_FIELD_NUMBER = 4;
  private Object port_;
  /**
   * <code>optional string port = 4;</code>
   */
  public boolean hasPort() {
    return ((bitField0_ & 0x00000008) == 0x00000008);
  }
  /**
   * <code>optional string port = 4;</code>
   */
  public String getPort() {
    // port is kept and sent as text; no numeric parsing or range check happens in this class.
    Object ref = port_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = 
          (ByteString) ref;
      String s = bs.toStringUtf8();
      if (bs.isValidUtf8()) {
        port_ = s;
      }
      return s;
    }
  }
  /**
   * <code>optional string port = 4;</code>
   */
  public ByteString
      getPortBytes() {
    Object ref = port_;
    if (ref instanceof String) {
      ByteString b = 
          ByteString.copyFromUtf8((String) ref);
      port_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  // optional string sourcePort = 5;
  public static final int SOURCEPORT_FIELD_NUMBER = 5;
  private Object sourcePort_;
  /**
   * <code>optional string sourcePort = 5;</code>
   */
  public boolean hasSourcePort() {
    // 0x10 is the highest presence bit in use, so five bits of the int are taken.
    return ((bitField0_ & 0x00000010) == 0x00000010);
  }
  /**
   * <code>optional string sourcePort = 5;</code>
   */
  public String getSourcePort() {
    Object ref = sourcePort_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = 
          (ByteString) ref;
      String s = bs.toStringUtf8();
      if (bs.isValidUtf8()) {
        sourcePort_ = s;
      }
      return s;
    }
  }
  /**
   * <code>optional string sourcePort = 5;</code>
   */
  public ByteString
      getSourcePortBytes() {
    Object ref = sourcePort_;
    if (ref instanceof String) {
      ByteString b = 
          ByteString.copyFromUtf8((String) ref);
      sourcePort_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  /**
   * Called by the stream constructor before parsing and for the default instance; it sets values
   * but no presence bits.
   */
  private void initFields() {
    mor_ = "";
    deviceGroupMor_ = "";
    protocol_ = "";
    port_ = "";
    sourcePort_ = "";
  }
  /**
   * -1 means not yet checked, 0 false, 1 true; caching holds because a message's fields never
   * change after construction.
   */
  private byte memoizedIsInitialized = -1;
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized != -1) return isInitialized == 1;

    // Only the two required fields are checked; for example a message parsed from bytes holding
    // only field 1 fails at the second check and caches 0.
    if (!hasMor()) {
      memoizedIsInitialized = 0;
      return false;
    }
    if (!hasDeviceGroupMor()) {
      memoizedIsInitialized = 0;
      return false;
    }
    memoizedIsInitialized = 1;
    return true;
  }

  /**
   * Fields go out in field-number order, and only those whose presence bit is set, followed by the
   * kept unknown fields. An unset field is left out entirely rather than written as an empty
   * string.
   */
  public void writeTo(CodedOutputStream output)
                      throws java.io.IOException {
    // Fills memoizedSerializedSize before writing; the returned value is not needed here.
    getSerializedSize();
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      output.writeBytes(1, getMorBytes());
    }
    if (((bitField0_ & 0x00000002) == 0x00000002)) {
      output.writeBytes(2, getDeviceGroupMorBytes());
    }
    if (((bitField0_ & 0x00000004) == 0x00000004)) {
      output.writeBytes(3, getProtocolBytes());
    }
    if (((bitField0_ & 0x00000008) == 0x00000008)) {
      output.writeBytes(4, getPortBytes());
    }
    if (((bitField0_ & 0x00000010) == 0x00000010)) {
      output.writeBytes(5, getSourcePortBytes());
    }
    getUnknownFields().writeTo(output);
  }

  /**
   * -1 marks a size not yet computed.
   */
  private int memoizedSerializedSize = -1;
  public int getSerializedSize() {
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      // computeBytesSize counts tag, length varint and payload: mor "abc" gives 1 + 1 + 3 = 5
      // bytes, since field numbers up to 15 take a one-byte tag and lengths under 128 a one-byte
      // length.
      size += CodedOutputStream
        .computeBytesSize(1, getMorBytes());
    }
    if (((bitField0_ & 0x00000002) == 0x00000002)) {
      size += CodedOutputStream
        .computeBytesSize(2, getDeviceGroupMorBytes());
    }
    if (((bitField0_ & 0x00000004) == 0x00000004)) {
      size += CodedOutputStream
        .computeBytesSize(3, getProtocolBytes());
    }
    if (((bitField0_ & 0x00000008) == 0x00000008)) {
      size += CodedOutputStream
        .computeBytesSize(4, getPortBytes());
    }
    if (((bitField0_ & 0x00000010) == 0x00000010)) {
      size += CodedOutputStream
        .computeBytesSize(5, getSourcePortBytes());
    }
    // Unknown fields count too, because writeTo emits them after the known ones.
    size += getUnknownFields().getSerializedSize();
    memoizedSerializedSize = size;
    return size;
  }

  private static final long serialVersionUID = 0L;
  /**
   * Java serialization goes through the superclass's replacement object rather than writing these
   * fields directly.
   */
  @Override
  protected Object writeReplace()
      throws java.io.ObjectStreamException {
    return super.writeReplace();
  }

  /**
   * Each parseFrom overload delegates to PARSER and throws if a required field is missing after
   * parsing.
   */
  public static PANServiceAppRequest parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static PANServiceAppRequest parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static PANServiceAppRequest parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static PANServiceAppRequest parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static PANServiceAppRequest parseFrom(java.io.InputStream input)
      throws java.io.IOException {
    return PARSER.parseFrom(input);
  }
  public static PANServiceAppRequest parseFrom(
      java.io.InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return PARSER.parseFrom(input, extensionRegistry);
  }
  /**
   * Reads a varint length prefix first, so several messages can share one stream; it returns null
   * if the stream is already at its end.
   */
  public static PANServiceAppRequest parseDelimitedFrom(java.io.InputStream input)
      throws java.io.IOException {
    return PARSER.parseDelimitedFrom(input);
  }
  public static PANServiceAppRequest parseDelimitedFrom(
      java.io.InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return PARSER.parseDelimitedFrom(input, extensionRegistry);
  }
  public static PANServiceAppRequest parseFrom(
      CodedInputStream input)
      throws java.io.IOException {
    return PARSER.parseFrom(input);
  }
  public static PANServiceAppRequest parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return PARSER.parseFrom(input, extensionRegistry);
  }

  public static Builder newBuilder() { return Builder.create(); }
  public Builder newBuilderForType() { return newBuilder(); }
  /**
   * Copies only the fields present in prototype, plus its unknown fields.
   */
  public static Builder newBuilder(PANServiceAppRequest prototype) {
    return newBuilder().mergeFrom(prototype);
  }
  /**
   * The new builder is a separate copy; edits to it never reach this message.
   */
  public Builder toBuilder() { return newBuilder(this); }

  @Override
  protected Builder newBuilderForType(
      BuilderParent parent) {
    // A builder with a parent is used when this message is edited inside an enclosing message's
    // builder, and onChanged then notifies that parent.
    Builder builder = new Builder(parent);
    return builder;
  }
  /**
   * Mutable counterpart that collects values and presence bits and turns them into messages; each
   * build or buildPartial makes a new message from the current state.
   */
  public static final class Builder extends
      GeneratedMessage.Builder<Builder>
     implements PANServiceAppRequestOrBuilder {
    public static final Descriptors.Descriptor
        getDescriptor() {
      return PANProto.internal_static_com_pelvanix_pan_security_PANServiceAppRequest_descriptor;
    }

    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return PANProto.internal_static_com_pelvanix_pan_security_PANServiceAppRequest_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              PANServiceAppRequest.class, Builder.class);
    }

    private Builder() {
      maybeForceBuilderInitialization();
    }

    private Builder(
        BuilderParent parent) {
      // Registers the parent so later onChanged calls reach it.
      super(parent);
      maybeForceBuilderInitialization();
    }
    private void maybeForceBuilderInitialization() {
      if (PANServiceAppRequest.alwaysUseFieldBuilders) {
      }
    }
    private static Builder create() {
      return new Builder();
    }

    public Builder clear() {
      // super.clear() also drops unknown fields; each field then returns to empty with its
      // presence bit removed.
      super.clear();
      mor_ = "";
      bitField0_ = (bitField0_ & ~0x00000001);
      deviceGroupMor_ = "";
      bitField0_ = (bitField0_ & ~0x00000002);
      protocol_ = "";
      bitField0_ = (bitField0_ & ~0x00000004);
      port_ = "";
      bitField0_ = (bitField0_ & ~0x00000008);
      sourcePort_ = "";
      bitField0_ = (bitField0_ & ~0x00000010);
      return this;
    }

    public Builder clone() {
      // Goes through an intermediate message: buildPartial snapshots the current values and
      // presence bits, and a fresh builder merges them, so the clone does not share state with
      // this builder.
      return create().mergeFrom(buildPartial());
    }

    public Descriptors.Descriptor
        getDescriptorForType() {
      return PANProto.internal_static_com_pelvanix_pan_security_PANServiceAppRequest_descriptor;
    }

    public PANServiceAppRequest getDefaultInstanceForType() {
      return PANServiceAppRequest.getDefaultInstance();
    }

    public PANServiceAppRequest build() {
      PANServiceAppRequest result = buildPartial();
      // build enforces required fields while buildPartial does not: a builder with only
      // setMor("x") throws here, yet buildPartial returns a message whose hasDeviceGroupMor() is
      // false.
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    /**
     * Values are copied even when their presence bit is clear; unset values are always the empty
     * default here. Later setter calls replace the builder's reference and leave the built message
     * untouched.
     */
    public PANServiceAppRequest buildPartial() {
      PANServiceAppRequest result = new PANServiceAppRequest(this);
      int from_bitField0_ = bitField0_;
      int to_bitField0_ = 0;
      if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
        to_bitField0_ |= 0x00000001;
      }
      result.mor_ = mor_;
      if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
        to_bitField0_ |= 0x00000002;
      }
      result.deviceGroupMor_ = deviceGroupMor_;
      if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
        to_bitField0_ |= 0x00000004;
      }
      result.protocol_ = protocol_;
      if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
        to_bitField0_ |= 0x00000008;
      }
      result.port_ = port_;
      if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
        to_bitField0_ |= 0x00000010;
      }
      result.sourcePort_ = sourcePort_;
      // Only the bits tested above carry over, so the message's mask holds just the five field
      // bits.
      result.bitField0_ = to_bitField0_;
      onBuilt();
      return result;
    }

    public Builder mergeFrom(Message other) {
      // Messages of this type take the direct path; any other message type goes through the
      // superclass's descriptor-based merge.
      if (other instanceof PANServiceAppRequest) {
        return mergeFrom((PANServiceAppRequest)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    /**
     * Fields present in other overwrite this builder's values and absent ones leave them alone.
     * For example, merging one that holds only protocol "tcp" into a builder with protocol "udp"
     * and port "80" yields "tcp" and "80".
     */
    public Builder mergeFrom(PANServiceAppRequest other) {
      // The default instance has no fields set and no unknown fields, so merging it would change
      // nothing.
      if (other == PANServiceAppRequest.getDefaultInstance()) return this;
      if (other.hasMor()) {
        bitField0_ |= 0x00000001;
        mor_ = other.mor_;
        onChanged();
      }
      if (other.hasDeviceGroupMor()) {
        bitField0_ |= 0x00000002;
        deviceGroupMor_ = other.deviceGroupMor_;
        onChanged();
      }
      if (other.hasProtocol()) {
        bitField0_ |= 0x00000004;
        protocol_ = other.protocol_;
        onChanged();
      }
      if (other.hasPort()) {
        bitField0_ |= 0x00000008;
        port_ = other.port_;
        onChanged();
      }
      if (other.hasSourcePort()) {
        bitField0_ |= 0x00000010;
        sourcePort_ = other.sourcePort_;
        onChanged();
      }
      this.mergeUnknownFields(other.getUnknownFields());
      return this;
    }

    /**
     * Not memoized, unlike the message version, because builder state keeps changing.
     */
    public final boolean isInitialized() {
      if (!hasMor()) {
        
        return false;
      }
      if (!hasDeviceGroupMor()) {
        
        return false;
      }
      return true;
    }

    public Builder mergeFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      // If parsing fails, the finally block still merges whatever was read before the error, and
      // then the exception propagates, leaving that partial data in the builder.
      PANServiceAppRequest parsedMessage = null;
      try {
        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        parsedMessage = (PANServiceAppRequest) e.getUnfinishedMessage();
        throw e;
      } finally {
        if (parsedMessage != null) {
          mergeFrom(parsedMessage);
        }
      }
      return this;
    }
    /**
     * Builder presence bits, same layout as the message's.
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
      // Caches the decoded text whether or not the bytes are valid UTF-8, unlike the message
      // getter, so a later getMorBytes returns the encoding of that text.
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
      // Converts in the other direction and keeps the ByteString for the next buildPartial.
      Object ref = mor_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8((String) ref);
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
      // Null is rejected because the getters would otherwise cast null to ByteString and fail on
      // it; even an empty string marks the field present.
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
      bitField0_ = (bitField0_ & ~0x00000001);
      // Restores the default instance's empty value, so afterwards hasMor() is false and getMor()
      // returns an empty string.
      mor_ = getDefaultInstance().getMor();
      onChanged();
      return this;
    }
    /**
     * <code>required string mor = 1;</code>
     */
    public Builder setMorBytes(
        ByteString value) {
      // Stores the bytes without any UTF-8 check; getMor decodes them later.
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
      mor_ = value;
      onChanged();
      return this;
    }

    // required string deviceGroupMor = 2;
    private Object deviceGroupMor_ = "";
    /**
     * <code>required string deviceGroupMor = 2;</code>
     */
    public boolean hasDeviceGroupMor() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <code>required string deviceGroupMor = 2;</code>
     */
    public String getDeviceGroupMor() {
      // Same caching as the builder's getMor.
      Object ref = deviceGroupMor_;
      if (!(ref instanceof String)) {
        String s = ((ByteString) ref).toStringUtf8();
        deviceGroupMor_ = s;
        return s;
      } else {
        return (String) ref;
      }
    }
    /**
     * <code>required string deviceGroupMor = 2;</code>
     */
    public ByteString
        getDeviceGroupMorBytes() {
      Object ref = deviceGroupMor_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8((String) ref);
        deviceGroupMor_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    /**
     * <code>required string deviceGroupMor = 2;</code>
     */
    public Builder setDeviceGroupMor(
        String value) {
      // Same null rule as setMor; sets bit 0x02.
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
      deviceGroupMor_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>required string deviceGroupMor = 2;</code>
     */
    public Builder clearDeviceGroupMor() {
      bitField0_ = (bitField0_ & ~0x00000002);
      // Clears presence and restores the empty default value.
      deviceGroupMor_ = getDefaultInstance().getDeviceGroupMor();
      onChanged();
      return this;
    }
    /**
     * <code>required string deviceGroupMor = 2;</code>
     */
    public Builder setDeviceGroupMorBytes(
        ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
      deviceGroupMor_ = value;
      onChanged();
      return this;
    }

    // optional string protocol = 3;
    private Object protocol_ = "";
    /**
     * <code>optional string protocol = 3;</code>
     */
    public boolean hasProtocol() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    /**
     * <code>optional string protocol = 3;</code>
     */
    public String getProtocol() {
      Object ref = protocol_;
      if (!(ref instanceof String)) {
        String s = ((ByteString) ref).toStringUtf8();
        protocol_ = s;
        return s;
      } else {
        return (String) ref;
      }
    }
    /**
     * <code>optional string protocol = 3;</code>
     */
    public ByteString
        getProtocolBytes() {
      Object ref = protocol_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8((String) ref);
        protocol_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    /**
     * <code>optional string protocol = 3;</code>
     */
    public Builder setProtocol(
        String value) {
      // Same null rule as setMor; sets bit 0x04.
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000004;
      protocol_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>optional string protocol = 3;</code>
     */
    public Builder clearProtocol() {
      // After this hasProtocol() is false, so writeTo leaves field 3 out.
      bitField0_ = (bitField0_ & ~0x00000004);
      protocol_ = getDefaultInstance().getProtocol();
      onChanged();
      return this;
    }
    /**
     * <code>optional string protocol = 3;</code>
     */
    public Builder setProtocolBytes(
        ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000004;
      protocol_ = value;
      onChanged();
      return this;
    }

    // optional string port = 4;
    private Object port_ = "";
    /**
     * <code>optional string port = 4;</code>
     */
    public boolean hasPort() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    /**
     * <code>optional string port = 4;</code>
     */
    public String getPort() {
      Object ref = port_;
      if (!(ref instanceof String)) {
        String s = ((ByteString) ref).toStringUtf8();
        port_ = s;
        return s;
      } else {
        return (String) ref;
      }
    }
    /**
     * <code>optional string port = 4;</code>
     */
    public ByteString
        getPortBytes() {
      Object ref = port_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8((String) ref);
        port_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    /**
     * <code>optional string port = 4;</code>
     */
    public Builder setPort(
        String value) {
      // Same null rule as setMor; sets bit 0x08.
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000008;
      port_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>optional string port = 4;</code>
     */
    public Builder clearPort() {
      // After this hasPort() is false, so writeTo leaves field 4 out.
      bitField0_ = (bitField0_ & ~0x00000008);
      port_ = getDefaultInstance().getPort();
      onChanged();
      return this;
    }
    /**
     * <code>optional string port = 4;</code>
     */
    public Builder setPortBytes(
        ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000008;
      port_ = value;
      onChanged();
      return this;
    }

    // optional string sourcePort = 5;
    private Object sourcePort_ = "";
    /**
     * <code>optional string sourcePort = 5;</code>
     */
    public boolean hasSourcePort() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    /**
     * <code>optional string sourcePort = 5;</code>
     */
    public String getSourcePort() {
      Object ref = sourcePort_;
      if (!(ref instanceof String)) {
        String s = ((ByteString) ref).toStringUtf8();
        sourcePort_ = s;
        return s;
      } else {
        return (String) ref;
      }
    }
    /**
     * <code>optional string sourcePort = 5;</code>
     */
    public ByteString
        getSourcePortBytes() {
      Object ref = sourcePort_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8((String) ref);
        sourcePort_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    /**
     * <code>optional string sourcePort = 5;</code>
     */
    public Builder setSourcePort(
        String value) {
      // Same null rule as setMor; sets bit 0x10.
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000010;
      sourcePort_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>optional string sourcePort = 5;</code>
     */
    public Builder clearSourcePort() {
      // After this hasSourcePort() is false, so writeTo leaves field 5 out.
      bitField0_ = (bitField0_ & ~0x00000010);
      sourcePort_ = getDefaultInstance().getSourcePort();
      onChanged();
      return this;
    }
    /**
     * <code>optional string sourcePort = 5;</code>
     */
    public Builder setSourcePortBytes(
        ByteString value) {
      // Stores the bytes unchecked, like setMorBytes.
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000010;
      sourcePort_ = value;
      onChanged();
      return this;
    }

    // @@protoc_insertion_point(builder_scope:com.pelvanix.pan.security.PANServiceAppRequest)
  }

  static {
    // Built without a builder, so no presence bits are set; initFields then fills in the empty
    // strings that the noInit constructor left null.
    defaultInstance = new PANServiceAppRequest(true);
    defaultInstance.initFields();
  }

  // @@protoc_insertion_point(class_scope:com.pelvanix.pan.security.PANServiceAppRequest)
}
