/*
 * Holds a request message with a required string field mor (field 1) and a repeated list of
 * FeatureInfo messages (field 2), and converts it to and from the protocol buffer wire format.
 * Every static parseFrom and parseDelimitedFrom overload goes through PARSER into the private
 * stream constructor, which reads tags until end of input and then freezes the list. The nested
 * Builder collects fields, tracks presence and list ownership in bit flags, and produces immutable
 * instances through buildPartial or build. build rejects a result that lacks mor or holds a
 * FeatureInfo that fails its own check. The serialized size and the initialization check are
 * cached on each instance because its field contents do not change after construction.
 */
package com.pelvanix.model.protobufs;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;
import com.pelvanix.model.denormalized.FeatureInfo;
import com.pelvanix.model.denormalized.FeatureInfoOrBuilder;

import java.io.IOException;

/**
 * Immutable message value; the mor field may hold either a String or a ByteString, converted
 * lazily by its getters and cached back into the same field without changing its content.
 */
public final class FeaturesInfoEntityRequests extends
        GeneratedMessage implements
        // @@protoc_insertion_point(message_implements:com.pelvanix.nsx.FeaturesInfoEntityRequests)
        FeaturesInfoEntityRequestsOrBuilder {
    // Use FeaturesInfoEntityRequests.newBuilder() to construct.
    private FeaturesInfoEntityRequests(GeneratedMessage.Builder<?> builder) {
        super((GeneratedMessage.Builder<?>)builder);
        // Keeps the builder's unknown fields, so fields with numbers this type does not know
        // survive a build and are written back out by writeTo.
        this.unknownFields = builder.getUnknownFields();
    }
    /**
     * Used only by the static initializer; the boolean is ignored and fields stay null until
     * initFields runs.
     */
    private FeaturesInfoEntityRequests(boolean noInit) { this.unknownFields = UnknownFieldSet.getDefaultInstance(); }

    /**
     * Shared empty instance, whose mor is the empty string, whose list is empty and whose hasMor
     * is false; Builder.mergeFrom returns early when handed this exact object.
     */
    private static final FeaturesInfoEntityRequests defaultInstance;
    public static FeaturesInfoEntityRequests getDefaultInstance() {
      return defaultInstance;
    }

    public FeaturesInfoEntityRequests getDefaultInstanceForType() {
      return defaultInstance;
    }

    private final UnknownFieldSet unknownFields;
    @Override
    public final UnknownFieldSet
        getUnknownFields() {
      return this.unknownFields;
    }
    /**
     * Reached only through PARSER.parsePartialFrom; it fills fields straight from the stream and
     * does not check the required mor field, which is left to isInitialized and build.
     */
    private FeaturesInfoEntityRequests(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      // Sets defaults first, so a stream with no field 1 or 2 still yields mor as the empty string
      // and a non-null empty list.
      initFields();
      // Local bit 0x2 records whether featureInfos has already been replaced by a fresh ArrayList,
      // so the immutable empty list is never added to.
      int mutable_bitField0_ = 0;
      UnknownFieldSet.Builder unknownFields =
          UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          // readTag returns 0 at end of input; otherwise the tag is field number times 8 plus wire
          // type, so field 1 as length-delimited is 1*8+2 = 10 and field 2 is 2*8+2 = 18.
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              // Tags not matched below are kept in the unknown-field set; a false return, as for
              // an end-group tag, ends the loop.
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            case 10: {
              // Stores the raw bytes without UTF-8 decoding, and getMor converts them on first
              // read; the presence bit is set even for an empty string.
              bitField0 |= 0x00000001;
              mor = input.readBytes();
              break;
            }
            case 18: {
              // The first occurrence of field 2 allocates the list and each later occurrence
              // appends, so entries keep their wire order.
              if (!((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
                featureInfos = new java.util.ArrayList<FeatureInfo>();
                mutable_bitField0_ |= 0x00000002;
              }
              featureInfos.add(input.readMessage(FeatureInfo.PARSER, extensionRegistry));
              break;
            }
          }
        }
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        // Attaches the partly filled message to the exception, so Builder.mergeFrom can still
        // merge what was read before the error.
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        // Any other read failure is rewrapped as a protocol buffer exception that carries the
        // partial message the same way.
        throw new com.google.protobuf.InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        // Runs on success and failure alike, freezing the list only if it was allocated here;
        // otherwise it is still the immutable empty list from initFields.
        if (((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
          featureInfos = java.util.Collections.unmodifiableList(featureInfos);
        }
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final Descriptors.Descriptor
        getDescriptor() {
      // The base class's reflection-based methods look fields up through this descriptor from
      // NSXProto.
      return NSXProto.internal_static_com_pelvanix_nsx_FeaturesInfoEntityRequests_descriptor;
    }

    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      // ensureFieldAccessorsInitialized binds the shared table to this class and its Builder on
      // first use.
      return NSXProto.internal_static_com_pelvanix_nsx_FeaturesInfoEntityRequests_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              FeaturesInfoEntityRequests.class, Builder.class);
    }

    /**
     * parsePartialFrom builds the message without the required-field check; the inherited
     * parseFrom methods of AbstractParser add that check afterwards.
     */
    public static Parser<FeaturesInfoEntityRequests> PARSER =
        new com.google.protobuf.AbstractParser<FeaturesInfoEntityRequests>() {
      public FeaturesInfoEntityRequests parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new FeaturesInfoEntityRequests(input, extensionRegistry);
      }
    };

    @Override
    public Parser<FeaturesInfoEntityRequests> getParserForType() {
      return PARSER;
    }

    /**
     * Bit 0x1 is set when mor was present in the input or in the builder; the message uses no
     * other bit.
     */
    private int bitField0;
    // required string mor = 1;
    public static final int MOR_FIELD_NUMBER = 1;
    /**
     * Holds a String or a ByteString; whichever getter runs last may swap the representation.
     */
    private java.lang.Object mor;
    /**
     * <code>required string mor = 1;</code>
     */
    public boolean hasMor() {
      return ((bitField0 & 0x00000001) == 0x00000001);
    }
    /**
     * <code>required string mor = 1;</code>
     */
    public java.lang.String getMor() {
      java.lang.Object ref = mor;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        // The String is cached only when the bytes are valid UTF-8, so invalid input is decoded
        // again on every call and getMorBytes still returns the original bytes.
        if (bs.isValidUtf8()) {
          mor = s;
        }
        return s;
      }
    }
    /**
     * <code>required string mor = 1;</code>
     */
    public com.google.protobuf.ByteString
        getMorBytes() {
      java.lang.Object ref = mor;
      if (ref instanceof java.lang.String) {
        // Encodes once and caches the ByteString, so getSerializedSize and writeTo reuse the same
        // bytes.
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        mor = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    // repeated FeatureInfo featureInfos = 2;
    public static final int FEATUREINFOS_FIELD_NUMBER = 2;
    private java.util.List<FeatureInfo> featureInfos;
    /**
     * <code>repeated FeatureInfo featureInfos = 2;</code>
     */
    public java.util.List<FeatureInfo> getFeatureInfosList() {
      // Returns the stored list itself; the parse path wraps it as unmodifiable, and buildPartial
      // wraps any list the builder owned.
      return featureInfos;
    }
    /**
     * <code>repeated FeatureInfo featureInfos = 2;</code>
     */
    public java.util.List<? extends FeatureInfoOrBuilder>
        getFeatureInfosOrBuilderList() {
      return featureInfos;
    }
    /**
     * <code>repeated FeatureInfo featureInfos = 2;</code>
     */
    public int getFeatureInfosCount() {
      return featureInfos.size();
    }
    /**
     * <code>repeated FeatureInfo featureInfos = 2;</code>
     */
    public FeatureInfo getFeatureInfos(int index) {
      // Like any list, get throws IndexOutOfBoundsException for an index outside 0 to count minus
      // one.
      return featureInfos.get(index);
    }
    /**
     * <code>repeated FeatureInfo featureInfos = 2;</code>
     */
    public FeatureInfoOrBuilder getFeatureInfosOrBuilder(
        int index) {
      return featureInfos.get(index);
    }

    /**
     * Must run before fields are read: the parse constructor and the default instance rely on it
     * to replace null fields with an empty string and the immutable empty list.
     */
    private void initFields() {
      mor = "";
      featureInfos = java.util.Collections.emptyList();
    }
    /**
     * -1 means not yet computed, 0 false and 1 true; caching holds because the message's fields
     * are fixed.
     */
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;

      // mor is required by presence, not by content, so a parsed message holding only field 2
      // entries returns false here.
      if (!hasMor()) {
        memoizedIsInitialized = 0;
        return false;
      }
      // Each nested FeatureInfo must pass its own check; the first failure is cached and returned.
      for (int i = 0; i < getFeatureInfosCount(); i++) {
        if (!getFeatureInfos(i).isInitialized()) {
          memoizedIsInitialized = 0;
          return false;
        }
      }
      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Computes and caches this message's size before any bytes are written.
      getSerializedSize();
      // Writes field 1 only when its presence bit is set, then each list entry as a
      // length-prefixed field 2 in list order, then the preserved unknown fields.
      if (((bitField0 & 0x00000001) == 0x00000001)) {
        output.writeBytes(1, getMorBytes());
      }
      for (int i = 0; i < featureInfos.size(); i++) {
        output.writeMessage(2, featureInfos.get(i));
      }
      getUnknownFields().writeTo(output);
    }

    /**
     * -1 until first computed; the sum covers the same three parts writeTo emits, so the two
     * methods must change together.
     */
    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0 & 0x00000001) == 0x00000001)) {
        // computeBytesSize counts the tag, the length prefix and the bytes, so mor = "ab" adds 1 +
        // 1 + 2 = 4.
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(1, getMorBytes());
      }
      for (int i = 0; i < featureInfos.size(); i++) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(2, featureInfos.get(i));
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    @java.lang.Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }

    public static FeaturesInfoEntityRequests parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static FeaturesInfoEntityRequests parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static FeaturesInfoEntityRequests parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static FeaturesInfoEntityRequests parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static FeaturesInfoEntityRequests parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static FeaturesInfoEntityRequests parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    /**
     * Reads a length prefix first, so several messages can be read one after another from the same
     * stream.
     */
    public static FeaturesInfoEntityRequests parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static FeaturesInfoEntityRequests parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static FeaturesInfoEntityRequests parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static FeaturesInfoEntityRequests parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(FeaturesInfoEntityRequests prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    /**
     * Copies this message into a new Builder through mergeFrom, so later edits to the builder
     * never alter this instance.
     */
    public Builder toBuilder() { return newBuilder(this); }

    @Override
    protected Builder newBuilderForType(
        BuilderParent parent) {
      // Used when this message is edited as a field of an enclosing builder, which is then
      // notified through onChanged.
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Protobuf type {@code com.pelvanix.nsx.FeaturesInfoEntityRequests}
     */
    public static final class Builder extends
        GeneratedMessage.Builder<Builder> implements
        // @@protoc_insertion_point(builder_implements:com.pelvanix.nsx.FeaturesInfoEntityRequests)
        FeaturesInfoEntityRequestsOrBuilder {
      public static final Descriptors.Descriptor
          getDescriptor() {
        return NSXProto.internal_static_com_pelvanix_nsx_FeaturesInfoEntityRequests_descriptor;
      }

      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        return NSXProto.internal_static_com_pelvanix_nsx_FeaturesInfoEntityRequests_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                FeaturesInfoEntityRequests.class, Builder.class);
      }

      // Construct using com.pelvanix.model.protobufs.FeaturesInfoEntityRequests.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        // alwaysUseFieldBuilders is a base-class switch; when it is on, the list starts in
        // field-builder mode at once.
        if (FeaturesInfoEntityRequests.alwaysUseFieldBuilders) {
          getFeatureInfosFieldBuilder();
        }
      }
      private static Builder create() {
        return new Builder();
      }

      public Builder clear() {
        super.clear();
        mor = "";
        bitField0 = (bitField0 & ~0x00000001);
        // Once a field builder exists, featureInfos is null, so the list is cleared inside the
        // field builder instead of being replaced.
        if (featureInfosBuilder == null) {
          featureInfos = java.util.Collections.emptyList();
          bitField0 = (bitField0 & ~0x00000002);
        } else {
          featureInfosBuilder.clear();
        }
        return this;
      }

      public Builder clone() {
        // Copies through a built snapshot; both builders then share an immutable list and copy it
        // on their next edit.
        return create().mergeFrom(buildPartial());
      }

      public Descriptors.Descriptor getDescriptorForType() {
        return NSXProto.internal_static_com_pelvanix_nsx_FeaturesInfoEntityRequests_descriptor;
      }

      public FeaturesInfoEntityRequests getDefaultInstanceForType() {
        return FeaturesInfoEntityRequests.getDefaultInstance();
      }

      public FeaturesInfoEntityRequests build() {
        FeaturesInfoEntityRequests result = buildPartial();
        // Only build enforces the required fields; buildPartial can return a message whose
        // isInitialized is false.
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      public FeaturesInfoEntityRequests buildPartial() {
        FeaturesInfoEntityRequests result = new FeaturesInfoEntityRequests(this);
        // Only the mor presence bit carries over; bit 0x2 describes list ownership in the builder
        // and has no meaning on the message.
        int from_bitField0_ = bitField0;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        // mor is copied even when unset, in which case it holds the empty string from the field
        // default or clearMor.
        result.mor = mor;
        if (featureInfosBuilder == null) {
          if (((bitField0 & 0x00000002) == 0x00000002)) {
            // Hands the list to the message and gives up ownership: it is wrapped unmodifiable and
            // bit 0x2 is cleared, so a later edit in this builder copies it first instead of
            // changing the built message.
            featureInfos = java.util.Collections.unmodifiableList(featureInfos);
            bitField0 = (bitField0 & ~0x00000002);
          }
          result.featureInfos = featureInfos;
        } else {
          result.featureInfos = featureInfosBuilder.build();
        }
        result.bitField0 = to_bitField0_;
        onBuilt();
        return result;
      }

      /**
       * Messages of another type go through the base class's reflective field-by-field merge.
       */
      public Builder mergeFrom(Message other) {
        if (other instanceof FeaturesInfoEntityRequests) {
          return mergeFrom((FeaturesInfoEntityRequests)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(FeaturesInfoEntityRequests other) {
        // Merging the default instance would change nothing, so it returns at once.
        if (other == FeaturesInfoEntityRequests.getDefaultInstance()) return this;
        // A present mor in other overwrites this builder's value; an absent one leaves it alone.
        if (other.hasMor()) {
          bitField0 |= 0x00000001;
          mor = other.mor;
          onChanged();
        }
        if (featureInfosBuilder == null) {
          if (!other.featureInfos.isEmpty()) {
            // With an empty local list, other's list is adopted without copying and bit 0x2 is
            // cleared so the next edit copies it; otherwise entries are appended, so 2 local plus
            // 3 incoming gives 5 in that order.
            if (featureInfos.isEmpty()) {
              featureInfos = other.featureInfos;
              bitField0 = (bitField0 & ~0x00000002);
            } else {
              ensureFeatureInfosIsMutable();
              featureInfos.addAll(other.featureInfos);
            }
            onChanged();
          }
        } else {
          if (!other.featureInfos.isEmpty()) {
            // An empty field builder is disposed and replaced by other's list for the same
            // copy-free adoption, and recreated only if alwaysUseFieldBuilders demands it.
            if (featureInfosBuilder.isEmpty()) {
              featureInfosBuilder.dispose();
              featureInfosBuilder = null;
              featureInfos = other.featureInfos;
              bitField0 = (bitField0 & ~0x00000002);
              featureInfosBuilder = 
                FeaturesInfoEntityRequests.alwaysUseFieldBuilders ?
                   getFeatureInfosFieldBuilder() : null;
            } else {
              featureInfosBuilder.addAllMessages(other.featureInfos);
            }
          }
        }
        // Unknown fields from other are merged too, so they survive a toBuilder and rebuild.
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      /**
       * Same rules as the message's check, but not cached because builder contents keep changing.
       */
      public final boolean isInitialized() {
        if (!hasMor()) {
          
          return false;
        }
        for (int i = 0; i < getFeatureInfosCount(); i++) {
          if (!getFeatureInfos(i).isInitialized()) {
            
            return false;
          }
        }
        return true;
      }

      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws IOException {
        FeaturesInfoEntityRequests parsedMessage = null;
        try {
          // On a parse failure the finally block still merges the partial message taken from the
          // exception before it propagates, so fields read before the error are kept.
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (FeaturesInfoEntityRequests) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      /**
       * Bit 0x1 means mor is set; bit 0x2 means featureInfos is a private ArrayList this builder
       * may change in place, and when it is clear the list may be shared or immutable.
       */
      private int bitField0;

      // required string mor = 1;
      private java.lang.Object mor = "";
      /**
       * <code>required string mor = 1;</code>
       */
      public boolean hasMor() {
        return ((bitField0 & 0x00000001) == 0x00000001);
      }
      /**
       * <code>required string mor = 1;</code>
       */
      public java.lang.String getMor() {
        // Unlike the message getter, this caches the decoded String whether or not the bytes are
        // valid UTF-8.
        java.lang.Object ref = mor;
        if (!(ref instanceof java.lang.String)) {
          java.lang.String s = ((com.google.protobuf.ByteString) ref)
              .toStringUtf8();
          mor = s;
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
        java.lang.Object ref = mor;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          mor = b;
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
        // Null is rejected before the presence bit is set, so a failed call leaves the builder
        // unchanged.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0 |= 0x00000001;
        mor = value;
        onChanged();
        return this;
      }
      /**
       * <code>required string mor = 1;</code>
       */
      public Builder clearMor() {
        // Clears presence and restores the default instance's empty string, so build fails until
        // mor is set again.
        bitField0 = (bitField0 & ~0x00000001);
        mor = getDefaultInstance().getMor();
        onChanged();
        return this;
      }
      /**
       * <code>required string mor = 1;</code>
       */
      public Builder setMorBytes(
          com.google.protobuf.ByteString value) {
        // Stores the bytes as given without UTF-8 checking; getMor decodes them later.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0 |= 0x00000001;
        mor = value;
        onChanged();
        return this;
      }

      // repeated FeatureInfo featureInfos = 2;
      private java.util.List<FeatureInfo> featureInfos =
        java.util.Collections.emptyList();
      /**
       * Copy-on-write: the first edit after adopting a shared or immutable list copies it into a
       * new ArrayList, and later edits reuse that copy.
       */
      private void ensureFeatureInfosIsMutable() {
        if (!((bitField0 & 0x00000002) == 0x00000002)) {
          featureInfos = new java.util.ArrayList<FeatureInfo>(featureInfos);
          bitField0 |= 0x00000002;
         }
      }

      /**
       * Null until a nested builder is requested; once created it owns the list and featureInfos
       * becomes null, which is why every accessor branches on this field.
       */
      private com.google.protobuf.RepeatedFieldBuilder<
          FeatureInfo, FeatureInfo.Builder, FeatureInfoOrBuilder> featureInfosBuilder;

      /**
       * <code>repeated FeatureInfo featureInfos = 2;</code>
       */
      public java.util.List<FeatureInfo> getFeatureInfosList() {
        if (featureInfosBuilder == null) {
          // Wrapped so callers can read the builder's list but not change it.
          return java.util.Collections.unmodifiableList(featureInfos);
        } else {
          return featureInfosBuilder.getMessageList();
        }
      }
      /**
       * <code>repeated FeatureInfo featureInfos = 2;</code>
       */
      public int getFeatureInfosCount() {
        if (featureInfosBuilder == null) {
          return featureInfos.size();
        } else {
          return featureInfosBuilder.getCount();
        }
      }
      /**
       * <code>repeated FeatureInfo featureInfos = 2;</code>
       */
      public FeatureInfo getFeatureInfos(int index) {
        if (featureInfosBuilder == null) {
          return featureInfos.get(index);
        } else {
          return featureInfosBuilder.getMessage(index);
        }
      }
      /**
       * <code>repeated FeatureInfo featureInfos = 2;</code>
       */
      public Builder setFeatureInfos(
          int index, FeatureInfo value) {
        // In plain-list mode a null value throws NullPointerException before the list is copied or
        // changed.
        if (featureInfosBuilder == null) {
          if (value == null) {
    throw new NullPointerException();
  }
  ensureFeatureInfosIsMutable();
          featureInfos.set(index, value);
          onChanged();
        } else {
          featureInfosBuilder.setMessage(index, value);
        }
        return this;
      }
      /**
       * <code>repeated FeatureInfo featureInfos = 2;</code>
       */
      public Builder setFeatureInfos(
          int index, FeatureInfo.Builder builderForValue) {
        // The value builder is built once at call time, so later edits to it do not reach this
        // list.
        if (featureInfosBuilder == null) {
          ensureFeatureInfosIsMutable();
          featureInfos.set(index, builderForValue.build());
          onChanged();
        } else {
          featureInfosBuilder.setMessage(index, builderForValue.build());
        }
        return this;
      }
      /**
       * <code>repeated FeatureInfo featureInfos = 2;</code>
       */
      public Builder addFeatureInfos(FeatureInfo value) {
        if (featureInfosBuilder == null) {
          if (value == null) {
    throw new NullPointerException();
  }
  ensureFeatureInfosIsMutable();
          featureInfos.add(value);
          onChanged();
        } else {
          featureInfosBuilder.addMessage(value);
        }
        return this;
      }
      /**
       * <code>repeated FeatureInfo featureInfos = 2;</code>
       */
      public Builder addFeatureInfos(
          int index, FeatureInfo value) {
        if (featureInfosBuilder == null) {
          if (value == null) {
    throw new NullPointerException();
  }
  ensureFeatureInfosIsMutable();
          // Inserts at index and shifts later entries; an index equal to the count appends.
          featureInfos.add(index, value);
          onChanged();
        } else {
          featureInfosBuilder.addMessage(index, value);
        }
        return this;
      }
      /**
       * <code>repeated FeatureInfo featureInfos = 2;</code>
       */
      public Builder addFeatureInfos(
          FeatureInfo.Builder builderForValue) {
        if (featureInfosBuilder == null) {
          ensureFeatureInfosIsMutable();
          featureInfos.add(builderForValue.build());
          onChanged();
        } else {
          featureInfosBuilder.addMessage(builderForValue.build());
        }
        return this;
      }
      /**
       * <code>repeated FeatureInfo featureInfos = 2;</code>
       */
      public Builder addFeatureInfos(
          int index, FeatureInfo.Builder builderForValue) {
        if (featureInfosBuilder == null) {
          ensureFeatureInfosIsMutable();
          featureInfos.add(index, builderForValue.build());
          onChanged();
        } else {
          featureInfosBuilder.addMessage(index, builderForValue.build());
        }
        return this;
      }
      /**
       * <code>repeated FeatureInfo featureInfos = 2;</code>
       */
      public Builder addAllFeatureInfos(
          java.lang.Iterable<? extends FeatureInfo> values) {
        if (featureInfosBuilder == null) {
          ensureFeatureInfosIsMutable();
          // The list is made mutable first, because the base-class addAll adds into it in place.
          super.addAll(values, featureInfos);
          onChanged();
        } else {
          featureInfosBuilder.addAllMessages(values);
        }
        return this;
      }
      /**
       * <code>repeated FeatureInfo featureInfos = 2;</code>
       */
      public Builder clearFeatureInfos() {
        if (featureInfosBuilder == null) {
          // Replaces rather than clears the list, since it may be shared with a built message.
          featureInfos = java.util.Collections.emptyList();
          bitField0 = (bitField0 & ~0x00000002);
          onChanged();
        } else {
          featureInfosBuilder.clear();
        }
        return this;
      }
      /**
       * <code>repeated FeatureInfo featureInfos = 2;</code>
       */
      public Builder removeFeatureInfos(int index) {
        if (featureInfosBuilder == null) {
          ensureFeatureInfosIsMutable();
          // The copy happens before the removal, so a list shared with a built message is never
          // altered.
          featureInfos.remove(index);
          onChanged();
        } else {
          featureInfosBuilder.remove(index);
        }
        return this;
      }
      /**
       * <code>repeated FeatureInfo featureInfos = 2;</code>
       */
      public FeatureInfo.Builder getFeatureInfosBuilder(
          int index) {
        // Requesting a nested builder switches the field into field-builder mode; only mergeFrom,
        // when the field builder is empty, ever leaves that mode.
        return getFeatureInfosFieldBuilder().getBuilder(index);
      }
      /**
       * <code>repeated FeatureInfo featureInfos = 2;</code>
       */
      public FeatureInfoOrBuilder getFeatureInfosOrBuilder(
          int index) {
        if (featureInfosBuilder == null) {
          return featureInfos.get(index);  } else {
          return featureInfosBuilder.getMessageOrBuilder(index);
        }
      }
      /**
       * <code>repeated FeatureInfo featureInfos = 2;</code>
       */
      public java.util.List<? extends FeatureInfoOrBuilder>
           getFeatureInfosOrBuilderList() {
        if (featureInfosBuilder != null) {
          return featureInfosBuilder.getMessageOrBuilderList();
        } else {
          return java.util.Collections.unmodifiableList(featureInfos);
        }
      }
      /**
       * <code>repeated FeatureInfo featureInfos = 2;</code>
       */
      public FeatureInfo.Builder addFeatureInfosBuilder() {
        // Appends a builder seeded with FeatureInfo's default instance and returns it; edits to it
        // appear in later reads and in build.
        return getFeatureInfosFieldBuilder().addBuilder(
            FeatureInfo.getDefaultInstance());
      }
      /**
       * <code>repeated FeatureInfo featureInfos = 2;</code>
       */
      public FeatureInfo.Builder addFeatureInfosBuilder(
          int index) {
        return getFeatureInfosFieldBuilder().addBuilder(
            index, FeatureInfo.getDefaultInstance());
      }
      /**
       * <code>repeated FeatureInfo featureInfos = 2;</code>
       */
      public java.util.List<FeatureInfo.Builder>
           getFeatureInfosBuilderList() {
        return getFeatureInfosFieldBuilder().getBuilderList();
      }
      private com.google.protobuf.RepeatedFieldBuilder<
          FeatureInfo, FeatureInfo.Builder, FeatureInfoOrBuilder>
          getFeatureInfosFieldBuilder() {
        if (featureInfosBuilder == null) {
          // Hands over the current list with bit 0x2, telling RepeatedFieldBuilder whether it may
          // change that list in place or must copy it first.
          featureInfosBuilder = new com.google.protobuf.RepeatedFieldBuilder<
              FeatureInfo, FeatureInfo.Builder, FeatureInfoOrBuilder>(
                  featureInfos,
                  ((bitField0 & 0x00000002) == 0x00000002),
                  getParentForChildren(),
                  isClean());
          // Nulled so no path can read the stale list once the field builder owns the data.
          featureInfos = null;
        }
        return featureInfosBuilder;
      }

      // @@protoc_insertion_point(builder_scope:com.pelvanix.nsx.FeaturesInfoEntityRequests)
    }

    static {
      // The default instance gets mor as the empty string and an empty list with no presence bits,
      // so its hasMor and isInitialized both return false.
      defaultInstance = new FeaturesInfoEntityRequests(true);
      defaultInstance.initFields();
    }

    // @@protoc_insertion_point(class_scope:com.pelvanix.nsx.FeaturesInfoEntityRequests)
}
