/*
 * Holds one immutable protobuf message with a required metric enum, two optional enums and an
 * optional destination-port string, plus a mutable Builder that creates it. Presence of each field
 * is one bit in bitField0_, so getters return a value even when the field is absent and
 * has-methods report whether it was set. Parsing runs from PARSER into the stream constructor,
 * which reads tags until the input ends. build, buildPartial and mergeFrom move values between the
 * Builder and the message. Enum numbers with no matching constant are kept as unknown fields, and
 * writeTo writes them back out.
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
import com.pelvanix.model.denormalized.FlowTypeSelection;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;

/**
 * Protobuf type {@code com.pelvanix.analytics.AnalyticsMetricDetail}
 */
public final class AnalyticsMetricDetail extends
    GeneratedMessage implements
    // @@protoc_insertion_point(message_implements:com.pelvanix.analytics.AnalyticsMetricDetail)
    AnalyticsMetricDetailOrBuilder {
  // Use AnalyticsMetricDetail.newBuilder() to construct.
  private AnalyticsMetricDetail(GeneratedMessage.Builder<?> builder) {
    super(builder);
    // Unknown fields come from the builder, so values merged or parsed into it survive into the
    // built message and are serialized again.
    this.unknownFields = builder.getUnknownFields();
  }
  /**
   * Only the static initializer calls this, to create the default instance. It skips builder state
   * and starts with an empty unknown-field set.
   */
  private AnalyticsMetricDetail(boolean noInit) { this.unknownFields = UnknownFieldSet.getDefaultInstance(); }

  /**
   * Shared instance in which every field holds its default and no presence bit is set, so all
   * has-methods return false.
   */
  private static final AnalyticsMetricDetail defaultInstance;
  public static AnalyticsMetricDetail getDefaultInstance() {
    return defaultInstance;
  }

  public AnalyticsMetricDetail getDefaultInstanceForType() {
    return defaultInstance;
  }

  private final UnknownFieldSet unknownFields;
  @Override
  public final UnknownFieldSet getUnknownFields() {
    return this.unknownFields;
  }
  /**
   * Parses one message from the wire. PARSER calls it, creating a fresh instance for each parse.
   */
  private AnalyticsMetricDetail(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    // Defaults are assigned first, so fields absent from the input still read as their defaults
    // rather than null.
    initFields();
    int mutable_bitField0_ = 0;
    UnknownFieldSet.Builder unknownFields =
        UnknownFieldSet.newBuilder();
    try {
      boolean done = false;
      while (!done) {
        // A tag is the field number shifted left three bits, ORed with the wire type. So 8, 16 and
        // 24 are fields 1 to 3 as varints, and 34 is field 4 length-delimited (4*8+2). A tag of 0
        // means the input is exhausted.
        int tag = input.readTag();
        switch (tag) {
          case 0:
            done = true;
            break;
          // Case labels match by value, so this default, though listed first, takes only tags that
          // no other case names. parseUnknownField stores them and returns false on an end-group
          // tag, which ends the loop.
          default: {
            if (!parseUnknownField(input, unknownFields,
                                   extensionRegistry, tag)) {
              done = true;
            }
            break;
          }
          case 8: {
            int rawValue = input.readEnum();
            MetricName value = MetricName.valueOf(rawValue);
            // An enum number with no constant is stored as an unknown varint under field 1 rather
            // than dropped. The presence bit stays clear, so hasMetric is false and getMetric
            // returns the default.
            if (value == null) {
              unknownFields.mergeVarintField(1, rawValue);
            } else {
              bitField0_ |= 0x00000001;
              metric_ = value;
            }
            break;
          }
          case 16: {
            int rawValue = input.readEnum();
            TrafficDirection value = TrafficDirection.valueOf(rawValue);
            if (value == null) {
              unknownFields.mergeVarintField(2, rawValue);
            } else {
              bitField0_ |= 0x00000002;
              direction_ = value;
            }
            break;
          }
          case 24: {
            int rawValue = input.readEnum();
            FlowTypeSelection value = FlowTypeSelection.valueOf(rawValue);
            if (value == null) {
              unknownFields.mergeVarintField(3, rawValue);
            } else {
              bitField0_ |= 0x00000004;
              flowTrafficType_ = value;
            }
            break;
          }
          case 34: {
            bitField0_ |= 0x00000008;
            // The port is stored as raw bytes, and getDstPort decodes them to a String when it is
            // first called.
            dstPort_ = input.readBytes();
            break;
          }
        }
      }
    } catch (InvalidProtocolBufferException e) {
      // The partly filled message is attached to the exception so Builder.mergeFrom can keep the
      // fields read before the error.
      throw e.setUnfinishedMessage(this);
    } catch (IOException e) {
      // Other I/O failures are rethrown as protocol-buffer exceptions carrying the same partial
      // message.
      throw new InvalidProtocolBufferException(
          e.getMessage()).setUnfinishedMessage(this);
    } finally {
      // Runs on both success and failure, so even a partial message gets its unknown fields built.
      this.unknownFields = unknownFields.build();
      makeExtensionsImmutable();
    }
  }
  public static final Descriptors.Descriptor
      getDescriptor() {
    return AnalyticsModel.internal_static_com_pelvanix_analytics_AnalyticsMetricDetail_descriptor;
  }

  protected FieldAccessorTable
      internalGetFieldAccessorTable() {
    return AnalyticsModel.internal_static_com_pelvanix_analytics_AnalyticsMetricDetail_fieldAccessorTable
        .ensureFieldAccessorsInitialized(
            AnalyticsMetricDetail.class, AnalyticsMetricDetail.Builder.class);
  }

  /**
   * parsePartialFrom does not check the required metric. The parseFrom methods inherited from
   * AbstractParser run isInitialized afterwards and throw when metric is missing.
   */
  public static Parser<AnalyticsMetricDetail> PARSER =
      new AbstractParser<AnalyticsMetricDetail>() {
    public AnalyticsMetricDetail parsePartialFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return new AnalyticsMetricDetail(input, extensionRegistry);
    }
  };

  @Override
  public Parser<AnalyticsMetricDetail> getParserForType() {
    return PARSER;
  }

  /**
   * Presence bits are 0x1 metric, 0x2 direction, 0x4 flowTrafficType and 0x8 dstPort. For example,
   * a message with metric and dstPort set holds 0x9.
   */
  private int bitField0_;
  // required MetricName metric = 1;
  public static final int METRIC_FIELD_NUMBER = 1;
  private MetricName metric_;
  /**
   * <code>required MetricName metric = 1;</code>
   */
  public boolean hasMetric() {
    return ((bitField0_ & 0x00000001) == 0x00000001);
  }
  /**
   * <code>required MetricName metric = 1;</code>
   */
  public MetricName getMetric() {
    return metric_;
  }

  // optional TrafficDirection direction = 2;
  public static final int DIRECTION_FIELD_NUMBER = 2;
  private TrafficDirection direction_;
  /**
   * <code>optional TrafficDirection direction = 2;</code>
   */
  public boolean hasDirection() {
    return ((bitField0_ & 0x00000002) == 0x00000002);
  }
  /**
   * <code>optional TrafficDirection direction = 2;</code>
   */
  public TrafficDirection getDirection() {
    return direction_;
  }

  // optional FlowTypeSelection flowTrafficType = 3;
  public static final int FLOWTRAFFICTYPE_FIELD_NUMBER = 3;
  private FlowTypeSelection flowTrafficType_;
  /**
   * <code>optional FlowTypeSelection flowTrafficType = 3;</code>
   */
  public boolean hasFlowTrafficType() {
    return ((bitField0_ & 0x00000004) == 0x00000004);
  }
  /**
   * <code>optional FlowTypeSelection flowTrafficType = 3;</code>
   */
  public FlowTypeSelection getFlowTrafficType() {
    return flowTrafficType_;
  }

  // optional string dstPort = 4;
  public static final int DSTPORT_FIELD_NUMBER = 4;
  /**
   * Holds either a String or a ByteString. The two getters convert on demand and store the
   * converted form back here.
   */
  private Object dstPort_;
  /**
   * <code>optional string dstPort = 4;</code>
   */
  public boolean hasDstPort() {
    return ((bitField0_ & 0x00000008) == 0x00000008);
  }
  /**
   * <code>optional string dstPort = 4;</code>
   */
  public String getDstPort() {
    Object ref = dstPort_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = 
          (ByteString) ref;
      String s = bs.toStringUtf8();
      // The decoded String is cached only when the bytes are valid UTF-8. Otherwise the bytes stay
      // in place, each call decodes them again, and getDstPortBytes returns the original bytes.
      if (bs.isValidUtf8()) {
        dstPort_ = s;
      }
      return s;
    }
  }
  /**
   * <code>optional string dstPort = 4;</code>
   */
  public ByteString
      getDstPortBytes() {
    Object ref = dstPort_;
    if (ref instanceof String) {
      ByteString b = 
          ByteString.copyFromUtf8(
              (String) ref);
      // The String is encoded once and the bytes replace it, so later writes and size computations
      // reuse them.
      dstPort_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  /**
   * Supplies the values that getters return for absent fields. It runs before parsing and when the
   * default instance is created.
   */
  private void initFields() {
    metric_ = MetricName.sys_uptime_absolute_latest_second;
    direction_ = TrafficDirection.INCOMING;
    flowTrafficType_ = FlowTypeSelection.TYPE_EAST_WEST;
    dstPort_ = "";
  }
  /**
   * Memo of the required-field check: -1 means not yet computed, 0 means metric is missing and 1
   * means complete. The presence bits are fixed once the message is constructed, so the cached
   * answer stays valid.
   */
  private byte memoizedIsInitialized = -1;
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized != -1) return isInitialized == 1;

    // metric is the only required field, so its presence alone decides the result.
    if (!hasMetric()) {
      memoizedIsInitialized = 0;
      return false;
    }
    memoizedIsInitialized = 1;
    return true;
  }

  public void writeTo(CodedOutputStream output)
                      throws IOException {
    // The size is computed and memoized before writing. Fields are then written in field-number
    // order, each only when its presence bit is set.
    getSerializedSize();
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      output.writeEnum(1, metric_.getNumber());
    }
    if (((bitField0_ & 0x00000002) == 0x00000002)) {
      output.writeEnum(2, direction_.getNumber());
    }
    if (((bitField0_ & 0x00000004) == 0x00000004)) {
      output.writeEnum(3, flowTrafficType_.getNumber());
    }
    if (((bitField0_ & 0x00000008) == 0x00000008)) {
      output.writeBytes(4, getDstPortBytes());
    }
    // Unknown fields are appended, including enum numbers the parser had no constant for, so they
    // survive a parse-and-write round trip.
    getUnknownFields().writeTo(output);
  }

  /**
   * Size cache, -1 until first computed. The presence bits and values it depends on do not change
   * after construction.
   */
  private int memoizedSerializedSize = -1;
  public int getSerializedSize() {
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    // For example, a metric whose enum number is below 128 costs 2 bytes (tag plus one varint
    // byte). A dstPort of "443" costs 5 (tag, length byte and 3 UTF-8 bytes), giving 7 before
    // unknown fields.
    size = 0;
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      size += CodedOutputStream
        .computeEnumSize(1, metric_.getNumber());
    }
    if (((bitField0_ & 0x00000002) == 0x00000002)) {
      size += CodedOutputStream
        .computeEnumSize(2, direction_.getNumber());
    }
    if (((bitField0_ & 0x00000004) == 0x00000004)) {
      size += CodedOutputStream
        .computeEnumSize(3, flowTrafficType_.getNumber());
    }
    if (((bitField0_ & 0x00000008) == 0x00000008)) {
      size += CodedOutputStream
        .computeBytesSize(4, getDstPortBytes());
    }
    size += getUnknownFields().getSerializedSize();
    memoizedSerializedSize = size;
    return size;
  }

  private static final long serialVersionUID = 0L;
  /**
   * Defers to the superclass's writeReplace, so Java serialization writes its replacement object
   * instead of these fields.
   */
  @Override
  protected Object writeReplace()
      throws ObjectStreamException {
    return super.writeReplace();
  }

  /**
   * Every parse entry point delegates to PARSER, so each one fails when the input lacks metric.
   */
  public static AnalyticsMetricDetail parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static AnalyticsMetricDetail parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static AnalyticsMetricDetail parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static AnalyticsMetricDetail parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static AnalyticsMetricDetail parseFrom(InputStream input)
      throws IOException {
    return PARSER.parseFrom(input);
  }
  public static AnalyticsMetricDetail parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return PARSER.parseFrom(input, extensionRegistry);
  }
  /**
   * Reads a varint length prefix first, so several messages can be read one after another from one
   * stream.
   */
  public static AnalyticsMetricDetail parseDelimitedFrom(InputStream input)
      throws IOException {
    return PARSER.parseDelimitedFrom(input);
  }
  public static AnalyticsMetricDetail parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return PARSER.parseDelimitedFrom(input, extensionRegistry);
  }
  public static AnalyticsMetricDetail parseFrom(
      CodedInputStream input)
      throws IOException {
    return PARSER.parseFrom(input);
  }
  public static AnalyticsMetricDetail parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return PARSER.parseFrom(input, extensionRegistry);
  }

  public static Builder newBuilder() { return Builder.create(); }
  public Builder newBuilderForType() { return newBuilder(); }
  /**
   * Starts from an empty builder and copies only the fields set in prototype, along with its
   * unknown fields.
   */
  public static Builder newBuilder(AnalyticsMetricDetail prototype) {
    return newBuilder().mergeFrom(prototype);
  }
  public Builder toBuilder() { return newBuilder(this); }

  /**
   * Creates a builder tied to a parent builder, which onChanged notifies of modifications.
   */
  @Override
  protected Builder newBuilderForType(
      BuilderParent parent) {
    Builder builder = new Builder(parent);
    return builder;
  }
  /**
   * Protobuf type {@code com.pelvanix.analytics.AnalyticsMetricDetail}
   */
  public static final class Builder extends
      GeneratedMessage.Builder<Builder> implements
      // @@protoc_insertion_point(builder_implements:com.pelvanix.analytics.AnalyticsMetricDetail)
      AnalyticsMetricDetailOrBuilder {
    public static final Descriptors.Descriptor
        getDescriptor() {
      return AnalyticsModel.internal_static_com_pelvanix_analytics_AnalyticsMetricDetail_descriptor;
    }

    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return AnalyticsModel.internal_static_com_pelvanix_analytics_AnalyticsMetricDetail_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              AnalyticsMetricDetail.class, Builder.class);
    }

    // Construct using com.pelvanix.model.protobufs.AnalyticsMetricDetail.newBuilder()
    private Builder() {
      maybeForceBuilderInitialization();
    }

    private Builder(
        BuilderParent parent) {
      super(parent);
      maybeForceBuilderInitialization();
    }
    private void maybeForceBuilderInitialization() {
      if (alwaysUseFieldBuilders) {
      }
    }
    private static Builder create() {
      return new Builder();
    }

    /**
     * Each field is reset to its default and its bit cleared. Both steps are needed because
     * getters return the stored value whether or not the bit is set.
     */
    public Builder clear() {
      super.clear();
      metric_ = MetricName.sys_uptime_absolute_latest_second;
      bitField0_ = (bitField0_ & ~0x00000001);
      direction_ = TrafficDirection.INCOMING;
      bitField0_ = (bitField0_ & ~0x00000002);
      flowTrafficType_ = FlowTypeSelection.TYPE_EAST_WEST;
      bitField0_ = (bitField0_ & ~0x00000004);
      dstPort_ = "";
      bitField0_ = (bitField0_ & ~0x00000008);
      return this;
    }

    public Builder clone() {
      // buildPartial is used so that a builder without metric can still be cloned.
      return create().mergeFrom(buildPartial());
    }

    public Descriptors.Descriptor
        getDescriptorForType() {
      return AnalyticsModel.internal_static_com_pelvanix_analytics_AnalyticsMetricDetail_descriptor;
    }

    public AnalyticsMetricDetail getDefaultInstanceForType() {
      return AnalyticsMetricDetail.getDefaultInstance();
    }

    /**
     * Throws UninitializedMessageException when the required metric is not set. buildPartial skips
     * this check.
     */
    public AnalyticsMetricDetail build() {
      AnalyticsMetricDetail result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    public AnalyticsMetricDetail buildPartial() {
      AnalyticsMetricDetail result = new AnalyticsMetricDetail(this);
      // Values are copied unconditionally, and only the copied presence bits decide which ones
      // count. dstPort_ is handed over as the same object, whether it is a String or a ByteString.
      int from_bitField0_ = bitField0_;
      int to_bitField0_ = 0;
      if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
        to_bitField0_ |= 0x00000001;
      }
      result.metric_ = metric_;
      if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
        to_bitField0_ |= 0x00000002;
      }
      result.direction_ = direction_;
      if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
        to_bitField0_ |= 0x00000004;
      }
      result.flowTrafficType_ = flowTrafficType_;
      if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
        to_bitField0_ |= 0x00000008;
      }
      result.dstPort_ = dstPort_;
      result.bitField0_ = to_bitField0_;
      onBuilt();
      return result;
    }

    /**
     * Messages of other types fall back to the superclass's descriptor-based merge.
     */
    public Builder mergeFrom(Message other) {
      if (other instanceof AnalyticsMetricDetail) {
        return mergeFrom((AnalyticsMetricDetail)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    public Builder mergeFrom(AnalyticsMetricDetail other) {
      // The default instance has no fields set, so merging it would change nothing; the identity
      // check skips it.
      if (other == AnalyticsMetricDetail.getDefaultInstance()) return this;
      // Fields set in other overwrite this builder's values, and fields absent in other leave them
      // untouched. For example, merging a message with only direction set into a builder holding
      // metric and direction keeps metric and takes other's direction.
      if (other.hasMetric()) {
        setMetric(other.getMetric());
      }
      if (other.hasDirection()) {
        setDirection(other.getDirection());
      }
      if (other.hasFlowTrafficType()) {
        setFlowTrafficType(other.getFlowTrafficType());
      }
      if (other.hasDstPort()) {
        // The stored object is copied directly, so the merge does no UTF-8 decoding or encoding.
        bitField0_ |= 0x00000008;
        dstPort_ = other.dstPort_;
        onChanged();
      }
      this.mergeUnknownFields(other.getUnknownFields());
      return this;
    }

    /**
     * Unlike the message's check, this one is not memoized, because the builder can change between
     * calls.
     */
    public final boolean isInitialized() {
      if (!hasMetric()) {
        
        return false;
      }
      return true;
    }

    /**
     * Fields read before a parse error are still merged in the finally block, and then the
     * exception is rethrown. For example, input with a valid metric followed by a truncated
     * dstPort leaves the builder with metric set.
     */
    public Builder mergeFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      AnalyticsMetricDetail parsedMessage = null;
      try {
        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        parsedMessage = (AnalyticsMetricDetail) e.getUnfinishedMessage();
        throw e;
      } finally {
        if (parsedMessage != null) {
          mergeFrom(parsedMessage);
        }
      }
      return this;
    }
    /**
     * Uses the same bit layout as the message's bitField0_, and buildPartial copies it bit by bit.
     */
    private int bitField0_;

    // required MetricName metric = 1;
    private MetricName metric_ = MetricName.sys_uptime_absolute_latest_second;
    /**
     * <code>required MetricName metric = 1;</code>
     */
    public boolean hasMetric() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <code>required MetricName metric = 1;</code>
     */
    public MetricName getMetric() {
      return metric_;
    }
    /**
     * <code>required MetricName metric = 1;</code>
     */
    public Builder setMetric(MetricName value) {
      // Null is rejected because absence is expressed by clearing the bit, not by storing null.
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000001;
      metric_ = value;
      // Notifies a parent builder, if there is one, that this builder was modified.
      onChanged();
      return this;
    }
    /**
     * <code>required MetricName metric = 1;</code>
     */
    public Builder clearMetric() {
      // Clears presence and restores the default, so build fails until metric is set again.
      bitField0_ = (bitField0_ & ~0x00000001);
      metric_ = MetricName.sys_uptime_absolute_latest_second;
      onChanged();
      return this;
    }

    // optional TrafficDirection direction = 2;
    private TrafficDirection direction_ = TrafficDirection.INCOMING;
    /**
     * <code>optional TrafficDirection direction = 2;</code>
     */
    public boolean hasDirection() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <code>optional TrafficDirection direction = 2;</code>
     */
    public TrafficDirection getDirection() {
      return direction_;
    }
    /**
     * <code>optional TrafficDirection direction = 2;</code>
     */
    public Builder setDirection(TrafficDirection value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000002;
      direction_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>optional TrafficDirection direction = 2;</code>
     */
    public Builder clearDirection() {
      bitField0_ = (bitField0_ & ~0x00000002);
      direction_ = TrafficDirection.INCOMING;
      onChanged();
      return this;
    }

    // optional FlowTypeSelection flowTrafficType = 3;
    private FlowTypeSelection flowTrafficType_ = FlowTypeSelection.TYPE_EAST_WEST;
    /**
     * <code>optional FlowTypeSelection flowTrafficType = 3;</code>
     */
    public boolean hasFlowTrafficType() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    /**
     * <code>optional FlowTypeSelection flowTrafficType = 3;</code>
     */
    public FlowTypeSelection getFlowTrafficType() {
      return flowTrafficType_;
    }
    /**
     * <code>optional FlowTypeSelection flowTrafficType = 3;</code>
     */
    public Builder setFlowTrafficType(FlowTypeSelection value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000004;
      flowTrafficType_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>optional FlowTypeSelection flowTrafficType = 3;</code>
     */
    public Builder clearFlowTrafficType() {
      bitField0_ = (bitField0_ & ~0x00000004);
      flowTrafficType_ = FlowTypeSelection.TYPE_EAST_WEST;
      onChanged();
      return this;
    }

    // optional string dstPort = 4;
    private Object dstPort_ = "";
    /**
     * <code>optional string dstPort = 4;</code>
     */
    public boolean hasDstPort() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    /**
     * <code>optional string dstPort = 4;</code>
     */
    public String getDstPort() {
      Object ref = dstPort_;
      // Here the decoded text replaces the bytes unconditionally. A later getDstPortBytes
      // therefore encodes the decoded String instead of returning the original bytes.
      if (!(ref instanceof String)) {
        String s = ((ByteString) ref).toStringUtf8();
        dstPort_ = s;
        return s;
      } else {
        return (String) ref;
      }
    }
    /**
     * <code>optional string dstPort = 4;</code>
     */
    public ByteString
        getDstPortBytes() {
      Object ref = dstPort_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        dstPort_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    /**
     * <code>optional string dstPort = 4;</code>
     */
    public Builder setDstPort(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000008;
      dstPort_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>optional string dstPort = 4;</code>
     */
    public Builder clearDstPort() {
      bitField0_ = (bitField0_ & ~0x00000008);
      // Restores the default instance's value, the empty string set by initFields.
      dstPort_ = getDefaultInstance().getDstPort();
      onChanged();
      return this;
    }
    /**
     * <code>optional string dstPort = 4;</code>
     */
    public Builder setDstPortBytes(
        ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000008;
      // The bytes are stored without a UTF-8 check and are decoded only when getDstPort is called.
      dstPort_ = value;
      onChanged();
      return this;
    }

    // @@protoc_insertion_point(builder_scope:com.pelvanix.analytics.AnalyticsMetricDetail)
  }

  static {
    // Created with the no-init constructor, whose fields stay null until initFields assigns the
    // defaults on the next line.
    defaultInstance = new AnalyticsMetricDetail(true);
    defaultInstance.initFields();
  }

  // @@protoc_insertion_point(class_scope:com.pelvanix.analytics.AnalyticsMetricDetail)
}
