/*
 * Holds an immutable protobuf message with a required string field mor (number 1) and an optional
 * nested ServiceRequest field services (number 2), together with its mutable Builder. Parsing
 * flows from PARSER into the private stream constructor, which reads tags until end of input and
 * records each field it sees in bitField0_, using bit 0x1 for mor and 0x2 for services. The
 * Builder tracks presence with the same bits, buildPartial copies its values into a new message,
 * and build also rejects a result without mor. Serialization writes only fields whose bits are
 * set, followed by any unknown fields kept from parsing, and caches the computed size.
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
import com.google.protobuf.SingleFieldBuilder;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;

/**
 * Protobuf type {@code com.pelvanix.security.ServiceAppRequest}
 */
public final class ServiceAppRequest extends
    GeneratedMessage implements ServiceAppRequestOrBuilder {
  // Use ServiceAppRequest.newBuilder() to construct.
  private ServiceAppRequest(GeneratedMessage.Builder<?> builder) {
    super(builder);
    // Unknown fields collected by the builder travel into the message so writeTo emits them again.
    this.unknownFields = builder.getUnknownFields();
  }
  private ServiceAppRequest(boolean noInit) {
    // Used only by the static initializer to create defaultInstance; its fields are filled
    // afterwards by initFields.
    this.unknownFields = UnknownFieldSet.getDefaultInstance();
  }

  private static final ServiceAppRequest defaultInstance;
  public static ServiceAppRequest getDefaultInstance() {
    return defaultInstance;
  }

  public ServiceAppRequest getDefaultInstanceForType() {
    return defaultInstance;
  }

  private final UnknownFieldSet unknownFields;
  @Override
  public final UnknownFieldSet getUnknownFields() {
    return this.unknownFields;
  }
  private ServiceAppRequest(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    // Defaults are set first, so a field absent from the input reads as "" or the ServiceRequest
    // default instance rather than null.
    initFields();
    int mutable_bitField0_ = 0;
    UnknownFieldSet.Builder unknownFields =
        UnknownFieldSet.newBuilder();
    try {
      boolean done = false;
      while (!done) {
        // readTag returns 0 at end of input, which ends the loop; any other tag is the field
        // number shifted left by 3, ORed with the wire type.
        int tag = input.readTag();
        switch (tag) {
          case 0:
            done = true;
            break;
          default: {
            // Tags this message does not define are stored in unknownFields; parseUnknownField
            // returns false on an end-group tag, which also stops the loop.
            if (!parseUnknownField(input, unknownFields,
                                   extensionRegistry, tag)) {
              done = true;
            }
            break;
          }
          // Tag 10 is field 1 with wire type 2 (1 << 3 | 2 = 10). The raw bytes are stored, and
          // decoding to a String is left to getMor.
          case 10: {
            bitField0_ |= 0x00000001;
            mor_ = input.readBytes();
            break;
          }
          // Tag 18 is field 2, length-delimited (2 << 3 | 2 = 18). If field 2 was already read,
          // the new occurrence is merged into the earlier value instead of replacing it.
          case 18: {
            ServiceRequest.Builder subBuilder = null;
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
              subBuilder = services_.toBuilder();
            }
            services_ = input.readMessage(ServiceRequest.PARSER, extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFrom(services_);
              services_ = subBuilder.buildPartial();
            }
            bitField0_ |= 0x00000002;
            break;
          }
        }
      }
    } catch (InvalidProtocolBufferException e) {
      // Attaching the partly filled message lets callers such as Builder.mergeFrom keep the fields
      // read before the failure.
      throw e.setUnfinishedMessage(this);
    } catch (IOException e) {
      throw new InvalidProtocolBufferException(
          e.getMessage()).setUnfinishedMessage(this);
    } finally {
      // Runs on failure too, so an unfinished message handed out through the exception still has
      // its unknown fields set.
      this.unknownFields = unknownFields.build();
      makeExtensionsImmutable();
    }
  }
  public static final Descriptors.Descriptor
      getDescriptor() {
    return SecurityProto.internal_static_com_pelvanix_security_ServiceAppRequest_descriptor;
  }

  protected FieldAccessorTable
      internalGetFieldAccessorTable() {
    return SecurityProto.internal_static_com_pelvanix_security_ServiceAppRequest_fieldAccessorTable
        .ensureFieldAccessorsInitialized(
            ServiceAppRequest.class, Builder.class);
  }

  /**
   * Every static parseFrom and parseDelimitedFrom goes through this parser; parsePartialFrom
   * itself does not check that mor is present.
   */
  public static Parser<ServiceAppRequest> PARSER =
      new AbstractParser<ServiceAppRequest>() {
    public ServiceAppRequest parsePartialFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return new ServiceAppRequest(input, extensionRegistry);
    }
  };

  @Override
  public Parser<ServiceAppRequest> getParserForType() {
    return PARSER;
  }

  private int bitField0_;
  public static final int MOR_FIELD_NUMBER = 1;
  /**
   * Holds either a String or a ByteString; getMor and getMorBytes swap it to whichever form was
   * last requested.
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
    Object ref = mor_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = 
          (ByteString) ref;
      // For example, bytes holding invalid UTF-8 are still decoded, with replacement characters,
      // but are not cached, so getMorBytes keeps returning the original bytes.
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
  public ByteString getMorBytes() {
    Object ref = mor_;
    if (ref instanceof String) {
      ByteString b = 
          ByteString.copyFromUtf8((String) ref);
      // The encoded form replaces the String so later serialization does not re-encode it.
      mor_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  public static final int SERVICES_FIELD_NUMBER = 2;
  private ServiceRequest services_;
  /**
   * <code>optional .com.pelvanix.security.ServiceRequest services = 2;</code>
   */
  public boolean hasServices() {
    return ((bitField0_ & 0x00000002) == 0x00000002);
  }
  /**
   * <code>optional .com.pelvanix.security.ServiceRequest services = 2;</code>
   */
  public ServiceRequest getServices() {
    return services_;
  }
  /**
   * <code>optional .com.pelvanix.security.ServiceRequest services = 2;</code>
   */
  public ServiceRequestOrBuilder getServicesOrBuilder() {
    return services_;
  }

  /**
   * Called by the stream constructor and the static initializer before any field is read.
   */
  private void initFields() {
    mor_ = "";
    services_ = ServiceRequest.getDefaultInstance();
  }
  /**
   * -1 means not yet computed, 0 means missing mor, 1 means complete; caching works because a
   * built message's fields do not change.
   */
  private byte memoizedIsInitialized = -1;
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized != -1) return isInitialized == 1;

    // Only mor is required; services is optional and its presence is not checked.
    if (!hasMor()) {
      memoizedIsInitialized = 0;
      return false;
    }
    memoizedIsInitialized = 1;
    return true;
  }

  public void writeTo(CodedOutputStream output)
                      throws IOException {
    // Fills memoizedSerializedSize before any bytes are written.
    getSerializedSize();
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      // Writing the bytes form means a String value is UTF-8 encoded once and then cached in mor_.
      output.writeBytes(1, getMorBytes());
    }
    if (((bitField0_ & 0x00000002) == 0x00000002)) {
      output.writeMessage(2, services_);
    }
    // Unknown fields go last, so fields this class does not define survive a parse and write round
    // trip.
    getUnknownFields().writeTo(output);
  }

  /**
   * -1 marks the size as not yet computed.
   */
  private int memoizedSerializedSize = -1;
  public int getSerializedSize() {
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      // For mor = "abc": one tag byte, one length byte and three data bytes, giving 5.
      size += CodedOutputStream
        .computeBytesSize(1, getMorBytes());
    }
    if (((bitField0_ & 0x00000002) == 0x00000002)) {
      size += CodedOutputStream
        .computeMessageSize(2, services_);
    }
    // With mor "abc" and no services or unknown fields, the cached total is 5.
    size += getUnknownFields().getSerializedSize();
    memoizedSerializedSize = size;
    return size;
  }

  private static final long serialVersionUID = 0L;
  @Override
  protected Object writeReplace()
      throws ObjectStreamException {
    // Java serialization goes through the replacement object returned by the superclass.
    return super.writeReplace();
  }

  /**
   * Through the parser's parseFrom, these throw InvalidProtocolBufferException when the input
   * lacks mor, unlike parsePartialFrom.
   */
  public static ServiceAppRequest parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static ServiceAppRequest parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static ServiceAppRequest parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static ServiceAppRequest parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static ServiceAppRequest parseFrom(InputStream input)
      throws IOException {
    return PARSER.parseFrom(input);
  }
  public static ServiceAppRequest parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return PARSER.parseFrom(input, extensionRegistry);
  }
  /**
   * Reads a varint length prefix before the message, so several messages can share one stream;
   * returns null if the stream is already at its end.
   */
  public static ServiceAppRequest parseDelimitedFrom(InputStream input)
      throws IOException {
    return PARSER.parseDelimitedFrom(input);
  }
  public static ServiceAppRequest parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return PARSER.parseDelimitedFrom(input, extensionRegistry);
  }
  public static ServiceAppRequest parseFrom(
      CodedInputStream input)
      throws IOException {
    return PARSER.parseFrom(input);
  }
  public static ServiceAppRequest parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return PARSER.parseFrom(input, extensionRegistry);
  }

  public static Builder newBuilder() { return Builder.create(); }
  public Builder newBuilderForType() { return newBuilder(); }
  /**
   * Starts from an empty builder and merges the prototype, so only fields set in the prototype are
   * copied.
   */
  public static Builder newBuilder(ServiceAppRequest prototype) {
    return newBuilder().mergeFrom(prototype);
  }
  public Builder toBuilder() { return newBuilder(this); }

  /**
   * Used when this message is edited inside a parent builder, so changes here notify that parent.
   */
  @Override
  protected Builder newBuilderForType(
      BuilderParent parent) {
    Builder builder = new Builder(parent);
    return builder;
  }
  /**
   * Protobuf type {@code com.pelvanix.security.ServiceAppRequest}
   */
  public static final class Builder extends
      GeneratedMessage.Builder<Builder>
     implements ServiceAppRequestOrBuilder {
    public static final Descriptors.Descriptor
        getDescriptor() {
      return SecurityProto.internal_static_com_pelvanix_security_ServiceAppRequest_descriptor;
    }

    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return SecurityProto.internal_static_com_pelvanix_security_ServiceAppRequest_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              ServiceAppRequest.class, Builder.class);
    }

    private Builder() {
      maybeForceBuilderInitialization();
    }

    private Builder(
        BuilderParent parent) {
      super(parent);
      maybeForceBuilderInitialization();
    }
    /**
     * When the library flag alwaysUseFieldBuilders is set, the nested services builder is created
     * at once instead of on first request.
     */
    private void maybeForceBuilderInitialization() {
      if (GeneratedMessage.alwaysUseFieldBuilders) {
        getServicesFieldBuilder();
      }
    }
    private static Builder create() {
      return new Builder();
    }

    /**
     * Resets both values and both presence bits; an existing nested builder is cleared in place so
     * views already handed out stay attached.
     */
    public Builder clear() {
      super.clear();
      mor_ = "";
      bitField0_ = (bitField0_ & ~0x00000001);
      if (servicesBuilder_ == null) {
        services_ = ServiceRequest.getDefaultInstance();
      } else {
        servicesBuilder_.clear();
      }
      bitField0_ = (bitField0_ & ~0x00000002);
      return this;
    }

    public Builder clone() {
      // Copies through buildPartial, so a builder still missing mor can be cloned without an
      // exception.
      return create().mergeFrom(buildPartial());
    }

    public Descriptors.Descriptor
        getDescriptorForType() {
      return SecurityProto.internal_static_com_pelvanix_security_ServiceAppRequest_descriptor;
    }

    public ServiceAppRequest getDefaultInstanceForType() {
      return ServiceAppRequest.getDefaultInstance();
    }

    public ServiceAppRequest build() {
      ServiceAppRequest result = buildPartial();
      // Throws an UninitializedMessageException when mor was never set.
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    public ServiceAppRequest buildPartial() {
      ServiceAppRequest result = new ServiceAppRequest(this);
      // Presence bits are carried over one by one, while mor_ and services_ are copied either way,
      // so an unset field keeps its default value in the result.
      int from_bitField0_ = bitField0_;
      int to_bitField0_ = 0;
      if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
        to_bitField0_ |= 0x00000001;
      }
      result.mor_ = mor_;
      if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
        to_bitField0_ |= 0x00000002;
      }
      if (servicesBuilder_ == null) {
        result.services_ = services_;
      } else {
        // If a nested builder exists, its current contents are built into an immutable
        // ServiceRequest for the result.
        result.services_ = servicesBuilder_.build();
      }
      result.bitField0_ = to_bitField0_;
      onBuilt();
      return result;
    }

    public Builder mergeFrom(Message other) {
      if (other instanceof ServiceAppRequest) {
        return mergeFrom((ServiceAppRequest)other);
      } else {
        // Messages of other types are merged through the superclass's descriptor-driven path.
        super.mergeFrom(other);
        return this;
      }
    }

    public Builder mergeFrom(ServiceAppRequest other) {
      // The default instance has no fields set, so merging it changes nothing.
      if (other == ServiceAppRequest.getDefaultInstance()) return this;
      // A set mor in other overwrites this one, while services is merged field by field through
      // mergeServices.
      if (other.hasMor()) {
        bitField0_ |= 0x00000001;
        mor_ = other.mor_;
        onChanged();
      }
      if (other.hasServices()) {
        mergeServices(other.getServices());
      }
      this.mergeUnknownFields(other.getUnknownFields());
      return this;
    }

    /**
     * Not memoized, because the builder's fields can still change.
     */
    public final boolean isInitialized() {
      if (!hasMor()) {
        
        return false;
      }
      return true;
    }

    public Builder mergeFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      ServiceAppRequest parsedMessage = null;
      try {
        // On failure the unfinished message is still merged in the finally block before the
        // exception propagates, so fields read before the error stay in this builder.
        parsedMessage = (ServiceAppRequest) PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        parsedMessage = (ServiceAppRequest) e.getUnfinishedMessage();
        throw e;
      } finally {
        if (parsedMessage != null) {
          mergeFrom(parsedMessage);
        }
      }
      return this;
    }
    private int bitField0_;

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
      // Unlike the message's getMor, this caches the decoded String even when the bytes are not
      // valid UTF-8.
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
     * <code>required string mor = 1;</code>
     */
    public Builder setMor(
        String value) {
      // Null is rejected before the presence bit is set, so a failed call leaves the builder
      // unchanged.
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
      // Resets to the default instance's value, which initFields set to "".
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
      mor_ = value;
      onChanged();
      return this;
    }

    /**
     * Holds the value only until getServicesFieldBuilder runs; from then on it is null and
     * servicesBuilder_ holds the value.
     */
    private ServiceRequest services_ = ServiceRequest.getDefaultInstance();
    private SingleFieldBuilder<
        ServiceRequest, ServiceRequest.Builder, ServiceRequestOrBuilder> servicesBuilder_;
    /**
     * <code>optional .com.pelvanix.security.ServiceRequest services = 2;</code>
     */
    public boolean hasServices() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <code>optional .com.pelvanix.security.ServiceRequest services = 2;</code>
     */
    public ServiceRequest getServices() {
      if (servicesBuilder_ == null) {
        return services_;
      } else {
        return servicesBuilder_.getMessage();
      }
    }
    /**
     * <code>optional .com.pelvanix.security.ServiceRequest services = 2;</code>
     */
    public Builder setServices(ServiceRequest value) {
      if (servicesBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        services_ = value;
        onChanged();
      } else {
        // With a nested builder in use, its content is replaced instead of services_.
        servicesBuilder_.setMessage(value);
      }
      bitField0_ |= 0x00000002;
      return this;
    }
    /**
     * <code>optional .com.pelvanix.security.ServiceRequest services = 2;</code>
     */
    public Builder setServices(
        ServiceRequest.Builder builderForValue) {
      if (servicesBuilder_ == null) {
        // The given builder is built at once, so later edits to it do not reach this field.
        services_ = builderForValue.build();
        onChanged();
      } else {
        servicesBuilder_.setMessage(builderForValue.build());
      }
      bitField0_ |= 0x00000002;
      return this;
    }
    /**
     * <code>optional .com.pelvanix.security.ServiceRequest services = 2;</code>
     */
    public Builder mergeServices(ServiceRequest value) {
      if (servicesBuilder_ == null) {
        // For example, if services was already set to a non-default value, fields set in value
        // overwrite matching ones in it; otherwise value replaces it outright.
        if (((bitField0_ & 0x00000002) == 0x00000002) &&
            services_ != ServiceRequest.getDefaultInstance()) {
          services_ =
            ServiceRequest.newBuilder(services_).mergeFrom(value).buildPartial();
        } else {
          services_ = value;
        }
        onChanged();
      } else {
        servicesBuilder_.mergeFrom(value);
      }
      bitField0_ |= 0x00000002;
      return this;
    }
    /**
     * <code>optional .com.pelvanix.security.ServiceRequest services = 2;</code>
     */
    public Builder clearServices() {
      if (servicesBuilder_ == null) {
        services_ = ServiceRequest.getDefaultInstance();
        onChanged();
      } else {
        servicesBuilder_.clear();
      }
      bitField0_ = (bitField0_ & ~0x00000002);
      return this;
    }
    /**
     * <code>optional .com.pelvanix.security.ServiceRequest services = 2;</code>
     */
    public ServiceRequest.Builder getServicesBuilder() {
      // Marks services present even if nothing is then edited, so an empty ServiceRequest would be
      // written.
      bitField0_ |= 0x00000002;
      onChanged();
      return getServicesFieldBuilder().getBuilder();
    }
    /**
     * <code>optional .com.pelvanix.security.ServiceRequest services = 2;</code>
     */
    public ServiceRequestOrBuilder getServicesOrBuilder() {
      // Returns the live nested builder view when one exists, otherwise the stored immutable
      // message.
      if (servicesBuilder_ != null) {
        return servicesBuilder_.getMessageOrBuilder();
      } else {
        return services_;
      }
    }
    /**
     * <code>optional .com.pelvanix.security.ServiceRequest services = 2;</code>
     */
    private SingleFieldBuilder<
        ServiceRequest, ServiceRequest.Builder, ServiceRequestOrBuilder>
        getServicesFieldBuilder() {
      if (servicesBuilder_ == null) {
        // Created lazily from the current value, with this builder as parent for change notices;
        // services_ is then set to null so the field builder alone holds the value.
        servicesBuilder_ = new SingleFieldBuilder<
            ServiceRequest, ServiceRequest.Builder, ServiceRequestOrBuilder>(
                services_,
                getParentForChildren(),
                isClean());
        services_ = null;
      }
      return servicesBuilder_;
    }

    // @@protoc_insertion_point(builder_scope:com.pelvanix.security.ServiceAppRequest)
  }

  static {
    // The default instance is filled by initFields, not parsed, so its mor is "" and services is
    // the ServiceRequest default.
    defaultInstance = new ServiceAppRequest(true);
    defaultInstance.initFields();
  }

  // @@protoc_insertion_point(class_scope:com.pelvanix.security.ServiceAppRequest)
}
