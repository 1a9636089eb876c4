/*
 * Defines an immutable protocol buffer message holding a group id, a selection rule, a bucket size
 * in hours and an anyN count, along with its mutable Builder. Values enter in one of two ways. The
 * private stream constructor parses wire bytes and is reached through PARSER and the static
 * parseFrom methods. Alternatively, fields are set on a Builder, and buildPartial copies them into
 * a new message. Both classes record explicitly set fields in a bit mask, from 0x1 for grpId to
 * 0x8 for anyN, and those bits, not the stored values, decide what is serialized and whether the
 * required grpId and rule are present.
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
import java.io.ObjectStreamException;

/**
 * After construction the only change a message undergoes is the grpId getters swapping its stored
 * form between String and ByteString, which is why its initialization check and encoded size can
 * be memoized.
 */
public final class Selection extends
        GeneratedMessage implements SelectionOrBuilder {
    // Use Selection.newBuilder() to construct.
    private Selection(GeneratedMessage.Builder<?> builder) {
        super(builder);
        // Takes the unknown fields collected by the builder, so data that was not recognised
        // survives a build.
        this.unknownFields = builder.getUnknownFields();
    }

    private Selection(boolean noInit) {
        // Used here only for the default instance; the fields keep their Java zero values until
        // initFields runs.
        this.unknownFields = UnknownFieldSet.getDefaultInstance();
    }

    private static final Selection defaultInstance;

    static {
        defaultInstance = new Selection(true);
        // The default instance has no presence bits set, so every has method returns false while
        // the getters return empty grpId, rule ALL, bucketSizeHours 0 and anyN 1.
        defaultInstance.initFields();
    }

    public static Selection getDefaultInstance() {
        return defaultInstance;
    }

    @Override
    public Selection getDefaultInstanceForType() {
        return defaultInstance;
    }

    private final UnknownFieldSet unknownFields;

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return unknownFields;
    }

    private Selection(CodedInputStream input,
                      ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        // Fields start at their defaults so a field absent from the input still reads sensibly,
        // with its presence bit left clear.
        initFields();
        int mutable_bitField0_ = 0;
        UnknownFieldSet.Builder unknownFields =
                UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                // A tag is the field number shifted left three bits ORed with the wire type;
                // readTag returns 0 at the end of input, which stops the loop.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    default: {
                        // Unrecognised tags are kept in unknownFields so writeTo emits them again;
                        // parseUnknownField returns false on an end-group tag, which also ends
                        // this message.
                        if (!parseUnknownField(input, unknownFields,
                                extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                    // Tag 10 is field 1 with wire type 2 (1 << 3 | 2); the raw bytes are stored
                    // and only decoded when getGrpId is called.
                    case 10: {
                        bitField0_ |= 0x00000001;
                        grpId_ = input.readBytes();
                        break;
                    }
                    case 16: {
                        int rawValue = input.readEnum();
                        SelectionRule value = SelectionRule.valueOf(rawValue);
                        // An enum number this SelectionRule does not know is stored in
                        // unknownFields under field 2 rather than dropped; hasRule stays false and
                        // rule_ keeps ALL, so the message fails isInitialized yet still
                        // re-serializes the original number.
                        if (value == null) {
                            unknownFields.mergeVarintField(2, rawValue);
                        } else {
                            bitField0_ |= 0x00000002;
                            rule_ = value;
                        }
                        break;
                    }
                    case 24: {
                        // Tags 24 and 32 are fields 3 and 4 as varints; if a field appears twice
                        // on the wire the later value overwrites the earlier one.
                        bitField0_ |= 0x00000004;
                        bucketSizeHours_ = input.readInt32();
                        break;
                    }
                    case 32: {
                        bitField0_ |= 0x00000008;
                        anyN_ = input.readInt32();
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaching the partly filled message lets Builder.mergeFrom recover the fields read
            // before the error.
            throw e.setUnfinishedMessage(this);
        } catch (java.io.IOException e) {
            // Other I/O failures are rewrapped so callers only see InvalidProtocolBufferException,
            // again carrying the partial message.
            throw new InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this);
        } finally {
            // Runs on failure too, so the unfinished message handed out above still has a built
            // unknown-field set.
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }

    public static final Descriptors.Descriptor
    getDescriptor() {
        return FlowSDMRequest.internal_static_com_pelvanix_flow_Selection_descriptor;
    }

    protected FieldAccessorTable
    internalGetFieldAccessorTable() {
        // The accessor table is shared with Builder and binds reflective access to the has and get
        // methods of both classes on first use.
        return FlowSDMRequest.internal_static_com_pelvanix_flow_Selection_fieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        Selection.class, Builder.class);
    }

    /**
     * parsePartialFrom skips the required-field check; the parseFrom methods inherited from
     * AbstractParser add it and throw when grpId or rule is missing.
     */
    public static Parser<Selection> PARSER =
            new AbstractParser<Selection>() {
                public Selection parsePartialFrom(
                        CodedInputStream input,
                        ExtensionRegistryLite extensionRegistry)
                        throws InvalidProtocolBufferException {
                    return new Selection(input, extensionRegistry);
                }
            };

    @Override
    public Parser<Selection> getParserForType() {
        return PARSER;
    }

    /**
     * A clear bit means the field was not on the wire, so its getter returns the initFields
     * default.
     */
    private int bitField0_;
    // required string grpId = 1;
    public static final int GRPID_FIELD_NUMBER = 1;
    /**
     * Holds either a String or a ByteString; the two getters convert lazily and cache the
     * converted form.
     */
    private Object grpId_;

    public boolean hasGrpId() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
    }

    public String getGrpId() {
        Object ref = grpId_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            // The decoded String is cached only once the bytes prove valid UTF-8; otherwise the
            // original bytes are kept, so re-serialization writes them unchanged instead of the
            // lossy decoded text.
            if (bs.isValidUtf8()) {
                grpId_ = s;
            }
            return s;
        }
    }

    public ByteString getGrpIdBytes() {
        Object ref = grpId_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8(
                            (String) ref);
            // Caching the encoding means writeTo and getSerializedSize, which both call this,
            // encode the String once.
            grpId_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    // required .com.pelvanix.flow.SelectionRule rule = 2;
    public static final int RULE_FIELD_NUMBER = 2;
    private SelectionRule rule_;

    public boolean hasRule() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
    }

    public SelectionRule getRule() {
        return rule_;
    }

    // optional int32 bucketSizeHours = 3;
    public static final int BUCKETSIZEHOURS_FIELD_NUMBER = 3;
    private int bucketSizeHours_;

    public boolean hasBucketSizeHours() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
    }

    public int getBucketSizeHours() {
        return bucketSizeHours_;
    }

    // optional int32 anyN = 4;
    public static final int ANYN_FIELD_NUMBER = 4;
    private int anyN_;

    public boolean hasAnyN() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
    }

    public int getAnyN() {
        return anyN_;
    }

    private void initFields() {
        grpId_ = "";
        rule_ = SelectionRule.ALL;
        bucketSizeHours_ = 0;
        // anyN falls back to 1 rather than 0, so only hasAnyN tells an explicit 1 from an absent
        // field.
        anyN_ = 1;
    }

    /**
     * Tri-state cache: -1 not yet computed, 0 a required field is missing, 1 complete.
     */
    private byte memoizedIsInitialized = -1;

    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized != -1) {
            return isInitialized == 1;
        }

        // Only grpId and rule are required; the two int fields never affect the result.
        if (!hasGrpId()) {
            memoizedIsInitialized = 0;
            return false;
        }
        if (!hasRule()) {
            memoizedIsInitialized = 0;
            return false;
        }
        memoizedIsInitialized = 1;
        return true;
    }

    public void writeTo(CodedOutputStream output)
            throws IOException {
        // Filling the size memo first also caches the encoded grpId bytes before any output is
        // written.
        getSerializedSize();
        // Fields go out in field-number order and only when their bit is set, so unset defaults
        // cost no bytes; unknown fields come last.
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
            output.writeBytes(1, getGrpIdBytes());
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
            output.writeEnum(2, rule_.getNumber());
        }
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
            output.writeInt32(3, bucketSizeHours_);
        }
        if (((bitField0_ & 0x00000008) == 0x00000008)) {
            output.writeInt32(4, anyN_);
        }
        getUnknownFields().writeTo(output);
    }

    private int memoizedSerializedSize = -1;

    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }

        // Example: grpId "ab" plus rule with a number below 128 gives 1 tag + 1 length + 2 data =
        // 4 bytes, plus 1 tag + 1 varint = 2, total 6. A negative int32 such as anyN = -1 is a
        // 10-byte varint, adding 11.
        size = 0;
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
            size += CodedOutputStream
                    .computeBytesSize(1, getGrpIdBytes());
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
            size += CodedOutputStream
                    .computeEnumSize(2, rule_.getNumber());
        }
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
            size += CodedOutputStream
                    .computeInt32Size(3, bucketSizeHours_);
        }
        if (((bitField0_ & 0x00000008) == 0x00000008)) {
            size += CodedOutputStream
                    .computeInt32Size(4, anyN_);
        }
        size += getUnknownFields().getSerializedSize();
        memoizedSerializedSize = size;
        return size;
    }

    private static final long serialVersionUID = 0L;

    @Override
    protected Object
    writeReplace()
            throws ObjectStreamException {
        // Java serialization is routed through the replacement object of the parent class rather
        // than writing these fields itself.
        return super.writeReplace();
    }

    public static Selection parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        // Every static parse method delegates to PARSER and therefore rejects input that lacks
        // grpId or rule.
        return PARSER.parseFrom(data);
    }

    public static Selection parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static Selection parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static Selection parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static Selection parseFrom(java.io.InputStream input)
            throws java.io.IOException {
        return PARSER.parseFrom(input);
    }

    public static Selection parseFrom(
            java.io.InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return PARSER.parseFrom(input, extensionRegistry);
    }

    public static Selection parseDelimitedFrom(java.io.InputStream input)
            throws java.io.IOException {
        // The delimited variants first read a varint length prefix, so several messages can follow
        // one another in a single stream.
        return PARSER.parseDelimitedFrom(input);
    }

    public static Selection parseDelimitedFrom(
            java.io.InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }

    public static Selection parseFrom(
            CodedInputStream input)
            throws java.io.IOException {
        return PARSER.parseFrom(input);
    }

    public static Selection parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return PARSER.parseFrom(input, extensionRegistry);
    }

    public static Builder newBuilder() {
        return Builder.create();
    }

    @Override
    public Builder newBuilderForType() {
        return newBuilder();
    }

    public static Builder newBuilder(
            Selection prototype) {
        // Copies the prototype's set fields and unknown fields into a fresh builder; toBuilder
        // uses this, so edits never reach the original message.
        return newBuilder().mergeFrom(prototype);
    }

    @Override
    public Builder toBuilder() {
        return newBuilder(this);
    }

    @Override
    protected Builder newBuilderForType(
            BuilderParent parent) {
        // A builder created with a parent reports its changes to that parent through onChanged.
        Builder builder = new Builder(parent);
        return builder;
    }

    /**
     * The mutable counterpart has its own presence mask: setters set a bit, clear methods reset
     * both the bit and the value, and every change calls onChanged.
     */
    public static final class Builder extends
            GeneratedMessage.Builder<Builder>
            implements SelectionOrBuilder {
        public static final Descriptors.Descriptor
        getDescriptor() {
            return FlowSDMRequest.internal_static_com_pelvanix_flow_Selection_descriptor;
        }

        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return FlowSDMRequest.internal_static_com_pelvanix_flow_Selection_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            Selection.class, Builder.class);
        }

        private Builder() {
            maybeForceBuilderInitialization();
        }

        private Builder(BuilderParent parent) {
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

        public Builder clear() {
            // Restores the same defaults as initFields and clears all four presence bits.
            super.clear();
            grpId_ = "";
            bitField0_ = (bitField0_ & ~0x00000001);
            rule_ = SelectionRule.ALL;
            bitField0_ = (bitField0_ & ~0x00000002);
            bucketSizeHours_ = 0;
            bitField0_ = (bitField0_ & ~0x00000004);
            anyN_ = 1;
            bitField0_ = (bitField0_ & ~0x00000008);
            return this;
        }

        public Builder clone() {
            // Going through buildPartial lets a clone be taken even while required fields are
            // still unset.
            return create().mergeFrom(buildPartial());
        }

        public Descriptors.Descriptor
        getDescriptorForType() {
            return FlowSDMRequest.internal_static_com_pelvanix_flow_Selection_descriptor;
        }

        @Override
        public Selection getDefaultInstanceForType() {
            return Selection.getDefaultInstance();
        }

        public Selection build() {
            Selection result = buildPartial();
            // Throws when grpId or rule was never set; buildPartial returns the incomplete message
            // instead.
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        public Selection buildPartial() {
            Selection result = new Selection(this);
            // Values are copied regardless of the bits, but only set bits carry over, so unset
            // fields read as defaults and are not serialized; grpId is handed over in whatever
            // form it is stored.
            int from_bitField0_ = bitField0_;
            int to_bitField0_ = 0;
            if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                to_bitField0_ |= 0x00000001;
            }
            result.grpId_ = grpId_;
            if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                to_bitField0_ |= 0x00000002;
            }
            result.rule_ = rule_;
            if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                to_bitField0_ |= 0x00000004;
            }
            result.bucketSizeHours_ = bucketSizeHours_;
            if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                to_bitField0_ |= 0x00000008;
            }
            result.anyN_ = anyN_;
            result.bitField0_ = to_bitField0_;
            onBuilt();
            return result;
        }

        public Builder mergeFrom(Message other) {
            // A message of another class falls back to the descriptor-driven merge of the parent
            // class.
            if (other instanceof Selection) {
                return mergeFrom((Selection) other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        public Builder mergeFrom(Selection other) {
            // Merging the default instance changes nothing, since none of its presence bits are
            // set.
            if (other == Selection.getDefaultInstance()) return this;
            // Only fields set in other overwrite this builder; grpId is copied in its stored form
            // without conversion.
            if (other.hasGrpId()) {
                bitField0_ |= 0x00000001;
                grpId_ = other.grpId_;
                onChanged();
            }
            if (other.hasRule()) {
                setRule(other.getRule());
            }
            if (other.hasBucketSizeHours()) {
                setBucketSizeHours(other.getBucketSizeHours());
            }
            if (other.hasAnyN()) {
                setAnyN(other.getAnyN());
            }
            // Unknown fields from other are combined with the existing ones rather than replacing
            // them.
            this.mergeUnknownFields(other.getUnknownFields());
            return this;
        }

        public final boolean isInitialized() {
            // Unlike the message version this result is not memoized, because the builder can
            // still change.
            if (!hasGrpId()) {

                return false;
            }
            if (!hasRule()) {

                return false;
            }
            return true;
        }

        public Builder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            Selection parsedMessage = null;
            try {
                // If parsing fails midway, the finally block still merges the fields read so far
                // into this builder before the exception propagates.
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                parsedMessage = (Selection) e.getUnfinishedMessage();
                throw e;
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }

        private int bitField0_;

        // required string grpId = 1;
        private Object grpId_ = "";

        public boolean hasGrpId() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        public String getGrpId() {
            Object ref = grpId_;
            // Decodes and caches the String on first call whatever the UTF-8 validity, so later
            // reads and builds carry the String form.
            if (!(ref instanceof String)) {
                String s = ((ByteString) ref)
                        .toStringUtf8();
                grpId_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }

        public ByteString getGrpIdBytes() {
            Object ref = grpId_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                grpId_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public Builder setGrpId(String value) {
            // Null is refused; an unset grpId is expressed through clearGrpId, which also clears
            // the presence bit.
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000001;
            grpId_ = value;
            onChanged();
            return this;
        }

        public Builder clearGrpId() {
            bitField0_ = (bitField0_ & ~0x00000001);
            // Resets to the default instance's value, the empty string.
            grpId_ = getDefaultInstance().getGrpId();
            onChanged();
            return this;
        }

        public Builder setGrpIdBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // The bytes are stored without checking and are only decoded if getGrpId is called.
            bitField0_ |= 0x00000001;
            grpId_ = value;
            onChanged();
            return this;
        }

        // required .com.pelvanix.flow.SelectionRule rule = 2;
        private SelectionRule rule_ = SelectionRule.ALL;

        public boolean hasRule() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        public SelectionRule getRule() {
            return rule_;
        }

        public Builder setRule(SelectionRule value) {
            // Null is refused; mergeFrom never passes one because a message always holds a rule
            // constant.
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000002;
            rule_ = value;
            onChanged();
            return this;
        }

        public Builder clearRule() {
            bitField0_ = (bitField0_ & ~0x00000002);
            // The value returns to ALL but hasRule becomes false, so build fails until a rule is
            // set again.
            rule_ = SelectionRule.ALL;
            onChanged();
            return this;
        }

        // optional int32 bucketSizeHours = 3;
        private int bucketSizeHours_;

        public boolean hasBucketSizeHours() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        public int getBucketSizeHours() {
            return bucketSizeHours_;
        }

        public Builder setBucketSizeHours(int value) {
            // Any int is accepted, including 0 and negatives; the presence bit turns on even when
            // the value equals the default 0, so it is then written out.
            bitField0_ |= 0x00000004;
            bucketSizeHours_ = value;
            onChanged();
            return this;
        }

        public Builder clearBucketSizeHours() {
            bitField0_ = (bitField0_ & ~0x00000004);
            bucketSizeHours_ = 0;
            onChanged();
            return this;
        }

        // optional int32 anyN = 4;
        private int anyN_ = 1;

        public boolean hasAnyN() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }

        public int getAnyN() {
            return anyN_;
        }

        public Builder setAnyN(int value) {
            bitField0_ |= 0x00000008;
            anyN_ = value;
            onChanged();
            return this;
        }

        public Builder clearAnyN() {
            bitField0_ = (bitField0_ & ~0x00000008);
            // Reverts to the default 1 and clears the bit, so anyN is left out of the next build's
            // serialization.
            anyN_ = 1;
            onChanged();
            return this;
        }
    }
}
