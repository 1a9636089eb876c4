/*
 * Holds one immutable protocol-buffer message made of a required name, an optional vsysId string,
 * two repeated lists of PanReference (interfaces and panZones) and three optional single
 * PanReference fields (deviceGroup, virtualRouter, logicalDevice), together with an inner Builder
 * that assembles or edits it. Bytes come in through PARSER, whose parsing constructor reads tags
 * one at a time into the fields and a presence bit mask and then freezes the lists. Bytes go out
 * through writeTo, which writes only present fields after getSerializedSize has memoized the total
 * size. The Builder keeps its own bit mask with a different bit layout, and buildPartial
 * translates it into the message's layout. Each string field is held as either a String or a
 * ByteString and is converted lazily when asked for in the other form.
 */
package com.pelvanix.model.protobufs;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import com.google.protobuf.RepeatedFieldBuilder;
import com.google.protobuf.SingleFieldBuilder;
import com.google.protobuf.UnknownFieldSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Fields are assigned only by the parsing constructor, by Builder.buildPartial or by the static
 * initializer; after that, only the lazy String/ByteString form of name_ and vsysId_ and the two
 * memo fields change.
 */
public  final class PanVirtualSystem extends
    com.google.protobuf.GeneratedMessage
    implements PanVirtualSystemOrBuilder {
  // Use PanVirtualSystem.newBuilder() to construct.
  private PanVirtualSystem(GeneratedMessage.Builder<?> builder) {
    super(builder);
    // The builder's unknown fields are carried over, so tags this schema does not know survive a
    // build and are written again by writeTo.
    this.unknownFields = builder.getUnknownFields();
  }
  /**
   * Used by the static initializer to make the default instance; the fields stay unset here and
   * are filled in by initFields right after.
   */
  private PanVirtualSystem(boolean noInit) { this.unknownFields = UnknownFieldSet.getDefaultInstance(); }

  /**
   * Shared empty message; Builder.mergeFrom compares against it by identity and skips merging when
   * it is passed.
   */
  private static final PanVirtualSystem defaultInstance;
  public static PanVirtualSystem getDefaultInstance() {
    return defaultInstance;
  }

  public PanVirtualSystem getDefaultInstanceForType() {
    return defaultInstance;
  }

  /**
   * Holds every tag read that is not one of the seven known fields; writeTo appends it after the
   * known fields and getSerializedSize counts its bytes.
   */
  private final UnknownFieldSet unknownFields;
  @Override
  public final UnknownFieldSet getUnknownFields() {
    return this.unknownFields;
  }
  /**
   * Parsing constructor used by PARSER: it reads tags until the end of input or an end-group tag,
   * fills the fields and presence bits, and on failure still leaves a partly filled message for
   * the exception to carry.
   */
  private PanVirtualSystem(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    // Runs before any reading, so fields missing from the input keep their defaults (empty
    // strings, empty lists, the default PanReference) instead of staying null.
    initFields();
    // Local mask, separate from the presence bits: 0x04 records that interfaces_ has been replaced
    // by a fresh ArrayList during this parse and 0x08 does the same for panZones_, so each list is
    // created once and frozen in the finally block.
    int mutable_bitField0_ = 0;
    UnknownFieldSet.Builder unknownFields =
        UnknownFieldSet.newBuilder();
    try {
      boolean done = false;
      while (!done) {
        // A tag is the field number shifted left by three, ORed with the wire type; readTag
        // returns 0 when the input is exhausted, which ends the loop.
        int tag = input.readTag();
        switch (tag) {
          case 0:
            done = true;
            break;
          // Placing default before the numbered cases does not change matching, since a switch
          // chooses by value; any unknown tag is stored in the local unknown-field set, and
          // parseUnknownField returns false for an end-group tag, which stops this message.
          default: {
            if (!parseUnknownField(input, unknownFields,
                                   extensionRegistry, tag)) {
              done = true;
            }
            break;
          }
          // Tag 10 is field 1 with wire type 2 (1 << 3 | 2 = 10); the raw bytes are kept and UTF-8
          // decoding is left to getName.
          case 10: {
            bitField0_ |= 0x00000001;
            name_ = input.readBytes();
            break;
          }
          // Tag 18 is field 2 with wire type 2 (2 << 3 | 2 = 18); stored undecoded, like name_.
          case 18: {
            bitField0_ |= 0x00000002;
            vsysId_ = input.readBytes();
            break;
          }
          // Tag 26 is field 3 (3 << 3 | 2); the first occurrence swaps the shared empty list for
          // an ArrayList, and later occurrences append, so the input order of interfaces is kept.
          case 26: {
            if (!((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
              interfaces_ = new ArrayList<PanReference>();
              mutable_bitField0_ |= 0x00000004;
            }
            interfaces_.add(input.readMessage(PanReference.PARSER, extensionRegistry));
            break;
          }
          // Tag 34 is field 4 (4 << 3 | 2); handled exactly like interfaces, with bit 0x08 in the
          // local mask.
          case 34: {
            if (!((mutable_bitField0_ & 0x00000008) == 0x00000008)) {
              panZones_ = new ArrayList<PanReference>();
              mutable_bitField0_ |= 0x00000008;
            }
            panZones_.add(input.readMessage(PanReference.PARSER, extensionRegistry));
            break;
          }
          // Tag 42 is field 5; if deviceGroup was already read, the new occurrence is merged into
          // the earlier one instead of replacing it, so two deviceGroup records that set different
          // subfields produce one reference holding both.
          case 42: {
            PanReference.Builder subBuilder = null;
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
              subBuilder = deviceGroup_.toBuilder();
            }
            deviceGroup_ = input.readMessage(PanReference.PARSER, extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFrom(deviceGroup_);
              deviceGroup_ = subBuilder.buildPartial();
            }
            bitField0_ |= 0x00000004;
            break;
          }
          // Tag 50 is field 6 (6 << 3 | 2); repeated occurrences merge as for deviceGroup, and
          // presence is bit 0x08 of this message's mask.
          case 50: {
            PanReference.Builder subBuilder = null;
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
              subBuilder = virtualRouter_.toBuilder();
            }
            virtualRouter_ = input.readMessage(PanReference.PARSER, extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFrom(virtualRouter_);
              virtualRouter_ = subBuilder.buildPartial();
            }
            bitField0_ |= 0x00000008;
            break;
          }
          // Tag 58 is field 7 (7 << 3 | 2); repeated occurrences merge as above, and presence is
          // bit 0x10.
          case 58: {
            PanReference.Builder subBuilder = null;
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
              subBuilder = logicalDevice_.toBuilder();
            }
            logicalDevice_ = input.readMessage(PanReference.PARSER, extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFrom(logicalDevice_);
              logicalDevice_ = subBuilder.buildPartial();
            }
            bitField0_ |= 0x00000010;
            break;
          }
        }
      }
    } catch (InvalidProtocolBufferException e) {
      // Attaches the partly filled message so a caller such as Builder.mergeFrom can keep what was
      // read before the error.
      throw e.setUnfinishedMessage(this);
    } catch (java.io.IOException e) {
      // Any other I/O failure is rewrapped as a protocol-buffer exception carrying the partial
      // message, so callers deal with one exception type.
      throw new InvalidProtocolBufferException(
          e.getMessage()).setUnfinishedMessage(this);
    } finally {
      // The finally block runs on success and on failure; each list created in this parse is
      // wrapped unmodifiable so the message cannot be changed through getInterfacesList, while a
      // list never created is still the shared empty list.
      if (((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
        interfaces_ = java.util.Collections.unmodifiableList(interfaces_);
      }
      if (((mutable_bitField0_ & 0x00000008) == 0x00000008)) {
        panZones_ = java.util.Collections.unmodifiableList(panZones_);
      }
      // The local builder named unknownFields shadows the field; building it here replaces the
      // empty set the field held.
      this.unknownFields = unknownFields.build();
      makeExtensionsImmutable();
    }
  }
  public static final com.google.protobuf.Descriptors.Descriptor
      getDescriptor() {
    // Descriptor from PanPhysicalProto that drives reflection-based access and the reflective
    // mergeFrom path.
    return PanPhysicalProto.internal_static_com_pelvanix_pan_physical_PanVirtualSystem_descriptor;
  }

  protected FieldAccessorTable
      internalGetFieldAccessorTable() {
    // Binds the reflection accessors to this class and its Builder on first use; later calls
    // return the same table.
    return PanPhysicalProto.internal_static_com_pelvanix_pan_physical_PanVirtualSystem_fieldAccessorTable
        .ensureFieldAccessorsInitialized(
            PanVirtualSystem.class, PanVirtualSystem.Builder.class);
  }

  /**
   * Every static parseFrom overload and Builder.mergeFrom go through this parser; parsePartialFrom
   * does not check the required name, while AbstractParser's non-partial methods reject a result
   * that fails isInitialized.
   */
  public static Parser<PanVirtualSystem> PARSER =
      new AbstractParser<PanVirtualSystem>() {
    public PanVirtualSystem parsePartialFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return new PanVirtualSystem(input, extensionRegistry);
    }
  };

  @Override
  public Parser<PanVirtualSystem> getParserForType() {
    return PARSER;
  }

  /**
   * Message presence bits: 0x01 name, 0x02 vsysId, 0x04 deviceGroup, 0x08 virtualRouter, 0x10
   * logicalDevice; the two lists have no bit and count as present when non-empty.
   */
  private int bitField0_;
  public static final int NAME_FIELD_NUMBER = 1;
  /**
   * Holds either a String or a ByteString holding UTF-8; the getters convert between the two forms
   * on demand.
   */
  private Object name_;
  /**
   * <code>required string name = 1;</code>
   */
  public boolean hasName() {
    return ((bitField0_ & 0x00000001) == 0x00000001);
  }
  /**
   * <code>required string name = 1;</code>
   */
  public String getName() {
    // The decoded String replaces the bytes only when they are valid UTF-8; for invalid bytes
    // every call decodes again and name_ keeps the original bytes, so getNameBytes and writeTo
    // still emit them unchanged.
    Object ref = name_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = 
          (ByteString) ref;
      String s = bs.toStringUtf8();
      if (bs.isValidUtf8()) {
        name_ = s;
      }
      return s;
    }
  }
  /**
   * <code>required string name = 1;</code>
   */
  public ByteString
      getNameBytes() {
    // Encodes a cached String once and keeps the ByteString, so the two getters can switch name_
    // between forms while the text stays the same.
    Object ref = name_;
    if (ref instanceof String) {
      ByteString b = 
          ByteString.copyFromUtf8(
              (String) ref);
      name_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  public static final int VSYSID_FIELD_NUMBER = 2;
  private Object vsysId_;
  /**
   * <code>optional string vsysId = 2;</code>
   *
   * <pre>
   * The id of the virtual system
   * </pre>
   */
  public boolean hasVsysId() {
    return ((bitField0_ & 0x00000002) == 0x00000002);
  }
  /**
   * <code>optional string vsysId = 2;</code>
   *
   * <pre>
   * The id of the virtual system
   * </pre>
   */
  public String getVsysId() {
    // Same lazy decoding as getName: the String is cached only for valid UTF-8.
    Object ref = vsysId_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = 
          (ByteString) ref;
      String s = bs.toStringUtf8();
      if (bs.isValidUtf8()) {
        vsysId_ = s;
      }
      return s;
    }
  }
  /**
   * <code>optional string vsysId = 2;</code>
   *
   * <pre>
   * The id of the virtual system
   * </pre>
   */
  public ByteString
      getVsysIdBytes() {
    // Same lazy encoding as getNameBytes; writeTo and getSerializedSize use this form.
    Object ref = vsysId_;
    if (ref instanceof String) {
      ByteString b = 
          ByteString.copyFromUtf8(
              (String) ref);
      vsysId_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  public static final int INTERFACES_FIELD_NUMBER = 3;
  /**
   * Either the shared empty list or an unmodifiable list set by parsing or buildPartial; the list
   * getters return it as is.
   */
  private List<PanReference> interfaces_;
  /**
   * <code>repeated .com.pelvanix.pan.physical.PanReference interfaces = 3;</code>
   */
  public List<PanReference> getInterfacesList() {
    return interfaces_;
  }
  /**
   * <code>repeated .com.pelvanix.pan.physical.PanReference interfaces = 3;</code>
   */
  public List<? extends PanReferenceOrBuilder>
      getInterfacesOrBuilderList() {
    return interfaces_;
  }
  /**
   * <code>repeated .com.pelvanix.pan.physical.PanReference interfaces = 3;</code>
   */
  public int getInterfacesCount() {
    return interfaces_.size();
  }
  /**
   * <code>repeated .com.pelvanix.pan.physical.PanReference interfaces = 3;</code>
   */
  public PanReference getInterfaces(int index) {
    // Throws IndexOutOfBoundsException for an index outside 0 to getInterfacesCount() - 1.
    return interfaces_.get(index);
  }
  /**
   * <code>repeated .com.pelvanix.pan.physical.PanReference interfaces = 3;</code>
   */
  public PanReferenceOrBuilder getInterfacesOrBuilder(
      int index) {
    return interfaces_.get(index);
  }

  public static final int PANZONES_FIELD_NUMBER = 4;
  /**
   * Held and exposed the same way as interfaces_.
   */
  private List<PanReference> panZones_;
  /**
   * <code>repeated .com.pelvanix.pan.physical.PanReference panZones = 4;</code>
   */
  public List<PanReference> getPanZonesList() {
    return panZones_;
  }
  /**
   * <code>repeated .com.pelvanix.pan.physical.PanReference panZones = 4;</code>
   */
  public List<? extends PanReferenceOrBuilder>
      getPanZonesOrBuilderList() {
    return panZones_;
  }
  /**
   * <code>repeated .com.pelvanix.pan.physical.PanReference panZones = 4;</code>
   */
  public int getPanZonesCount() {
    return panZones_.size();
  }
  /**
   * <code>repeated .com.pelvanix.pan.physical.PanReference panZones = 4;</code>
   */
  public PanReference getPanZones(int index) {
    // Index range is 0 to getPanZonesCount() - 1, as for interfaces.
    return panZones_.get(index);
  }
  /**
   * <code>repeated .com.pelvanix.pan.physical.PanReference panZones = 4;</code>
   */
  public PanReferenceOrBuilder getPanZonesOrBuilder(
      int index) {
    return panZones_.get(index);
  }

  public static final int DEVICEGROUP_FIELD_NUMBER = 5;
  /**
   * Never null: when absent it is the default PanReference, so callers use hasDeviceGroup to tell
   * unset from set-but-empty.
   */
  private PanReference deviceGroup_;
  /**
   * <code>optional .com.pelvanix.pan.physical.PanReference deviceGroup = 5;</code>
   */
  public boolean hasDeviceGroup() {
    return ((bitField0_ & 0x00000004) == 0x00000004);
  }
  /**
   * <code>optional .com.pelvanix.pan.physical.PanReference deviceGroup = 5;</code>
   */
  public PanReference getDeviceGroup() {
    // Returns the default PanReference, not null, when the field is absent.
    return deviceGroup_;
  }
  /**
   * <code>optional .com.pelvanix.pan.physical.PanReference deviceGroup = 5;</code>
   */
  public PanReferenceOrBuilder getDeviceGroupOrBuilder() {
    return deviceGroup_;
  }

  public static final int VIRTUALROUTER_FIELD_NUMBER = 6;
  /**
   * Never null; the default PanReference stands in when absent, checked with hasVirtualRouter.
   */
  private PanReference virtualRouter_;
  /**
   * <code>optional .com.pelvanix.pan.physical.PanReference virtualRouter = 6;</code>
   */
  public boolean hasVirtualRouter() {
    return ((bitField0_ & 0x00000008) == 0x00000008);
  }
  /**
   * <code>optional .com.pelvanix.pan.physical.PanReference virtualRouter = 6;</code>
   */
  public PanReference getVirtualRouter() {
    return virtualRouter_;
  }
  /**
   * <code>optional .com.pelvanix.pan.physical.PanReference virtualRouter = 6;</code>
   */
  public PanReferenceOrBuilder getVirtualRouterOrBuilder() {
    return virtualRouter_;
  }

  public static final int LOGICALDEVICE_FIELD_NUMBER = 7;
  /**
   * Never null; the default PanReference stands in when absent, checked with hasLogicalDevice.
   */
  private PanReference logicalDevice_;
  /**
   * <code>optional .com.pelvanix.pan.physical.PanReference logicalDevice = 7;</code>
   */
  public boolean hasLogicalDevice() {
    return ((bitField0_ & 0x00000010) == 0x00000010);
  }
  /**
   * <code>optional .com.pelvanix.pan.physical.PanReference logicalDevice = 7;</code>
   */
  public PanReference getLogicalDevice() {
    return logicalDevice_;
  }
  /**
   * <code>optional .com.pelvanix.pan.physical.PanReference logicalDevice = 7;</code>
   */
  public PanReferenceOrBuilder getLogicalDeviceOrBuilder() {
    return logicalDevice_;
  }

  /**
   * Sets every field to its empty default; called by the parsing constructor and the static
   * initializer, while builder-made messages get their fields from buildPartial instead.
   */
  private void initFields() {
    name_ = "";
    vsysId_ = "";
    interfaces_ = java.util.Collections.emptyList();
    panZones_ = java.util.Collections.emptyList();
    deviceGroup_ = PanReference.getDefaultInstance();
    virtualRouter_ = PanReference.getDefaultInstance();
    logicalDevice_ = PanReference.getDefaultInstance();
  }
  /**
   * Memo for isInitialized: -1 means not yet computed, 0 false, 1 true; caching holds because the
   * fields that decide it do not change after construction.
   */
  private byte memoizedIsInitialized = -1;
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized != -1) return isInitialized == 1;

    // name is the only required field of this message, so a missing name fails at once.
    if (!hasName()) {
      memoizedIsInitialized = 0;
      return false;
    }
    // Every list element must itself be initialized, for example one interface lacking its own
    // required field makes the whole message uninitialized.
    for (int i = 0; i < getInterfacesCount(); i++) {
      if (!getInterfaces(i).isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    for (int i = 0; i < getPanZonesCount(); i++) {
      if (!getPanZones(i).isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    // Optional sub-messages are checked only when present, since an absent one is the default
    // instance.
    if (hasDeviceGroup()) {
      if (!getDeviceGroup().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    if (hasVirtualRouter()) {
      if (!getVirtualRouter().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    if (hasLogicalDevice()) {
      if (!getLogicalDevice().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    memoizedIsInitialized = 1;
    return true;
  }

  public void writeTo(CodedOutputStream output)
                      throws java.io.IOException {
    // Computes and memoizes the size of this message and, through computeMessageSize, of each
    // nested message before any bytes are written.
    getSerializedSize();
    // Known fields go out in field-number order 1 to 7, each only when its presence bit is set,
    // and unknown fields are appended last.
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      output.writeBytes(1, getNameBytes());
    }
    if (((bitField0_ & 0x00000002) == 0x00000002)) {
      output.writeBytes(2, getVsysIdBytes());
    }
    // Each element becomes its own field-3 record, so two interfaces produce two length-delimited
    // entries with tag 26.
    for (int i = 0; i < interfaces_.size(); i++) {
      output.writeMessage(3, interfaces_.get(i));
    }
    for (int i = 0; i < panZones_.size(); i++) {
      output.writeMessage(4, panZones_.get(i));
    }
    // The optional sub-messages are guarded by the message's bits 0x04, 0x08 and 0x10, not by the
    // Builder's bits.
    if (((bitField0_ & 0x00000004) == 0x00000004)) {
      output.writeMessage(5, deviceGroup_);
    }
    if (((bitField0_ & 0x00000008) == 0x00000008)) {
      output.writeMessage(6, virtualRouter_);
    }
    if (((bitField0_ & 0x00000010) == 0x00000010)) {
      output.writeMessage(7, logicalDevice_);
    }
    getUnknownFields().writeTo(output);
  }

  private int memoizedSerializedSize = -1;
  /**
   * Returns the memo after the first call; the total mirrors writeTo field by field, so the two
   * must change together.
   */
  public int getSerializedSize() {
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      // For example, a name of "ab" adds 1 tag byte, 1 length byte and 2 data bytes, giving 4.
      size += CodedOutputStream
        .computeBytesSize(1, getNameBytes());
    }
    if (((bitField0_ & 0x00000002) == 0x00000002)) {
      size += CodedOutputStream
        .computeBytesSize(2, getVsysIdBytes());
    }
    // Each nested size includes the tag, the varint length prefix and the sub-message's own
    // serialized size.
    for (int i = 0; i < interfaces_.size(); i++) {
      size += CodedOutputStream
        .computeMessageSize(3, interfaces_.get(i));
    }
    for (int i = 0; i < panZones_.size(); i++) {
      size += CodedOutputStream
        .computeMessageSize(4, panZones_.get(i));
    }
    if (((bitField0_ & 0x00000004) == 0x00000004)) {
      size += CodedOutputStream
        .computeMessageSize(5, deviceGroup_);
    }
    if (((bitField0_ & 0x00000008) == 0x00000008)) {
      size += CodedOutputStream
        .computeMessageSize(6, virtualRouter_);
    }
    if (((bitField0_ & 0x00000010) == 0x00000010)) {
      size += CodedOutputStream
        .computeMessageSize(7, logicalDevice_);
    }
    // Unknown fields count toward the size because writeTo writes them too.
    size += getUnknownFields().getSerializedSize();
    // Memoized for later calls, which holds because the message does not change after
    // construction.
    memoizedSerializedSize = size;
    return size;
  }

  private static final long serialVersionUID = 0L;
  @Override
  protected Object writeReplace()
      throws java.io.ObjectStreamException {
    // Java serialization is handed to the superclass's replacement object rather than writing
    // these fields directly.
    return super.writeReplace();
  }

  public static PanVirtualSystem parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    // The ByteString must hold exactly one message; parsing fails if the required name is missing.
    return PARSER.parseFrom(data);
  }
  public static PanVirtualSystem parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static PanVirtualSystem parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    // Same as the ByteString form, reading from a byte array.
    return PARSER.parseFrom(data);
  }
  public static PanVirtualSystem parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static PanVirtualSystem parseFrom(java.io.InputStream input)
      throws java.io.IOException {
    // Reads the stream to its end as a single message.
    return PARSER.parseFrom(input);
  }
  public static PanVirtualSystem parseFrom(
      java.io.InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return PARSER.parseFrom(input, extensionRegistry);
  }
  public static PanVirtualSystem parseDelimitedFrom(java.io.InputStream input)
      throws java.io.IOException {
    // Reads a varint length prefix first and then only that many bytes, so several messages can
    // follow one another in one stream.
    return PARSER.parseDelimitedFrom(input);
  }
  public static PanVirtualSystem parseDelimitedFrom(
      java.io.InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return PARSER.parseDelimitedFrom(input, extensionRegistry);
  }
  public static PanVirtualSystem parseFrom(
      CodedInputStream input)
      throws java.io.IOException {
    // Reads from a CodedInputStream the caller already owns.
    return PARSER.parseFrom(input);
  }
  public static PanVirtualSystem parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return PARSER.parseFrom(input, extensionRegistry);
  }

  /**
   * Starts from an empty Builder with no fields present.
   */
  public static Builder newBuilder() { return Builder.create(); }
  public Builder newBuilderForType() { return newBuilder(); }
  public static Builder newBuilder(PanVirtualSystem prototype) {
    // Copies the prototype through mergeFrom, so present fields, list contents and unknown fields
    // all carry over.
    return newBuilder().mergeFrom(prototype);
  }
  /**
   * Builder starts with this message's contents; changes to it do not affect this message.
   */
  public Builder toBuilder() { return newBuilder(this); }

  @Override
  protected Builder newBuilderForType(
      BuilderParent parent) {
    // Builder made for a nested sub-message; the parent passed in is the one told about changes.
    Builder builder = new Builder(parent);
    return builder;
  }
  /**
   * Protobuf type {@code com.pelvanix.pan.physical.PanVirtualSystem}
   */
  public static final class Builder extends
      GeneratedMessage.Builder<Builder>
     implements PanVirtualSystemOrBuilder {
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      // Same descriptor as the message class, so reflection on the Builder sees the same fields.
      return PanPhysicalProto.internal_static_com_pelvanix_pan_physical_PanVirtualSystem_descriptor;
    }

    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return PanPhysicalProto.internal_static_com_pelvanix_pan_physical_PanVirtualSystem_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              PanVirtualSystem.class, PanVirtualSystem.Builder.class);
    }

    private Builder() {
      // Creates field builders at once only when the inherited alwaysUseFieldBuilders flag is set;
      // otherwise they are created lazily on first use.
      maybeForceBuilderInitialization();
    }

    private Builder(
        BuilderParent parent) {
      super(parent);
      maybeForceBuilderInitialization();
    }
    private void maybeForceBuilderInitialization() {
      // Once a field builder exists the matching plain field is set to null, so from then on every
      // accessor goes through the builder.
      if (PanVirtualSystem.alwaysUseFieldBuilders) {
        getInterfacesFieldBuilder();
        getPanZonesFieldBuilder();
        getDeviceGroupFieldBuilder();
        getVirtualRouterFieldBuilder();
        getLogicalDeviceFieldBuilder();
      }
    }
    private static PanVirtualSystem.Builder create() {
      return new Builder();
    }

    /**
     * Resets every field to its default; for list and sub-message fields whose field builder
     * already exists, that builder is cleared instead of replacing the field.
     */
    public Builder clear() {
      super.clear();
      name_ = "";
      bitField0_ = (bitField0_ & ~0x00000001);
      vsysId_ = "";
      bitField0_ = (bitField0_ & ~0x00000002);
      if (interfacesBuilder_ == null) {
        interfaces_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000004);
      } else {
        interfacesBuilder_.clear();
      }
      if (panZonesBuilder_ == null) {
        panZones_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000008);
      } else {
        panZonesBuilder_.clear();
      }
      if (deviceGroupBuilder_ == null) {
        deviceGroup_ = PanReference.getDefaultInstance();
      } else {
        deviceGroupBuilder_.clear();
      }
      // Presence bits 0x10, 0x20 and 0x40 are cleared whether or not a field builder exists for
      // that field.
      bitField0_ = (bitField0_ & ~0x00000010);
      if (virtualRouterBuilder_ == null) {
        virtualRouter_ = PanReference.getDefaultInstance();
      } else {
        virtualRouterBuilder_.clear();
      }
      bitField0_ = (bitField0_ & ~0x00000020);
      if (logicalDeviceBuilder_ == null) {
        logicalDevice_ = PanReference.getDefaultInstance();
      } else {
        logicalDeviceBuilder_.clear();
      }
      bitField0_ = (bitField0_ & ~0x00000040);
      return this;
    }

    public Builder clone() {
      // Builds a partial copy and merges it into a fresh Builder; a side effect is that this
      // builder's lists are frozen, so its next list edit copies first.
      return create().mergeFrom(buildPartial());
    }

    public com.google.protobuf.Descriptors.Descriptor
        getDescriptorForType() {
      return PanPhysicalProto.internal_static_com_pelvanix_pan_physical_PanVirtualSystem_descriptor;
    }

    public PanVirtualSystem getDefaultInstanceForType() {
      return PanVirtualSystem.getDefaultInstance();
    }

    public PanVirtualSystem build() {
      // Throws when the required name is missing or any present sub-message is uninitialized; use
      // buildPartial to skip that check.
      PanVirtualSystem result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    public PanVirtualSystem buildPartial() {
      // Makes the message without checking required fields; the builder remains usable afterwards.
      PanVirtualSystem result = new PanVirtualSystem(this);
      // Snapshot of the builder mask; to_bitField0_ collects the message's bits under the
      // message's own layout.
      int from_bitField0_ = bitField0_;
      int to_bitField0_ = 0;
      if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
        to_bitField0_ |= 0x00000001;
      }
      // Copies the raw Object, so a ByteString is passed on without decoding.
      result.name_ = name_;
      if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
        to_bitField0_ |= 0x00000002;
      }
      result.vsysId_ = vsysId_;
      // Without a field builder, an owned list is wrapped unmodifiable and ownership is dropped,
      // so message and builder share it; for example, after adding two interfaces and building,
      // adding a third copies the two into a new ArrayList, and the message still sees two.
      if (interfacesBuilder_ == null) {
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
          interfaces_ = java.util.Collections.unmodifiableList(interfaces_);
          bitField0_ = (bitField0_ & ~0x00000004);
        }
        result.interfaces_ = interfaces_;
      } else {
        // With a field builder, the list comes from the builder's own build.
        result.interfaces_ = interfacesBuilder_.build();
      }
      if (panZonesBuilder_ == null) {
        if (((bitField0_ & 0x00000008) == 0x00000008)) {
          panZones_ = java.util.Collections.unmodifiableList(panZones_);
          bitField0_ = (bitField0_ & ~0x00000008);
        }
        result.panZones_ = panZones_;
      } else {
        result.panZones_ = panZonesBuilder_.build();
      }
      // Bit translation: Builder 0x10 becomes message 0x04 for deviceGroup, 0x20 becomes 0x08 and
      // 0x40 becomes 0x10; changing either layout means changing these lines.
      if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
        to_bitField0_ |= 0x00000004;
      }
      if (deviceGroupBuilder_ == null) {
        result.deviceGroup_ = deviceGroup_;
      } else {
        result.deviceGroup_ = deviceGroupBuilder_.build();
      }
      if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
        to_bitField0_ |= 0x00000008;
      }
      if (virtualRouterBuilder_ == null) {
        result.virtualRouter_ = virtualRouter_;
      } else {
        result.virtualRouter_ = virtualRouterBuilder_.build();
      }
      if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
        to_bitField0_ |= 0x00000010;
      }
      if (logicalDeviceBuilder_ == null) {
        result.logicalDevice_ = logicalDevice_;
      } else {
        result.logicalDevice_ = logicalDeviceBuilder_.build();
      }
      // Replaces the result's mask wholesale, so only the translated bits are set.
      result.bitField0_ = to_bitField0_;
      onBuilt();
      return result;
    }

    public Builder mergeFrom(com.google.protobuf.Message other) {
      // A message of this type takes the typed merge; any other message is merged by reflection in
      // the superclass.
      if (other instanceof PanVirtualSystem) {
        return mergeFrom((PanVirtualSystem)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    public Builder mergeFrom(PanVirtualSystem other) {
      // Merging the shared default instance changes nothing, so it returns early.
      if (other == PanVirtualSystem.getDefaultInstance()) return this;
      // Scalar fields present in other overwrite this builder's value; absent ones leave it alone.
      if (other.hasName()) {
        bitField0_ |= 0x00000001;
        // Takes other's raw Object, so a ByteString stays undecoded until someone asks for the
        // String.
        name_ = other.name_;
        onChanged();
      }
      if (other.hasVsysId()) {
        bitField0_ |= 0x00000002;
        vsysId_ = other.vsysId_;
        onChanged();
      }
      // Lists are appended to, not replaced: other's elements follow this builder's elements.
      if (interfacesBuilder_ == null) {
        if (!other.interfaces_.isEmpty()) {
          // When this list is empty it adopts other's list directly and clears ownership, so a
          // later edit copies it first instead of changing other's list.
          if (interfaces_.isEmpty()) {
            interfaces_ = other.interfaces_;
            bitField0_ = (bitField0_ & ~0x00000004);
          } else {
            ensureInterfacesIsMutable();
            interfaces_.addAll(other.interfaces_);
          }
          onChanged();
        }
      } else {
        if (!other.interfaces_.isEmpty()) {
          // An empty field builder is discarded and other's list adopted as in the plain case; a
          // new field builder is made only when alwaysUseFieldBuilders is set.
          if (interfacesBuilder_.isEmpty()) {
            interfacesBuilder_.dispose();
            interfacesBuilder_ = null;
            interfaces_ = other.interfaces_;
            bitField0_ = (bitField0_ & ~0x00000004);
            interfacesBuilder_ = 
              PanVirtualSystem.alwaysUseFieldBuilders ?
                 getInterfacesFieldBuilder() : null;
          } else {
            interfacesBuilder_.addAllMessages(other.interfaces_);
          }
        }
      }
      if (panZonesBuilder_ == null) {
        if (!other.panZones_.isEmpty()) {
          if (panZones_.isEmpty()) {
            panZones_ = other.panZones_;
            bitField0_ = (bitField0_ & ~0x00000008);
          } else {
            ensurePanZonesIsMutable();
            panZones_.addAll(other.panZones_);
          }
          onChanged();
        }
      } else {
        if (!other.panZones_.isEmpty()) {
          if (panZonesBuilder_.isEmpty()) {
            panZonesBuilder_.dispose();
            panZonesBuilder_ = null;
            panZones_ = other.panZones_;
            bitField0_ = (bitField0_ & ~0x00000008);
            panZonesBuilder_ = 
              PanVirtualSystem.alwaysUseFieldBuilders ?
                 getPanZonesFieldBuilder() : null;
          } else {
            panZonesBuilder_.addAllMessages(other.panZones_);
          }
        }
      }
      // Sub-messages present in other are merged field by field into this builder's value through
      // the merge methods below.
      if (other.hasDeviceGroup()) {
        mergeDeviceGroup(other.getDeviceGroup());
      }
      if (other.hasVirtualRouter()) {
        mergeVirtualRouter(other.getVirtualRouter());
      }
      if (other.hasLogicalDevice()) {
        mergeLogicalDevice(other.getLogicalDevice());
      }
      // Unknown fields from other are merged too, so they survive the merge.
      this.mergeUnknownFields(other.getUnknownFields());
      return this;
    }

    public final boolean isInitialized() {
      // Same rules as the message's isInitialized but not memoized, since a builder's fields can
      // change between calls.
      if (!hasName()) {
        
        return false;
      }
      for (int i = 0; i < getInterfacesCount(); i++) {
        if (!getInterfaces(i).isInitialized()) {
          
          return false;
        }
      }
      for (int i = 0; i < getPanZonesCount(); i++) {
        if (!getPanZones(i).isInitialized()) {
          
          return false;
        }
      }
      if (hasDeviceGroup()) {
        if (!getDeviceGroup().isInitialized()) {
          
          return false;
        }
      }
      if (hasVirtualRouter()) {
        if (!getVirtualRouter().isInitialized()) {
          
          return false;
        }
      }
      if (hasLogicalDevice()) {
        if (!getLogicalDevice().isInitialized()) {
          
          return false;
        }
      }
      return true;
    }

    public Builder mergeFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      PanVirtualSystem parsedMessage = null;
      try {
        // Parses a whole message first and then merges it, so the stream's scalar fields overwrite
        // and its list elements are appended.
        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        // The partial message is kept before rethrowing, so the finally block can merge what was
        // read before the error.
        parsedMessage = (PanVirtualSystem) e.getUnfinishedMessage();
        throw e;
      } finally {
        // Runs on success and on failure, so fields read before a parse error still end up in this
        // builder.
        if (parsedMessage != null) {
          mergeFrom(parsedMessage);
        }
      }
      return this;
    }
    /**
     * Builder bits: 0x01 name, 0x02 vsysId, 0x04 interfaces_ is an owned ArrayList, 0x08 the same
     * for panZones_, 0x10 deviceGroup, 0x20 virtualRouter, 0x40 logicalDevice; this layout differs
     * from the message's.
     */
    private int bitField0_;

    /**
     * Holds a String or a ByteString, like the message's field.
     */
    private Object name_ = "";
    /**
     * <code>required string name = 1;</code>
     */
    public boolean hasName() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <code>required string name = 1;</code>
     */
    public String getName() {
      // Unlike the message's getter, this one stores the decoded String even for invalid UTF-8, so
      // a later getNameBytes encodes the decoded text rather than returning the original bytes.
      Object ref = name_;
      if (!(ref instanceof String)) {
        String s = ((ByteString) ref)
            .toStringUtf8();
        name_ = s;
        return s;
      } else {
        return (String) ref;
      }
    }
    /**
     * <code>required string name = 1;</code>
     */
    public ByteString
        getNameBytes() {
      Object ref = name_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        name_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    /**
     * <code>required string name = 1;</code>
     */
    public Builder setName(
        String value) {
      // Null is rejected; any String, including the empty one, marks name as present.
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
      name_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>required string name = 1;</code>
     */
    public Builder clearName() {
      bitField0_ = (bitField0_ & ~0x00000001);
      // The default instance's name is the empty string set by initFields, so clearing leaves ""
      // with the presence bit off.
      name_ = getDefaultInstance().getName();
      onChanged();
      return this;
    }
    /**
     * <code>required string name = 1;</code>
     */
    public Builder setNameBytes(
        ByteString value) {
      // The bytes are stored without checking that they are valid UTF-8; getName decodes them
      // later.
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
      name_ = value;
      onChanged();
      return this;
    }

    private Object vsysId_ = "";
    /**
     * <code>optional string vsysId = 2;</code>
     *
     * <pre>
     * The id of the virtual system
     * </pre>
     */
    public boolean hasVsysId() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <code>optional string vsysId = 2;</code>
     *
     * <pre>
     * The id of the virtual system
     * </pre>
     */
    public String getVsysId() {
      // Caches the decoded String unconditionally, as the builder's getName does.
      Object ref = vsysId_;
      if (!(ref instanceof String)) {
        String s = ((ByteString) ref)
            .toStringUtf8();
        vsysId_ = s;
        return s;
      } else {
        return (String) ref;
      }
    }
    /**
     * <code>optional string vsysId = 2;</code>
     *
     * <pre>
     * The id of the virtual system
     * </pre>
     */
    public ByteString
        getVsysIdBytes() {
      Object ref = vsysId_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        vsysId_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    /**
     * <code>optional string vsysId = 2;</code>
     *
     * <pre>
     * The id of the virtual system
     * </pre>
     */
    public Builder setVsysId(
        String value) {
      // Null is rejected; any other value marks vsysId present.
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
      vsysId_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>optional string vsysId = 2;</code>
     *
     * <pre>
     * The id of the virtual system
     * </pre>
     */
    public Builder clearVsysId() {
      bitField0_ = (bitField0_ & ~0x00000002);
      // Resets to the default instance's empty string and clears the presence bit.
      vsysId_ = getDefaultInstance().getVsysId();
      onChanged();
      return this;
    }
    /**
     * <code>optional string vsysId = 2;</code>
     *
     * <pre>
     * The id of the virtual system
     * </pre>
     */
    public Builder setVsysIdBytes(
        ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  // Stores the bytes as given; decoding happens only when getVsysId is called.
  bitField0_ |= 0x00000002;
      vsysId_ = value;
      onChanged();
      return this;
    }

    /**
     * Starts as the shared immutable empty list, becomes an ArrayList only through
     * ensureInterfacesIsMutable, and is null once a field builder has taken over.
     */
    private List<PanReference> interfaces_ =
      java.util.Collections.emptyList();
    /**
     * Copy-on-write: the first edit after building, merging or starting fresh copies the current
     * list into a new ArrayList and sets the ownership bit, so a list shared with a built message
     * is never changed.
     */
    private void ensureInterfacesIsMutable() {
      if (!((bitField0_ & 0x00000004) == 0x00000004)) {
        interfaces_ = new ArrayList<PanReference>(interfaces_);
        bitField0_ |= 0x00000004;
       }
    }

    /**
     * Null until a builder-based accessor needs it; once set, it holds the only copy of the list.
     */
    private RepeatedFieldBuilder<
        PanReference, PanReference.Builder, PanReferenceOrBuilder> interfacesBuilder_;

    /**
     * <code>repeated .com.pelvanix.pan.physical.PanReference interfaces = 3;</code>
     */
    public List<PanReference> getInterfacesList() {
      if (interfacesBuilder_ == null) {
        // Wrapped so callers cannot change the builder's list through the returned view.
        return java.util.Collections.unmodifiableList(interfaces_);
      } else {
        return interfacesBuilder_.getMessageList();
      }
    }
    /**
     * <code>repeated .com.pelvanix.pan.physical.PanReference interfaces = 3;</code>
     */
    public int getInterfacesCount() {
      if (interfacesBuilder_ == null) {
        return interfaces_.size();
      } else {
        return interfacesBuilder_.getCount();
      }
    }
    /**
     * <code>repeated .com.pelvanix.pan.physical.PanReference interfaces = 3;</code>
     */
    public PanReference getInterfaces(int index) {
      if (interfacesBuilder_ == null) {
        return interfaces_.get(index);
      } else {
        return interfacesBuilder_.getMessage(index);
      }
    }
    /**
     * <code>repeated .com.pelvanix.pan.physical.PanReference interfaces = 3;</code>
     */
    public Builder setInterfaces(
        int index, PanReference value) {
      // The null check covers only the plain-list path; in the field-builder path the check is
      // left to RepeatedFieldBuilder.
      if (interfacesBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureInterfacesIsMutable();
        interfaces_.set(index, value);
        onChanged();
      } else {
        interfacesBuilder_.setMessage(index, value);
      }
      return this;
    }
    /**
     * <code>repeated .com.pelvanix.pan.physical.PanReference interfaces = 3;</code>
     */
    public Builder setInterfaces(
        int index, PanReference.Builder builderForValue) {
      if (interfacesBuilder_ == null) {
        ensureInterfacesIsMutable();
        // build() on the passed builder throws if that PanReference is not initialized, before
        // anything is changed here.
        interfaces_.set(index, builderForValue.build());
        onChanged();
      } else {
        interfacesBuilder_.setMessage(index, builderForValue.build());
      }
      return this;
    }
    /**
     * <code>repeated .com.pelvanix.pan.physical.PanReference interfaces = 3;</code>
     */
    public Builder addInterfaces(PanReference value) {
      if (interfacesBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureInterfacesIsMutable();
        // Appends at the end; the list keeps insertion order, and that order is written by
        // writeTo.
        interfaces_.add(value);
        onChanged();
      } else {
        interfacesBuilder_.addMessage(value);
      }
      return this;
    }
    /**
     * <code>repeated .com.pelvanix.pan.physical.PanReference interfaces = 3;</code>
     */
    public Builder addInterfaces(
        int index, PanReference value) {
      if (interfacesBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureInterfacesIsMutable();
        // Inserts at index and shifts later elements; an index outside 0 to the current count
        // throws.
        interfaces_.add(index, value);
        onChanged();
      } else {
        interfacesBuilder_.addMessage(index, value);
      }
      return this;
    }
    /**
     * <code>repeated .com.pelvanix.pan.physical.PanReference interfaces = 3;</code>
     */
    public Builder addInterfaces(
        PanReference.Builder builderForValue) {
      if (interfacesBuilder_ == null) {
        ensureInterfacesIsMutable();
        interfaces_.add(builderForValue.build());
        onChanged();
      } else {
        interfacesBuilder_.addMessage(builderForValue.build());
      }
      return this;
    }
    /**
     * <code>repeated .com.pelvanix.pan.physical.PanReference interfaces = 3;</code>
     */
    public Builder addInterfaces(
        int index, PanReference.Builder builderForValue) {
      if (interfacesBuilder_ == null) {
        ensureInterfacesIsMutable();
        interfaces_.add(index, builderForValue.build());
        onChanged();
      } else {
        interfacesBuilder_.addMessage(index, builderForValue.build());
      }
      return this;
    }
    /**
     * <code>repeated .com.pelvanix.pan.physical.PanReference interfaces = 3;</code>
     */
    public Builder addAllInterfaces(
        Iterable<? extends PanReference> values) {
      if (interfacesBuilder_ == null) {
        ensureInterfacesIsMutable();
        // Appends the values in iteration order after the existing elements.
        GeneratedMessage.Builder.addAll(
            values, interfaces_);
        onChanged();
      } else {
        interfacesBuilder_.addAllMessages(values);
      }
      return this;
    }
    /**
     * <code>repeated .com.pelvanix.pan.physical.PanReference interfaces = 3;</code>
     */
    public Builder clearInterfaces() {
      if (interfacesBuilder_ == null) {
        // Back to the shared empty list with ownership dropped, so the next add copies into a new
        // ArrayList.
        interfaces_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000004);
        onChanged();
      } else {
        interfacesBuilder_.clear();
      }
      return this;
    }
    /**
     * <code>repeated .com.pelvanix.pan.physical.PanReference interfaces = 3;</code>
     */
    public Builder removeInterfaces(int index) {
      if (interfacesBuilder_ == null) {
        ensureInterfacesIsMutable();
        // Copies first if the list is shared, then removes; a bad index throws.
        interfaces_.remove(index);
        onChanged();
      } else {
        interfacesBuilder_.remove(index);
      }
      return this;
    }
    /**
     * <code>repeated .com.pelvanix.pan.physical.PanReference interfaces = 3;</code>
     */
    public PanReference.Builder getInterfacesBuilder(
        int index) {
      // Switches this field to its field builder for good and returns a live builder whose edits
      // show up in this Builder.
      return getInterfacesFieldBuilder().getBuilder(index);
    }
    /**
     * <code>repeated .com.pelvanix.pan.physical.PanReference interfaces = 3;</code>
     */
    public PanReferenceOrBuilder getInterfacesOrBuilder(
        int index) {
      if (interfacesBuilder_ == null) {
        return interfaces_.get(index);  } else {
        return interfacesBuilder_.getMessageOrBuilder(index);
      }
    }
    /**
     * <code>repeated .com.pelvanix.pan.physical.PanReference interfaces = 3;</code>
     */
    public List<? extends PanReferenceOrBuilder>
         getInterfacesOrBuilderList() {
      if (interfacesBuilder_ != null) {
        return interfacesBuilder_.getMessageOrBuilderList();
      } else {
        return java.util.Collections.unmodifiableList(interfaces_);
      }
    }
    /**
     * <code>repeated .com.pelvanix.pan.physical.PanReference interfaces = 3;</code>
     */
    public PanReference.Builder addInterfacesBuilder() {
      // Appends a default PanReference and returns its builder, so the new element can be filled
      // in place.
      return getInterfacesFieldBuilder().addBuilder(
          PanReference.getDefaultInstance());
    }
    /**
     * <code>repeated .com.pelvanix.pan.physical.PanReference interfaces = 3;</code>
     */
    public PanReference.Builder addInterfacesBuilder(
        int index) {
      return getInterfacesFieldBuilder().addBuilder(
          index, PanReference.getDefaultInstance());
    }
    /**
     * <code>repeated .com.pelvanix.pan.physical.PanReference interfaces = 3;</code>
     */
    public List<PanReference.Builder>
         getInterfacesBuilderList() {
      return getInterfacesFieldBuilder().getBuilderList();
    }
    private RepeatedFieldBuilder<
        PanReference, PanReference.Builder, PanReferenceOrBuilder>
        getInterfacesFieldBuilder() {
      // Hands the current list and its ownership flag to a new RepeatedFieldBuilder and then nulls
      // interfaces_, so no stale second copy remains.
      if (interfacesBuilder_ == null) {
        interfacesBuilder_ = new RepeatedFieldBuilder<
            PanReference, PanReference.Builder, PanReferenceOrBuilder>(
                interfaces_,
                ((bitField0_ & 0x00000004) == 0x00000004),
                getParentForChildren(),
                isClean());
        interfaces_ = null;
      }
      return interfacesBuilder_;
    }

    private List<PanReference> panZones_ =
      java.util.Collections.emptyList();
    /**
     * Copy-on-write for panZones_, the same as ensureInterfacesIsMutable but using bit 0x08.
     */
    private void ensurePanZonesIsMutable() {
      if (!((bitField0_ & 0x00000008) == 0x00000008)) {
        panZones_ = new ArrayList<PanReference>(panZones_);
        bitField0_ |= 0x00000008;
       }
    }

    /**
     * Null until first needed; once set, it holds the only copy of the panZones list.
     */
    private RepeatedFieldBuilder<
        PanReference, PanReference.Builder, PanReferenceOrBuilder> panZonesBuilder_;

    /**
     * <code>repeated .com.pelvanix.pan.physical.PanReference panZones = 4;</code>
     */
    public List<PanReference> getPanZonesList() {
      if (panZonesBuilder_ == null) {
        return java.util.Collections.unmodifiableList(panZones_);
      } else {
        return panZonesBuilder_.getMessageList();
      }
    }
    /**
     * <code>repeated .com.pelvanix.pan.physical.PanReference panZones = 4;</code>
     */
    public int getPanZonesCount() {
      if (panZonesBuilder_ == null) {
        return panZones_.size();
      } else {
        return panZonesBuilder_.getCount();
      }
    }
    /**
     * <code>repeated .com.pelvanix.pan.physical.PanReference panZones = 4;</code>
     */
    public PanReference getPanZones(int index) {
      if (panZonesBuilder_ == null) {
        return panZones_.get(index);
      } else {
        return panZonesBuilder_.getMessage(index);
      }
    }
    /**
     * <code>repeated .com.pelvanix.pan.physical.PanReference panZones = 4;</code>
     */
    public Builder setPanZones(
        int index, PanReference value) {
      if (panZonesBuilder_ == null) {
        // Null is rejected in the plain-list path, as for interfaces.
        if (value == null) {
          throw new NullPointerException();
        }
        ensurePanZonesIsMutable();
        panZones_.set(index, value);
        onChanged();
      } else {
        panZonesBuilder_.setMessage(index, value);
      }
      return this;
    }
    /**
     * <code>repeated .com.pelvanix.pan.physical.PanReference panZones = 4;</code>
     */
    public Builder setPanZones(
        int index, PanReference.Builder builderForValue) {
      if (panZonesBuilder_ == null) {
        ensurePanZonesIsMutable();
        panZones_.set(index, builderForValue.build());
        onChanged();
      } else {
        panZonesBuilder_.setMessage(index, builderForValue.build());
      }
      return this;
    }
    /**
     * <code>repeated .com.pelvanix.pan.physical.PanReference panZones = 4;</code>
     */
    public Builder addPanZones(PanReference value) {
      if (panZonesBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensurePanZonesIsMutable();
        panZones_.add(value);
        onChanged();
      } else {
        panZonesBuilder_.addMessage(value);
      }
      return this;
    }
    /**
     * <code>repeated .com.pelvanix.pan.physical.PanReference panZones = 4;</code>
     */
    public Builder addPanZones(
        int index, PanReference value) {
      if (panZonesBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensurePanZonesIsMutable();
        panZones_.add(index, value);
        onChanged();
      } else {
        panZonesBuilder_.addMessage(index, value);
      }
      return this;
    }
    /**
     * <code>repeated .com.pelvanix.pan.physical.PanReference panZones = 4;</code>
     */
    public Builder addPanZones(
        PanReference.Builder builderForValue) {
      if (panZonesBuilder_ == null) {
        ensurePanZonesIsMutable();
        panZones_.add(builderForValue.build());
        onChanged();
      } else {
        panZonesBuilder_.addMessage(builderForValue.build());
      }
      return this;
    }
    /**
     * <code>repeated .com.pelvanix.pan.physical.PanReference panZones = 4;</code>
     */
    public Builder addPanZones(
        int index, PanReference.Builder builderForValue) {
      if (panZonesBuilder_ == null) {
        ensurePanZonesIsMutable();
        panZones_.add(index, builderForValue.build());
        onChanged();
      } else {
        panZonesBuilder_.addMessage(index, builderForValue.build());
      }
      return this;
    }
    /**
     * <code>repeated .com.pelvanix.pan.physical.PanReference panZones = 4;</code>
     */
    public Builder addAllPanZones(
        Iterable<? extends PanReference> values) {
      if (panZonesBuilder_ == null) {
        ensurePanZonesIsMutable();
        GeneratedMessage.Builder.addAll(
            values, panZones_);
        onChanged();
      } else {
        panZonesBuilder_.addAllMessages(values);
      }
      return this;
    }
    /**
     * <code>repeated .com.pelvanix.pan.physical.PanReference panZones = 4;</code>
     */
    public Builder clearPanZones() {
      if (panZonesBuilder_ == null) {
        // Back to the shared empty list with bit 0x08 cleared.
        panZones_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000008);
        onChanged();
      } else {
        panZonesBuilder_.clear();
      }
      return this;
    }
    /**
     * <code>repeated .com.pelvanix.pan.physical.PanReference panZones = 4;</code>
     */
    public Builder removePanZones(int index) {
      if (panZonesBuilder_ == null) {
        ensurePanZonesIsMutable();
        panZones_.remove(index);
        onChanged();
      } else {
        panZonesBuilder_.remove(index);
      }
      return this;
    }
    /**
     * <code>repeated .com.pelvanix.pan.physical.PanReference panZones = 4;</code>
     */
    public PanReference.Builder getPanZonesBuilder(
        int index) {
      return getPanZonesFieldBuilder().getBuilder(index);
    }
    /**
     * <code>repeated .com.pelvanix.pan.physical.PanReference panZones = 4;</code>
     */
    public PanReferenceOrBuilder getPanZonesOrBuilder(
        int index) {
      if (panZonesBuilder_ == null) {
        return panZones_.get(index);  } else {
        return panZonesBuilder_.getMessageOrBuilder(index);
      }
    }
    /**
     * <code>repeated .com.pelvanix.pan.physical.PanReference panZones = 4;</code>
     */
    public List<? extends PanReferenceOrBuilder>
         getPanZonesOrBuilderList() {
      if (panZonesBuilder_ != null) {
        return panZonesBuilder_.getMessageOrBuilderList();
      } else {
        return java.util.Collections.unmodifiableList(panZones_);
      }
    }
    /**
     * <code>repeated .com.pelvanix.pan.physical.PanReference panZones = 4;</code>
     */
    public PanReference.Builder addPanZonesBuilder() {
      return getPanZonesFieldBuilder().addBuilder(
          PanReference.getDefaultInstance());
    }
    /**
     * <code>repeated .com.pelvanix.pan.physical.PanReference panZones = 4;</code>
     */
    public PanReference.Builder addPanZonesBuilder(
        int index) {
      return getPanZonesFieldBuilder().addBuilder(
          index, PanReference.getDefaultInstance());
    }
    /**
     * <code>repeated .com.pelvanix.pan.physical.PanReference panZones = 4;</code>
     */
    public List<PanReference.Builder>
         getPanZonesBuilderList() {
      return getPanZonesFieldBuilder().getBuilderList();
    }
    private RepeatedFieldBuilder<
        PanReference, PanReference.Builder, PanReferenceOrBuilder>
        getPanZonesFieldBuilder() {
      // Moves panZones_ into a RepeatedFieldBuilder and nulls the plain field, as done for
      // interfaces.
      if (panZonesBuilder_ == null) {
        panZonesBuilder_ = new RepeatedFieldBuilder<
            PanReference, PanReference.Builder, PanReferenceOrBuilder>(
                panZones_,
                ((bitField0_ & 0x00000008) == 0x00000008),
                getParentForChildren(),
                isClean());
        panZones_ = null;
      }
      return panZonesBuilder_;
    }

    /**
     * Holds the plain value until a field builder takes over, then becomes null; when absent it
     * holds the default PanReference.
     */
    private PanReference deviceGroup_ = PanReference.getDefaultInstance();
    private SingleFieldBuilder<
        PanReference, PanReference.Builder, PanReferenceOrBuilder> deviceGroupBuilder_;
    /**
     * <code>optional .com.pelvanix.pan.physical.PanReference deviceGroup = 5;</code>
     */
    public boolean hasDeviceGroup() {
      // Builder bit 0x10; buildPartial maps it to bit 0x04 of the message.
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    /**
     * <code>optional .com.pelvanix.pan.physical.PanReference deviceGroup = 5;</code>
     */
    public PanReference getDeviceGroup() {
      if (deviceGroupBuilder_ == null) {
        return deviceGroup_;
      } else {
        return deviceGroupBuilder_.getMessage();
      }
    }
    /**
     * <code>optional .com.pelvanix.pan.physical.PanReference deviceGroup = 5;</code>
     */
    public Builder setDeviceGroup(PanReference value) {
      // Replaces any earlier value outright and marks it present.
      if (deviceGroupBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        deviceGroup_ = value;
        onChanged();
      } else {
        deviceGroupBuilder_.setMessage(value);
      }
      bitField0_ |= 0x00000010;
      return this;
    }
    /**
     * <code>optional .com.pelvanix.pan.physical.PanReference deviceGroup = 5;</code>
     */
    public Builder setDeviceGroup(
        PanReference.Builder builderForValue) {
      if (deviceGroupBuilder_ == null) {
        // build() on the passed builder throws if that PanReference is not initialized, before
        // anything here changes.
        deviceGroup_ = builderForValue.build();
        onChanged();
      } else {
        deviceGroupBuilder_.setMessage(builderForValue.build());
      }
      bitField0_ |= 0x00000010;
      return this;
    }
    /**
     * <code>optional .com.pelvanix.pan.physical.PanReference deviceGroup = 5;</code>
     */
    public Builder mergeDeviceGroup(PanReference value) {
      // If a non-default value is already present, the two are merged field by field, for example
      // an existing reference with one subfield merged with one holding another gives both;
      // otherwise value simply replaces it.
      if (deviceGroupBuilder_ == null) {
        if (((bitField0_ & 0x00000010) == 0x00000010) &&
            deviceGroup_ != PanReference.getDefaultInstance()) {
          deviceGroup_ =
            PanReference.newBuilder(deviceGroup_).mergeFrom(value).buildPartial();
        } else {
          deviceGroup_ = value;
        }
        onChanged();
      } else {
        deviceGroupBuilder_.mergeFrom(value);
      }
      bitField0_ |= 0x00000010;
      return this;
    }
    /**
     * <code>optional .com.pelvanix.pan.physical.PanReference deviceGroup = 5;</code>
     */
    public Builder clearDeviceGroup() {
      if (deviceGroupBuilder_ == null) {
        // Resets to the default PanReference and clears bit 0x10.
        deviceGroup_ = PanReference.getDefaultInstance();
        onChanged();
      } else {
        deviceGroupBuilder_.clear();
      }
      bitField0_ = (bitField0_ & ~0x00000010);
      return this;
    }
    /**
     * <code>optional .com.pelvanix.pan.physical.PanReference deviceGroup = 5;</code>
     */
    public PanReference.Builder getDeviceGroupBuilder() {
      // Marks deviceGroup present even if the returned builder is never edited, so it will be
      // written as an empty sub-message.
      bitField0_ |= 0x00000010;
      onChanged();
      return getDeviceGroupFieldBuilder().getBuilder();
    }
    /**
     * <code>optional .com.pelvanix.pan.physical.PanReference deviceGroup = 5;</code>
     */
    public PanReferenceOrBuilder getDeviceGroupOrBuilder() {
      if (deviceGroupBuilder_ != null) {
        // Returns the field builder's live view when one exists, otherwise the plain value.
        return deviceGroupBuilder_.getMessageOrBuilder();
      } else {
        return deviceGroup_;
      }
    }
    /**
     * <code>optional .com.pelvanix.pan.physical.PanReference deviceGroup = 5;</code>
     */
    private SingleFieldBuilder<
        PanReference, PanReference.Builder, PanReferenceOrBuilder>
        getDeviceGroupFieldBuilder() {
      if (deviceGroupBuilder_ == null) {
        // Moves the current value into a SingleFieldBuilder and nulls deviceGroup_, so all later
        // access goes through that builder.
        deviceGroupBuilder_ = new SingleFieldBuilder<
            PanReference, PanReference.Builder, PanReferenceOrBuilder>(
                deviceGroup_,
                getParentForChildren(),
                isClean());
        deviceGroup_ = null;
      }
      return deviceGroupBuilder_;
    }

    /**
     * Handled like deviceGroup_, with builder bit 0x20 mapped to message bit 0x08.
     */
    private PanReference virtualRouter_ = PanReference.getDefaultInstance();
    private SingleFieldBuilder<
        PanReference, PanReference.Builder, PanReferenceOrBuilder> virtualRouterBuilder_;
    /**
     * <code>optional .com.pelvanix.pan.physical.PanReference virtualRouter = 6;</code>
     */
    public boolean hasVirtualRouter() {
      return ((bitField0_ & 0x00000020) == 0x00000020);
    }
    /**
     * <code>optional .com.pelvanix.pan.physical.PanReference virtualRouter = 6;</code>
     */
    public PanReference getVirtualRouter() {
      if (virtualRouterBuilder_ == null) {
        return virtualRouter_;
      } else {
        return virtualRouterBuilder_.getMessage();
      }
    }
    /**
     * <code>optional .com.pelvanix.pan.physical.PanReference virtualRouter = 6;</code>
     */
    public Builder setVirtualRouter(PanReference value) {
      if (virtualRouterBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        virtualRouter_ = value;
        onChanged();
      } else {
        virtualRouterBuilder_.setMessage(value);
      }
      bitField0_ |= 0x00000020;
      return this;
    }
    /**
     * <code>optional .com.pelvanix.pan.physical.PanReference virtualRouter = 6;</code>
     */
    public Builder setVirtualRouter(
        PanReference.Builder builderForValue) {
      if (virtualRouterBuilder_ == null) {
        virtualRouter_ = builderForValue.build();
        onChanged();
      } else {
        virtualRouterBuilder_.setMessage(builderForValue.build());
      }
      bitField0_ |= 0x00000020;
      return this;
    }
    /**
     * <code>optional .com.pelvanix.pan.physical.PanReference virtualRouter = 6;</code>
     */
    public Builder mergeVirtualRouter(PanReference value) {
      if (virtualRouterBuilder_ == null) {
        // Merges into a present non-default value, otherwise replaces it, as mergeDeviceGroup
        // does.
        if (((bitField0_ & 0x00000020) == 0x00000020) &&
            virtualRouter_ != PanReference.getDefaultInstance()) {
          virtualRouter_ =
            PanReference.newBuilder(virtualRouter_).mergeFrom(value).buildPartial();
        } else {
          virtualRouter_ = value;
        }
        onChanged();
      } else {
        virtualRouterBuilder_.mergeFrom(value);
      }
      bitField0_ |= 0x00000020;
      return this;
    }
    /**
     * <code>optional .com.pelvanix.pan.physical.PanReference virtualRouter = 6;</code>
     */
    public Builder clearVirtualRouter() {
      if (virtualRouterBuilder_ == null) {
        virtualRouter_ = PanReference.getDefaultInstance();
        onChanged();
      } else {
        virtualRouterBuilder_.clear();
      }
      bitField0_ = (bitField0_ & ~0x00000020);
      return this;
    }
    /**
     * <code>optional .com.pelvanix.pan.physical.PanReference virtualRouter = 6;</code>
     */
    public PanReference.Builder getVirtualRouterBuilder() {
      // Marks virtualRouter present even before any edit to the returned builder.
      bitField0_ |= 0x00000020;
      onChanged();
      return getVirtualRouterFieldBuilder().getBuilder();
    }
    /**
     * <code>optional .com.pelvanix.pan.physical.PanReference virtualRouter = 6;</code>
     */
    public PanReferenceOrBuilder getVirtualRouterOrBuilder() {
      if (virtualRouterBuilder_ != null) {
        return virtualRouterBuilder_.getMessageOrBuilder();
      } else {
        return virtualRouter_;
      }
    }
    /**
     * <code>optional .com.pelvanix.pan.physical.PanReference virtualRouter = 6;</code>
     */
    private SingleFieldBuilder<
        PanReference, PanReference.Builder, PanReferenceOrBuilder>
        getVirtualRouterFieldBuilder() {
      if (virtualRouterBuilder_ == null) {
        // Moves virtualRouter_ into a SingleFieldBuilder and nulls the plain field.
        virtualRouterBuilder_ = new SingleFieldBuilder<
            PanReference, PanReference.Builder, PanReferenceOrBuilder>(
                virtualRouter_,
                getParentForChildren(),
                isClean());
        virtualRouter_ = null;
      }
      return virtualRouterBuilder_;
    }

    /**
     * Handled like deviceGroup_, with builder bit 0x40 mapped to message bit 0x10.
     */
    private PanReference logicalDevice_ = PanReference.getDefaultInstance();
    private SingleFieldBuilder<
        PanReference, PanReference.Builder, PanReferenceOrBuilder> logicalDeviceBuilder_;
    /**
     * <code>optional .com.pelvanix.pan.physical.PanReference logicalDevice = 7;</code>
     */
    public boolean hasLogicalDevice() {
      return ((bitField0_ & 0x00000040) == 0x00000040);
    }
    /**
     * <code>optional .com.pelvanix.pan.physical.PanReference logicalDevice = 7;</code>
     */
    public PanReference getLogicalDevice() {
      if (logicalDeviceBuilder_ == null) {
        return logicalDevice_;
      } else {
        return logicalDeviceBuilder_.getMessage();
      }
    }
    /**
     * <code>optional .com.pelvanix.pan.physical.PanReference logicalDevice = 7;</code>
     */
    public Builder setLogicalDevice(PanReference value) {
      if (logicalDeviceBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        logicalDevice_ = value;
        onChanged();
      } else {
        logicalDeviceBuilder_.setMessage(value);
      }
      bitField0_ |= 0x00000040;
      return this;
    }
    /**
     * <code>optional .com.pelvanix.pan.physical.PanReference logicalDevice = 7;</code>
     */
    public Builder setLogicalDevice(
        PanReference.Builder builderForValue) {
      if (logicalDeviceBuilder_ == null) {
        logicalDevice_ = builderForValue.build();
        onChanged();
      } else {
        logicalDeviceBuilder_.setMessage(builderForValue.build());
      }
      bitField0_ |= 0x00000040;
      return this;
    }
    /**
     * <code>optional .com.pelvanix.pan.physical.PanReference logicalDevice = 7;</code>
     */
    public Builder mergeLogicalDevice(PanReference value) {
      if (logicalDeviceBuilder_ == null) {
        // Merges into a present non-default value, otherwise replaces it, as mergeDeviceGroup
        // does.
        if (((bitField0_ & 0x00000040) == 0x00000040) &&
            logicalDevice_ != PanReference.getDefaultInstance()) {
          logicalDevice_ =
            PanReference.newBuilder(logicalDevice_).mergeFrom(value).buildPartial();
        } else {
          logicalDevice_ = value;
        }
        onChanged();
      } else {
        logicalDeviceBuilder_.mergeFrom(value);
      }
      bitField0_ |= 0x00000040;
      return this;
    }
    /**
     * <code>optional .com.pelvanix.pan.physical.PanReference logicalDevice = 7;</code>
     */
    public Builder clearLogicalDevice() {
      if (logicalDeviceBuilder_ == null) {
        logicalDevice_ = PanReference.getDefaultInstance();
        onChanged();
      } else {
        logicalDeviceBuilder_.clear();
      }
      bitField0_ = (bitField0_ & ~0x00000040);
      return this;
    }
    /**
     * <code>optional .com.pelvanix.pan.physical.PanReference logicalDevice = 7;</code>
     */
    public PanReference.Builder getLogicalDeviceBuilder() {
      // Marks logicalDevice present even before any edit to the returned builder.
      bitField0_ |= 0x00000040;
      onChanged();
      return getLogicalDeviceFieldBuilder().getBuilder();
    }
    /**
     * <code>optional .com.pelvanix.pan.physical.PanReference logicalDevice = 7;</code>
     */
    public PanReferenceOrBuilder getLogicalDeviceOrBuilder() {
      if (logicalDeviceBuilder_ != null) {
        return logicalDeviceBuilder_.getMessageOrBuilder();
      } else {
        return logicalDevice_;
      }
    }
    /**
     * <code>optional .com.pelvanix.pan.physical.PanReference logicalDevice = 7;</code>
     */
    private SingleFieldBuilder<
        PanReference, PanReference.Builder, PanReferenceOrBuilder>
        getLogicalDeviceFieldBuilder() {
      if (logicalDeviceBuilder_ == null) {
        // Moves logicalDevice_ into a SingleFieldBuilder and nulls the plain field.
        logicalDeviceBuilder_ = new SingleFieldBuilder<
            PanReference, PanReference.Builder, PanReferenceOrBuilder>(
                logicalDevice_,
                getParentForChildren(),
                isClean());
        logicalDevice_ = null;
      }
      return logicalDeviceBuilder_;
    }

    // @@protoc_insertion_point(builder_scope:com.pelvanix.pan.physical.PanVirtualSystem)
  }

  static {
    // Builds the shared empty instance once when the class loads; its presence mask is 0 and every
    // field holds the default from initFields.
    defaultInstance = new PanVirtualSystem(true);
    defaultInstance.initFields();
  }

  // @@protoc_insertion_point(class_scope:com.pelvanix.pan.physical.PanVirtualSystem)
}
