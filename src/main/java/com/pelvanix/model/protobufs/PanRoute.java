/*
 * Holds an immutable route record with one required and two optional string fields, decoded from
 * and encoded to the protobuf wire format. The parsing constructor reads tagged fields into slots
 * that hold either a String or a ByteString and marks each field in bitField0_. The nested Builder
 * gathers values through setters or mergeFrom and hands them to a new message through
 * buildPartial. The presence bits decide what isInitialized checks, what writeTo emits and what
 * getSerializedSize counts, and the message caches the last of these and isInitialized because it
 * never changes after construction.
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

/**
 * Protobuf type {@code com.pelvanix.pan.physical.PanRoute}
 */
public final class PanRoute extends
        GeneratedMessage
        implements PanRouteOrBuilder {
    // Use PanRoute.newBuilder() to construct.
    private PanRoute(GeneratedMessage.Builder<?> builder) {
        // Takes only the builder's unknown fields; Builder.buildPartial copies field values and
        // presence bits after this constructor returns.
        super(builder);
        this.unknownFields = builder.getUnknownFields();
    }

    /**
     * Used only by the static initializer to make the default instance; the flag is ignored, and
     * initFields fills in the field values afterwards.
     */
    private PanRoute(boolean noInit) {
        this.unknownFields = UnknownFieldSet.getDefaultInstance();
    }

    /**
     * Shared empty message with no presence bits set; Builder.mergeFrom skips it by identity.
     */
    private static final PanRoute
            defaultInstance;

    public static PanRoute getDefaultInstance() {
        return defaultInstance;
    }

    public PanRoute getDefaultInstanceForType() {
        return defaultInstance;
    }

    /**
     * Keeps fields whose tags this type does not know, so that writeTo can send them out again
     * unchanged.
     */
    private final UnknownFieldSet unknownFields;

    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    private PanRoute(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        // Starts every field at "" so that a field absent from the input reads as empty rather
        // than null.
        initFields();
        // Never read; presence is recorded directly in bitField0_.
        int mutable_bitField0_ = 0;
        UnknownFieldSet.Builder unknownFields =
                UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                // readTag returns 0 at the end of the input, which ends the loop.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    // The default branch comes before the numbered cases, but Java matches a
                    // switch by value, so tags 10, 18 and 26 still reach their own cases. Any
                    // other tag is stored by parseUnknownField, and a false return (an end-group
                    // tag) stops parsing.
                    default: {
                        if (!parseUnknownField(input, unknownFields,
                                               extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                    // Tag 10 is field 1 with wire type 2 (1 << 3 | 2 = 10), a length-delimited
                    // value; tags 18 and 26 are fields 2 and 3 built the same way. The raw bytes
                    // are kept and only turned into a String when a getter asks for one.
                    case 10: {
                        bitField0_ |= 0x00000001;
                        network_ = input.readBytes();
                        break;
                    }
                    case 18: {
                        bitField0_ |= 0x00000002;
                        nextHop_ = input.readBytes();
                        break;
                    }
                    case 26: {
                        bitField0_ |= 0x00000004;
                        interfaceName_ = input.readBytes();
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaches the partly filled message so that a caller such as
            // Builder.mergeFrom(CodedInputStream) can still merge what was read before the error.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            throw new InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this);
        } finally {
            // Runs on success and on failure alike, so the unknown fields read so far are kept,
            // including in the unfinished message attached to an exception.
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }

    public static final Descriptors.Descriptor
    getDescriptor() {
        return PanPhysicalProto.internal_static_com_pelvanix_pan_physical_PanRoute_descriptor;
    }

    protected FieldAccessorTable
    internalGetFieldAccessorTable() {
        return PanPhysicalProto.internal_static_com_pelvanix_pan_physical_PanRoute_fieldAccessorTable
                       .ensureFieldAccessorsInitialized(
                               PanRoute.class, PanRoute.Builder.class);
    }

    /**
     * Every static parseFrom and parseDelimitedFrom overload uses this parser, which calls the
     * parsing constructor; the non-partial parse methods of AbstractParser also check
     * isInitialized and reject a message that lacks network.
     */
    public static Parser<PanRoute> PARSER =
            new AbstractParser<PanRoute>() {
                public PanRoute parsePartialFrom(
                        CodedInputStream input,
                        ExtensionRegistryLite extensionRegistry)
                        throws InvalidProtocolBufferException {
                    return new PanRoute(input, extensionRegistry);
                }
            };

    @Override
    public Parser<PanRoute> getParserForType() {
        return PARSER;
    }

    /**
     * Presence bits: 0x1 is network, 0x2 is nextHop and 0x4 is interfaceName. A value can be ""
     * while its bit is clear, so the has methods are the only way to tell an unset field from one
     * set to empty.
     */
    private int bitField0_;
    // required string network = 1;
    public static final int NETWORK_FIELD_NUMBER = 1;
    /**
     * Holds either a String or a ByteString; the two getters convert between these forms and store
     * the converted value back in this field.
     */
    private Object network_;

    /**
     * <code>required string network = 1;</code>
     */
    public boolean hasNetwork() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
    }

    /**
     * <code>required string network = 1;</code>
     */
    public String getNetwork() {
        // Decodes the bytes as UTF-8 on the first String access. The decoded String replaces the
        // bytes only when they are valid UTF-8, so invalid input is decoded again on each call and
        // getNetworkBytes still returns the original bytes.
        Object ref = network_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                network_ = s;
            }
            return s;
        }
    }

    /**
     * <code>required string network = 1;</code>
     */
    public ByteString
    getNetworkBytes() {
        // Encodes a stored String as UTF-8 and keeps the resulting bytes, so that repeated
        // serialization does not encode it again.
        Object ref = network_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8(
                            (String) ref);
            network_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    // optional string nextHop = 2;
    public static final int NEXTHOP_FIELD_NUMBER = 2;
    private Object nextHop_;

    /**
     * <code>optional string nextHop = 2;</code>
     */
    public boolean hasNextHop() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
    }

    /**
     * <code>optional string nextHop = 2;</code>
     */
    public String getNextHop() {
        // Uses the same lazy decoding as getNetwork: the String is stored only when the bytes are
        // valid UTF-8.
        Object ref = nextHop_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                nextHop_ = s;
            }
            return s;
        }
    }

    /**
     * <code>optional string nextHop = 2;</code>
     */
    public ByteString
    getNextHopBytes() {
        // Stores the encoded bytes in place of the String, as getNetworkBytes does.
        Object ref = nextHop_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8(
                            (String) ref);
            nextHop_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    // optional string interfaceName = 3;
    public static final int INTERFACENAME_FIELD_NUMBER = 3;
    private Object interfaceName_;

    /**
     * <code>optional string interfaceName = 3;</code>
     */
    public boolean hasInterfaceName() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
    }

    /**
     * <code>optional string interfaceName = 3;</code>
     */
    public String getInterfaceName() {
        // Uses the same decode-and-store rule as getNetwork.
        Object ref = interfaceName_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                interfaceName_ = s;
            }
            return s;
        }
    }

    /**
     * <code>optional string interfaceName = 3;</code>
     */
    public ByteString
    getInterfaceNameBytes() {
        // Stores the encoded bytes for reuse by getSerializedSize and writeTo.
        Object ref = interfaceName_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8(
                            (String) ref);
            interfaceName_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    /**
     * Sets the defaults for the parsing constructor and the default instance and leaves the
     * presence bits untouched.
     */
    private void initFields() {
        network_ = "";
        nextHop_ = "";
        interfaceName_ = "";
    }

    /**
     * -1 means not yet computed, 0 means false and 1 means true; caching is sound because the
     * message cannot change.
     */
    private byte memoizedIsInitialized = -1;

    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized != -1) {
            return isInitialized == 1;
        }

        // Only network is required; neither optional field can make a message uninitialized.
        if (!hasNetwork()) {
            memoizedIsInitialized = 0;
            return false;
        }
        memoizedIsInitialized = 1;
        return true;
    }

    public void writeTo(CodedOutputStream output)
            throws IOException {
        // Fills the size cache first; the size pass also turns the strings into ByteString values,
        // so the writes below reuse those bytes.
        getSerializedSize();
        // Only fields with their presence bit set are written, so an explicitly set "" is still
        // sent while an unset field is not.
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
            output.writeBytes(1, getNetworkBytes());
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
            output.writeBytes(2, getNextHopBytes());
        }
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
            output.writeBytes(3, getInterfaceNameBytes());
        }
        // Unknown fields are written after the known ones.
        getUnknownFields().writeTo(output);
    }

    /**
     * -1 means not computed yet, since every real size is 0 or more.
     */
    private int memoizedSerializedSize = -1;

    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }

        size = 0;
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
            // Each field costs its tag, a varint length and the bytes themselves; a 10-byte
            // network value adds 1 + 1 + 10 = 12.
            size += CodedOutputStream
                            .computeBytesSize(1, getNetworkBytes());
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
            size += CodedOutputStream
                            .computeBytesSize(2, getNextHopBytes());
        }
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
            size += CodedOutputStream
                            .computeBytesSize(3, getInterfaceNameBytes());
        }
        size += getUnknownFields().getSerializedSize();
        memoizedSerializedSize = size;
        return size;
    }

    private static final long serialVersionUID = 0L;

    @Override
    protected Object writeReplace()
            throws ObjectStreamException {
        // Java serialization of this message goes through the replacement object provided by the
        // superclass.
        return super.writeReplace();
    }

    /**
     * Each parseFrom overload delegates to PARSER; the variants taking an ExtensionRegistryLite
     * pass the registry down to parseUnknownField.
     */
    public static PanRoute parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static PanRoute parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static PanRoute parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static PanRoute parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static PanRoute parseFrom(InputStream input)
            throws IOException {
        return PARSER.parseFrom(input);
    }

    public static PanRoute parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return PARSER.parseFrom(input, extensionRegistry);
    }

    /**
     * The delimited forms first read a varint length prefix and then parse only that many bytes,
     * so several messages can follow one another in one stream.
     */
    public static PanRoute parseDelimitedFrom(InputStream input)
            throws IOException {
        return PARSER.parseDelimitedFrom(input);
    }

    public static PanRoute parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }

    public static PanRoute parseFrom(
            CodedInputStream input)
            throws IOException {
        return PARSER.parseFrom(input);
    }

    public static PanRoute parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return PARSER.parseFrom(input, extensionRegistry);
    }

    /**
     * A new builder has no presence bits set and all three values at "".
     */
    public static Builder newBuilder() { return Builder.create(); }

    public Builder newBuilderForType() { return newBuilder(); }

    public static Builder newBuilder(PanRoute prototype) {
        // mergeFrom copies only the fields present in the prototype, plus its unknown fields, so
        // toBuilder keeps unset fields unset.
        return newBuilder().mergeFrom(prototype);
    }

    public Builder toBuilder() { return newBuilder(this); }

    @Override
    protected Builder newBuilderForType(
            BuilderParent parent) {
        // Creates a builder attached to a parent builder, so that changes made through onChanged
        // are reported to that parent.
        Builder builder = new Builder(parent);
        return builder;
    }

    /**
     * Protobuf type {@code com.pelvanix.pan.physical.PanRoute}
     */
    public static final class Builder extends
            GeneratedMessage.Builder<Builder>
            implements PanRouteOrBuilder {
        public static final Descriptors.Descriptor
        getDescriptor() {
            return PanPhysicalProto.internal_static_com_pelvanix_pan_physical_PanRoute_descriptor;
        }

        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return PanPhysicalProto.internal_static_com_pelvanix_pan_physical_PanRoute_fieldAccessorTable
                           .ensureFieldAccessorsInitialized(
                                   PanRoute.class, PanRoute.Builder.class);
        }

        // Construct using com.pelvanix.model.protobufs.PanRoute.newBuilder()
        private Builder() {
            // The check below has an empty body, so this call has no effect.
            maybeForceBuilderInitialization();
        }

        private Builder(
                BuilderParent parent) {
            super(parent);
            maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
            if (GeneratedMessage.alwaysUseFieldBuilders) {
            }
        }

        private static Builder create() {
            return new Builder();
        }

        /**
         * Resets each field to "" and clears its bit; super.clear also drops the unknown fields.
         */
        public Builder clear() {
            super.clear();
            network_ = "";
            bitField0_ = (bitField0_ & ~0x00000001);
            nextHop_ = "";
            bitField0_ = (bitField0_ & ~0x00000002);
            interfaceName_ = "";
            bitField0_ = (bitField0_ & ~0x00000004);
            return this;
        }

        public Builder clone() {
            // Copies through buildPartial, so a builder that lacks network can still be cloned.
            return create().mergeFrom(buildPartial());
        }

        public Descriptors.Descriptor
        getDescriptorForType() {
            return PanPhysicalProto.internal_static_com_pelvanix_pan_physical_PanRoute_descriptor;
        }

        public PanRoute getDefaultInstanceForType() {
            return PanRoute.getDefaultInstance();
        }

        public PanRoute build() {
            // Throws when network is unset; use buildPartial to get an incomplete message.
            PanRoute result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        public PanRoute buildPartial() {
            // The new message shares the builder's String or ByteString objects; both types are
            // immutable, so later setter calls on the builder leave this message unchanged.
            PanRoute result =
                    new PanRoute(this);
            int from_bitField0_ = bitField0_;
            int to_bitField0_ = 0;
            // All three values are copied whether or not they are set; only the bits carry
            // presence, so an unset field arrives as "".
            if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                to_bitField0_ |= 0x00000001;
            }
            result.network_ = network_;
            if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                to_bitField0_ |= 0x00000002;
            }
            result.nextHop_ = nextHop_;
            if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                to_bitField0_ |= 0x00000004;
            }
            result.interfaceName_ = interfaceName_;
            result.bitField0_ = to_bitField0_;
            onBuilt();
            return result;
        }

        public Builder mergeFrom(Message other) {
            if (other instanceof PanRoute) {
                return mergeFrom((PanRoute) other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        public Builder mergeFrom(PanRoute other) {
            // Merging the shared empty instance would change nothing, so it returns at once.
            if (other == PanRoute.getDefaultInstance()) {
              return this;
            }
            // Set fields in other overwrite this builder's values and unset ones leave them alone:
            // merging {nextHop "b"} into {network "a", nextHop "x"} gives network "a" and nextHop
            // "b".
            if (other.hasNetwork()) {
                bitField0_ |= 0x00000001;
                network_ = other.network_;
                onChanged();
            }
            if (other.hasNextHop()) {
                bitField0_ |= 0x00000002;
                nextHop_ = other.nextHop_;
                onChanged();
            }
            if (other.hasInterfaceName()) {
                bitField0_ |= 0x00000004;
                interfaceName_ = other.interfaceName_;
                onChanged();
            }
            // Unknown fields from both sides are combined rather than replaced.
            this.mergeUnknownFields(other.getUnknownFields());
            return this;
        }

        public final boolean isInitialized() {
            // Applies the same rule as the message: only network must be set.
            if (!hasNetwork()) {
                return false;
            }
            return true;
        }

        public Builder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            PanRoute parsedMessage = null;
            try {
                // On a parse error the finally block still merges whatever was read before the
                // error, so the builder keeps that partial data even though the exception is
                // rethrown.
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                parsedMessage = (PanRoute) e.getUnfinishedMessage();
                throw e;
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }

        /**
         * Uses the same bit layout as the message's bitField0_.
         */
        private int bitField0_;

        // required string network = 1;
        private Object network_ = "";

        /**
         * <code>required string network = 1;</code>
         */
        public boolean hasNetwork() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        /**
         * <code>required string network = 1;</code>
         */
        public String getNetwork() {
            // Unlike the message getter, this stores the decoded String even when the bytes are
            // not valid UTF-8.
            Object ref = network_;
            if (!(ref instanceof String)) {
                String s = ((ByteString) ref).toStringUtf8();
                network_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }

        /**
         * <code>required string network = 1;</code>
         */
        public ByteString
        getNetworkBytes() {
            Object ref = network_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                network_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * <code>required string network = 1;</code>
         */
        public Builder setNetwork(
                String value) {
            // Null is rejected; setting "" still marks the field as present.
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000001;
            network_ = value;
            onChanged();
            return this;
        }

        /**
         * <code>required string network = 1;</code>
         */
        public Builder clearNetwork() {
            bitField0_ = (bitField0_ & ~0x00000001);
            // Restores the default "" and clears the bit, so hasNetwork becomes false.
            network_ = getDefaultInstance().getNetwork();
            onChanged();
            return this;
        }

        /**
         * <code>required string network = 1;</code>
         */
        public Builder setNetworkBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000001;
            // Stores the bytes as given without a UTF-8 check; decoding happens later in the
            // getters.
            network_ = value;
            onChanged();
            return this;
        }

        // optional string nextHop = 2;
        private Object nextHop_ = "";

        /**
         * <code>optional string nextHop = 2;</code>
         */
        public boolean hasNextHop() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        /**
         * <code>optional string nextHop = 2;</code>
         */
        public String getNextHop() {
            // Always stores the decoded String, as getNetwork in the builder does.
            Object ref = nextHop_;
            if (!(ref instanceof String)) {
                String s = ((ByteString) ref).toStringUtf8();
                nextHop_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }

        /**
         * <code>optional string nextHop = 2;</code>
         */
        public ByteString
        getNextHopBytes() {
            Object ref = nextHop_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                nextHop_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * <code>optional string nextHop = 2;</code>
         */
        public Builder setNextHop(
                String value) {
            // Null is rejected, and an empty value still sets bit 0x2.
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000002;
            nextHop_ = value;
            onChanged();
            return this;
        }

        /**
         * <code>optional string nextHop = 2;</code>
         */
        public Builder clearNextHop() {
            // Clears bit 0x2 so the field is not written, and restores "".
            bitField0_ = (bitField0_ & ~0x00000002);
            nextHop_ = getDefaultInstance().getNextHop();
            onChanged();
            return this;
        }

        /**
         * <code>optional string nextHop = 2;</code>
         */
        public Builder setNextHopBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000002;
            nextHop_ = value;
            onChanged();
            return this;
        }

        // optional string interfaceName = 3;
        private Object interfaceName_ = "";

        /**
         * <code>optional string interfaceName = 3;</code>
         */
        public boolean hasInterfaceName() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        /**
         * <code>optional string interfaceName = 3;</code>
         */
        public String getInterfaceName() {
            // Always stores the decoded String, even for invalid UTF-8.
            Object ref = interfaceName_;
            if (!(ref instanceof String)) {
                String s = ((ByteString) ref).toStringUtf8();
                interfaceName_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }

        /**
         * <code>optional string interfaceName = 3;</code>
         */
        public ByteString
        getInterfaceNameBytes() {
            Object ref = interfaceName_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                interfaceName_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * <code>optional string interfaceName = 3;</code>
         */
        public Builder setInterfaceName(
                String value) {
            // Null is rejected, and an empty value still sets bit 0x4.
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000004;
            interfaceName_ = value;
            onChanged();
            return this;
        }

        /**
         * <code>optional string interfaceName = 3;</code>
         */
        public Builder clearInterfaceName() {
            // Clears bit 0x4 and restores "".
            bitField0_ = (bitField0_ & ~0x00000004);
            interfaceName_ = getDefaultInstance().getInterfaceName();
            onChanged();
            return this;
        }

        /**
         * <code>optional string interfaceName = 3;</code>
         */
        public Builder setInterfaceNameBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000004;
            interfaceName_ = value;
            onChanged();
            return this;
        }
    }

    static {
        // Built with the no-init constructor, then given "" values by initFields; bitField0_ stays
        // 0, so the default instance has no field present and fails isInitialized.
        defaultInstance = new PanRoute(true);
        defaultInstance.initFields();
    }
}
