/*
 * Holds four optional int32 values, startHourOfDay, endHourOfDay, everyXmins and jitterSecs, as an
 * immutable protocol buffer message with a mutable Builder. Bytes enter through the static
 * parseFrom methods, which pass them to PARSER and then to the private stream constructor. Values
 * set in code go through the Builder setters and buildPartial, which copies them into a new
 * instance. The message and the Builder each keep their own bitField0_ of has-bits, so an unset
 * field still reads its default (0, or 5 for everyXmins) but is left out of writeTo and
 * getSerializedSize. The descriptor and reflection table come from static members of
 * FlowSDMRequest, and wire fields this type does not recognise are kept and written back out.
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
 * Instances do not change once the constructor or buildPartial returns, which is what lets
 * isInitialized and getSerializedSize cache their answers in plain fields.
 */
public final class DailyFrequency extends
        GeneratedMessage implements
        DailyFrequencyOrBuilder {
    // Use DailyFrequency.newBuilder() to construct.
    private DailyFrequency(GeneratedMessage.Builder<?> builder) {
        // The builder's unknown fields are taken here; buildPartial copies the four values and
        // their has-bits into the result afterwards.
        super(builder);
        this.unknownFields = builder.getUnknownFields();
    }

    /**
     * Used only by the static initializer to make the default instance; it sets no has-bits and
     * leaves the values to initFields.
     */
    private DailyFrequency(boolean noInit) {
        this.unknownFields = UnknownFieldSet.getDefaultInstance();
    }

    /**
     * Shared empty message with no has-bits set and every value at its default; Builder.mergeFrom
     * tests for it by identity to skip work.
     */
    private static final DailyFrequency defaultInstance;

    public static DailyFrequency getDefaultInstance() {
        return defaultInstance;
    }

    public DailyFrequency getDefaultInstanceForType() {
        return defaultInstance;
    }

    private final UnknownFieldSet unknownFields;

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    private DailyFrequency(CodedInputStream input,
                           ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        // Defaults are set first so a field missing from the input reads as 0, or 5 for
        // everyXmins, while its has-bit stays clear.
        initFields();
        int mutable_bitField0_ = 0;
        UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                // Each tag is the field number shifted left three bits plus the wire type, so 8,
                // 16, 24 and 32 are fields 1 to 4 as varints (wire type 0), and a tag of 0 means
                // the input ended. A field that appears twice is simply read again, so the last
                // value wins.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    default: {
                        // Fields with any other tag are kept in unknownFields so they survive a
                        // later write; a false return, as on an end-group tag, stops reading.
                        if (!parseUnknownField(input, unknownFields,
                                extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                    case 8: {
                        bitField0_ |= 0x00000001;
                        startHourOfDay_ = input.readInt32();
                        break;
                    }
                    case 16: {
                        bitField0_ |= 0x00000002;
                        endHourOfDay_ = input.readInt32();
                        break;
                    }
                    case 24: {
                        bitField0_ |= 0x00000004;
                        everyXmins_ = input.readInt32();
                        break;
                    }
                    case 32: {
                        bitField0_ |= 0x00000008;
                        jitterSecs_ = input.readInt32();
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // The partly filled message is attached so a caller such as Builder.mergeFrom can
            // still keep the fields read before the error.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            // Other I/O failures are rewrapped so that parsing only ever surfaces
            // InvalidProtocolBufferException from this constructor.
            throw new InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this);
        } finally {
            // Runs on success and failure alike, so even an unfinished message carries the unknown
            // fields read so far.
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }

    public static final Descriptors.Descriptor
    getDescriptor() {
        return FlowSDMRequest.internal_static_com_pelvanix_flow_DailyFrequency_descriptor;
    }

    @Override
    protected FieldAccessorTable
    internalGetFieldAccessorTable() {
        return FlowSDMRequest.internal_static_com_pelvanix_flow_DailyFrequency_fieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        DailyFrequency.class, DailyFrequency.Builder.class);
    }

    /**
     * Every parseFrom and parseDelimitedFrom overload, and Builder.mergeFrom, goes through this
     * parser to the stream constructor.
     */
    public static Parser<DailyFrequency> PARSER =
            new AbstractParser<DailyFrequency>() {
                public DailyFrequency parsePartialFrom(
                        CodedInputStream input,
                        ExtensionRegistryLite extensionRegistry)
                        throws InvalidProtocolBufferException {
                    return new DailyFrequency(input, extensionRegistry);
                }
            };

    @Override
    public Parser<DailyFrequency> getParserForType() {
        return PARSER;
    }

    /**
     * Has-bits: 0x1 startHourOfDay, 0x2 endHourOfDay, 0x4 everyXmins, 0x8 jitterSecs. Presence is
     * tracked apart from the value, so everyXmins can read 5 while bit 0x4 is clear.
     */
    private int bitField0_;
    public static final int STARTHOUROFDAY_FIELD_NUMBER = 1;
    private int startHourOfDay_;

    @Override
    public boolean hasStartHourOfDay() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
    }

    @Override
    public int getStartHourOfDay() {
        return startHourOfDay_;
    }

    public static final int ENDHOUROFDAY_FIELD_NUMBER = 2;
    private int endHourOfDay_;

    @Override
    public boolean hasEndHourOfDay() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
    }

    @Override
    public int getEndHourOfDay() {
        return endHourOfDay_;
    }

    public static final int EVERYXMINS_FIELD_NUMBER = 3;
    private int everyXmins_;

    @Override
    public boolean hasEveryXmins() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
    }

    @Override
    public int getEveryXmins() {
        return everyXmins_;
    }

    public static final int JITTERSECS_FIELD_NUMBER = 4;
    private int jitterSecs_;

    @Override
    public boolean hasJitterSecs() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
    }

    @Override
    public int getJitterSecs() {
        return jitterSecs_;
    }

    /**
     * Called by the stream constructor and the static initializer; 5 is the only non-zero default
     * and matches the Builder's everyXmins_ start value, clear and clearEveryXmins.
     */
    private void initFields() {
        startHourOfDay_ = 0;
        endHourOfDay_ = 0;
        everyXmins_ = 5;
        jitterSecs_ = 0;
    }

    /**
     * -1 means not yet computed and 1 means true; no field is required, so the check always ends
     * at true.
     */
    private byte memoizedIsInitialized = -1;

    @Override
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized != -1) {
            return isInitialized == 1;
        }

        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
            throws IOException {
        // Called for its side effect of filling memoizedSerializedSize before any bytes are
        // written.
        getSerializedSize();
        // Only fields whose has-bit is set are written, in field-number order, so an unset
        // everyXmins is omitted even though its getter returns 5.
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
            output.writeInt32(1, startHourOfDay_);
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
            output.writeInt32(2, endHourOfDay_);
        }
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
            output.writeInt32(3, everyXmins_);
        }
        if (((bitField0_ & 0x00000008) == 0x00000008)) {
            output.writeInt32(4, jitterSecs_);
        }
        getUnknownFields().writeTo(output);
    }

    /**
     * -1 means not computed yet; because the message does not change after it is built, the first
     * result is reused on later calls.
     */
    private int memoizedSerializedSize = -1;

    @Override
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
            // Each present field costs one tag byte plus its varint: value 9 in field 1 costs 2
            // bytes, while a negative value such as -1 is sign-extended to ten varint bytes and
            // costs 11.
            size += CodedOutputStream
                    .computeInt32Size(1, startHourOfDay_);
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
            size += CodedOutputStream
                    .computeInt32Size(2, endHourOfDay_);
        }
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
            size += CodedOutputStream
                    .computeInt32Size(3, everyXmins_);
        }
        if (((bitField0_ & 0x00000008) == 0x00000008)) {
            size += CodedOutputStream
                    .computeInt32Size(4, jitterSecs_);
        }
        size += getUnknownFields().getSerializedSize();
        memoizedSerializedSize = size;
        return size;
    }

    private static final long serialVersionUID = 0L;

    @Override
    protected Object writeReplace()
            throws ObjectStreamException {
        // Java serialization is handed over to the superclass's replacement object.
        return super.writeReplace();
    }

    public static DailyFrequency parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static DailyFrequency parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static DailyFrequency parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static DailyFrequency parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static DailyFrequency parseFrom(InputStream input)
            throws IOException {
        return PARSER.parseFrom(input);
    }

    public static DailyFrequency parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return PARSER.parseFrom(input, extensionRegistry);
    }

    /**
     * Reads a varint length prefix and then exactly that many bytes, so several messages can be
     * read one after another from one stream.
     */
    public static DailyFrequency parseDelimitedFrom(InputStream input)
            throws IOException {
        return PARSER.parseDelimitedFrom(input);
    }

    public static DailyFrequency parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }

    public static DailyFrequency parseFrom(CodedInputStream input)
            throws IOException {
        return PARSER.parseFrom(input);
    }

    public static DailyFrequency parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return PARSER.parseFrom(input, extensionRegistry);
    }

    public static Builder newBuilder() {
        return Builder.create();
    }

    public Builder newBuilderForType() {
        return newBuilder();
    }

    public static Builder newBuilder(
            DailyFrequency prototype) {
        // Only fields whose has-bits are set in prototype are copied, along with its unknown
        // fields.
        return newBuilder().mergeFrom(prototype);
    }

    public Builder toBuilder() {
        return newBuilder(this);
    }

    /**
     * Gives a builder tied to a parent builder, so its onChanged calls notify that parent.
     */
    @Override
    protected Builder newBuilderForType(
            BuilderParent parent) {
        Builder builder = new Builder(parent);
        return builder;
    }

    /**
     * Mutable counterpart with its own has-bits and values: setters set a bit, clear methods drop
     * it and restore the default, and buildPartial snapshots both into a new message.
     */
    public static final class Builder extends
            GeneratedMessage.Builder<Builder> implements
            DailyFrequencyOrBuilder {
        public static final Descriptors.Descriptor
        getDescriptor() {
            return FlowSDMRequest.internal_static_com_pelvanix_flow_DailyFrequency_descriptor;
        }

        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return FlowSDMRequest.internal_static_com_pelvanix_flow_DailyFrequency_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            DailyFrequency.class, Builder.class);
        }

        private Builder() {
            maybeForceBuilderInitialization();
        }

        private Builder(
                BuilderParent parent) {
            super(parent);
            maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
            if (com.google.protobuf.GeneratedMessage
                    .alwaysUseFieldBuilders) {
            }
        }

        private static Builder create() {
            return new Builder();
        }

        /**
         * Restores each value to the same default the message uses, including 5 for everyXmins,
         * and clears all four has-bits.
         */
        public Builder clear() {
            super.clear();
            startHourOfDay_ = 0;
            bitField0_ = (bitField0_ & ~0x00000001);
            endHourOfDay_ = 0;
            bitField0_ = (bitField0_ & ~0x00000002);
            everyXmins_ = 5;
            bitField0_ = (bitField0_ & ~0x00000004);
            jitterSecs_ = 0;
            bitField0_ = (bitField0_ & ~0x00000008);
            return this;
        }

        /**
         * Goes through a built message, so the copy carries the set fields and the unknown fields.
         */
        public Builder clone() {
            return create().mergeFrom(buildPartial());
        }

        public Descriptors.Descriptor
        getDescriptorForType() {
            return FlowSDMRequest.internal_static_com_pelvanix_flow_DailyFrequency_descriptor;
        }

        @Override
        public DailyFrequency getDefaultInstanceForType() {
            return DailyFrequency.getDefaultInstance();
        }

        /**
         * The exception is never thrown for this type because the message's isInitialized always
         * returns true, so build gives the same result as buildPartial.
         */
        public DailyFrequency build() {
            DailyFrequency result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        /**
         * Values are copied whether or not they are set, so an unset field carries the builder's
         * default, but only has-bits set in the builder carry over. The copied ints leave the
         * builder usable, and its later changes do not reach the returned message.
         */
        public DailyFrequency buildPartial() {
            DailyFrequency result = new DailyFrequency(this);
            int from_bitField0_ = bitField0_;
            int to_bitField0_ = 0;
            if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                to_bitField0_ |= 0x00000001;
            }
            result.startHourOfDay_ = startHourOfDay_;
            if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                to_bitField0_ |= 0x00000002;
            }
            result.endHourOfDay_ = endHourOfDay_;
            if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                to_bitField0_ |= 0x00000004;
            }
            result.everyXmins_ = everyXmins_;
            if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                to_bitField0_ |= 0x00000008;
            }
            result.jitterSecs_ = jitterSecs_;
            result.bitField0_ = to_bitField0_;
            onBuilt();
            return result;
        }

        /**
         * Another DailyFrequency takes the typed path below; any other message goes to the
         * superclass's reflective merge.
         */
        public Builder mergeFrom(Message other) {
            if (other instanceof DailyFrequency) {
                return mergeFrom((DailyFrequency) other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        public Builder mergeFrom(DailyFrequency other) {
            // The default instance has no has-bits and no unknown fields, so merging it would
            // change nothing.
            if (other == DailyFrequency.getDefaultInstance()) {
                return this;
            }
            // Only fields present in other overwrite, so a field unset there keeps this builder's
            // current value; set fields replace values rather than add to them.
            if (other.hasStartHourOfDay()) {
                setStartHourOfDay(other.getStartHourOfDay());
            }
            if (other.hasEndHourOfDay()) {
                setEndHourOfDay(other.getEndHourOfDay());
            }
            if (other.hasEveryXmins()) {
                setEveryXmins(other.getEveryXmins());
            }
            if (other.hasJitterSecs()) {
                setJitterSecs(other.getJitterSecs());
            }
            this.mergeUnknownFields(other.getUnknownFields());
            return this;
        }

        public final boolean isInitialized() {
            return true;
        }

        public Builder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            // On a parse error, the fields read so far are still merged in the finally block
            // before the exception propagates.
            DailyFrequency parsedMessage = null;
            try {
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                parsedMessage = (DailyFrequency) e.getUnfinishedMessage();
                throw e;
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }

        private int bitField0_;
        private int startHourOfDay_;

        @Override
        public boolean hasStartHourOfDay() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        @Override
        public int getStartHourOfDay() {
            return startHourOfDay_;
        }

        /**
         * Sets the has-bit even when value equals the default, so setStartHourOfDay(0) still makes
         * field 1 be written.
         */
        public Builder setStartHourOfDay(int value) {
            bitField0_ |= 0x00000001;
            startHourOfDay_ = value;
            onChanged();
            return this;
        }

        public Builder clearStartHourOfDay() {
            bitField0_ = (bitField0_ & ~0x00000001);
            startHourOfDay_ = 0;
            onChanged();
            return this;
        }

        private int endHourOfDay_;

        @Override
        public boolean hasEndHourOfDay() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        @Override
        public int getEndHourOfDay() {
            return endHourOfDay_;
        }

        public Builder setEndHourOfDay(int value) {
            bitField0_ |= 0x00000002;
            endHourOfDay_ = value;
            onChanged();
            return this;
        }

        public Builder clearEndHourOfDay() {
            bitField0_ = (bitField0_ & ~0x00000002);
            endHourOfDay_ = 0;
            onChanged();
            return this;
        }

        /**
         * Starts at 5 to match the message default; clear and clearEveryXmins also restore 5, not
         * 0.
         */
        private int everyXmins_ = 5;

        @Override
        public boolean hasEveryXmins() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        @Override
        public int getEveryXmins() {
            return everyXmins_;
        }

        public Builder setEveryXmins(int value) {
            bitField0_ |= 0x00000004;
            everyXmins_ = value;
            onChanged();
            return this;
        }

        public Builder clearEveryXmins() {
            bitField0_ = (bitField0_ & ~0x00000004);
            everyXmins_ = 5;
            onChanged();
            return this;
        }

        private int jitterSecs_;

        @Override
        public boolean hasJitterSecs() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }

        @Override
        public int getJitterSecs() {
            return jitterSecs_;
        }

        public Builder setJitterSecs(int value) {
            bitField0_ |= 0x00000008;
            jitterSecs_ = value;
            onChanged();
            return this;
        }

        /**
         * Restores 0 and drops the has-bit, so field 4 is omitted from output and mergeFrom will
         * not copy it.
         */
        public Builder clearJitterSecs() {
            bitField0_ = (bitField0_ & ~0x00000008);
            jitterSecs_ = 0;
            onChanged();
            return this;
        }

        // @@protoc_insertion_point(builder_scope:com.pelvanix.flow.DailyFrequency)
    }

    static {
        // The value-free constructor is followed by initFields so the shared default returns 5
        // from getEveryXmins while every has-bit stays clear.
        defaultInstance = new DailyFrequency(true);
        defaultInstance.initFields();
    }

    // @@protoc_insertion_point(class_scope:com.pelvanix.flow.DailyFrequency)
}
