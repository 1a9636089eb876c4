/*
 * Holds one firewall rule request as an immutable protocol buffer message with fourteen fields,
 * and pairs it with a mutable Builder that assembles it. Data comes in two ways. One is the
 * parsing constructor, which the static PARSER and every parseFrom overload reach. The other is
 * the Builder setters followed by build or buildPartial. Data leaves through writeTo, whose output
 * getSerializedSize measures in advance. The message and the Builder each track which fields are
 * set in an int of bit flags, but the bit positions differ, and buildPartial translates one layout
 * into the other. Three fields, mor, action and deviceGroupMor, are required: isInitialized fails
 * without them and Builder.build throws.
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
 * Nothing changes an instance after construction: fields are filled only by the parsing
 * constructor or by Builder.buildPartial, and repeated fields sit in read-only lists. This is why
 * the size and the initialization check can be computed once and memoized.
 */
public final class PANFirewallRuleRequest extends
        GeneratedMessage implements PANFirewallRuleRequestOrBuilder {
    // Use PANFirewallRuleRequest.newBuilder() to construct.
    private PANFirewallRuleRequest(GeneratedMessage.Builder<?> builder) {
        super(builder);
        // Carries over the unknown fields the builder collected, for example from merging an
        // earlier parse, so writeTo emits them again.
        this.unknownFields = builder.getUnknownFields();
    }

    /**
     * Used only by the static block to create the default instance. It skips field defaults, so
     * the object fields start null and initFields must be called afterwards, as that block does.
     */
    private PANFirewallRuleRequest(boolean noInit) {
        this.unknownFields = UnknownFieldSet.getDefaultInstance();
    }

    /**
     * The shared instance with every field at its default and no presence bits set; it is assigned
     * in the static block at the end of the class.
     */
    private static final PANFirewallRuleRequest defaultInstance;

    public static PANFirewallRuleRequest getDefaultInstance() {
        // Builder.mergeFrom recognises this exact instance by identity and skips it, since it has
        // nothing set.
        return defaultInstance;
    }

    public PANFirewallRuleRequest getDefaultInstanceForType() {
        return defaultInstance;
    }

    /**
     * Tags this class does not recognise, plus action numbers that match no PANFirewallAction
     * constant, are kept here so re-serialization writes them back unchanged.
     */
    private final UnknownFieldSet unknownFields;

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    /**
     * Reads tag and value pairs until the input ends, setting the presence bit for each singular
     * field it meets and appending each repeated element to a list created on first use. A
     * singular field seen twice keeps its last value. Any failure carries the partly filled
     * message, so callers can recover what was read.
     */
    private PANFirewallRuleRequest(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        // Defaults go in first, so fields absent from the input read as their declared defaults,
        // for example sourceZone "any", pre true and sequenceId 1.
        initFields();
        // Local flags, separate from bitField0_, that record which repeated lists have been
        // replaced by a fresh list during this parse: 0x10 for sourceMors, 0x20 for
        // destinationMors, 0x40 for serviceAppMors.
        int mutable_bitField0_ = 0;
        UnknownFieldSet.Builder unknownFields =
                UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                // Each tag is the field number shifted left three bits and ORed with the wire
                // type. For example, field 1, a length-delimited string, gives 1<<3|2 = 10, and
                // field 14, a varint, gives 14<<3|0 = 112.
                int tag = input.readTag();
                switch (tag) {
                    // readTag returns 0 at the end of the input, which ends the loop normally.
                    case 0:
                        done = true;
                        break;
                    default: {
                        // Unrecognised tags are stored in unknownFields. parseUnknownField returns
                        // false on an end-group tag, which also stops the loop.
                        if (!parseUnknownField(input, unknownFields,
                                extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                    case 10: {
                        // The message layout of presence bits is 0x1 mor, 0x2 to 0x8 the three
                        // any-flags, 0x10 action, 0x20 sourceZone, 0x40 targetZone, 0x80
                        // deviceGroupMor, 0x100 shared, 0x200 pre and 0x400 sequenceId.
                        bitField0_ |= 0x00000001;
                        // Kept as a raw ByteString; getMor decodes it to UTF-8 only when first
                        // asked.
                        mor_ = input.readBytes();
                        break;
                    }
                    case 16: {
                        bitField0_ |= 0x00000002;
                        // Booleans arrive as varints with tags 16, 24 and 32 for fields 2, 3 and
                        // 4; any nonzero varint reads as true.
                        isAnySource_ = input.readBool();
                        break;
                    }
                    case 24: {
                        bitField0_ |= 0x00000004;
                        isAnyDest_ = input.readBool();
                        break;
                    }
                    case 32: {
                        bitField0_ |= 0x00000008;
                        isAnyService_ = input.readBool();
                        break;
                    }
                    case 42: {
                        // The first element replaces the shared EMPTY list that initFields
                        // installed, so EMPTY itself is never appended to; later elements go into
                        // the new list.
                        if (!((mutable_bitField0_ & 0x00000010) == 0x00000010)) {
                            sourceMors_ = new LazyStringArrayList();
                            mutable_bitField0_ |= 0x00000010;
                        }
                        sourceMors_.add(input.readBytes());
                        break;
                    }
                    case 50: {
                        // Same first-use replacement as sourceMors, tracked by local bit 0x20.
                        if (!((mutable_bitField0_ & 0x00000020) == 0x00000020)) {
                            destinationMors_ = new LazyStringArrayList();
                            mutable_bitField0_ |= 0x00000020;
                        }
                        destinationMors_.add(input.readBytes());
                        break;
                    }
                    case 58: {
                        // Same first-use replacement as sourceMors, tracked by local bit 0x40.
                        if (!((mutable_bitField0_ & 0x00000040) == 0x00000040)) {
                            serviceAppMors_ = new LazyStringArrayList();
                            mutable_bitField0_ |= 0x00000040;
                        }
                        serviceAppMors_.add(input.readBytes());
                        break;
                    }
                    case 64: {
                        // An enum number with no PANFirewallAction constant is not an error. It is
                        // kept as varint field 8 in unknownFields and action_ is left alone. On a
                        // fresh parse, hasAction() then stays false and the message fails
                        // isInitialized.
                        int rawValue = input.readEnum();
                        PANFirewallAction value = PANFirewallAction.valueOf(rawValue);
                        if (value == null) {
                            unknownFields.mergeVarintField(8, rawValue);
                        } else {
                            bitField0_ |= 0x00000010;
                            action_ = value;
                        }
                        break;
                    }
                    case 74: {
                        bitField0_ |= 0x00000020;
                        // Fields 9 to 11 use tags 74, 82 and 90; a zone present on the wire
                        // replaces its "any" default and sets its bit.
                        sourceZone_ = input.readBytes();
                        break;
                    }
                    case 82: {
                        bitField0_ |= 0x00000040;
                        targetZone_ = input.readBytes();
                        break;
                    }
                    case 90: {
                        bitField0_ |= 0x00000080;
                        deviceGroupMor_ = input.readBytes();
                        break;
                    }
                    case 96: {
                        bitField0_ |= 0x00000100;
                        // Fields 12 and 13 use tags 96 and 104; a pre of false read here overrides
                        // its true default.
                        shared_ = input.readBool();
                        break;
                    }
                    case 104: {
                        bitField0_ |= 0x00000200;
                        pre_ = input.readBool();
                        break;
                    }
                    case 112: {
                        bitField0_ |= 0x00000400;
                        // Tag 112 is field 14 as a varint; when the field appears more than once
                        // on the wire the last occurrence wins.
                        sequenceId_ = input.readInt32();
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaches the partial message so Builder.mergeFrom can still merge what was read
            // before the error.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            // I/O failures are converted so they reach callers as InvalidProtocolBufferException
            // with the partial message attached.
            throw new InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this);
        } finally {
            // Runs even when parsing fails, so the partial message's lists are frozen too. A list
            // never created keeps the shared EMPTY list from initFields.
            if (((mutable_bitField0_ & 0x00000010) == 0x00000010)) {
                sourceMors_ = new UnmodifiableLazyStringList(sourceMors_);
            }
            if (((mutable_bitField0_ & 0x00000020) == 0x00000020)) {
                destinationMors_ = new UnmodifiableLazyStringList(destinationMors_);
            }
            if (((mutable_bitField0_ & 0x00000040) == 0x00000040)) {
                serviceAppMors_ = new UnmodifiableLazyStringList(serviceAppMors_);
            }
            // The collected unknown fields become an immutable set here, on success and on failure
            // alike.
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }

    /**
     * Returns the schema descriptor held in PANProto, which reflection-based access such as lookup
     * of a field by name relies on.
     */
    public static final Descriptors.Descriptor
    getDescriptor() {
        return PANProto.internal_static_com_pelvanix_pan_security_PANFirewallRuleRequest_descriptor;
    }

    protected FieldAccessorTable
    internalGetFieldAccessorTable() {
        // Binds the descriptor's fields to the accessor methods of this class and its Builder;
        // ensureFieldAccessorsInitialized does the binding on first use.
        return PANProto.internal_static_com_pelvanix_pan_security_PANFirewallRuleRequest_fieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        PANFirewallRuleRequest.class, PANFirewallRuleRequest.Builder.class);
    }

    /**
     * Every static parseFrom and parseDelimitedFrom overload goes through this parser.
     * parsePartialFrom runs the parsing constructor without checking required fields, while
     * AbstractParser's parseFrom methods also reject a result that fails isInitialized.
     */
    public static Parser<PANFirewallRuleRequest> PARSER =
            new AbstractParser<PANFirewallRuleRequest>() {
                public PANFirewallRuleRequest parsePartialFrom(
                        CodedInputStream input,
                        ExtensionRegistryLite extensionRegistry)
                        throws InvalidProtocolBufferException {
                    return new PANFirewallRuleRequest(input, extensionRegistry);
                }
            };

    @Override
    public Parser<PANFirewallRuleRequest> getParserForType() {
        return PARSER;
    }

    /**
     * Presence flags for the eleven singular fields. Repeated fields need none here: an empty list
     * means absent.
     */
    private int bitField0_;
    // required string mor = 1;
    public static final int MOR_FIELD_NUMBER = 1;
    /**
     * Holds either a String or a ByteString; the two getters convert between them and cache the
     * result in place.
     */
    private Object mor_;

    public boolean hasMor() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
    }

    /**
     * Decodes the bytes on first call. The String is cached only when the bytes are valid UTF-8.
     * Invalid input therefore keeps its original bytes for re-serialization, and each call returns
     * a freshly decoded string with replacement characters.
     */
    public String getMor() {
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
     * Encodes a String to UTF-8 once and caches the ByteString in mor_, so writeTo and
     * getSerializedSize do not encode it again.
     */
    public ByteString getMorBytes() {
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

    // optional bool isAnySource = 2;
    public static final int ISANYSOURCE_FIELD_NUMBER = 2;
    private boolean isAnySource_;

    public boolean hasIsAnySource() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
    }

    /**
     * Returns false when the field is unset, the same as an explicit false; hasIsAnySource tells
     * the two apart.
     */
    public boolean getIsAnySource() {
        return isAnySource_;
    }

    // optional bool isAnyDest = 3;
    public static final int ISANYDEST_FIELD_NUMBER = 3;
    private boolean isAnyDest_;

    public boolean hasIsAnyDest() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
    }

    public boolean getIsAnyDest() {
        return isAnyDest_;
    }

    // optional bool isAnyService = 4;
    public static final int ISANYSERVICE_FIELD_NUMBER = 4;
    private boolean isAnyService_;

    public boolean hasIsAnyService() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
    }

    public boolean getIsAnyService() {
        return isAnyService_;
    }

    // repeated string sourceMors = 5;
    public static final int SOURCEMORS_FIELD_NUMBER = 5;
    private LazyStringList sourceMors_;

    /**
     * Returns the stored list itself. After a parse or buildPartial it is either the shared EMPTY
     * list or an UnmodifiableLazyStringList.
     */
    public List<String> getSourceMorsList() {
        return sourceMors_;
    }

    public int getSourceMorsCount() {
        return sourceMors_.size();
    }

    public String getSourceMors(int index) {
        // An index outside 0 to count-1 throws IndexOutOfBoundsException, as List.get does.
        return sourceMors_.get(index);
    }

    public ByteString getSourceMorsBytes(int index) {
        // Returns the element as UTF-8 bytes, the form writeTo and getSerializedSize use.
        return sourceMors_.getByteString(index);
    }

    // repeated string destinationMors = 6;
    public static final int DESTINATIONMORS_FIELD_NUMBER = 6;
    private LazyStringList destinationMors_;

    public List<String> getDestinationMorsList() {
        return destinationMors_;
    }

    public int getDestinationMorsCount() {
        return destinationMors_.size();
    }

    public String getDestinationMors(int index) {
        return destinationMors_.get(index);
    }

    public ByteString getDestinationMorsBytes(int index) {
        return destinationMors_.getByteString(index);
    }

    // repeated string serviceAppMors = 7;
    public static final int SERVICEAPPMORS_FIELD_NUMBER = 7;
    private LazyStringList serviceAppMors_;

    public List<String> getServiceAppMorsList() {
        return serviceAppMors_;
    }

    public int getServiceAppMorsCount() {
        return serviceAppMors_.size();
    }

    public String getServiceAppMors(int index) {
        return serviceAppMors_.get(index);
    }

    public ByteString getServiceAppMorsBytes(int index) {
        return serviceAppMors_.getByteString(index);
    }

    // required .com.pelvanix.pan.security.PANFirewallAction action = 8;
    public static final int ACTION_FIELD_NUMBER = 8;
    /**
     * Defaults to ALLOW even when absent, so check hasAction before relying on the value.
     */
    private PANFirewallAction action_;

    public boolean hasAction() {
        return ((bitField0_ & 0x00000010) == 0x00000010);
    }

    public PANFirewallAction getAction() {
        return action_;
    }

    // optional string sourceZone = 9 [default = "any"];
    public static final int SOURCEZONE_FIELD_NUMBER = 9;
    /**
     * Defaults to "any" when absent. That default is never written by writeTo, because the
     * presence bit stays clear.
     */
    private Object sourceZone_;

    public boolean hasSourceZone() {
        return ((bitField0_ & 0x00000020) == 0x00000020);
    }

    /**
     * Same lazy decoding and conditional caching as getMor; returns "any" when the field is
     * absent.
     */
    public String getSourceZone() {
        Object ref = sourceZone_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                sourceZone_ = s;
            }
            return s;
        }
    }

    public ByteString getSourceZoneBytes() {
        Object ref = sourceZone_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8((String) ref);
            sourceZone_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    // optional string targetZone = 10 [default = "any"];
    public static final int TARGETZONE_FIELD_NUMBER = 10;
    private Object targetZone_;

    public boolean hasTargetZone() {
        return ((bitField0_ & 0x00000040) == 0x00000040);
    }

    /**
     * Same lazy decoding as getMor; returns "any" when the field is absent.
     */
    public String getTargetZone() {
        Object ref = targetZone_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                targetZone_ = s;
            }
            return s;
        }
    }

    public ByteString getTargetZoneBytes() {
        Object ref = targetZone_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8((String) ref);
            targetZone_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    // required string deviceGroupMor = 11;
    public static final int DEVICEGROUPMOR_FIELD_NUMBER = 11;
    private Object deviceGroupMor_;

    public boolean hasDeviceGroupMor() {
        return ((bitField0_ & 0x00000080) == 0x00000080);
    }

    /**
     * Same lazy decoding as getMor; returns "" when absent, which hasDeviceGroupMor distinguishes
     * from an explicitly set empty value.
     */
    public String getDeviceGroupMor() {
        Object ref = deviceGroupMor_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                deviceGroupMor_ = s;
            }
            return s;
        }
    }

    public ByteString getDeviceGroupMorBytes() {
        Object ref = deviceGroupMor_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8((String) ref);
            deviceGroupMor_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    // optional bool shared = 12;
    public static final int SHARED_FIELD_NUMBER = 12;
    private boolean shared_;

    public boolean hasShared() {
        return ((bitField0_ & 0x00000100) == 0x00000100);
    }

    public boolean getShared() {
        return shared_;
    }

    // optional bool pre = 13 [default = true];
    public static final int PRE_FIELD_NUMBER = 13;
    /**
     * Defaults to true, unlike the other booleans, so getPre() on an empty message returns true.
     */
    private boolean pre_;

    public boolean hasPre() {
        return ((bitField0_ & 0x00000200) == 0x00000200);
    }

    public boolean getPre() {
        return pre_;
    }

    // optional int32 sequenceId = 14 [default = 1];
    public static final int SEQUENCEID_FIELD_NUMBER = 14;
    /**
     * Defaults to 1 when absent, not 0.
     */
    private int sequenceId_;

    public boolean hasSequenceId() {
        return ((bitField0_ & 0x00000400) == 0x00000400);
    }

    public int getSequenceId() {
        return sequenceId_;
    }

    /**
     * Installs every field's default. The three repeated lists share the single EMPTY instance,
     * which is why any code that adds elements must first swap in a list of its own.
     */
    private void initFields() {
        mor_ = "";
        isAnySource_ = false;
        isAnyDest_ = false;
        isAnyService_ = false;
        sourceMors_ = LazyStringArrayList.EMPTY;
        destinationMors_ = LazyStringArrayList.EMPTY;
        serviceAppMors_ = LazyStringArrayList.EMPTY;
        action_ = PANFirewallAction.ALLOW;
        sourceZone_ = "any";
        targetZone_ = "any";
        deviceGroupMor_ = "";
        shared_ = false;
        pre_ = true;
        sequenceId_ = 1;
    }

    /**
     * -1 means not yet computed, 0 false and 1 true. Caching is valid because the message never
     * changes after construction.
     */
    private byte memoizedIsInitialized = -1;

    /**
     * Checks the three required fields, mor, action and deviceGroupMor, by presence bit, not by
     * value. For example, a message whose mor was explicitly set to an empty string passes.
     */
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized != -1) return isInitialized == 1;

        if (!hasMor()) {
            memoizedIsInitialized = 0;
            return false;
        }
        if (!hasAction()) {
            memoizedIsInitialized = 0;
            return false;
        }
        if (!hasDeviceGroupMor()) {
            memoizedIsInitialized = 0;
            return false;
        }
        memoizedIsInitialized = 1;
        return true;
    }

    /**
     * Writes each present field in field-number order, with one tag per repeated element, then the
     * unknown fields. Absent optional fields are skipped even when their declared default, such as
     * "any" or true, differs from the type's zero.
     */
    public void writeTo(CodedOutputStream output)
            throws IOException {
        // Computes and memoizes the total size before writing, so later getSerializedSize calls
        // return the cached value.
        getSerializedSize();
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
            output.writeBytes(1, getMorBytes());
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
            output.writeBool(2, isAnySource_);
        }
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
            output.writeBool(3, isAnyDest_);
        }
        if (((bitField0_ & 0x00000008) == 0x00000008)) {
            output.writeBool(4, isAnyService_);
        }
        // Repeated strings are written unpacked, one field-5 entry per element; an empty list
        // writes nothing.
        for (int i = 0; i < sourceMors_.size(); i++) {
            output.writeBytes(5, sourceMors_.getByteString(i));
        }
        for (int i = 0; i < destinationMors_.size(); i++) {
            output.writeBytes(6, destinationMors_.getByteString(i));
        }
        for (int i = 0; i < serviceAppMors_.size(); i++) {
            output.writeBytes(7, serviceAppMors_.getByteString(i));
        }
        if (((bitField0_ & 0x00000010) == 0x00000010)) {
            // Writes the enum's wire number, not its ordinal.
            output.writeEnum(8, action_.getNumber());
        }
        if (((bitField0_ & 0x00000020) == 0x00000020)) {
            output.writeBytes(9, getSourceZoneBytes());
        }
        if (((bitField0_ & 0x00000040) == 0x00000040)) {
            output.writeBytes(10, getTargetZoneBytes());
        }
        if (((bitField0_ & 0x00000080) == 0x00000080)) {
            output.writeBytes(11, getDeviceGroupMorBytes());
        }
        if (((bitField0_ & 0x00000100) == 0x00000100)) {
            output.writeBool(12, shared_);
        }
        if (((bitField0_ & 0x00000200) == 0x00000200)) {
            output.writeBool(13, pre_);
        }
        if (((bitField0_ & 0x00000400) == 0x00000400)) {
            output.writeInt32(14, sequenceId_);
        }
        // Unknown fields, including rejected action numbers, are written last, after all known
        // fields.
        getUnknownFields().writeTo(output);
    }

    private int memoizedSerializedSize = -1;

    /**
     * For every field that writeTo would emit, adds the tag size to the encoded value size, and
     * caches the sum. The cache stays valid because the message never changes.
     */
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
            size += CodedOutputStream
                    .computeBytesSize(1, getMorBytes());
        }
        // Each present boolean costs 2 bytes: one tag byte and one value byte.
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
            size += CodedOutputStream
                    .computeBoolSize(2, isAnySource_);
        }
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
            size += CodedOutputStream
                    .computeBoolSize(3, isAnyDest_);
        }
        if (((bitField0_ & 0x00000008) == 0x00000008)) {
            size += CodedOutputStream
                    .computeBoolSize(4, isAnyService_);
        }
        {
            // For repeated strings, the value sizes are summed without tags, and the tags are
            // added separately afterwards.
            int dataSize = 0;
            for (int i = 0; i < sourceMors_.size(); i++) {
                dataSize += CodedOutputStream
                        .computeBytesSizeNoTag(sourceMors_.getByteString(i));
            }
            size += dataSize;
            // Each element adds exactly one tag byte, because field 5 with wire type 2 encodes as
            // 42, below 128. For example, ["ab", "c"] has data sizes 1+2 and 1+1, so 5, plus 2 tag
            // bytes, giving 7.
            size += 1 * getSourceMorsList().size();
        }
        {
            int dataSize = 0;
            for (int i = 0; i < destinationMors_.size(); i++) {
                dataSize += CodedOutputStream
                        .computeBytesSizeNoTag(destinationMors_.getByteString(i));
            }
            size += dataSize;
            // Field 6's tag is 50, so again one byte per element.
            size += 1 * getDestinationMorsList().size();
        }
        {
            int dataSize = 0;
            for (int i = 0; i < serviceAppMors_.size(); i++) {
                dataSize += CodedOutputStream
                        .computeBytesSizeNoTag(serviceAppMors_.getByteString(i));
            }
            size += dataSize;
            // Field 7's tag is 58, so again one byte per element.
            size += 1 * getServiceAppMorsList().size();
        }
        if (((bitField0_ & 0x00000010) == 0x00000010)) {
            size += CodedOutputStream
                    .computeEnumSize(8, action_.getNumber());
        }
        if (((bitField0_ & 0x00000020) == 0x00000020)) {
            size += CodedOutputStream
                    .computeBytesSize(9, getSourceZoneBytes());
        }
        if (((bitField0_ & 0x00000040) == 0x00000040)) {
            size += CodedOutputStream
                    .computeBytesSize(10, getTargetZoneBytes());
        }
        if (((bitField0_ & 0x00000080) == 0x00000080)) {
            size += CodedOutputStream
                    .computeBytesSize(11, getDeviceGroupMorBytes());
        }
        if (((bitField0_ & 0x00000100) == 0x00000100)) {
            size += CodedOutputStream
                    .computeBoolSize(12, shared_);
        }
        if (((bitField0_ & 0x00000200) == 0x00000200)) {
            size += CodedOutputStream
                    .computeBoolSize(13, pre_);
        }
        if (((bitField0_ & 0x00000400) == 0x00000400)) {
            size += CodedOutputStream
                    .computeInt32Size(14, sequenceId_);
        }
        // Unknown fields are counted too, so the total matches exactly what writeTo emits.
        size += getUnknownFields().getSerializedSize();
        memoizedSerializedSize = size;
        return size;
    }

    private static final long serialVersionUID = 0L;

    @Override
    protected Object writeReplace()
            throws ObjectStreamException {
        // Java serialization writes whatever object the superclass's writeReplace returns in place
        // of this instance.
        return super.writeReplace();
    }

    public static PANFirewallRuleRequest parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        // Parses a complete message. It throws InvalidProtocolBufferException when the bytes are
        // malformed or a required field is missing.
        return PARSER.parseFrom(data);
    }

    public static PANFirewallRuleRequest parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        // The extension registry is passed through to the parsing constructor, which hands it to
        // parseUnknownField.
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static PANFirewallRuleRequest parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static PANFirewallRuleRequest parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static PANFirewallRuleRequest parseFrom(InputStream input)
            throws IOException {
        // Reads the stream to its end as one message.
        return PARSER.parseFrom(input);
    }

    public static PANFirewallRuleRequest parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return PARSER.parseFrom(input, extensionRegistry);
    }

    public static PANFirewallRuleRequest parseDelimitedFrom(InputStream input)
            throws IOException {
        // Reads a varint length prefix first and then exactly that many bytes, so several messages
        // can follow one another on one stream. It returns null when the stream is already at its
        // end.
        return PARSER.parseDelimitedFrom(input);
    }

    public static PANFirewallRuleRequest parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }

    public static PANFirewallRuleRequest parseFrom(
            CodedInputStream input)
            throws IOException {
        // Reads tags until readTag returns 0, so the stream's end or current limit must mark where
        // the message stops.
        return PARSER.parseFrom(input);
    }

    public static PANFirewallRuleRequest parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return PARSER.parseFrom(input, extensionRegistry);
    }

    public static Builder newBuilder() {
        // Returns a Builder with every field at its default and no presence or list-ownership bits
        // set.
        return Builder.create();
    }

    public Builder newBuilderForType() {
        return newBuilder();
    }

    public static Builder newBuilder(PANFirewallRuleRequest prototype) {
        // Starts from a fresh Builder and merges the prototype in, so only its present fields and
        // non-empty lists are copied.
        return newBuilder().mergeFrom(prototype);
    }

    public Builder toBuilder() {
        // Gives an editable copy. Lists are shared only until the builder's first edit copies
        // them, so edits never reach this message.
        return newBuilder(this);
    }

    @Override
    protected Builder newBuilderForType(
            BuilderParent parent) {
        // Creates a builder attached to a parent builder, for when this message is edited as part
        // of an enclosing message.
        Builder builder = new Builder(parent);
        return builder;
    }

    /**
     * The mutable counterpart of the message, with its own bit layout. Bits 0x1 to 0x8 and 0x80 to
     * 0x2000 mark the presence of singular fields. Bits 0x10, 0x20 and 0x40 mark that the matching
     * repeated list is this builder's own mutable copy rather than one it shares.
     */
    public static final class Builder extends
            GeneratedMessage.Builder<Builder>
            implements PANFirewallRuleRequestOrBuilder {
        public static final Descriptors.Descriptor
        getDescriptor() {
            return PANProto.internal_static_com_pelvanix_pan_security_PANFirewallRuleRequest_descriptor;
        }

        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return PANProto.internal_static_com_pelvanix_pan_security_PANFirewallRuleRequest_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            PANFirewallRuleRequest.class, Builder.class);
        }

        // Construct using com.pelvanix.model.protobufs.PANFirewallRuleRequest.newBuilder()
        private Builder() {
            maybeForceBuilderInitialization();
        }

        private Builder(
                BuilderParent parent) {
            super(parent);
            maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
            // There is nothing to set up: all fields are scalars, strings, string lists or an
            // enum, so no nested field builders exist.
            if (GeneratedMessage.alwaysUseFieldBuilders) {
            }
        }

        private static Builder create() {
            return new Builder();
        }

        public Builder clear() {
            // The superclass resets the unknown fields; each pair of lines below then restores one
            // field's default and clears its presence or list-ownership bit.
            super.clear();
            mor_ = "";
            bitField0_ = (bitField0_ & ~0x00000001);
            isAnySource_ = false;
            bitField0_ = (bitField0_ & ~0x00000002);
            isAnyDest_ = false;
            bitField0_ = (bitField0_ & ~0x00000004);
            isAnyService_ = false;
            bitField0_ = (bitField0_ & ~0x00000008);
            // Dropping bit 0x10 together with the list means the next add copies EMPTY into a
            // fresh list instead of appending to the shared one.
            sourceMors_ = LazyStringArrayList.EMPTY;
            bitField0_ = (bitField0_ & ~0x00000010);
            destinationMors_ = LazyStringArrayList.EMPTY;
            bitField0_ = (bitField0_ & ~0x00000020);
            serviceAppMors_ = LazyStringArrayList.EMPTY;
            bitField0_ = (bitField0_ & ~0x00000040);
            action_ = PANFirewallAction.ALLOW;
            // action uses builder bit 0x80, not the message's 0x10.
            bitField0_ = (bitField0_ & ~0x00000080);
            sourceZone_ = "any";
            bitField0_ = (bitField0_ & ~0x00000100);
            targetZone_ = "any";
            bitField0_ = (bitField0_ & ~0x00000200);
            deviceGroupMor_ = "";
            bitField0_ = (bitField0_ & ~0x00000400);
            shared_ = false;
            bitField0_ = (bitField0_ & ~0x00000800);
            pre_ = true;
            bitField0_ = (bitField0_ & ~0x00001000);
            sequenceId_ = 1;
            bitField0_ = (bitField0_ & ~0x00002000);
            return this;
        }

        public Builder clone() {
            // Copies by building a partial message and merging it into a new builder. buildPartial
            // also freezes this builder's lists, so its next list edit makes a fresh copy and the
            // two builders never share a mutable list.
            return create().mergeFrom(buildPartial());
        }

        public Descriptors.Descriptor
        getDescriptorForType() {
            return PANProto.internal_static_com_pelvanix_pan_security_PANFirewallRuleRequest_descriptor;
        }

        public PANFirewallRuleRequest getDefaultInstanceForType() {
            return PANFirewallRuleRequest.getDefaultInstance();
        }

        /**
         * Throws UninitializedMessageException when a required field is unset. For example, a
         * builder with only setMor and setDeviceGroupMor fails, because bit 0x80 is clear even
         * though action_ already holds ALLOW.
         */
        public PANFirewallRuleRequest build() {
            PANFirewallRuleRequest result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        /**
         * Creates the message without checking required fields and translates presence bits from
         * the builder layout to the message layout. For example, builder 0x80 (action) becomes
         * message 0x10, and builder 0x2000 (sequenceId) becomes 0x400.
         */
        public PANFirewallRuleRequest buildPartial() {
            // The constructor also copies the builder's unknown fields into the result.
            PANFirewallRuleRequest result = new PANFirewallRuleRequest(this);
            int from_bitField0_ = bitField0_;
            int to_bitField0_ = 0;
            if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                to_bitField0_ |= 0x00000001;
            }
            result.mor_ = mor_;
            if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                to_bitField0_ |= 0x00000002;
            }
            result.isAnySource_ = isAnySource_;
            if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                to_bitField0_ |= 0x00000004;
            }
            result.isAnyDest_ = isAnyDest_;
            if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                to_bitField0_ |= 0x00000008;
            }
            result.isAnyService_ = isAnyService_;
            // Hands the list to the message and gives up ownership. Wrapping it read-only and
            // clearing bit 0x10 makes the builder copy it before its next change, so the built
            // message never sees later edits.
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                sourceMors_ = new UnmodifiableLazyStringList(
                        sourceMors_);
                bitField0_ = (bitField0_ & ~0x00000010);
            }
            result.sourceMors_ = sourceMors_;
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                destinationMors_ = new UnmodifiableLazyStringList(
                        destinationMors_);
                bitField0_ = (bitField0_ & ~0x00000020);
            }
            result.destinationMors_ = destinationMors_;
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                serviceAppMors_ = new UnmodifiableLazyStringList(
                        serviceAppMors_);
                bitField0_ = (bitField0_ & ~0x00000040);
            }
            result.serviceAppMors_ = serviceAppMors_;
            if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
                to_bitField0_ |= 0x00000010;
            }
            result.action_ = action_;
            if (((from_bitField0_ & 0x00000100) == 0x00000100)) {
                to_bitField0_ |= 0x00000020;
            }
            result.sourceZone_ = sourceZone_;
            if (((from_bitField0_ & 0x00000200) == 0x00000200)) {
                to_bitField0_ |= 0x00000040;
            }
            result.targetZone_ = targetZone_;
            if (((from_bitField0_ & 0x00000400) == 0x00000400)) {
                to_bitField0_ |= 0x00000080;
            }
            result.deviceGroupMor_ = deviceGroupMor_;
            if (((from_bitField0_ & 0x00000800) == 0x00000800)) {
                to_bitField0_ |= 0x00000100;
            }
            result.shared_ = shared_;
            if (((from_bitField0_ & 0x00001000) == 0x00001000)) {
                to_bitField0_ |= 0x00000200;
            }
            result.pre_ = pre_;
            if (((from_bitField0_ & 0x00002000) == 0x00002000)) {
                to_bitField0_ |= 0x00000400;
            }
            result.sequenceId_ = sequenceId_;
            // Repeated fields get no bit in the message layout; only the eleven singular flags are
            // set.
            result.bitField0_ = to_bitField0_;
            onBuilt();
            return result;
        }

        public Builder mergeFrom(Message other) {
            // Takes the typed path for this message type; any other Message is merged field by
            // field through descriptors by the superclass.
            if (other instanceof PANFirewallRuleRequest) {
                return mergeFrom((PANFirewallRuleRequest) other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        /**
         * Overwrites singular fields present in other and appends other's list elements after this
         * builder's own. Fields absent in other are left as they are.
         */
        public Builder mergeFrom(PANFirewallRuleRequest other) {
            if (other == PANFirewallRuleRequest.getDefaultInstance()) return this;
            if (other.hasMor()) {
                bitField0_ |= 0x00000001;
                // Copies the raw String or ByteString without decoding, so merging never forces a
                // UTF-8 conversion.
                mor_ = other.mor_;
                onChanged();
            }
            if (other.hasIsAnySource()) {
                setIsAnySource(other.getIsAnySource());
            }
            if (other.hasIsAnyDest()) {
                setIsAnyDest(other.getIsAnyDest());
            }
            if (other.hasIsAnyService()) {
                setIsAnyService(other.getIsAnyService());
            }
            if (!other.sourceMors_.isEmpty()) {
                // An empty local list is replaced by other's read-only list instead of a copy, and
                // bit 0x10 is cleared so a later add copies it first. For example, merging ["a"]
                // into ["x"] gives ["x","a"] in a private copy.
                if (sourceMors_.isEmpty()) {
                    sourceMors_ = other.sourceMors_;
                    bitField0_ = (bitField0_ & ~0x00000010);
                } else {
                    ensureSourceMorsIsMutable();
                    sourceMors_.addAll(other.sourceMors_);
                }
                onChanged();
            }
            if (!other.destinationMors_.isEmpty()) {
                if (destinationMors_.isEmpty()) {
                    destinationMors_ = other.destinationMors_;
                    bitField0_ = (bitField0_ & ~0x00000020);
                } else {
                    ensureDestinationMorsIsMutable();
                    destinationMors_.addAll(other.destinationMors_);
                }
                onChanged();
            }
            if (!other.serviceAppMors_.isEmpty()) {
                if (serviceAppMors_.isEmpty()) {
                    serviceAppMors_ = other.serviceAppMors_;
                    bitField0_ = (bitField0_ & ~0x00000040);
                } else {
                    ensureServiceAppMorsIsMutable();
                    serviceAppMors_.addAll(other.serviceAppMors_);
                }
                onChanged();
            }
            if (other.hasAction()) {
                setAction(other.getAction());
            }
            if (other.hasSourceZone()) {
                // Sets builder bit 0x100 directly rather than calling setSourceZone, so a
                // ByteString value is taken over without conversion; targetZone and deviceGroupMor
                // below do the same with 0x200 and 0x400.
                bitField0_ |= 0x00000100;
                sourceZone_ = other.sourceZone_;
                onChanged();
            }
            if (other.hasTargetZone()) {
                bitField0_ |= 0x00000200;
                targetZone_ = other.targetZone_;
                onChanged();
            }
            if (other.hasDeviceGroupMor()) {
                bitField0_ |= 0x00000400;
                deviceGroupMor_ = other.deviceGroupMor_;
                onChanged();
            }
            if (other.hasShared()) {
                setShared(other.getShared());
            }
            if (other.hasPre()) {
                setPre(other.getPre());
            }
            if (other.hasSequenceId()) {
                setSequenceId(other.getSequenceId());
            }
            // Unknown fields are merged as well, so action numbers rejected during a parse survive
            // the merge.
            this.mergeUnknownFields(other.getUnknownFields());
            return this;
        }

        /**
         * Same three required-field checks as the message, but computed on every call, since the
         * builder can change between calls.
         */
        public final boolean isInitialized() {
            if (!hasMor()) {

                return false;
            }
            if (!hasAction()) {

                return false;
            }
            if (!hasDeviceGroupMor()) {

                return false;
            }
            return true;
        }

        /**
         * Parses a whole message from input and merges it into this builder. On a parse error, the
         * fields read before the error are still merged before the exception propagates, leaving
         * the builder partly updated.
         */
        public Builder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            PANFirewallRuleRequest parsedMessage = null;
            try {
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // Recovers the partial message the parsing constructor attached, so the finally
                // block can merge it before the rethrow.
                parsedMessage = (PANFirewallRuleRequest) e.getUnfinishedMessage();
                throw e;
            } finally {
                // A parse error without a partial message leaves parsedMessage null, and then
                // nothing is merged.
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }

        private int bitField0_;

        // required string mor = 1;
        private Object mor_ = "";

        public boolean hasMor() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        /**
         * Unlike the message's getter, this one always replaces stored bytes with the decoded
         * String, even when the bytes are not valid UTF-8.
         */
        public String getMor() {
            Object ref = mor_;
            if (!(ref instanceof String)) {
                String s = ((ByteString) ref).toStringUtf8();
                mor_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }

        public ByteString getMorBytes() {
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
         * Rejects null with NullPointerException. An empty string is accepted and still counts as
         * present for isInitialized.
         */
        public Builder setMor(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000001;
            mor_ = value;
            onChanged();
            return this;
        }

        /**
         * Restores "", the default instance's value, and clears the presence bit, so build fails
         * again until mor is set.
         */
        public Builder clearMor() {
            bitField0_ = (bitField0_ & ~0x00000001);
            mor_ = getDefaultInstance().getMor();
            onChanged();
            return this;
        }

        /**
         * Stores the bytes without checking that they are valid UTF-8.
         */
        public Builder setMorBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000001;
            mor_ = value;
            onChanged();
            return this;
        }

        // optional bool isAnySource = 2;
        private boolean isAnySource_;

        public boolean hasIsAnySource() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        public boolean getIsAnySource() {
            return isAnySource_;
        }

        /**
         * Setting false still marks the field present, so writeTo emits it.
         */
        public Builder setIsAnySource(boolean value) {
            bitField0_ |= 0x00000002;
            isAnySource_ = value;
            onChanged();
            return this;
        }

        public Builder clearIsAnySource() {
            bitField0_ = (bitField0_ & ~0x00000002);
            isAnySource_ = false;
            onChanged();
            return this;
        }

        // optional bool isAnyDest = 3;
        private boolean isAnyDest_;

        public boolean hasIsAnyDest() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        public boolean getIsAnyDest() {
            return isAnyDest_;
        }

        public Builder setIsAnyDest(boolean value) {
            bitField0_ |= 0x00000004;
            isAnyDest_ = value;
            onChanged();
            return this;
        }

        public Builder clearIsAnyDest() {
            bitField0_ = (bitField0_ & ~0x00000004);
            isAnyDest_ = false;
            onChanged();
            return this;
        }

        // optional bool isAnyService = 4;
        private boolean isAnyService_;

        public boolean hasIsAnyService() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }

        public boolean getIsAnyService() {
            return isAnyService_;
        }

        public Builder setIsAnyService(boolean value) {
            bitField0_ |= 0x00000008;
            isAnyService_ = value;
            onChanged();
            return this;
        }

        public Builder clearIsAnyService() {
            bitField0_ = (bitField0_ & ~0x00000008);
            isAnyService_ = false;
            onChanged();
            return this;
        }

        // repeated string sourceMors = 5;
        private LazyStringList sourceMors_ = LazyStringArrayList.EMPTY;

        /**
         * Copy-on-write step. While bit 0x10 is clear, the current list may be EMPTY or shared
         * with a built or merged message, so its contents are first copied into a new list this
         * builder owns.
         */
        private void ensureSourceMorsIsMutable() {
            if (!((bitField0_ & 0x00000010) == 0x00000010)) {
                sourceMors_ = new LazyStringArrayList(sourceMors_);
                bitField0_ |= 0x00000010;
            }
        }

        /**
         * Returns a read-only view; edits must go through the add and set methods so that list
         * ownership is tracked.
         */
        public List<String> getSourceMorsList() {
            return Collections.unmodifiableList(sourceMors_);
        }

        public int getSourceMorsCount() {
            return sourceMors_.size();
        }

        public String getSourceMors(int index) {
            return sourceMors_.get(index);
        }

        public ByteString getSourceMorsBytes(int index) {
            return sourceMors_.getByteString(index);
        }

        /**
         * Replaces the element at index; an index outside 0 to count-1 throws
         * IndexOutOfBoundsException from the list.
         */
        public Builder setSourceMors(
                int index, String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureSourceMorsIsMutable();
            sourceMors_.set(index, value);
            onChanged();
            return this;
        }

        public Builder addSourceMors(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureSourceMorsIsMutable();
            sourceMors_.add(value);
            onChanged();
            return this;
        }

        /**
         * Appends the values in iteration order once the list has been made this builder's own.
         */
        public Builder addAllSourceMors(
                Iterable<String> values) {
            ensureSourceMorsIsMutable();
            GeneratedMessage.Builder.addAll(
                    values, sourceMors_);
            onChanged();
            return this;
        }

        /**
         * Falls back to the shared EMPTY list rather than clearing in place, since the current
         * list may be shared.
         */
        public Builder clearSourceMors() {
            sourceMors_ = LazyStringArrayList.EMPTY;
            bitField0_ = (bitField0_ & ~0x00000010);
            onChanged();
            return this;
        }

        /**
         * Adds raw bytes, which are decoded to a String only when read.
         */
        public Builder addSourceMorsBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureSourceMorsIsMutable();
            sourceMors_.add(value);
            onChanged();
            return this;
        }

        // repeated string destinationMors = 6;
        private LazyStringList destinationMors_ = LazyStringArrayList.EMPTY;

        /**
         * Same copy-on-write as ensureSourceMorsIsMutable, using bit 0x20.
         */
        private void ensureDestinationMorsIsMutable() {
            if (!((bitField0_ & 0x00000020) == 0x00000020)) {
                destinationMors_ = new LazyStringArrayList(destinationMors_);
                bitField0_ |= 0x00000020;
            }
        }

        public List<String> getDestinationMorsList() {
            return Collections.unmodifiableList(destinationMors_);
        }

        public int getDestinationMorsCount() {
            return destinationMors_.size();
        }

        public String getDestinationMors(int index) {
            return destinationMors_.get(index);
        }

        public ByteString getDestinationMorsBytes(int index) {
            return destinationMors_.getByteString(index);
        }

        public Builder setDestinationMors(
                int index, String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureDestinationMorsIsMutable();
            destinationMors_.set(index, value);
            onChanged();
            return this;
        }

        public Builder addDestinationMors(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureDestinationMorsIsMutable();
            destinationMors_.add(value);
            onChanged();
            return this;
        }

        public Builder addAllDestinationMors(
                Iterable<String> values) {
            ensureDestinationMorsIsMutable();
            GeneratedMessage.Builder.addAll(
                    values, destinationMors_);
            onChanged();
            return this;
        }

        public Builder clearDestinationMors() {
            destinationMors_ = LazyStringArrayList.EMPTY;
            bitField0_ = (bitField0_ & ~0x00000020);
            onChanged();
            return this;
        }

        public Builder addDestinationMorsBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureDestinationMorsIsMutable();
            destinationMors_.add(value);
            onChanged();
            return this;
        }

        // repeated string serviceAppMors = 7;
        private LazyStringList serviceAppMors_ = LazyStringArrayList.EMPTY;

        /**
         * Same copy-on-write as ensureSourceMorsIsMutable, using bit 0x40.
         */
        private void ensureServiceAppMorsIsMutable() {
            if (!((bitField0_ & 0x00000040) == 0x00000040)) {
                serviceAppMors_ = new LazyStringArrayList(serviceAppMors_);
                bitField0_ |= 0x00000040;
            }
        }

        public List<String> getServiceAppMorsList() {
            return Collections.unmodifiableList(serviceAppMors_);
        }

        public int getServiceAppMorsCount() {
            return serviceAppMors_.size();
        }

        public String getServiceAppMors(int index) {
            return serviceAppMors_.get(index);
        }

        public ByteString getServiceAppMorsBytes(int index) {
            return serviceAppMors_.getByteString(index);
        }

        public Builder setServiceAppMors(
                int index, String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureServiceAppMorsIsMutable();
            serviceAppMors_.set(index, value);
            onChanged();
            return this;
        }

        public Builder addServiceAppMors(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureServiceAppMorsIsMutable();
            serviceAppMors_.add(value);
            onChanged();
            return this;
        }

        public Builder addAllServiceAppMors(
                Iterable<String> values) {
            ensureServiceAppMorsIsMutable();
            GeneratedMessage.Builder.addAll(
                    values, serviceAppMors_);
            onChanged();
            return this;
        }

        public Builder clearServiceAppMors() {
            serviceAppMors_ = LazyStringArrayList.EMPTY;
            bitField0_ = (bitField0_ & ~0x00000040);
            onChanged();
            return this;
        }

        public Builder addServiceAppMorsBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureServiceAppMorsIsMutable();
            serviceAppMors_.add(value);
            onChanged();
            return this;
        }

        // required .com.pelvanix.pan.security.PANFirewallAction action = 8;
        private PANFirewallAction action_ = PANFirewallAction.ALLOW;

        /**
         * Builder bit 0x80; buildPartial maps it to message bit 0x10.
         */
        public boolean hasAction() {
            return ((bitField0_ & 0x00000080) == 0x00000080);
        }

        public PANFirewallAction getAction() {
            return action_;
        }

        /**
         * Accepts only PANFirewallAction constants and rejects null, so an unknown action number
         * cannot be set through this method.
         */
        public Builder setAction(PANFirewallAction value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000080;
            action_ = value;
            onChanged();
            return this;
        }

        /**
         * Restores ALLOW but clears bit 0x80, so build fails until an action is set again.
         */
        public Builder clearAction() {
            bitField0_ = (bitField0_ & ~0x00000080);
            action_ = PANFirewallAction.ALLOW;
            onChanged();
            return this;
        }

        // optional string sourceZone = 9 [default = "any"];
        private Object sourceZone_ = "any";

        public boolean hasSourceZone() {
            return ((bitField0_ & 0x00000100) == 0x00000100);
        }

        /**
         * Decodes and caches bytes that came from setSourceZoneBytes or from a merged message.
         */
        public String getSourceZone() {
            Object ref = sourceZone_;
            if (!(ref instanceof String)) {
                String s = ((ByteString) ref).toStringUtf8();
                sourceZone_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }

        public ByteString getSourceZoneBytes() {
            Object ref = sourceZone_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8((String) ref);
                sourceZone_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public Builder setSourceZone(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000100;
            sourceZone_ = value;
            onChanged();
            return this;
        }

        /**
         * Restores "any" and clears the presence bit, so writeTo omits the field in the built
         * message.
         */
        public Builder clearSourceZone() {
            bitField0_ = (bitField0_ & ~0x00000100);
            sourceZone_ = getDefaultInstance().getSourceZone();
            onChanged();
            return this;
        }

        public Builder setSourceZoneBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000100;
            sourceZone_ = value;
            onChanged();
            return this;
        }

        // optional string targetZone = 10 [default = "any"];
        private Object targetZone_ = "any";

        public boolean hasTargetZone() {
            return ((bitField0_ & 0x00000200) == 0x00000200);
        }

        public String getTargetZone() {
            Object ref = targetZone_;
            if (!(ref instanceof String)) {
                String s = ((ByteString) ref).toStringUtf8();
                targetZone_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }

        public ByteString getTargetZoneBytes() {
            Object ref = targetZone_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8((String) ref);
                targetZone_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public Builder setTargetZone(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000200;
            targetZone_ = value;
            onChanged();
            return this;
        }

        public Builder clearTargetZone() {
            bitField0_ = (bitField0_ & ~0x00000200);
            targetZone_ = getDefaultInstance().getTargetZone();
            onChanged();
            return this;
        }

        public Builder setTargetZoneBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000200;
            targetZone_ = value;
            onChanged();
            return this;
        }

        // required string deviceGroupMor = 11;
        private Object deviceGroupMor_ = "";

        public boolean hasDeviceGroupMor() {
            return ((bitField0_ & 0x00000400) == 0x00000400);
        }

        /**
         * Decodes and caches bytes that came from setDeviceGroupMorBytes or from a merged message.
         */
        public String getDeviceGroupMor() {
            Object ref = deviceGroupMor_;
            if (!(ref instanceof String)) {
                String s = ((ByteString) ref).toStringUtf8();
                deviceGroupMor_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }

        public ByteString getDeviceGroupMorBytes() {
            Object ref = deviceGroupMor_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8((String) ref);
                deviceGroupMor_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public Builder setDeviceGroupMor(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000400;
            deviceGroupMor_ = value;
            onChanged();
            return this;
        }

        public Builder clearDeviceGroupMor() {
            bitField0_ = (bitField0_ & ~0x00000400);
            deviceGroupMor_ = getDefaultInstance().getDeviceGroupMor();
            onChanged();
            return this;
        }

        public Builder setDeviceGroupMorBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000400;
            deviceGroupMor_ = value;
            onChanged();
            return this;
        }

        // optional bool shared = 12;
        private boolean shared_;

        /**
         * Builder bit 0x800; buildPartial maps it to message bit 0x100.
         */
        public boolean hasShared() {
            return ((bitField0_ & 0x00000800) == 0x00000800);
        }

        public boolean getShared() {
            return shared_;
        }

        public Builder setShared(boolean value) {
            bitField0_ |= 0x00000800;
            shared_ = value;
            onChanged();
            return this;
        }

        public Builder clearShared() {
            bitField0_ = (bitField0_ & ~0x00000800);
            shared_ = false;
            onChanged();
            return this;
        }

        // optional bool pre = 13 [default = true];
        private boolean pre_ = true;

        public boolean hasPre() {
            return ((bitField0_ & 0x00001000) == 0x00001000);
        }

        public boolean getPre() {
            return pre_;
        }

        /**
         * Setting true marks the field present, so it is written even though true is already the
         * default.
         */
        public Builder setPre(boolean value) {
            bitField0_ |= 0x00001000;
            pre_ = value;
            onChanged();
            return this;
        }

        public Builder clearPre() {
            bitField0_ = (bitField0_ & ~0x00001000);
            pre_ = true;
            onChanged();
            return this;
        }

        // optional int32 sequenceId = 14 [default = 1];
        private int sequenceId_ = 1;

        public boolean hasSequenceId() {
            return ((bitField0_ & 0x00002000) == 0x00002000);
        }

        public int getSequenceId() {
            return sequenceId_;
        }

        /**
         * Any int is accepted, including zero and negative values; no range is checked.
         */
        public Builder setSequenceId(int value) {
            bitField0_ |= 0x00002000;
            sequenceId_ = value;
            onChanged();
            return this;
        }

        /**
         * Goes back to 1, the declared default, not 0.
         */
        public Builder clearSequenceId() {
            bitField0_ = (bitField0_ & ~0x00002000);
            sequenceId_ = 1;
            onChanged();
            return this;
        }

        // @@protoc_insertion_point(builder_scope:com.pelvanix.pan.security.PANFirewallRuleRequest)
    }

    static {
        // Runs after PARSER has been created. The noInit constructor leaves the fields unset, so
        // initFields must follow to give the default instance its declared defaults.
        defaultInstance = new PANFirewallRuleRequest(true);
        defaultInstance.initFields();
    }

    // @@protoc_insertion_point(class_scope:com.pelvanix.pan.security.PANFirewallRuleRequest)
}
