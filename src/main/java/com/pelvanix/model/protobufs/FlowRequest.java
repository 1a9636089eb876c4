/*
 * Holds one immutable flow request message of sixteen fields, converts it to and from the protobuf
 * binary wire format, and provides a mutable Builder for assembling it. Parsing goes through
 * PARSER into the stream constructor, which fills fields tag by tag and records each field's
 * presence in bitField0_. writeTo and getSerializedSize emit each singular field only when its
 * presence bit is set, plus every metrics element, in ascending field-number order, followed by
 * the preserved unknown fields. The Builder keeps its own presence bits, with 0x800 reserved for
 * metrics list ownership, so isAllowed and the three string fields sit one bit higher there;
 * buildPartial translates between the two layouts. Nine fields are required, and build,
 * isInitialized and the parseFrom methods reject a message lacking any of them.
 */
package com.pelvanix.model.protobufs;

/**
 * Protobuf type {@code com.pelvanix.flow.FlowRequest}
 */
public final class FlowRequest extends
        com.google.protobuf.GeneratedMessage
        implements FlowRequestOrBuilder {
    // Use FlowRequest.newBuilder() to construct.
    private FlowRequest(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
        // Fields are not copied here; buildPartial assigns each field of the new instance after
        // this constructor returns, so only the builder's unknown fields are captured at
        // construction.
        super(builder);
        this.unknownFields = builder.getUnknownFields();
    }

    /**
     * Used by the static initializer to make the default instance; the boolean is ignored, and the
     * fields hold Java defaults until initFields runs on the result.
     */
    private FlowRequest(boolean noInit) {
        this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance();
    }

    /**
     * Shared message with no presence bits set and every field at its declared default;
     * mergeFrom(FlowRequest) compares against it by identity to skip a merge that would change
     * nothing.
     */
    private static final FlowRequest defaultInstance;

    /**
     * Returns the one shared default instance, not a new object, so callers may compare against it
     * with ==.
     */
    public static FlowRequest getDefaultInstance() {
        return defaultInstance;
    }

    public FlowRequest getDefaultInstanceForType() {
        return defaultInstance;
    }

    /**
     * Unknown data collected while parsing, including enum numbers for field 7 that Protocol does
     * not recognise; writeTo appends it after the known fields, so it survives a parse and
     * re-serialize round trip.
     */
    private final com.google.protobuf.UnknownFieldSet unknownFields;

    public final com.google.protobuf.UnknownFieldSet
    getUnknownFields() {
        return this.unknownFields;
    }

    /**
     * Parses one message from the stream. It starts from the declared defaults, then reads tags
     * until tag 0 or until parseUnknownField reports an end-group tag, dispatching on the full tag
     * value, which is the field number shifted left three bits plus the wire type. A scalar or
     * string field seen twice keeps the later value, a nested message seen twice merges, and each
     * field read sets its presence bit.
     */
    private FlowRequest(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        // Defaults must be in place before reading, since fields absent from the input keep these
        // values; for example fwRuleId stays -1 and context stays "Global" when their tags never
        // appear.
        initFields();
        // Tracks only whether metrics_ has been replaced by a fresh ArrayList during this parse.
        // It is a local separate from bitField0_, so its 0x800 bit does not clash with isAllowed's
        // presence bit, which is also 0x800.
        int mutable_bitField0_ = 0;
        // Collects unrecognised tags and unknown enum numbers; it is built into the unknownFields
        // field in the finally block even when parsing fails.
        com.google.protobuf.UnknownFieldSet.Builder unknownFields =
                com.google.protobuf.UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                // readTag returns 0 at the end of the input, which ends the loop through case 0.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    // Any tag not listed below, such as a field number this schema lacks or a
                    // known number arriving with a different wire type, is stored in
                    // unknownFields; a false return marks an end-group tag and stops parsing.
                    default: {
                        if (!parseUnknownField(input, unknownFields,
                                extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                    // Tag 8 is field 1 with wire type 0 (1 << 3 | 0), an int32 read as a varint.
                    case 8: {
                        bitField0_ |= 0x00000002;
                        startOffsetDaysFromNow_ = input.readInt32();
                        break;
                    }
                    // Tag 16 is field 2, also a varint (2 << 3 = 16).
                    case 16: {
                        bitField0_ |= 0x00000004;
                        endOffsetDaysFromNow_ = input.readInt32();
                        break;
                    }
                    // Tag 26 is field 3 with wire type 2 (3 * 8 + 2), a length-delimited nested
                    // Selection. When src was already seen, the earlier value is turned into a
                    // builder and the newly read one is merged into it, so two src entries in one
                    // input combine instead of the later one replacing the earlier.
                    case 26: {
                        Selection.Builder subBuilder = null;
                        if (((bitField0_ & 0x00000010) == 0x00000010)) {
                            subBuilder = src_.toBuilder();
                        }
                        src_ = input.readMessage(Selection.PARSER, extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(src_);
                            src_ = subBuilder.buildPartial();
                        }
                        // The presence bit is set after the merge check above, so the first src
                        // occurrence is assigned directly without merging into the default
                        // instance.
                        bitField0_ |= 0x00000010;
                        break;
                    }
                    // Tag 34 is field 4, length-delimited (4 * 8 + 2); an earlier dst is merged
                    // with the new one exactly as for src.
                    case 34: {
                        Selection.Builder subBuilder = null;
                        if (((bitField0_ & 0x00000020) == 0x00000020)) {
                            subBuilder = dst_.toBuilder();
                        }
                        dst_ = input.readMessage(Selection.PARSER, extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(dst_);
                            dst_ = subBuilder.buildPartial();
                        }
                        bitField0_ |= 0x00000020;
                        break;
                    }
                    // Tag 40 is field 5, a varint.
                    case 40: {
                        bitField0_ |= 0x00000040;
                        dstPort_ = input.readInt32();
                        break;
                    }
                    // Tag 48 is field 6, a varint; a negative int32 such as -1 arrives as a
                    // ten-byte varint.
                    case 48: {
                        bitField0_ |= 0x00000080;
                        fwRuleId_ = input.readInt32();
                        break;
                    }
                    // Tag 56 is field 7, an enum number read as a varint. When Protocol.valueOf
                    // yields null for a number it does not know, the raw number is kept as unknown
                    // field 7, protocol_ stays TCP and its presence bit stays clear, so
                    // hasProtocol is false and isInitialized then fails for this required field.
                    case 56: {
                        int rawValue = input.readEnum();
                        Protocol value = Protocol.valueOf(rawValue);
                        if (value == null) {
                            unknownFields.mergeVarintField(7, rawValue);
                        } else {
                            bitField0_ |= 0x00000100;
                            protocol_ = value;
                        }
                        break;
                    }
                    // Tag 73 is field 9 with wire type 1 (9 * 8 + 1), a fixed eight-byte double.
                    case 73: {
                        bitField0_ |= 0x00000200;
                        tupleGenerationProb_ = input.readDouble();
                        break;
                    }
                    // Tag 82 is field 10, length-delimited; repeated occurrences merge as for src.
                    case 82: {
                        DailyFrequency.Builder subBuilder = null;
                        if (((bitField0_ & 0x00000400) == 0x00000400)) {
                            subBuilder = frequency_.toBuilder();
                        }
                        frequency_ = input.readMessage(DailyFrequency.PARSER, extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(frequency_);
                            frequency_ = subBuilder.buildPartial();
                        }
                        bitField0_ |= 0x00000400;
                        break;
                    }
                    // Tag 90 is field 11, length-delimited; each occurrence appends one
                    // MetricGroup. The immutable empty list from initFields is swapped for a new
                    // ArrayList on the first element only, tracked by the local mutable flag.
                    case 90: {
                        if (!((mutable_bitField0_ & 0x00000800) == 0x00000800)) {
                            metrics_ = new java.util.ArrayList<MetricGroup>();
                            mutable_bitField0_ |= 0x00000800;
                        }
                        metrics_.add(input.readMessage(MetricGroup.PARSER, extensionRegistry));
                        break;
                    }
                    // Tag 96 is field 12, a varint bool. Its presence bit is 0x8 although its
                    // number is 12, because presence bits follow the order of the field list, not
                    // field numbers.
                    case 96: {
                        bitField0_ |= 0x00000008;
                        immortal_ = input.readBool();
                        break;
                    }
                    // Tag 104 is field 13; the message keeps its presence in bit 0x800, while the
                    // Builder keeps it in 0x1000.
                    case 104: {
                        bitField0_ |= 0x00000800;
                        isAllowed_ = input.readBool();
                        break;
                    }
                    // Tag 114 is field 14, length-delimited. The raw bytes are stored without
                    // UTF-8 checking, and getContext decodes them on first access.
                    case 114: {
                        bitField0_ |= 0x00001000;
                        context_ = input.readBytes();
                        break;
                    }
                    // Tag 122 is field 15, length-delimited, kept as raw bytes like context.
                    case 122: {
                        bitField0_ |= 0x00002000;
                        srcLookupDomain_ = input.readBytes();
                        break;
                    }
                    // Tag 130 is field 16 (16 * 8 + 2); from this field on, tags exceed 127 and
                    // take two varint bytes.
                    case 130: {
                        bitField0_ |= 0x00004000;
                        dstLookupDomain_ = input.readBytes();
                        break;
                    }
                    // Tag 802 is field 100 (100 * 8 + 2). rowNum holds presence bit 0x1 even
                    // though its number is the highest, and its raw bytes are decoded lazily by
                    // getRowNum.
                    case 802: {
                        bitField0_ |= 0x00000001;
                        rowNum_ = input.readBytes();
                        break;
                    }
                }
            }
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // Attaches the partly filled message so callers such as Builder.mergeFrom can still
            // merge the fields read before the error.
            throw e.setUnfinishedMessage(this);
        } catch (java.io.IOException e) {
            // Any other I/O failure is rewrapped as InvalidProtocolBufferException carrying the
            // partial message, so callers handle one exception type.
            throw new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this);
        } finally {
            // Runs on success and failure alike. The list is wrapped as unmodifiable only when
            // this parse created it; otherwise metrics_ is still the immutable empty list.
            if (((mutable_bitField0_ & 0x00000800) == 0x00000800)) {
                metrics_ = java.util.Collections.unmodifiableList(metrics_);
            }
            // The final unknownFields field is assigned here, after the loop, whether or not
            // parsing succeeded.
            this.unknownFields = unknownFields.build();
            // Lets the parent class make its extension storage immutable before the message is
            // handed out.
            makeExtensionsImmutable();
        }
    }

    /**
     * Schema descriptor used for reflection-based access; the descriptor object itself is held in
     * FlowSDMRequest.
     */
    public static final com.google.protobuf.Descriptors.Descriptor
    getDescriptor() {
        return FlowSDMRequest.internal_static_com_pelvanix_flow_FlowRequest_descriptor;
    }

    /**
     * Binds the reflection accessor table to this class and its Builder on first use; the table is
     * held in FlowSDMRequest.
     */
    protected FieldAccessorTable
    internalGetFieldAccessorTable() {
        return FlowSDMRequest.internal_static_com_pelvanix_flow_FlowRequest_fieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        FlowRequest.class, Builder.class);
    }

    /**
     * Entry point for every static parseFrom and parseDelimitedFrom below. parsePartialFrom does
     * not check required fields; the library's parseFrom methods check isInitialized on the result
     * and throw InvalidProtocolBufferException when a required field is missing.
     */
    public static com.google.protobuf.Parser<FlowRequest> PARSER =
            new com.google.protobuf.AbstractParser<FlowRequest>() {
                public FlowRequest parsePartialFrom(
                        com.google.protobuf.CodedInputStream input,
                        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                        throws com.google.protobuf.InvalidProtocolBufferException {
                    return new FlowRequest(input, extensionRegistry);
                }
            };

    /**
     * Returns the shared PARSER so library code holding only an instance can parse more messages
     * of this type.
     */
    @java.lang.Override
    public com.google.protobuf.Parser<FlowRequest> getParserForType() {
        return PARSER;
    }

    /**
     * Message presence bits, one per singular field in declaration order: 0x1 rowNum, 0x2
     * startOffsetDaysFromNow, 0x4 endOffsetDaysFromNow, 0x8 immortal, 0x10 src, 0x20 dst, 0x40
     * dstPort, 0x80 fwRuleId, 0x100 protocol, 0x200 tupleGenerationProb, 0x400 frequency, 0x800
     * isAllowed, 0x1000 context, 0x2000 srcLookupDomain, 0x4000 dstLookupDomain. metrics has no
     * bit here; its presence is its list length.
     */
    private int bitField0_;
    // required string rowNum = 100;
    public static final int ROWNUM_FIELD_NUMBER = 100;
    /**
     * Holds either a String or a ByteString; the getters below convert between the two and cache
     * the converted form back into this field.
     */
    private java.lang.Object rowNum_;

    /**
     * <code>required string rowNum = 100;</code>
     */
    public boolean hasRowNum() {
        // A set bit means the value was present in the input or set on the Builder; a value equal
        // to the default still counts as present.
        return ((bitField0_ & 0x00000001) == 0x00000001);
    }

    /**
     * <code>required string rowNum = 100;</code>
     */
    public java.lang.String getRowNum() {
        // The field is read once into a local because the getters may replace it with the other
        // representation at any call.
        java.lang.Object ref = rowNum_;
        if (ref instanceof java.lang.String) {
            return (java.lang.String) ref;
        } else {
            com.google.protobuf.ByteString bs =
                    (com.google.protobuf.ByteString) ref;
            // Decodes the bytes as UTF-8. Invalid sequences still yield a String, but it is cached
            // only when the bytes are valid, so invalid input keeps its original bytes and writeTo
            // emits them unchanged.
            java.lang.String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                rowNum_ = s;
            }
            return s;
        }
    }

    /**
     * <code>required string rowNum = 100;</code>
     */
    public com.google.protobuf.ByteString
    getRowNumBytes() {
        java.lang.Object ref = rowNum_;
        if (ref instanceof java.lang.String) {
            // Encodes once and caches the ByteString, so writeTo and getSerializedSize, which both
            // call this, do not re-encode; a later getRowNum decodes again and caches a String.
            com.google.protobuf.ByteString b =
                    com.google.protobuf.ByteString.copyFromUtf8(
                            (java.lang.String) ref);
            rowNum_ = b;
            return b;
        } else {
            return (com.google.protobuf.ByteString) ref;
        }
    }

    // required int32 startOffsetDaysFromNow = 1;
    public static final int STARTOFFSETDAYSFROMNOW_FIELD_NUMBER = 1;
    /**
     * Defaults to 0 through initFields; hasStartOffsetDaysFromNow distinguishes an explicit 0 from
     * an absent field.
     */
    private int startOffsetDaysFromNow_;

    /**
     * <code>required int32 startOffsetDaysFromNow = 1;</code>
     */
    public boolean hasStartOffsetDaysFromNow() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
    }

    /**
     * <code>required int32 startOffsetDaysFromNow = 1;</code>
     */
    public int getStartOffsetDaysFromNow() {
        return startOffsetDaysFromNow_;
    }

    // required int32 endOffsetDaysFromNow = 2;
    public static final int ENDOFFSETDAYSFROMNOW_FIELD_NUMBER = 2;
    private int endOffsetDaysFromNow_;

    /**
     * <code>required int32 endOffsetDaysFromNow = 2;</code>
     */
    public boolean hasEndOffsetDaysFromNow() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
    }

    /**
     * <code>required int32 endOffsetDaysFromNow = 2;</code>
     */
    public int getEndOffsetDaysFromNow() {
        return endOffsetDaysFromNow_;
    }

    // optional bool immortal = 12;
    public static final int IMMORTAL_FIELD_NUMBER = 12;
    /**
     * Defaults to false; immortal is the only optional field here with a plain Java default.
     */
    private boolean immortal_;

    /**
     * <code>optional bool immortal = 12;</code>
     */
    public boolean hasImmortal() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
    }

    /**
     * <code>optional bool immortal = 12;</code>
     */
    public boolean getImmortal() {
        return immortal_;
    }

    // required Selection src = 3;
    public static final int SRC_FIELD_NUMBER = 3;
    /**
     * Never null in a built message; when absent, it holds the Selection default instance.
     */
    private Selection src_;

    /**
     * <code>required Selection src = 3;</code>
     */
    public boolean hasSrc() {
        return ((bitField0_ & 0x00000010) == 0x00000010);
    }

    /**
     * <code>required Selection src = 3;</code>
     */
    public Selection getSrc() {
        return src_;
    }

    /**
     * <code>required Selection src = 3;</code>
     */
    public SelectionOrBuilder getSrcOrBuilder() {
        return src_;
    }

    // required Selection dst = 4;
    public static final int DST_FIELD_NUMBER = 4;
    /**
     * Never null in a built message; when absent, it holds the Selection default instance.
     */
    private Selection dst_;

    /**
     * <code>required Selection dst = 4;</code>
     */
    public boolean hasDst() {
        return ((bitField0_ & 0x00000020) == 0x00000020);
    }

    /**
     * <code>required Selection dst = 4;</code>
     */
    public Selection getDst() {
        return dst_;
    }

    /**
     * <code>required Selection dst = 4;</code>
     */
    public SelectionOrBuilder getDstOrBuilder() {
        return dst_;
    }

    // required int32 dstPort = 5;
    public static final int DSTPORT_FIELD_NUMBER = 5;
    /**
     * Stored and written as given; no range check is made on the int value.
     */
    private int dstPort_;

    /**
     * <code>required int32 dstPort = 5;</code>
     */
    public boolean hasDstPort() {
        return ((bitField0_ & 0x00000040) == 0x00000040);
    }

    /**
     * <code>required int32 dstPort = 5;</code>
     */
    public int getDstPort() {
        return dstPort_;
    }

    // optional int32 fwRuleId = 6 [default = -1];
    public static final int FWRULEID_FIELD_NUMBER = 6;
    /**
     * Defaults to -1 through initFields, so an absent field reads as -1 rather than 0; hasFwRuleId
     * tells an explicit -1 from an absent one.
     */
    private int fwRuleId_;

    /**
     * <code>optional int32 fwRuleId = 6 [default = -1];</code>
     */
    public boolean hasFwRuleId() {
        return ((bitField0_ & 0x00000080) == 0x00000080);
    }

    /**
     * <code>optional int32 fwRuleId = 6 [default = -1];</code>
     */
    public int getFwRuleId() {
        return fwRuleId_;
    }

    // required Protocol protocol = 7;
    public static final int PROTOCOL_FIELD_NUMBER = 7;
    /**
     * Defaults to TCP through initFields; an unrecognised wire number leaves it at TCP with the
     * presence bit clear.
     */
    private Protocol protocol_;

    /**
     * <code>required Protocol protocol = 7;</code>
     */
    public boolean hasProtocol() {
        return ((bitField0_ & 0x00000100) == 0x00000100);
    }

    /**
     * <code>required Protocol protocol = 7;</code>
     */
    public Protocol getProtocol() {
        // The enum constant is returned; its wire number comes from getNumber, not its ordinal.
        return protocol_;
    }

    // required double tupleGenerationProb = 9;
    public static final int TUPLEGENERATIONPROB_FIELD_NUMBER = 9;
    /**
     * Written as a fixed eight-byte double, so when present it always adds 9 bytes to the size:
     * one tag byte plus eight payload bytes.
     */
    private double tupleGenerationProb_;

    /**
     * <code>required double tupleGenerationProb = 9;</code>
     */
    public boolean hasTupleGenerationProb() {
        return ((bitField0_ & 0x00000200) == 0x00000200);
    }

    /**
     * <code>required double tupleGenerationProb = 9;</code>
     */
    public double getTupleGenerationProb() {
        return tupleGenerationProb_;
    }

    // required DailyFrequency frequency = 10;
    public static final int FREQUENCY_FIELD_NUMBER = 10;
    /**
     * Never null in a built message; when absent, it holds the DailyFrequency default instance.
     */
    private DailyFrequency frequency_;

    /**
     * <code>required DailyFrequency frequency = 10;</code>
     */
    public boolean hasFrequency() {
        return ((bitField0_ & 0x00000400) == 0x00000400);
    }

    /**
     * <code>required DailyFrequency frequency = 10;</code>
     */
    public DailyFrequency getFrequency() {
        return frequency_;
    }

    /**
     * <code>required DailyFrequency frequency = 10;</code>
     */
    public DailyFrequencyOrBuilder getFrequencyOrBuilder() {
        return frequency_;
    }

    // repeated MetricGroup metrics = 11;
    public static final int METRICS_FIELD_NUMBER = 11;
    /**
     * The parser and the Builder hand this field either the shared empty list or an unmodifiable
     * list, so getMetricsList cannot be used to alter a built message.
     */
    private java.util.List<MetricGroup> metrics_;

    /**
     * <code>repeated MetricGroup metrics = 11;</code>
     */
    public java.util.List<MetricGroup> getMetricsList() {
        return metrics_;
    }

    /**
     * <code>repeated MetricGroup metrics = 11;</code>
     */
    public java.util.List<? extends MetricGroupOrBuilder>
    getMetricsOrBuilderList() {
        return metrics_;
    }

    /**
     * <code>repeated MetricGroup metrics = 11;</code>
     */
    public int getMetricsCount() {
        // An empty list yields 0; getMetrics and getMetricsOrBuilder throw
        // IndexOutOfBoundsException for an index outside 0 to count - 1.
        return metrics_.size();
    }

    /**
     * <code>repeated MetricGroup metrics = 11;</code>
     */
    public MetricGroup getMetrics(int index) {
        return metrics_.get(index);
    }

    /**
     * <code>repeated MetricGroup metrics = 11;</code>
     */
    public MetricGroupOrBuilder getMetricsOrBuilder(
            int index) {
        return metrics_.get(index);
    }

    // optional bool isAllowed = 13 [default = true];
    public static final int ISALLOWED_FIELD_NUMBER = 13;
    /**
     * Defaults to true, so an absent field reads as allowed; hasIsAllowed tells an explicit true
     * from the default.
     */
    private boolean isAllowed_;

    /**
     * <code>optional bool isAllowed = 13 [default = true];</code>
     */
    public boolean hasIsAllowed() {
        return ((bitField0_ & 0x00000800) == 0x00000800);
    }

    /**
     * <code>optional bool isAllowed = 13 [default = true];</code>
     */
    public boolean getIsAllowed() {
        return isAllowed_;
    }

    // optional string context = 14 [default = "Global"];
    public static final int CONTEXT_FIELD_NUMBER = 14;
    /**
     * Defaults to the String "Global"; like rowNum it may hold a String or a ByteString at any
     * time.
     */
    private java.lang.Object context_;

    /**
     * <code>optional string context = 14 [default = "Global"];</code>
     */
    public boolean hasContext() {
        return ((bitField0_ & 0x00001000) == 0x00001000);
    }

    /**
     * <code>optional string context = 14 [default = "Global"];</code>
     */
    public java.lang.String getContext() {
        // Same lazy decode as getRowNum: the String is cached only when the bytes are valid UTF-8.
        java.lang.Object ref = context_;
        if (ref instanceof java.lang.String) {
            return (java.lang.String) ref;
        } else {
            com.google.protobuf.ByteString bs =
                    (com.google.protobuf.ByteString) ref;
            java.lang.String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                context_ = s;
            }
            return s;
        }
    }

    /**
     * <code>optional string context = 14 [default = "Global"];</code>
     */
    public com.google.protobuf.ByteString
    getContextBytes() {
        // Same encode-and-cache as getRowNumBytes; writeTo and getSerializedSize call it only when
        // the presence bit is set.
        java.lang.Object ref = context_;
        if (ref instanceof java.lang.String) {
            com.google.protobuf.ByteString b =
                    com.google.protobuf.ByteString.copyFromUtf8(
                            (java.lang.String) ref);
            context_ = b;
            return b;
        } else {
            return (com.google.protobuf.ByteString) ref;
        }
    }

    // optional string srcLookupDomain = 15 [default = "Global"];
    public static final int SRCLOOKUPDOMAIN_FIELD_NUMBER = 15;
    /**
     * Defaults to "Global" and holds a String or a ByteString, as context does.
     */
    private java.lang.Object srcLookupDomain_;

    /**
     * <code>optional string srcLookupDomain = 15 [default = "Global"];</code>
     */
    public boolean hasSrcLookupDomain() {
        return ((bitField0_ & 0x00002000) == 0x00002000);
    }

    /**
     * <code>optional string srcLookupDomain = 15 [default = "Global"];</code>
     */
    public java.lang.String getSrcLookupDomain() {
        // Same lazy decode as getRowNum, caching only valid UTF-8.
        java.lang.Object ref = srcLookupDomain_;
        if (ref instanceof java.lang.String) {
            return (java.lang.String) ref;
        } else {
            com.google.protobuf.ByteString bs =
                    (com.google.protobuf.ByteString) ref;
            java.lang.String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                srcLookupDomain_ = s;
            }
            return s;
        }
    }

    /**
     * <code>optional string srcLookupDomain = 15 [default = "Global"];</code>
     */
    public com.google.protobuf.ByteString
    getSrcLookupDomainBytes() {
        // Same encode-and-cache as getRowNumBytes.
        java.lang.Object ref = srcLookupDomain_;
        if (ref instanceof java.lang.String) {
            com.google.protobuf.ByteString b =
                    com.google.protobuf.ByteString.copyFromUtf8(
                            (java.lang.String) ref);
            srcLookupDomain_ = b;
            return b;
        } else {
            return (com.google.protobuf.ByteString) ref;
        }
    }

    // optional string dstLookupDomain = 16 [default = "Global"];
    public static final int DSTLOOKUPDOMAIN_FIELD_NUMBER = 16;
    /**
     * Defaults to "Global" and holds a String or a ByteString, as context does.
     */
    private java.lang.Object dstLookupDomain_;

    /**
     * <code>optional string dstLookupDomain = 16 [default = "Global"];</code>
     */
    public boolean hasDstLookupDomain() {
        return ((bitField0_ & 0x00004000) == 0x00004000);
    }

    /**
     * <code>optional string dstLookupDomain = 16 [default = "Global"];</code>
     */
    public java.lang.String getDstLookupDomain() {
        // Same lazy decode as getRowNum, caching only valid UTF-8.
        java.lang.Object ref = dstLookupDomain_;
        if (ref instanceof java.lang.String) {
            return (java.lang.String) ref;
        } else {
            com.google.protobuf.ByteString bs =
                    (com.google.protobuf.ByteString) ref;
            java.lang.String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                dstLookupDomain_ = s;
            }
            return s;
        }
    }

    /**
     * <code>optional string dstLookupDomain = 16 [default = "Global"];</code>
     */
    public com.google.protobuf.ByteString
    getDstLookupDomainBytes() {
        // Same encode-and-cache as getRowNumBytes.
        java.lang.Object ref = dstLookupDomain_;
        if (ref instanceof java.lang.String) {
            com.google.protobuf.ByteString b =
                    com.google.protobuf.ByteString.copyFromUtf8(
                            (java.lang.String) ref);
            dstLookupDomain_ = b;
            return b;
        } else {
            return (com.google.protobuf.ByteString) ref;
        }
    }

    /**
     * Sets every field to its declared default without touching presence bits; the parsing
     * constructor and the static initializer run it before anything else reads the fields.
     */
    private void initFields() {
        rowNum_ = "";
        startOffsetDaysFromNow_ = 0;
        endOffsetDaysFromNow_ = 0;
        immortal_ = false;
        src_ = Selection.getDefaultInstance();
        dst_ = Selection.getDefaultInstance();
        dstPort_ = 0;
        fwRuleId_ = -1;
        protocol_ = Protocol.TCP;
        tupleGenerationProb_ = 0D;
        frequency_ = DailyFrequency.getDefaultInstance();
        // Shared immutable empty list; adding to it would throw UnsupportedOperationException,
        // which is why the parser swaps in an ArrayList on the first metrics element.
        metrics_ = java.util.Collections.emptyList();
        isAllowed_ = true;
        context_ = "Global";
        srcLookupDomain_ = "Global";
        dstLookupDomain_ = "Global";
    }

    /**
     * Caches the isInitialized answer: -1 not yet computed, 0 false, 1 true. Caching holds because
     * presence bits and nested messages are not reassigned after construction; the string getters
     * only swap representations.
     */
    private byte memoizedIsInitialized = -1;

    /**
     * Checks the nine required presence bits, then src, dst and each metrics element in turn; the
     * first failure stores 0 and returns false. For example a message parsed with every required
     * field except dstPort stops at the dstPort check, and any later call returns false from the
     * cache without rechecking.
     */
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized != -1) return isInitialized == 1;

        if (!hasRowNum()) {
            memoizedIsInitialized = 0;
            return false;
        }
        if (!hasStartOffsetDaysFromNow()) {
            memoizedIsInitialized = 0;
            return false;
        }
        if (!hasEndOffsetDaysFromNow()) {
            memoizedIsInitialized = 0;
            return false;
        }
        if (!hasSrc()) {
            memoizedIsInitialized = 0;
            return false;
        }
        if (!hasDst()) {
            memoizedIsInitialized = 0;
            return false;
        }
        if (!hasDstPort()) {
            memoizedIsInitialized = 0;
            return false;
        }
        if (!hasProtocol()) {
            memoizedIsInitialized = 0;
            return false;
        }
        if (!hasTupleGenerationProb()) {
            memoizedIsInitialized = 0;
            return false;
        }
        if (!hasFrequency()) {
            memoizedIsInitialized = 0;
            return false;
        }
        // A nested message can lack its own required fields, so presence of src alone is not
        // enough.
        if (!getSrc().isInitialized()) {
            memoizedIsInitialized = 0;
            return false;
        }
        if (!getDst().isInitialized()) {
            memoizedIsInitialized = 0;
            return false;
        }
        // An empty metrics list passes this loop without any check.
        for (int i = 0; i < getMetricsCount(); i++) {
            if (!getMetrics(i).isInitialized()) {
                memoizedIsInitialized = 0;
                return false;
            }
        }
        memoizedIsInitialized = 1;
        return true;
    }

    /**
     * Writes present fields in ascending field-number order, 1 through 16 and then 100, writes
     * metrics as one entry per element, and ends with the stored unknown fields.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
            throws java.io.IOException {
        // Computes and caches the total size first; nested messages are written with a length
        // prefix, and this pass caches their sizes so writing them reuses those values.
        getSerializedSize();
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
            output.writeInt32(1, startOffsetDaysFromNow_);
        }
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
            output.writeInt32(2, endOffsetDaysFromNow_);
        }
        if (((bitField0_ & 0x00000010) == 0x00000010)) {
            output.writeMessage(3, src_);
        }
        if (((bitField0_ & 0x00000020) == 0x00000020)) {
            output.writeMessage(4, dst_);
        }
        if (((bitField0_ & 0x00000040) == 0x00000040)) {
            output.writeInt32(5, dstPort_);
        }
        if (((bitField0_ & 0x00000080) == 0x00000080)) {
            output.writeInt32(6, fwRuleId_);
        }
        if (((bitField0_ & 0x00000100) == 0x00000100)) {
            // The enum is written by its wire number, not its Java ordinal.
            output.writeEnum(7, protocol_.getNumber());
        }
        if (((bitField0_ & 0x00000200) == 0x00000200)) {
            output.writeDouble(9, tupleGenerationProb_);
        }
        if (((bitField0_ & 0x00000400) == 0x00000400)) {
            output.writeMessage(10, frequency_);
        }
        // Each element is written as its own field-11 entry with no presence check; an empty list
        // writes nothing.
        for (int i = 0; i < metrics_.size(); i++) {
            output.writeMessage(11, metrics_.get(i));
        }
        if (((bitField0_ & 0x00000008) == 0x00000008)) {
            output.writeBool(12, immortal_);
        }
        if (((bitField0_ & 0x00000800) == 0x00000800)) {
            output.writeBool(13, isAllowed_);
        }
        if (((bitField0_ & 0x00001000) == 0x00001000)) {
            output.writeBytes(14, getContextBytes());
        }
        if (((bitField0_ & 0x00002000) == 0x00002000)) {
            output.writeBytes(15, getSrcLookupDomainBytes());
        }
        if (((bitField0_ & 0x00004000) == 0x00004000)) {
            output.writeBytes(16, getDstLookupDomainBytes());
        }
        // rowNum is written last among known fields because its number, 100, is the highest, even
        // though its presence bit is the lowest.
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
            output.writeBytes(100, getRowNumBytes());
        }
        // Re-emits unrecognised data captured during parsing, including unknown protocol numbers
        // held as field 7.
        getUnknownFields().writeTo(output);
    }

    /**
     * Cached byte count of the serialized form, -1 until first computed.
     */
    private int memoizedSerializedSize = -1;

    /**
     * Sums tag plus payload size for each present field, each metrics element and the unknown
     * fields, then caches the total. For example startOffsetDaysFromNow set to 5 adds 2 bytes (tag
     * 8 and a one-byte varint), fwRuleId set to -1 adds 11 bytes (one tag byte plus a ten-byte
     * varint), and an empty rowNum adds 3 bytes (two-byte tag 802, one length byte, no payload).
     */
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
            size += com.google.protobuf.CodedOutputStream
                    .computeInt32Size(1, startOffsetDaysFromNow_);
        }
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
            size += com.google.protobuf.CodedOutputStream
                    .computeInt32Size(2, endOffsetDaysFromNow_);
        }
        if (((bitField0_ & 0x00000010) == 0x00000010)) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(3, src_);
        }
        if (((bitField0_ & 0x00000020) == 0x00000020)) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(4, dst_);
        }
        if (((bitField0_ & 0x00000040) == 0x00000040)) {
            size += com.google.protobuf.CodedOutputStream
                    .computeInt32Size(5, dstPort_);
        }
        if (((bitField0_ & 0x00000080) == 0x00000080)) {
            size += com.google.protobuf.CodedOutputStream
                    .computeInt32Size(6, fwRuleId_);
        }
        if (((bitField0_ & 0x00000100) == 0x00000100)) {
            size += com.google.protobuf.CodedOutputStream
                    .computeEnumSize(7, protocol_.getNumber());
        }
        if (((bitField0_ & 0x00000200) == 0x00000200)) {
            size += com.google.protobuf.CodedOutputStream
                    .computeDoubleSize(9, tupleGenerationProb_);
        }
        if (((bitField0_ & 0x00000400) == 0x00000400)) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(10, frequency_);
        }
        // Each metrics element adds its own tag, length prefix and body; zero elements add
        // nothing.
        for (int i = 0; i < metrics_.size(); i++) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(11, metrics_.get(i));
        }
        if (((bitField0_ & 0x00000008) == 0x00000008)) {
            size += com.google.protobuf.CodedOutputStream
                    .computeBoolSize(12, immortal_);
        }
        if (((bitField0_ & 0x00000800) == 0x00000800)) {
            size += com.google.protobuf.CodedOutputStream
                    .computeBoolSize(13, isAllowed_);
        }
        if (((bitField0_ & 0x00001000) == 0x00001000)) {
            size += com.google.protobuf.CodedOutputStream
                    .computeBytesSize(14, getContextBytes());
        }
        if (((bitField0_ & 0x00002000) == 0x00002000)) {
            size += com.google.protobuf.CodedOutputStream
                    .computeBytesSize(15, getSrcLookupDomainBytes());
        }
        if (((bitField0_ & 0x00004000) == 0x00004000)) {
            size += com.google.protobuf.CodedOutputStream
                    .computeBytesSize(16, getDstLookupDomainBytes());
        }
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
            size += com.google.protobuf.CodedOutputStream
                    .computeBytesSize(100, getRowNumBytes());
        }
        size += getUnknownFields().getSerializedSize();
        // Cached with no invalidation, which holds because the fields that decide the size are not
        // changed after construction.
        memoizedSerializedSize = size;
        return size;
    }

    private static final long serialVersionUID = 0L;

    /**
     * Java serialization writes the replacement object supplied by the parent class instead of
     * this object's fields.
     */
    @java.lang.Override
    protected java.lang.Object writeReplace()
            throws java.io.ObjectStreamException {
        return super.writeReplace();
    }

    /**
     * Each parseFrom overload below delegates to PARSER, which builds the message through the
     * stream constructor and throws InvalidProtocolBufferException if a required field is missing.
     */
    public static FlowRequest parseFrom(
            com.google.protobuf.ByteString data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static FlowRequest parseFrom(
            com.google.protobuf.ByteString data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static FlowRequest parseFrom(byte[] data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static FlowRequest parseFrom(
            byte[] data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    /**
     * Stream variants declare IOException because the underlying read can fail outside protobuf
     * decoding.
     */
    public static FlowRequest parseFrom(java.io.InputStream input)
            throws java.io.IOException {
        return PARSER.parseFrom(input);
    }

    public static FlowRequest parseFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return PARSER.parseFrom(input, extensionRegistry);
    }

    /**
     * Reads a varint length prefix and then exactly that many bytes as one message, so several
     * messages can follow each other on one stream.
     */
    public static FlowRequest parseDelimitedFrom(java.io.InputStream input)
            throws java.io.IOException {
        return PARSER.parseDelimitedFrom(input);
    }

    public static FlowRequest parseDelimitedFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }

    public static FlowRequest parseFrom(
            com.google.protobuf.CodedInputStream input)
            throws java.io.IOException {
        return PARSER.parseFrom(input);
    }

    public static FlowRequest parseFrom(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return PARSER.parseFrom(input, extensionRegistry);
    }

    /**
     * Starts from an empty Builder whose fields match the default instance with no presence bits
     * set.
     */
    public static Builder newBuilder() {
        return Builder.create();
    }

    public Builder newBuilderForType() {
        return newBuilder();
    }

    /**
     * Copies each present field of the prototype into a fresh Builder through mergeFrom; fields
     * absent in the prototype stay at their defaults.
     */
    public static Builder newBuilder(FlowRequest prototype) {
        return newBuilder().mergeFrom(prototype);
    }

    /**
     * Returns a new Builder seeded from this message; changing it never alters this message.
     */
    public Builder toBuilder() {
        return newBuilder(this);
    }

    /**
     * Creates a Builder nested under a parent builder, so changes made here are reported to the
     * parent through onChanged.
     */
    @java.lang.Override
    protected Builder newBuilderForType(
            com.google.protobuf.GeneratedMessage.BuilderParent parent) {
        Builder builder = new Builder(parent);
        return builder;
    }

    /**
     * Protobuf type {@code com.pelvanix.flow.FlowRequest}
     */
    public static final class Builder extends
            com.google.protobuf.GeneratedMessage.Builder<Builder>
            implements FlowRequestOrBuilder {
        /**
         * Same descriptor as the message class, reachable without an instance.
         */
        public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
            return FlowSDMRequest.internal_static_com_pelvanix_flow_FlowRequest_descriptor;
        }

        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return FlowSDMRequest.internal_static_com_pelvanix_flow_FlowRequest_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            FlowRequest.class, Builder.class);
        }

        // Construct using com.pelvanix.model.protobufs.FlowRequest.newBuilder()
        private Builder() {
            // Field builders are created eagerly only when the library flag alwaysUseFieldBuilders
            // is set; otherwise nested fields stay plain messages until a builder accessor needs
            // one.
            maybeForceBuilderInitialization();
        }

        private Builder(
                com.google.protobuf.GeneratedMessage.BuilderParent parent) {
            super(parent);
            maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
            // Creates the builders for src, dst, frequency and metrics up front, which moves each
            // current value into its field builder.
            if (com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders) {
                getSrcFieldBuilder();
                getDstFieldBuilder();
                getFrequencyFieldBuilder();
                getMetricsFieldBuilder();
            }
        }

        /**
         * Private factory used by newBuilder and clone.
         */
        private static Builder create() {
            return new Builder();
        }

        public Builder clear() {
            // The parent clear resets unknown fields; each field then returns to its declared
            // default with its presence bit cleared, including the non-zero defaults -1, true and
            // "Global".
            super.clear();
            rowNum_ = "";
            bitField0_ = (bitField0_ & ~0x00000001);
            startOffsetDaysFromNow_ = 0;
            bitField0_ = (bitField0_ & ~0x00000002);
            endOffsetDaysFromNow_ = 0;
            bitField0_ = (bitField0_ & ~0x00000004);
            immortal_ = false;
            bitField0_ = (bitField0_ & ~0x00000008);
            // An existing field builder is cleared in place rather than dropped, so builders
            // obtained earlier from getSrcBuilder stay attached.
            if (srcBuilder_ == null) {
                src_ = Selection.getDefaultInstance();
            } else {
                srcBuilder_.clear();
            }
            bitField0_ = (bitField0_ & ~0x00000010);
            if (dstBuilder_ == null) {
                dst_ = Selection.getDefaultInstance();
            } else {
                dstBuilder_.clear();
            }
            bitField0_ = (bitField0_ & ~0x00000020);
            dstPort_ = 0;
            bitField0_ = (bitField0_ & ~0x00000040);
            fwRuleId_ = -1;
            bitField0_ = (bitField0_ & ~0x00000080);
            protocol_ = Protocol.TCP;
            bitField0_ = (bitField0_ & ~0x00000100);
            tupleGenerationProb_ = 0D;
            bitField0_ = (bitField0_ & ~0x00000200);
            if (frequencyBuilder_ == null) {
                frequency_ = DailyFrequency.getDefaultInstance();
            } else {
                frequencyBuilder_.clear();
            }
            bitField0_ = (bitField0_ & ~0x00000400);
            if (metricsBuilder_ == null) {
                metrics_ = java.util.Collections.emptyList();
                // In this branch bit 0x800 means metrics_ is an owned ArrayList; clearing it makes
                // the next add copy the list first.
                bitField0_ = (bitField0_ & ~0x00000800);
            } else {
                metricsBuilder_.clear();
            }
            // From here the Builder's bits sit one higher than the message's, because 0x800
            // belongs to the metrics ownership flag: isAllowed uses 0x1000, context 0x2000,
            // srcLookupDomain 0x4000 and dstLookupDomain 0x8000.
            isAllowed_ = true;
            bitField0_ = (bitField0_ & ~0x00001000);
            context_ = "Global";
            bitField0_ = (bitField0_ & ~0x00002000);
            srcLookupDomain_ = "Global";
            bitField0_ = (bitField0_ & ~0x00004000);
            dstLookupDomain_ = "Global";
            bitField0_ = (bitField0_ & ~0x00008000);
            return this;
        }

        /**
         * Copies by building a partial snapshot and merging it into a new Builder, so required
         * fields need not be set for clone to succeed.
         */
        public Builder clone() {
            return create().mergeFrom(buildPartial());
        }

        public com.google.protobuf.Descriptors.Descriptor
        getDescriptorForType() {
            return FlowSDMRequest.internal_static_com_pelvanix_flow_FlowRequest_descriptor;
        }

        /**
         * Returns the message default instance, shared with FlowRequest.getDefaultInstance.
         */
        public FlowRequest getDefaultInstanceForType() {
            return FlowRequest.getDefaultInstance();
        }

        /**
         * Like buildPartial, but throws UninitializedMessageException when the result fails
         * isInitialized, for example when rowNum was never set.
         */
        public FlowRequest build() {
            FlowRequest result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        /**
         * Creates the message and copies every field, translating Builder presence bits to the
         * message layout. Bits 0x1 to 0x400 map unchanged, while Builder bits 0x1000, 0x2000,
         * 0x4000 and 0x8000 become message bits 0x800, 0x1000, 0x2000 and 0x4000. For example a
         * Builder with rowNum and context set holds 0x2001 and yields a message holding 0x1001.
         */
        public FlowRequest buildPartial() {
            FlowRequest result = new FlowRequest(this);
            int from_bitField0_ = bitField0_;
            int to_bitField0_ = 0;
            if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                to_bitField0_ |= 0x00000001;
            }
            // Values are copied whether present or not, so the result carries the Builder's
            // current value even when its bit is clear.
            result.rowNum_ = rowNum_;
            if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                to_bitField0_ |= 0x00000002;
            }
            result.startOffsetDaysFromNow_ = startOffsetDaysFromNow_;
            if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                to_bitField0_ |= 0x00000004;
            }
            result.endOffsetDaysFromNow_ = endOffsetDaysFromNow_;
            if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                to_bitField0_ |= 0x00000008;
            }
            result.immortal_ = immortal_;
            if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
                to_bitField0_ |= 0x00000010;
            }
            // With a field builder in use, the nested message is taken from it; otherwise the
            // stored message is shared as is.
            if (srcBuilder_ == null) {
                result.src_ = src_;
            } else {
                result.src_ = srcBuilder_.build();
            }
            if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
                to_bitField0_ |= 0x00000020;
            }
            if (dstBuilder_ == null) {
                result.dst_ = dst_;
            } else {
                result.dst_ = dstBuilder_.build();
            }
            if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
                to_bitField0_ |= 0x00000040;
            }
            result.dstPort_ = dstPort_;
            if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
                to_bitField0_ |= 0x00000080;
            }
            result.fwRuleId_ = fwRuleId_;
            if (((from_bitField0_ & 0x00000100) == 0x00000100)) {
                to_bitField0_ |= 0x00000100;
            }
            result.protocol_ = protocol_;
            if (((from_bitField0_ & 0x00000200) == 0x00000200)) {
                to_bitField0_ |= 0x00000200;
            }
            result.tupleGenerationProb_ = tupleGenerationProb_;
            if (((from_bitField0_ & 0x00000400) == 0x00000400)) {
                to_bitField0_ |= 0x00000400;
            }
            if (frequencyBuilder_ == null) {
                result.frequency_ = frequency_;
            } else {
                result.frequency_ = frequencyBuilder_.build();
            }
            // Without a repeated field builder, the list is wrapped as unmodifiable and the
            // ownership bit cleared, so the result and this Builder share one list; the next edit
            // through the Builder copies it first via ensureMetricsIsMutable, leaving the built
            // message unchanged.
            if (metricsBuilder_ == null) {
                if (((bitField0_ & 0x00000800) == 0x00000800)) {
                    metrics_ = java.util.Collections.unmodifiableList(metrics_);
                    bitField0_ = (bitField0_ & ~0x00000800);
                }
                result.metrics_ = metrics_;
            } else {
                result.metrics_ = metricsBuilder_.build();
            }
            // Builder bit 0x1000 for isAllowed becomes message bit 0x800.
            if (((from_bitField0_ & 0x00001000) == 0x00001000)) {
                to_bitField0_ |= 0x00000800;
            }
            result.isAllowed_ = isAllowed_;
            if (((from_bitField0_ & 0x00002000) == 0x00002000)) {
                to_bitField0_ |= 0x00001000;
            }
            result.context_ = context_;
            if (((from_bitField0_ & 0x00004000) == 0x00004000)) {
                to_bitField0_ |= 0x00002000;
            }
            result.srcLookupDomain_ = srcLookupDomain_;
            if (((from_bitField0_ & 0x00008000) == 0x00008000)) {
                to_bitField0_ |= 0x00004000;
            }
            result.dstLookupDomain_ = dstLookupDomain_;
            // Only the translated bits reach the message; the Builder's ownership bit 0x800 never
            // does.
            result.bitField0_ = to_bitField0_;
            onBuilt();
            return result;
        }

        /**
         * Another FlowRequest takes the typed path; any other message type falls back to the
         * reflective merge in the parent class.
         */
        public Builder mergeFrom(com.google.protobuf.Message other) {
            if (other instanceof FlowRequest) {
                return mergeFrom((FlowRequest) other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        /**
         * Merges only fields present in other: scalars and strings overwrite, src, dst and
         * frequency merge field by field, metrics appends, and unknown fields are combined.
         * Merging the default instance returns at once because nothing in it is present.
         */
        public Builder mergeFrom(FlowRequest other) {
            if (other == FlowRequest.getDefaultInstance()) return this;
            // The stored object is copied directly, String or ByteString, so no decoding happens
            // during the merge.
            if (other.hasRowNum()) {
                bitField0_ |= 0x00000001;
                rowNum_ = other.rowNum_;
                onChanged();
            }
            if (other.hasStartOffsetDaysFromNow()) {
                setStartOffsetDaysFromNow(other.getStartOffsetDaysFromNow());
            }
            if (other.hasEndOffsetDaysFromNow()) {
                setEndOffsetDaysFromNow(other.getEndOffsetDaysFromNow());
            }
            if (other.hasImmortal()) {
                setImmortal(other.getImmortal());
            }
            if (other.hasSrc()) {
                mergeSrc(other.getSrc());
            }
            if (other.hasDst()) {
                mergeDst(other.getDst());
            }
            if (other.hasDstPort()) {
                setDstPort(other.getDstPort());
            }
            if (other.hasFwRuleId()) {
                setFwRuleId(other.getFwRuleId());
            }
            if (other.hasProtocol()) {
                setProtocol(other.getProtocol());
            }
            if (other.hasTupleGenerationProb()) {
                setTupleGenerationProb(other.getTupleGenerationProb());
            }
            if (other.hasFrequency()) {
                mergeFrequency(other.getFrequency());
            }
            // Plain list path. When this Builder has no metrics, it shares other's immutable list
            // and clears the ownership bit so a later add copies first; otherwise it makes its own
            // list owned and appends. For example merging 2 elements into an empty Builder shares
            // other's list, while merging them into 3 existing ones gives an owned list of 5.
            if (metricsBuilder_ == null) {
                if (!other.metrics_.isEmpty()) {
                    if (metrics_.isEmpty()) {
                        metrics_ = other.metrics_;
                        bitField0_ = (bitField0_ & ~0x00000800);
                    } else {
                        ensureMetricsIsMutable();
                        metrics_.addAll(other.metrics_);
                    }
                    onChanged();
                }
            } else {
                // Field builder path: an empty field builder is disposed and replaced by other's
                // list, recreating a field builder only when the library flag demands one; a
                // non-empty one has the messages appended.
                if (!other.metrics_.isEmpty()) {
                    if (metricsBuilder_.isEmpty()) {
                        metricsBuilder_.dispose();
                        metricsBuilder_ = null;
                        metrics_ = other.metrics_;
                        bitField0_ = (bitField0_ & ~0x00000800);
                        metricsBuilder_ =
                                com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders ?
                                        getMetricsFieldBuilder() : null;
                    } else {
                        metricsBuilder_.addAllMessages(other.metrics_);
                    }
                }
            }
            if (other.hasIsAllowed()) {
                setIsAllowed(other.getIsAllowed());
            }
            // Context, srcLookupDomain and dstLookupDomain are set with the Builder bits 0x2000,
            // 0x4000 and 0x8000 here, while other.has methods read the message bits.
            if (other.hasContext()) {
                bitField0_ |= 0x00002000;
                context_ = other.context_;
                onChanged();
            }
            if (other.hasSrcLookupDomain()) {
                bitField0_ |= 0x00004000;
                srcLookupDomain_ = other.srcLookupDomain_;
                onChanged();
            }
            if (other.hasDstLookupDomain()) {
                bitField0_ |= 0x00008000;
                dstLookupDomain_ = other.dstLookupDomain_;
                onChanged();
            }
            this.mergeUnknownFields(other.getUnknownFields());
            return this;
        }

        /**
         * Same checks as the message's isInitialized, but not cached, because the Builder can
         * change between calls.
         */
        public final boolean isInitialized() {
            if (!hasRowNum()) {

                return false;
            }
            if (!hasStartOffsetDaysFromNow()) {

                return false;
            }
            if (!hasEndOffsetDaysFromNow()) {

                return false;
            }
            if (!hasSrc()) {

                return false;
            }
            if (!hasDst()) {

                return false;
            }
            if (!hasDstPort()) {

                return false;
            }
            if (!hasProtocol()) {

                return false;
            }
            if (!hasTupleGenerationProb()) {

                return false;
            }
            if (!hasFrequency()) {

                return false;
            }
            if (!getSrc().isInitialized()) {

                return false;
            }
            if (!getDst().isInitialized()) {

                return false;
            }
            for (int i = 0; i < getMetricsCount(); i++) {
                if (!getMetrics(i).isInitialized()) {

                    return false;
                }
            }
            return true;
        }

        /**
         * Parses from the stream and merges the result into this Builder. On a parse error, the
         * fields read before the failure are still merged in the finally block and the exception
         * is rethrown, so the Builder can hold a partial result after an exception.
         */
        public Builder mergeFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            FlowRequest parsedMessage = null;
            try {
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                parsedMessage = (FlowRequest) e.getUnfinishedMessage();
                throw e;
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }

        /**
         * Builder presence bits: 0x1 to 0x400 match the message, 0x800 means metrics_ is an owned
         * mutable list, and isAllowed, context, srcLookupDomain and dstLookupDomain use 0x1000 to
         * 0x8000.
         */
        private int bitField0_;

        // required string rowNum = 100;
        private java.lang.Object rowNum_ = "";

        /**
         * <code>required string rowNum = 100;</code>
         */
        public boolean hasRowNum() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        /**
         * <code>required string rowNum = 100;</code>
         */
        public java.lang.String getRowNum() {
            // Unlike the message getter, this caches the decoded String without checking UTF-8
            // validity, so the original bytes are replaced by the decoded text.
            java.lang.Object ref = rowNum_;
            if (!(ref instanceof java.lang.String)) {
                java.lang.String s = ((com.google.protobuf.ByteString) ref)
                        .toStringUtf8();
                rowNum_ = s;
                return s;
            } else {
                return (java.lang.String) ref;
            }
        }

        /**
         * <code>required string rowNum = 100;</code>
         */
        public com.google.protobuf.ByteString
        getRowNumBytes() {
            java.lang.Object ref = rowNum_;
            // Encodes and caches the ByteString; a later getRowNum decodes it back into a String.
            if (ref instanceof String) {
                com.google.protobuf.ByteString b =
                        com.google.protobuf.ByteString.copyFromUtf8(
                                (java.lang.String) ref);
                rowNum_ = b;
                return b;
            } else {
                return (com.google.protobuf.ByteString) ref;
            }
        }

        /**
         * <code>required string rowNum = 100;</code>
         */
        public Builder setRowNum(
                java.lang.String value) {
            // Null is rejected with NullPointerException before any state changes, so a failed
            // call leaves the value and bit untouched.
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000001;
            rowNum_ = value;
            onChanged();
            return this;
        }

        /**
         * <code>required string rowNum = 100;</code>
         */
        public Builder clearRowNum() {
            bitField0_ = (bitField0_ & ~0x00000001);
            // Resets to the default instance's value, the empty string, with the presence bit
            // cleared.
            rowNum_ = getDefaultInstance().getRowNum();
            onChanged();
            return this;
        }

        /**
         * <code>required string rowNum = 100;</code>
         */
        public Builder setRowNumBytes(
                com.google.protobuf.ByteString value) {
            // Stores the bytes as given without UTF-8 validation; getRowNum decodes them later.
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000001;
            rowNum_ = value;
            onChanged();
            return this;
        }

        // required int32 startOffsetDaysFromNow = 1;
        private int startOffsetDaysFromNow_;

        /**
         * <code>required int32 startOffsetDaysFromNow = 1;</code>
         */
        public boolean hasStartOffsetDaysFromNow() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        /**
         * <code>required int32 startOffsetDaysFromNow = 1;</code>
         */
        public int getStartOffsetDaysFromNow() {
            return startOffsetDaysFromNow_;
        }

        /**
         * <code>required int32 startOffsetDaysFromNow = 1;</code>
         */
        public Builder setStartOffsetDaysFromNow(int value) {
            // Any int is accepted, including negative values; no range check is made.
            bitField0_ |= 0x00000002;
            startOffsetDaysFromNow_ = value;
            onChanged();
            return this;
        }

        /**
         * <code>required int32 startOffsetDaysFromNow = 1;</code>
         */
        public Builder clearStartOffsetDaysFromNow() {
            bitField0_ = (bitField0_ & ~0x00000002);
            startOffsetDaysFromNow_ = 0;
            onChanged();
            return this;
        }

        // required int32 endOffsetDaysFromNow = 2;
        private int endOffsetDaysFromNow_;

        /**
         * <code>required int32 endOffsetDaysFromNow = 2;</code>
         */
        public boolean hasEndOffsetDaysFromNow() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        /**
         * <code>required int32 endOffsetDaysFromNow = 2;</code>
         */
        public int getEndOffsetDaysFromNow() {
            return endOffsetDaysFromNow_;
        }

        /**
         * <code>required int32 endOffsetDaysFromNow = 2;</code>
         */
        public Builder setEndOffsetDaysFromNow(int value) {
            bitField0_ |= 0x00000004;
            endOffsetDaysFromNow_ = value;
            onChanged();
            return this;
        }

        /**
         * <code>required int32 endOffsetDaysFromNow = 2;</code>
         */
        public Builder clearEndOffsetDaysFromNow() {
            bitField0_ = (bitField0_ & ~0x00000004);
            endOffsetDaysFromNow_ = 0;
            onChanged();
            return this;
        }

        // optional bool immortal = 12;
        private boolean immortal_;

        /**
         * <code>optional bool immortal = 12;</code>
         */
        public boolean hasImmortal() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }

        /**
         * <code>optional bool immortal = 12;</code>
         */
        public boolean getImmortal() {
            return immortal_;
        }

        /**
         * <code>optional bool immortal = 12;</code>
         */
        public Builder setImmortal(boolean value) {
            bitField0_ |= 0x00000008;
            immortal_ = value;
            onChanged();
            return this;
        }

        /**
         * <code>optional bool immortal = 12;</code>
         */
        public Builder clearImmortal() {
            bitField0_ = (bitField0_ & ~0x00000008);
            immortal_ = false;
            onChanged();
            return this;
        }

        // required Selection src = 3;
        private Selection src_ = Selection.getDefaultInstance();
        /**
         * Created lazily by getSrcFieldBuilder; once it exists it owns the value and src_ is null,
         * so each src accessor checks this first.
         */
        private com.google.protobuf.SingleFieldBuilder<
                Selection, Selection.Builder, SelectionOrBuilder> srcBuilder_;

        /**
         * <code>required Selection src = 3;</code>
         */
        public boolean hasSrc() {
            return ((bitField0_ & 0x00000010) == 0x00000010);
        }

        /**
         * <code>required Selection src = 3;</code>
         */
        public Selection getSrc() {
            // Reads from whichever holder currently owns the value.
            if (srcBuilder_ == null) {
                return src_;
            } else {
                return srcBuilder_.getMessage();
            }
        }

        /**
         * <code>required Selection src = 3;</code>
         */
        public Builder setSrc(Selection value) {
            // On the plain path a null value throws NullPointerException; with a field builder the
            // value is passed to it instead.
            if (srcBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                src_ = value;
                onChanged();
            } else {
                srcBuilder_.setMessage(value);
            }
            bitField0_ |= 0x00000010;
            return this;
        }

        /**
         * <code>required Selection src = 3;</code>
         */
        public Builder setSrc(
                Selection.Builder builderForValue) {
            // The given builder is built now, so later changes to it do not reach this field.
            if (srcBuilder_ == null) {
                src_ = builderForValue.build();
                onChanged();
            } else {
                srcBuilder_.setMessage(builderForValue.build());
            }
            bitField0_ |= 0x00000010;
            return this;
        }

        /**
         * <code>required Selection src = 3;</code>
         */
        public Builder mergeSrc(Selection value) {
            // Merges into an existing non-default src field by field; when src is absent or still
            // the shared default instance, the value replaces it outright without a copy.
            if (srcBuilder_ == null) {
                if (((bitField0_ & 0x00000010) == 0x00000010) &&
                        src_ != Selection.getDefaultInstance()) {
                    src_ =
                            Selection.newBuilder(src_).mergeFrom(value).buildPartial();
                } else {
                    src_ = value;
                }
                onChanged();
            } else {
                srcBuilder_.mergeFrom(value);
            }
            bitField0_ |= 0x00000010;
            return this;
        }

        /**
         * <code>required Selection src = 3;</code>
         */
        public Builder clearSrc() {
            // Resets to the default Selection and clears the presence bit; an existing field
            // builder is cleared rather than dropped.
            if (srcBuilder_ == null) {
                src_ = Selection.getDefaultInstance();
                onChanged();
            } else {
                srcBuilder_.clear();
            }
            bitField0_ = (bitField0_ & ~0x00000010);
            return this;
        }

        /**
         * <code>required Selection src = 3;</code>
         */
        public Selection.Builder getSrcBuilder() {
            // Marks src present before returning the builder, so the field counts as present even
            // if nothing is edited through it.
            bitField0_ |= 0x00000010;
            onChanged();
            return getSrcFieldBuilder().getBuilder();
        }

        /**
         * <code>required Selection src = 3;</code>
         */
        public SelectionOrBuilder getSrcOrBuilder() {
            // Returns a live view: through the field builder when one exists, otherwise the stored
            // message.
            if (srcBuilder_ != null) {
                return srcBuilder_.getMessageOrBuilder();
            } else {
                return src_;
            }
        }

        /**
         * <code>required Selection src = 3;</code>
         */
        private com.google.protobuf.SingleFieldBuilder<
                Selection, Selection.Builder, SelectionOrBuilder>
        getSrcFieldBuilder() {
            // Switches src to field-builder mode: the current value moves into the new
            // SingleFieldBuilder and src_ becomes null, so code reading src_ directly afterwards
            // sees null.
            if (srcBuilder_ == null) {
                srcBuilder_ = new com.google.protobuf.SingleFieldBuilder<
                        Selection, Selection.Builder, SelectionOrBuilder>(
                        src_,
                        getParentForChildren(),
                        isClean());
                src_ = null;
            }
            return srcBuilder_;
        }

        // required Selection dst = 4;
        private Selection dst_ = Selection.getDefaultInstance();
        /**
         * Same lazy ownership as srcBuilder_, for dst.
         */
        private com.google.protobuf.SingleFieldBuilder<
                Selection, Selection.Builder, SelectionOrBuilder> dstBuilder_;

        /**
         * <code>required Selection dst = 4;</code>
         */
        public boolean hasDst() {
            return ((bitField0_ & 0x00000020) == 0x00000020);
        }

        /**
         * <code>required Selection dst = 4;</code>
         */
        public Selection getDst() {
            if (dstBuilder_ == null) {
                return dst_;
            } else {
                // Reads from the field builder once one has taken over dst.
                return dstBuilder_.getMessage();
            }
        }

        /**
         * <code>required Selection dst = 4;</code>
         */
        public Builder setDst(Selection value) {
            // Same null handling as setSrc: the plain path throws on null.
            if (dstBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                dst_ = value;
                onChanged();
            } else {
                dstBuilder_.setMessage(value);
            }
            bitField0_ |= 0x00000020;
            return this;
        }

        /**
         * <code>required Selection dst = 4;</code>
         */
        public Builder setDst(
                Selection.Builder builderForValue) {
            if (dstBuilder_ == null) {
                dst_ = builderForValue.build();
                onChanged();
            } else {
                dstBuilder_.setMessage(builderForValue.build());
            }
            bitField0_ |= 0x00000020;
            return this;
        }

        /**
         * <code>required Selection dst = 4;</code>
         */
        public Builder mergeDst(Selection value) {
            // Same merge-or-replace rule as mergeSrc.
            if (dstBuilder_ == null) {
                if (((bitField0_ & 0x00000020) == 0x00000020) &&
                        dst_ != Selection.getDefaultInstance()) {
                    dst_ =
                            Selection.newBuilder(dst_).mergeFrom(value).buildPartial();
                } else {
                    dst_ = value;
                }
                onChanged();
            } else {
                dstBuilder_.mergeFrom(value);
            }
            bitField0_ |= 0x00000020;
            return this;
        }

        /**
         * <code>required Selection dst = 4;</code>
         */
        public Builder clearDst() {
            // Resets to the default Selection and clears bit 0x20.
            if (dstBuilder_ == null) {
                dst_ = Selection.getDefaultInstance();
                onChanged();
            } else {
                dstBuilder_.clear();
            }
            bitField0_ = (bitField0_ & ~0x00000020);
            return this;
        }

        /**
         * <code>required Selection dst = 4;</code>
         */
        public Selection.Builder getDstBuilder() {
            // Marks dst present before handing out its builder.
            bitField0_ |= 0x00000020;
            onChanged();
            return getDstFieldBuilder().getBuilder();
        }

        /**
         * <code>required Selection dst = 4;</code>
         */
        public SelectionOrBuilder getDstOrBuilder() {
            if (dstBuilder_ != null) {
                return dstBuilder_.getMessageOrBuilder();
            } else {
                return dst_;
            }
        }

        /**
         * <code>required Selection dst = 4;</code>
         */
        private com.google.protobuf.SingleFieldBuilder<
                Selection, Selection.Builder, SelectionOrBuilder>
        getDstFieldBuilder() {
            // Moves dst_ into the field builder and sets it to null, as for src.
            if (dstBuilder_ == null) {
                dstBuilder_ = new com.google.protobuf.SingleFieldBuilder<
                        Selection, Selection.Builder, SelectionOrBuilder>(
                        dst_,
                        getParentForChildren(),
                        isClean());
                dst_ = null;
            }
            return dstBuilder_;
        }

        // required int32 dstPort = 5;
        private int dstPort_;

        /**
         * <code>required int32 dstPort = 5;</code>
         */
        public boolean hasDstPort() {
            return ((bitField0_ & 0x00000040) == 0x00000040);
        }

        /**
         * <code>required int32 dstPort = 5;</code>
         */
        public int getDstPort() {
            return dstPort_;
        }

        /**
         * <code>required int32 dstPort = 5;</code>
         */
        public Builder setDstPort(int value) {
            // The int is stored as given; no range check is made.
            bitField0_ |= 0x00000040;
            dstPort_ = value;
            onChanged();
            return this;
        }

        /**
         * <code>required int32 dstPort = 5;</code>
         */
        public Builder clearDstPort() {
            bitField0_ = (bitField0_ & ~0x00000040);
            dstPort_ = 0;
            onChanged();
            return this;
        }

        // optional int32 fwRuleId = 6 [default = -1];
        private int fwRuleId_ = -1;

        /**
         * <code>optional int32 fwRuleId = 6 [default = -1];</code>
         */
        public boolean hasFwRuleId() {
            return ((bitField0_ & 0x00000080) == 0x00000080);
        }

        /**
         * <code>optional int32 fwRuleId = 6 [default = -1];</code>
         */
        public int getFwRuleId() {
            return fwRuleId_;
        }

        /**
         * <code>optional int32 fwRuleId = 6 [default = -1];</code>
         */
        public Builder setFwRuleId(int value) {
            bitField0_ |= 0x00000080;
            fwRuleId_ = value;
            onChanged();
            return this;
        }

        /**
         * <code>optional int32 fwRuleId = 6 [default = -1];</code>
         */
        public Builder clearFwRuleId() {
            bitField0_ = (bitField0_ & ~0x00000080);
            // Restores -1, the declared default, not 0.
            fwRuleId_ = -1;
            onChanged();
            return this;
        }

        // required Protocol protocol = 7;
        private Protocol protocol_ = Protocol.TCP;

        /**
         * <code>required Protocol protocol = 7;</code>
         */
        public boolean hasProtocol() {
            return ((bitField0_ & 0x00000100) == 0x00000100);
        }

        /**
         * <code>required Protocol protocol = 7;</code>
         */
        public Protocol getProtocol() {
            return protocol_;
        }

        /**
         * <code>required Protocol protocol = 7;</code>
         */
        public Builder setProtocol(Protocol value) {
            // Null is rejected; clearProtocol returns the field to TCP.
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000100;
            protocol_ = value;
            onChanged();
            return this;
        }

        /**
         * <code>required Protocol protocol = 7;</code>
         */
        public Builder clearProtocol() {
            bitField0_ = (bitField0_ & ~0x00000100);
            // TCP is the declared default, so clearing leaves getProtocol returning TCP with
            // hasProtocol false.
            protocol_ = Protocol.TCP;
            onChanged();
            return this;
        }

        // required double tupleGenerationProb = 9;
        private double tupleGenerationProb_;

        /**
         * <code>required double tupleGenerationProb = 9;</code>
         */
        public boolean hasTupleGenerationProb() {
            return ((bitField0_ & 0x00000200) == 0x00000200);
        }

        /**
         * <code>required double tupleGenerationProb = 9;</code>
         */
        public double getTupleGenerationProb() {
            return tupleGenerationProb_;
        }

        /**
         * <code>required double tupleGenerationProb = 9;</code>
         */
        public Builder setTupleGenerationProb(double value) {
            bitField0_ |= 0x00000200;
            tupleGenerationProb_ = value;
            onChanged();
            return this;
        }

        /**
         * <code>required double tupleGenerationProb = 9;</code>
         */
        public Builder clearTupleGenerationProb() {
            bitField0_ = (bitField0_ & ~0x00000200);
            // 0 is the default; a required field cleared this way makes build throw.
            tupleGenerationProb_ = 0D;
            onChanged();
            return this;
        }

        // required DailyFrequency frequency = 10;
        private DailyFrequency frequency_ = DailyFrequency.getDefaultInstance();
        /**
         * Same lazy ownership as srcBuilder_, for frequency.
         */
        private com.google.protobuf.SingleFieldBuilder<
                DailyFrequency, DailyFrequency.Builder, DailyFrequencyOrBuilder> frequencyBuilder_;

        /**
         * <code>required DailyFrequency frequency = 10;</code>
         */
        public boolean hasFrequency() {
            return ((bitField0_ & 0x00000400) == 0x00000400);
        }

        /**
         * <code>required DailyFrequency frequency = 10;</code>
         */
        public DailyFrequency getFrequency() {
            if (frequencyBuilder_ == null) {
                return frequency_;
            } else {
                return frequencyBuilder_.getMessage();
            }
        }

        /**
         * <code>required DailyFrequency frequency = 10;</code>
         */
        public Builder setFrequency(DailyFrequency value) {
            // The plain path throws on null; with a field builder the value is passed to it.
            if (frequencyBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                frequency_ = value;
                onChanged();
            } else {
                frequencyBuilder_.setMessage(value);
            }
            bitField0_ |= 0x00000400;
            return this;
        }

        /**
         * <code>required DailyFrequency frequency = 10;</code>
         */
        public Builder setFrequency(
                DailyFrequency.Builder builderForValue) {
            if (frequencyBuilder_ == null) {
                frequency_ = builderForValue.build();
                onChanged();
            } else {
                frequencyBuilder_.setMessage(builderForValue.build());
            }
            bitField0_ |= 0x00000400;
            return this;
        }

        /**
         * <code>required DailyFrequency frequency = 10;</code>
         */
        public Builder mergeFrequency(DailyFrequency value) {
            // Same merge-or-replace rule as mergeSrc, for the DailyFrequency field.
            if (frequencyBuilder_ == null) {
                if (((bitField0_ & 0x00000400) == 0x00000400) &&
                        frequency_ != DailyFrequency.getDefaultInstance()) {
                    frequency_ =
                            DailyFrequency.newBuilder(frequency_).mergeFrom(value).buildPartial();
                } else {
                    frequency_ = value;
                }
                onChanged();
            } else {
                frequencyBuilder_.mergeFrom(value);
            }
            bitField0_ |= 0x00000400;
            return this;
        }

        /**
         * <code>required DailyFrequency frequency = 10;</code>
         */
        public Builder clearFrequency() {
            // Resets to the default DailyFrequency and clears bit 0x400.
            if (frequencyBuilder_ == null) {
                frequency_ = DailyFrequency.getDefaultInstance();
                onChanged();
            } else {
                frequencyBuilder_.clear();
            }
            bitField0_ = (bitField0_ & ~0x00000400);
            return this;
        }

        /**
         * <code>required DailyFrequency frequency = 10;</code>
         */
        public DailyFrequency.Builder getFrequencyBuilder() {
            // Marks frequency present before handing out its builder.
            bitField0_ |= 0x00000400;
            onChanged();
            return getFrequencyFieldBuilder().getBuilder();
        }

        /**
         * <code>required DailyFrequency frequency = 10;</code>
         */
        public DailyFrequencyOrBuilder getFrequencyOrBuilder() {
            if (frequencyBuilder_ != null) {
                return frequencyBuilder_.getMessageOrBuilder();
            } else {
                return frequency_;
            }
        }

        /**
         * <code>required DailyFrequency frequency = 10;</code>
         */
        private com.google.protobuf.SingleFieldBuilder<
                DailyFrequency, DailyFrequency.Builder, DailyFrequencyOrBuilder>
        getFrequencyFieldBuilder() {
            // Moves frequency_ into the field builder and sets it to null.
            if (frequencyBuilder_ == null) {
                frequencyBuilder_ = new com.google.protobuf.SingleFieldBuilder<
                        DailyFrequency, DailyFrequency.Builder, DailyFrequencyOrBuilder>(
                        frequency_,
                        getParentForChildren(),
                        isClean());
                frequency_ = null;
            }
            return frequencyBuilder_;
        }

        // repeated MetricGroup metrics = 11;
        private java.util.List<MetricGroup> metrics_ =
                java.util.Collections.emptyList();

        /**
         * Copy-on-write guard: while bit 0x800 is clear, metrics_ may be the shared empty list or
         * a list shared with a built message or with another FlowRequest, so it is copied into a
         * new ArrayList before any change and the bit is set.
         */
        private void ensureMetricsIsMutable() {
            if (!((bitField0_ & 0x00000800) == 0x00000800)) {
                metrics_ = new java.util.ArrayList<MetricGroup>(metrics_);
                bitField0_ |= 0x00000800;
            }
        }

        /**
         * Created by getMetricsFieldBuilder; once present it owns the elements and metrics_ is
         * null.
         */
        private com.google.protobuf.RepeatedFieldBuilder<
                MetricGroup, MetricGroup.Builder, MetricGroupOrBuilder> metricsBuilder_;

        /**
         * <code>repeated MetricGroup metrics = 11;</code>
         */
        public java.util.List<MetricGroup> getMetricsList() {
            if (metricsBuilder_ == null) {
                // Wrapped as unmodifiable so callers cannot change the list without going through
                // ensureMetricsIsMutable.
                return java.util.Collections.unmodifiableList(metrics_);
            } else {
                return metricsBuilder_.getMessageList();
            }
        }

        /**
         * <code>repeated MetricGroup metrics = 11;</code>
         */
        public int getMetricsCount() {
            if (metricsBuilder_ == null) {
                return metrics_.size();
            } else {
                return metricsBuilder_.getCount();
            }
        }

        /**
         * <code>repeated MetricGroup metrics = 11;</code>
         */
        public MetricGroup getMetrics(int index) {
            if (metricsBuilder_ == null) {
                return metrics_.get(index);
            } else {
                return metricsBuilder_.getMessage(index);
            }
        }

        /**
         * <code>repeated MetricGroup metrics = 11;</code>
         */
        public Builder setMetrics(
                int index, MetricGroup value) {
            // Replaces the element at index; List.set throws IndexOutOfBoundsException for an
            // index outside 0 to count - 1.
            if (metricsBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureMetricsIsMutable();
                metrics_.set(index, value);
                onChanged();
            } else {
                metricsBuilder_.setMessage(index, value);
            }
            return this;
        }

        /**
         * <code>repeated MetricGroup metrics = 11;</code>
         */
        public Builder setMetrics(
                int index, MetricGroup.Builder builderForValue) {
            // The given builder is built now; later edits to it are not reflected in the list.
            if (metricsBuilder_ == null) {
                ensureMetricsIsMutable();
                metrics_.set(index, builderForValue.build());
                onChanged();
            } else {
                metricsBuilder_.setMessage(index, builderForValue.build());
            }
            return this;
        }

        /**
         * <code>repeated MetricGroup metrics = 11;</code>
         */
        public Builder addMetrics(MetricGroup value) {
            // Rejects null, makes the list owned, then appends.
            if (metricsBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureMetricsIsMutable();
                metrics_.add(value);
                onChanged();
            } else {
                metricsBuilder_.addMessage(value);
            }
            return this;
        }

        /**
         * <code>repeated MetricGroup metrics = 11;</code>
         */
        public Builder addMetrics(
                int index, MetricGroup value) {
            // Inserts at index, shifting later elements right; index may equal the count to append
            // at the end.
            if (metricsBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureMetricsIsMutable();
                metrics_.add(index, value);
                onChanged();
            } else {
                metricsBuilder_.addMessage(index, value);
            }
            return this;
        }

        /**
         * <code>repeated MetricGroup metrics = 11;</code>
         */
        public Builder addMetrics(
                MetricGroup.Builder builderForValue) {
            // The given builder is built now; later edits to it are not reflected.
            if (metricsBuilder_ == null) {
                ensureMetricsIsMutable();
                metrics_.add(builderForValue.build());
                onChanged();
            } else {
                metricsBuilder_.addMessage(builderForValue.build());
            }
            return this;
        }

        /**
         * <code>repeated MetricGroup metrics = 11;</code>
         */
        public Builder addMetrics(
                int index, MetricGroup.Builder builderForValue) {
            // Builds the value and inserts it at index, shifting later elements right.
            if (metricsBuilder_ == null) {
                ensureMetricsIsMutable();
                metrics_.add(index, builderForValue.build());
                onChanged();
            } else {
                metricsBuilder_.addMessage(index, builderForValue.build());
            }
            return this;
        }

        /**
         * <code>repeated MetricGroup metrics = 11;</code>
         */
        public Builder addAllMetrics(
                Iterable<? extends MetricGroup> values) {
            // Appends each element of values to the owned list through the parent class helper.
            if (metricsBuilder_ == null) {
                ensureMetricsIsMutable();
                super.addAll(values, metrics_);
                onChanged();
            } else {
                metricsBuilder_.addAllMessages(values);
            }
            return this;
        }

        /**
         * <code>repeated MetricGroup metrics = 11;</code>
         */
        public Builder clearMetrics() {
            // Returns to the shared empty list and clears the ownership bit, so the next add
            // copies again.
            if (metricsBuilder_ == null) {
                metrics_ = java.util.Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000800);
                onChanged();
            } else {
                metricsBuilder_.clear();
            }
            return this;
        }

        /**
         * <code>repeated MetricGroup metrics = 11;</code>
         */
        public Builder removeMetrics(int index) {
            // Removes the element and shifts later ones left; an out-of-range index throws.
            if (metricsBuilder_ == null) {
                ensureMetricsIsMutable();
                metrics_.remove(index);
                onChanged();
            } else {
                metricsBuilder_.remove(index);
            }
            return this;
        }

        /**
         * <code>repeated MetricGroup metrics = 11;</code>
         */
        public MetricGroup.Builder getMetricsBuilder(
                int index) {
            // Forces the switch to a repeated field builder, after which the plain list is no
            // longer used.
            return getMetricsFieldBuilder().getBuilder(index);
        }

        /**
         * <code>repeated MetricGroup metrics = 11;</code>
         */
        public MetricGroupOrBuilder getMetricsOrBuilder(
                int index) {
            // Reads from the plain list until a field builder takes over, then from the builder.
            if (metricsBuilder_ == null) {
                return metrics_.get(index);
            } else {
                return metricsBuilder_.getMessageOrBuilder(index);
            }
        }

        /**
         * <code>repeated MetricGroup metrics = 11;</code>
         */
        public java.util.List<? extends MetricGroupOrBuilder>
        getMetricsOrBuilderList() {
            // With a field builder, the view reflects builders edited in place.
            if (metricsBuilder_ != null) {
                return metricsBuilder_.getMessageOrBuilderList();
            } else {
                return java.util.Collections.unmodifiableList(metrics_);
            }
        }

        /**
         * <code>repeated MetricGroup metrics = 11;</code>
         */
        public MetricGroup.Builder addMetricsBuilder() {
            // Appends a new element starting from the MetricGroup default instance and returns its
            // builder for editing in place.
            return getMetricsFieldBuilder().addBuilder(
                    MetricGroup.getDefaultInstance());
        }

        /**
         * <code>repeated MetricGroup metrics = 11;</code>
         */
        public MetricGroup.Builder addMetricsBuilder(
                int index) {
            // Inserts a default MetricGroup at index and returns its builder.
            return getMetricsFieldBuilder().addBuilder(
                    index, MetricGroup.getDefaultInstance());
        }

        /**
         * <code>repeated MetricGroup metrics = 11;</code>
         */
        public java.util.List<MetricGroup.Builder>
        getMetricsBuilderList() {
            // Switches to field-builder mode and returns builders for all elements.
            return getMetricsFieldBuilder().getBuilderList();
        }

        private com.google.protobuf.RepeatedFieldBuilder<
                MetricGroup, MetricGroup.Builder, MetricGroupOrBuilder>
        getMetricsFieldBuilder() {
            // The ownership flag tells the new RepeatedFieldBuilder whether it may take metrics_
            // as its own list or must copy it first; metrics_ is then set to null.
            if (metricsBuilder_ == null) {
                metricsBuilder_ = new com.google.protobuf.RepeatedFieldBuilder<
                        MetricGroup, MetricGroup.Builder, MetricGroupOrBuilder>(
                        metrics_,
                        ((bitField0_ & 0x00000800) == 0x00000800),
                        getParentForChildren(),
                        isClean());
                metrics_ = null;
            }
            return metricsBuilder_;
        }

        // optional bool isAllowed = 13 [default = true];
        private boolean isAllowed_ = true;

        /**
         * <code>optional bool isAllowed = 13 [default = true];</code>
         */
        public boolean hasIsAllowed() {
            // Reads Builder bit 0x1000; the message keeps this presence in 0x800.
            return ((bitField0_ & 0x00001000) == 0x00001000);
        }

        /**
         * <code>optional bool isAllowed = 13 [default = true];</code>
         */
        public boolean getIsAllowed() {
            return isAllowed_;
        }

        /**
         * <code>optional bool isAllowed = 13 [default = true];</code>
         */
        public Builder setIsAllowed(boolean value) {
            // Sets Builder bit 0x1000, which buildPartial turns into message bit 0x800.
            bitField0_ |= 0x00001000;
            isAllowed_ = value;
            onChanged();
            return this;
        }

        /**
         * <code>optional bool isAllowed = 13 [default = true];</code>
         */
        public Builder clearIsAllowed() {
            bitField0_ = (bitField0_ & ~0x00001000);
            // Restores the declared default, true.
            isAllowed_ = true;
            onChanged();
            return this;
        }

        // optional string context = 14 [default = "Global"];
        private java.lang.Object context_ = "Global";

        /**
         * <code>optional string context = 14 [default = "Global"];</code>
         */
        public boolean hasContext() {
            return ((bitField0_ & 0x00002000) == 0x00002000);
        }

        /**
         * <code>optional string context = 14 [default = "Global"];</code>
         */
        public java.lang.String getContext() {
            // Same decode-and-cache as the Builder's getRowNum, with no UTF-8 validity check.
            java.lang.Object ref = context_;
            if (!(ref instanceof java.lang.String)) {
                java.lang.String s = ((com.google.protobuf.ByteString) ref)
                        .toStringUtf8();
                context_ = s;
                return s;
            } else {
                return (java.lang.String) ref;
            }
        }

        /**
         * <code>optional string context = 14 [default = "Global"];</code>
         */
        public com.google.protobuf.ByteString
        getContextBytes() {
            java.lang.Object ref = context_;
            if (ref instanceof String) {
                com.google.protobuf.ByteString b =
                        com.google.protobuf.ByteString.copyFromUtf8(
                                (java.lang.String) ref);
                context_ = b;
                return b;
            } else {
                return (com.google.protobuf.ByteString) ref;
            }
        }

        /**
         * <code>optional string context = 14 [default = "Global"];</code>
         */
        public Builder setContext(
                java.lang.String value) {
            // Null is rejected before any state changes.
            if (value == null) {
                throw new NullPointerException();
            }
            // Builder bit 0x2000 maps to message bit 0x1000.
            bitField0_ |= 0x00002000;
            context_ = value;
            onChanged();
            return this;
        }

        /**
         * <code>optional string context = 14 [default = "Global"];</code>
         */
        public Builder clearContext() {
            bitField0_ = (bitField0_ & ~0x00002000);
            // Takes "Global" from the default instance.
            context_ = getDefaultInstance().getContext();
            onChanged();
            return this;
        }

        /**
         * <code>optional string context = 14 [default = "Global"];</code>
         */
        public Builder setContextBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Stores raw bytes without UTF-8 validation; getContext decodes them later.
            bitField0_ |= 0x00002000;
            context_ = value;
            onChanged();
            return this;
        }

        // optional string srcLookupDomain = 15 [default = "Global"];
        private java.lang.Object srcLookupDomain_ = "Global";

        /**
         * <code>optional string srcLookupDomain = 15 [default = "Global"];</code>
         */
        public boolean hasSrcLookupDomain() {
            // Reads Builder bit 0x4000; the message keeps this presence in 0x2000.
            return ((bitField0_ & 0x00004000) == 0x00004000);
        }

        /**
         * <code>optional string srcLookupDomain = 15 [default = "Global"];</code>
         */
        public java.lang.String getSrcLookupDomain() {
            // Same decode-and-cache as the Builder's getRowNum.
            java.lang.Object ref = srcLookupDomain_;
            if (!(ref instanceof java.lang.String)) {
                java.lang.String s = ((com.google.protobuf.ByteString) ref)
                        .toStringUtf8();
                srcLookupDomain_ = s;
                return s;
            } else {
                return (java.lang.String) ref;
            }
        }

        /**
         * <code>optional string srcLookupDomain = 15 [default = "Global"];</code>
         */
        public com.google.protobuf.ByteString
        getSrcLookupDomainBytes() {
            java.lang.Object ref = srcLookupDomain_;
            if (ref instanceof String) {
                com.google.protobuf.ByteString b =
                        com.google.protobuf.ByteString.copyFromUtf8(
                                (java.lang.String) ref);
                srcLookupDomain_ = b;
                return b;
            } else {
                return (com.google.protobuf.ByteString) ref;
            }
        }

        /**
         * <code>optional string srcLookupDomain = 15 [default = "Global"];</code>
         */
        public Builder setSrcLookupDomain(
                java.lang.String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Builder bit 0x4000 maps to message bit 0x2000.
            bitField0_ |= 0x00004000;
            srcLookupDomain_ = value;
            onChanged();
            return this;
        }

        /**
         * <code>optional string srcLookupDomain = 15 [default = "Global"];</code>
         */
        public Builder clearSrcLookupDomain() {
            bitField0_ = (bitField0_ & ~0x00004000);
            // Takes "Global" from the default instance.
            srcLookupDomain_ = getDefaultInstance().getSrcLookupDomain();
            onChanged();
            return this;
        }

        /**
         * <code>optional string srcLookupDomain = 15 [default = "Global"];</code>
         */
        public Builder setSrcLookupDomainBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Stores raw bytes without UTF-8 validation.
            bitField0_ |= 0x00004000;
            srcLookupDomain_ = value;
            onChanged();
            return this;
        }

        // optional string dstLookupDomain = 16 [default = "Global"];
        private java.lang.Object dstLookupDomain_ = "Global";

        /**
         * <code>optional string dstLookupDomain = 16 [default = "Global"];</code>
         */
        public boolean hasDstLookupDomain() {
            // Reads Builder bit 0x8000, the dstLookupDomain slot in this layout.
            return ((bitField0_ & 0x00008000) == 0x00008000);
        }

        /**
         * <code>optional string dstLookupDomain = 16 [default = "Global"];</code>
         */
        public java.lang.String getDstLookupDomain() {
            // Same decode-and-cache as the Builder's getRowNum.
            java.lang.Object ref = dstLookupDomain_;
            if (!(ref instanceof java.lang.String)) {
                java.lang.String s = ((com.google.protobuf.ByteString) ref)
                        .toStringUtf8();
                dstLookupDomain_ = s;
                return s;
            } else {
                return (java.lang.String) ref;
            }
        }

        /**
         * <code>optional string dstLookupDomain = 16 [default = "Global"];</code>
         */
        public com.google.protobuf.ByteString
        getDstLookupDomainBytes() {
            java.lang.Object ref = dstLookupDomain_;
            if (ref instanceof String) {
                com.google.protobuf.ByteString b =
                        com.google.protobuf.ByteString.copyFromUtf8(
                                (java.lang.String) ref);
                dstLookupDomain_ = b;
                return b;
            } else {
                return (com.google.protobuf.ByteString) ref;
            }
        }

        /**
         * <code>optional string dstLookupDomain = 16 [default = "Global"];</code>
         */
        public Builder setDstLookupDomain(
                java.lang.String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Builder bit 0x8000 maps to message bit 0x4000.
            bitField0_ |= 0x00008000;
            dstLookupDomain_ = value;
            onChanged();
            return this;
        }

        /**
         * <code>optional string dstLookupDomain = 16 [default = "Global"];</code>
         */
        public Builder clearDstLookupDomain() {
            bitField0_ = (bitField0_ & ~0x00008000);
            // Takes "Global" from the default instance.
            dstLookupDomain_ = getDefaultInstance().getDstLookupDomain();
            onChanged();
            return this;
        }

        /**
         * <code>optional string dstLookupDomain = 16 [default = "Global"];</code>
         */
        public Builder setDstLookupDomainBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Stores raw bytes without UTF-8 validation.
            bitField0_ |= 0x00008000;
            dstLookupDomain_ = value;
            onChanged();
            return this;
        }

    }

    static {
        // The default instance gets its values from initFields and no presence bits, so each has
        // method returns false on it and isInitialized returns false because the required fields
        // are absent.
        defaultInstance = new FlowRequest(true);
        defaultInstance.initFields();
    }
}
