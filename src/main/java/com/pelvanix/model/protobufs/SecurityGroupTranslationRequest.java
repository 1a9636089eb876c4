/*
 * Holds one request with a required string mor and two repeated string lists, translatedVMMors and
 * translatedIPs, and converts it to and from the protocol buffer wire format. Parsing runs from
 * the static parseFrom overloads through PARSER into the private stream constructor, which fills
 * fields tag by tag. Building runs from newBuilder through the Builder's setters into
 * buildPartial, which hands its fields to a new message that does not change afterward. In both
 * classes, bit 0x1 of bitField0_ records whether mor was set, and the Builder also uses bits 0x2
 * and 0x4 to mark that it owns a private mutable copy of a list. build refuses a request whose mor
 * was never set.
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
import com.google.protobuf.LazyStringArrayList;
import com.google.protobuf.LazyStringList;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;
import com.google.protobuf.UnmodifiableLazyStringList;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;
import java.util.Collections;
import java.util.List;

/**
 * Instances do not change once built or parsed; strings are held as either String or ByteString
 * and converted to the other form lazily on first access.
 */
public  final class SecurityGroupTranslationRequest extends
    GeneratedMessage implements
    SecurityGroupTranslationRequestOrBuilder {
  // Use SecurityGroupTranslationRequest.newBuilder() to construct.
  private SecurityGroupTranslationRequest(GeneratedMessage.Builder<?> builder) {
    super(builder);
    this.unknownFields = builder.getUnknownFields();
  }
  /**
   * Used only for the default instance: fields stay unassigned until the static block at the end
   * calls initFields.
   */
  private SecurityGroupTranslationRequest(boolean noInit) { this.unknownFields = UnknownFieldSet.getDefaultInstance(); }

  private static final SecurityGroupTranslationRequest defaultInstance;
  public static SecurityGroupTranslationRequest getDefaultInstance() {
    return defaultInstance;
  }

  public SecurityGroupTranslationRequest getDefaultInstanceForType() {
    return defaultInstance;
  }

  /**
   * Holds tags that parsing did not recognize, so writeTo and getSerializedSize can emit them
   * again unchanged.
   */
  private final UnknownFieldSet unknownFields;
  @java.lang.Override
  public final UnknownFieldSet getUnknownFields() {
    return this.unknownFields;
  }
  /**
   * Reads tags until the end of input (tag 0) or until parseUnknownField returns false. Each tag
   * is (field number << 3) | wire type, so length-delimited field 1 is (1<<3)|2 = 10, field 2 is
   * 18 and field 3 is 26. A repeated mor tag overwrites the earlier value, while list tags append.
   */
  private SecurityGroupTranslationRequest(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    initFields();
    // Tracks which lists were freshly allocated here, so the finally block wraps only those; a
    // list that never appeared stays the shared EMPTY list.
    int mutable_bitField0_ = 0;
    UnknownFieldSet.Builder unknownFields =
        UnknownFieldSet.newBuilder();
    try {
      boolean done = false;
      while (!done) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            done = true;
            break;
          // Any other tag goes into unknownFields; a false return ends the loop.
          default: {
            if (!parseUnknownField(input, unknownFields,
                                   extensionRegistry, tag)) {
              done = true;
            }
            break;
          }
          case 10: {
            bitField0_ |= 0x00000001;
            mor_ = input.readBytes();
            break;
          }
          case 18: {
            if (((mutable_bitField0_ & 0x00000002) != 0x00000002)) {
              // Allocated on the first element only, because initFields left the shared read-only
              // EMPTY list in place.
              translatedVMMors_ = new LazyStringArrayList();
              mutable_bitField0_ |= 0x00000002;
            }
            translatedVMMors_.add(input.readBytes());
            break;
          }
          case 26: {
            if (((mutable_bitField0_ & 0x00000004) != 0x00000004)) {
              translatedIPs_ = new LazyStringArrayList();
              mutable_bitField0_ |= 0x00000004;
            }
            translatedIPs_.add(input.readBytes());
            break;
          }
        }
      }
    } catch (InvalidProtocolBufferException e) {
      // The partly read message goes with the exception so a caller such as Builder.mergeFrom can
      // keep what was read.
      throw e.setUnfinishedMessage(this);
    } catch (IOException e) {
      throw new InvalidProtocolBufferException(
          e.getMessage()).setUnfinishedMessage(this);
    } finally {
      if (((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
        translatedVMMors_ = new UnmodifiableLazyStringList(translatedVMMors_);
      }
      if (((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
        translatedIPs_ = new UnmodifiableLazyStringList(translatedIPs_);
      }
      this.unknownFields = unknownFields.build();
      makeExtensionsImmutable();
    }
  }
  /**
   * The schema comes from SecurityProto; the accessor table links its fields to this class's
   * accessors for reflective access.
   */
  public static final Descriptors.Descriptor
      getDescriptor() {
    return SecurityProto.internal_static_com_pelvanix_security_SecurityGroupTranslationRequest_descriptor;
  }

  protected FieldAccessorTable
      internalGetFieldAccessorTable() {
    return SecurityProto.internal_static_com_pelvanix_security_SecurityGroupTranslationRequest_fieldAccessorTable
      .ensureFieldAccessorsInitialized(
          SecurityGroupTranslationRequest.class, SecurityGroupTranslationRequest.Builder.class);
  }

  /**
   * Every parseFrom and parseDelimitedFrom overload and Builder.mergeFrom go through this parser,
   * which builds through the stream constructor.
   */
  public static Parser<SecurityGroupTranslationRequest> PARSER =
      new AbstractParser<SecurityGroupTranslationRequest>() {
    public SecurityGroupTranslationRequest parsePartialFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return new SecurityGroupTranslationRequest(input, extensionRegistry);
    }
  };

  @java.lang.Override
  public Parser<SecurityGroupTranslationRequest> getParserForType() {
    return PARSER;
  }

  /**
   * Bit 0x1 is set when mor came from the wire or from the builder; no other bit is read in the
   * message.
   */
  private int bitField0_;
  // required string mor = 1;
  public static final int MOR_FIELD_NUMBER = 1;
  /**
   * Holds either a String or a ByteString, depending on which form was last requested.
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
    // A ByteString is decoded as UTF-8, and the String is cached only when the bytes are valid
    // UTF-8; otherwise every call decodes again and getMorBytes keeps returning the original
    // bytes.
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
    // Encodes a String once and stores the ByteString, so later serialization reuses it instead of
    // encoding again.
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

  // repeated string translatedVMMors = 2;
  public static final int TRANSLATEDVMMORS_FIELD_NUMBER = 2;
  /**
   * Either the shared empty list or a read-only wrapper, which is why the list getter can return
   * it directly.
   */
  private LazyStringList translatedVMMors_;
  /**
   * <code>repeated string translatedVMMors = 2;</code>
   */
  public List<String>
      getTranslatedVMMorsList() {
    return translatedVMMors_;
  }
  /**
   * <code>repeated string translatedVMMors = 2;</code>
   */
  public int getTranslatedVMMorsCount() {
    return translatedVMMors_.size();
  }
  /**
   * <code>repeated string translatedVMMors = 2;</code>
   */
  public String getTranslatedVMMors(int index) {
    // Like List.get, throws IndexOutOfBoundsException for an index outside zero to count minus
    // one.
    return translatedVMMors_.get(index);
  }
  /**
   * <code>repeated string translatedVMMors = 2;</code>
   */
  public ByteString
      getTranslatedVMMorsBytes(int index) {
    return translatedVMMors_.getByteString(index);
  }

  // repeated string translatedIPs = 3;
  public static final int TRANSLATEDIPS_FIELD_NUMBER = 3;
  private LazyStringList translatedIPs_;
  /**
   * <code>repeated string translatedIPs = 3;</code>
   */
  public List<String>
      getTranslatedIPsList() {
    return translatedIPs_;
  }
  /**
   * <code>repeated string translatedIPs = 3;</code>
   */
  public int getTranslatedIPsCount() {
    return translatedIPs_.size();
  }
  /**
   * <code>repeated string translatedIPs = 3;</code>
   */
  public String getTranslatedIPs(int index) {
    return translatedIPs_.get(index);
  }
  /**
   * <code>repeated string translatedIPs = 3;</code>
   */
  public ByteString
      getTranslatedIPsBytes(int index) {
    return translatedIPs_.getByteString(index);
  }

  /**
   * Sets the values seen when a field is absent: an empty mor and empty lists. The parse
   * constructor calls it first so no field is ever null.
   */
  private void initFields() {
    mor_ = "";
    translatedVMMors_ = LazyStringArrayList.EMPTY;
    translatedIPs_ = LazyStringArrayList.EMPTY;
  }
  /**
   * -1 means not yet computed, 0 means mor is missing and 1 means complete; the answer can be
   * cached because the message cannot change.
   */
  private byte memoizedIsInitialized = -1;
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized != -1) return isInitialized == 1;

    if (!hasMor()) {
      memoizedIsInitialized = 0;
      return false;
    }
    memoizedIsInitialized = 1;
    return true;
  }

  /**
   * Writes fields in number order: mor only when its has-bit is set, then every list element with
   * its own tag, then unknown fields. Empty lists write nothing.
   */
  public void writeTo(CodedOutputStream output)
                      throws IOException {
    // Computes and caches the total size before writing; the writes below do not read it.
    getSerializedSize();
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      output.writeBytes(1, getMorBytes());
    }
    for (int i = 0; i < translatedVMMors_.size(); i++) {
      output.writeBytes(2, translatedVMMors_.getByteString(i));
    }
    for (int i = 0; i < translatedIPs_.size(); i++) {
      output.writeBytes(3, translatedIPs_.getByteString(i));
    }
    getUnknownFields().writeTo(output);
  }

  private int memoizedSerializedSize = -1;
  /**
   * Cached like isInitialized. The sum mirrors writeTo exactly: mor only when set, each list
   * element, then unknown fields.
   */
  public int getSerializedSize() {
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      size += CodedOutputStream
        .computeBytesSize(1, getMorBytes());
    }
    {
      int dataSize = 0;
      for (int i = 0; i < translatedVMMors_.size(); i++) {
        dataSize += CodedOutputStream
          .computeBytesSizeNoTag(translatedVMMors_.getByteString(i));
      }
      size += dataSize;
      size += 1 * getTranslatedVMMorsList().size();
    }
    {
      int dataSize = 0;
      for (int i = 0; i < translatedIPs_.size(); i++) {
        dataSize += CodedOutputStream
          .computeBytesSizeNoTag(translatedIPs_.getByteString(i));
      }
      size += dataSize;
      size += 1 * getTranslatedIPsList().size();
    }
    // Unknown fields count as well, because writeTo writes them back.
    size += getUnknownFields().getSerializedSize();
    memoizedSerializedSize = size;
    return size;
  }

  private static final long serialVersionUID = 0L;
  @java.lang.Override
  protected Object writeReplace()
      throws ObjectStreamException {
    return super.writeReplace();
  }

  /**
   * All parseFrom overloads delegate to PARSER and fail with InvalidProtocolBufferException when
   * the input is malformed or lacks mor.
   */
  public static SecurityGroupTranslationRequest parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static SecurityGroupTranslationRequest parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static SecurityGroupTranslationRequest parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static SecurityGroupTranslationRequest parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static SecurityGroupTranslationRequest parseFrom(InputStream input)
      throws IOException {
    return PARSER.parseFrom(input);
  }
  public static SecurityGroupTranslationRequest parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return PARSER.parseFrom(input, extensionRegistry);
  }
  /**
   * Reads a varint length prefix, then exactly that many bytes, so several messages can follow one
   * another in one stream.
   */
  public static SecurityGroupTranslationRequest parseDelimitedFrom(InputStream input)
      throws IOException {
    return PARSER.parseDelimitedFrom(input);
  }
  public static SecurityGroupTranslationRequest parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return PARSER.parseDelimitedFrom(input, extensionRegistry);
  }
  public static SecurityGroupTranslationRequest parseFrom(
      CodedInputStream input)
      throws IOException {
    return PARSER.parseFrom(input);
  }
  public static SecurityGroupTranslationRequest parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return PARSER.parseFrom(input, extensionRegistry);
  }

  public static Builder newBuilder() { return Builder.create(); }
  public Builder newBuilderForType() { return newBuilder(); }
  /**
   * Starts an empty builder and merges the prototype into it, so set fields, list contents and
   * unknown fields carry over.
   */
  public static Builder newBuilder(SecurityGroupTranslationRequest prototype) {
    return newBuilder().mergeFrom(prototype);
  }
  public Builder toBuilder() { return newBuilder(this); }

  @java.lang.Override
  protected Builder newBuilderForType(
      BuilderParent parent) {
    Builder builder = new Builder(parent);
    return builder;
  }
  /**
   * Mutable counterpart of the message. Its lists start as the shared EMPTY list and are copied
   * into a private LazyStringArrayList before the first change, with bits 0x2 and 0x4 recording
   * that the copy exists. buildPartial hands the lists to the message as read-only and clears
   * those bits, so later edits copy again instead of altering a built message.
   */
  public static final class Builder extends
      GeneratedMessage.Builder<Builder>
     implements SecurityGroupTranslationRequestOrBuilder {
    public static final Descriptors.Descriptor
        getDescriptor() {
      return SecurityProto.internal_static_com_pelvanix_security_SecurityGroupTranslationRequest_descriptor;
    }

    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return SecurityProto.internal_static_com_pelvanix_security_SecurityGroupTranslationRequest_fieldAccessorTable
        .ensureFieldAccessorsInitialized(
            SecurityGroupTranslationRequest.class, SecurityGroupTranslationRequest.Builder.class);
    }

    // Construct using SecurityGroupTranslationRequest.newBuilder()
    private Builder() {
      maybeForceBuilderInitialization();
    }

    private Builder(
        BuilderParent parent) {
      super(parent);
      maybeForceBuilderInitialization();
    }
    private void maybeForceBuilderInitialization() {
      if (SecurityGroupTranslationRequest.alwaysUseFieldBuilders) {
      }
    }
    private static Builder create() {
      return new Builder();
    }

    /**
     * Resets every field and clears all three bits, so the lists fall back to the shared EMPTY
     * instance and the next add makes a fresh copy.
     */
    public Builder clear() {
      super.clear();
      mor_ = "";
      bitField0_ = (bitField0_ & ~0x00000001);
      translatedVMMors_ = LazyStringArrayList.EMPTY;
      bitField0_ = (bitField0_ & ~0x00000002);
      translatedIPs_ = LazyStringArrayList.EMPTY;
      bitField0_ = (bitField0_ & ~0x00000004);
      return this;
    }

    /**
     * Goes through buildPartial, which also freezes this builder's lists; both builders then share
     * read-only lists until either one copies on its next change.
     */
    public Builder clone() {
      return create().mergeFrom(buildPartial());
    }

    public Descriptors.Descriptor
        getDescriptorForType() {
      return SecurityProto.internal_static_com_pelvanix_security_SecurityGroupTranslationRequest_descriptor;
    }

    public SecurityGroupTranslationRequest getDefaultInstanceForType() {
      return SecurityGroupTranslationRequest.getDefaultInstance();
    }

    /**
     * Throws an UninitializedMessageException when mor was never set; buildPartial skips that
     * check.
     */
    public SecurityGroupTranslationRequest build() {
      SecurityGroupTranslationRequest result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    public SecurityGroupTranslationRequest buildPartial() {
      SecurityGroupTranslationRequest result = new SecurityGroupTranslationRequest(this);
      // Only the mor has-bit is copied; the list bits describe builder ownership and mean nothing
      // in the message.
      int from_bitField0_ = bitField0_;
      int to_bitField0_ = 0;
      if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
        to_bitField0_ |= 0x00000001;
      }
      result.mor_ = mor_;
      // Wrapping the list read-only and clearing the bit keeps the built message from seeing later
      // builder edits, which will now copy the list first.
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        translatedVMMors_ = new UnmodifiableLazyStringList(
            translatedVMMors_);
        bitField0_ = (bitField0_ & ~0x00000002);
      }
      result.translatedVMMors_ = translatedVMMors_;
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        translatedIPs_ = new UnmodifiableLazyStringList(
            translatedIPs_);
        bitField0_ = (bitField0_ & ~0x00000004);
      }
      result.translatedIPs_ = translatedIPs_;
      result.bitField0_ = to_bitField0_;
      onBuilt();
      return result;
    }

    /**
     * Messages of any other type go to the library's field-by-field merge by descriptor.
     */
    public Builder mergeFrom(Message other) {
      if (other instanceof SecurityGroupTranslationRequest) {
        return mergeFrom((SecurityGroupTranslationRequest)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    /**
     * A set mor in other replaces this builder's mor, and lists are appended: merging other's [a]
     * into this builder's [b] gives [b, a]. Merging the default instance returns at once with
     * nothing changed.
     */
    public Builder mergeFrom(SecurityGroupTranslationRequest other) {
      if (other == SecurityGroupTranslationRequest.getDefaultInstance()) return this;
      if (other.hasMor()) {
        bitField0_ |= 0x00000001;
        mor_ = other.mor_;
        onChanged();
      }
      if (!other.translatedVMMors_.isEmpty()) {
        if (translatedVMMors_.isEmpty()) {
          // An empty list here takes other's read-only list as it is; clearing the bit makes the
          // next edit copy it rather than write into other's list.
          translatedVMMors_ = other.translatedVMMors_;
          bitField0_ = (bitField0_ & ~0x00000002);
        } else {
          ensureTranslatedVMMorsIsMutable();
          translatedVMMors_.addAll(other.translatedVMMors_);
        }
        onChanged();
      }
      if (!other.translatedIPs_.isEmpty()) {
        if (translatedIPs_.isEmpty()) {
          translatedIPs_ = other.translatedIPs_;
          bitField0_ = (bitField0_ & ~0x00000004);
        } else {
          ensureTranslatedIPsIsMutable();
          translatedIPs_.addAll(other.translatedIPs_);
        }
        onChanged();
      }
      this.mergeUnknownFields(other.getUnknownFields());
      return this;
    }

    /**
     * Not cached, unlike the message, because the builder can still change.
     */
    public final boolean isInitialized() {
      if (!hasMor()) {
        
        return false;
      }
      return true;
    }

    /**
     * Fields read before a parse error are still merged into this builder, from the finally block,
     * before the exception is rethrown.
     */
    public Builder mergeFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      SecurityGroupTranslationRequest parsedMessage = null;
      try {
        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        parsedMessage = (SecurityGroupTranslationRequest) e.getUnfinishedMessage();
        throw e;
      } finally {
        if (parsedMessage != null) {
          mergeFrom(parsedMessage);
        }
      }
      return this;
    }
    /**
     * Bit 0x1 means mor is set; 0x2 and 0x4 mean translatedVMMors_ and translatedIPs_ are private
     * mutable copies.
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
      // Unlike the message, caches the decoded String whether or not the bytes are valid UTF-8.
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
      // Null is refused with NullPointerException; an empty string still counts as set for hasMor
      // and build.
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
      // Restores the default, an empty string, and clears the has-bit, so build fails again until
      // mor is set.
      mor_ = getDefaultInstance().getMor();
      onChanged();
      return this;
    }
    /**
     * <code>required string mor = 1;</code>
     */
    public Builder setMorBytes(
        ByteString value) {
      // Stores the bytes without checking that they are valid UTF-8; getMor decodes them on first
      // read.
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
      mor_ = value;
      onChanged();
      return this;
    }

    // repeated string translatedVMMors = 2;
    private LazyStringList translatedVMMors_ = LazyStringArrayList.EMPTY;
    /**
     * Copy-on-write: the first change after construction, clear, a sharing merge or buildPartial
     * copies the current contents into a new list that this builder alone owns.
     */
    private void ensureTranslatedVMMorsIsMutable() {
      if (!((bitField0_ & 0x00000002) == 0x00000002)) {
        translatedVMMors_ = new LazyStringArrayList(translatedVMMors_);
        bitField0_ |= 0x00000002;
       }
    }
    /**
     * <code>repeated string translatedVMMors = 2;</code>
     */
    public List<String>
        getTranslatedVMMorsList() {
      // Read-only view of the list held at call time; after a later copy-on-write the view no
      // longer reflects new edits.
      return Collections.unmodifiableList(translatedVMMors_);
    }
    /**
     * <code>repeated string translatedVMMors = 2;</code>
     */
    public int getTranslatedVMMorsCount() {
      return translatedVMMors_.size();
    }
    /**
     * <code>repeated string translatedVMMors = 2;</code>
     */
    public String getTranslatedVMMors(int index) {
      return translatedVMMors_.get(index);
    }
    /**
     * <code>repeated string translatedVMMors = 2;</code>
     */
    public ByteString
        getTranslatedVMMorsBytes(int index) {
      return translatedVMMors_.getByteString(index);
    }
    /**
     * <code>repeated string translatedVMMors = 2;</code>
     */
    public Builder setTranslatedVMMors(
        int index, String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  ensureTranslatedVMMorsIsMutable();
      // Like List.set, throws IndexOutOfBoundsException when index is not below the current count,
      // after the copy has already been made.
      translatedVMMors_.set(index, value);
      onChanged();
      return this;
    }
    /**
     * <code>repeated string translatedVMMors = 2;</code>
     */
    public Builder addTranslatedVMMors(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  ensureTranslatedVMMorsIsMutable();
      translatedVMMors_.add(value);
      onChanged();
      return this;
    }
    /**
     * <code>repeated string translatedVMMors = 2;</code>
     */
    public Builder addAllTranslatedVMMors(
        Iterable<String> values) {
      ensureTranslatedVMMorsIsMutable();
      // Appends in iteration order to the mutable copy made just above.
      super.addAll(values, translatedVMMors_);
      onChanged();
      return this;
    }
    /**
     * <code>repeated string translatedVMMors = 2;</code>
     */
    public Builder clearTranslatedVMMors() {
      // Replaces the list rather than emptying it in place, since a built message may hold the
      // same list.
      translatedVMMors_ = LazyStringArrayList.EMPTY;
      bitField0_ = (bitField0_ & ~0x00000002);
      onChanged();
      return this;
    }
    /**
     * <code>repeated string translatedVMMors = 2;</code>
     */
    public Builder addTranslatedVMMorsBytes(
        ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  ensureTranslatedVMMorsIsMutable();
      translatedVMMors_.add(value);
      onChanged();
      return this;
    }

    // repeated string translatedIPs = 3;
    private LazyStringList translatedIPs_ = LazyStringArrayList.EMPTY;
    /**
     * Same copy-on-write rule as translatedVMMors_, using bit 0x4.
     */
    private void ensureTranslatedIPsIsMutable() {
      if (!((bitField0_ & 0x00000004) == 0x00000004)) {
        translatedIPs_ = new LazyStringArrayList(translatedIPs_);
        bitField0_ |= 0x00000004;
       }
    }
    /**
     * <code>repeated string translatedIPs = 3;</code>
     */
    public List<String>
        getTranslatedIPsList() {
      return Collections.unmodifiableList(translatedIPs_);
    }
    /**
     * <code>repeated string translatedIPs = 3;</code>
     */
    public int getTranslatedIPsCount() {
      return translatedIPs_.size();
    }
    /**
     * <code>repeated string translatedIPs = 3;</code>
     */
    public String getTranslatedIPs(int index) {
      return translatedIPs_.get(index);
    }
    /**
     * <code>repeated string translatedIPs = 3;</code>
     */
    public ByteString
        getTranslatedIPsBytes(int index) {
      return translatedIPs_.getByteString(index);
    }
    /**
     * <code>repeated string translatedIPs = 3;</code>
     */
    public Builder setTranslatedIPs(
        int index, String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  ensureTranslatedIPsIsMutable();
      translatedIPs_.set(index, value);
      onChanged();
      return this;
    }
    /**
     * <code>repeated string translatedIPs = 3;</code>
     */
    public Builder addTranslatedIPs(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  ensureTranslatedIPsIsMutable();
      translatedIPs_.add(value);
      onChanged();
      return this;
    }
    /**
     * <code>repeated string translatedIPs = 3;</code>
     */
    public Builder addAllTranslatedIPs(
        Iterable<String> values) {
      ensureTranslatedIPsIsMutable();
      super.addAll(values, translatedIPs_);
      onChanged();
      return this;
    }
    /**
     * <code>repeated string translatedIPs = 3;</code>
     */
    public Builder clearTranslatedIPs() {
      // Replaced rather than emptied in place, since a built message or another builder may share
      // this list.
      translatedIPs_ = LazyStringArrayList.EMPTY;
      bitField0_ = (bitField0_ & ~0x00000004);
      onChanged();
      return this;
    }
    /**
     * <code>repeated string translatedIPs = 3;</code>
     */
    public Builder addTranslatedIPsBytes(
        ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  ensureTranslatedIPsIsMutable();
      translatedIPs_.add(value);
      onChanged();
      return this;
    }

    // @@protoc_insertion_point(builder_scope:com.pelvanix.security.SecurityGroupTranslationRequest)
  }

  static {
    // The default instance is made without a builder and then given the defaults, so
    // getDefaultInstance returns an empty message whose mor is unset and which fails
    // isInitialized.
    defaultInstance = new SecurityGroupTranslationRequest(true);
    defaultInstance.initFields();
  }

  // @@protoc_insertion_point(class_scope:com.pelvanix.security.SecurityGroupTranslationRequest)
}
