/*
 * Holds a protobuf message with one required string and two repeated string lists, and converts it
 * to and from the protobuf wire format. Bytes come in through the parsing constructor, which
 * PARSER and every static parseFrom overload use, and go out through getSerializedSize and
 * writeTo. A message is immutable once built; the nested Builder collects values, shares list
 * storage until it needs to mutate it, and hands that storage to the message in buildPartial. The
 * builder and message track presence of the singular string, and whether each list is privately
 * owned, with bits in an int field. getMor and getMorBytes cache a String or UTF-8 ByteString form
 * of the value in place.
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

import java.io.ObjectStreamException;
import java.util.Collections;
import java.util.List;

/**
 * Protobuf type {@code com.pelvanix.security.SecurityGroupRequest}
 */
public final class SecurityGroupRequest extends
        GeneratedMessage implements
        SecurityGroupRequestOrBuilder {
    // Use SecurityGroupRequest.newBuilder() to construct.
    private SecurityGroupRequest(GeneratedMessage.Builder<?> builder) {
        // Only unknown fields are copied here; buildPartial assigns the declared field values and
        // presence bits right after this constructor returns.
        super(builder);
        this.unknownFields = builder.getUnknownFields();
    }

    /**
     * Used by the static block to create the default instance; field values stay null until
     * initFields runs there.
     */
    private SecurityGroupRequest(boolean noInit) {
        this.unknownFields = UnknownFieldSet.getDefaultInstance();
    }

    /**
     * Set once in the static block at the end of the class, with every field empty and no presence
     * bit set.
     */
    private static final SecurityGroupRequest defaultInstance;

    public static SecurityGroupRequest getDefaultInstance() {
        return defaultInstance;
    }

    public SecurityGroupRequest getDefaultInstanceForType() {
        return defaultInstance;
    }

    /**
     * Holds fields whose tags this message does not recognise, so that writeTo can emit them again
     * and they survive a parse/serialize round trip.
     */
    private final UnknownFieldSet unknownFields;

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    private SecurityGroupRequest(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        // Field defaults must be in place before the loop, since a field absent from the input is
        // never assigned inside it.
        initFields();
        // Bit 0x2 or 0x4 records that a fresh mutable list was created for field 2 or 3, so the
        // shared empty default list is never appended to and a second element joins the same list.
        int mutable_bitField0_ = 0;
        UnknownFieldSet.Builder unknownFields =
                UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                // Each tag is the field number shifted left three bits, ORed with the wire type;
                // readTag returns 0 when the input is exhausted, which ends the loop.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    default: {
                        // A false return from parseUnknownField signals that this message's data
                        // has ended, so parsing stops there too.
                        if (!parseUnknownField(input, unknownFields,
                                extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                    // Tag 10 is field 1 with length-delimited wire type 2 (1 << 3 | 2). The raw
                    // bytes are kept, and getMor decodes them on first use.
                    case 10: {
                        bitField0_ |= 0x00000001;
                        mor_ = input.readBytes();
                        break;
                    }
                    // Tag 18 is field 2, length-delimited (2 << 3 | 2); every occurrence appends
                    // one element, so repeated entries keep wire order and duplicates.
                    case 18: {
                        if ((mutable_bitField0_ & 0x00000002) != 0x00000002) {
                            memberMors_ = new LazyStringArrayList();
                            mutable_bitField0_ |= 0x00000002;
                        }
                        memberMors_.add(input.readBytes());
                        break;
                    }
                    // Tag 26 is field 3, length-delimited (3 << 3 | 2), handled like field 2.
                    case 26: {
                        if ((mutable_bitField0_ & 0x00000004) != 0x00000004) {
                            excludeMemberMors_ = new LazyStringArrayList();
                            mutable_bitField0_ |= 0x00000004;
                        }
                        excludeMemberMors_.add(input.readBytes());
                        break;
                    }
                }
            }
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // The partially filled message is attached so callers such as Builder.mergeFrom can
            // still recover what was read before the failure.
            throw e.setUnfinishedMessage(this);
        } catch (java.io.IOException e) {
            throw new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this);
        } finally {
            // This runs even when parsing fails, so any list filled here is wrapped unmodifiable
            // and unknown fields are sealed before the message can escape.
            if ((mutable_bitField0_ & 0x00000002) == 0x00000002) {
                memberMors_ = new UnmodifiableLazyStringList(memberMors_);
            }
            if ((mutable_bitField0_ & 0x00000004) == 0x00000004) {
                excludeMemberMors_ = new UnmodifiableLazyStringList(excludeMemberMors_);
            }
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }

    public static final Descriptors.Descriptor
    getDescriptor() {
        return SecurityProto.internal_static_com_pelvanix_security_SecurityGroupRequest_descriptor;
    }

    /**
     * The accessor table is bound to this class and its Builder before reflective field access
     * uses it.
     */
    protected FieldAccessorTable
    internalGetFieldAccessorTable() {
        return SecurityProto.internal_static_com_pelvanix_security_SecurityGroupRequest_fieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        SecurityGroupRequest.class, SecurityGroupRequest.Builder.class);
    }

    /**
     * parsePartialFrom does not check the required field; the parseFrom overloads on
     * AbstractParser run isInitialized afterwards and reject input lacking field 1.
     */
    public static Parser<SecurityGroupRequest> PARSER =
            new AbstractParser<SecurityGroupRequest>() {
                public SecurityGroupRequest parsePartialFrom(
                        CodedInputStream input,
                        ExtensionRegistryLite extensionRegistry)
                        throws InvalidProtocolBufferException {
                    return new SecurityGroupRequest(input, extensionRegistry);
                }
            };

    @Override
    public Parser<SecurityGroupRequest> getParserForType() {
        return PARSER;
    }

    /**
     * Bit 0x1 marks field 1 as present. The list fields have no presence bit in the message; their
     * emptiness stands in for presence.
     */
    private int bitField0_;
    // required string mor = 1;
    public static final int MOR_FIELD_NUMBER = 1;
    /**
     * Holds either a String or a ByteString, and switches between them as the two getters cache
     * whichever form was last requested.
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
        // After parsing, the value is a ByteString. Decoding replaces it with the String only when
        // the bytes are valid UTF-8, so invalid input is decoded again on each call but still
        // round-trips byte-exact.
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
        // Encodes a String once and caches the ByteString, so repeated getSerializedSize and
        // writeTo calls do not re-encode it.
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

    // repeated string memberMors = 2;
    public static final int MEMBERMORS_FIELD_NUMBER = 2;
    private LazyStringList memberMors_;

    /**
     * <code>repeated string memberMors = 2;</code>
     */
    public List<String>
    getMemberMorsList() {
        // Returns the stored list itself rather than a copy; lists built by the parser or
        // buildPartial are wrapped unmodifiable.
        return memberMors_;
    }

    /**
     * <code>repeated string memberMors = 2;</code>
     */
    public int getMemberMorsCount() {
        return memberMors_.size();
    }

    /**
     * <code>repeated string memberMors = 2;</code>
     */
    public String getMemberMors(int index) {
        return memberMors_.get(index);
    }

    /**
     * <code>repeated string memberMors = 2;</code>
     */
    public ByteString
    getMemberMorsBytes(int index) {
        return memberMors_.getByteString(index);
    }

    // repeated string excludeMemberMors = 3;
    public static final int EXCLUDEMEMBERMORS_FIELD_NUMBER = 3;
    private LazyStringList excludeMemberMors_;

    /**
     * <code>repeated string excludeMemberMors = 3;</code>
     */
    public List<String>
    getExcludeMemberMorsList() {
        return excludeMemberMors_;
    }

    /**
     * <code>repeated string excludeMemberMors = 3;</code>
     */
    public int getExcludeMemberMorsCount() {
        return excludeMemberMors_.size();
    }

    /**
     * <code>repeated string excludeMemberMors = 3;</code>
     */
    public String getExcludeMemberMors(int index) {
        return excludeMemberMors_.get(index);
    }

    /**
     * <code>repeated string excludeMemberMors = 3;</code>
     */
    public ByteString
    getExcludeMemberMorsBytes(int index) {
        return excludeMemberMors_.getByteString(index);
    }

    /**
     * Sets up empty values for a freshly parsed message and for the default instance; without it a
     * message with no field 1 or list entries would hold nulls.
     */
    private void initFields() {
        mor_ = "";
        memberMors_ = LazyStringArrayList.EMPTY;
        excludeMemberMors_ = LazyStringArrayList.EMPTY;
    }

    /**
     * Caches the check result: -1 means not yet computed, 0 means missing the required field, and
     * 1 means complete.
     */
    private byte memoizedIsInitialized = -1;

    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized != -1) {
            return isInitialized == 1;
        }

        // Field 1 is the only required field, so presence of mor alone decides completeness; empty
        // lists are acceptable.
        if (!hasMor()) {
            memoizedIsInitialized = 0;
            return false;
        }
        memoizedIsInitialized = 1;
        return true;
    }

    public void writeTo(CodedOutputStream output)
            throws java.io.IOException {
        // Fills the memoized size before writing, so later size queries on this message reuse it.
        getSerializedSize();
        // Fields are written in field-number order, with each list element as its own
        // tag-length-value entry, and unknown fields come last.
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
            output.writeBytes(1, getMorBytes());
        }
        for (int i = 0; i < memberMors_.size(); i++) {
            output.writeBytes(2, memberMors_.getByteString(i));
        }
        for (int i = 0; i < excludeMemberMors_.size(); i++) {
            output.writeBytes(3, excludeMemberMors_.getByteString(i));
        }
        getUnknownFields().writeTo(output);
    }

    private int memoizedSerializedSize = -1;

    /**
     * The result is cached in memoizedSerializedSize, which is valid because the message's field
     * values do not change after construction.
     */
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }

        size = 0;
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
            size += CodedOutputStream
                    .computeBytesSize(1, getMorBytes());
        }
        {
            int dataSize = 0;
            for (int i = 0; i < memberMors_.size(); i++) {
                dataSize += CodedOutputStream
                        .computeBytesSizeNoTag(memberMors_.getByteString(i));
            }
            size += dataSize;
            // Tags 18 and 26 are below 128, so each fits in a single varint byte; for example
            // memberMors ["ab"] costs 1 length byte + 2 data bytes + 1 tag byte = 4.
            size += 1 * getMemberMorsList().size();
        }
        {
            int dataSize = 0;
            for (int i = 0; i < excludeMemberMors_.size(); i++) {
                dataSize += CodedOutputStream
                        .computeBytesSizeNoTag(excludeMemberMors_.getByteString(i));
            }
            size += dataSize;
            size += 1 * getExcludeMemberMorsList().size();
        }
        size += getUnknownFields().getSerializedSize();
        memoizedSerializedSize = size;
        return size;
    }

    private static final long serialVersionUID = 0L;

    @Override
    protected Object writeReplace()
            throws ObjectStreamException {
        // Java serialization uses the superclass's replacement object rather than this class's
        // fields.
        return super.writeReplace();
    }

    public static SecurityGroupRequest parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static SecurityGroupRequest parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static SecurityGroupRequest parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static SecurityGroupRequest parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static SecurityGroupRequest parseFrom(java.io.InputStream input)
            throws java.io.IOException {
        return PARSER.parseFrom(input);
    }

    public static SecurityGroupRequest parseFrom(
            java.io.InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return PARSER.parseFrom(input, extensionRegistry);
    }

    /**
     * Reads a varint length prefix first, so several messages can follow one another on the same
     * stream.
     */
    public static SecurityGroupRequest parseDelimitedFrom(java.io.InputStream input)
            throws java.io.IOException {
        return PARSER.parseDelimitedFrom(input);
    }

    public static SecurityGroupRequest parseDelimitedFrom(
            java.io.InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }

    public static SecurityGroupRequest parseFrom(
            CodedInputStream input)
            throws java.io.IOException {
        return PARSER.parseFrom(input);
    }

    public static SecurityGroupRequest parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return PARSER.parseFrom(input, extensionRegistry);
    }

    public static Builder newBuilder() {
        return Builder.create();
    }

    public Builder newBuilderForType() {
        return newBuilder();
    }

    /**
     * Starts a builder preloaded with the prototype's values, following mergeFrom's rules.
     */
    public static Builder newBuilder(SecurityGroupRequest prototype) {
        return newBuilder().mergeFrom(prototype);
    }

    public Builder toBuilder() {
        return newBuilder(this);
    }

    @Override
    protected Builder newBuilderForType(
            BuilderParent parent) {
        // A builder with a parent notifies that parent through onChanged when it is modified.
        Builder builder = new Builder(parent);
        return builder;
    }

    /**
     * Protobuf type {@code com.pelvanix.security.SecurityGroupRequest}
     */
    public static final class Builder extends
            GeneratedMessage.Builder<Builder>
            implements SecurityGroupRequestOrBuilder {
        public static final Descriptors.Descriptor
        getDescriptor() {
            return SecurityProto.internal_static_com_pelvanix_security_SecurityGroupRequest_descriptor;
        }

        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return SecurityProto.internal_static_com_pelvanix_security_SecurityGroupRequest_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            SecurityGroupRequest.class, SecurityGroupRequest.Builder.class);
        }

        // Construct using com.pelvanix.model.protobufs.SecurityGroupRequest.newBuilder()
        private Builder() {
            maybeForceBuilderInitialization();
        }

        private Builder(
                BuilderParent parent) {
            super(parent);
            maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
            if (SecurityGroupRequest.alwaysUseFieldBuilders) {
            }
        }

        private static Builder create() {
            return new Builder();
        }

        /**
         * Resets all three fields to their empty defaults and clears their bits. Lists return to
         * the shared empty list, so the next add copies into a new mutable list.
         */
        public Builder clear() {
            super.clear();
            mor_ = "";
            bitField0_ = (bitField0_ & ~0x00000001);
            memberMors_ = LazyStringArrayList.EMPTY;
            bitField0_ = (bitField0_ & ~0x00000002);
            excludeMemberMors_ = LazyStringArrayList.EMPTY;
            bitField0_ = (bitField0_ & ~0x00000004);
            return this;
        }

        public Builder clone() {
            // buildPartial freezes this builder's lists, and merging the snapshot into a fresh
            // builder gives an independent copy without requiring field 1.
            return create().mergeFrom(buildPartial());
        }

        public Descriptors.Descriptor
        getDescriptorForType() {
            return SecurityProto.internal_static_com_pelvanix_security_SecurityGroupRequest_descriptor;
        }

        public SecurityGroupRequest getDefaultInstanceForType() {
            return SecurityGroupRequest.getDefaultInstance();
        }

        /**
         * Unlike buildPartial, this refuses to return a message lacking field 1 and throws an
         * UninitializedMessageException instead.
         */
        public SecurityGroupRequest build() {
            SecurityGroupRequest result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        public SecurityGroupRequest buildPartial() {
            SecurityGroupRequest result = new SecurityGroupRequest(this);
            // Only the presence bit 0x1 carries over to the message. The builder's bits 0x2 and
            // 0x4 mean "list is mutably owned", which has no meaning in the message.
            int from_bitField0_ = bitField0_;
            int to_bitField0_ = 0;
            if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                to_bitField0_ |= 0x00000001;
            }
            result.mor_ = mor_;
            // The list is wrapped unmodifiable and the ownership bit cleared, so the built message
            // and the builder share one frozen list; a later add on the builder copies it first
            // instead of altering the built message.
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                memberMors_ = new UnmodifiableLazyStringList(
                        memberMors_);
                bitField0_ = (bitField0_ & ~0x00000002);
            }
            result.memberMors_ = memberMors_;
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                excludeMemberMors_ = new UnmodifiableLazyStringList(
                        excludeMemberMors_);
                bitField0_ = (bitField0_ & ~0x00000004);
            }
            result.excludeMemberMors_ = excludeMemberMors_;
            result.bitField0_ = to_bitField0_;
            onBuilt();
            return result;
        }

        public Builder mergeFrom(Message other) {
            // A message of another type goes through the reflective superclass merge; this exact
            // type takes the typed path.
            if (other instanceof SecurityGroupRequest) {
                return mergeFrom((SecurityGroupRequest) other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        public Builder mergeFrom(SecurityGroupRequest other) {
            // Merging the default instance would add nothing, so it returns at once.
            if (other == SecurityGroupRequest.getDefaultInstance()) return this;
            // A singular field present in other overwrites this builder's value, so the last merge
            // wins.
            if (other.hasMor()) {
                bitField0_ |= 0x00000001;
                mor_ = other.mor_;
                onChanged();
            }
            if (!other.memberMors_.isEmpty()) {
                // An empty list here adopts other's frozen list without copying and clears the
                // ownership bit. For example, merging ["a"] into an empty builder shares that
                // list, and a later addMemberMors("b") copies it before appending.
                if (memberMors_.isEmpty()) {
                    memberMors_ = other.memberMors_;
                    bitField0_ = (bitField0_ & ~0x00000002);
                } else {
                    ensureMemberMorsIsMutable();
                    memberMors_.addAll(other.memberMors_);
                }
                onChanged();
            }
            if (!other.excludeMemberMors_.isEmpty()) {
                if (excludeMemberMors_.isEmpty()) {
                    excludeMemberMors_ = other.excludeMemberMors_;
                    bitField0_ = (bitField0_ & ~0x00000004);
                } else {
                    ensureExcludeMemberMorsIsMutable();
                    excludeMemberMors_.addAll(other.excludeMemberMors_);
                }
                onChanged();
            }
            // Unknown fields from other are combined with this builder's own rather than replacing
            // them.
            this.mergeUnknownFields(other.getUnknownFields());
            return this;
        }

        public final boolean isInitialized() {
            // Mirrors the message's check without memoizing, since builder state keeps changing.
            if (!hasMor()) {

                return false;
            }
            return true;
        }

        public Builder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            // On a parse error the partial message is still merged in the finally block before the
            // exception propagates, so the builder keeps every field read up to the failure.
            SecurityGroupRequest parsedMessage = null;
            try {
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                parsedMessage = (SecurityGroupRequest) e.getUnfinishedMessage();
                throw e;
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }

        /**
         * Bit 0x1 marks field 1 as set; bits 0x2 and 0x4 mark the field 2 and field 3 lists as
         * private mutable copies.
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
            // Unlike the message getter, this caches the decoded String without a UTF-8 validity
            // check.
            Object ref = mor_;
            if (!(ref instanceof String)) {
                String s = ((ByteString) ref)
                        .toStringUtf8();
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
            // Null is rejected before any state changes, so a failed call leaves the builder
            // untouched.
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
            // The default instance's value is the empty string set by initFields.
            mor_ = getDefaultInstance().getMor();
            onChanged();
            return this;
        }

        /**
         * <code>required string mor = 1;</code>
         */
        public Builder setMorBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000001;
            // The bytes are stored as given; getMor decodes them only when it is asked.
            mor_ = value;
            onChanged();
            return this;
        }

        // repeated string memberMors = 2;
        private LazyStringList memberMors_ = LazyStringArrayList.EMPTY;

        /**
         * Copy-on-write step: the current list may be shared with a built message or the empty
         * default, so it is copied once before the first mutation and the bit prevents a second
         * copy.
         */
        private void ensureMemberMorsIsMutable() {
            if (!((bitField0_ & 0x00000002) == 0x00000002)) {
                memberMors_ = new LazyStringArrayList(memberMors_);
                bitField0_ |= 0x00000002;
            }
        }

        /**
         * <code>repeated string memberMors = 2;</code>
         */
        public List<String>
        getMemberMorsList() {
            // The builder's list may be mutable, so callers get a read-only view rather than the
            // list itself; that view reflects later builder changes.
            return Collections.unmodifiableList(memberMors_);
        }

        /**
         * <code>repeated string memberMors = 2;</code>
         */
        public int getMemberMorsCount() {
            return memberMors_.size();
        }

        /**
         * <code>repeated string memberMors = 2;</code>
         */
        public String getMemberMors(int index) {
            return memberMors_.get(index);
        }

        /**
         * <code>repeated string memberMors = 2;</code>
         */
        public ByteString
        getMemberMorsBytes(int index) {
            return memberMors_.getByteString(index);
        }

        /**
         * <code>repeated string memberMors = 2;</code>
         */
        public Builder setMemberMors(
                int index, String value) {
            // set replaces an existing element, so an index outside 0 to count-1 throws from the
            // list after it has been copied.
            if (value == null) {
                throw new NullPointerException();
            }
            ensureMemberMorsIsMutable();
            memberMors_.set(index, value);
            onChanged();
            return this;
        }

        /**
         * <code>repeated string memberMors = 2;</code>
         */
        public Builder addMemberMors(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureMemberMorsIsMutable();
            memberMors_.add(value);
            onChanged();
            return this;
        }

        /**
         * <code>repeated string memberMors = 2;</code>
         */
        public Builder addAllMemberMors(
                Iterable<String> values) {
            ensureMemberMorsIsMutable();
            // The library's addAll helper appends each element of the iterable to the now-mutable
            // list.
            addAll(values, memberMors_);
            onChanged();
            return this;
        }

        /**
         * <code>repeated string memberMors = 2;</code>
         */
        public Builder clearMemberMors() {
            // Restores the shared empty list instead of clearing in place, since the current list
            // may be shared with a built message.
            memberMors_ = LazyStringArrayList.EMPTY;
            bitField0_ = (bitField0_ & ~0x00000002);
            onChanged();
            return this;
        }

        /**
         * <code>repeated string memberMors = 2;</code>
         */
        public Builder addMemberMorsBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureMemberMorsIsMutable();
            memberMors_.add(value);
            onChanged();
            return this;
        }

        // repeated string excludeMemberMors = 3;
        private LazyStringList excludeMemberMors_ = LazyStringArrayList.EMPTY;

        /**
         * Same copy-on-write rule as for field 2, using bit 0x4.
         */
        private void ensureExcludeMemberMorsIsMutable() {
            if (!((bitField0_ & 0x00000004) == 0x00000004)) {
                excludeMemberMors_ = new LazyStringArrayList(excludeMemberMors_);
                bitField0_ |= 0x00000004;
            }
        }

        /**
         * <code>repeated string excludeMemberMors = 3;</code>
         */
        public List<String>
        getExcludeMemberMorsList() {
            // The builder's list may be mutable, so callers get a read-only view rather than the
            // list itself.
            return Collections.unmodifiableList(excludeMemberMors_);
        }

        /**
         * <code>repeated string excludeMemberMors = 3;</code>
         */
        public int getExcludeMemberMorsCount() {
            return excludeMemberMors_.size();
        }

        /**
         * <code>repeated string excludeMemberMors = 3;</code>
         */
        public String getExcludeMemberMors(int index) {
            return excludeMemberMors_.get(index);
        }

        /**
         * <code>repeated string excludeMemberMors = 3;</code>
         */
        public ByteString
        getExcludeMemberMorsBytes(int index) {
            return excludeMemberMors_.getByteString(index);
        }

        /**
         * <code>repeated string excludeMemberMors = 3;</code>
         */
        public Builder setExcludeMemberMors(
                int index, String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureExcludeMemberMorsIsMutable();
            excludeMemberMors_.set(index, value);
            onChanged();
            return this;
        }

        /**
         * <code>repeated string excludeMemberMors = 3;</code>
         */
        public Builder addExcludeMemberMors(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureExcludeMemberMorsIsMutable();
            excludeMemberMors_.add(value);
            onChanged();
            return this;
        }

        /**
         * <code>repeated string excludeMemberMors = 3;</code>
         */
        public Builder addAllExcludeMemberMors(
                Iterable<String> values) {
            ensureExcludeMemberMorsIsMutable();
            // Elements are appended after existing ones; the list was copied first, so any message
            // built earlier keeps its own contents.
            addAll(values, excludeMemberMors_);
            onChanged();
            return this;
        }

        /**
         * <code>repeated string excludeMemberMors = 3;</code>
         */
        public Builder clearExcludeMemberMors() {
            // Replaced rather than emptied in place for the same sharing reason as
            // clearMemberMors.
            excludeMemberMors_ = LazyStringArrayList.EMPTY;
            bitField0_ = (bitField0_ & ~0x00000004);
            onChanged();
            return this;
        }

        /**
         * <code>repeated string excludeMemberMors = 3;</code>
         */
        public Builder addExcludeMemberMorsBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureExcludeMemberMorsIsMutable();
            excludeMemberMors_.add(value);
            onChanged();
            return this;
        }
    }

    static {
        // Its presence bits stay zero, so the default instance reports no field 1 and
        // isInitialized returns false for it.
        defaultInstance = new SecurityGroupRequest(true);
        defaultInstance.initFields();
    }
}
