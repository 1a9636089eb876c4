/*
 * Defines an immutable protocol buffer message with a required string mor (field 1), an optional
 * string name (field 2), a repeated PanInterfaceReference list (field 3) and an optional
 * PanReference (field 4), plus a mutable Builder that assembles it. Bytes enter through PARSER,
 * which every static parseFrom overload calls, and it decodes one tag at a time into the private
 * parsing constructor. A built or parsed message is written back out by writeTo, guided by the
 * cached getSerializedSize. Each side tracks field presence in its own int of bit flags, and
 * Builder.buildPartial translates its bits into the message's layout. Nested values can be held
 * either as plain objects or through lazily created field builders, and all accessors branch on
 * which form is live.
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
import com.google.protobuf.SingleFieldBuilder;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Protobuf type {@code com.pelvanix.pan.physical.PanZone}
 */
public  final class PanZone extends
        GeneratedMessage implements
        // @@protoc_insertion_point(message_implements:com.pelvanix.pan.physical.PanZone)
        PanZoneOrBuilder {
    // Use PanZone.newBuilder() to construct.
    private PanZone(GeneratedMessage.Builder<?> builder) {
        super(builder);
        // Keeps the unknown fields the builder gathered, so fields this type does not declare
        // survive a build and are written out again.
        this.unknownFields = builder.getUnknownFields();
    }
    /**
     * Used only by the static initializer to make the default instance. Fields are left unset here
     * and filled by initFields right after.
     */
    private PanZone(boolean noInit) { this.unknownFields = UnknownFieldSet.getDefaultInstance(); }

    /**
     * Shared empty instance. No presence bits are set, so mor reads "" and isInitialized on it
     * returns false.
     */
    private static final PanZone defaultInstance;

    public static PanZone getDefaultInstance() {
        return defaultInstance;
    }

    public PanZone getDefaultInstanceForType() {
        return defaultInstance;
    }

    /**
     * Holds every tag the parser did not recognise. writeTo and getSerializedSize add it after the
     * known fields.
     */
    private final com.google.protobuf.UnknownFieldSet unknownFields;
    @Override
    public final com.google.protobuf.UnknownFieldSet
    getUnknownFields() {
        return this.unknownFields;
    }
    private PanZone(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        // Sets defaults first, so a field absent from the input still reads as "", an empty list
        // or the default PanReference rather than null.
        initFields();
        // Bit 0x4 of this local records whether interfaceName_ has been swapped for a growable
        // ArrayList during this parse. It is separate from bitField0_, because repeated fields
        // have no presence bit.
        int mutable_bitField0_ = 0;
        UnknownFieldSet.Builder unknownFields =
                UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                // readTag returns 0 at end of input. Otherwise the tag is (field number << 3) |
                // wire type, so 10 = (1 << 3) | 2 is field 1, length-delimited.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    default: {
                        // Unrecognised tags are kept in unknownFields. A false return means an
                        // end-group tag, which ends this message.
                        if (!parseUnknownField(input, unknownFields,
                                extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                    case 10: {
                        bitField0_ |= 0x00000001;
                        // Raw bytes are stored without UTF-8 decoding. getMor decodes them on
                        // first use.
                        mor_ = input.readBytes();
                        break;
                    }
                    // 18 = (2 << 3) | 2, field 2 as length-delimited bytes.
                    case 18: {
                        bitField0_ |= 0x00000002;
                        name_ = input.readBytes();
                        break;
                    }
                    // 26 = (3 << 3) | 2. Each occurrence adds one element, and the first one
                    // replaces the shared immutable empty list with a new ArrayList.
                    case 26: {
                        if (!((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
                            interfaceName_ = new ArrayList<PanInterfaceReference>();
                            mutable_bitField0_ |= 0x00000004;
                        }
                        interfaceName_.add(input.readMessage(PanInterfaceReference.PARSER, extensionRegistry));
                        break;
                    }
                    // 34 = (4 << 3) | 2. If field 4 was already read, the new value is merged into
                    // the earlier one instead of replacing it, so split occurrences combine field
                    // by field.
                    case 34: {
                        PanReference.Builder subBuilder = null;
                        if (((bitField0_ & 0x00000004) == 0x00000004)) {
                            subBuilder = virtualSystem_.toBuilder();
                        }
                        virtualSystem_ = input.readMessage(PanReference.PARSER, extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(virtualSystem_);
                            virtualSystem_ = subBuilder.buildPartial();
                        }
                        bitField0_ |= 0x00000004;
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaches the partly filled message to the error, so Builder.mergeFrom can still
            // merge what was read before the failure.
            throw e.setUnfinishedMessage(this);
        } catch (java.io.IOException e) {
            // Any other I/O failure is rewrapped as a protocol buffer error carrying the partial
            // message.
            throw new InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this);
        } finally {
            // Runs on success and failure alike, so the list is frozen even on a message handed
            // back through an exception.
            if (((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
                interfaceName_ = Collections.unmodifiableList(interfaceName_);
            }
            // The final unknownFields is assigned here, in the finally block, so it is set on
            // every path out of the constructor.
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }
    public static final Descriptors.Descriptor
    getDescriptor() {
        return PanPhysicalProto.internal_static_com_pelvanix_pan_physical_PanZone_descriptor;
    }

    protected FieldAccessorTable
    internalGetFieldAccessorTable() {
        // Reflection table that maps descriptor fields to this class's and Builder's accessors. It
        // is initialised on first use.
        return PanPhysicalProto.internal_static_com_pelvanix_pan_physical_PanZone_fieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        PanZone.class, PanZone.Builder.class);
    }

    /**
     * Every static parseFrom and parseDelimitedFrom goes through this parser. parsePartialFrom
     * skips the required-field check; the library's parseFrom variants run isInitialized
     * afterwards and throw when mor is absent.
     */
    public static Parser<PanZone> PARSER =
            new AbstractParser<PanZone>() {
                public PanZone parsePartialFrom(
                        CodedInputStream input,
                        ExtensionRegistryLite extensionRegistry)
                        throws InvalidProtocolBufferException {
                    return new PanZone(input, extensionRegistry);
                }
            };

    @Override
    public Parser<PanZone> getParserForType() {
        return PARSER;
    }

    /**
     * Presence bits of a built message: 0x1 mor, 0x2 name, 0x4 virtualSystem. The repeated field
     * has no bit; its emptiness is its presence.
     */
    private int bitField0_;
    // required string mor = 1;
    public static final int MOR_FIELD_NUMBER = 1;
    /**
     * Holds either a String or a ByteString, whichever form was last read or set. The getters
     * convert between the two and cache the result.
     */
    private Object mor_;
    /**
     * <code>required string mor = 1;</code>
     */
    public boolean hasMor() {
        // True only if mor was parsed or set. A present empty string still counts as set.
        return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <code>required string mor = 1;</code>
     */
    public String getMor() {
        // Caches the decoded String only when the bytes are valid UTF-8. Invalid bytes are kept as
        // they are, so they are decoded again on each call and reserialize unchanged.
        Object ref = mor_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs = (ByteString) ref;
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
        // Encodes and caches the UTF-8 bytes. For example "ab" becomes a 2-byte ByteString, which
        // later serialization reuses.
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

    // optional string name = 2;
    public static final int NAME_FIELD_NUMBER = 2;
    /**
     * Same String-or-ByteString scheme as mor_.
     */
    private Object name_;
    /**
     * <code>optional string name = 2;</code>
     */
    public boolean hasName() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <code>optional string name = 2;</code>
     */
    public String getName() {
        // Same lazy decoding as getMor, including not caching invalid UTF-8.
        Object ref = name_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                name_ = s;
            }
            return s;
        }
    }
    /**
     * <code>optional string name = 2;</code>
     */
    public ByteString
    getNameBytes() {
        // Encodes once and replaces the cached String with the bytes, which writeTo and
        // getSerializedSize use.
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

    // repeated .com.pelvanix.pan.physical.PanInterfaceReference interfaceName = 3;
    public static final int INTERFACENAME_FIELD_NUMBER = 3;
    /**
     * After parsing or buildPartial this list is unmodifiable or the shared empty list, so callers
     * cannot alter the message through it.
     */
    private List<PanInterfaceReference> interfaceName_;
    /**
     * <code>repeated .com.pelvanix.pan.physical.PanInterfaceReference interfaceName = 3;</code>
     */
    public List<PanInterfaceReference> getInterfaceNameList() {
        // Returns the stored list itself, with no copy.
        return interfaceName_;
    }
    /**
     * <code>repeated .com.pelvanix.pan.physical.PanInterfaceReference interfaceName = 3;</code>
     */
    public List<? extends PanInterfaceReferenceOrBuilder>
    getInterfaceNameOrBuilderList() {
        // The same list seen through its OrBuilder view. The elements are already immutable
        // messages.
        return interfaceName_;
    }
    /**
     * <code>repeated .com.pelvanix.pan.physical.PanInterfaceReference interfaceName = 3;</code>
     */
    public int getInterfaceNameCount() {
        return interfaceName_.size();
    }
    /**
     * <code>repeated .com.pelvanix.pan.physical.PanInterfaceReference interfaceName = 3;</code>
     */
    public PanInterfaceReference getInterfaceName(int index) {
        // List.get throws IndexOutOfBoundsException when index is negative or not below
        // getInterfaceNameCount().
        return interfaceName_.get(index);
    }
    /**
     * <code>repeated .com.pelvanix.pan.physical.PanInterfaceReference interfaceName = 3;</code>
     */
    public PanInterfaceReferenceOrBuilder getInterfaceNameOrBuilder(
            int index) {
        return interfaceName_.get(index);
    }

    // optional .com.pelvanix.pan.physical.PanReference virtualSystem = 4;
    public static final int VIRTUALSYSTEM_FIELD_NUMBER = 4;
    /**
     * Never null. When the field is absent it holds PanReference's default instance.
     */
    private PanReference virtualSystem_;
    /**
     * <code>optional .com.pelvanix.pan.physical.PanReference virtualSystem = 4;</code>
     */
    public boolean hasVirtualSystem() {
        // The message uses bit 0x4 for this field, while Builder uses 0x8. buildPartial converts
        // one to the other.
        return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    /**
     * <code>optional .com.pelvanix.pan.physical.PanReference virtualSystem = 4;</code>
     */
    public PanReference getVirtualSystem() {
        // Returns the default instance when unset, so only hasVirtualSystem tells an empty value
        // from an absent one.
        return virtualSystem_;
    }
    /**
     * <code>optional .com.pelvanix.pan.physical.PanReference virtualSystem = 4;</code>
     */
    public PanReferenceOrBuilder getVirtualSystemOrBuilder() {
        return virtualSystem_;
    }

    /**
     * Called both by the parsing constructor and by the static initializer for the default
     * instance.
     */
    private void initFields() {
        mor_ = "";
        name_ = "";
        interfaceName_ = Collections.emptyList();
        virtualSystem_ = PanReference.getDefaultInstance();
    }
    /**
     * Cached answer: -1 not yet computed, 0 false, 1 true. The message cannot change, so the first
     * result holds for its lifetime.
     */
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized != -1) return isInitialized == 1;

        // mor is the only required field of this type.
        if (!hasMor()) {
            memoizedIsInitialized = 0;
            return false;
        }
        // Each list element must itself be initialized. An empty list passes.
        for (int i = 0; i < getInterfaceNameCount(); i++) {
            if (!getInterfaceName(i).isInitialized()) {
                memoizedIsInitialized = 0;
                return false;
            }
        }
        // An unset virtualSystem is not checked. Its default instance is never tested.
        if (hasVirtualSystem()) {
            if (!getVirtualSystem().isInitialized()) {
                memoizedIsInitialized = 0;
                return false;
            }
        }
        memoizedIsInitialized = 1;
        return true;
    }

    public void writeTo(CodedOutputStream output)
            throws IOException {
        // Runs the size computation first, so the memoized size is filled before any bytes are
        // written.
        getSerializedSize();
        // Fields are written in ascending number order (1, 2, 3, 4), followed by unknown fields.
        // Absent optional fields write nothing.
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
            output.writeBytes(1, getMorBytes());
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
            output.writeBytes(2, getNameBytes());
        }
        // Each element becomes its own field-3 record with a length prefix. The list is not
        // packed.
        for (int i = 0; i < interfaceName_.size(); i++) {
            output.writeMessage(3, interfaceName_.get(i));
        }
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
            output.writeMessage(4, virtualSystem_);
        }
        getUnknownFields().writeTo(output);
    }

    /**
     * -1 means not yet computed. Computing once is enough because the message is immutable.
     */
    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        // Counts tag, length varint and bytes. For example mor "abc" costs 1 tag byte + 1 length
        // byte + 3 = 5.
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
            size += CodedOutputStream
                    .computeBytesSize(1, getMorBytes());
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
            size += CodedOutputStream
                    .computeBytesSize(2, getNameBytes());
        }
        // Each element adds its own tag, length prefix and body, the same as writeTo emits.
        for (int i = 0; i < interfaceName_.size(); i++) {
            size += CodedOutputStream
                    .computeMessageSize(3, interfaceName_.get(i));
        }
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
            size += CodedOutputStream
                    .computeMessageSize(4, virtualSystem_);
        }
        // Unknown fields count too, matching what writeTo appends.
        size += getUnknownFields().getSerializedSize();
        memoizedSerializedSize = size;
        return size;
    }

    private static final long serialVersionUID = 0L;
    @Override
    protected Object writeReplace()
            throws ObjectStreamException {
        // Java serialization is routed through GeneratedMessage, which supplies the replacement
        // object.
        return super.writeReplace();
    }

    /**
     * All parseFrom overloads delegate to PARSER. They throw InvalidProtocolBufferException on
     * malformed data or a missing mor.
     */
    public static PanZone parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static PanZone parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static PanZone parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static PanZone parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static PanZone parseFrom(InputStream input)
            throws IOException {
        return PARSER.parseFrom(input);
    }
    public static PanZone parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return PARSER.parseFrom(input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix and then exactly that many bytes, so several messages can share
     * one stream. It returns null when the stream is already at its end.
     */
    public static PanZone parseDelimitedFrom(InputStream input)
            throws IOException {
        return PARSER.parseDelimitedFrom(input);
    }
    public static PanZone parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static PanZone parseFrom(
            CodedInputStream input)
            throws IOException {
        return PARSER.parseFrom(input);
    }
    public static PanZone parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return PARSER.parseFrom(input, extensionRegistry);
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Starts from an empty builder and merges the prototype, copying only the fields the prototype
     * has set.
     */
    public static Builder newBuilder(PanZone prototype) {
        return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    /**
     * Builder attached to a parent builder, so edits inside it mark the parent as changed.
     */
    @Override
    protected Builder newBuilderForType(
            BuilderParent parent) {
        Builder builder = new Builder(parent);
        return builder;
    }
    /**
     * Protobuf type {@code com.pelvanix.pan.physical.PanZone}
     */
    public static final class Builder extends
            GeneratedMessage.Builder<Builder> implements
            // @@protoc_insertion_point(builder_implements:com.pelvanix.pan.physical.PanZone)
            PanZoneOrBuilder {
        public static final Descriptors.Descriptor
        getDescriptor() {
            return PanPhysicalProto.internal_static_com_pelvanix_pan_physical_PanZone_descriptor;
        }

        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            // Same reflection table as the message's, shared between both classes.
            return PanPhysicalProto.internal_static_com_pelvanix_pan_physical_PanZone_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            PanZone.class, PanZone.Builder.class);
        }

        // Construct using com.pelvanix.model.protobufs.PanZone.newBuilder()
        private Builder() {
            // Nested field builders are normally created lazily, when first asked for.
            maybeForceBuilderInitialization();
        }

        private Builder(
                BuilderParent parent) {
            super(parent);
            maybeForceBuilderInitialization();
        }
        private void maybeForceBuilderInitialization() {
            // When the library's alwaysUseFieldBuilders flag is on, both nested field builders are
            // created up front, and every accessor then takes its field-builder branch.
            if (alwaysUseFieldBuilders) {
                getInterfaceNameFieldBuilder();
                getVirtualSystemFieldBuilder();
            }
        }
        private static Builder create() {
            return new Builder();
        }

        /**
         * Resets every field to its default and drops its presence bit. A live field builder is
         * cleared in place rather than discarded.
         */
        public Builder clear() {
            super.clear();
            mor_ = "";
            bitField0_ = (bitField0_ & ~0x00000001);
            name_ = "";
            bitField0_ = (bitField0_ & ~0x00000002);
            if (interfaceNameBuilder_ == null) {
                interfaceName_ = Collections.emptyList();
                // Bit 0x4 here means the list is privately mutable. Clearing it together with the
                // shared empty list keeps that rule true.
                bitField0_ = (bitField0_ & ~0x00000004);
            } else {
                interfaceNameBuilder_.clear();
            }
            if (virtualSystemBuilder_ == null) {
                virtualSystem_ = PanReference.getDefaultInstance();
            } else {
                virtualSystemBuilder_.clear();
            }
            // Drops virtualSystem presence in both branches above.
            bitField0_ = (bitField0_ & ~0x00000008);
            return this;
        }

        public Builder clone() {
            // Copies through buildPartial, so cloning works even while mor is still missing.
            return create().mergeFrom(buildPartial());
        }

        public Descriptors.Descriptor
        getDescriptorForType() {
            return PanPhysicalProto.internal_static_com_pelvanix_pan_physical_PanZone_descriptor;
        }

        public PanZone getDefaultInstanceForType() {
            return PanZone.getDefaultInstance();
        }

        public PanZone build() {
            PanZone result = buildPartial();
            // Refuses to return a message that lacks mor or contains an uninitialized nested
            // message, throwing UninitializedMessageException.
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        /**
         * Translates builder bits to message bits: 0x1 to 0x1, 0x2 to 0x2 and 0x8 to 0x4. For
         * example, builder bits 0xB (mor, name, virtualSystem) become message bits 0x7. Builder
         * bit 0x4 is not carried over.
         */
        public PanZone buildPartial() {
            PanZone result = new PanZone(this);
            int from_bitField0_ = bitField0_;
            int to_bitField0_ = 0;
            if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                to_bitField0_ |= 0x00000001;
            }
            // Copied whether or not it is set. When unset it still holds the default "".
            result.mor_ = mor_;
            if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                to_bitField0_ |= 0x00000002;
            }
            result.name_ = name_;
            if (interfaceNameBuilder_ == null) {
                // Freezes the list and clears the mutable bit, so the built message and this
                // builder share one unmodifiable list. The builder's next edit copies it first,
                // via ensureInterfaceNameIsMutable, leaving the built message unchanged.
                if (((bitField0_ & 0x00000004) == 0x00000004)) {
                    interfaceName_ = Collections.unmodifiableList(interfaceName_);
                    bitField0_ = (bitField0_ & ~0x00000004);
                }
                result.interfaceName_ = interfaceName_;
            } else {
                result.interfaceName_ = interfaceNameBuilder_.build();
            }
            // Builder bit 0x8 for virtualSystem becomes message bit 0x4.
            if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                to_bitField0_ |= 0x00000004;
            }
            if (virtualSystemBuilder_ == null) {
                result.virtualSystem_ = virtualSystem_;
            } else {
                result.virtualSystem_ = virtualSystemBuilder_.build();
            }
            result.bitField0_ = to_bitField0_;
            // Tells the base builder that a message was built from its current state.
            onBuilt();
            return result;
        }

        public Builder mergeFrom(Message other) {
            // Same-type messages take the fast path below. Any other Message is merged field by
            // field through reflection in the superclass.
            if (other instanceof PanZone) {
                return mergeFrom((PanZone)other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        public Builder mergeFrom(PanZone other) {
            // Identity check: the default instance has nothing set, so merging it changes nothing.
            if (other == PanZone.getDefaultInstance()) return this;
            // Set scalars in other overwrite this builder's values; unset ones leave them alone.
            if (other.hasMor()) {
                bitField0_ |= 0x00000001;
                mor_ = other.mor_;
                onChanged();
            }
            if (other.hasName()) {
                bitField0_ |= 0x00000002;
                name_ = other.name_;
                onChanged();
            }
            // The repeated field is appended to, never replaced. For example, 2 existing elements
            // plus 3 from other gives 5.
            if (interfaceNameBuilder_ == null) {
                if (!other.interfaceName_.isEmpty()) {
                    // With nothing here yet, other's immutable list is adopted without copying.
                    // Clearing the mutable bit forces a copy before any later change.
                    if (interfaceName_.isEmpty()) {
                        interfaceName_ = other.interfaceName_;
                        bitField0_ = (bitField0_ & ~0x00000004);
                    } else {
                        ensureInterfaceNameIsMutable();
                        interfaceName_.addAll(other.interfaceName_);
                    }
                    onChanged();
                }
            } else {
                if (!other.interfaceName_.isEmpty()) {
                    // An empty field builder is discarded in favour of other's list. It is
                    // recreated only when the library flag requires field builders.
                    if (interfaceNameBuilder_.isEmpty()) {
                        interfaceNameBuilder_.dispose();
                        interfaceNameBuilder_ = null;
                        interfaceName_ = other.interfaceName_;
                        bitField0_ = (bitField0_ & ~0x00000004);
                        interfaceNameBuilder_ =
                                alwaysUseFieldBuilders ?
                                        getInterfaceNameFieldBuilder() : null;
                    } else {
                        interfaceNameBuilder_.addAllMessages(other.interfaceName_);
                    }
                }
            }
            if (other.hasVirtualSystem()) {
                // The nested message is merged, not replaced, following the same rule as repeated
                // occurrences during parsing.
                mergeVirtualSystem(other.getVirtualSystem());
            }
            // Unknown fields from other are combined with this builder's own.
            this.mergeUnknownFields(other.getUnknownFields());
            return this;
        }

        /**
         * Not memoized, unlike the message's version, because a builder can still change after
         * each check.
         */
        public final boolean isInitialized() {
            if (!hasMor()) {

                return false;
            }
            for (int i = 0; i < getInterfaceNameCount(); i++) {
                if (!getInterfaceName(i).isInitialized()) {

                    return false;
                }
            }
            if (hasVirtualSystem()) {
                if (!getVirtualSystem().isInitialized()) {

                    return false;
                }
            }
            return true;
        }

        public Builder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            PanZone parsedMessage = null;
            try {
                // Parses a full PanZone first and then merges it, so fields present in the input
                // overwrite or append to this builder's state.
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // Recovers whatever was decoded before the error, so the finally block can still
                // merge it before the exception propagates.
                parsedMessage = (PanZone) e.getUnfinishedMessage();
                throw e;
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }
        /**
         * Builder bits: 0x1 mor set, 0x2 name set, 0x4 interfaceName_ is a private mutable
         * ArrayList (not presence), 0x8 virtualSystem set.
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
            // Unlike the message's getMor, this always caches the decoded String, even for invalid
            // UTF-8.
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
            // Null is rejected explicitly. An empty string is accepted and still marks mor as
            // present.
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
            // Restores the default value "" from the default instance, and clears the presence bit
            // above.
            mor_ = getDefaultInstance().getMor();
            onChanged();
            return this;
        }
        /**
         * <code>required string mor = 1;</code>
         */
        public Builder setMorBytes(
                ByteString value) {
            // Stores the bytes as given. They are not checked for valid UTF-8 here.
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000001;
            mor_ = value;
            onChanged();
            return this;
        }

        // optional string name = 2;
        private Object name_ = "";
        /**
         * <code>optional string name = 2;</code>
         */
        public boolean hasName() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }
        /**
         * <code>optional string name = 2;</code>
         */
        public String getName() {
            // Decodes and caches the String, even when the bytes are not valid UTF-8.
            Object ref = name_;
            if (!(ref instanceof String)) {
                String s = ((ByteString) ref).toStringUtf8();
                name_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }
        /**
         * <code>optional string name = 2;</code>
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
         * <code>optional string name = 2;</code>
         */
        public Builder setName(
                String value) {
            // Null is rejected. Any other value, including "", marks name present.
            if (value == null) {
                throw new NullPointerException();
            }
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
            // Resets to the default instance's name, "".
            name_ = getDefaultInstance().getName();
            onChanged();
            return this;
        }
        /**
         * <code>optional string name = 2;</code>
         */
        public Builder setNameBytes(
                ByteString value) {
            // Stores raw bytes without UTF-8 validation.
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000002;
            name_ = value;
            onChanged();
            return this;
        }

        // repeated .com.pelvanix.pan.physical.PanInterfaceReference interfaceName = 3;
        private List<PanInterfaceReference> interfaceName_ =
                Collections.emptyList();
        /**
         * Copy-on-write step: when bit 0x4 is clear the current list may be shared or immutable,
         * so it is copied into a new ArrayList before the first change.
         */
        private void ensureInterfaceNameIsMutable() {
            if (!((bitField0_ & 0x00000004) == 0x00000004)) {
                interfaceName_ = new ArrayList<PanInterfaceReference>(interfaceName_);
                bitField0_ |= 0x00000004;
            }
        }

        /**
         * Null until nested builders are requested. Once created it owns the elements,
         * interfaceName_ becomes null, and every accessor must take its field-builder branch.
         */
        private RepeatedFieldBuilder<
                PanInterfaceReference, PanInterfaceReference.Builder, PanInterfaceReferenceOrBuilder> interfaceNameBuilder_;

        /**
         * <code>repeated .com.pelvanix.pan.physical.PanInterfaceReference interfaceName = 3;</code>
         */
        public List<PanInterfaceReference> getInterfaceNameList() {
            if (interfaceNameBuilder_ == null) {
                // Read-only view, so callers cannot bypass ensureInterfaceNameIsMutable.
                return Collections.unmodifiableList(interfaceName_);
            } else {
                return interfaceNameBuilder_.getMessageList();
            }
        }
        /**
         * <code>repeated .com.pelvanix.pan.physical.PanInterfaceReference interfaceName = 3;</code>
         */
        public int getInterfaceNameCount() {
            if (interfaceNameBuilder_ == null) {
                return interfaceName_.size();
            } else {
                return interfaceNameBuilder_.getCount();
            }
        }
        /**
         * <code>repeated .com.pelvanix.pan.physical.PanInterfaceReference interfaceName = 3;</code>
         */
        public PanInterfaceReference getInterfaceName(int index) {
            if (interfaceNameBuilder_ == null) {
                return interfaceName_.get(index);
            } else {
                return interfaceNameBuilder_.getMessage(index);
            }
        }
        /**
         * <code>repeated .com.pelvanix.pan.physical.PanInterfaceReference interfaceName = 3;</code>
         */
        public Builder setInterfaceName(
                int index, PanInterfaceReference value) {
            // In the plain-list branch a null value throws NullPointerException before anything
            // changes.
            if (interfaceNameBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureInterfaceNameIsMutable();
                interfaceName_.set(index, value);
                onChanged();
            } else {
                interfaceNameBuilder_.setMessage(index, value);
            }
            return this;
        }
        /**
         * <code>repeated .com.pelvanix.pan.physical.PanInterfaceReference interfaceName = 3;</code>
         */
        public Builder setInterfaceName(
                int index, PanInterfaceReference.Builder builderForValue) {
            if (interfaceNameBuilder_ == null) {
                ensureInterfaceNameIsMutable();
                // build() on the given builder throws if that element is not initialized, so
                // incomplete elements cannot be stored.
                interfaceName_.set(index, builderForValue.build());
                onChanged();
            } else {
                interfaceNameBuilder_.setMessage(index, builderForValue.build());
            }
            return this;
        }
        /**
         * <code>repeated .com.pelvanix.pan.physical.PanInterfaceReference interfaceName = 3;</code>
         */
        public Builder addInterfaceName(PanInterfaceReference value) {
            if (interfaceNameBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureInterfaceNameIsMutable();
                interfaceName_.add(value);
                onChanged();
            } else {
                interfaceNameBuilder_.addMessage(value);
            }
            return this;
        }
        /**
         * <code>repeated .com.pelvanix.pan.physical.PanInterfaceReference interfaceName = 3;</code>
         */
        public Builder addInterfaceName(
                int index, PanInterfaceReference value) {
            if (interfaceNameBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureInterfaceNameIsMutable();
                // Inserts before index, shifting later elements. index may equal the current
                // count, which appends.
                interfaceName_.add(index, value);
                onChanged();
            } else {
                interfaceNameBuilder_.addMessage(index, value);
            }
            return this;
        }
        /**
         * <code>repeated .com.pelvanix.pan.physical.PanInterfaceReference interfaceName = 3;</code>
         */
        public Builder addInterfaceName(
                PanInterfaceReference.Builder builderForValue) {
            if (interfaceNameBuilder_ == null) {
                ensureInterfaceNameIsMutable();
                interfaceName_.add(builderForValue.build());
                onChanged();
            } else {
                interfaceNameBuilder_.addMessage(builderForValue.build());
            }
            return this;
        }
        /**
         * <code>repeated .com.pelvanix.pan.physical.PanInterfaceReference interfaceName = 3;</code>
         */
        public Builder addInterfaceName(
                int index, PanInterfaceReference.Builder builderForValue) {
            if (interfaceNameBuilder_ == null) {
                ensureInterfaceNameIsMutable();
                interfaceName_.add(index, builderForValue.build());
                onChanged();
            } else {
                interfaceNameBuilder_.addMessage(index, builderForValue.build());
            }
            return this;
        }
        /**
         * <code>repeated .com.pelvanix.pan.physical.PanInterfaceReference interfaceName = 3;</code>
         */
        public Builder addAllInterfaceName(
                Iterable<? extends PanInterfaceReference> values) {
            if (interfaceNameBuilder_ == null) {
                ensureInterfaceNameIsMutable();
                // Copies the list first if needed, then appends each value through the base
                // builder's addAll helper.
                super.addAll(values, interfaceName_);
                onChanged();
            } else {
                interfaceNameBuilder_.addAllMessages(values);
            }
            return this;
        }
        /**
         * <code>repeated .com.pelvanix.pan.physical.PanInterfaceReference interfaceName = 3;</code>
         */
        public Builder clearInterfaceName() {
            if (interfaceNameBuilder_ == null) {
                // Replaces the list with the shared empty one instead of emptying it, since it may
                // be shared with a built message.
                interfaceName_ = Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000004);
                onChanged();
            } else {
                interfaceNameBuilder_.clear();
            }
            return this;
        }
        /**
         * <code>repeated .com.pelvanix.pan.physical.PanInterfaceReference interfaceName = 3;</code>
         */
        public Builder removeInterfaceName(int index) {
            if (interfaceNameBuilder_ == null) {
                ensureInterfaceNameIsMutable();
                // Copies first if needed, so removing never alters a list that a built message
                // holds.
                interfaceName_.remove(index);
                onChanged();
            } else {
                interfaceNameBuilder_.remove(index);
            }
            return this;
        }
        /**
         * <code>repeated .com.pelvanix.pan.physical.PanInterfaceReference interfaceName = 3;</code>
         */
        public PanInterfaceReference.Builder getInterfaceNameBuilder(
                int index) {
            // Switches this field to field-builder mode for the rest of the builder's life, and
            // returns a live builder for the element at index.
            return getInterfaceNameFieldBuilder().getBuilder(index);
        }
        /**
         * <code>repeated .com.pelvanix.pan.physical.PanInterfaceReference interfaceName = 3;</code>
         */
        public PanInterfaceReferenceOrBuilder getInterfaceNameOrBuilder(
                int index) {
            if (interfaceNameBuilder_ == null) {
                return interfaceName_.get(index);
            } else {
                return interfaceNameBuilder_.getMessageOrBuilder(index);
            }
        }
        /**
         * <code>repeated .com.pelvanix.pan.physical.PanInterfaceReference interfaceName = 3;</code>
         */
        public List<? extends PanInterfaceReferenceOrBuilder>
        getInterfaceNameOrBuilderList() {
            if (interfaceNameBuilder_ != null) {
                return interfaceNameBuilder_.getMessageOrBuilderList();
            } else {
                return Collections.unmodifiableList(interfaceName_);
            }
        }
        /**
         * <code>repeated .com.pelvanix.pan.physical.PanInterfaceReference interfaceName = 3;</code>
         */
        public PanInterfaceReference.Builder addInterfaceNameBuilder() {
            // Appends a default element and returns its builder. Edits to that builder show up in
            // this list.
            return getInterfaceNameFieldBuilder().addBuilder(
                    PanInterfaceReference.getDefaultInstance());
        }
        /**
         * <code>repeated .com.pelvanix.pan.physical.PanInterfaceReference interfaceName = 3;</code>
         */
        public PanInterfaceReference.Builder addInterfaceNameBuilder(
                int index) {
            return getInterfaceNameFieldBuilder().addBuilder(
                    index, PanInterfaceReference.getDefaultInstance());
        }
        /**
         * <code>repeated .com.pelvanix.pan.physical.PanInterfaceReference interfaceName = 3;</code>
         */
        public List<PanInterfaceReference.Builder>
        getInterfaceNameBuilderList() {
            // Also forces field-builder mode, and returns builders for all elements.
            return getInterfaceNameFieldBuilder().getBuilderList();
        }
        private RepeatedFieldBuilder<
                PanInterfaceReference, PanInterfaceReference.Builder, PanInterfaceReferenceOrBuilder>
        getInterfaceNameFieldBuilder() {
            if (interfaceNameBuilder_ == null) {
                // Hands over the current list, whether it is already privately mutable and this
                // builder's clean state, so the field builder can copy on write and report changes
                // upward.
                interfaceNameBuilder_ = new RepeatedFieldBuilder<
                        PanInterfaceReference, PanInterfaceReference.Builder, PanInterfaceReferenceOrBuilder>(
                        interfaceName_,
                        ((bitField0_ & 0x00000004) == 0x00000004),
                        getParentForChildren(),
                        isClean());
                // Nulled so the list has a single owner. Code that read interfaceName_ directly
                // after this point would fail.
                interfaceName_ = null;
            }
            return interfaceNameBuilder_;
        }

        // optional .com.pelvanix.pan.physical.PanReference virtualSystem = 4;
        private PanReference virtualSystem_ = PanReference.getDefaultInstance();
        private SingleFieldBuilder<
                PanReference, PanReference.Builder, PanReferenceOrBuilder> virtualSystemBuilder_;
        /**
         * <code>optional .com.pelvanix.pan.physical.PanReference virtualSystem = 4;</code>
         */
        public boolean hasVirtualSystem() {
            // Builder presence bit 0x8. buildPartial reports it as message bit 0x4.
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }
        /**
         * <code>optional .com.pelvanix.pan.physical.PanReference virtualSystem = 4;</code>
         */
        public PanReference getVirtualSystem() {
            if (virtualSystemBuilder_ == null) {
                return virtualSystem_;
            } else {
                // In field-builder mode this builds the nested message from its current builder
                // state.
                return virtualSystemBuilder_.getMessage();
            }
        }
        /**
         * <code>optional .com.pelvanix.pan.physical.PanReference virtualSystem = 4;</code>
         */
        public Builder setVirtualSystem(PanReference value) {
            // Replaces any earlier value entirely. Compare mergeVirtualSystem, which combines the
            // two.
            if (virtualSystemBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                virtualSystem_ = value;
                onChanged();
            } else {
                virtualSystemBuilder_.setMessage(value);
            }
            // Marks presence on both branches, even when the value equals the default instance.
            bitField0_ |= 0x00000008;
            return this;
        }
        /**
         * <code>optional .com.pelvanix.pan.physical.PanReference virtualSystem = 4;</code>
         */
        public Builder setVirtualSystem(
                PanReference.Builder builderForValue) {
            if (virtualSystemBuilder_ == null) {
                // build() throws if the given builder's message is not initialized.
                virtualSystem_ = builderForValue.build();
                onChanged();
            } else {
                virtualSystemBuilder_.setMessage(builderForValue.build());
            }
            bitField0_ |= 0x00000008;
            return this;
        }
        /**
         * <code>optional .com.pelvanix.pan.physical.PanReference virtualSystem = 4;</code>
         */
        public Builder mergeVirtualSystem(PanReference value) {
            if (virtualSystemBuilder_ == null) {
                // Merges only when a non-default value is already present. Otherwise the incoming
                // value is taken as is; for example, on a fresh builder with bit 0x8 clear it is
                // simply adopted.
                if (((bitField0_ & 0x00000008) == 0x00000008) &&
                        virtualSystem_ != PanReference.getDefaultInstance()) {
                    virtualSystem_ =
                            PanReference.newBuilder(virtualSystem_).mergeFrom(value).buildPartial();
                } else {
                    virtualSystem_ = value;
                }
                onChanged();
            } else {
                virtualSystemBuilder_.mergeFrom(value);
            }
            // The field counts as present after any merge, even a merge with an empty value.
            bitField0_ |= 0x00000008;
            return this;
        }
        /**
         * <code>optional .com.pelvanix.pan.physical.PanReference virtualSystem = 4;</code>
         */
        public Builder clearVirtualSystem() {
            if (virtualSystemBuilder_ == null) {
                // Returns to the default instance and clears presence, so hasVirtualSystem becomes
                // false.
                virtualSystem_ = PanReference.getDefaultInstance();
                onChanged();
            } else {
                virtualSystemBuilder_.clear();
            }
            bitField0_ = (bitField0_ & ~0x00000008);
            return this;
        }
        /**
         * <code>optional .com.pelvanix.pan.physical.PanReference virtualSystem = 4;</code>
         */
        public PanReference.Builder getVirtualSystemBuilder() {
            // Marks the field present as soon as its builder is requested, even if nothing is then
            // set on it.
            bitField0_ |= 0x00000008;
            onChanged();
            return getVirtualSystemFieldBuilder().getBuilder();
        }
        /**
         * <code>optional .com.pelvanix.pan.physical.PanReference virtualSystem = 4;</code>
         */
        public PanReferenceOrBuilder getVirtualSystemOrBuilder() {
            if (virtualSystemBuilder_ != null) {
                return virtualSystemBuilder_.getMessageOrBuilder();
            } else {
                return virtualSystem_;
            }
        }
        /**
         * <code>optional .com.pelvanix.pan.physical.PanReference virtualSystem = 4;</code>
         */
        private SingleFieldBuilder<
                PanReference, PanReference.Builder, PanReferenceOrBuilder>
        getVirtualSystemFieldBuilder() {
            if (virtualSystemBuilder_ == null) {
                // Seeds the nested builder with the current value and this builder's clean state,
                // so nested edits mark this builder as changed.
                virtualSystemBuilder_ = new SingleFieldBuilder<
                        PanReference, PanReference.Builder, PanReferenceOrBuilder>(
                        virtualSystem_,
                        getParentForChildren(),
                        isClean());
                // Nulled so the field builder alone holds the value. getVirtualSystem and
                // getVirtualSystemOrBuilder then take their builder branch.
                virtualSystem_ = null;
            }
            return virtualSystemBuilder_;
        }

        // @@protoc_insertion_point(builder_scope:com.pelvanix.pan.physical.PanZone)
    }

    static {
        // Builds the shared default instance once, when the class loads, before any
        // getDefaultInstance call can observe it.
        defaultInstance = new PanZone(true);
        // Fills in defaults, because the noInit constructor leaves every field null.
        defaultInstance.initFields();
    }

    // @@protoc_insertion_point(class_scope:com.pelvanix.pan.physical.PanZone)
}
