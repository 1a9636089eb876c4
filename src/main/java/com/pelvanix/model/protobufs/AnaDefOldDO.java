/*
 * Holds an immutable protobuf message that carries a model key, a name, an inclusion list and an
 * exclusion list of MembershipDef entries, an AnalyticsConfig, an enabled flag defaulting to true
 * and a ReferenceDO, together with a mutable Builder that assembles it. Bytes come in through
 * PARSER, whose parsing constructor reads tags into the fields and records which singular fields
 * were present in bitField0_. Bytes go out through writeTo, which emits those present fields plus
 * any retained unknown fields. The Builder keeps presence bits in a different layout, and
 * buildPartial translates them into the message layout. Model key, name, config and stat ref are
 * required, so build and isInitialized reject a message that lacks one of them or holds an
 * uninitialized nested message.
 */
package com.pelvanix.model.protobufs;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Field values are fixed once construction ends, which is what lets isInitialized and
 * getSerializedSize cache their answers in memo fields.
 */
public final class AnaDefOldDO extends
        GeneratedMessage implements
        AnaDefOldDOOrBuilder {
    /**
     * Fields whose tags this class does not recognise are kept here, so that writeTo and
     * getSerializedSize can reproduce them.
     */
    private final com.google.protobuf.UnknownFieldSet unknownFields;

    // Use AnaDefOldDO.newBuilder() to construct.
    private AnaDefOldDO(GeneratedMessage.Builder<?> builder) {
        super(builder);
        // Takes the builder's unknown fields; buildPartial assigns every other field and
        // bitField0_ after this constructor returns.
        this.unknownFields = builder.getUnknownFields();
    }

    /**
     * Used just for the default instance. The static block calls initFields afterwards to set the
     * field defaults and leaves bitField0_ at zero, so the has methods report false.
     */
    private AnaDefOldDO(boolean noInit) {
        this.unknownFields =
                UnknownFieldSet.getDefaultInstance();
    }

    /**
     * Shared empty message. mergeFrom(AnaDefOldDO) compares against it by identity so it can skip
     * the merge.
     */
    private static final AnaDefOldDO defaultInstance;

    public static AnaDefOldDO getDefaultInstance() {
        return defaultInstance;
    }

    @Override
    public AnaDefOldDO getDefaultInstanceForType() {
        return defaultInstance;
    }

    @Override
    public final com.google.protobuf.UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    /**
     * PARSER uses this parsing constructor. It starts from the defaults in initFields and reads
     * tags until readTag returns 0 at the end of input or until parseUnknownField returns false.
     */
    private AnaDefOldDO(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        initFields();
        // Local bits that record which repeated lists have been replaced by a fresh ArrayList
        // during this parse: 0x04 for inclusion scope and 0x08 for exclusion scope. They are
        // unrelated to the config and enabled bits of bitField0_, which use the same values.
        int mutable_bitField0_ = 0;
        com.google.protobuf.UnknownFieldSet.Builder unknownFields =
                com.google.protobuf.UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                // A tag is the field number shifted left by three, ORed with the wire type. For
                // example, 10 is (1 << 3) | 2, a length-delimited field 1; 48 is (6 << 3) | 0, a
                // varint field 6; 58 is (7 << 3) | 2.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    // Tags outside the seven handled cases go into the unknown-field builder, so
                    // they survive a later re-serialization.
                    default: {
                        if (!parseUnknownField(input, unknownFields,
                                extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                    case 10: {
                        bitField0_ |= 0x00000001;
                        // The raw ByteString is stored as is, and getModelKey decodes it into a
                        // String only when it is first read.
                        modelKey_ = input.readBytes();
                        break;
                    }
                    case 18: {
                        bitField0_ |= 0x00000002;
                        name_ = input.readBytes();
                        break;
                    }
                    case 26: {
                        // The first entry replaces the shared empty list from initFields with a
                        // private ArrayList, and later entries are appended to that list in wire
                        // order.
                        if ((mutable_bitField0_ & 0x00000004) != 0x00000004) {
                            inclusionScope_ = new ArrayList<com.pelvanix.model.denormalized.MembershipDef>();
                            mutable_bitField0_ |= 0x00000004;
                        }
                        inclusionScope_.add(input.readMessage(com.pelvanix.model.denormalized.MembershipDef.PARSER, extensionRegistry));
                        break;
                    }
                    case 34: {
                        if ((mutable_bitField0_ & 0x00000008) != 0x00000008) {
                            exclusionScope_ = new ArrayList<com.pelvanix.model.denormalized.MembershipDef>();
                            mutable_bitField0_ |= 0x00000008;
                        }
                        exclusionScope_.add(input.readMessage(com.pelvanix.model.denormalized.MembershipDef.PARSER, extensionRegistry));
                        break;
                    }
                    case 42: {
                        // A repeated occurrence of field 5 is merged into the earlier one instead
                        // of replacing it. When config is already present, the earlier value goes
                        // into subBuilder and the newly read message is merged on top of it.
                        com.pelvanix.model.protobufs.AnalyticsConfig.Builder subBuilder = null;
                        if (((bitField0_ & 0x00000004) == 0x00000004)) {
                            subBuilder = config_.toBuilder();
                        }
                        config_ = input.readMessage(com.pelvanix.model.protobufs.AnalyticsConfig.PARSER, extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(config_);
                            config_ = subBuilder.buildPartial();
                        }
                        bitField0_ |= 0x00000004;
                        break;
                    }
                    case 48: {
                        bitField0_ |= 0x00000008;
                        // Field 6 arrives as a varint that readBool decodes; a parsed false
                        // overrides the default of true.
                        enabled_ = input.readBool();
                        break;
                    }
                    case 58: {
                        // Field 7 follows the same merge-on-repeat rule as field 5, using bit 0x10
                        // for stat ref.
                        com.pelvanix.model.denormalized.ReferenceDO.Builder subBuilder = null;
                        if (((bitField0_ & 0x00000010) == 0x00000010)) {
                            subBuilder = statRef_.toBuilder();
                        }
                        statRef_ = input.readMessage(com.pelvanix.model.denormalized.ReferenceDO.PARSER, extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(statRef_);
                            statRef_ = subBuilder.buildPartial();
                        }
                        bitField0_ |= 0x00000010;
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // The partly filled message is attached to the exception, so
            // Builder.mergeFrom(CodedInputStream) can still merge what was read before the error.
            throw e.setUnfinishedMessage(this);
        } catch (java.io.IOException e) {
            // Other I/O failures are rethrown as InvalidProtocolBufferException, carrying the same
            // partial message.
            throw new InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this);
        } finally {
            // This runs on failure as well, so even a partial message exposes read-only lists and
            // has its unknown fields set.
            if (((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
                inclusionScope_ = java.util.Collections.unmodifiableList(inclusionScope_);
            }
            if (((mutable_bitField0_ & 0x00000008) == 0x00000008)) {
                exclusionScope_ = java.util.Collections.unmodifiableList(exclusionScope_);
            }
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }

    public static final com.google.protobuf.Descriptors.Descriptor
    getDescriptor() {
        // The descriptor and field accessor table come from AnalyticsModel and back the reflective
        // Message methods of this class and its Builder.
        return AnalyticsModel.internal_static_com_pelvanix_analytics_AnaDefOldDO_descriptor;
    }

    @Override
    protected FieldAccessorTable
    internalGetFieldAccessorTable() {
        // ensureFieldAccessorsInitialized binds the table to this class and its Builder the first
        // time it is used.
        return AnalyticsModel.internal_static_com_pelvanix_analytics_AnaDefOldDO_fieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        AnaDefOldDO.class, AnaDefOldDO.Builder.class);
    }

    /**
     * The parseFrom and parseDelimitedFrom overloads below delegate to this parser.
     * parsePartialFrom builds without checking required fields; the AbstractParser parse methods
     * check them afterwards and throw if one is missing.
     */
    public static Parser<AnaDefOldDO > PARSER =
            new AbstractParser<AnaDefOldDO >() {

                @Override
                public AnaDefOldDO parsePartialFrom(
                        CodedInputStream input,
                        ExtensionRegistryLite extensionRegistry)
                        throws InvalidProtocolBufferException {
                    return new AnaDefOldDO(input, extensionRegistry);
                }
            };
    /**
     * Presence bits for the message: 0x01 model key, 0x02 name, 0x04 config, 0x08 enabled, 0x10
     * stat ref. Repeated fields have no bit here, and an empty list means absent.
     */
    private int bitField0_;
    public static final int MODELKEY_FIELD_NUMBER = 1;
    /**
     * Holds either a String or a ByteString. The getters convert between the two forms and cache
     * whichever form they produced in this field; name_ works the same way.
     */
    private java.lang.Object modelKey_;
    public static final int NAME_FIELD_NUMBER = 2;
    private java.lang.Object name_;
    public static final int INCLUSIONSCOPE_FIELD_NUMBER = 3;
    private List<com.pelvanix.model.denormalized.MembershipDef> inclusionScope_;
    public static final int EXCLUSIONSCOPE_FIELD_NUMBER = 4;
    private List<com.pelvanix.model.denormalized.MembershipDef> exclusionScope_;
    public static final int CONFIG_FIELD_NUMBER = 5;
    private com.pelvanix.model.protobufs.AnalyticsConfig config_;
    public static final int ENABLED_FIELD_NUMBER = 6;
    private boolean enabled_;
    public static final int STATREF_FIELD_NUMBER = 7;
    private com.pelvanix.model.denormalized.ReferenceDO statRef_;

    @Override
    public Parser<AnaDefOldDO> getParserForType() {
        return PARSER;
    }

    @Override
    public boolean hasModelKey() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
    }

    @Override
    public String getModelKey() {
        // Decodes a ByteString as UTF-8 on the first call. The String is cached only if the bytes
        // were valid UTF-8, so for invalid input getModelKeyBytes still returns the original
        // bytes.
        java.lang.Object ref = modelKey_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            com.google.protobuf.ByteString bs =
                    (com.google.protobuf.ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                modelKey_ = s;
            }
            return s;
        }
    }

    @Override
    public com.google.protobuf.ByteString
    getModelKeyBytes() {
        // A cached String is encoded back to UTF-8 and stored as a ByteString, so later calls from
        // writeTo and getSerializedSize reuse the bytes.
        java.lang.Object ref = modelKey_;
        if (ref instanceof String) {
            com.google.protobuf.ByteString b =
                    com.google.protobuf.ByteString.copyFromUtf8(
                            (String) ref);
            modelKey_ = b;
            return b;
        } else {
            return (com.google.protobuf.ByteString) ref;
        }
    }

    @Override
    public boolean hasName() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
    }

    @Override
    public String getName() {
        // Follows the same decode-and-cache rule as getModelKey: a String is kept only when the
        // bytes were valid UTF-8.
        java.lang.Object ref = name_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            com.google.protobuf.ByteString bs =
                    (com.google.protobuf.ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                name_ = s;
            }
            return s;
        }
    }

    @Override
    public com.google.protobuf.ByteString
    getNameBytes() {
        // Re-encodes a cached String name and keeps the bytes for serialization.
        java.lang.Object ref = name_;
        if (ref instanceof String) {
            com.google.protobuf.ByteString b =
                    com.google.protobuf.ByteString.copyFromUtf8(
                            (String) ref);
            name_ = b;
            return b;
        } else {
            return (com.google.protobuf.ByteString) ref;
        }
    }

    @Override
    public List<com.pelvanix.model.denormalized.MembershipDef> getInclusionScopeList() {
        // The list is returned directly, without a copy; parsing and buildPartial hand the message
        // a read-only list.
        return inclusionScope_;
    }

    @Override
    public List<? extends com.pelvanix.model.denormalized.MembershipDefOrBuilder>
    getInclusionScopeOrBuilderList() {
        // The same list object as getInclusionScopeList, seen through the OrBuilder interface.
        return inclusionScope_;
    }

    @Override
    public int getInclusionScopeCount() {
        // Returns 0 for a message with no inclusion entries, since initFields starts from an empty
        // list.
        return inclusionScope_.size();
    }

    @Override
    public com.pelvanix.model.denormalized.MembershipDef getInclusionScope(int index) {
        // List.get throws IndexOutOfBoundsException for an index outside 0 to count minus one; the
        // exclusion accessors behave the same way.
        return inclusionScope_.get(index);
    }

    @Override
    public com.pelvanix.model.denormalized.MembershipDefOrBuilder getInclusionScopeOrBuilder(
            int index) {
        return inclusionScope_.get(index);
    }

    @Override
    public List<com.pelvanix.model.denormalized.MembershipDef> getExclusionScopeList() {
        return exclusionScope_;
    }

    @Override
    public List<? extends com.pelvanix.model.denormalized.MembershipDefOrBuilder>
    getExclusionScopeOrBuilderList() {
        return exclusionScope_;
    }

    @Override
    public int getExclusionScopeCount() {
        return exclusionScope_.size();
    }

    @Override
    public com.pelvanix.model.denormalized.MembershipDef getExclusionScope(int index) {
        return exclusionScope_.get(index);
    }

    @Override
    public com.pelvanix.model.denormalized.MembershipDefOrBuilder getExclusionScopeOrBuilder(
            int index) {
        return exclusionScope_.get(index);
    }

    @Override
    public boolean hasConfig() {
        // Presence comes from bit 0x04, not from config_, because config_ holds the
        // AnalyticsConfig default instance when the field is absent.
        return ((bitField0_ & 0x00000004) == 0x00000004);
    }

    @Override
    public com.pelvanix.model.protobufs.AnalyticsConfig getConfig() {
        // Returns the default instance, not null, when config is absent.
        return config_;
    }

    @Override
    public com.pelvanix.model.protobufs.AnalyticsConfigOrBuilder getConfigOrBuilder() {
        return config_;
    }

    @Override
    public boolean hasEnabled() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
    }

    @Override
    public boolean getEnabled() {
        // Returns true when the field was never set, because initFields defaults enabled_ to true;
        // only hasEnabled can tell an unset flag from an explicit true.
        return enabled_;
    }

    @Override
    public boolean hasStatRef() {
        return ((bitField0_ & 0x00000010) == 0x00000010);
    }

    @Override
    public com.pelvanix.model.denormalized.ReferenceDO getStatRef() {
        // Like getConfig, returns ReferenceDO's default instance when stat ref is unset.
        return statRef_;
    }

    @Override
    public com.pelvanix.model.denormalized.ReferenceDOOrBuilder getStatRefOrBuilder() {
        return statRef_;
    }

    /**
     * Sets the defaults used before parsing and for the default instance. Enabled is the one field
     * whose default is not zero or empty.
     */
    private void initFields() {
        modelKey_ = "";
        name_ = "";
        inclusionScope_ = java.util.Collections.emptyList();
        exclusionScope_ = java.util.Collections.emptyList();
        config_ = com.pelvanix.model.protobufs.AnalyticsConfig.getDefaultInstance();
        enabled_ = true;
        statRef_ = com.pelvanix.model.denormalized.ReferenceDO.getDefaultInstance();
    }
    /**
     * Cache for isInitialized: -1 means not yet computed, 0 means false, 1 means true. Caching
     * works because the message does not change after construction.
     */
    private byte memoizedIsInitialized = -1;

    @Override
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized != -1) {
            return isInitialized == 1;
        }

        // The four required singular fields are checked first, then nested messages are checked
        // recursively; enabled is optional and not checked. For example, a message with model key,
        // name and config but no stat ref stores 0 and returns false.
        if (!hasModelKey()) {
            memoizedIsInitialized = 0;
            return false;
        }
        if (!hasName()) {
            memoizedIsInitialized = 0;
            return false;
        }
        if (!hasConfig()) {
            memoizedIsInitialized = 0;
            return false;
        }
        if (!hasStatRef()) {
            memoizedIsInitialized = 0;
            return false;
        }
        // An empty list passes this check, but a single uninitialized entry fails the whole
        // message.
        for (int i = 0; i < getInclusionScopeCount(); i++) {
            if (!getInclusionScope(i).isInitialized()) {
                memoizedIsInitialized = 0;
                return false;
            }
        }
        for (int i = 0; i < getExclusionScopeCount(); i++) {
            if (!getExclusionScope(i).isInitialized()) {
                memoizedIsInitialized = 0;
                return false;
            }
        }
        // Absence of config already returned false above, so this line checks the nested config
        // that is actually present.
        if (!getConfig().isInitialized()) {
            memoizedIsInitialized = 0;
            return false;
        }
        if (!getStatRef().isInitialized()) {
            memoizedIsInitialized = 0;
            return false;
        }
        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
            throws java.io.IOException {
        // Computes and memoizes the size of this message and, through computeMessageSize, the
        // sizes of nested messages, so the length prefixes written by writeMessage below reuse the
        // cached sizes.
        getSerializedSize();
        // Fields are written in field-number order, repeated entries in list order, and unknown
        // fields last.
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
            output.writeBytes(1, getModelKeyBytes());
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
            output.writeBytes(2, getNameBytes());
        }
        // Each list element becomes its own field-3 record, and an empty list writes nothing.
        for (int i = 0; i < inclusionScope_.size(); i++) {
            output.writeMessage(3, inclusionScope_.get(i));
        }
        for (int i = 0; i < exclusionScope_.size(); i++) {
            output.writeMessage(4, exclusionScope_.get(i));
        }
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
            output.writeMessage(5, config_);
        }
        if (((bitField0_ & 0x00000008) == 0x00000008)) {
            // Enabled is written only when its bit is set, so an unset flag round-trips as unset
            // and reads back as true.
            output.writeBool(6, enabled_);
        }
        if (((bitField0_ & 0x00000010) == 0x00000010)) {
            output.writeMessage(7, statRef_);
        }
        // Unknown fields kept from parsing are appended after the known fields.
        getUnknownFields().writeTo(output);
    }

    /**
     * -1 means not yet computed; getSerializedSize fills the value in once.
     */
    private int memoizedSerializedSize = -1;
    private static final long serialVersionUID = 0L;

    static {
        // Runs at class load, so getDefaultInstance returns a message with default values and no
        // presence bits set.
        defaultInstance = new AnaDefOldDO(true);
        defaultInstance.initFields();
    }

    @Override
    public int getSerializedSize() {
        // For each present field, adds the size of the tag, any length prefix and the payload, as
        // computed by CodedOutputStream. For example, a set enabled flag adds computeBoolSize(6,
        // enabled_) = 1 tag byte + 1 value byte = 2 bytes.
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }

        size = 0;
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
            // getModelKeyBytes may convert and cache a String here, so writeTo later reuses the
            // same bytes.
            size += CodedOutputStream
                    .computeBytesSize(1, getModelKeyBytes());
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
            size += CodedOutputStream
                    .computeBytesSize(2, getNameBytes());
        }
        for (int i = 0; i < inclusionScope_.size(); i++) {
            size += CodedOutputStream
                    .computeMessageSize(3, inclusionScope_.get(i));
        }
        for (int i = 0; i < exclusionScope_.size(); i++) {
            size += CodedOutputStream
                    .computeMessageSize(4, exclusionScope_.get(i));
        }
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
            size += CodedOutputStream
                    .computeMessageSize(5, config_);
        }
        if (((bitField0_ & 0x00000008) == 0x00000008)) {
            size += CodedOutputStream
                    .computeBoolSize(6, enabled_);
        }
        if (((bitField0_ & 0x00000010) == 0x00000010)) {
            size += CodedOutputStream
                    .computeMessageSize(7, statRef_);
        }
        // Retained unknown fields add their own encoded size.
        size += getUnknownFields().getSerializedSize();
        memoizedSerializedSize = size;
        return size;
    }

    @Override
    protected java.lang.Object writeReplace()
            throws java.io.ObjectStreamException {
        // Java serialization goes through the replacement object that the superclass provides.
        return super.writeReplace();
    }

    public static AnaDefOldDO parseFrom(
            com.google.protobuf.ByteString data)
            throws InvalidProtocolBufferException {
        // The parseFrom overloads delegate to PARSER; those that take an ExtensionRegistryLite
        // pass it down to the parsing of nested messages.
        return PARSER.parseFrom(data);
    }

    public static AnaDefOldDO parseFrom(
            com.google.protobuf.ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static AnaDefOldDO parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static AnaDefOldDO parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static AnaDefOldDO parseFrom(java.io.InputStream input)
            throws java.io.IOException {
        return PARSER.parseFrom(input);
    }

    public static AnaDefOldDO parseFrom(
            java.io.InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return PARSER.parseFrom(input, extensionRegistry);
    }

    public static AnaDefOldDO parseDelimitedFrom(java.io.InputStream input)
            throws java.io.IOException {
        // Reads a varint length prefix and then that many bytes, so several messages written back
        // to back can be read one at a time from the same stream.
        return PARSER.parseDelimitedFrom(input);
    }

    public static AnaDefOldDO parseDelimitedFrom(
            java.io.InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }

    public static AnaDefOldDO parseFrom(
            CodedInputStream input)
            throws java.io.IOException {
        return PARSER.parseFrom(input);
    }

    public static AnaDefOldDO parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return PARSER.parseFrom(input, extensionRegistry);
    }

    public static Builder newBuilder() {
        // Returns an empty builder with no presence bits set and enabled defaulting to true.
        return Builder.create();
    }

    @Override
    public Builder newBuilderForType() {
        return newBuilder();
    }

    public static Builder newBuilder(AnaDefOldDO prototype) {
        // Copies the present fields of prototype into a fresh builder through mergeFrom.
        return newBuilder().mergeFrom(prototype);
    }

    @Override
    public Builder toBuilder() {
        // The new builder shares this message's read-only lists until it first modifies them, at
        // which point it copies them.
        return newBuilder(this);
    }

    @Override
    protected Builder newBuilderForType(
            BuilderParent parent) {
        // Used when this message sits inside a parent builder, so that changes made here can be
        // reported to that parent through onChanged.
        Builder builder = new Builder(parent);
        return builder;
    }

    /**
     * Each list and nested message lives either in a plain field or, once a nested builder is
     * requested, in a RepeatedFieldBuilder or SingleFieldBuilder; after that switch the plain
     * field is null and the accessors go through the field builder. Builder bits: 0x01 model key,
     * 0x02 name, 0x04 and 0x08 mark the inclusion and exclusion lists as ArrayLists owned by this
     * builder, 0x10 config, 0x20 enabled, 0x40 stat ref.
     */
    public static final class Builder extends
            GeneratedMessage.Builder<Builder>
            implements com.pelvanix.model.protobufs.AnaDefOldDOOrBuilder {

        public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
            return AnalyticsModel.internal_static_com_pelvanix_analytics_AnaDefOldDO_descriptor;
        }

        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return AnalyticsModel.internal_static_com_pelvanix_analytics_AnaDefOldDO_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            AnaDefOldDO.class, AnaDefOldDO.Builder.class);
        }

        // Construct using com.pelvanix.model.protobufs.AnaDefOldDO.newBuilder()
        private Builder() {
            maybeForceBuilderInitialization();
        }

        private Builder(
                BuilderParent parent) {
            super(parent);
            maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
            // When alwaysUseFieldBuilders is set, all four field builders are created at
            // construction, so the plain-field branches are bypassed from the start.
            if (alwaysUseFieldBuilders) {
                getInclusionScopeFieldBuilder();
                getExclusionScopeFieldBuilder();
                getConfigFieldBuilder();
                getStatRefFieldBuilder();
            }
        }

        private static Builder create() {
            return new Builder();
        }

        @Override
        public Builder clear() {
            // Resets each field to its default and clears its bit. Fields that already live in a
            // field builder are cleared through it, and that field builder stays in place.
            super.clear();
            modelKey_ = "";
            bitField0_ = (bitField0_ & ~0x00000001);
            name_ = "";
            bitField0_ = (bitField0_ & ~0x00000002);
            if (inclusionScopeBuilder_ == null) {
                inclusionScope_ = java.util.Collections.emptyList();
                // Clearing 0x04 marks the shared empty list as not owned, so the next add copies
                // it into an ArrayList first.
                bitField0_ = (bitField0_ & ~0x00000004);
            } else {
                inclusionScopeBuilder_.clear();
            }
            if (exclusionScopeBuilder_ == null) {
                exclusionScope_ = java.util.Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000008);
            } else {
                exclusionScopeBuilder_.clear();
            }
            if (configBuilder_ == null) {
                config_ = com.pelvanix.model.protobufs.AnalyticsConfig.getDefaultInstance();
            } else {
                configBuilder_.clear();
            }
            // Config's bit in the builder is 0x10, so it is cleared after the branch, whichever
            // storage currently holds the value.
            bitField0_ = (bitField0_ & ~0x00000010);
            enabled_ = true;
            // Clears bit 0x20; enabled goes back to true, not false.
            bitField0_ = (bitField0_ & ~0x00000020);
            if (statRefBuilder_ == null) {
                statRef_ = com.pelvanix.model.denormalized.ReferenceDO.getDefaultInstance();
            } else {
                statRefBuilder_.clear();
            }
            bitField0_ = (bitField0_ & ~0x00000040);
            return this;
        }

        @Override
        public Builder clone() {
            // Builds a partial message and merges it into a new builder, so required fields are
            // not checked. Afterwards both builders hold read-only lists, which each of them
            // copies before making a change.
            return create().mergeFrom(buildPartial());
        }

        @Override
        public com.google.protobuf.Descriptors.Descriptor
        getDescriptorForType() {
            return AnalyticsModel.internal_static_com_pelvanix_analytics_AnaDefOldDO_descriptor;
        }

        @Override
        public AnaDefOldDO getDefaultInstanceForType() {
            return AnaDefOldDO.getDefaultInstance();
        }

        @Override
        public AnaDefOldDO build() {
            // Checks required fields on the partial result and throws the library's
            // uninitialized-message exception if any check fails.
            AnaDefOldDO result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public AnaDefOldDO buildPartial() {
            // Copies each value into a new message and remaps the presence bits from the builder
            // layout to the message layout. For example, builder bits 0x53 (model key 0x01, name
            // 0x02, config 0x10, stat ref 0x40) become message bits 0x01 | 0x02 | 0x04 | 0x10 =
            // 0x17.
            AnaDefOldDO result = new AnaDefOldDO(this);
            int from_bitField0_ = bitField0_;
            int to_bitField0_ = 0;
            if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                to_bitField0_ |= 0x00000001;
            }
            // The String or ByteString is shared as it is, because both forms are immutable.
            result.modelKey_ = modelKey_;
            if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                to_bitField0_ |= 0x00000002;
            }
            result.name_ = name_;
            if (inclusionScopeBuilder_ == null) {
                // A list owned by the builder is wrapped as read-only, and its bit is cleared. The
                // message therefore gets a list that cannot change, and the builder's next edit
                // copies the list instead of altering the message.
                if (((bitField0_ & 0x00000004) == 0x00000004)) {
                    inclusionScope_ = java.util.Collections.unmodifiableList(inclusionScope_);
                    bitField0_ = (bitField0_ & ~0x00000004);
                }
                result.inclusionScope_ = inclusionScope_;
            } else {
                // With a field builder in use, build() returns the list of built entries.
                result.inclusionScope_ = inclusionScopeBuilder_.build();
            }
            if (exclusionScopeBuilder_ == null) {
                if (((bitField0_ & 0x00000008) == 0x00000008)) {
                    exclusionScope_ = java.util.Collections.unmodifiableList(exclusionScope_);
                    bitField0_ = (bitField0_ & ~0x00000008);
                }
                result.exclusionScope_ = exclusionScope_;
            } else {
                result.exclusionScope_ = exclusionScopeBuilder_.build();
            }
            // Builder bit 0x10 for config maps to message bit 0x04.
            if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
                to_bitField0_ |= 0x00000004;
            }
            if (configBuilder_ == null) {
                // config_ is copied even when absent, so the message holds the default instance
                // rather than null.
                result.config_ = config_;
            } else {
                result.config_ = configBuilder_.build();
            }
            // Builder bit 0x20 for enabled maps to message bit 0x08.
            if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
                to_bitField0_ |= 0x00000008;
            }
            result.enabled_ = enabled_;
            // Builder bit 0x40 for stat ref maps to message bit 0x10.
            if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
                to_bitField0_ |= 0x00000010;
            }
            if (statRefBuilder_ == null) {
                result.statRef_ = statRef_;
            } else {
                result.statRef_ = statRefBuilder_.build();
            }
            result.bitField0_ = to_bitField0_;
            // Marks the builder clean when it has a parent, so the next change notifies that
            // parent again.
            onBuilt();
            return result;
        }

        @Override
        public Builder mergeFrom(com.google.protobuf.Message other) {
            // Messages of this class use the typed merge below; any other message type falls back
            // to the superclass's reflective merge.
            if (other instanceof AnaDefOldDO) {
                return mergeFrom((AnaDefOldDO)other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        public Builder mergeFrom(AnaDefOldDO other) {
            // The default instance has no fields present, so merging it would change nothing.
            if (other == AnaDefOldDO.getDefaultInstance()) {
                return this;
            }
            // Singular fields present in other overwrite this builder's values, and fields absent
            // in other leave this builder unchanged.
            if (other.hasModelKey()) {
                bitField0_ |= 0x00000001;
                modelKey_ = other.modelKey_;
                onChanged();
            }
            if (other.hasName()) {
                bitField0_ |= 0x00000002;
                name_ = other.name_;
                onChanged();
            }
            if (inclusionScopeBuilder_ == null) {
                if (!other.inclusionScope_.isEmpty()) {
                    if (inclusionScope_.isEmpty()) {
                        // When this builder has no entries yet, it takes other's read-only list
                        // directly and clears 0x04, so a later edit copies the list before
                        // changing it.
                        inclusionScope_ = other.inclusionScope_;
                        bitField0_ = (bitField0_ & ~0x00000004);
                    } else {
                        // Otherwise the list is copied into an owned ArrayList if needed and
                        // other's entries are appended after this builder's. For example, [a]
                        // merged with [b, c] gives [a, b, c].
                        ensureInclusionScopeIsMutable();
                        inclusionScope_.addAll(other.inclusionScope_);
                    }
                    onChanged();
                }
            } else {
                if (!other.inclusionScope_.isEmpty()) {
                    // An empty field builder is disposed and replaced by sharing other's list. A
                    // new field builder is created only if alwaysUseFieldBuilders requires it.
                    if (inclusionScopeBuilder_.isEmpty()) {
                        inclusionScopeBuilder_.dispose();
                        inclusionScopeBuilder_ = null;
                        inclusionScope_ = other.inclusionScope_;
                        bitField0_ = (bitField0_ & ~0x00000004);
                        inclusionScopeBuilder_ =
                                alwaysUseFieldBuilders ?
                                        getInclusionScopeFieldBuilder() : null;
                    } else {
                        inclusionScopeBuilder_.addAllMessages(other.inclusionScope_);
                    }
                }
            }
            if (exclusionScopeBuilder_ == null) {
                if (!other.exclusionScope_.isEmpty()) {
                    if (exclusionScope_.isEmpty()) {
                        // The exclusion list follows the same sharing and appending rules as the
                        // inclusion list, using ownership bit 0x08.
                        exclusionScope_ = other.exclusionScope_;
                        bitField0_ = (bitField0_ & ~0x00000008);
                    } else {
                        ensureExclusionScopeIsMutable();
                        exclusionScope_.addAll(other.exclusionScope_);
                    }
                    onChanged();
                }
            } else {
                if (!other.exclusionScope_.isEmpty()) {
                    if (exclusionScopeBuilder_.isEmpty()) {
                        exclusionScopeBuilder_.dispose();
                        exclusionScopeBuilder_ = null;
                        exclusionScope_ = other.exclusionScope_;
                        bitField0_ = (bitField0_ & ~0x00000008);
                        exclusionScopeBuilder_ =
                                alwaysUseFieldBuilders ?
                                        getExclusionScopeFieldBuilder() : null;
                    } else {
                        exclusionScopeBuilder_.addAllMessages(other.exclusionScope_);
                    }
                }
            }
            // Nested messages are merged field by field instead of being replaced; see mergeConfig
            // and mergeStatRef.
            if (other.hasConfig()) {
                mergeConfig(other.getConfig());
            }
            if (other.hasEnabled()) {
                // Enabled is copied only when other set it explicitly, so an unset flag in other
                // does not reset an explicit false here.
                setEnabled(other.getEnabled());
            }
            if (other.hasStatRef()) {
                mergeStatRef(other.getStatRef());
            }
            this.mergeUnknownFields(other.getUnknownFields());
            return this;
        }

        @Override
        public final boolean isInitialized() {
            // Performs the same checks as the message's isInitialized, using the builder's bits.
            // The result is recomputed on every call because the builder can change.
            if (!hasModelKey()) {

                return false;
            }
            if (!hasName()) {

                return false;
            }
            if (!hasConfig()) {

                return false;
            }
            if (!hasStatRef()) {

                return false;
            }
            for (int i = 0; i < getInclusionScopeCount(); i++) {
                if (!getInclusionScope(i).isInitialized()) {

                    return false;
                }
            }
            for (int i = 0; i < getExclusionScopeCount(); i++) {
                if (!getExclusionScope(i).isInitialized()) {

                    return false;
                }
            }
            if (!getConfig().isInitialized()) {

                return false;
            }
            if (!getStatRef().isInitialized()) {

                return false;
            }
            return true;
        }

        @Override
        public Builder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            // Parses a whole message first and then merges it, so fields from the stream follow
            // the same rules as in mergeFrom(AnaDefOldDO).
            AnaDefOldDO parsedMessage = null;
            try {
                parsedMessage = AnaDefOldDO.PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // On a parse error, the partial message attached by the parsing constructor is
                // still merged in the finally block before the exception propagates, so fields
                // read before the error are kept.
                parsedMessage = (AnaDefOldDO) e.getUnfinishedMessage();
                throw e;
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }

        /**
         * Bits use the builder layout described on the class, and buildPartial translates them
         * into the message layout.
         */
        private int bitField0_;
        /**
         * Holds a String or a ByteString, starting from the empty String.
         */
        private java.lang.Object modelKey_ = "";

        public boolean hasModelKey() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        public String getModelKey() {
            java.lang.Object ref = modelKey_;
            // Unlike the message getter, this caches the decoded String without checking whether
            // the bytes were valid UTF-8.
            if (!(ref instanceof String)) {
                String s = ((com.google.protobuf.ByteString) ref)
                        .toStringUtf8();
                modelKey_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }

        public com.google.protobuf.ByteString
        getModelKeyBytes() {
            java.lang.Object ref = modelKey_;
            // Encodes a cached String once and keeps the resulting bytes for the next call.
            if (ref instanceof String) {
                com.google.protobuf.ByteString b =
                        com.google.protobuf.ByteString.copyFromUtf8(
                                (String) ref);
                modelKey_ = b;
                return b;
            } else {
                return (com.google.protobuf.ByteString) ref;
            }
        }

        public Builder setModelKey(
                String value) {
            // Null is rejected with NullPointerException. Setting "" still marks the field
            // present, so it is written out and satisfies isInitialized.
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000001;
            modelKey_ = value;
            onChanged();
            return this;
        }

        public Builder clearModelKey() {
            // Restores the default instance's value and drops bit 0x01, so isInitialized fails
            // until the field is set again.
            bitField0_ = (bitField0_ & ~0x00000001);
            modelKey_ = getDefaultInstance().getModelKey();
            onChanged();
            return this;
        }

        public Builder setModelKeyBytes(
                com.google.protobuf.ByteString value) {
            // Stores the bytes without UTF-8 validation; getModelKey decodes them later.
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000001;
            modelKey_ = value;
            onChanged();
            return this;
        }

        /**
         * Holds the name as a String or a ByteString, with the same conversions as modelKey_.
         */
        private java.lang.Object name_ = "";

        public boolean hasName() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        public String getName() {
            java.lang.Object ref = name_;
            if (!(ref instanceof String)) {
                String s = ((com.google.protobuf.ByteString) ref)
                        .toStringUtf8();
                name_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }

        public com.google.protobuf.ByteString
        getNameBytes() {
            java.lang.Object ref = name_;
            if (ref instanceof String) {
                com.google.protobuf.ByteString b =
                        com.google.protobuf.ByteString.copyFromUtf8(
                                (String) ref);
                name_ = b;
                return b;
            } else {
                return (com.google.protobuf.ByteString) ref;
            }
        }

        public Builder setName(
                String value) {
            // Null is rejected, and an empty name still counts as present.
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000002;
            name_ = value;
            onChanged();
            return this;
        }

        public Builder clearName() {
            // Dropping bit 0x02 makes build fail until a name is set again.
            bitField0_ = (bitField0_ & ~0x00000002);
            name_ = getDefaultInstance().getName();
            onChanged();
            return this;
        }

        public Builder setNameBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000002;
            name_ = value;
            onChanged();
            return this;
        }

        /**
         * Starts as the shared empty list. Bit 0x04 records whether the list has been copied into
         * an ArrayList that this builder owns.
         */
        private List<com.pelvanix.model.denormalized.MembershipDef> inclusionScope_ = java.util.Collections.emptyList();

        /**
         * Copies the current list, which may be shared with a message or a merge source, into a
         * fresh ArrayList the first time this builder changes it. That copy keeps built messages
         * and merge sources unaltered.
         */
        private void ensureInclusionScopeIsMutable() {
            if (!((bitField0_ & 0x00000004) == 0x00000004)) {
                inclusionScope_ = new ArrayList<com.pelvanix.model.denormalized.MembershipDef>(inclusionScope_);
                bitField0_ |= 0x00000004;
            }
        }

        /**
         * Null until a nested builder is requested. Once created, it holds the entries and
         * inclusionScope_ is set to null.
         */
        private com.google.protobuf.RepeatedFieldBuilder<
                com.pelvanix.model.denormalized.MembershipDef, com.pelvanix.model.denormalized.MembershipDef.Builder, com.pelvanix.model.denormalized.MembershipDefOrBuilder> inclusionScopeBuilder_;

        public List<com.pelvanix.model.denormalized.MembershipDef> getInclusionScopeList() {
            if (inclusionScopeBuilder_ == null) {
                // Wrapped as read-only so callers cannot change the list without going through the
                // ownership bit.
                return java.util.Collections.unmodifiableList(inclusionScope_);
            } else {
                return inclusionScopeBuilder_.getMessageList();
            }
        }

        public int getInclusionScopeCount() {
            if (inclusionScopeBuilder_ == null) {
                return inclusionScope_.size();
            } else {
                return inclusionScopeBuilder_.getCount();
            }
        }

        public com.pelvanix.model.denormalized.MembershipDef getInclusionScope(int index) {
            if (inclusionScopeBuilder_ == null) {
                return inclusionScope_.get(index);
            } else {
                return inclusionScopeBuilder_.getMessage(index);
            }
        }

        /**
         * Replaces the entry at index, which must be below the count. A null value throws
         * NullPointerException in the plain-list branch.
         */
        public Builder setInclusionScope(
                int index, com.pelvanix.model.denormalized.MembershipDef value) {
            if (inclusionScopeBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureInclusionScopeIsMutable();
                inclusionScope_.set(index, value);
                onChanged();
            } else {
                inclusionScopeBuilder_.setMessage(index, value);
            }
            return this;
        }

        /**
         * Stores a built snapshot of builderForValue, so later edits to that builder do not reach
         * this list.
         */
        public Builder setInclusionScope(
                int index, com.pelvanix.model.denormalized.MembershipDef.Builder builderForValue) {
            if (inclusionScopeBuilder_ == null) {
                ensureInclusionScopeIsMutable();
                inclusionScope_.set(index, builderForValue.build());
                onChanged();
            } else {
                inclusionScopeBuilder_.setMessage(index, builderForValue.build());
            }
            return this;
        }

        /**
         * Appends at the end. A null value throws before the list is copied or changed.
         */
        public Builder addInclusionScope(com.pelvanix.model.denormalized.MembershipDef value) {
            if (inclusionScopeBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureInclusionScopeIsMutable();
                inclusionScope_.add(value);
                onChanged();
            } else {
                inclusionScopeBuilder_.addMessage(value);
            }
            return this;
        }

        /**
         * Inserts before index and shifts later entries up; an index equal to the count appends.
         */
        public Builder addInclusionScope(
                int index, com.pelvanix.model.denormalized.MembershipDef value) {
            if (inclusionScopeBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureInclusionScopeIsMutable();
                inclusionScope_.add(index, value);
                onChanged();
            } else {
                inclusionScopeBuilder_.addMessage(index, value);
            }
            return this;
        }

        public Builder addInclusionScope(
                com.pelvanix.model.denormalized.MembershipDef.Builder builderForValue) {
            if (inclusionScopeBuilder_ == null) {
                ensureInclusionScopeIsMutable();
                inclusionScope_.add(builderForValue.build());
                onChanged();
            } else {
                inclusionScopeBuilder_.addMessage(builderForValue.build());
            }
            return this;
        }

        public Builder addInclusionScope(
                int index, com.pelvanix.model.denormalized.MembershipDef.Builder builderForValue) {
            if (inclusionScopeBuilder_ == null) {
                ensureInclusionScopeIsMutable();
                inclusionScope_.add(index, builderForValue.build());
                onChanged();
            } else {
                inclusionScopeBuilder_.addMessage(index, builderForValue.build());
            }
            return this;
        }

        /**
         * Copies the entries of values into the owned list, after any existing entries.
         */
        public Builder addAllInclusionScope(
                Iterable<? extends com.pelvanix.model.denormalized.MembershipDef> values) {
            if (inclusionScopeBuilder_ == null) {
                ensureInclusionScopeIsMutable();
                GeneratedMessage.Builder.addAll(
                        values, inclusionScope_);
                onChanged();
            } else {
                inclusionScopeBuilder_.addAllMessages(values);
            }
            return this;
        }

        /**
         * Going back to the shared empty list clears the ownership bit, so the next add copies the
         * list again.
         */
        public Builder clearInclusionScope() {
            if (inclusionScopeBuilder_ == null) {
                inclusionScope_ = java.util.Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000004);
                onChanged();
            } else {
                inclusionScopeBuilder_.clear();
            }
            return this;
        }

        /**
         * Removes the entry at index and shifts later entries down; index bounds are the same as
         * for set.
         */
        public Builder removeInclusionScope(int index) {
            if (inclusionScopeBuilder_ == null) {
                ensureInclusionScopeIsMutable();
                inclusionScope_.remove(index);
                onChanged();
            } else {
                inclusionScopeBuilder_.remove(index);
            }
            return this;
        }

        /**
         * Moves the list into its field builder for the rest of this builder's life and returns a
         * live builder for the entry, whose edits appear in the next build.
         */
        public com.pelvanix.model.denormalized.MembershipDef.Builder getInclusionScopeBuilder(
                int index) {
            return getInclusionScopeFieldBuilder().getBuilder(index);
        }

        public com.pelvanix.model.denormalized.MembershipDefOrBuilder getInclusionScopeOrBuilder(
                int index) {
            if (inclusionScopeBuilder_ == null) {
                return inclusionScope_.get(index);
            } else {
                return inclusionScopeBuilder_.getMessageOrBuilder(index);
            }
        }

        public List<? extends com.pelvanix.model.denormalized.MembershipDefOrBuilder>
        getInclusionScopeOrBuilderList() {
            if (inclusionScopeBuilder_ != null) {
                return inclusionScopeBuilder_.getMessageOrBuilderList();
            } else {
                return java.util.Collections.unmodifiableList(inclusionScope_);
            }
        }

        /**
         * Appends an entry that starts from MembershipDef's default instance and returns its
         * builder for editing in place.
         */
        public com.pelvanix.model.denormalized.MembershipDef.Builder addInclusionScopeBuilder() {
            return getInclusionScopeFieldBuilder().addBuilder(
                    com.pelvanix.model.denormalized.MembershipDef.getDefaultInstance());
        }

        public com.pelvanix.model.denormalized.MembershipDef.Builder addInclusionScopeBuilder(
                int index) {
            return getInclusionScopeFieldBuilder().addBuilder(
                    index, com.pelvanix.model.denormalized.MembershipDef.getDefaultInstance());
        }

        public List<com.pelvanix.model.denormalized.MembershipDef.Builder>
        getInclusionScopeBuilderList() {
            return getInclusionScopeFieldBuilder().getBuilderList();
        }

        private com.google.protobuf.RepeatedFieldBuilder<
                com.pelvanix.model.denormalized.MembershipDef, com.pelvanix.model.denormalized.MembershipDef.Builder, com.pelvanix.model.denormalized.MembershipDefOrBuilder>
        getInclusionScopeFieldBuilder() {
            // Creates the RepeatedFieldBuilder on the first call, passing it the current list and
            // whether this builder owns it (bit 0x04) so it knows whether to copy before changing.
            // inclusionScope_ is then nulled so no code reads the stale list.
            if (inclusionScopeBuilder_ == null) {
                inclusionScopeBuilder_ = new com.google.protobuf.RepeatedFieldBuilder<
                        com.pelvanix.model.denormalized.MembershipDef, com.pelvanix.model.denormalized.MembershipDef.Builder, com.pelvanix.model.denormalized.MembershipDefOrBuilder>(
                        inclusionScope_,
                        ((bitField0_ & 0x00000004) == 0x00000004),
                        getParentForChildren(),
                        isClean());
                inclusionScope_ = null;
            }
            return inclusionScopeBuilder_;
        }

        /**
         * Mirrors inclusionScope_, with bit 0x08 recording ownership of the list.
         */
        private List<com.pelvanix.model.denormalized.MembershipDef> exclusionScope_ = java.util.Collections.emptyList();

        /**
         * Copies on first change, as ensureInclusionScopeIsMutable does, but for the exclusion
         * list.
         */
        private void ensureExclusionScopeIsMutable() {
            if (!((bitField0_ & 0x00000008) == 0x00000008)) {
                exclusionScope_ = new ArrayList<com.pelvanix.model.denormalized.MembershipDef>(exclusionScope_);
                bitField0_ |= 0x00000008;
            }
        }

        /**
         * Null until requested; afterwards it holds the exclusion entries and exclusionScope_ is
         * null.
         */
        private com.google.protobuf.RepeatedFieldBuilder<
                com.pelvanix.model.denormalized.MembershipDef, com.pelvanix.model.denormalized.MembershipDef.Builder, com.pelvanix.model.denormalized.MembershipDefOrBuilder> exclusionScopeBuilder_;

        public List<com.pelvanix.model.denormalized.MembershipDef> getExclusionScopeList() {
            if (exclusionScopeBuilder_ == null) {
                return java.util.Collections.unmodifiableList(exclusionScope_);
            } else {
                return exclusionScopeBuilder_.getMessageList();
            }
        }

        public int getExclusionScopeCount() {
            if (exclusionScopeBuilder_ == null) {
                return exclusionScope_.size();
            } else {
                return exclusionScopeBuilder_.getCount();
            }
        }

        public com.pelvanix.model.denormalized.MembershipDef getExclusionScope(int index) {
            if (exclusionScopeBuilder_ == null) {
                return exclusionScope_.get(index);
            } else {
                return exclusionScopeBuilder_.getMessage(index);
            }
        }

        /**
         * Replaces the entry at index. A null value throws NullPointerException when no field
         * builder is in use.
         */
        public Builder setExclusionScope(
                int index, com.pelvanix.model.denormalized.MembershipDef value) {
            if (exclusionScopeBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureExclusionScopeIsMutable();
                exclusionScope_.set(index, value);
                onChanged();
            } else {
                exclusionScopeBuilder_.setMessage(index, value);
            }
            return this;
        }

        public Builder setExclusionScope(
                int index, com.pelvanix.model.denormalized.MembershipDef.Builder builderForValue) {
            if (exclusionScopeBuilder_ == null) {
                ensureExclusionScopeIsMutable();
                exclusionScope_.set(index, builderForValue.build());
                onChanged();
            } else {
                exclusionScopeBuilder_.setMessage(index, builderForValue.build());
            }
            return this;
        }

        public Builder addExclusionScope(com.pelvanix.model.denormalized.MembershipDef value) {
            if (exclusionScopeBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureExclusionScopeIsMutable();
                exclusionScope_.add(value);
                onChanged();
            } else {
                exclusionScopeBuilder_.addMessage(value);
            }
            return this;
        }

        /**
         * Inserts before index; an index equal to the count appends.
         */
        public Builder addExclusionScope(
                int index, com.pelvanix.model.denormalized.MembershipDef value) {
            if (exclusionScopeBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureExclusionScopeIsMutable();
                exclusionScope_.add(index, value);
                onChanged();
            } else {
                exclusionScopeBuilder_.addMessage(index, value);
            }
            return this;
        }

        public Builder addExclusionScope(
                com.pelvanix.model.denormalized.MembershipDef.Builder builderForValue) {
            if (exclusionScopeBuilder_ == null) {
                ensureExclusionScopeIsMutable();
                exclusionScope_.add(builderForValue.build());
                onChanged();
            } else {
                exclusionScopeBuilder_.addMessage(builderForValue.build());
            }
            return this;
        }

        public Builder addExclusionScope(
                int index, com.pelvanix.model.denormalized.MembershipDef.Builder builderForValue) {
            if (exclusionScopeBuilder_ == null) {
                ensureExclusionScopeIsMutable();
                exclusionScope_.add(index, builderForValue.build());
                onChanged();
            } else {
                exclusionScopeBuilder_.addMessage(index, builderForValue.build());
            }
            return this;
        }

        /**
         * Appends the entries of values after the existing exclusion entries.
         */
        public Builder addAllExclusionScope(
                Iterable<? extends com.pelvanix.model.denormalized.MembershipDef> values) {
            if (exclusionScopeBuilder_ == null) {
                ensureExclusionScopeIsMutable();
                GeneratedMessage.Builder.addAll(
                        values, exclusionScope_);
                onChanged();
            } else {
                exclusionScopeBuilder_.addAllMessages(values);
            }
            return this;
        }

        /**
         * Resets to the shared empty list and clears 0x08, so the next change copies the list
         * again.
         */
        public Builder clearExclusionScope() {
            if (exclusionScopeBuilder_ == null) {
                exclusionScope_ = java.util.Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000008);
                onChanged();
            } else {
                exclusionScopeBuilder_.clear();
            }
            return this;
        }

        /**
         * Removes the entry at index and shifts later entries down.
         */
        public Builder removeExclusionScope(int index) {
            if (exclusionScopeBuilder_ == null) {
                ensureExclusionScopeIsMutable();
                exclusionScope_.remove(index);
                onChanged();
            } else {
                exclusionScopeBuilder_.remove(index);
            }
            return this;
        }

        /**
         * Switches the exclusion list into its field builder and returns a live builder for the
         * entry at index.
         */
        public com.pelvanix.model.denormalized.MembershipDef.Builder getExclusionScopeBuilder(
                int index) {
            return getExclusionScopeFieldBuilder().getBuilder(index);
        }

        public com.pelvanix.model.denormalized.MembershipDefOrBuilder getExclusionScopeOrBuilder(
                int index) {
            if (exclusionScopeBuilder_ == null) {
                return exclusionScope_.get(index);
            } else {
                return exclusionScopeBuilder_.getMessageOrBuilder(index);
            }
        }

        public List<? extends com.pelvanix.model.denormalized.MembershipDefOrBuilder>
        getExclusionScopeOrBuilderList() {
            if (exclusionScopeBuilder_ != null) {
                return exclusionScopeBuilder_.getMessageOrBuilderList();
            } else {
                return java.util.Collections.unmodifiableList(exclusionScope_);
            }
        }

        public com.pelvanix.model.denormalized.MembershipDef.Builder addExclusionScopeBuilder() {
            return getExclusionScopeFieldBuilder().addBuilder(
                    com.pelvanix.model.denormalized.MembershipDef.getDefaultInstance());
        }

        public com.pelvanix.model.denormalized.MembershipDef.Builder addExclusionScopeBuilder(
                int index) {
            return getExclusionScopeFieldBuilder().addBuilder(
                    index, com.pelvanix.model.denormalized.MembershipDef.getDefaultInstance());
        }

        public List<com.pelvanix.model.denormalized.MembershipDef.Builder>
        getExclusionScopeBuilderList() {
            return getExclusionScopeFieldBuilder().getBuilderList();
        }

        private com.google.protobuf.RepeatedFieldBuilder<
                com.pelvanix.model.denormalized.MembershipDef, com.pelvanix.model.denormalized.MembershipDef.Builder, com.pelvanix.model.denormalized.MembershipDefOrBuilder>
        getExclusionScopeFieldBuilder() {
            // Hands the current list and its ownership bit 0x08 to a new RepeatedFieldBuilder,
            // then nulls exclusionScope_.
            if (exclusionScopeBuilder_ == null) {
                exclusionScopeBuilder_ = new com.google.protobuf.RepeatedFieldBuilder<
                        com.pelvanix.model.denormalized.MembershipDef, com.pelvanix.model.denormalized.MembershipDef.Builder, com.pelvanix.model.denormalized.MembershipDefOrBuilder>(
                        exclusionScope_,
                        ((bitField0_ & 0x00000008) == 0x00000008),
                        getParentForChildren(),
                        isClean());
                exclusionScope_ = null;
            }
            return exclusionScopeBuilder_;
        }

        /**
         * Holds the config until getConfigFieldBuilder moves it into configBuilder_ and sets this
         * field to null.
         */
        private com.pelvanix.model.protobufs.AnalyticsConfig config_ = com.pelvanix.model.protobufs.AnalyticsConfig.getDefaultInstance();
        private com.google.protobuf.SingleFieldBuilder<
                com.pelvanix.model.protobufs.AnalyticsConfig, com.pelvanix.model.protobufs.AnalyticsConfig.Builder, com.pelvanix.model.protobufs.AnalyticsConfigOrBuilder> configBuilder_;

        public boolean hasConfig() {
            // Presence is bit 0x10 in the builder, which becomes 0x04 in the built message.
            return ((bitField0_ & 0x00000010) == 0x00000010);
        }

        public com.pelvanix.model.protobufs.AnalyticsConfig getConfig() {
            if (configBuilder_ == null) {
                return config_;
            } else {
                return configBuilder_.getMessage();
            }
        }

        public Builder setConfig(com.pelvanix.model.protobufs.AnalyticsConfig value) {
            // Null is rejected in the plain-field branch. Both branches set bit 0x10 afterwards.
            if (configBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                config_ = value;
                onChanged();
            } else {
                configBuilder_.setMessage(value);
            }
            bitField0_ |= 0x00000010;
            return this;
        }

        public Builder setConfig(
                com.pelvanix.model.protobufs.AnalyticsConfig.Builder builderForValue) {
            if (configBuilder_ == null) {
                // builderForValue.build() enforces AnalyticsConfig's own required fields before
                // the value is stored.
                config_ = builderForValue.build();
                onChanged();
            } else {
                configBuilder_.setMessage(builderForValue.build());
            }
            bitField0_ |= 0x00000010;
            return this;
        }

        /**
         * Merges only when a config other than the default instance is already present; otherwise
         * value replaces the field. For example, with no config set, mergeConfig(x) stores x; with
         * config a set, the result is a with x's present fields laid over it.
         */
        public Builder mergeConfig(com.pelvanix.model.protobufs.AnalyticsConfig value) {
            if (configBuilder_ == null) {
                if (((bitField0_ & 0x00000010) == 0x00000010) &&
                        config_ != com.pelvanix.model.protobufs.AnalyticsConfig.getDefaultInstance()) {
                    config_ =
                            com.pelvanix.model.protobufs.AnalyticsConfig.newBuilder(config_).mergeFrom(value).buildPartial();
                } else {
                    config_ = value;
                }
                onChanged();
            } else {
                configBuilder_.mergeFrom(value);
            }
            bitField0_ |= 0x00000010;
            return this;
        }

        public Builder clearConfig() {
            // Resets to the default instance and drops bit 0x10, so build fails until a config is
            // set again.
            if (configBuilder_ == null) {
                config_ = com.pelvanix.model.protobufs.AnalyticsConfig.getDefaultInstance();
                onChanged();
            } else {
                configBuilder_.clear();
            }
            bitField0_ = (bitField0_ & ~0x00000010);
            return this;
        }

        public com.pelvanix.model.protobufs.AnalyticsConfig.Builder getConfigBuilder() {
            // Marks config present before handing out the builder, because the caller may fill it
            // in place. From then on the value lives in configBuilder_.
            bitField0_ |= 0x00000010;
            onChanged();
            return getConfigFieldBuilder().getBuilder();
        }

        public com.pelvanix.model.protobufs.AnalyticsConfigOrBuilder getConfigOrBuilder() {
            if (configBuilder_ != null) {
                return configBuilder_.getMessageOrBuilder();
            } else {
                return config_;
            }
        }

        private com.google.protobuf.SingleFieldBuilder<
                com.pelvanix.model.protobufs.AnalyticsConfig, com.pelvanix.model.protobufs.AnalyticsConfig.Builder, com.pelvanix.model.protobufs.AnalyticsConfigOrBuilder>
        getConfigFieldBuilder() {
            // Creates the SingleFieldBuilder from the current config_ on the first call and nulls
            // config_, so later reads go through configBuilder_.
            if (configBuilder_ == null) {
                configBuilder_ = new com.google.protobuf.SingleFieldBuilder<
                        com.pelvanix.model.protobufs.AnalyticsConfig, com.pelvanix.model.protobufs.AnalyticsConfig.Builder, com.pelvanix.model.protobufs.AnalyticsConfigOrBuilder>(
                        config_,
                        getParentForChildren(),
                        isClean());
                config_ = null;
            }
            return configBuilder_;
        }

        /**
         * Defaults to true, the same default as initFields in the message.
         */
        private boolean enabled_ = true;

        public boolean hasEnabled() {
            return ((bitField0_ & 0x00000020) == 0x00000020);
        }

        public boolean getEnabled() {
            return enabled_;
        }

        public Builder setEnabled(boolean value) {
            // Sets bit 0x20 even for true, so an explicit true is written out, whereas an unset
            // flag is not.
            bitField0_ |= 0x00000020;
            enabled_ = value;
            onChanged();
            return this;
        }

        public Builder clearEnabled() {
            // Resets to true, not false, and drops bit 0x20.
            bitField0_ = (bitField0_ & ~0x00000020);
            enabled_ = true;
            onChanged();
            return this;
        }

        /**
         * Holds the stat ref until getStatRefFieldBuilder moves it into statRefBuilder_ and nulls
         * this field.
         */
        private com.pelvanix.model.denormalized.ReferenceDO statRef_ = com.pelvanix.model.denormalized.ReferenceDO.getDefaultInstance();
        private com.google.protobuf.SingleFieldBuilder<
                com.pelvanix.model.denormalized.ReferenceDO, com.pelvanix.model.denormalized.ReferenceDO.Builder, com.pelvanix.model.denormalized.ReferenceDOOrBuilder> statRefBuilder_;

        public boolean hasStatRef() {
            // Presence is bit 0x40 in the builder, which becomes 0x10 in the built message.
            return ((bitField0_ & 0x00000040) == 0x00000040);
        }

        public com.pelvanix.model.denormalized.ReferenceDO getStatRef() {
            if (statRefBuilder_ == null) {
                return statRef_;
            } else {
                return statRefBuilder_.getMessage();
            }
        }

        public Builder setStatRef(com.pelvanix.model.denormalized.ReferenceDO value) {
            // Null is rejected in the plain-field branch, and bit 0x40 is set in both branches.
            if (statRefBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                statRef_ = value;
                onChanged();
            } else {
                statRefBuilder_.setMessage(value);
            }
            bitField0_ |= 0x00000040;
            return this;
        }

        public Builder setStatRef(
                com.pelvanix.model.denormalized.ReferenceDO.Builder builderForValue) {
            if (statRefBuilder_ == null) {
                statRef_ = builderForValue.build();
                onChanged();
            } else {
                statRefBuilder_.setMessage(builderForValue.build());
            }
            bitField0_ |= 0x00000040;
            return this;
        }

        /**
         * Follows the same rule as mergeConfig: a present, non-default stat ref is merged field by
         * field, and otherwise value replaces it. Bit 0x40 is set afterwards.
         */
        public Builder mergeStatRef(com.pelvanix.model.denormalized.ReferenceDO value) {
            if (statRefBuilder_ == null) {
                if (((bitField0_ & 0x00000040) == 0x00000040) &&
                        statRef_ != com.pelvanix.model.denormalized.ReferenceDO.getDefaultInstance()) {
                    statRef_ =
                            com.pelvanix.model.denormalized.ReferenceDO.newBuilder(statRef_).mergeFrom(value).buildPartial();
                } else {
                    statRef_ = value;
                }
                onChanged();
            } else {
                statRefBuilder_.mergeFrom(value);
            }
            bitField0_ |= 0x00000040;
            return this;
        }

        public Builder clearStatRef() {
            // Resets to ReferenceDO's default instance and drops bit 0x40.
            if (statRefBuilder_ == null) {
                statRef_ = com.pelvanix.model.denormalized.ReferenceDO.getDefaultInstance();
                onChanged();
            } else {
                statRefBuilder_.clear();
            }
            bitField0_ = (bitField0_ & ~0x00000040);
            return this;
        }

        public com.pelvanix.model.denormalized.ReferenceDO.Builder getStatRefBuilder() {
            // Marks stat ref present before handing out a builder that the caller may edit in
            // place.
            bitField0_ |= 0x00000040;
            onChanged();
            return getStatRefFieldBuilder().getBuilder();
        }

        public com.pelvanix.model.denormalized.ReferenceDOOrBuilder getStatRefOrBuilder() {
            if (statRefBuilder_ != null) {
                return statRefBuilder_.getMessageOrBuilder();
            } else {
                return statRef_;
            }
        }

        private com.google.protobuf.SingleFieldBuilder<
                com.pelvanix.model.denormalized.ReferenceDO, com.pelvanix.model.denormalized.ReferenceDO.Builder, com.pelvanix.model.denormalized.ReferenceDOOrBuilder>
        getStatRefFieldBuilder() {
            // Creates the SingleFieldBuilder from statRef_ on the first call and nulls statRef_,
            // so later reads go through statRefBuilder_.
            if (statRefBuilder_ == null) {
                statRefBuilder_ = new com.google.protobuf.SingleFieldBuilder<
                        com.pelvanix.model.denormalized.ReferenceDO, com.pelvanix.model.denormalized.ReferenceDO.Builder, com.pelvanix.model.denormalized.ReferenceDOOrBuilder>(
                        statRef_,
                        getParentForChildren(),
                        isClean());
                statRef_ = null;
            }
            return statRefBuilder_;
        }
    }

}
