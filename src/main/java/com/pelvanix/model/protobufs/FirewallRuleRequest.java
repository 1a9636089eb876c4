/*
 * Holds an immutable protocol buffer message with a required string mor, three optional flags,
 * four repeated string lists, a required FirewallAction, a required redirect flag and a required
 * 64-bit rule id, plus a mutable Builder for assembling one. Bytes come in through PARSER, whose
 * private constructor reads tags one at a time into fields, records presence in bitField0_ and
 * freezes the repeated lists. writeTo and getSerializedSize walk the same presence bits to emit or
 * measure the wire form. The Builder keeps its own bitField0_ with a different bit layout, and
 * buildPartial translates those bits into the message layout while handing its lists over
 * read-only. mor, action, isRedirect and ruleId must all be present before build or isInitialized
 * accepts a message.
 */
package com.pelvanix.model.protobufs;

/**
 * Protobuf type {@code com.pelvanix.security.FirewallRuleRequest}
 */
public final class FirewallRuleRequest extends
        com.google.protobuf.GeneratedMessage implements
        FirewallRuleRequestOrBuilder {
  // Use FirewallRuleRequest.newBuilder() to construct.
  private FirewallRuleRequest(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
    // Only Builder.buildPartial calls this, and it assigns every field and bitField0_ right after
    // this returns; here only the builder's unknown fields are carried over.
    super(builder);
    this.unknownFields = builder.getUnknownFields();
  }
  /**
   * Only the static initializer uses this, to make the default instance with empty unknown fields;
   * its field values come from the initFields call that follows in that block.
   */
  private FirewallRuleRequest(boolean noInit) { this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance(); }

  /**
   * The shared all-defaults instance: bitField0_ stays zero, so every has method returns false and
   * isInitialized returns false for it.
   */
  private static final FirewallRuleRequest defaultInstance;
  public static FirewallRuleRequest getDefaultInstance() {
    return defaultInstance;
  }

  public FirewallRuleRequest getDefaultInstanceForType() {
    return defaultInstance;
  }

  /**
   * Holds fields this class has no case for, plus action numbers that FirewallAction.valueOf
   * rejects; writeTo emits them after the known fields, so they survive a parse followed by a
   * re-serialize.
   */
  private final com.google.protobuf.UnknownFieldSet unknownFields;
  @Override
  public final com.google.protobuf.UnknownFieldSet
      getUnknownFields() {
    return unknownFields;
  }
  private FirewallRuleRequest(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    // Defaults go in first so a field absent from the input keeps its schema default rather than
    // Java's zero or null; action, for example, stays ALLOW.
    initFields();
    // Tracks which repeated lists this parse has already allocated, bits 0x10 to 0x80 for fields 5
    // to 8. It is separate from bitField0_, where 0x10 to 0x40 mean action, isRedirect and ruleId
    // are present.
    int mutable_bitField0_ = 0;
    com.google.protobuf.UnknownFieldSet.Builder unknownFields =
        com.google.protobuf.UnknownFieldSet.newBuilder();
    try {
      boolean done = false;
      while (!done) {
        // Each tag is the field number shifted left three bits, ORed with the wire type: 10 is
        // field 1 length-delimited (1 << 3 | 2), 16 is field 2 varint (2 << 3 | 0), and 88 is
        // field 11 varint (11 << 3 | 0).
        int tag = input.readTag();
        switch (tag) {
          // readTag returns 0 once the input is exhausted, which ends the loop normally.
          case 0:
            done = true;
            break;
          // Java picks the matching label whatever its position, so this default only sees tags
          // with no case below. Such fields go into unknownFields; parseUnknownField returns false
          // on an end-group tag, which also stops the loop.
          default: {
            if (!parseUnknownField(input, unknownFields,
                                   extensionRegistry, tag)) {
              done = true;
            }
            break;
          }
          // The string is kept as raw bytes here; decoding to a String waits until getMor is
          // called.
          case 10: {
            bitField0_ |= 0x00000001;
            mor_ = input.readBytes();
            break;
          }
          case 16: {
            bitField0_ |= 0x00000002;
            isAnySource_ = input.readBool();
            break;
          }
          case 24: {
            bitField0_ |= 0x00000004;
            isAnyDest_ = input.readBool();
            break;
          }
          case 32: {
            bitField0_ |= 0x00000008;
            isAnyService_ = input.readBool();
            break;
          }
          // The first element of a repeated field allocates a fresh list and sets its bit; later
          // elements append to the same list. Elements stay as bytes inside the lazy list until
          // read as strings.
          case 42: {
            if (!((mutable_bitField0_ & 0x00000010) == 0x00000010)) {
              sourceMors_ = new com.google.protobuf.LazyStringArrayList();
              mutable_bitField0_ |= 0x00000010;
            }
            sourceMors_.add(input.readBytes());
            break;
          }
          case 50: {
            if (!((mutable_bitField0_ & 0x00000020) == 0x00000020)) {
              destinationMors_ = new com.google.protobuf.LazyStringArrayList();
              mutable_bitField0_ |= 0x00000020;
            }
            destinationMors_.add(input.readBytes());
            break;
          }
          case 58: {
            if (!((mutable_bitField0_ & 0x00000040) == 0x00000040)) {
              serviceAppMors_ = new com.google.protobuf.LazyStringArrayList();
              mutable_bitField0_ |= 0x00000040;
            }
            serviceAppMors_.add(input.readBytes());
            break;
          }
          case 66: {
            if (!((mutable_bitField0_ & 0x00000080) == 0x00000080)) {
              appliedTo_ = new com.google.protobuf.LazyStringArrayList();
              mutable_bitField0_ |= 0x00000080;
            }
            appliedTo_.add(input.readBytes());
            break;
          }
          // A number FirewallAction.valueOf does not know yields null; it is kept as varint field
          // 9 in unknownFields and hasAction stays false. Example: a raw value of 99 with no
          // matching constant leaves action_ at ALLOW, is written back as field 9 by writeTo, and
          // makes isInitialized return false.
          case 72: {
            int rawValue = input.readEnum();
            FirewallAction value = FirewallAction.valueOf(rawValue);
            if (value == null) {
              unknownFields.mergeVarintField(9, rawValue);
            } else {
              // In the message, bit 0x10 means action is present; the same bit in
              // mutable_bitField0_ refers to the sourceMors list instead.
              bitField0_ |= 0x00000010;
              action_ = value;
            }
            break;
          }
          case 80: {
            bitField0_ |= 0x00000020;
            isRedirect_ = input.readBool();
            break;
          }
          case 88: {
            bitField0_ |= 0x00000040;
            ruleId_ = input.readInt64();
            break;
          }
        }
      }
    } catch (com.google.protobuf.InvalidProtocolBufferException e) {
      // The partly filled message rides on the exception, and the finally block below still
      // freezes its lists, so Builder.mergeFrom can recover whatever was read before the failure.
      throw e.setUnfinishedMessage(this);
    } catch (java.io.IOException e) {
      // Other I/O errors are rewrapped as InvalidProtocolBufferException with the same message, so
      // callers see one exception type that carries the partial message.
      throw new com.google.protobuf.InvalidProtocolBufferException(
          e.getMessage()).setUnfinishedMessage(this);
    } finally {
      // Runs on success and on failure alike: each list allocated during this parse is wrapped
      // read-only so the message cannot change afterwards, while lists never allocated remain the
      // EMPTY list set by initFields.
      if (((mutable_bitField0_ & 0x00000010) == 0x00000010)) {
        sourceMors_ = new com.google.protobuf.UnmodifiableLazyStringList(sourceMors_);
      }
      if (((mutable_bitField0_ & 0x00000020) == 0x00000020)) {
        destinationMors_ = new com.google.protobuf.UnmodifiableLazyStringList(destinationMors_);
      }
      if (((mutable_bitField0_ & 0x00000040) == 0x00000040)) {
        serviceAppMors_ = new com.google.protobuf.UnmodifiableLazyStringList(serviceAppMors_);
      }
      if (((mutable_bitField0_ & 0x00000080) == 0x00000080)) {
        appliedTo_ = new com.google.protobuf.UnmodifiableLazyStringList(appliedTo_);
      }
      // Unknown fields are frozen here too, so even a partial message carries every unrecognized
      // field read up to the error.
      this.unknownFields = unknownFields.build();
      makeExtensionsImmutable();
    }
  }
  public static final com.google.protobuf.Descriptors.Descriptor
      getDescriptor() {
    // The schema descriptor is held in SecurityProto; reflective field access and the accessor
    // table below are both keyed off it.
    return SecurityProto.internal_static_com_pelvanix_security_FirewallRuleRequest_descriptor;
  }

  protected FieldAccessorTable
      internalGetFieldAccessorTable() {
    // Binds the reflective accessor table to this class and its Builder on first use; later calls
    // return the table already bound.
    return SecurityProto.internal_static_com_pelvanix_security_FirewallRuleRequest_fieldAccessorTable
        .ensureFieldAccessorsInitialized(
            FirewallRuleRequest.class, FirewallRuleRequest.Builder.class);
  }

  /**
   * Every parseFrom and parseDelimitedFrom overload below delegates here. parsePartialFrom builds
   * through the wire-reading constructor, and the library's parseFrom variants then reject a
   * result whose isInitialized is false.
   */
  public static com.google.protobuf.Parser<FirewallRuleRequest> PARSER =
      new com.google.protobuf.AbstractParser<FirewallRuleRequest>() {
    public FirewallRuleRequest parsePartialFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
      return new FirewallRuleRequest(input, extensionRegistry);
    }
  };

  @Override
  public com.google.protobuf.Parser<FirewallRuleRequest> getParserForType() {
    return PARSER;
  }

  /**
   * Presence bits for the message: 0x01 mor, 0x02 isAnySource, 0x04 isAnyDest, 0x08 isAnyService,
   * 0x10 action, 0x20 isRedirect, 0x40 ruleId. Repeated fields have no bit; an empty list stands
   * for absence.
   */
  private int bitField0_;
  public static final int MOR_FIELD_NUMBER = 1;
  /**
   * Holds either a String or a ByteString; the two getters below swap the cached form as they are
   * called.
   */
  private java.lang.Object mor_;
  /**
   * <code>required string mor = 1;</code>
   */
  public boolean hasMor() {
    return ((bitField0_ & 0x00000001) == 0x00000001);
  }
  /**
   * <code>required string mor = 1;</code>
   */
  public java.lang.String getMor() {
    // A cached String is returned directly. Otherwise the bytes are decoded, and the String is
    // cached only if they are valid UTF-8, so invalid input keeps its exact bytes for getMorBytes
    // and writeTo while each getMor call decodes again.
    java.lang.Object ref = mor_;
    if (ref instanceof java.lang.String) {
      return (java.lang.String) ref;
    } else {
      com.google.protobuf.ByteString bs = 
          (com.google.protobuf.ByteString) ref;
      java.lang.String s = bs.toStringUtf8();
      if (bs.isValidUtf8()) {
        mor_ = s;
      }
      return s;
    }
  }
  /**
   * <code>required string mor = 1;</code>
   */
  public com.google.protobuf.ByteString
      getMorBytes() {
    // A cached String is encoded to UTF-8 once and the ByteString replaces it, so repeated
    // serialization does not re-encode; the next getMor decodes and caches the String again.
    java.lang.Object ref = mor_;
    if (ref instanceof java.lang.String) {
      com.google.protobuf.ByteString b = 
          com.google.protobuf.ByteString.copyFromUtf8(
              (java.lang.String) ref);
      mor_ = b;
      return b;
    } else {
      return (com.google.protobuf.ByteString) ref;
    }
  }

  public static final int ISANYSOURCE_FIELD_NUMBER = 2;
  private boolean isAnySource_;
  /**
   * <code>optional bool isAnySource = 2 [default = false];</code>
   */
  public boolean hasIsAnySource() {
    return ((bitField0_ & 0x00000002) == 0x00000002);
  }
  /**
   * <code>optional bool isAnySource = 2 [default = false];</code>
   */
  public boolean getIsAnySource() {
    return isAnySource_;
  }

  public static final int ISANYDEST_FIELD_NUMBER = 3;
  private boolean isAnyDest_;
  /**
   * <code>optional bool isAnyDest = 3 [default = false];</code>
   */
  public boolean hasIsAnyDest() {
    return ((bitField0_ & 0x00000004) == 0x00000004);
  }
  /**
   * <code>optional bool isAnyDest = 3 [default = false];</code>
   */
  public boolean getIsAnyDest() {
    return isAnyDest_;
  }

  public static final int ISANYSERVICE_FIELD_NUMBER = 4;
  private boolean isAnyService_;
  /**
   * <code>optional bool isAnyService = 4 [default = false];</code>
   */
  public boolean hasIsAnyService() {
    return ((bitField0_ & 0x00000008) == 0x00000008);
  }
  /**
   * <code>optional bool isAnyService = 4 [default = false];</code>
   */
  public boolean getIsAnyService() {
    return isAnyService_;
  }

  public static final int SOURCEMORS_FIELD_NUMBER = 5;
  private com.google.protobuf.LazyStringList sourceMors_;
  /**
   * <code>repeated string sourceMors = 5;</code>
   */
  public java.util.List<java.lang.String>
      getSourceMorsList() {
    // Returns the stored list itself, not a copy: either EMPTY or a list that the parser or a
    // builder wrapped read-only, which other messages may share.
    return sourceMors_;
  }
  /**
   * <code>repeated string sourceMors = 5;</code>
   */
  public int getSourceMorsCount() {
    return sourceMors_.size();
  }
  /**
   * <code>repeated string sourceMors = 5;</code>
   */
  public java.lang.String getSourceMors(int index) {
    // Yields a String, decoding a stored byte element on demand, while getSourceMorsBytes returns
    // the element as bytes. An index outside 0 to count minus one throws from the list.
    return (java.lang.String) sourceMors_.get(index);
  }
  /**
   * <code>repeated string sourceMors = 5;</code>
   */
  public com.google.protobuf.ByteString
      getSourceMorsBytes(int index) {
    return sourceMors_.getByteString(index);
  }

  public static final int DESTINATIONMORS_FIELD_NUMBER = 6;
  private com.google.protobuf.LazyStringList destinationMors_;
  /**
   * <code>repeated string destinationMors = 6;</code>
   */
  public java.util.List<java.lang.String>
      getDestinationMorsList() {
    // Like the other repeated getters, this returns the shared read-only list as stored, so
    // callers cannot add to it.
    return destinationMors_;
  }
  /**
   * <code>repeated string destinationMors = 6;</code>
   */
  public int getDestinationMorsCount() {
    return destinationMors_.size();
  }
  /**
   * <code>repeated string destinationMors = 6;</code>
   */
  public java.lang.String getDestinationMors(int index) {
    return (java.lang.String) destinationMors_.get(index);
  }
  /**
   * <code>repeated string destinationMors = 6;</code>
   */
  public com.google.protobuf.ByteString
      getDestinationMorsBytes(int index) {
    return destinationMors_.getByteString(index);
  }

  public static final int SERVICEAPPMORS_FIELD_NUMBER = 7;
  private com.google.protobuf.LazyStringList serviceAppMors_;
  /**
   * <code>repeated string serviceAppMors = 7;</code>
   */
  public java.util.List<java.lang.String>
      getServiceAppMorsList() {
    return serviceAppMors_;
  }
  /**
   * <code>repeated string serviceAppMors = 7;</code>
   */
  public int getServiceAppMorsCount() {
    return serviceAppMors_.size();
  }
  /**
   * <code>repeated string serviceAppMors = 7;</code>
   */
  public java.lang.String getServiceAppMors(int index) {
    return (java.lang.String) serviceAppMors_.get(index);
  }
  /**
   * <code>repeated string serviceAppMors = 7;</code>
   */
  public com.google.protobuf.ByteString
      getServiceAppMorsBytes(int index) {
    return serviceAppMors_.getByteString(index);
  }

  public static final int APPLIEDTO_FIELD_NUMBER = 8;
  private com.google.protobuf.LazyStringList appliedTo_;
  /**
   * <code>repeated string appliedTo = 8;</code>
   */
  public java.util.List<java.lang.String>
      getAppliedToList() {
    return appliedTo_;
  }
  /**
   * <code>repeated string appliedTo = 8;</code>
   */
  public int getAppliedToCount() {
    return appliedTo_.size();
  }
  /**
   * <code>repeated string appliedTo = 8;</code>
   */
  public java.lang.String getAppliedTo(int index) {
    return (java.lang.String) appliedTo_.get(index);
  }
  /**
   * <code>repeated string appliedTo = 8;</code>
   */
  public com.google.protobuf.ByteString
      getAppliedToBytes(int index) {
    return appliedTo_.getByteString(index);
  }

  public static final int ACTION_FIELD_NUMBER = 9;
  private FirewallAction action_;
  /**
   * <code>required .com.pelvanix.security.FirewallAction action = 9 [default = ALLOW];</code>
   */
  public boolean hasAction() {
    return ((bitField0_ & 0x00000010) == 0x00000010);
  }
  /**
   * <code>required .com.pelvanix.security.FirewallAction action = 9 [default = ALLOW];</code>
   */
  public FirewallAction getAction() {
    return action_;
  }

  public static final int ISREDIRECT_FIELD_NUMBER = 10;
  private boolean isRedirect_;
  /**
   * <code>required bool isRedirect = 10;</code>
   */
  public boolean hasIsRedirect() {
    return ((bitField0_ & 0x00000020) == 0x00000020);
  }
  /**
   * <code>required bool isRedirect = 10;</code>
   */
  public boolean getIsRedirect() {
    return isRedirect_;
  }

  public static final int RULEID_FIELD_NUMBER = 11;
  private long ruleId_;
  /**
   * <code>required int64 ruleId = 11;</code>
   */
  public boolean hasRuleId() {
    return ((bitField0_ & 0x00000040) == 0x00000040);
  }
  /**
   * <code>required int64 ruleId = 11;</code>
   */
  public long getRuleId() {
    return ruleId_;
  }

  /**
   * Sets every field to its schema default. The wire-reading constructor and the default instance
   * use this, while the Builder path assigns all fields in buildPartial instead.
   */
  private void initFields() {
    mor_ = "";
    isAnySource_ = false;
    isAnyDest_ = false;
    isAnyService_ = false;
    sourceMors_ = com.google.protobuf.LazyStringArrayList.EMPTY;
    destinationMors_ = com.google.protobuf.LazyStringArrayList.EMPTY;
    serviceAppMors_ = com.google.protobuf.LazyStringArrayList.EMPTY;
    appliedTo_ = com.google.protobuf.LazyStringArrayList.EMPTY;
    action_ = FirewallAction.ALLOW;
    isRedirect_ = false;
    ruleId_ = 0L;
  }
  /**
   * Memo for isInitialized: -1 not yet checked, 0 missing a required field, 1 complete. Caching is
   * sound because a built message never changes.
   */
  private byte memoizedIsInitialized = -1;
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized != -1) return isInitialized == 1;

    // Presence is what counts, not value: isRedirect set to false or ruleId set to 0 still passes,
    // while a field never set fails even though its getter returns a default.
    if (!hasMor()) {
      memoizedIsInitialized = 0;
      return false;
    }
    if (!hasAction()) {
      memoizedIsInitialized = 0;
      return false;
    }
    if (!hasIsRedirect()) {
      memoizedIsInitialized = 0;
      return false;
    }
    if (!hasRuleId()) {
      memoizedIsInitialized = 0;
      return false;
    }
    memoizedIsInitialized = 1;
    return true;
  }

  public void writeTo(com.google.protobuf.CodedOutputStream output)
                      throws java.io.IOException {
    // Computes and caches the total size before any bytes are written; the writes below follow the
    // same presence checks as that computation, so the cached value matches the output.
    getSerializedSize();
    // Fields go out in field-number order, each only when its presence bit is set.
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      output.writeBytes(1, getMorBytes());
    }
    if (((bitField0_ & 0x00000002) == 0x00000002)) {
      output.writeBool(2, isAnySource_);
    }
    if (((bitField0_ & 0x00000004) == 0x00000004)) {
      output.writeBool(3, isAnyDest_);
    }
    if (((bitField0_ & 0x00000008) == 0x00000008)) {
      output.writeBool(4, isAnyService_);
    }
    // Repeated strings have no presence bit: each element is written under its own tag, and an
    // empty list writes nothing at all.
    for (int i = 0; i < sourceMors_.size(); i++) {
      output.writeBytes(5, sourceMors_.getByteString(i));
    }
    for (int i = 0; i < destinationMors_.size(); i++) {
      output.writeBytes(6, destinationMors_.getByteString(i));
    }
    for (int i = 0; i < serviceAppMors_.size(); i++) {
      output.writeBytes(7, serviceAppMors_.getByteString(i));
    }
    for (int i = 0; i < appliedTo_.size(); i++) {
      output.writeBytes(8, appliedTo_.getByteString(i));
    }
    if (((bitField0_ & 0x00000010) == 0x00000010)) {
      // action_ is written as its enum number; an unrecognized number from parsing is not here but
      // in the unknown fields written last.
      output.writeEnum(9, action_.getNumber());
    }
    if (((bitField0_ & 0x00000020) == 0x00000020)) {
      output.writeBool(10, isRedirect_);
    }
    if (((bitField0_ & 0x00000040) == 0x00000040)) {
      output.writeInt64(11, ruleId_);
    }
    // Unknown fields go last, so a parsed message re-serializes with everything it was given.
    getUnknownFields().writeTo(output);
  }

  /**
   * Memo for getSerializedSize, -1 until first computed; it stays valid because the message never
   * changes.
   */
  private int memoizedSerializedSize = -1;
  public int getSerializedSize() {
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      // Each computeXSize call counts the tag bytes too; for mor equal to "abc" this is 1 tag byte
      // plus 1 length byte plus 3 data bytes, 5 in all.
      size += com.google.protobuf.CodedOutputStream
        .computeBytesSize(1, getMorBytes());
    }
    if (((bitField0_ & 0x00000002) == 0x00000002)) {
      size += com.google.protobuf.CodedOutputStream
        .computeBoolSize(2, isAnySource_);
    }
    if (((bitField0_ & 0x00000004) == 0x00000004)) {
      size += com.google.protobuf.CodedOutputStream
        .computeBoolSize(3, isAnyDest_);
    }
    if (((bitField0_ & 0x00000008) == 0x00000008)) {
      size += com.google.protobuf.CodedOutputStream
        .computeBoolSize(4, isAnyService_);
    }
    {
      // Elements are measured without tags and one byte per element is added afterward, since the
      // tags 42, 50, 58 and 66 of fields 5 to 8 are below 128 and fit in one varint byte. Example:
      // sourceMors ["ab", "xyz"] gives dataSize (1+2)+(1+3) = 7, plus 2 tag bytes, 9 in all.
      int dataSize = 0;
      for (int i = 0; i < sourceMors_.size(); i++) {
        dataSize += com.google.protobuf.CodedOutputStream
          .computeBytesSizeNoTag(sourceMors_.getByteString(i));
      }
      size += dataSize;
      size += 1 * getSourceMorsList().size();
    }
    {
      int dataSize = 0;
      for (int i = 0; i < destinationMors_.size(); i++) {
        dataSize += com.google.protobuf.CodedOutputStream
          .computeBytesSizeNoTag(destinationMors_.getByteString(i));
      }
      size += dataSize;
      size += 1 * getDestinationMorsList().size();
    }
    {
      int dataSize = 0;
      for (int i = 0; i < serviceAppMors_.size(); i++) {
        dataSize += com.google.protobuf.CodedOutputStream
          .computeBytesSizeNoTag(serviceAppMors_.getByteString(i));
      }
      size += dataSize;
      size += 1 * getServiceAppMorsList().size();
    }
    {
      int dataSize = 0;
      for (int i = 0; i < appliedTo_.size(); i++) {
        dataSize += com.google.protobuf.CodedOutputStream
          .computeBytesSizeNoTag(appliedTo_.getByteString(i));
      }
      size += dataSize;
      size += 1 * getAppliedToList().size();
    }
    if (((bitField0_ & 0x00000010) == 0x00000010)) {
      // The enum is sized by its numeric value, matching how writeTo emits it.
      size += com.google.protobuf.CodedOutputStream
        .computeEnumSize(9, action_.getNumber());
    }
    if (((bitField0_ & 0x00000020) == 0x00000020)) {
      size += com.google.protobuf.CodedOutputStream
        .computeBoolSize(10, isRedirect_);
    }
    if (((bitField0_ & 0x00000040) == 0x00000040)) {
      // int64 uses a plain varint, so a negative ruleId takes ten bytes plus the tag, while a
      // small positive id such as 5 takes one.
      size += com.google.protobuf.CodedOutputStream
        .computeInt64Size(11, ruleId_);
    }
    // Unknown fields are included so the total matches exactly what writeTo emits.
    size += getUnknownFields().getSerializedSize();
    memoizedSerializedSize = size;
    return size;
  }

  private static final long serialVersionUID = 0L;
  @Override
  protected java.lang.Object writeReplace()
      throws java.io.ObjectStreamException {
    // Java serialization goes through the superclass's replacement object instead of writing these
    // fields directly.
    return super.writeReplace();
  }

  public static FirewallRuleRequest parseFrom(
      com.google.protobuf.ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    // Each parseFrom overload reads one whole message and throws InvalidProtocolBufferException
    // for malformed input or a missing required field.
    return PARSER.parseFrom(data);
  }
  public static FirewallRuleRequest parseFrom(
      com.google.protobuf.ByteString data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static FirewallRuleRequest parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static FirewallRuleRequest parseFrom(
      byte[] data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static FirewallRuleRequest parseFrom(java.io.InputStream input)
      throws java.io.IOException {
    return PARSER.parseFrom(input);
  }
  public static FirewallRuleRequest parseFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return PARSER.parseFrom(input, extensionRegistry);
  }
  public static FirewallRuleRequest parseDelimitedFrom(java.io.InputStream input)
      throws java.io.IOException {
    // Reads a varint length prefix and then that many bytes, so several messages can follow one
    // another in a stream; it returns null when the stream is already at its end.
    return PARSER.parseDelimitedFrom(input);
  }
  public static FirewallRuleRequest parseDelimitedFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return PARSER.parseDelimitedFrom(input, extensionRegistry);
  }
  public static FirewallRuleRequest parseFrom(
      com.google.protobuf.CodedInputStream input)
      throws java.io.IOException {
    return PARSER.parseFrom(input);
  }
  public static FirewallRuleRequest parseFrom(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return PARSER.parseFrom(input, extensionRegistry);
  }

  public static Builder newBuilder() { return Builder.create(); }
  public Builder newBuilderForType() { return newBuilder(); }
  /**
   * Seeds a fresh builder with every set field of prototype through mergeFrom; its lists are
   * shared, not copied, until the builder first edits them.
   */
  public static Builder newBuilder(FirewallRuleRequest prototype) {
    return newBuilder().mergeFrom(prototype);
  }
  public Builder toBuilder() { return newBuilder(this); }

  @Override
  protected Builder newBuilderForType(
      com.google.protobuf.GeneratedMessage.BuilderParent parent) {
    // The library uses this for builders nested under a parent builder; the parent learns of edits
    // through onChanged.
    Builder builder = new Builder(parent);
    return builder;
  }
  /**
   * Protobuf type {@code com.pelvanix.security.FirewallRuleRequest}
   */
  public static final class Builder extends
      com.google.protobuf.GeneratedMessage.Builder<Builder>
     implements FirewallRuleRequestOrBuilder {
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return SecurityProto.internal_static_com_pelvanix_security_FirewallRuleRequest_descriptor;
    }

    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return SecurityProto.internal_static_com_pelvanix_security_FirewallRuleRequest_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              FirewallRuleRequest.class, FirewallRuleRequest.Builder.class);
    }

    // Construct using com.pelvanix.model.protobufs.FirewallRuleRequest.newBuilder()
    private Builder() {
      maybeForceBuilderInitialization();
    }

    private Builder(
        com.google.protobuf.GeneratedMessage.BuilderParent parent) {
      super(parent);
      maybeForceBuilderInitialization();
    }
    private void maybeForceBuilderInitialization() {
      if (com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders) {
      }
    }
    private static Builder create() {
      return new Builder();
    }

    public Builder clear() {
      // Returns every field to its default and drops every bit. Bits 0x10 to 0x80 here are list
      // ownership bits, so clearing them makes the next list edit copy EMPTY rather than write
      // into it.
      super.clear();
      mor_ = "";
      bitField0_ = (bitField0_ & ~0x00000001);
      isAnySource_ = false;
      bitField0_ = (bitField0_ & ~0x00000002);
      isAnyDest_ = false;
      bitField0_ = (bitField0_ & ~0x00000004);
      isAnyService_ = false;
      bitField0_ = (bitField0_ & ~0x00000008);
      sourceMors_ = com.google.protobuf.LazyStringArrayList.EMPTY;
      bitField0_ = (bitField0_ & ~0x00000010);
      destinationMors_ = com.google.protobuf.LazyStringArrayList.EMPTY;
      bitField0_ = (bitField0_ & ~0x00000020);
      serviceAppMors_ = com.google.protobuf.LazyStringArrayList.EMPTY;
      bitField0_ = (bitField0_ & ~0x00000040);
      appliedTo_ = com.google.protobuf.LazyStringArrayList.EMPTY;
      bitField0_ = (bitField0_ & ~0x00000080);
      action_ = FirewallAction.ALLOW;
      bitField0_ = (bitField0_ & ~0x00000100);
      isRedirect_ = false;
      bitField0_ = (bitField0_ & ~0x00000200);
      ruleId_ = 0L;
      bitField0_ = (bitField0_ & ~0x00000400);
      return this;
    }

    public Builder clone() {
      // Copies through buildPartial, which also freezes this builder's lists; both builders then
      // share read-only lists and each one copies its list on its next list edit.
      return create().mergeFrom(buildPartial());
    }

    public com.google.protobuf.Descriptors.Descriptor
        getDescriptorForType() {
      return SecurityProto.internal_static_com_pelvanix_security_FirewallRuleRequest_descriptor;
    }

    public FirewallRuleRequest getDefaultInstanceForType() {
      return FirewallRuleRequest.getDefaultInstance();
    }

    public FirewallRuleRequest build() {
      // Throws an UninitializedMessageException when a required field is absent; a builder with
      // only mor and action set fails here because isRedirect and ruleId are missing.
      FirewallRuleRequest result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    public FirewallRuleRequest buildPartial() {
      // Never checks required fields, so the result may fail isInitialized.
      FirewallRuleRequest result = new FirewallRuleRequest(this);
      // Builder and message bits differ: scalar bits 0x01 to 0x08 copy across unchanged, while
      // builder bits 0x100, 0x200 and 0x400 become message bits 0x10, 0x20 and 0x40. Example:
      // builder bits 0x701 (mor, action, isRedirect, ruleId) become message bits 0x71.
      int from_bitField0_ = bitField0_;
      int to_bitField0_ = 0;
      if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
        to_bitField0_ |= 0x00000001;
      }
      result.mor_ = mor_;
      if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
        to_bitField0_ |= 0x00000002;
      }
      result.isAnySource_ = isAnySource_;
      if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
        to_bitField0_ |= 0x00000004;
      }
      result.isAnyDest_ = isAnyDest_;
      if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
        to_bitField0_ |= 0x00000008;
      }
      result.isAnyService_ = isAnyService_;
      // A list the builder owns is wrapped read-only and ownership dropped, so the message and
      // builder share it; any later builder edit copies it first and leaves the built message
      // unchanged.
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        sourceMors_ = new com.google.protobuf.UnmodifiableLazyStringList(
            sourceMors_);
        bitField0_ = (bitField0_ & ~0x00000010);
      }
      result.sourceMors_ = sourceMors_;
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        destinationMors_ = new com.google.protobuf.UnmodifiableLazyStringList(
            destinationMors_);
        bitField0_ = (bitField0_ & ~0x00000020);
      }
      result.destinationMors_ = destinationMors_;
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        serviceAppMors_ = new com.google.protobuf.UnmodifiableLazyStringList(
            serviceAppMors_);
        bitField0_ = (bitField0_ & ~0x00000040);
      }
      result.serviceAppMors_ = serviceAppMors_;
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        appliedTo_ = new com.google.protobuf.UnmodifiableLazyStringList(
            appliedTo_);
        bitField0_ = (bitField0_ & ~0x00000080);
      }
      result.appliedTo_ = appliedTo_;
      if (((from_bitField0_ & 0x00000100) == 0x00000100)) {
        to_bitField0_ |= 0x00000010;
      }
      result.action_ = action_;
      if (((from_bitField0_ & 0x00000200) == 0x00000200)) {
        to_bitField0_ |= 0x00000020;
      }
      result.isRedirect_ = isRedirect_;
      if (((from_bitField0_ & 0x00000400) == 0x00000400)) {
        to_bitField0_ |= 0x00000040;
      }
      result.ruleId_ = ruleId_;
      result.bitField0_ = to_bitField0_;
      onBuilt();
      return result;
    }

    public Builder mergeFrom(com.google.protobuf.Message other) {
      // A message of this exact type takes the typed path below; any other Message is merged
      // reflectively by the superclass, which requires the same descriptor.
      if (other instanceof FirewallRuleRequest) {
        return mergeFrom((FirewallRuleRequest)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    public Builder mergeFrom(FirewallRuleRequest other) {
      // The default instance has no fields set, so merging it changes nothing and returns at once.
      if (other == FirewallRuleRequest.getDefaultInstance()) return this;
      if (other.hasMor()) {
        // mor_ is copied in whatever form other holds, String or bytes, with no decoding.
        bitField0_ |= 0x00000001;
        mor_ = other.mor_;
        onChanged();
      }
      if (other.hasIsAnySource()) {
        setIsAnySource(other.getIsAnySource());
      }
      if (other.hasIsAnyDest()) {
        setIsAnyDest(other.getIsAnyDest());
      }
      if (other.hasIsAnyService()) {
        setIsAnyService(other.getIsAnyService());
      }
      // Repeated fields append rather than replace: an empty builder list simply adopts other's
      // read-only list and drops ownership, otherwise a private copy is secured and other's
      // elements appended. Example: ["a"] merged with ["b", "c"] becomes ["a", "b", "c"].
      if (!other.sourceMors_.isEmpty()) {
        if (sourceMors_.isEmpty()) {
          sourceMors_ = other.sourceMors_;
          bitField0_ = (bitField0_ & ~0x00000010);
        } else {
          ensureSourceMorsIsMutable();
          sourceMors_.addAll(other.sourceMors_);
        }
        onChanged();
      }
      if (!other.destinationMors_.isEmpty()) {
        if (destinationMors_.isEmpty()) {
          destinationMors_ = other.destinationMors_;
          bitField0_ = (bitField0_ & ~0x00000020);
        } else {
          ensureDestinationMorsIsMutable();
          destinationMors_.addAll(other.destinationMors_);
        }
        onChanged();
      }
      if (!other.serviceAppMors_.isEmpty()) {
        if (serviceAppMors_.isEmpty()) {
          serviceAppMors_ = other.serviceAppMors_;
          bitField0_ = (bitField0_ & ~0x00000040);
        } else {
          ensureServiceAppMorsIsMutable();
          serviceAppMors_.addAll(other.serviceAppMors_);
        }
        onChanged();
      }
      if (!other.appliedTo_.isEmpty()) {
        if (appliedTo_.isEmpty()) {
          appliedTo_ = other.appliedTo_;
          bitField0_ = (bitField0_ & ~0x00000080);
        } else {
          ensureAppliedToIsMutable();
          appliedTo_.addAll(other.appliedTo_);
        }
        onChanged();
      }
      if (other.hasAction()) {
        // A set scalar field in other overwrites this builder's value through its setter; an unset
        // one leaves the current value alone.
        setAction(other.getAction());
      }
      if (other.hasIsRedirect()) {
        setIsRedirect(other.getIsRedirect());
      }
      if (other.hasRuleId()) {
        setRuleId(other.getRuleId());
      }
      // Unknown fields from other are merged into this builder's, so they survive the next build.
      this.mergeUnknownFields(other.getUnknownFields());
      return this;
    }

    public final boolean isInitialized() {
      // Checks the same four required fields as the message but without a memo, since a builder
      // keeps changing.
      if (!hasMor()) {
        
        return false;
      }
      if (!hasAction()) {
        
        return false;
      }
      if (!hasIsRedirect()) {
        
        return false;
      }
      if (!hasRuleId()) {
        
        return false;
      }
      return true;
    }

    public Builder mergeFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      // If parsing fails, the partial message attached to the exception is still merged in the
      // finally block before the exception propagates, so the builder keeps every field read
      // before the error.
      FirewallRuleRequest parsedMessage = null;
      try {
        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        parsedMessage = (FirewallRuleRequest) e.getUnfinishedMessage();
        throw e;
      } finally {
        if (parsedMessage != null) {
          mergeFrom(parsedMessage);
        }
      }
      return this;
    }
    /**
     * Builder presence bits: 0x01 to 0x08 the four scalars as in the message, 0x10 to 0x80
     * ownership of the four lists, 0x100 action, 0x200 isRedirect, 0x400 ruleId.
     */
    private int bitField0_;

    /**
     * Holds either a String or a ByteString, starting as the empty String.
     */
    private java.lang.Object mor_ = "";
    /**
     * <code>required string mor = 1;</code>
     */
    public boolean hasMor() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <code>required string mor = 1;</code>
     */
    public java.lang.String getMor() {
      // Unlike the message getter, this caches the decoded String whatever the bytes were, so a
      // later getMorBytes re-encodes the decoded text rather than returning the bytes first
      // stored.
      java.lang.Object ref = mor_;
      if (!(ref instanceof java.lang.String)) {
        java.lang.String s = ((com.google.protobuf.ByteString) ref)
            .toStringUtf8();
        mor_ = s;
        return s;
      } else {
        return (java.lang.String) ref;
      }
    }
    /**
     * <code>required string mor = 1;</code>
     */
    public com.google.protobuf.ByteString
        getMorBytes() {
      java.lang.Object ref = mor_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        mor_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }
    /**
     * <code>required string mor = 1;</code>
     */
    public Builder setMor(
        java.lang.String value) {
      // Null is rejected with NullPointerException; any non-null String, the empty one included,
      // sets the presence bit and so satisfies the required check.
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
      // Resets to the default instance's value set by initFields and clears presence, so build
      // fails until mor is set again.
      mor_ = getDefaultInstance().getMor();
      onChanged();
      return this;
    }
    /**
     * <code>required string mor = 1;</code>
     */
    public Builder setMorBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  // Stores the bytes as given, with no UTF-8 check; they are decoded on the first getMor.
  bitField0_ |= 0x00000001;
      mor_ = value;
      onChanged();
      return this;
    }

    private boolean isAnySource_ ;
    /**
     * <code>optional bool isAnySource = 2 [default = false];</code>
     */
    public boolean hasIsAnySource() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <code>optional bool isAnySource = 2 [default = false];</code>
     */
    public boolean getIsAnySource() {
      return isAnySource_;
    }
    /**
     * <code>optional bool isAnySource = 2 [default = false];</code>
     */
    public Builder setIsAnySource(boolean value) {
      // The presence bit is set even for false, so writeTo emits the field and hasIsAnySource
      // reports true.
      bitField0_ |= 0x00000002;
      isAnySource_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>optional bool isAnySource = 2 [default = false];</code>
     */
    public Builder clearIsAnySource() {
      // Clearing presence means the field is left out of the built message's wire form, not
      // written as false.
      bitField0_ = (bitField0_ & ~0x00000002);
      isAnySource_ = false;
      onChanged();
      return this;
    }

    private boolean isAnyDest_ ;
    /**
     * <code>optional bool isAnyDest = 3 [default = false];</code>
     */
    public boolean hasIsAnyDest() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    /**
     * <code>optional bool isAnyDest = 3 [default = false];</code>
     */
    public boolean getIsAnyDest() {
      return isAnyDest_;
    }
    /**
     * <code>optional bool isAnyDest = 3 [default = false];</code>
     */
    public Builder setIsAnyDest(boolean value) {
      // As with the other flags, setting false still marks the field present.
      bitField0_ |= 0x00000004;
      isAnyDest_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>optional bool isAnyDest = 3 [default = false];</code>
     */
    public Builder clearIsAnyDest() {
      bitField0_ = (bitField0_ & ~0x00000004);
      isAnyDest_ = false;
      onChanged();
      return this;
    }

    private boolean isAnyService_ ;
    /**
     * <code>optional bool isAnyService = 4 [default = false];</code>
     */
    public boolean hasIsAnyService() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    /**
     * <code>optional bool isAnyService = 4 [default = false];</code>
     */
    public boolean getIsAnyService() {
      return isAnyService_;
    }
    /**
     * <code>optional bool isAnyService = 4 [default = false];</code>
     */
    public Builder setIsAnyService(boolean value) {
      // Setting false still marks the field present, so it is written.
      bitField0_ |= 0x00000008;
      isAnyService_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>optional bool isAnyService = 4 [default = false];</code>
     */
    public Builder clearIsAnyService() {
      bitField0_ = (bitField0_ & ~0x00000008);
      isAnyService_ = false;
      onChanged();
      return this;
    }

    private com.google.protobuf.LazyStringList sourceMors_ = com.google.protobuf.LazyStringArrayList.EMPTY;
    /**
     * Copy-on-write: while bit 0x10 is clear the list may be EMPTY or shared with a built message
     * or another builder, so the first edit copies it into a builder-owned list; later edits reuse
     * that copy.
     */
    private void ensureSourceMorsIsMutable() {
      if (!((bitField0_ & 0x00000010) == 0x00000010)) {
        sourceMors_ = new com.google.protobuf.LazyStringArrayList(sourceMors_);
        bitField0_ |= 0x00000010;
       }
    }
    /**
     * <code>repeated string sourceMors = 5;</code>
     */
    public java.util.List<java.lang.String>
        getSourceMorsList() {
      // A read-only view of the live list, so it reflects later edits but cannot be used to change
      // the builder.
      return java.util.Collections.unmodifiableList(sourceMors_);
    }
    /**
     * <code>repeated string sourceMors = 5;</code>
     */
    public int getSourceMorsCount() {
      return sourceMors_.size();
    }
    /**
     * <code>repeated string sourceMors = 5;</code>
     */
    public java.lang.String getSourceMors(int index) {
      return (java.lang.String) sourceMors_.get(index);
    }
    /**
     * <code>repeated string sourceMors = 5;</code>
     */
    public com.google.protobuf.ByteString
        getSourceMorsBytes(int index) {
      return sourceMors_.getByteString(index);
    }
    /**
     * <code>repeated string sourceMors = 5;</code>
     */
    public Builder setSourceMors(
        int index, java.lang.String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  ensureSourceMorsIsMutable();
      // Replaces an existing element, so index must be within 0 to count minus one or the list
      // throws.
      sourceMors_.set(index, value);
      onChanged();
      return this;
    }
    /**
     * <code>repeated string sourceMors = 5;</code>
     */
    public Builder addSourceMors(
        java.lang.String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  ensureSourceMorsIsMutable();
      sourceMors_.add(value);
      onChanged();
      return this;
    }
    /**
     * <code>repeated string sourceMors = 5;</code>
     */
    public Builder addAllSourceMors(
        java.lang.Iterable<java.lang.String> values) {
      // Ownership is secured first so the values land in a private copy, never in a list a built
      // message shares.
      ensureSourceMorsIsMutable();
      super.addAll(values, sourceMors_);
      onChanged();
      return this;
    }
    /**
     * <code>repeated string sourceMors = 5;</code>
     */
    public Builder clearSourceMors() {
      // Drops ownership and points back at EMPTY, leaving the old list, which may be shared,
      // untouched.
      sourceMors_ = com.google.protobuf.LazyStringArrayList.EMPTY;
      bitField0_ = (bitField0_ & ~0x00000010);
      onChanged();
      return this;
    }
    /**
     * <code>repeated string sourceMors = 5;</code>
     */
    public Builder addSourceMorsBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  ensureSourceMorsIsMutable();
      // The raw bytes are stored unchecked and decoded only when read back as a String.
      sourceMors_.add(value);
      onChanged();
      return this;
    }

    private com.google.protobuf.LazyStringList destinationMors_ = com.google.protobuf.LazyStringArrayList.EMPTY;
    /**
     * Same copy-on-write rule as sourceMors, using ownership bit 0x20.
     */
    private void ensureDestinationMorsIsMutable() {
      if (!((bitField0_ & 0x00000020) == 0x00000020)) {
        destinationMors_ = new com.google.protobuf.LazyStringArrayList(destinationMors_);
        bitField0_ |= 0x00000020;
       }
    }
    /**
     * <code>repeated string destinationMors = 6;</code>
     */
    public java.util.List<java.lang.String>
        getDestinationMorsList() {
      return java.util.Collections.unmodifiableList(destinationMors_);
    }
    /**
     * <code>repeated string destinationMors = 6;</code>
     */
    public int getDestinationMorsCount() {
      return destinationMors_.size();
    }
    /**
     * <code>repeated string destinationMors = 6;</code>
     */
    public java.lang.String getDestinationMors(int index) {
      return (java.lang.String) destinationMors_.get(index);
    }
    /**
     * <code>repeated string destinationMors = 6;</code>
     */
    public com.google.protobuf.ByteString
        getDestinationMorsBytes(int index) {
      return destinationMors_.getByteString(index);
    }
    /**
     * <code>repeated string destinationMors = 6;</code>
     */
    public Builder setDestinationMors(
        int index, java.lang.String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  ensureDestinationMorsIsMutable();
      destinationMors_.set(index, value);
      onChanged();
      return this;
    }
    /**
     * <code>repeated string destinationMors = 6;</code>
     */
    public Builder addDestinationMors(
        java.lang.String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  ensureDestinationMorsIsMutable();
      destinationMors_.add(value);
      onChanged();
      return this;
    }
    /**
     * <code>repeated string destinationMors = 6;</code>
     */
    public Builder addAllDestinationMors(
        java.lang.Iterable<java.lang.String> values) {
      // Ownership comes first, so appended values never reach a list a built message shares.
      ensureDestinationMorsIsMutable();
      super.addAll(values, destinationMors_);
      onChanged();
      return this;
    }
    /**
     * <code>repeated string destinationMors = 6;</code>
     */
    public Builder clearDestinationMors() {
      // Drops ownership and returns to EMPTY without touching the previous list.
      destinationMors_ = com.google.protobuf.LazyStringArrayList.EMPTY;
      bitField0_ = (bitField0_ & ~0x00000020);
      onChanged();
      return this;
    }
    /**
     * <code>repeated string destinationMors = 6;</code>
     */
    public Builder addDestinationMorsBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  ensureDestinationMorsIsMutable();
      destinationMors_.add(value);
      onChanged();
      return this;
    }

    private com.google.protobuf.LazyStringList serviceAppMors_ = com.google.protobuf.LazyStringArrayList.EMPTY;
    /**
     * Same copy-on-write rule as sourceMors, using ownership bit 0x40.
     */
    private void ensureServiceAppMorsIsMutable() {
      if (!((bitField0_ & 0x00000040) == 0x00000040)) {
        serviceAppMors_ = new com.google.protobuf.LazyStringArrayList(serviceAppMors_);
        bitField0_ |= 0x00000040;
       }
    }
    /**
     * <code>repeated string serviceAppMors = 7;</code>
     */
    public java.util.List<java.lang.String>
        getServiceAppMorsList() {
      return java.util.Collections.unmodifiableList(serviceAppMors_);
    }
    /**
     * <code>repeated string serviceAppMors = 7;</code>
     */
    public int getServiceAppMorsCount() {
      return serviceAppMors_.size();
    }
    /**
     * <code>repeated string serviceAppMors = 7;</code>
     */
    public java.lang.String getServiceAppMors(int index) {
      return (java.lang.String) serviceAppMors_.get(index);
    }
    /**
     * <code>repeated string serviceAppMors = 7;</code>
     */
    public com.google.protobuf.ByteString
        getServiceAppMorsBytes(int index) {
      return serviceAppMors_.getByteString(index);
    }
    /**
     * <code>repeated string serviceAppMors = 7;</code>
     */
    public Builder setServiceAppMors(
        int index, java.lang.String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  ensureServiceAppMorsIsMutable();
      serviceAppMors_.set(index, value);
      onChanged();
      return this;
    }
    /**
     * <code>repeated string serviceAppMors = 7;</code>
     */
    public Builder addServiceAppMors(
        java.lang.String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  ensureServiceAppMorsIsMutable();
      serviceAppMors_.add(value);
      onChanged();
      return this;
    }
    /**
     * <code>repeated string serviceAppMors = 7;</code>
     */
    public Builder addAllServiceAppMors(
        java.lang.Iterable<java.lang.String> values) {
      // Ownership comes first, so appended values never reach a list a built message shares.
      ensureServiceAppMorsIsMutable();
      super.addAll(values, serviceAppMors_);
      onChanged();
      return this;
    }
    /**
     * <code>repeated string serviceAppMors = 7;</code>
     */
    public Builder clearServiceAppMors() {
      // Drops ownership and returns to EMPTY without touching the previous list.
      serviceAppMors_ = com.google.protobuf.LazyStringArrayList.EMPTY;
      bitField0_ = (bitField0_ & ~0x00000040);
      onChanged();
      return this;
    }
    /**
     * <code>repeated string serviceAppMors = 7;</code>
     */
    public Builder addServiceAppMorsBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  ensureServiceAppMorsIsMutable();
      serviceAppMors_.add(value);
      onChanged();
      return this;
    }

    private com.google.protobuf.LazyStringList appliedTo_ = com.google.protobuf.LazyStringArrayList.EMPTY;
    /**
     * Same copy-on-write rule as sourceMors, using ownership bit 0x80.
     */
    private void ensureAppliedToIsMutable() {
      if (!((bitField0_ & 0x00000080) == 0x00000080)) {
        appliedTo_ = new com.google.protobuf.LazyStringArrayList(appliedTo_);
        bitField0_ |= 0x00000080;
       }
    }
    /**
     * <code>repeated string appliedTo = 8;</code>
     */
    public java.util.List<java.lang.String>
        getAppliedToList() {
      return java.util.Collections.unmodifiableList(appliedTo_);
    }
    /**
     * <code>repeated string appliedTo = 8;</code>
     */
    public int getAppliedToCount() {
      return appliedTo_.size();
    }
    /**
     * <code>repeated string appliedTo = 8;</code>
     */
    public java.lang.String getAppliedTo(int index) {
      return (java.lang.String) appliedTo_.get(index);
    }
    /**
     * <code>repeated string appliedTo = 8;</code>
     */
    public com.google.protobuf.ByteString
        getAppliedToBytes(int index) {
      return appliedTo_.getByteString(index);
    }
    /**
     * <code>repeated string appliedTo = 8;</code>
     */
    public Builder setAppliedTo(
        int index, java.lang.String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  ensureAppliedToIsMutable();
      appliedTo_.set(index, value);
      onChanged();
      return this;
    }
    /**
     * <code>repeated string appliedTo = 8;</code>
     */
    public Builder addAppliedTo(
        java.lang.String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  ensureAppliedToIsMutable();
      appliedTo_.add(value);
      onChanged();
      return this;
    }
    /**
     * <code>repeated string appliedTo = 8;</code>
     */
    public Builder addAllAppliedTo(
        java.lang.Iterable<java.lang.String> values) {
      // Ownership comes first, so appended values never reach a list a built message shares.
      ensureAppliedToIsMutable();
      super.addAll(values, appliedTo_);
      onChanged();
      return this;
    }
    /**
     * <code>repeated string appliedTo = 8;</code>
     */
    public Builder clearAppliedTo() {
      // Drops ownership and returns to EMPTY without touching the previous list.
      appliedTo_ = com.google.protobuf.LazyStringArrayList.EMPTY;
      bitField0_ = (bitField0_ & ~0x00000080);
      onChanged();
      return this;
    }
    /**
     * <code>repeated string appliedTo = 8;</code>
     */
    public Builder addAppliedToBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  ensureAppliedToIsMutable();
      appliedTo_.add(value);
      onChanged();
      return this;
    }

    /**
     * Starts at ALLOW, yet hasAction stays false until setAction, so build fails even though
     * getAction already returns ALLOW.
     */
    private FirewallAction action_ = FirewallAction.ALLOW;
    /**
     * <code>required .com.pelvanix.security.FirewallAction action = 9 [default = ALLOW];</code>
     */
    public boolean hasAction() {
      return ((bitField0_ & 0x00000100) == 0x00000100);
    }
    /**
     * <code>required .com.pelvanix.security.FirewallAction action = 9 [default = ALLOW];</code>
     */
    public FirewallAction getAction() {
      return action_;
    }
    /**
     * <code>required .com.pelvanix.security.FirewallAction action = 9 [default = ALLOW];</code>
     */
    public Builder setAction(FirewallAction value) {
      // Null is rejected; setting ALLOW explicitly still sets bit 0x100 and satisfies the required
      // check.
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000100;
      action_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>required .com.pelvanix.security.FirewallAction action = 9 [default = ALLOW];</code>
     */
    public Builder clearAction() {
      // Resets to ALLOW and clears presence, so build fails until action is set again.
      bitField0_ = (bitField0_ & ~0x00000100);
      action_ = FirewallAction.ALLOW;
      onChanged();
      return this;
    }

    private boolean isRedirect_ ;
    /**
     * <code>required bool isRedirect = 10;</code>
     */
    public boolean hasIsRedirect() {
      return ((bitField0_ & 0x00000200) == 0x00000200);
    }
    /**
     * <code>required bool isRedirect = 10;</code>
     */
    public boolean getIsRedirect() {
      return isRedirect_;
    }
    /**
     * <code>required bool isRedirect = 10;</code>
     */
    public Builder setIsRedirect(boolean value) {
      // Setting false still counts as present for the required check.
      bitField0_ |= 0x00000200;
      isRedirect_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>required bool isRedirect = 10;</code>
     */
    public Builder clearIsRedirect() {
      // Clearing presence makes build fail until isRedirect is set again.
      bitField0_ = (bitField0_ & ~0x00000200);
      isRedirect_ = false;
      onChanged();
      return this;
    }

    private long ruleId_ ;
    /**
     * <code>required int64 ruleId = 11;</code>
     */
    public boolean hasRuleId() {
      return ((bitField0_ & 0x00000400) == 0x00000400);
    }
    /**
     * <code>required int64 ruleId = 11;</code>
     */
    public long getRuleId() {
      return ruleId_;
    }
    /**
     * <code>required int64 ruleId = 11;</code>
     */
    public Builder setRuleId(long value) {
      // Any long is accepted, negatives and 0 included, and each sets bit 0x400.
      bitField0_ |= 0x00000400;
      ruleId_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>required int64 ruleId = 11;</code>
     */
    public Builder clearRuleId() {
      // Clearing presence makes build fail until ruleId is set again.
      bitField0_ = (bitField0_ & ~0x00000400);
      ruleId_ = 0L;
      onChanged();
      return this;
    }
  }

  static {
    // The noInit constructor leaves fields unset, so initFields fills the defaults; bitField0_
    // stays zero and the instance reports no fields present.
    defaultInstance = new FirewallRuleRequest(true);
    defaultInstance.initFields();
  }
}
