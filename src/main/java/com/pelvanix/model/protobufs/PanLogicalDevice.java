/*
 * Holds one immutable logical-device record and converts it to and from the protocol buffer wire
 * format. The record has a required identifier, optional name and type strings, one optional
 * PanReference and four repeated PanReference lists. Bytes enter through PARSER, whose private
 * stream constructor reads tags into the fields and then freezes the lists. The nested Builder
 * collects values and tracks them in its own bit mask, and buildPartial copies them into a new
 * message with a remapped presence mask. Messages cache their initialization check and serialized
 * size, because the values they hold do not change after construction.
 */
package com.pelvanix.model.protobufs;

/**
 * Protobuf type {@code com.pelvanix.pan_physical.PanLogicalDevice}
 */
public  final class PanLogicalDevice extends
        com.google.protobuf.GeneratedMessage implements
        // @@protoc_insertion_point(message_implements:com.pelvanix.pan_physical.PanLogicalDevice)
        PanLogicalDeviceOrBuilder {
    // Use PanLogicalDevice.newBuilder() to construct.
    private PanLogicalDevice(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
        // Field values are not copied here. Builder.buildPartial assigns every field and the
        // presence mask straight after calling this constructor.
        super(builder);
        // The builder's unknown fields are taken over, so data for tags this type does not know
        // survives a build and is written back out by writeTo.
        this.unknownFields = builder.getUnknownFields();
    }
    /**
     * Only the static block uses this constructor, to make the default instance. Fields stay null
     * until initFields runs, and the unknown-field set is the shared empty one.
     */
    private PanLogicalDevice(boolean noInit) { this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance(); }

    /**
     * Shared empty message returned by both default-instance getters. Builder.mergeFrom compares
     * against it by identity so that merging an empty message can be skipped.
     */
    private static final PanLogicalDevice defaultInstance;
    public static PanLogicalDevice getDefaultInstance() {
        return defaultInstance;
    }

    /**
     * Instance counterpart of getDefaultInstance, so code that only holds a message can reach the
     * same shared empty instance.
     */
    public PanLogicalDevice getDefaultInstanceForType() {
        return defaultInstance;
    }

    /**
     * Unknown-field data kept from parsing or from the builder. It is final, so the stream
     * constructor assigns it exactly once, in its finally block.
     */
    private final com.google.protobuf.UnknownFieldSet unknownFields;
    @java.lang.Override
    public final com.google.protobuf.UnknownFieldSet
    getUnknownFields() {
        return this.unknownFields;
    }
    private PanLogicalDevice(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        // Defaults go in place before reading, so any field absent from the input reads as an
        // empty string, an empty list or the PanReference default instance.
        initFields();
        // Per-parse mask of which repeated lists have already been swapped for a fresh ArrayList.
        // Bits 0x04, 0x08, 0x20 and 0x80 stand for fields 3, 4, 6 and 8, and they are separate
        // from the presence mask bitField0_.
        int mutable_bitField0_ = 0;
        // Collects fields whose tags this loop does not handle, so they are kept rather than
        // dropped.
        com.google.protobuf.UnknownFieldSet.Builder unknownFields =
                com.google.protobuf.UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                // readTag returns 0 at end of input, which ends the loop through case 0.
                int tag = input.readTag();
                // Each case label is a wire tag, (field number << 3) | wire type, and every field
                // here uses wire type 2 (length-delimited). Field 1 gives 8 + 2 = 10, field 5
                // gives 40 + 2 = 42 and field 8 gives 64 + 2 = 66. Where the default branch sits
                // among the cases does not change which branch matches.
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    default: {
                        // parseUnknownField stores the field in unknownFields. It returns false on
                        // an end-group tag, which also stops the loop.
                        if (!parseUnknownField(input, unknownFields,
                                              extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                    case 10: {
                        // Presence bit 0x01 marks logicalDeviceId. The raw bytes are kept as a
                        // ByteString and decoded to a String only when a getter first asks for it.
                        bitField0_ |= 0x00000001;
                        logicalDeviceId_ = input.readBytes();
                        break;
                    }
                    case 18: {
                        bitField0_ |= 0x00000002;
                        name_ = input.readBytes();
                        break;
                    }
                    case 26: {
                        // The first vsys entry replaces the shared empty list from initFields with
                        // a new ArrayList. Later entries append to that list, so repeated
                        // occurrences of tag 26 accumulate in input order.
                        if (!((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
                            vsys_ = new java.util.ArrayList<PanReference>();
                            mutable_bitField0_ |= 0x00000004;
                        }
                        vsys_.add(input.readMessage(PanReference.PARSER, extensionRegistry));
                        break;
                    }
                    case 34: {
                        // Same lazy allocation for panDevice, guarded by bit 0x08 of the per-parse
                        // mask. Entries may be interleaved with other fields on the wire and still
                        // land in one list.
                        if (!((mutable_bitField0_ & 0x00000008) == 0x00000008)) {
                            panDevice_ = new java.util.ArrayList<PanReference>();
                            mutable_bitField0_ |= 0x00000008;
                        }
                        panDevice_.add(input.readMessage(PanReference.PARSER, extensionRegistry));
                        break;
                    }
                    case 42: {
                        PanReference.Builder subBuilder = null;
                        // If a deviceGroup was already read earlier in the same input, the new
                        // occurrence is merged into it rather than replacing it. This follows the
                        // protocol buffer rule that a repeated singular message field merges.
                        if (((bitField0_ & 0x00000004) == 0x00000004)) {
                            subBuilder = deviceGroup_.toBuilder();
                        }
                        deviceGroup_ = input.readMessage(PanReference.PARSER, extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(deviceGroup_);
                            deviceGroup_ = subBuilder.buildPartial();
                        }
                        // In the message presence mask, bit 0x04 means deviceGroup, even though
                        // the same value in mutable_bitField0_ means the vsys list.
                        bitField0_ |= 0x00000004;
                        break;
                    }
                    case 50: {
                        // virtualRouters uses bit 0x20 of the per-parse mask. Bit 0x10 is not
                        // needed, because deviceGroup is singular and never gets a mutable list.
                        if (!((mutable_bitField0_ & 0x00000020) == 0x00000020)) {
                            virtualRouters_ = new java.util.ArrayList<PanReference>();
                            mutable_bitField0_ |= 0x00000020;
                        }
                        virtualRouters_.add(input.readMessage(PanReference.PARSER, extensionRegistry));
                        break;
                    }
                    case 58: {
                        // type uses presence bit 0x08 in the message. The Builder tracks the same
                        // field with 0x40, and buildPartial translates between the two.
                        bitField0_ |= 0x00000008;
                        type_ = input.readBytes();
                        break;
                    }
                    case 66: {
                        // deviceGroups, field 8, takes the last per-parse bit, 0x80, and is kept
                        // separate from the singular deviceGroup field 5.
                        if (!((mutable_bitField0_ & 0x00000080) == 0x00000080)) {
                            deviceGroups_ = new java.util.ArrayList<PanReference>();
                            mutable_bitField0_ |= 0x00000080;
                        }
                        deviceGroups_.add(input.readMessage(PanReference.PARSER, extensionRegistry));
                        break;
                    }
                }
            }
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // Attaches the partly filled message to the exception, so
            // Builder.mergeFrom(CodedInputStream, ...) can still merge what was read before the
            // failure.
            throw e.setUnfinishedMessage(this);
        } catch (java.io.IOException e) {
            // Other I/O failures are wrapped in the protocol buffer exception type, with the same
            // partial message attached.
            throw new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this);
        } finally {
            // Runs on success and failure alike. Each list allocated during this parse is wrapped
            // read-only, and lists never touched keep the immutable empty list from initFields.
            if (((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
                vsys_ = java.util.Collections.unmodifiableList(vsys_);
            }
            if (((mutable_bitField0_ & 0x00000008) == 0x00000008)) {
                panDevice_ = java.util.Collections.unmodifiableList(panDevice_);
            }
            if (((mutable_bitField0_ & 0x00000020) == 0x00000020)) {
                virtualRouters_ = java.util.Collections.unmodifiableList(virtualRouters_);
            }
            if (((mutable_bitField0_ & 0x00000080) == 0x00000080)) {
                deviceGroups_ = java.util.Collections.unmodifiableList(deviceGroups_);
            }
            // Assigned here rather than inside the try, so even a partly parsed message carries a
            // non-null unknown-field set.
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
        // The descriptor comes from the PanPhysicalProto class. Reflective operations in the base
        // class read field names, numbers and types from it.
        return PanPhysicalProto.internal_static_com_pelvanix_pan_physical_PanLogicalDevice_descriptor;
    }

    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
        // ensureFieldAccessorsInitialized binds the table to this class and its Builder on first
        // use. After that, reflective get and set calls by field name resolve to the accessor
        // methods below.
        return PanPhysicalProto.internal_static_com_pelvanix_pan_physical_PanLogicalDevice_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                PanLogicalDevice.class, Builder.class);
    }

    /**
     * Parser used by every static parseFrom overload and by Builder.mergeFrom. parsePartialFrom
     * builds through the stream constructor. The inherited parseFrom variants also reject a result
     * whose isInitialized is false.
     */
    public static com.google.protobuf.Parser<PanLogicalDevice> PARSER =
        new com.google.protobuf.AbstractParser<PanLogicalDevice>() {
            public PanLogicalDevice parsePartialFrom(
                    com.google.protobuf.CodedInputStream input,
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                    throws com.google.protobuf.InvalidProtocolBufferException {
                // The result may lack required fields; checking them is left to the caller.
                return new PanLogicalDevice(input, extensionRegistry);
            }
        };

    @java.lang.Override
    public com.google.protobuf.Parser<PanLogicalDevice> getParserForType() {
        // Returns the same shared PARSER, so parsing through an instance and through the static
        // methods behaves the same.
        return PARSER;
    }

    /**
     * Presence mask for the message's singular fields: 0x01 logicalDeviceId, 0x02 name, 0x04
     * deviceGroup, 0x08 type. Repeated fields have no bit here; for them, presence just means a
     * non-empty list.
     */
    private int bitField0_;
    /**
     * Wire field number for logicalDeviceId. It matches tag 10 in the stream constructor and the
     * number passed to writeBytes.
     */
    public static final int LOGICALDEVICEID_FIELD_NUMBER = 1;
    /**
     * Holds either a String or a ByteString. Parsing stores bytes, and the two getters below
     * convert to and cache whichever form was last asked for.
     */
    private java.lang.Object logicalDeviceId_;
    /**
     * <code>required string logicalDeviceId = 1;</code>
     */
    public boolean hasLogicalDeviceId() {
        // True only when the field was read or set on the builder. An explicitly set empty string
        // still reports true.
        return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <code>required string logicalDeviceId = 1;</code>
     */
    public java.lang.String getLogicalDeviceId() {
        java.lang.Object ref = logicalDeviceId_;
        // Fast path once a String has been cached.
        if (ref instanceof java.lang.String) {
            return (java.lang.String) ref;
        } else {
            com.google.protobuf.ByteString bs =
                    (com.google.protobuf.ByteString) ref;
            // The bytes are always decoded, but the result is cached only when they are valid
            // UTF-8. For invalid bytes the ByteString stays in the field, so serialization writes
            // the input bytes back unchanged, and each later call decodes again.
            java.lang.String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                logicalDeviceId_ = s;
            }
            return s;
        }
    }
    /**
     * <code>required string logicalDeviceId = 1;</code>
     */
    public com.google.protobuf.ByteString
        getLogicalDeviceIdBytes() {
        java.lang.Object ref = logicalDeviceId_;
        // Encoding a cached String replaces it in the field with the bytes, so a following
        // getLogicalDeviceId decodes once more. The field switches form depending on which getter
        // ran last.
        if (ref instanceof java.lang.String) {
            com.google.protobuf.ByteString b = 
                com.google.protobuf.ByteString.copyFromUtf8(
                    (java.lang.String) ref);
            logicalDeviceId_ = b;
            return b;
        } else {
            return (com.google.protobuf.ByteString) ref;
        }
    }

    /**
     * Field number 2, which appears as tag 18 on the wire.
     */
    public static final int NAME_FIELD_NUMBER = 2;
    /**
     * Same String-or-ByteString holder as logicalDeviceId_, with presence bit 0x02. It reads as an
     * empty string when absent.
     */
    private java.lang.Object name_;
    /**
     * <code>optional string name = 2;</code>
     */
    public boolean hasName() {
        // An absent name and a name set to "" both make getName return "". Only this bit tells the
        // two cases apart.
        return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <code>optional string name = 2;</code>
     */
    public java.lang.String getName() {
        java.lang.Object ref = name_;
        if (ref instanceof java.lang.String) {
            return (java.lang.String) ref;
        } else {
            com.google.protobuf.ByteString bs =
                    (com.google.protobuf.ByteString) ref;
            // As with logicalDeviceId, a name that is not valid UTF-8 is returned decoded but not
            // cached.
            java.lang.String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                name_ = s;
            }
            return s;
        }
    }
    /**
     * <code>optional string name = 2;</code>
     */
    public com.google.protobuf.ByteString
        getNameBytes() {
        java.lang.Object ref = name_;
        // Caches the encoded bytes. writeTo and getSerializedSize both call this method, so the
        // name is encoded only once across the two.
        if (ref instanceof java.lang.String) {
            com.google.protobuf.ByteString b = 
                com.google.protobuf.ByteString.copyFromUtf8(
                    (java.lang.String) ref);
            name_ = b;
            return b;
        } else {
            return (com.google.protobuf.ByteString) ref;
        }
    }

    /**
     * Field number 3, tag 26 on the wire.
     */
    public static final int VSYS_FIELD_NUMBER = 3;
    /**
     * Never null once constructed. It starts as the immutable empty list and is replaced only by a
     * read-only list from parsing or from Builder.buildPartial.
     */
    private java.util.List<PanReference> vsys_;
    /**
     * <code>repeated .com.pelvanix.pan_physical.PanReference vsys = 3;</code>
     */
    public java.util.List<PanReference> getVsysList() {
        // Handed out directly with no copy per call. Parsing and buildPartial leave it read-only.
        return vsys_;
    }
    /**
     * <code>repeated .com.pelvanix.pan_physical.PanReference vsys = 3;</code>
     */
    public java.util.List<? extends PanReferenceOrBuilder>
        getVsysOrBuilderList() {
        // The same list, typed as read-only views. This works because each PanReference is also a
        // PanReferenceOrBuilder.
        return vsys_;
    }
    /**
     * <code>repeated .com.pelvanix.pan_physical.PanReference vsys = 3;</code>
     */
    public int getVsysCount() {
        return vsys_.size();
    }
    /**
     * <code>repeated .com.pelvanix.pan_physical.PanReference vsys = 3;</code>
     */
    public PanReference getVsys(int index) {
        // An index outside 0 to getVsysCount() - 1 makes List.get throw IndexOutOfBoundsException.
        return vsys_.get(index);
    }
    /**
     * <code>repeated .com.pelvanix.pan_physical.PanReference vsys = 3;</code>
     */
    public PanReferenceOrBuilder getVsysOrBuilder(
            int index) {
        return vsys_.get(index);
    }

    /**
     * Field number 4, tag 34 on the wire.
     */
    public static final int PANDEVICE_FIELD_NUMBER = 4;
    /**
     * Same storage rules as vsys_: never null, read-only, and empty when the input had no tag 34.
     */
    private java.util.List<PanReference> panDevice_;
    /**
     * <code>repeated .com.pelvanix.pan_physical.PanReference panDevice = 4;</code>
     */
    public java.util.List<PanReference> getPanDeviceList() {
        return panDevice_;
    }
    /**
     * <code>repeated .com.pelvanix.pan_physical.PanReference panDevice = 4;</code>
     */
    public java.util.List<? extends PanReferenceOrBuilder>
        getPanDeviceOrBuilderList() {
        return panDevice_;
    }
    /**
     * <code>repeated .com.pelvanix.pan_physical.PanReference panDevice = 4;</code>
     */
    public int getPanDeviceCount() {
        // Counts entries only. An empty list gives 0, and writeTo then emits nothing for field 4.
        return panDevice_.size();
    }
    /**
     * <code>repeated .com.pelvanix.pan_physical.PanReference panDevice = 4;</code>
     */
    public PanReference getPanDevice(int index) {
        // The index runs from 0 to getPanDeviceCount() - 1, in the order the entries were parsed
        // or added.
        return panDevice_.get(index);
    }
    /**
     * <code>repeated .com.pelvanix.pan_physical.PanReference panDevice = 4;</code>
     */
    public PanReferenceOrBuilder getPanDeviceOrBuilder(
            int index) {
        return panDevice_.get(index);
    }

    /**
     * Field number 5, tag 42 on the wire.
     */
    public static final int DEVICEGROUP_FIELD_NUMBER = 5;
    /**
     * Never null. It starts as PanReference's default instance, so getDeviceGroup returns that
     * empty reference when hasDeviceGroup is false.
     */
    private PanReference deviceGroup_;
    /**
     * <code>optional .com.pelvanix.pan_physical.PanReference deviceGroup = 5;</code>
     */
    public boolean hasDeviceGroup() {
        // Bit 0x04 of the message mask. The Builder tracks this field with 0x10, and buildPartial
        // translates it.
        return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    /**
     * <code>optional .com.pelvanix.pan_physical.PanReference deviceGroup = 5;</code>
     */
    public PanReference getDeviceGroup() {
        return deviceGroup_;
    }
    /**
     * <code>optional .com.pelvanix.pan_physical.PanReference deviceGroup = 5;</code>
     */
    public PanReferenceOrBuilder getDeviceGroupOrBuilder() {
        return deviceGroup_;
    }

    /**
     * Field number 6, tag 50 on the wire.
     */
    public static final int VIRTUALROUTERS_FIELD_NUMBER = 6;
    /**
     * Read-only and never null after construction, like the other repeated PanReference lists.
     */
    private java.util.List<PanReference> virtualRouters_;
    /**
     * <code>repeated .com.pelvanix.pan_physical.PanReference virtualRouters = 6;</code>
     */
    public java.util.List<PanReference> getVirtualRoutersList() {
        return virtualRouters_;
    }
    /**
     * <code>repeated .com.pelvanix.pan_physical.PanReference virtualRouters = 6;</code>
     */
    public java.util.List<? extends PanReferenceOrBuilder>
        getVirtualRoutersOrBuilderList() {
        return virtualRouters_;
    }
    /**
     * <code>repeated .com.pelvanix.pan_physical.PanReference virtualRouters = 6;</code>
     */
    public int getVirtualRoutersCount() {
        // Returns 0 when the input had no tag 50 or the builder added no entries.
        return virtualRouters_.size();
    }
    /**
     * <code>repeated .com.pelvanix.pan_physical.PanReference virtualRouters = 6;</code>
     */
    public PanReference getVirtualRouters(int index) {
        // Returns the entry at the given position; an index past the end throws from List.get.
        return virtualRouters_.get(index);
    }
    /**
     * <code>repeated .com.pelvanix.pan_physical.PanReference virtualRouters = 6;</code>
     */
    public PanReferenceOrBuilder getVirtualRoutersOrBuilder(
            int index) {
        return virtualRouters_.get(index);
    }

    /**
     * Field number 7, tag 58 on the wire.
     */
    public static final int TYPE_FIELD_NUMBER = 7;
    /**
     * String-or-ByteString holder, converted lazily in the same way as logicalDeviceId_ and name_.
     */
    private java.lang.Object type_;
    /**
     * <code>optional string type = 7;</code>
     */
    public boolean hasType() {
        // Message bit 0x08 for type, which buildPartial derives from Builder bit 0x40.
        return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    /**
     * <code>optional string type = 7;</code>
     */
    public java.lang.String getType() {
        java.lang.Object ref = type_;
        if (ref instanceof java.lang.String) {
            return (java.lang.String) ref;
        } else {
            com.google.protobuf.ByteString bs =
                    (com.google.protobuf.ByteString) ref;
            java.lang.String s = bs.toStringUtf8();
            // Caches only valid UTF-8 decodings, so a malformed type keeps its input bytes for
            // re-serialization.
            if (bs.isValidUtf8()) {
                type_ = s;
            }
            return s;
        }
    }
    /**
     * <code>optional string type = 7;</code>
     */
    public com.google.protobuf.ByteString
        getTypeBytes() {
        java.lang.Object ref = type_;
        if (ref instanceof java.lang.String) {
            com.google.protobuf.ByteString b = 
                com.google.protobuf.ByteString.copyFromUtf8(
                    (java.lang.String) ref);
            // The bytes replace the cached String in the field, so getSerializedSize and writeTo
            // share one encoding.
            type_ = b;
            return b;
        } else {
            return (com.google.protobuf.ByteString) ref;
        }
    }

    /**
     * Field number 8, tag 66 on the wire.
     */
    public static final int DEVICEGROUPS_FIELD_NUMBER = 8;
    /**
     * Separate from the singular deviceGroup_ field 5; both can be filled at once.
     */
    private java.util.List<PanReference> deviceGroups_;
    /**
     * <code>repeated .com.pelvanix.pan_physical.PanReference deviceGroups = 8;</code>
     */
    public java.util.List<PanReference> getDeviceGroupsList() {
        return deviceGroups_;
    }
    /**
     * <code>repeated .com.pelvanix.pan_physical.PanReference deviceGroups = 8;</code>
     */
    public java.util.List<? extends PanReferenceOrBuilder>
        getDeviceGroupsOrBuilderList() {
        return deviceGroups_;
    }
    /**
     * <code>repeated .com.pelvanix.pan_physical.PanReference deviceGroups = 8;</code>
     */
    public int getDeviceGroupsCount() {
        // An empty list counts 0 and contributes nothing to the serialized size.
        return deviceGroups_.size();
    }
    /**
     * <code>repeated .com.pelvanix.pan_physical.PanReference deviceGroups = 8;</code>
     */
    public PanReference getDeviceGroups(int index) {
        return deviceGroups_.get(index);
    }
    /**
     * <code>repeated .com.pelvanix.pan_physical.PanReference deviceGroups = 8;</code>
     */
    public PanReferenceOrBuilder getDeviceGroupsOrBuilder(
            int index) {
        // Same element as getDeviceGroups(index), typed as the read-only interface.
        return deviceGroups_.get(index);
    }

    /**
     * Called by the stream constructor before reading and by the static block for the default
     * instance. Builder-made messages skip it, because buildPartial assigns every field.
     */
    private void initFields() {
        logicalDeviceId_ = "";
        name_ = "";
        vsys_ = java.util.Collections.emptyList();
        panDevice_ = java.util.Collections.emptyList();
        deviceGroup_ = PanReference.getDefaultInstance();
        virtualRouters_ = java.util.Collections.emptyList();
        type_ = "";
        deviceGroups_ = java.util.Collections.emptyList();
    }
    /**
     * Tri-state cache: -1 means not yet checked, 0 means something required is missing, and 1
     * means complete.
     */
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        // Safe to reuse because the message's values never change after construction.
        if (isInitialized != -1) return isInitialized == 1;

        // logicalDeviceId is the only required field at this level, so a message without it fails
        // whatever else it holds.
        if (!hasLogicalDeviceId()) {
            memoizedIsInitialized = 0;
            return false;
        }
        // Each nested reference must also pass its own isInitialized. The first incomplete entry
        // stops the scan and caches 0.
        for (int i = 0; i < getVsysCount(); i++) {
            if (!getVsys(i).isInitialized()) {
                memoizedIsInitialized = 0;
                return false;
            }
        }
        for (int i = 0; i < getPanDeviceCount(); i++) {
            if (!getPanDevice(i).isInitialized()) {
                memoizedIsInitialized = 0;
                return false;
            }
        }
        // deviceGroup is checked only when its presence bit is set; the default instance held for
        // an absent field is not examined.
        if (hasDeviceGroup()) {
            if (!getDeviceGroup().isInitialized()) {
                memoizedIsInitialized = 0;
                return false;
            }
        }
        for (int i = 0; i < getVirtualRoutersCount(); i++) {
            if (!getVirtualRouters(i).isInitialized()) {
                memoizedIsInitialized = 0;
                return false;
            }
        }
        for (int i = 0; i < getDeviceGroupsCount(); i++) {
            if (!getDeviceGroups(i).isInitialized()) {
                memoizedIsInitialized = 0;
                return false;
            }
        }
        // Reached only after every check passed, so later calls return true straight from the
        // cache.
        memoizedIsInitialized = 1;
        return true;
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
        // Computes and caches sizes before any bytes are written. Each writeMessage below writes a
        // length prefix taken from the nested reference's own size, and this walk has already
        // filled those caches.
        getSerializedSize();
        // Fields are written in number order, 1 to 8. Each repeated entry becomes its own
        // tag-prefixed record, and unset singular fields write nothing.
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
            output.writeBytes(1, getLogicalDeviceIdBytes());
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
            output.writeBytes(2, getNameBytes());
        }
        for (int i = 0; i < vsys_.size(); i++) {
            output.writeMessage(3, vsys_.get(i));
        }
        for (int i = 0; i < panDevice_.size(); i++) {
            output.writeMessage(4, panDevice_.get(i));
        }
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
            output.writeMessage(5, deviceGroup_);
        }
        for (int i = 0; i < virtualRouters_.size(); i++) {
            output.writeMessage(6, virtualRouters_.get(i));
        }
        if (((bitField0_ & 0x00000008) == 0x00000008)) {
            output.writeBytes(7, getTypeBytes());
        }
        for (int i = 0; i < deviceGroups_.size(); i++) {
            output.writeMessage(8, deviceGroups_.get(i));
        }
        // Unknown fields kept from parsing go last, after all known fields.
        getUnknownFields().writeTo(output);
    }

    /**
     * -1 means not yet computed. An empty message's size of 0 is cached like any other value.
     */
    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        // Each term mirrors one write in writeTo, and computeBytesSize counts tag, length prefix
        // and payload. For example, a 3-character ASCII logicalDeviceId costs 1 tag byte + 1
        // length byte + 3 = 5 bytes.
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
            size += com.google.protobuf.CodedOutputStream
                .computeBytesSize(1, getLogicalDeviceIdBytes());
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
            size += com.google.protobuf.CodedOutputStream
                .computeBytesSize(2, getNameBytes());
        }
        // Every repeated entry pays for its own tag and length prefix, so three vsys entries add
        // three prefixes on top of their contents.
        for (int i = 0; i < vsys_.size(); i++) {
            size += com.google.protobuf.CodedOutputStream
                .computeMessageSize(3, vsys_.get(i));
        }
        for (int i = 0; i < panDevice_.size(); i++) {
            size += com.google.protobuf.CodedOutputStream
                .computeMessageSize(4, panDevice_.get(i));
        }
        // The deviceGroup size is added only when present, matching the guarded write of field 5.
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
            size += com.google.protobuf.CodedOutputStream
                .computeMessageSize(5, deviceGroup_);
        }
        for (int i = 0; i < virtualRouters_.size(); i++) {
            size += com.google.protobuf.CodedOutputStream
                .computeMessageSize(6, virtualRouters_.get(i));
        }
        if (((bitField0_ & 0x00000008) == 0x00000008)) {
            size += com.google.protobuf.CodedOutputStream
                .computeBytesSize(7, getTypeBytes());
        }
        for (int i = 0; i < deviceGroups_.size(); i++) {
            size += com.google.protobuf.CodedOutputStream
                .computeMessageSize(8, deviceGroups_.get(i));
        }
        // Unknown fields count toward the size because writeTo emits them as well.
        size += getUnknownFields().getSerializedSize();
        // Stored after the full sum, so writeTo and later callers pay for the walk only once.
        memoizedSerializedSize = size;
        return size;
    }

    private static final long serialVersionUID = 0L;
    @java.lang.Override
    protected java.lang.Object writeReplace()
            throws java.io.ObjectStreamException {
        // Defers to the base class for Java serialization of the message.
        return super.writeReplace();
    }

    public static PanLogicalDevice parseFrom(
            com.google.protobuf.ByteString data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        // Every parseFrom overload delegates to PARSER. Unlike parsePartialFrom, they throw if the
        // result lacks logicalDeviceId or holds an incomplete nested reference.
        return PARSER.parseFrom(data);
    }
    public static PanLogicalDevice parseFrom(
            com.google.protobuf.ByteString data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static PanLogicalDevice parseFrom(byte[] data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static PanLogicalDevice parseFrom(
            byte[] data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        // The extension registry is passed down to nested readMessage calls; for plain fields it
        // changes nothing.
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static PanLogicalDevice parseFrom(java.io.InputStream input)
            throws java.io.IOException {
        return PARSER.parseFrom(input);
    }
    public static PanLogicalDevice parseFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return PARSER.parseFrom(input, extensionRegistry);
    }
    public static PanLogicalDevice parseDelimitedFrom(java.io.InputStream input)
            throws java.io.IOException {
        // The delimited form first reads a varint length and then exactly that many bytes, so
        // several messages can be read one after another from one stream. It returns null when the
        // stream is already at its end.
        return PARSER.parseDelimitedFrom(input);
    }
    public static PanLogicalDevice parseDelimitedFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static PanLogicalDevice parseFrom(
            com.google.protobuf.CodedInputStream input)
            throws java.io.IOException {
        return PARSER.parseFrom(input);
    }
    public static PanLogicalDevice parseFrom(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return PARSER.parseFrom(input, extensionRegistry);
    }

    /**
     * Starts an empty Builder whose fields hold the same defaults that initFields sets.
     */
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(PanLogicalDevice prototype) {
        // Returns a builder filled by merging the prototype, so its set fields, lists and unknown
        // fields come across.
        return newBuilder().mergeFrom(prototype);
    }
    /**
     * Builder filled from this message. Lists are shared until the builder's first edit copies
     * them.
     */
    public Builder toBuilder() { return newBuilder(this); }

    @java.lang.Override
    protected Builder newBuilderForType(
            com.google.protobuf.GeneratedMessage.BuilderParent parent) {
        // Used by the base class for nested builders. The parent receives change notices through
        // onChanged.
        Builder builder = new Builder(parent);
        return builder;
    }
    /**
     * Protobuf type {@code com.pelvanix.pan_physical.PanLogicalDevice}
     */
    public static final class Builder extends
            com.google.protobuf.GeneratedMessage.Builder<Builder> implements
            // @@protoc_insertion_point(builder_implements:com.pelvanix.pan_physical.PanLogicalDevice)
            PanLogicalDeviceOrBuilder {
        public static final com.google.protobuf.Descriptors.Descriptor
            getDescriptor() {
            return PanPhysicalProto.internal_static_com_pelvanix_pan_physical_PanLogicalDevice_descriptor;
        }

        protected FieldAccessorTable
            internalGetFieldAccessorTable() {
            return PanPhysicalProto.internal_static_com_pelvanix_pan_physical_PanLogicalDevice_fieldAccessorTable
                            .ensureFieldAccessorsInitialized(
                                    PanLogicalDevice.class, Builder.class);
        }

        // Construct using PanLogicalDevice.newBuilder()
        private Builder() {
            // Field builders are created up front only when the library-wide
            // alwaysUseFieldBuilders switch is on. Otherwise plain lists are used until a nested
            // builder is requested.
            maybeForceBuilderInitialization();
        }

        private Builder(
                com.google.protobuf.GeneratedMessage.BuilderParent parent) {
            super(parent);
            maybeForceBuilderInitialization();
        }
        private void maybeForceBuilderInitialization() {
            if (com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders) {
                getVsysFieldBuilder();
                getPanDeviceFieldBuilder();
                getDeviceGroupFieldBuilder();
                getVirtualRoutersFieldBuilder();
                getDeviceGroupsFieldBuilder();
            }
        }
        private static Builder create() {
            return new Builder();
        }

        public Builder clear() {
            // The Builder's mask: 0x01 logicalDeviceId, 0x02 name, 0x04 vsys list owned, 0x08
            // panDevice list owned, 0x10 deviceGroup present, 0x20 virtualRouters list owned, 0x40
            // type present, 0x80 deviceGroups list owned. Each is reset below.
            super.clear();
            logicalDeviceId_ = "";
            bitField0_ = (bitField0_ & ~0x00000001);
            name_ = "";
            bitField0_ = (bitField0_ & ~0x00000002);
            // When a field builder is active it holds the entries, so it is cleared in place and
            // the list field stays null.
            if (vsysBuilder_ == null) {
                vsys_ = java.util.Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000004);
            } else {
                vsysBuilder_.clear();
            }
            if (panDeviceBuilder_ == null) {
                panDevice_ = java.util.Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000008);
            } else {
                panDeviceBuilder_.clear();
            }
            if (deviceGroupBuilder_ == null) {
                deviceGroup_ = PanReference.getDefaultInstance();
            } else {
                deviceGroupBuilder_.clear();
            }
            // deviceGroup's presence bit is cleared on both paths, unlike the list bits, which
            // only matter on the plain-list path.
            bitField0_ = (bitField0_ & ~0x00000010);
            if (virtualRoutersBuilder_ == null) {
                virtualRouters_ = java.util.Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000020);
            } else {
                virtualRoutersBuilder_.clear();
            }
            type_ = "";
            bitField0_ = (bitField0_ & ~0x00000040);
            if (deviceGroupsBuilder_ == null) {
                deviceGroups_ = java.util.Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000080);
            } else {
                deviceGroupsBuilder_.clear();
            }
            return this;
        }

        public Builder clone() {
            // Clones by building a partial message and merging it into a fresh Builder. The
            // partial build also freezes this builder's lists, so each builder copies before its
            // next edit.
            return create().mergeFrom(buildPartial());
        }

        public com.google.protobuf.Descriptors.Descriptor
            getDescriptorForType() {
            return PanPhysicalProto.internal_static_com_pelvanix_pan_physical_PanLogicalDevice_descriptor;
        }

        public PanLogicalDevice getDefaultInstanceForType() {
            return PanLogicalDevice.getDefaultInstance();
        }

        public PanLogicalDevice build() {
            // build differs from buildPartial only by this check. A missing logicalDeviceId or an
            // incomplete nested reference throws an uninitialized-message exception.
            PanLogicalDevice result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        public PanLogicalDevice buildPartial() {
            PanLogicalDevice result = new PanLogicalDevice(this);
            // from_bitField0_ is the Builder mask, read once. to_bitField0_ collects the message
            // mask, which uses different bits for deviceGroup and type.
            int from_bitField0_ = bitField0_;
            int to_bitField0_ = 0;
            if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                to_bitField0_ |= 0x00000001;
            }
            // The String or ByteString is handed over as is, without converting it.
            result.logicalDeviceId_ = logicalDeviceId_;
            if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                to_bitField0_ |= 0x00000002;
            }
            result.name_ = name_;
            // The plain list is wrapped read-only and its owned bit is cleared. The result and
            // this builder now share one list, and the builder's next edit goes through
            // ensureVsysIsMutable, copying it instead of changing the built message.
            if (vsysBuilder_ == null) {
                if (((bitField0_ & 0x00000004) == 0x00000004)) {
                    vsys_ = java.util.Collections.unmodifiableList(vsys_);
                    bitField0_ = (bitField0_ & ~0x00000004);
                }
                result.vsys_ = vsys_;
            } else {
                // With a field builder active, the result takes the list that
                // RepeatedFieldBuilder.build produces.
                result.vsys_ = vsysBuilder_.build();
            }
            // panDevice follows the same freeze-and-share steps as vsys, using owned bit 0x08.
            if (panDeviceBuilder_ == null) {
                if (((bitField0_ & 0x00000008) == 0x00000008)) {
                    panDevice_ = java.util.Collections.unmodifiableList(panDevice_);
                    bitField0_ = (bitField0_ & ~0x00000008);
                }
                result.panDevice_ = panDevice_;
            } else {
                result.panDevice_ = panDeviceBuilder_.build();
            }
            // Builder bit 0x10 for deviceGroup becomes message bit 0x04. For example, a builder
            // mask of 0x51 (logicalDeviceId, deviceGroup, type) yields 0x01 | 0x04 | 0x08 = 0x0D.
            if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
                to_bitField0_ |= 0x00000004;
            }
            // Copied whether or not the presence bit is set; the result's hasDeviceGroup depends
            // only on the translated bit.
            if (deviceGroupBuilder_ == null) {
                result.deviceGroup_ = deviceGroup_;
            } else {
                result.deviceGroup_ = deviceGroupBuilder_.build();
            }
            // virtualRouters is frozen and shared using owned bit 0x20, in the same way as the
            // earlier lists.
            if (virtualRoutersBuilder_ == null) {
                if (((bitField0_ & 0x00000020) == 0x00000020)) {
                    virtualRouters_ = java.util.Collections.unmodifiableList(virtualRouters_);
                    bitField0_ = (bitField0_ & ~0x00000020);
                }
                result.virtualRouters_ = virtualRouters_;
            } else {
                result.virtualRouters_ = virtualRoutersBuilder_.build();
            }
            // Builder bit 0x40 for type becomes message bit 0x08.
            if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
                to_bitField0_ |= 0x00000008;
            }
            result.type_ = type_;
            // deviceGroups is frozen and shared using owned bit 0x80.
            if (deviceGroupsBuilder_ == null) {
                if (((bitField0_ & 0x00000080) == 0x00000080)) {
                    deviceGroups_ = java.util.Collections.unmodifiableList(deviceGroups_);
                    bitField0_ = (bitField0_ & ~0x00000080);
                }
                result.deviceGroups_ = deviceGroups_;
            } else {
                result.deviceGroups_ = deviceGroupsBuilder_.build();
            }
            // Repeated fields have no message presence bits, so only the four singular bits reach
            // the result.
            result.bitField0_ = to_bitField0_;
            onBuilt();
            return result;
        }

        public Builder mergeFrom(com.google.protobuf.Message other) {
            // Same-type messages take the direct path below. Any other Message goes through the
            // base class's reflective field-by-field merge.
            if (other instanceof PanLogicalDevice) {
                return mergeFrom((PanLogicalDevice)other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        public Builder mergeFrom(PanLogicalDevice other) {
            // Merging the shared default instance changes nothing, so the method returns at once.
            // The test is by identity, so an equal but separate empty message still runs the full
            // merge.
            if (other == PanLogicalDevice.getDefaultInstance()) return this;
            // Singular strings overwrite when set in the other message, so the value from the last
            // merged message wins.
            if (other.hasLogicalDeviceId()) {
                bitField0_ |= 0x00000001;
                logicalDeviceId_ = other.logicalDeviceId_;
                onChanged();
            }
            if (other.hasName()) {
                bitField0_ |= 0x00000002;
                name_ = other.name_;
                onChanged();
            }
            if (vsysBuilder_ == null) {
                if (!other.vsys_.isEmpty()) {
                    // When this list is empty, the other message's list is adopted without copying
                    // and the owned bit is cleared, so a later edit copies first. Otherwise the
                    // other entries are appended after the current ones.
                    if (vsys_.isEmpty()) {
                        vsys_ = other.vsys_;
                        bitField0_ = (bitField0_ & ~0x00000004);
                    } else {
                        ensureVsysIsMutable();
                        vsys_.addAll(other.vsys_);
                    }
                    onChanged();
                }
            } else {
                if (!other.vsys_.isEmpty()) {
                    // An empty field builder is discarded so the other list can be adopted
                    // directly. It is then recreated only if field builders are forced on.
                    if (vsysBuilder_.isEmpty()) {
                        vsysBuilder_.dispose();
                        vsysBuilder_ = null;
                        vsys_ = other.vsys_;
                        bitField0_ = (bitField0_ & ~0x00000004);
                        vsysBuilder_ = 
                          com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders ?
                             getVsysFieldBuilder() : null;
                    } else {
                        vsysBuilder_.addAllMessages(other.vsys_);
                    }
                }
            }
            if (panDeviceBuilder_ == null) {
                if (!other.panDevice_.isEmpty()) {
                    // Same adopt-or-append choice for panDevice. For example, a builder holding 2
                    // entries merged with a message holding 3 ends with 5, in that order.
                    if (panDevice_.isEmpty()) {
                        panDevice_ = other.panDevice_;
                        bitField0_ = (bitField0_ & ~0x00000008);
                    } else {
                        ensurePanDeviceIsMutable();
                        panDevice_.addAll(other.panDevice_);
                    }
                    onChanged();
                }
            } else {
                if (!other.panDevice_.isEmpty()) {
                    if (panDeviceBuilder_.isEmpty()) {
                        panDeviceBuilder_.dispose();
                        panDeviceBuilder_ = null;
                        panDevice_ = other.panDevice_;
                        bitField0_ = (bitField0_ & ~0x00000008);
                        panDeviceBuilder_ = 
                          com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders ?
                             getPanDeviceFieldBuilder() : null;
                    } else {
                        panDeviceBuilder_.addAllMessages(other.panDevice_);
                    }
                }
            }
            // deviceGroup merges field by field into any existing value rather than replacing it.
            if (other.hasDeviceGroup()) {
                mergeDeviceGroup(other.getDeviceGroup());
            }
            if (virtualRoutersBuilder_ == null) {
                if (!other.virtualRouters_.isEmpty()) {
                    // virtualRouters lists are adopted when this one is empty and appended
                    // otherwise.
                    if (virtualRouters_.isEmpty()) {
                        virtualRouters_ = other.virtualRouters_;
                        bitField0_ = (bitField0_ & ~0x00000020);
                    } else {
                        ensureVirtualRoutersIsMutable();
                        virtualRouters_.addAll(other.virtualRouters_);
                    }
                    onChanged();
                }
            } else {
                if (!other.virtualRouters_.isEmpty()) {
                    if (virtualRoutersBuilder_.isEmpty()) {
                        virtualRoutersBuilder_.dispose();
                        virtualRoutersBuilder_ = null;
                        virtualRouters_ = other.virtualRouters_;
                        bitField0_ = (bitField0_ & ~0x00000020);
                        virtualRoutersBuilder_ = 
                          com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders ?
                             getVirtualRoutersFieldBuilder() : null;
                    } else {
                        virtualRoutersBuilder_.addAllMessages(other.virtualRouters_);
                    }
                }
            }
            // The Builder records type with its own bit, 0x40.
            if (other.hasType()) {
                bitField0_ |= 0x00000040;
                type_ = other.type_;
                onChanged();
            }
            if (deviceGroupsBuilder_ == null) {
                if (!other.deviceGroups_.isEmpty()) {
                    // deviceGroups uses the same adopt-or-append rule with owned bit 0x80.
                    if (deviceGroups_.isEmpty()) {
                        deviceGroups_ = other.deviceGroups_;
                        bitField0_ = (bitField0_ & ~0x00000080);
                    } else {
                        ensureDeviceGroupsIsMutable();
                        deviceGroups_.addAll(other.deviceGroups_);
                    }
                    onChanged();
                }
            } else {
                if (!other.deviceGroups_.isEmpty()) {
                    if (deviceGroupsBuilder_.isEmpty()) {
                        deviceGroupsBuilder_.dispose();
                        deviceGroupsBuilder_ = null;
                        deviceGroups_ = other.deviceGroups_;
                        bitField0_ = (bitField0_ & ~0x00000080);
                        deviceGroupsBuilder_ = 
                          com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders ?
                             getDeviceGroupsFieldBuilder() : null;
                    } else {
                        deviceGroupsBuilder_.addAllMessages(other.deviceGroups_);
                    }
                }
            }
            // Unknown fields from the other message are merged in last.
            this.mergeUnknownFields(other.getUnknownFields());
            return this;
        }

        /**
         * Applies the same rule as the message's isInitialized but recomputes it on every call,
         * since builder contents can change.
         */
        public final boolean isInitialized() {
            if (!hasLogicalDeviceId()) {
                return false;
            }
            for (int i = 0; i < getVsysCount(); i++) {
                if (!getVsys(i).isInitialized()) {
                    return false;
                }
            }
            for (int i = 0; i < getPanDeviceCount(); i++) {
                if (!getPanDevice(i).isInitialized()) {
                    return false;
                }
            }
            if (hasDeviceGroup()) {
                if (!getDeviceGroup().isInitialized()) {
                    return false;
                }
            }
            for (int i = 0; i < getVirtualRoutersCount(); i++) {
                if (!getVirtualRouters(i).isInitialized()) {
                    return false;
                }
            }
            for (int i = 0; i < getDeviceGroupsCount(); i++) {
                if (!getDeviceGroups(i).isInitialized()) {
                    return false;
                }
            }
            return true;
        }

        public Builder mergeFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            PanLogicalDevice parsedMessage = null;
            try {
                // Parses a whole message first and then merges it, so fields in the input
                // overwrite or append exactly as mergeFrom(PanLogicalDevice) does.
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                // On a parse error, the partial message attached by the stream constructor is
                // recovered. The finally block still merges the fields read before the exception
                // propagates.
                parsedMessage = (PanLogicalDevice) e.getUnfinishedMessage();
                throw e;
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }
        /**
         * Builder mask with the bit layout described at clear(). It does not match the message's
         * bitField0_ bit for bit.
         */
        private int bitField0_;

        /**
         * String or ByteString, starting as the empty string.
         */
        private java.lang.Object logicalDeviceId_ = "";
        /**
         * <code>required string logicalDeviceId = 1;</code>
         */
        public boolean hasLogicalDeviceId() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }
        /**
         * <code>required string logicalDeviceId = 1;</code>
         */
        public java.lang.String getLogicalDeviceId() {
            java.lang.Object ref = logicalDeviceId_;
            // Unlike the message getter, this caches the decoded String whether or not the bytes
            // were valid UTF-8. Later encoding then starts from that String.
            if (!(ref instanceof java.lang.String)) {
                java.lang.String s = ((com.google.protobuf.ByteString) ref)
                        .toStringUtf8();
                logicalDeviceId_ = s;
                return s;
            } else {
                return (java.lang.String) ref;
            }
        }
        /**
         * <code>required string logicalDeviceId = 1;</code>
         */
        public com.google.protobuf.ByteString
            getLogicalDeviceIdBytes() {
            java.lang.Object ref = logicalDeviceId_;
            // Encodes and caches the bytes so buildPartial hands the message a ready ByteString.
            if (ref instanceof String) {
                com.google.protobuf.ByteString b = 
                    com.google.protobuf.ByteString.copyFromUtf8(
                        (java.lang.String) ref);
                logicalDeviceId_ = b;
                return b;
            } else {
                return (com.google.protobuf.ByteString) ref;
            }
        }
        /**
         * <code>required string logicalDeviceId = 1;</code>
         */
        public Builder setLogicalDeviceId(
                java.lang.String value) {
            // Null is rejected. An empty string is accepted and still marks the field present.
            if (value == null) {
    throw new NullPointerException();
}
bitField0_ |= 0x00000001;
            logicalDeviceId_ = value;
            onChanged();
            return this;
        }
        /**
         * <code>required string logicalDeviceId = 1;</code>
         */
        public Builder clearLogicalDeviceId() {
            bitField0_ = (bitField0_ & ~0x00000001);
            // Resets to the default instance's value, the empty string set by initFields.
            logicalDeviceId_ = getDefaultInstance().getLogicalDeviceId();
            onChanged();
            return this;
        }
        /**
         * <code>required string logicalDeviceId = 1;</code>
         */
        public Builder setLogicalDeviceIdBytes(
                com.google.protobuf.ByteString value) {
            // Stores the bytes without checking that they are valid UTF-8; getLogicalDeviceId
            // decodes them later.
            if (value == null) {
    throw new NullPointerException();
}
bitField0_ |= 0x00000001;
            logicalDeviceId_ = value;
            onChanged();
            return this;
        }

        /**
         * Holds the name as String or ByteString, starting as "".
         */
        private java.lang.Object name_ = "";
        /**
         * <code>optional string name = 2;</code>
         */
        public boolean hasName() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }
        /**
         * <code>optional string name = 2;</code>
         */
        public java.lang.String getName() {
            java.lang.Object ref = name_;
            // Decodes once and keeps the String, replacing the ByteString.
            if (!(ref instanceof java.lang.String)) {
                java.lang.String s = ((com.google.protobuf.ByteString) ref)
                        .toStringUtf8();
                name_ = s;
                return s;
            } else {
                return (java.lang.String) ref;
            }
        }
        /**
         * <code>optional string name = 2;</code>
         */
        public com.google.protobuf.ByteString
            getNameBytes() {
            java.lang.Object ref = name_;
            if (ref instanceof String) {
                com.google.protobuf.ByteString b = 
                    com.google.protobuf.ByteString.copyFromUtf8(
                        (java.lang.String) ref);
                name_ = b;
                return b;
            } else {
                return (com.google.protobuf.ByteString) ref;
            }
        }
        /**
         * <code>optional string name = 2;</code>
         */
        public Builder setName(
                java.lang.String value) {
            if (value == null) {
    throw new NullPointerException();
}
// Bit 0x02 marks the name present, so even "" is written out by the built message.
bitField0_ |= 0x00000002;
            name_ = value;
            onChanged();
            return this;
        }
        /**
         * <code>optional string name = 2;</code>
         */
        public Builder clearName() {
            bitField0_ = (bitField0_ & ~0x00000002);
            // Clearing drops the presence bit, so the built message omits field 2.
            name_ = getDefaultInstance().getName();
            onChanged();
            return this;
        }
        /**
         * <code>optional string name = 2;</code>
         */
        public Builder setNameBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
    throw new NullPointerException();
}
// Raw bytes are kept unchecked, and presence bit 0x02 is set.
bitField0_ |= 0x00000002;
            name_ = value;
            onChanged();
            return this;
        }

        /**
         * Starts as the shared immutable empty list. Owned bit 0x04 says whether it has been
         * replaced by this builder's own ArrayList.
         */
        private java.util.List<PanReference> vsys_ = java.util.Collections.emptyList();
        private void ensureVsysIsMutable() {
            if (!((bitField0_ & 0x00000004) == 0x00000004)) {
                // Copies whichever list is current before the first in-place change: one shared
                // from a merged message, one frozen by buildPartial, or the empty default.
                vsys_ = new java.util.ArrayList<PanReference>(vsys_);
                bitField0_ |= 0x00000004;
             }
        }

        /**
         * Once created, this field builder holds the vsys entries and vsys_ is null. Every
         * accessor below checks it first to pick the storage in use.
         */
        private com.google.protobuf.RepeatedFieldBuilder<
                PanReference, PanReference.Builder, PanReferenceOrBuilder> vsysBuilder_;

        /**
         * <code>repeated .com.pelvanix.pan_physical.PanReference vsys = 3;</code>
         */
        public java.util.List<PanReference> getVsysList() {
            if (vsysBuilder_ == null) {
                // The plain list is wrapped read-only so callers cannot change it without going
                // through ensureVsysIsMutable.
                return java.util.Collections.unmodifiableList(vsys_);
            } else {
                return vsysBuilder_.getMessageList();
            }
        }
        /**
         * <code>repeated .com.pelvanix.pan_physical.PanReference vsys = 3;</code>
         */
        public int getVsysCount() {
            if (vsysBuilder_ == null) {
                return vsys_.size();
            } else {
                return vsysBuilder_.getCount();
            }
        }
        /**
         * <code>repeated .com.pelvanix.pan_physical.PanReference vsys = 3;</code>
         */
        public PanReference getVsys(int index) {
            if (vsysBuilder_ == null) {
                return vsys_.get(index);
            } else {
                return vsysBuilder_.getMessage(index);
            }
        }
        /**
         * <code>repeated .com.pelvanix.pan_physical.PanReference vsys = 3;</code>
         */
        public Builder setVsys(
                int index, PanReference value) {
            if (vsysBuilder_ == null) {
                // Null is checked here only on the plain-list path; on the field-builder path the
                // check is left to RepeatedFieldBuilder.
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureVsysIsMutable();
                vsys_.set(index, value);
                onChanged();
            } else {
                vsysBuilder_.setMessage(index, value);
            }
            return this;
        }
        /**
         * <code>repeated .com.pelvanix.pan_physical.PanReference vsys = 3;</code>
         */
        public Builder setVsys(
                int index, PanReference.Builder builderForValue) {
            if (vsysBuilder_ == null) {
                ensureVsysIsMutable();
                // The nested builder is built at call time, which also checks its required fields.
                // Later changes to builderForValue are not seen here.
                vsys_.set(index, builderForValue.build());
                onChanged();
            } else {
                vsysBuilder_.setMessage(index, builderForValue.build());
            }
            return this;
        }
        /**
         * <code>repeated .com.pelvanix.pan_physical.PanReference vsys = 3;</code>
         */
        public Builder addVsys(PanReference value) {
            if (vsysBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureVsysIsMutable();
                vsys_.add(value);
                onChanged();
            } else {
                vsysBuilder_.addMessage(value);
            }
            return this;
        }
        /**
         * <code>repeated .com.pelvanix.pan_physical.PanReference vsys = 3;</code>
         */
        public Builder addVsys(
                int index, PanReference value) {
            if (vsysBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureVsysIsMutable();
                // Inserts at index and shifts later entries up. An index above the current count
                // throws from List.add.
                vsys_.add(index, value);
                onChanged();
            } else {
                vsysBuilder_.addMessage(index, value);
            }
            return this;
        }
        /**
         * <code>repeated .com.pelvanix.pan_physical.PanReference vsys = 3;</code>
         */
        public Builder addVsys(
                PanReference.Builder builderForValue) {
            if (vsysBuilder_ == null) {
                ensureVsysIsMutable();
                vsys_.add(builderForValue.build());
                onChanged();
            } else {
                vsysBuilder_.addMessage(builderForValue.build());
            }
            return this;
        }
        /**
         * <code>repeated .com.pelvanix.pan_physical.PanReference vsys = 3;</code>
         */
        public Builder addVsys(
                int index, PanReference.Builder builderForValue) {
            if (vsysBuilder_ == null) {
                ensureVsysIsMutable();
                vsys_.add(index, builderForValue.build());
                onChanged();
            } else {
                vsysBuilder_.addMessage(index, builderForValue.build());
            }
            return this;
        }
        /**
         * <code>repeated .com.pelvanix.pan_physical.PanReference vsys = 3;</code>
         */
        public Builder addAllVsys(
                java.lang.Iterable<? extends PanReference> values) {
            if (vsysBuilder_ == null) {
                ensureVsysIsMutable();
                // super.addAll is the base-class helper that appends each element of values to the
                // now-owned list.
                super.addAll(values, vsys_);
                onChanged();
            } else {
                vsysBuilder_.addAllMessages(values);
            }
            return this;
        }
        /**
         * <code>repeated .com.pelvanix.pan_physical.PanReference vsys = 3;</code>
         */
        public Builder clearVsys() {
            if (vsysBuilder_ == null) {
                vsys_ = java.util.Collections.emptyList();
                // Goes back to the shared empty list and drops the owned bit instead of clearing
                // an ArrayList in place.
                bitField0_ = (bitField0_ & ~0x00000004);
                onChanged();
            } else {
                vsysBuilder_.clear();
            }
            return this;
        }
        /**
         * <code>repeated .com.pelvanix.pan_physical.PanReference vsys = 3;</code>
         */
        public Builder removeVsys(int index) {
            if (vsysBuilder_ == null) {
                ensureVsysIsMutable();
                // Copies first if the list is shared, so removing never touches a list a built
                // message holds.
                vsys_.remove(index);
                onChanged();
            } else {
                vsysBuilder_.remove(index);
            }
            return this;
        }
        /**
         * <code>repeated .com.pelvanix.pan_physical.PanReference vsys = 3;</code>
         */
        public PanReference.Builder getVsysBuilder(
                int index) {
            // Asking for a nested builder switches the field to a RepeatedFieldBuilder for good.
            // The index must be below the current count.
            return getVsysFieldBuilder().getBuilder(index);
        }
        /**
         * <code>repeated .com.pelvanix.pan_physical.PanReference vsys = 3;</code>
         */
        public PanReferenceOrBuilder getVsysOrBuilder(
                int index) {
            if (vsysBuilder_ == null) {
                return vsys_.get(index);
            } else {
                return vsysBuilder_.getMessageOrBuilder(index);
            }
        }
        /**
         * <code>repeated .com.pelvanix.pan_physical.PanReference vsys = 3;</code>
         */
        public java.util.List<? extends PanReferenceOrBuilder>
             getVsysOrBuilderList() {
            if (vsysBuilder_ != null) {
                return vsysBuilder_.getMessageOrBuilderList();
            } else {
                return java.util.Collections.unmodifiableList(vsys_);
            }
        }
        /**
         * <code>repeated .com.pelvanix.pan_physical.PanReference vsys = 3;</code>
         */
        public PanReference.Builder addVsysBuilder() {
            // Appends a new entry that starts from the default PanReference and returns its
            // builder. Edits through that builder show up in this field.
            return getVsysFieldBuilder().addBuilder(
                    PanReference.getDefaultInstance());
        }
        /**
         * <code>repeated .com.pelvanix.pan_physical.PanReference vsys = 3;</code>
         */
        public PanReference.Builder addVsysBuilder(
                int index) {
            return getVsysFieldBuilder().addBuilder(
                    index, PanReference.getDefaultInstance());
        }
        /**
         * <code>repeated .com.pelvanix.pan_physical.PanReference vsys = 3;</code>
         */
        public java.util.List<PanReference.Builder>
             getVsysBuilderList() {
            return getVsysFieldBuilder().getBuilderList();
        }
        private com.google.protobuf.RepeatedFieldBuilder<
                PanReference, PanReference.Builder, PanReferenceOrBuilder>
            getVsysFieldBuilder() {
            // Hands the current list and its owned flag to the new field builder, which copies any
            // list it does not own before editing. vsys_ is then nulled so only one storage is in
            // use.
            if (vsysBuilder_ == null) {
                vsysBuilder_ = new com.google.protobuf.RepeatedFieldBuilder<
                        PanReference, PanReference.Builder, PanReferenceOrBuilder>(
                                vsys_,
                                ((bitField0_ & 0x00000004) == 0x00000004),
                                getParentForChildren(),
                                isClean());
                vsys_ = null;
            }
            return vsysBuilder_;
        }

        /**
         * panDevice list, owned bit 0x08, shared empty list until the first edit.
         */
        private java.util.List<PanReference> panDevice_ = java.util.Collections.emptyList();
        private void ensurePanDeviceIsMutable() {
            if (!((bitField0_ & 0x00000008) == 0x00000008)) {
                // Copy-on-first-write keeps lists shared with messages or merged from them
                // unchanged.
                panDevice_ = new java.util.ArrayList<PanReference>(panDevice_);
                bitField0_ |= 0x00000008;
             }
        }

        /**
         * When non-null, this holds the panDevice entries and panDevice_ is null.
         */
        private com.google.protobuf.RepeatedFieldBuilder<
                PanReference, PanReference.Builder, PanReferenceOrBuilder> panDeviceBuilder_;

        /**
         * <code>repeated .com.pelvanix.pan_physical.PanReference panDevice = 4;</code>
         */
        public java.util.List<PanReference> getPanDeviceList() {
            if (panDeviceBuilder_ == null) {
                // The read-only wrapper stops callers from skipping the copy-on-first-write step.
                return java.util.Collections.unmodifiableList(panDevice_);
            } else {
                return panDeviceBuilder_.getMessageList();
            }
        }
        /**
         * <code>repeated .com.pelvanix.pan_physical.PanReference panDevice = 4;</code>
         */
        public int getPanDeviceCount() {
            if (panDeviceBuilder_ == null) {
                return panDevice_.size();
            } else {
                return panDeviceBuilder_.getCount();
            }
        }
        /**
         * <code>repeated .com.pelvanix.pan_physical.PanReference panDevice = 4;</code>
         */
        public PanReference getPanDevice(int index) {
            if (panDeviceBuilder_ == null) {
                return panDevice_.get(index);
            } else {
                return panDeviceBuilder_.getMessage(index);
            }
        }
        /**
         * <code>repeated .com.pelvanix.pan_physical.PanReference panDevice = 4;</code>
         */
        public Builder setPanDevice(
                int index, PanReference value) {
            if (panDeviceBuilder_ == null) {
                // Rejects null before making the list owned, so a failed call leaves the list as
                // it was.
                if (value == null) {
                    throw new NullPointerException();
                }
                ensurePanDeviceIsMutable();
                panDevice_.set(index, value);
                onChanged();
            } else {
                panDeviceBuilder_.setMessage(index, value);
            }
            return this;
        }
        /**
         * <code>repeated .com.pelvanix.pan_physical.PanReference panDevice = 4;</code>
         */
        public Builder setPanDevice(
                int index, PanReference.Builder builderForValue) {
            if (panDeviceBuilder_ == null) {
                ensurePanDeviceIsMutable();
                // Stores a built snapshot of builderForValue; the builder itself is not kept.
                panDevice_.set(index, builderForValue.build());
                onChanged();
            } else {
                panDeviceBuilder_.setMessage(index, builderForValue.build());
            }
            return this;
        }
        /**
         * <code>repeated .com.pelvanix.pan_physical.PanReference panDevice = 4;</code>
         */
        public Builder addPanDevice(PanReference value) {
            if (panDeviceBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensurePanDeviceIsMutable();
                panDevice_.add(value);
                onChanged();
            } else {
                panDeviceBuilder_.addMessage(value);
            }
            return this;
        }
        /**
         * <code>repeated .com.pelvanix.pan_physical.PanReference panDevice = 4;</code>
         */
        public Builder addPanDevice(
                int index, PanReference value) {
            if (panDeviceBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensurePanDeviceIsMutable();
                panDevice_.add(index, value);
                onChanged();
            } else {
                panDeviceBuilder_.addMessage(index, value);
            }
            return this;
        }
        /**
         * <code>repeated .com.pelvanix.pan_physical.PanReference panDevice = 4;</code>
         */
        public Builder addPanDevice(
                PanReference.Builder builderForValue) {
            if (panDeviceBuilder_ == null) {
                ensurePanDeviceIsMutable();
                panDevice_.add(builderForValue.build());
                onChanged();
            } else {
                panDeviceBuilder_.addMessage(builderForValue.build());
            }
            return this;
        }
        /**
         * <code>repeated .com.pelvanix.pan_physical.PanReference panDevice = 4;</code>
         */
        public Builder addPanDevice(
                int index, PanReference.Builder builderForValue) {
            if (panDeviceBuilder_ == null) {
                ensurePanDeviceIsMutable();
                panDevice_.add(index, builderForValue.build());
                onChanged();
            } else {
                panDeviceBuilder_.addMessage(index, builderForValue.build());
            }
            return this;
        }
        /**
         * <code>repeated .com.pelvanix.pan_physical.PanReference panDevice = 4;</code>
         */
        public Builder addAllPanDevice(
                java.lang.Iterable<? extends PanReference> values) {
            if (panDeviceBuilder_ == null) {
                ensurePanDeviceIsMutable();
                // Makes the list owned first, then appends every element of values.
                super.addAll(values, panDevice_);
                onChanged();
            } else {
                panDeviceBuilder_.addAllMessages(values);
            }
            return this;
        }
        /**
         * <code>repeated .com.pelvanix.pan_physical.PanReference panDevice = 4;</code>
         */
        public Builder clearPanDevice() {
            if (panDeviceBuilder_ == null) {
                panDevice_ = java.util.Collections.emptyList();
                // Returns to the shared empty list and clears owned bit 0x08.
                bitField0_ = (bitField0_ & ~0x00000008);
                onChanged();
            } else {
                panDeviceBuilder_.clear();
            }
            return this;
        }
        /**
         * <code>repeated .com.pelvanix.pan_physical.PanReference panDevice = 4;</code>
         */
        public Builder removePanDevice(int index) {
            if (panDeviceBuilder_ == null) {
                ensurePanDeviceIsMutable();
                panDevice_.remove(index);
                onChanged();
            } else {
                panDeviceBuilder_.remove(index);
            }
            return this;
        }
        /**
         * <code>repeated .com.pelvanix.pan_physical.PanReference panDevice = 4;</code>
         */
        public PanReference.Builder getPanDeviceBuilder(
                int index) {
            // Switches panDevice to field-builder storage permanently and returns the builder for
            // one entry.
            return getPanDeviceFieldBuilder().getBuilder(index);
        }
        /**
         * <code>repeated .com.pelvanix.pan_physical.PanReference panDevice = 4;</code>
         */
        public PanReferenceOrBuilder getPanDeviceOrBuilder(
                int index) {
            if (panDeviceBuilder_ == null) {
                return panDevice_.get(index);
            } else {
                return panDeviceBuilder_.getMessageOrBuilder(index);
            }
        }
        /**
         * <code>repeated .com.pelvanix.pan_physical.PanReference panDevice = 4;</code>
         */
        public java.util.List<? extends PanReferenceOrBuilder>
             getPanDeviceOrBuilderList() {
            if (panDeviceBuilder_ != null) {
                return panDeviceBuilder_.getMessageOrBuilderList();
            } else {
                return java.util.Collections.unmodifiableList(panDevice_);
            }
        }
        /**
         * <code>repeated .com.pelvanix.pan_physical.PanReference panDevice = 4;</code>
         */
        public PanReference.Builder addPanDeviceBuilder() {
            // Adds a default entry and returns its live builder.
            return getPanDeviceFieldBuilder().addBuilder(
                    PanReference.getDefaultInstance());
        }
        /**
         * <code>repeated .com.pelvanix.pan_physical.PanReference panDevice = 4;</code>
         */
        public PanReference.Builder addPanDeviceBuilder(
                int index) {
            return getPanDeviceFieldBuilder().addBuilder(
                    index, PanReference.getDefaultInstance());
        }
        /**
         * <code>repeated .com.pelvanix.pan_physical.PanReference panDevice = 4;</code>
         */
        public java.util.List<PanReference.Builder>
             getPanDeviceBuilderList() {
            return getPanDeviceFieldBuilder().getBuilderList();
        }
        private com.google.protobuf.RepeatedFieldBuilder<
                PanReference, PanReference.Builder, PanReferenceOrBuilder>
            getPanDeviceFieldBuilder() {
            // Moves the list and owned flag into the new field builder and nulls panDevice_ so
            // only one storage is in use.
            if (panDeviceBuilder_ == null) {
                panDeviceBuilder_ = new com.google.protobuf.RepeatedFieldBuilder<
                        PanReference, PanReference.Builder, PanReferenceOrBuilder>(
                                panDevice_,
                                ((bitField0_ & 0x00000008) == 0x00000008),
                                getParentForChildren(),
                                isClean());
                panDevice_ = null;
            }
            return panDeviceBuilder_;
        }

        /**
         * Plain value used until a SingleFieldBuilder is requested. After that it is null and
         * deviceGroupBuilder_ holds the value.
         */
        private PanReference deviceGroup_ = PanReference.getDefaultInstance();
        private com.google.protobuf.SingleFieldBuilder<
                PanReference, PanReference.Builder, PanReferenceOrBuilder> deviceGroupBuilder_;
        /**
         * <code>optional .com.pelvanix.pan_physical.PanReference deviceGroup = 5;</code>
         */
        public boolean hasDeviceGroup() {
            // Builder bit 0x10, where the message uses 0x04.
            return ((bitField0_ & 0x00000010) == 0x00000010);
        }
        /**
         * <code>optional .com.pelvanix.pan_physical.PanReference deviceGroup = 5;</code>
         */
        public PanReference getDeviceGroup() {
            if (deviceGroupBuilder_ == null) {
                return deviceGroup_;
            } else {
                return deviceGroupBuilder_.getMessage();
            }
        }
        /**
         * <code>optional .com.pelvanix.pan_physical.PanReference deviceGroup = 5;</code>
         */
        public Builder setDeviceGroup(PanReference value) {
            if (deviceGroupBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                deviceGroup_ = value;
                onChanged();
            } else {
                deviceGroupBuilder_.setMessage(value);
            }
            // The presence bit is set on both paths, after the value is stored.
            bitField0_ |= 0x00000010;
            return this;
        }
        /**
         * <code>optional .com.pelvanix.pan_physical.PanReference deviceGroup = 5;</code>
         */
        public Builder setDeviceGroup(
                PanReference.Builder builderForValue) {
            if (deviceGroupBuilder_ == null) {
                deviceGroup_ = builderForValue.build();
                onChanged();
            } else {
                deviceGroupBuilder_.setMessage(builderForValue.build());
            }
            // Marks deviceGroup present with the snapshot built from builderForValue.
            bitField0_ |= 0x00000010;
            return this;
        }
        /**
         * <code>optional .com.pelvanix.pan_physical.PanReference deviceGroup = 5;</code>
         */
        public Builder mergeDeviceGroup(PanReference value) {
            if (deviceGroupBuilder_ == null) {
                // Merges into the existing value only when one is set and it is not the shared
                // default instance; otherwise the argument replaces it. For example, an unset
                // field given reference R ends up holding R itself, with no copy.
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
            // Merging always leaves deviceGroup marked present, even when the merged value is
            // empty.
            bitField0_ |= 0x00000010;
            return this;
        }
        /**
         * <code>optional .com.pelvanix.pan_physical.PanReference deviceGroup = 5;</code>
         */
        public Builder clearDeviceGroup() {
            if (deviceGroupBuilder_ == null) {
                deviceGroup_ = PanReference.getDefaultInstance();
                onChanged();
            } else {
                deviceGroupBuilder_.clear();
            }
            // The bit is cleared after the value is reset, on both storage paths.
            bitField0_ = (bitField0_ & ~0x00000010);
            return this;
        }
        /**
         * <code>optional .com.pelvanix.pan_physical.PanReference deviceGroup = 5;</code>
         */
        public PanReference.Builder getDeviceGroupBuilder() {
            // Asking for the nested builder marks deviceGroup present even if nothing is then
            // changed, so a later build writes field 5.
            bitField0_ |= 0x00000010;
            onChanged();
            return getDeviceGroupFieldBuilder().getBuilder();
        }
        /**
         * <code>optional .com.pelvanix.pan_physical.PanReference deviceGroup = 5;</code>
         */
        public PanReferenceOrBuilder getDeviceGroupOrBuilder() {
            if (deviceGroupBuilder_ != null) {
                // Returns the field builder's current view when one exists; otherwise the plain
                // value.
                return deviceGroupBuilder_.getMessageOrBuilder();
            } else {
                return deviceGroup_;
            }
        }
        /**
         * <code>optional .com.pelvanix.pan_physical.PanReference deviceGroup = 5;</code>
         */
        private com.google.protobuf.SingleFieldBuilder<
                PanReference, PanReference.Builder, PanReferenceOrBuilder>
            getDeviceGroupFieldBuilder() {
            if (deviceGroupBuilder_ == null) {
                // Wraps the current value in a SingleFieldBuilder and nulls deviceGroup_, so from
                // here on all access goes through deviceGroupBuilder_.
                deviceGroupBuilder_ = new com.google.protobuf.SingleFieldBuilder<
                        PanReference, PanReference.Builder, PanReferenceOrBuilder>(
                                deviceGroup_,
                                getParentForChildren(),
                                isClean());
                deviceGroup_ = null;
            }
            return deviceGroupBuilder_;
        }

        /**
         * virtualRouters list, owned bit 0x20, shared empty list until the first edit.
         */
        private java.util.List<PanReference> virtualRouters_ = java.util.Collections.emptyList();
        private void ensureVirtualRoutersIsMutable() {
            if (!((bitField0_ & 0x00000020) == 0x00000020)) {
                // Takes a private copy so later edits never reach a list that a built message
                // shares.
                virtualRouters_ = new java.util.ArrayList<PanReference>(virtualRouters_);
                bitField0_ |= 0x00000020;
             }
        }

        /**
         * When non-null, this holds the virtualRouters entries and virtualRouters_ is null.
         */
        private com.google.protobuf.RepeatedFieldBuilder<
                PanReference, PanReference.Builder, PanReferenceOrBuilder> virtualRoutersBuilder_;

        /**
         * <code>repeated .com.pelvanix.pan_physical.PanReference virtualRouters = 6;</code>
         */
        public java.util.List<PanReference> getVirtualRoutersList() {
            if (virtualRoutersBuilder_ == null) {
                // A read-only view, so edits must go through the add, set and remove methods.
                return java.util.Collections.unmodifiableList(virtualRouters_);
            } else {
                return virtualRoutersBuilder_.getMessageList();
            }
        }
        /**
         * <code>repeated .com.pelvanix.pan_physical.PanReference virtualRouters = 6;</code>
         */
        public int getVirtualRoutersCount() {
            if (virtualRoutersBuilder_ == null) {
                return virtualRouters_.size();
            } else {
                return virtualRoutersBuilder_.getCount();
            }
        }
        /**
         * <code>repeated .com.pelvanix.pan_physical.PanReference virtualRouters = 6;</code>
         */
        public PanReference getVirtualRouters(int index) {
            if (virtualRoutersBuilder_ == null) {
                return virtualRouters_.get(index);
            } else {
                return virtualRoutersBuilder_.getMessage(index);
            }
        }
        /**
         * <code>repeated .com.pelvanix.pan_physical.PanReference virtualRouters = 6;</code>
         */
        public Builder setVirtualRouters(
                int index, PanReference value) {
            if (virtualRoutersBuilder_ == null) {
                if (value == null) {
                    // Rejects null on the plain-list path before anything is copied.
                    throw new NullPointerException();
                }
                ensureVirtualRoutersIsMutable();
                virtualRouters_.set(index, value);
                onChanged();
            } else {
                virtualRoutersBuilder_.setMessage(index, value);
            }
            return this;
        }
        /**
         * <code>repeated .com.pelvanix.pan_physical.PanReference virtualRouters = 6;</code>
         */
        public Builder setVirtualRouters(
                int index, PanReference.Builder builderForValue) {
            if (virtualRoutersBuilder_ == null) {
                ensureVirtualRoutersIsMutable();
                // The entry is built from builderForValue at call time.
                virtualRouters_.set(index, builderForValue.build());
                onChanged();
            } else {
                virtualRoutersBuilder_.setMessage(index, builderForValue.build());
            }
            return this;
        }
        /**
         * <code>repeated .com.pelvanix.pan_physical.PanReference virtualRouters = 6;</code>
         */
        public Builder addVirtualRouters(PanReference value) {
            if (virtualRoutersBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureVirtualRoutersIsMutable();
                virtualRouters_.add(value);
                onChanged();
            } else {
                virtualRoutersBuilder_.addMessage(value);
            }
            return this;
        }
        /**
         * <code>repeated .com.pelvanix.pan_physical.PanReference virtualRouters = 6;</code>
         */
        public Builder addVirtualRouters(
                int index, PanReference value) {
            if (virtualRoutersBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureVirtualRoutersIsMutable();
                virtualRouters_.add(index, value);
                onChanged();
            } else {
                virtualRoutersBuilder_.addMessage(index, value);
            }
            return this;
        }
        /**
         * <code>repeated .com.pelvanix.pan_physical.PanReference virtualRouters = 6;</code>
         */
        public Builder addVirtualRouters(
                PanReference.Builder builderForValue) {
            if (virtualRoutersBuilder_ == null) {
                ensureVirtualRoutersIsMutable();
                virtualRouters_.add(builderForValue.build());
                onChanged();
            } else {
                virtualRoutersBuilder_.addMessage(builderForValue.build());
            }
            return this;
        }
        /**
         * <code>repeated .com.pelvanix.pan_physical.PanReference virtualRouters = 6;</code>
         */
        public Builder addVirtualRouters(
                int index, PanReference.Builder builderForValue) {
            if (virtualRoutersBuilder_ == null) {
                ensureVirtualRoutersIsMutable();
                virtualRouters_.add(index, builderForValue.build());
                onChanged();
            } else {
                virtualRoutersBuilder_.addMessage(index, builderForValue.build());
            }
            return this;
        }
        /**
         * <code>repeated .com.pelvanix.pan_physical.PanReference virtualRouters = 6;</code>
         */
        public Builder addAllVirtualRouters(
                java.lang.Iterable<? extends PanReference> values) {
            if (virtualRoutersBuilder_ == null) {
                ensureVirtualRoutersIsMutable();
                // Makes the list owned, then appends every element of values in iteration order.
                super.addAll(values, virtualRouters_);
                onChanged();
            } else {
                virtualRoutersBuilder_.addAllMessages(values);
            }
            return this;
        }
        /**
         * <code>repeated .com.pelvanix.pan_physical.PanReference virtualRouters = 6;</code>
         */
        public Builder clearVirtualRouters() {
            if (virtualRoutersBuilder_ == null) {
                virtualRouters_ = java.util.Collections.emptyList();
                // Returns to the shared empty list and drops owned bit 0x20.
                bitField0_ = (bitField0_ & ~0x00000020);
                onChanged();
            } else {
                virtualRoutersBuilder_.clear();
            }
            return this;
        }
        /**
         * <code>repeated .com.pelvanix.pan_physical.PanReference virtualRouters = 6;</code>
         */
        public Builder removeVirtualRouters(int index) {
            if (virtualRoutersBuilder_ == null) {
                ensureVirtualRoutersIsMutable();
                // Copies a shared list before removing from it, so built messages keep their
                // entries.
                virtualRouters_.remove(index);
                onChanged();
            } else {
                virtualRoutersBuilder_.remove(index);
            }
            return this;
        }
        /**
         * <code>repeated .com.pelvanix.pan_physical.PanReference virtualRouters = 6;</code>
         */
        public PanReference.Builder getVirtualRoutersBuilder(
                int index) {
            // Switches virtualRouters to field-builder storage for good.
            return getVirtualRoutersFieldBuilder().getBuilder(index);
        }
        /**
         * <code>repeated .com.pelvanix.pan_physical.PanReference virtualRouters = 6;</code>
         */
        public PanReferenceOrBuilder getVirtualRoutersOrBuilder(
                int index) {
            if (virtualRoutersBuilder_ == null) {
                return virtualRouters_.get(index);
            } else {
                return virtualRoutersBuilder_.getMessageOrBuilder(index);
            }
        }
        /**
         * <code>repeated .com.pelvanix.pan_physical.PanReference virtualRouters = 6;</code>
         */
        public java.util.List<? extends PanReferenceOrBuilder>
             getVirtualRoutersOrBuilderList() {
            if (virtualRoutersBuilder_ != null) {
                return virtualRoutersBuilder_.getMessageOrBuilderList();
            } else {
                return java.util.Collections.unmodifiableList(virtualRouters_);
            }
        }
        /**
         * <code>repeated .com.pelvanix.pan_physical.PanReference virtualRouters = 6;</code>
         */
        public PanReference.Builder addVirtualRoutersBuilder() {
            // Adds a default entry and returns its live builder.
            return getVirtualRoutersFieldBuilder().addBuilder(
                    PanReference.getDefaultInstance());
        }
        /**
         * <code>repeated .com.pelvanix.pan_physical.PanReference virtualRouters = 6;</code>
         */
        public PanReference.Builder addVirtualRoutersBuilder(
                int index) {
            return getVirtualRoutersFieldBuilder().addBuilder(
                    index, PanReference.getDefaultInstance());
        }
        /**
         * <code>repeated .com.pelvanix.pan_physical.PanReference virtualRouters = 6;</code>
         */
        public java.util.List<PanReference.Builder>
             getVirtualRoutersBuilderList() {
            return getVirtualRoutersFieldBuilder().getBuilderList();
        }
        private com.google.protobuf.RepeatedFieldBuilder<
                PanReference, PanReference.Builder, PanReferenceOrBuilder>
            getVirtualRoutersFieldBuilder() {
            if (virtualRoutersBuilder_ == null) {
                // Hands the list and owned flag to the new field builder and nulls
                // virtualRouters_.
                virtualRoutersBuilder_ = new com.google.protobuf.RepeatedFieldBuilder<
                        PanReference, PanReference.Builder, PanReferenceOrBuilder>(
                                virtualRouters_,
                                ((bitField0_ & 0x00000020) == 0x00000020),
                                getParentForChildren(),
                                isClean());
                virtualRouters_ = null;
            }
            return virtualRoutersBuilder_;
        }

        /**
         * type holder, String or ByteString, starting as "".
         */
        private java.lang.Object type_ = "";
        /**
         * <code>optional string type = 7;</code>
         */
        public boolean hasType() {
            // Builder bit 0x40, translated to message bit 0x08 by buildPartial.
            return ((bitField0_ & 0x00000040) == 0x00000040);
        }
        /**
         * <code>optional string type = 7;</code>
         */
        public java.lang.String getType() {
            java.lang.Object ref = type_;
            // Caches the decoded String even if the bytes were not valid UTF-8.
            if (!(ref instanceof java.lang.String)) {
                java.lang.String s = ((com.google.protobuf.ByteString) ref)
                        .toStringUtf8();
                type_ = s;
                return s;
            } else {
                return (java.lang.String) ref;
            }
        }
        /**
         * <code>optional string type = 7;</code>
         */
        public com.google.protobuf.ByteString
            getTypeBytes() {
            java.lang.Object ref = type_;
            if (ref instanceof String) {
                com.google.protobuf.ByteString b = 
                    com.google.protobuf.ByteString.copyFromUtf8(
                        (java.lang.String) ref);
                type_ = b;
                return b;
            } else {
                return (com.google.protobuf.ByteString) ref;
            }
        }
        /**
         * <code>optional string type = 7;</code>
         */
        public Builder setType(
                java.lang.String value) {
            if (value == null) {
    throw new NullPointerException();
}
// An empty string is accepted and still marks type present.
bitField0_ |= 0x00000040;
            type_ = value;
            onChanged();
            return this;
        }
        /**
         * <code>optional string type = 7;</code>
         */
        public Builder clearType() {
            bitField0_ = (bitField0_ & ~0x00000040);
            // Drops presence bit 0x40 and restores the default empty string.
            type_ = getDefaultInstance().getType();
            onChanged();
            return this;
        }
        /**
         * <code>optional string type = 7;</code>
         */
        public Builder setTypeBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
    throw new NullPointerException();
}
// Stores the raw bytes unchecked and marks type present.
bitField0_ |= 0x00000040;
            type_ = value;
            onChanged();
            return this;
        }

        /**
         * deviceGroups list, owned bit 0x80, shared empty list until the first edit.
         */
        private java.util.List<PanReference> deviceGroups_ = java.util.Collections.emptyList();
        private void ensureDeviceGroupsIsMutable() {
            if (!((bitField0_ & 0x00000080) == 0x00000080)) {
                // Copy-on-first-write for deviceGroups, keeping shared lists unchanged.
                deviceGroups_ = new java.util.ArrayList<PanReference>(deviceGroups_);
                bitField0_ |= 0x00000080;
             }
        }

        /**
         * When non-null, this holds the deviceGroups entries and deviceGroups_ is null.
         */
        private com.google.protobuf.RepeatedFieldBuilder<
                PanReference, PanReference.Builder, PanReferenceOrBuilder> deviceGroupsBuilder_;

        /**
         * <code>repeated .com.pelvanix.pan_physical.PanReference deviceGroups = 8;</code>
         */
        public java.util.List<PanReference> getDeviceGroupsList() {
            if (deviceGroupsBuilder_ == null) {
                // Returns a read-only view when plain-list storage is in use.
                return java.util.Collections.unmodifiableList(deviceGroups_);
            } else {
                return deviceGroupsBuilder_.getMessageList();
            }
        }
        /**
         * <code>repeated .com.pelvanix.pan_physical.PanReference deviceGroups = 8;</code>
         */
        public int getDeviceGroupsCount() {
            if (deviceGroupsBuilder_ == null) {
                return deviceGroups_.size();
            } else {
                return deviceGroupsBuilder_.getCount();
            }
        }
        /**
         * <code>repeated .com.pelvanix.pan_physical.PanReference deviceGroups = 8;</code>
         */
        public PanReference getDeviceGroups(int index) {
            if (deviceGroupsBuilder_ == null) {
                return deviceGroups_.get(index);
            } else {
                return deviceGroupsBuilder_.getMessage(index);
            }
        }
        /**
         * <code>repeated .com.pelvanix.pan_physical.PanReference deviceGroups = 8;</code>
         */
        public Builder setDeviceGroups(
                int index, PanReference value) {
            if (deviceGroupsBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureDeviceGroupsIsMutable();
                deviceGroups_.set(index, value);
                onChanged();
            } else {
                deviceGroupsBuilder_.setMessage(index, value);
            }
            return this;
        }
        /**
         * <code>repeated .com.pelvanix.pan_physical.PanReference deviceGroups = 8;</code>
         */
        public Builder setDeviceGroups(
                int index, PanReference.Builder builderForValue) {
            if (deviceGroupsBuilder_ == null) {
                ensureDeviceGroupsIsMutable();
                deviceGroups_.set(index, builderForValue.build());
                onChanged();
            } else {
                deviceGroupsBuilder_.setMessage(index, builderForValue.build());
            }
            return this;
        }
        /**
         * <code>repeated .com.pelvanix.pan_physical.PanReference deviceGroups = 8;</code>
         */
        public Builder addDeviceGroups(PanReference value) {
            if (deviceGroupsBuilder_ == null) {
                if (value == null) {
                    // Null is rejected before the list becomes owned.
                    throw new NullPointerException();
                }
                ensureDeviceGroupsIsMutable();
                deviceGroups_.add(value);
                onChanged();
            } else {
                deviceGroupsBuilder_.addMessage(value);
            }
            return this;
        }
        /**
         * <code>repeated .com.pelvanix.pan_physical.PanReference deviceGroups = 8;</code>
         */
        public Builder addDeviceGroups(
                int index, PanReference value) {
            if (deviceGroupsBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureDeviceGroupsIsMutable();
                deviceGroups_.add(index, value);
                onChanged();
            } else {
                deviceGroupsBuilder_.addMessage(index, value);
            }
            return this;
        }
        /**
         * <code>repeated .com.pelvanix.pan_physical.PanReference deviceGroups = 8;</code>
         */
        public Builder addDeviceGroups(
                PanReference.Builder builderForValue) {
            if (deviceGroupsBuilder_ == null) {
                ensureDeviceGroupsIsMutable();
                // Appends a snapshot built from builderForValue.
                deviceGroups_.add(builderForValue.build());
                onChanged();
            } else {
                deviceGroupsBuilder_.addMessage(builderForValue.build());
            }
            return this;
        }
        /**
         * <code>repeated .com.pelvanix.pan_physical.PanReference deviceGroups = 8;</code>
         */
        public Builder addDeviceGroups(
                int index, PanReference.Builder builderForValue) {
            if (deviceGroupsBuilder_ == null) {
                ensureDeviceGroupsIsMutable();
                deviceGroups_.add(index, builderForValue.build());
                onChanged();
            } else {
                deviceGroupsBuilder_.addMessage(index, builderForValue.build());
            }
            return this;
        }
        /**
         * <code>repeated .com.pelvanix.pan_physical.PanReference deviceGroups = 8;</code>
         */
        public Builder addAllDeviceGroups(
                java.lang.Iterable<? extends PanReference> values) {
            if (deviceGroupsBuilder_ == null) {
                ensureDeviceGroupsIsMutable();
                // Makes the list owned, then appends each element of values.
                super.addAll(values, deviceGroups_);
                onChanged();
            } else {
                deviceGroupsBuilder_.addAllMessages(values);
            }
            return this;
        }
        /**
         * <code>repeated .com.pelvanix.pan_physical.PanReference deviceGroups = 8;</code>
         */
        public Builder clearDeviceGroups() {
            if (deviceGroupsBuilder_ == null) {
                deviceGroups_ = java.util.Collections.emptyList();
                // Returns to the shared empty list and drops owned bit 0x80.
                bitField0_ = (bitField0_ & ~0x00000080);
                onChanged();
            } else {
                deviceGroupsBuilder_.clear();
            }
            return this;
        }
        /**
         * <code>repeated .com.pelvanix.pan_physical.PanReference deviceGroups = 8;</code>
         */
        public Builder removeDeviceGroups(int index) {
            if (deviceGroupsBuilder_ == null) {
                ensureDeviceGroupsIsMutable();
                // Copies a shared list first, then removes the entry at index.
                deviceGroups_.remove(index);
                onChanged();
            } else {
                deviceGroupsBuilder_.remove(index);
            }
            return this;
        }
        /**
         * <code>repeated .com.pelvanix.pan_physical.PanReference deviceGroups = 8;</code>
         */
        public PanReference.Builder getDeviceGroupsBuilder(
                int index) {
            // Switches deviceGroups to field-builder storage permanently.
            return getDeviceGroupsFieldBuilder().getBuilder(index);
        }
        /**
         * <code>repeated .com.pelvanix.pan_physical.PanReference deviceGroups = 8;</code>
         */
        public PanReferenceOrBuilder getDeviceGroupsOrBuilder(
                int index) {
            if (deviceGroupsBuilder_ == null) {
                return deviceGroups_.get(index);
            } else {
                return deviceGroupsBuilder_.getMessageOrBuilder(index);
            }
        }
        /**
         * <code>repeated .com.pelvanix.pan_physical.PanReference deviceGroups = 8;</code>
         */
        public java.util.List<? extends PanReferenceOrBuilder>
             getDeviceGroupsOrBuilderList() {
            if (deviceGroupsBuilder_ != null) {
                return deviceGroupsBuilder_.getMessageOrBuilderList();
            } else {
                return java.util.Collections.unmodifiableList(deviceGroups_);
            }
        }
        /**
         * <code>repeated .com.pelvanix.pan_physical.PanReference deviceGroups = 8;</code>
         */
        public PanReference.Builder addDeviceGroupsBuilder() {
            // Adds a default entry at the end and returns its live builder.
            return getDeviceGroupsFieldBuilder().addBuilder(
                    PanReference.getDefaultInstance());
        }
        /**
         * <code>repeated .com.pelvanix.pan_physical.PanReference deviceGroups = 8;</code>
         */
        public PanReference.Builder addDeviceGroupsBuilder(
                int index) {
            return getDeviceGroupsFieldBuilder().addBuilder(
                    index, PanReference.getDefaultInstance());
        }
        /**
         * <code>repeated .com.pelvanix.pan_physical.PanReference deviceGroups = 8;</code>
         */
        public java.util.List<PanReference.Builder>
             getDeviceGroupsBuilderList() {
            return getDeviceGroupsFieldBuilder().getBuilderList();
        }
        private com.google.protobuf.RepeatedFieldBuilder<
                PanReference, PanReference.Builder, PanReferenceOrBuilder>
            getDeviceGroupsFieldBuilder() {
            if (deviceGroupsBuilder_ == null) {
                // Hands the current list and owned flag to the new field builder and nulls
                // deviceGroups_, so only one storage is in use.
                deviceGroupsBuilder_ = new com.google.protobuf.RepeatedFieldBuilder<
                        PanReference, PanReference.Builder, PanReferenceOrBuilder>(
                                deviceGroups_,
                                ((bitField0_ & 0x00000080) == 0x00000080),
                                getParentForChildren(),
                                isClean());
                deviceGroups_ = null;
            }
            return deviceGroupsBuilder_;
        }

        // @@protoc_insertion_point(builder_scope:com.pelvanix.pan_physical.PanLogicalDevice)
    }

    static {
        // Built with the no-init constructor, which already set the empty unknown-field set, and
        // then given its field defaults. Every getDefaultInstance call returns this object.
        defaultInstance = new PanLogicalDevice(true);
        defaultInstance.initFields();
    }

    // @@protoc_insertion_point(class_scope:com.pelvanix.pan_physical.PanLogicalDevice)
}
