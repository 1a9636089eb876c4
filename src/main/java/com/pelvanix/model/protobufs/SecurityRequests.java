/*
 * Holds one immutable protobuf message made of an optional MORMap (field 1) and eight repeated
 * request lists (fields 2 to 9), plus any unknown fields read from the wire. Bytes come in through
 * PARSER, whose parsePartialFrom runs the private streaming constructor; that constructor reads
 * tags until the input ends, fills the lists and then freezes them. The nested Builder assembles
 * values field by field, holding each field either as a plain value with copy-on-write lists or as
 * a lazily created field builder, and buildPartial hands that state to a new message. writeTo
 * calls getSerializedSize first so that sizes are memoized, and isInitialized caches its answer
 * because an instance is not changed after it is handed out.
 */
package com.pelvanix.model.protobufs;

/**
 * Instances are filled either by the streaming constructor or by Builder.buildPartial and expose
 * no setters, which is what lets isInitialized and getSerializedSize cache their results in the
 * memo fields below.
 */
public final class SecurityRequests extends
    com.google.protobuf.GeneratedMessage
    implements SecurityRequestsOrBuilder {
  // Use SecurityRequests.newBuilder() to construct.
  private SecurityRequests(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
    // Takes only the builder's unknown fields; Builder.buildPartial, the caller in this class,
    // copies the remaining field values into the new instance right after this constructor
    // returns.
    super(builder);
    this.unknownFields = builder.getUnknownFields();
  }
  /**
   * Used only for the default instance in the static block; it does not call initFields, so the
   * static block must call it afterwards or the lists and morMap would stay null.
   */
  private SecurityRequests(boolean noInit) { this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance(); }

  /**
   * Shared empty message created once during class initialization; Builder.mergeFrom compares
   * against it by identity so that merging an empty message returns at once.
   */
  private static final SecurityRequests defaultInstance;
  public static SecurityRequests getDefaultInstance() {
    return defaultInstance;
  }

  /**
   * Instance form of getDefaultInstance, for library code that holds an instance and needs the
   * empty message of the same type.
   */
  public SecurityRequests getDefaultInstanceForType() {
    return defaultInstance;
  }

  /**
   * Fields from the input whose tags this message does not recognise; they are kept so that
   * writeTo and getSerializedSize include them and a parse followed by a write loses no data.
   */
  private final com.google.protobuf.UnknownFieldSet unknownFields;
  public final com.google.protobuf.UnknownFieldSet
      getUnknownFields() {
    return this.unknownFields;
  }
  /**
   * Streaming constructor behind PARSER: it reads one tag at a time and dispatches on it. A tag is
   * the field number shifted left by three bits ORed with the wire type, so tag 10 is field 1 with
   * wire type 2 (length-delimited), tag 18 is field 2, and so on up to tag 74 for field 9.
   */
  private SecurityRequests(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    // Sets every field to its empty value first, so a field absent from the input reads as the
    // default MORMap or an empty list rather than null.
    initFields();
    // Local bits, one per repeated field (0x02 for field 2 up to 0x100 for field 9), recording
    // which lists have been replaced by a fresh ArrayList during this parse; the finally block
    // uses them to decide which lists to wrap read-only.
    int mutable_bitField0_ = 0;
    // Unrecognised fields are collected here and turned into the final unknownFields only in the
    // finally block.
    com.google.protobuf.UnknownFieldSet.Builder unknownFields =
        com.google.protobuf.UnknownFieldSet.newBuilder();
    try {
      boolean done = false;
      while (!done) {
        // readTag returns 0 when the input is exhausted, which the case below turns into the end
        // of the loop.
        int tag = input.readTag();
        switch (tag) {
          case 0:
            done = true;
            break;
          // Handles every tag not listed in the cases; parseUnknownField records the field in the
          // unknown set, and a false result also ends the loop. Where default sits inside the
          // switch has no effect on which case matches.
          default: {
            if (!parseUnknownField(input, unknownFields,
                                   extensionRegistry, tag)) {
              done = true;
            }
            break;
          }
          // Field 1, MORMap, tag 1 << 3 | 2 = 10. If the field already appeared earlier in the
          // same input, the new occurrence is merged into the earlier one instead of replacing it,
          // so sub-fields set only in the first copy survive.
          case 10: {
            com.pelvanix.model.protobufs.MORMap.Builder subBuilder = null;
            // Bit 0x01 of bitField0_ is the morMap has-bit; it is set only after a first
            // occurrence has been read, so the first occurrence is taken as is.
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
              subBuilder = morMap_.toBuilder();
            }
            // readMessage reads a length prefix and then parses exactly that many bytes with
            // MORMap's parser, passing the same extension registry down.
            morMap_ = input.readMessage(com.pelvanix.model.protobufs.MORMap.PARSER, extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFrom(morMap_);
              // buildPartial is used so that a nested message lacking required fields still
              // parses; completeness is judged later by isInitialized.
              morMap_ = subBuilder.buildPartial();
            }
            // Marks morMap present so hasMorMap reports true and writeTo emits it, even when the
            // nested message on the wire had no fields at all.
            bitField0_ |= 0x00000001;
            break;
          }
          // Field 2, securityGroup, tag 2 << 3 | 2 = 18. Each occurrence on the wire appends one
          // element, in the order read.
          case 18: {
            // The list starts as the shared immutable empty list from initFields, so the first
            // element forces a new ArrayList; bit 0x02 makes that allocation happen once per
            // parse.
            if (!((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
              securityGroup_ = new java.util.ArrayList<com.pelvanix.model.protobufs.SecurityGroupRequest>();
              mutable_bitField0_ |= 0x00000002;
            }
            securityGroup_.add(input.readMessage(com.pelvanix.model.protobufs.SecurityGroupRequest.PARSER, extensionRegistry));
            break;
          }
          // Field 3, securityGroupTranslation, tag 3 << 3 | 2 = 26; bit 0x04 guards the one-time
          // switch to a fresh ArrayList.
          case 26: {
            if (!((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
              securityGroupTranslation_ = new java.util.ArrayList<com.pelvanix.model.protobufs.SecurityGroupTranslationRequest>();
              mutable_bitField0_ |= 0x00000004;
            }
            securityGroupTranslation_.add(input.readMessage(com.pelvanix.model.protobufs.SecurityGroupTranslationRequest.PARSER, extensionRegistry));
            break;
          }
          // Field 4, firewall, tag 4 << 3 | 2 = 34; bit 0x08 guards the allocation.
          case 34: {
            if (!((mutable_bitField0_ & 0x00000008) == 0x00000008)) {
              firewall_ = new java.util.ArrayList<com.pelvanix.model.protobufs.FirewallRequest>();
              mutable_bitField0_ |= 0x00000008;
            }
            firewall_.add(input.readMessage(com.pelvanix.model.protobufs.FirewallRequest.PARSER, extensionRegistry));
            break;
          }
          // Field 5, firewallRule, tag 5 << 3 | 2 = 42; bit 0x10 guards the allocation.
          case 42: {
            if (!((mutable_bitField0_ & 0x00000010) == 0x00000010)) {
              firewallRule_ = new java.util.ArrayList<com.pelvanix.model.protobufs.FirewallRuleRequest>();
              mutable_bitField0_ |= 0x00000010;
            }
            firewallRule_.add(input.readMessage(com.pelvanix.model.protobufs.FirewallRuleRequest.PARSER, extensionRegistry));
            break;
          }
          // Field 6, serviceApp, tag 6 << 3 | 2 = 50; bit 0x20 guards the allocation.
          case 50: {
            if (!((mutable_bitField0_ & 0x00000020) == 0x00000020)) {
              serviceApp_ = new java.util.ArrayList<com.pelvanix.model.protobufs.ServiceAppRequest>();
              mutable_bitField0_ |= 0x00000020;
            }
            serviceApp_.add(input.readMessage(com.pelvanix.model.protobufs.ServiceAppRequest.PARSER, extensionRegistry));
            break;
          }
          // Field 7, securityTags, tag 7 << 3 | 2 = 58; bit 0x40 guards the allocation.
          case 58: {
            if (!((mutable_bitField0_ & 0x00000040) == 0x00000040)) {
              securityTags_ = new java.util.ArrayList<com.pelvanix.model.protobufs.SecurityTagRequest>();
              mutable_bitField0_ |= 0x00000040;
            }
            securityTags_.add(input.readMessage(com.pelvanix.model.protobufs.SecurityTagRequest.PARSER, extensionRegistry));
            break;
          }
          // Field 8, securityTagAssociations, tag 8 << 3 | 2 = 66; bit 0x80 guards the allocation.
          case 66: {
            if (!((mutable_bitField0_ & 0x00000080) == 0x00000080)) {
              securityTagAssociations_ = new java.util.ArrayList<com.pelvanix.model.protobufs.SecurityTagAssociationRequest>();
              mutable_bitField0_ |= 0x00000080;
            }
            securityTagAssociations_.add(input.readMessage(com.pelvanix.model.protobufs.SecurityTagAssociationRequest.PARSER, extensionRegistry));
            break;
          }
          // Field 9, ipsets, tag 9 << 3 | 2 = 74; bit 0x100 guards the allocation and is the
          // highest parse bit in use.
          case 74: {
            if (!((mutable_bitField0_ & 0x00000100) == 0x00000100)) {
              ipsets_ = new java.util.ArrayList<com.pelvanix.model.protobufs.IPsetRequest>();
              mutable_bitField0_ |= 0x00000100;
            }
            ipsets_.add(input.readMessage(com.pelvanix.model.protobufs.IPsetRequest.PARSER, extensionRegistry));
            break;
          }
        }
      }
    } catch (com.google.protobuf.InvalidProtocolBufferException e) {
      // Attaches this partly filled instance to the exception, so a caller such as
      // Builder.mergeFrom can recover what was read before the error.
      throw e.setUnfinishedMessage(this);
    } catch (java.io.IOException e) {
      // Any other I/O failure is rethrown as InvalidProtocolBufferException carrying the same
      // partial instance, so callers deal with one exception type.
      throw new com.google.protobuf.InvalidProtocolBufferException(
          e.getMessage()).setUnfinishedMessage(this);
    } finally {
      // Runs on success and on failure alike: each list that received elements is wrapped
      // read-only, so even a partial instance handed out through an exception cannot be modified.
      // Lists never touched are still the immutable empty list and need no wrapping.
      if (((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
        securityGroup_ = java.util.Collections.unmodifiableList(securityGroup_);
      }
      if (((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
        securityGroupTranslation_ = java.util.Collections.unmodifiableList(securityGroupTranslation_);
      }
      if (((mutable_bitField0_ & 0x00000008) == 0x00000008)) {
        firewall_ = java.util.Collections.unmodifiableList(firewall_);
      }
      if (((mutable_bitField0_ & 0x00000010) == 0x00000010)) {
        firewallRule_ = java.util.Collections.unmodifiableList(firewallRule_);
      }
      if (((mutable_bitField0_ & 0x00000020) == 0x00000020)) {
        serviceApp_ = java.util.Collections.unmodifiableList(serviceApp_);
      }
      if (((mutable_bitField0_ & 0x00000040) == 0x00000040)) {
        securityTags_ = java.util.Collections.unmodifiableList(securityTags_);
      }
      if (((mutable_bitField0_ & 0x00000080) == 0x00000080)) {
        securityTagAssociations_ = java.util.Collections.unmodifiableList(securityTagAssociations_);
      }
      if (((mutable_bitField0_ & 0x00000100) == 0x00000100)) {
        ipsets_ = java.util.Collections.unmodifiableList(ipsets_);
      }
      // unknownFields is final; assigning it in finally gives it a value on every path out of the
      // constructor, including when an exception is thrown.
      this.unknownFields = unknownFields.build();
      // Library hook run last, after every field holds its final value.
      makeExtensionsImmutable();
    }
  }
  /**
   * Descriptor kept in SecurityProto for this message type; reflection-based library code uses it
   * to look up fields by number or name.
   */
  public static final com.google.protobuf.Descriptors.Descriptor
      getDescriptor() {
    return com.pelvanix.model.protobufs.SecurityProto.internal_static_com_pelvanix_security_SecurityRequests_descriptor;
  }

  /**
   * Maps descriptor fields to this class's accessor methods for reflection;
   * ensureFieldAccessorsInitialized fills the table on first use.
   */
  protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internalGetFieldAccessorTable() {
    return com.pelvanix.model.protobufs.SecurityProto.internal_static_com_pelvanix_security_SecurityRequests_fieldAccessorTable
        .ensureFieldAccessorsInitialized(
            com.pelvanix.model.protobufs.SecurityRequests.class, com.pelvanix.model.protobufs.SecurityRequests.Builder.class);
  }

  /**
   * Parser shared by every static parseFrom overload. The AbstractParser base supplies the byte,
   * stream and delimited entry points and checks isInitialized on the non-partial ones, while
   * parsePartialFrom only runs the streaming constructor.
   */
  public static com.google.protobuf.Parser<SecurityRequests> PARSER =
      new com.google.protobuf.AbstractParser<SecurityRequests>() {
    public SecurityRequests parsePartialFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      // Each call creates a new instance; nothing is reused between parses.
      return new SecurityRequests(input, extensionRegistry);
    }
  };

  @java.lang.Override
  public com.google.protobuf.Parser<SecurityRequests> getParserForType() {
    return PARSER;
  }

  /**
   * Has-bits of the message: only bit 0x01, for morMap, is read here, because a repeated field is
   * present exactly when its list is non-empty.
   */
  private int bitField0_;
  // optional .com.pelvanix.security.MORMap morMap = 1;
  public static final int MORMAP_FIELD_NUMBER = 1;
  /**
   * Holds the default MORMap instance when the field is absent, so hasMorMap and not a null check
   * tells whether it was set.
   */
  private com.pelvanix.model.protobufs.MORMap morMap_;
  public boolean hasMorMap() {
    return ((bitField0_ & 0x00000001) == 0x00000001);
  }
  /**
   * Returns the default instance when the field is absent, so callers must use hasMorMap to tell
   * an empty nested message from a missing one.
   */
  public com.pelvanix.model.protobufs.MORMap getMorMap() {
    return morMap_;
  }
  /**
   * A message serves as its own read-only view, so this returns the same object as getMorMap.
   */
  public com.pelvanix.model.protobufs.MORMapOrBuilder getMorMapOrBuilder() {
    return morMap_;
  }

  // repeated .com.pelvanix.security.SecurityGroupRequest securityGroup = 2;
  public static final int SECURITYGROUP_FIELD_NUMBER = 2;
  /**
   * Read-only once the instance is built: either the shared empty list or a list wrapped by the
   * constructor, by buildPartial or by a field builder, so callers of the getters cannot add to
   * it.
   */
  private java.util.List<com.pelvanix.model.protobufs.SecurityGroupRequest> securityGroup_;
  /**
   * Returns the stored list itself, not a copy; because it is read-only, holding on to it costs
   * nothing.
   */
  public java.util.List<com.pelvanix.model.protobufs.SecurityGroupRequest> getSecurityGroupList() {
    return securityGroup_;
  }
  /**
   * Same list object as getSecurityGroupList, typed as the read-only view interface that each
   * element already implements, so no conversion takes place.
   */
  public java.util.List<? extends com.pelvanix.model.protobufs.SecurityGroupRequestOrBuilder> 
      getSecurityGroupOrBuilderList() {
    return securityGroup_;
  }
  /**
   * Number of elements; 0 when field 2 never appeared.
   */
  public int getSecurityGroupCount() {
    return securityGroup_.size();
  }
  /**
   * An index outside 0 to getSecurityGroupCount() minus one throws IndexOutOfBoundsException from
   * List.get.
   */
  public com.pelvanix.model.protobufs.SecurityGroupRequest getSecurityGroup(int index) {
    return securityGroup_.get(index);
  }
  public com.pelvanix.model.protobufs.SecurityGroupRequestOrBuilder getSecurityGroupOrBuilder(
      int index) {
    return securityGroup_.get(index);
  }

  // repeated .com.pelvanix.security.SecurityGroupTranslationRequest securityGroupTranslation = 3;
  public static final int SECURITYGROUPTRANSLATION_FIELD_NUMBER = 3;
  /**
   * Field 3, tag 26, parse bit 0x04; like securityGroup_ it is read-only once the instance is
   * built, so the getters below return it without copying.
   */
  private java.util.List<com.pelvanix.model.protobufs.SecurityGroupTranslationRequest> securityGroupTranslation_;
  public java.util.List<com.pelvanix.model.protobufs.SecurityGroupTranslationRequest> getSecurityGroupTranslationList() {
    return securityGroupTranslation_;
  }
  public java.util.List<? extends com.pelvanix.model.protobufs.SecurityGroupTranslationRequestOrBuilder> 
      getSecurityGroupTranslationOrBuilderList() {
    return securityGroupTranslation_;
  }
  /**
   * Repeated fields have no has-method; a count of 0 is how callers see that field 3 was absent,
   * and absent cannot be told apart from sent empty.
   */
  public int getSecurityGroupTranslationCount() {
    return securityGroupTranslation_.size();
  }
  public com.pelvanix.model.protobufs.SecurityGroupTranslationRequest getSecurityGroupTranslation(int index) {
    return securityGroupTranslation_.get(index);
  }
  public com.pelvanix.model.protobufs.SecurityGroupTranslationRequestOrBuilder getSecurityGroupTranslationOrBuilder(
      int index) {
    return securityGroupTranslation_.get(index);
  }

  // repeated .com.pelvanix.security.FirewallRequest firewall = 4;
  public static final int FIREWALL_FIELD_NUMBER = 4;
  /**
   * Field 4, tag 34, parse bit 0x08. Its elements are not visited by isInitialized below, unlike
   * the other lists.
   */
  private java.util.List<com.pelvanix.model.protobufs.FirewallRequest> firewall_;
  public java.util.List<com.pelvanix.model.protobufs.FirewallRequest> getFirewallList() {
    return firewall_;
  }
  public java.util.List<? extends com.pelvanix.model.protobufs.FirewallRequestOrBuilder> 
      getFirewallOrBuilderList() {
    return firewall_;
  }
  public int getFirewallCount() {
    return firewall_.size();
  }
  /**
   * Index must lie in 0 to getFirewallCount() minus one; other values throw from List.get.
   */
  public com.pelvanix.model.protobufs.FirewallRequest getFirewall(int index) {
    return firewall_.get(index);
  }
  public com.pelvanix.model.protobufs.FirewallRequestOrBuilder getFirewallOrBuilder(
      int index) {
    return firewall_.get(index);
  }

  // repeated .com.pelvanix.security.FirewallRuleRequest firewallRule = 5;
  public static final int FIREWALLRULE_FIELD_NUMBER = 5;
  /**
   * Field 5, tag 42, parse bit 0x10; elements keep the order in which they appeared on the wire or
   * were added in the builder.
   */
  private java.util.List<com.pelvanix.model.protobufs.FirewallRuleRequest> firewallRule_;
  public java.util.List<com.pelvanix.model.protobufs.FirewallRuleRequest> getFirewallRuleList() {
    return firewallRule_;
  }
  public java.util.List<? extends com.pelvanix.model.protobufs.FirewallRuleRequestOrBuilder> 
      getFirewallRuleOrBuilderList() {
    return firewallRule_;
  }
  public int getFirewallRuleCount() {
    return firewallRule_.size();
  }
  public com.pelvanix.model.protobufs.FirewallRuleRequest getFirewallRule(int index) {
    return firewallRule_.get(index);
  }
  public com.pelvanix.model.protobufs.FirewallRuleRequestOrBuilder getFirewallRuleOrBuilder(
      int index) {
    return firewallRule_.get(index);
  }

  // repeated .com.pelvanix.security.ServiceAppRequest serviceApp = 6;
  public static final int SERVICEAPP_FIELD_NUMBER = 6;
  /**
   * Field 6, tag 50, parse bit 0x20.
   */
  private java.util.List<com.pelvanix.model.protobufs.ServiceAppRequest> serviceApp_;
  public java.util.List<com.pelvanix.model.protobufs.ServiceAppRequest> getServiceAppList() {
    return serviceApp_;
  }
  /**
   * Returns the same list object as getServiceAppList; only the static type differs, so no
   * elements are converted.
   */
  public java.util.List<? extends com.pelvanix.model.protobufs.ServiceAppRequestOrBuilder> 
      getServiceAppOrBuilderList() {
    return serviceApp_;
  }
  public int getServiceAppCount() {
    return serviceApp_.size();
  }
  public com.pelvanix.model.protobufs.ServiceAppRequest getServiceApp(int index) {
    return serviceApp_.get(index);
  }
  public com.pelvanix.model.protobufs.ServiceAppRequestOrBuilder getServiceAppOrBuilder(
      int index) {
    return serviceApp_.get(index);
  }

  // repeated .com.pelvanix.security.SecurityTagRequest securityTags = 7;
  public static final int SECURITYTAGS_FIELD_NUMBER = 7;
  /**
   * Field 7, tag 58, parse bit 0x40; each element is one SecurityTagRequest.
   */
  private java.util.List<com.pelvanix.model.protobufs.SecurityTagRequest> securityTags_;
  public java.util.List<com.pelvanix.model.protobufs.SecurityTagRequest> getSecurityTagsList() {
    return securityTags_;
  }
  public java.util.List<? extends com.pelvanix.model.protobufs.SecurityTagRequestOrBuilder> 
      getSecurityTagsOrBuilderList() {
    return securityTags_;
  }
  public int getSecurityTagsCount() {
    return securityTags_.size();
  }
  public com.pelvanix.model.protobufs.SecurityTagRequest getSecurityTags(int index) {
    return securityTags_.get(index);
  }
  public com.pelvanix.model.protobufs.SecurityTagRequestOrBuilder getSecurityTagsOrBuilder(
      int index) {
    return securityTags_.get(index);
  }

  // repeated .com.pelvanix.security.SecurityTagAssociationRequest securityTagAssociations = 8;
  public static final int SECURITYTAGASSOCIATIONS_FIELD_NUMBER = 8;
  /**
   * Field 8, tag 66, parse bit 0x80.
   */
  private java.util.List<com.pelvanix.model.protobufs.SecurityTagAssociationRequest> securityTagAssociations_;
  public java.util.List<com.pelvanix.model.protobufs.SecurityTagAssociationRequest> getSecurityTagAssociationsList() {
    return securityTagAssociations_;
  }
  public java.util.List<? extends com.pelvanix.model.protobufs.SecurityTagAssociationRequestOrBuilder> 
      getSecurityTagAssociationsOrBuilderList() {
    return securityTagAssociations_;
  }
  public int getSecurityTagAssociationsCount() {
    return securityTagAssociations_.size();
  }
  public com.pelvanix.model.protobufs.SecurityTagAssociationRequest getSecurityTagAssociations(int index) {
    return securityTagAssociations_.get(index);
  }
  public com.pelvanix.model.protobufs.SecurityTagAssociationRequestOrBuilder getSecurityTagAssociationsOrBuilder(
      int index) {
    return securityTagAssociations_.get(index);
  }

  // repeated .com.pelvanix.security.IPsetRequest ipsets = 9;
  public static final int IPSETS_FIELD_NUMBER = 9;
  /**
   * Field 9, tag 74, parse bit 0x100, the highest bit in use; a further repeated field would take
   * the next bit, 0x200, in the parse bits and in the builder bits.
   */
  private java.util.List<com.pelvanix.model.protobufs.IPsetRequest> ipsets_;
  public java.util.List<com.pelvanix.model.protobufs.IPsetRequest> getIpsetsList() {
    return ipsets_;
  }
  public java.util.List<? extends com.pelvanix.model.protobufs.IPsetRequestOrBuilder> 
      getIpsetsOrBuilderList() {
    return ipsets_;
  }
  /**
   * Returns 0 for a message parsed from input with no field 9 entries.
   */
  public int getIpsetsCount() {
    return ipsets_.size();
  }
  public com.pelvanix.model.protobufs.IPsetRequest getIpsets(int index) {
    return ipsets_.get(index);
  }
  public com.pelvanix.model.protobufs.IPsetRequestOrBuilder getIpsetsOrBuilder(
      int index) {
    return ipsets_.get(index);
  }

  /**
   * Puts every field in its empty state: the default MORMap and the shared immutable empty list
   * for each repeated field. The streaming constructor calls it before reading, and the static
   * block calls it for the default instance.
   */
  private void initFields() {
    morMap_ = com.pelvanix.model.protobufs.MORMap.getDefaultInstance();
    securityGroup_ = java.util.Collections.emptyList();
    securityGroupTranslation_ = java.util.Collections.emptyList();
    firewall_ = java.util.Collections.emptyList();
    firewallRule_ = java.util.Collections.emptyList();
    serviceApp_ = java.util.Collections.emptyList();
    securityTags_ = java.util.Collections.emptyList();
    securityTagAssociations_ = java.util.Collections.emptyList();
    ipsets_ = java.util.Collections.emptyList();
  }
  /**
   * Cache for isInitialized: -1 means not yet computed, 0 means false, 1 means true.
   */
  private byte memoizedIsInitialized = -1;
  /**
   * The result depends only on nested messages, since no check here looks at a field of this
   * message itself: a present morMap and the elements of the lists looped over below must all
   * report initialized.
   */
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    // Returns the cached answer; valid because the instance is not changed after it is handed out.
    if (isInitialized != -1) return isInitialized == 1;

    // An absent morMap is skipped, so the default instance never decides the result.
    if (hasMorMap()) {
      if (!getMorMap().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    // Stops at the first uninitialized element and caches 0, so later calls skip every loop.
    for (int i = 0; i < getSecurityGroupCount(); i++) {
      if (!getSecurityGroup(i).isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    for (int i = 0; i < getSecurityGroupTranslationCount(); i++) {
      if (!getSecurityGroupTranslation(i).isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    // The loops go from securityGroupTranslation straight to firewallRule; elements of the
    // firewall list are not visited, so they do not affect this result.
    for (int i = 0; i < getFirewallRuleCount(); i++) {
      if (!getFirewallRule(i).isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    for (int i = 0; i < getServiceAppCount(); i++) {
      if (!getServiceApp(i).isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    for (int i = 0; i < getSecurityTagsCount(); i++) {
      if (!getSecurityTags(i).isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    for (int i = 0; i < getSecurityTagAssociationsCount(); i++) {
      if (!getSecurityTagAssociations(i).isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    for (int i = 0; i < getIpsetsCount(); i++) {
      if (!getIpsets(i).isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    // Reached only when every check passed; 1 is cached for later calls.
    memoizedIsInitialized = 1;
    return true;
  }

  /**
   * Writes fields in ascending field-number order, each repeated element as its own tagged,
   * length-prefixed entry, and appends the unknown fields at the end.
   */
  public void writeTo(com.google.protobuf.CodedOutputStream output)
                      throws java.io.IOException {
    // Called for its side effect: it fills the memoized size of this message and, through
    // computeMessageSize, of the nested messages, whose sizes writeMessage needs for the length
    // prefixes.
    getSerializedSize();
    // morMap is written only when its has-bit is set; an unset default instance produces no bytes.
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      output.writeMessage(1, morMap_);
    }
    // Element i becomes one field 2 entry; an empty list writes nothing.
    for (int i = 0; i < securityGroup_.size(); i++) {
      output.writeMessage(2, securityGroup_.get(i));
    }
    for (int i = 0; i < securityGroupTranslation_.size(); i++) {
      output.writeMessage(3, securityGroupTranslation_.get(i));
    }
    for (int i = 0; i < firewall_.size(); i++) {
      output.writeMessage(4, firewall_.get(i));
    }
    for (int i = 0; i < firewallRule_.size(); i++) {
      output.writeMessage(5, firewallRule_.get(i));
    }
    for (int i = 0; i < serviceApp_.size(); i++) {
      output.writeMessage(6, serviceApp_.get(i));
    }
    for (int i = 0; i < securityTags_.size(); i++) {
      output.writeMessage(7, securityTags_.get(i));
    }
    for (int i = 0; i < securityTagAssociations_.size(); i++) {
      output.writeMessage(8, securityTagAssociations_.get(i));
    }
    for (int i = 0; i < ipsets_.size(); i++) {
      output.writeMessage(9, ipsets_.get(i));
    }
    // Unknown fields kept from parsing go last, so data under unrecognised field numbers survives
    // a parse and write round trip.
    getUnknownFields().writeTo(output);
  }

  /**
   * Cache for getSerializedSize; -1 means not yet computed, and a real size is never negative, so
   * the marker cannot collide with a result.
   */
  private int memoizedSerializedSize = -1;
  /**
   * Sums the encoded size of every field. computeMessageSize adds the tag, the varint length and
   * the nested size: for field 2 holding a 5-byte element that is 1 tag byte + 1 length byte + 5 =
   * 7 bytes.
   */
  public int getSerializedSize() {
    int size = memoizedSerializedSize;
    // Later calls return the cached value, relying on the instance not changing once handed out.
    if (size != -1) return size;

    size = 0;
    // Uses the same has-bit test as writeTo, so the computed size matches what writeTo emits.
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      size += com.google.protobuf.CodedOutputStream
        .computeMessageSize(1, morMap_);
    }
    for (int i = 0; i < securityGroup_.size(); i++) {
      size += com.google.protobuf.CodedOutputStream
        .computeMessageSize(2, securityGroup_.get(i));
    }
    for (int i = 0; i < securityGroupTranslation_.size(); i++) {
      size += com.google.protobuf.CodedOutputStream
        .computeMessageSize(3, securityGroupTranslation_.get(i));
    }
    for (int i = 0; i < firewall_.size(); i++) {
      size += com.google.protobuf.CodedOutputStream
        .computeMessageSize(4, firewall_.get(i));
    }
    for (int i = 0; i < firewallRule_.size(); i++) {
      size += com.google.protobuf.CodedOutputStream
        .computeMessageSize(5, firewallRule_.get(i));
    }
    for (int i = 0; i < serviceApp_.size(); i++) {
      size += com.google.protobuf.CodedOutputStream
        .computeMessageSize(6, serviceApp_.get(i));
    }
    for (int i = 0; i < securityTags_.size(); i++) {
      size += com.google.protobuf.CodedOutputStream
        .computeMessageSize(7, securityTags_.get(i));
    }
    for (int i = 0; i < securityTagAssociations_.size(); i++) {
      size += com.google.protobuf.CodedOutputStream
        .computeMessageSize(8, securityTagAssociations_.get(i));
    }
    for (int i = 0; i < ipsets_.size(); i++) {
      size += com.google.protobuf.CodedOutputStream
        .computeMessageSize(9, ipsets_.get(i));
    }
    // Includes the unknown fields, matching the last step of writeTo.
    size += getUnknownFields().getSerializedSize();
    memoizedSerializedSize = size;
    return size;
  }

  /**
   * Fixed serial version for Java serialization; the object written to the stream comes from
   * writeReplace.
   */
  private static final long serialVersionUID = 0L;
  /**
   * Delegates to the library, which substitutes its own serialized form for this object during
   * Java serialization instead of writing the fields directly.
   */
  @java.lang.Override
  protected java.lang.Object writeReplace()
      throws java.io.ObjectStreamException {
    return super.writeReplace();
  }

  /**
   * Parses one complete message from a ByteString via PARSER; throws
   * InvalidProtocolBufferException if the bytes are malformed or a nested message is not
   * initialized.
   */
  public static com.pelvanix.model.protobufs.SecurityRequests parseFrom(
      com.google.protobuf.ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  /**
   * Same as the ByteString form, with the extension registry passed on to nested parsers.
   */
  public static com.pelvanix.model.protobufs.SecurityRequests parseFrom(
      com.google.protobuf.ByteString data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  /**
   * Byte array form; the whole array is read as one message.
   */
  public static com.pelvanix.model.protobufs.SecurityRequests parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static com.pelvanix.model.protobufs.SecurityRequests parseFrom(
      byte[] data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  /**
   * Reads until the stream ends, so the stream must hold only this message; an IOException from
   * the stream propagates.
   */
  public static com.pelvanix.model.protobufs.SecurityRequests parseFrom(java.io.InputStream input)
      throws java.io.IOException {
    return PARSER.parseFrom(input);
  }
  public static com.pelvanix.model.protobufs.SecurityRequests parseFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return PARSER.parseFrom(input, extensionRegistry);
  }
  /**
   * Reads a varint length prefix first and then exactly that many bytes, so several messages can
   * be read one after another from one stream. When the stream is already at its end, null is
   * returned instead of a message.
   */
  public static com.pelvanix.model.protobufs.SecurityRequests parseDelimitedFrom(java.io.InputStream input)
      throws java.io.IOException {
    return PARSER.parseDelimitedFrom(input);
  }
  public static com.pelvanix.model.protobufs.SecurityRequests parseDelimitedFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return PARSER.parseDelimitedFrom(input, extensionRegistry);
  }
  /**
   * For a caller that already holds a CodedInputStream, for example one shared with other reads.
   */
  public static com.pelvanix.model.protobufs.SecurityRequests parseFrom(
      com.google.protobuf.CodedInputStream input)
      throws java.io.IOException {
    return PARSER.parseFrom(input);
  }
  public static com.pelvanix.model.protobufs.SecurityRequests parseFrom(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return PARSER.parseFrom(input, extensionRegistry);
  }

  /**
   * Starts an empty builder whose fields stay at their defaults until set.
   */
  public static Builder newBuilder() { return Builder.create(); }
  public Builder newBuilderForType() { return newBuilder(); }
  /**
   * Seeds a new builder by merging prototype; mergeFrom adopts the prototype's lists rather than
   * copying them, so no elements are copied until the builder is written to.
   */
  public static Builder newBuilder(com.pelvanix.model.protobufs.SecurityRequests prototype) {
    return newBuilder().mergeFrom(prototype);
  }
  /**
   * Returns a new builder seeded from this message; editing it leaves this message unchanged,
   * because list writes copy first.
   */
  public Builder toBuilder() { return newBuilder(this); }

  /**
   * Creates a builder nested under a parent builder, so that its changes are reported to the
   * parent; library code uses it when this type sits inside another message's builder.
   */
  @java.lang.Override
  protected Builder newBuilderForType(
      com.google.protobuf.GeneratedMessage.BuilderParent parent) {
    Builder builder = new Builder(parent);
    return builder;
  }
  /**
   * Mutable counterpart of the message. Each field is held either as a plain value in the field
   * ending in an underscore or, once requested, in a field builder; one of the two is in use at a
   * time, with the other null, and every accessor checks which.
   */
  public static final class Builder extends
      com.google.protobuf.GeneratedMessage.Builder<Builder>
     implements com.pelvanix.model.protobufs.SecurityRequestsOrBuilder {
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return com.pelvanix.model.protobufs.SecurityProto.internal_static_com_pelvanix_security_SecurityRequests_descriptor;
    }

    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return com.pelvanix.model.protobufs.SecurityProto.internal_static_com_pelvanix_security_SecurityRequests_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              com.pelvanix.model.protobufs.SecurityRequests.class, com.pelvanix.model.protobufs.SecurityRequests.Builder.class);
    }

    // Construct using com.pelvanix.model.protobufs.SecurityRequests.newBuilder()
    private Builder() {
      // Eagerly switches to field builders only when the library flag alwaysUseFieldBuilders is
      // on; otherwise the plain mode is kept until a nested builder is asked for.
      maybeForceBuilderInitialization();
    }

    /**
     * The parent passed here is what getParentForChildren later hands to the field builders, so
     * their changes travel up the chain.
     */
    private Builder(
        com.google.protobuf.GeneratedMessage.BuilderParent parent) {
      super(parent);
      maybeForceBuilderInitialization();
    }
    /**
     * Creating each field builder moves the current value into it and nulls the plain field, so
     * after this call all access goes through the builders.
     */
    private void maybeForceBuilderInitialization() {
      if (com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders) {
        getMorMapFieldBuilder();
        getSecurityGroupFieldBuilder();
        getSecurityGroupTranslationFieldBuilder();
        getFirewallFieldBuilder();
        getFirewallRuleFieldBuilder();
        getServiceAppFieldBuilder();
        getSecurityTagsFieldBuilder();
        getSecurityTagAssociationsFieldBuilder();
        getIpsetsFieldBuilder();
      }
    }
    /**
     * Factory used by newBuilder and clone; the constructor is private.
     */
    private static Builder create() {
      return new Builder();
    }

    /**
     * Resets to the empty state. Without a field builder the plain value is replaced and its bit
     * cleared; with one, the field builder is cleared and kept, so the field stays in builder
     * mode.
     */
    public Builder clear() {
      super.clear();
      if (morMapBuilder_ == null) {
        morMap_ = com.pelvanix.model.protobufs.MORMap.getDefaultInstance();
      } else {
        morMapBuilder_.clear();
      }
      // The morMap has-bit is cleared in both branches, so hasMorMap reports false after clear.
      bitField0_ = (bitField0_ & ~0x00000001);
      if (securityGroupBuilder_ == null) {
        securityGroup_ = java.util.Collections.emptyList();
        // Bit 0x02 is cleared only in plain mode: it marks the list as owned by this builder, and
        // the new empty list is shared, so the next write must copy first.
        bitField0_ = (bitField0_ & ~0x00000002);
      } else {
        securityGroupBuilder_.clear();
      }
      if (securityGroupTranslationBuilder_ == null) {
        securityGroupTranslation_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000004);
      } else {
        securityGroupTranslationBuilder_.clear();
      }
      if (firewallBuilder_ == null) {
        firewall_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000008);
      } else {
        firewallBuilder_.clear();
      }
      if (firewallRuleBuilder_ == null) {
        firewallRule_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000010);
      } else {
        firewallRuleBuilder_.clear();
      }
      if (serviceAppBuilder_ == null) {
        serviceApp_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000020);
      } else {
        serviceAppBuilder_.clear();
      }
      if (securityTagsBuilder_ == null) {
        securityTags_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000040);
      } else {
        securityTagsBuilder_.clear();
      }
      if (securityTagAssociationsBuilder_ == null) {
        securityTagAssociations_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000080);
      } else {
        securityTagAssociationsBuilder_.clear();
      }
      // Last of the nine fields; after this every count reads 0 and hasMorMap is false.
      if (ipsetsBuilder_ == null) {
        ipsets_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000100);
      } else {
        ipsetsBuilder_.clear();
      }
      return this;
    }

    /**
     * Copies by building a partial message and merging it into a fresh builder; both builders then
     * share read-only lists and each copies before its own next write, so they do not affect each
     * other.
     */
    public Builder clone() {
      return create().mergeFrom(buildPartial());
    }

    public com.google.protobuf.Descriptors.Descriptor
        getDescriptorForType() {
      return com.pelvanix.model.protobufs.SecurityProto.internal_static_com_pelvanix_security_SecurityRequests_descriptor;
    }

    public com.pelvanix.model.protobufs.SecurityRequests getDefaultInstanceForType() {
      return com.pelvanix.model.protobufs.SecurityRequests.getDefaultInstance();
    }

    /**
     * Like buildPartial, but rejects a result whose nested messages are not all initialized,
     * throwing the exception made by newUninitializedMessageException.
     */
    public com.pelvanix.model.protobufs.SecurityRequests build() {
      com.pelvanix.model.protobufs.SecurityRequests result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    /**
     * Moves the builder's state into a new message without checking initialization. Lists owned by
     * the builder are wrapped read-only and handed over and their ownership bits cleared, so
     * builder and message share one list until the builder's next write copies it.
     */
    public com.pelvanix.model.protobufs.SecurityRequests buildPartial() {
      com.pelvanix.model.protobufs.SecurityRequests result = new com.pelvanix.model.protobufs.SecurityRequests(this);
      // Builder bits and message bits differ in meaning: only 0x01 carries over, as the morMap
      // has-bit, while the list bits are ownership markers for this builder alone.
      int from_bitField0_ = bitField0_;
      int to_bitField0_ = 0;
      if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
        to_bitField0_ |= 0x00000001;
      }
      // The stored value, normally the default instance, is copied even when hasMorMap is false;
      // the cleared has-bit keeps writeTo from emitting it.
      if (morMapBuilder_ == null) {
        result.morMap_ = morMap_;
      } else {
        result.morMap_ = morMapBuilder_.build();
      }
      if (securityGroupBuilder_ == null) {
        // Example: after two addSecurityGroup calls bit 0x02 is set and the list is a private
        // ArrayList of two; it is wrapped here and the bit cleared, so a third add first copies
        // the two elements into a new ArrayList.
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
          securityGroup_ = java.util.Collections.unmodifiableList(securityGroup_);
          bitField0_ = (bitField0_ & ~0x00000002);
        }
        result.securityGroup_ = securityGroup_;
      } else {
        // In builder mode the field builder produces the read-only list itself, building any
        // element builders it holds.
        result.securityGroup_ = securityGroupBuilder_.build();
      }
      if (securityGroupTranslationBuilder_ == null) {
        // Field 3 is handed over the same way, with bit 0x04 as its ownership marker.
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
          securityGroupTranslation_ = java.util.Collections.unmodifiableList(securityGroupTranslation_);
          bitField0_ = (bitField0_ & ~0x00000004);
        }
        result.securityGroupTranslation_ = securityGroupTranslation_;
      } else {
        result.securityGroupTranslation_ = securityGroupTranslationBuilder_.build();
      }
      if (firewallBuilder_ == null) {
        if (((bitField0_ & 0x00000008) == 0x00000008)) {
          firewall_ = java.util.Collections.unmodifiableList(firewall_);
          bitField0_ = (bitField0_ & ~0x00000008);
        }
        result.firewall_ = firewall_;
      } else {
        result.firewall_ = firewallBuilder_.build();
      }
      if (firewallRuleBuilder_ == null) {
        if (((bitField0_ & 0x00000010) == 0x00000010)) {
          firewallRule_ = java.util.Collections.unmodifiableList(firewallRule_);
          bitField0_ = (bitField0_ & ~0x00000010);
        }
        result.firewallRule_ = firewallRule_;
      } else {
        result.firewallRule_ = firewallRuleBuilder_.build();
      }
      if (serviceAppBuilder_ == null) {
        if (((bitField0_ & 0x00000020) == 0x00000020)) {
          serviceApp_ = java.util.Collections.unmodifiableList(serviceApp_);
          bitField0_ = (bitField0_ & ~0x00000020);
        }
        result.serviceApp_ = serviceApp_;
      } else {
        result.serviceApp_ = serviceAppBuilder_.build();
      }
      if (securityTagsBuilder_ == null) {
        if (((bitField0_ & 0x00000040) == 0x00000040)) {
          securityTags_ = java.util.Collections.unmodifiableList(securityTags_);
          bitField0_ = (bitField0_ & ~0x00000040);
        }
        result.securityTags_ = securityTags_;
      } else {
        result.securityTags_ = securityTagsBuilder_.build();
      }
      if (securityTagAssociationsBuilder_ == null) {
        if (((bitField0_ & 0x00000080) == 0x00000080)) {
          securityTagAssociations_ = java.util.Collections.unmodifiableList(securityTagAssociations_);
          bitField0_ = (bitField0_ & ~0x00000080);
        }
        result.securityTagAssociations_ = securityTagAssociations_;
      } else {
        result.securityTagAssociations_ = securityTagAssociationsBuilder_.build();
      }
      // Field 9 last; clearing bit 0x100 makes the builder copy before it changes ipsets again.
      if (ipsetsBuilder_ == null) {
        if (((bitField0_ & 0x00000100) == 0x00000100)) {
          ipsets_ = java.util.Collections.unmodifiableList(ipsets_);
          bitField0_ = (bitField0_ & ~0x00000100);
        }
        result.ipsets_ = ipsets_;
      } else {
        result.ipsets_ = ipsetsBuilder_.build();
      }
      // Only the morMap has-bit reaches the message; the list ownership bits mean nothing there.
      result.bitField0_ = to_bitField0_;
      // Library hook told that a message has just been built from this builder.
      onBuilt();
      return result;
    }

    /**
     * A SecurityRequests goes to the typed merge below; any other Message goes through the
     * library's descriptor-based merge, which works field by field.
     */
    public Builder mergeFrom(com.google.protobuf.Message other) {
      if (other instanceof com.pelvanix.model.protobufs.SecurityRequests) {
        return mergeFrom((com.pelvanix.model.protobufs.SecurityRequests)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    /**
     * Merge rules: a set morMap is merged into ours, each non-empty list is appended after our
     * elements in order, and unknown fields are merged last. Example: our firewall list [a] merged
     * with another's [b, c] gives [a, b, c].
     */
    public Builder mergeFrom(com.pelvanix.model.protobufs.SecurityRequests other) {
      // Identity check against the shared default instance; merging it would change nothing, so
      // the method returns at once.
      if (other == com.pelvanix.model.protobufs.SecurityRequests.getDefaultInstance()) return this;
      if (other.hasMorMap()) {
        mergeMorMap(other.getMorMap());
      }
      if (securityGroupBuilder_ == null) {
        if (!other.securityGroup_.isEmpty()) {
          // When our list is empty, the other message's read-only list is adopted as is instead of
          // copied; clearing bit 0x02 records that we do not own it, so the next write copies.
          if (securityGroup_.isEmpty()) {
            securityGroup_ = other.securityGroup_;
            bitField0_ = (bitField0_ & ~0x00000002);
          } else {
            // Our list is non-empty, so it is first made a private ArrayList and then extended.
            ensureSecurityGroupIsMutable();
            securityGroup_.addAll(other.securityGroup_);
          }
          // A single change notice is sent after the whole append rather than one per element.
          onChanged();
        }
      } else {
        if (!other.securityGroup_.isEmpty()) {
          // An empty field builder is discarded and the other list adopted directly, avoiding one
          // builder per element; a new field builder is created again only when the library flag
          // demands it, and it then takes over the adopted list.
          if (securityGroupBuilder_.isEmpty()) {
            securityGroupBuilder_.dispose();
            securityGroupBuilder_ = null;
            securityGroup_ = other.securityGroup_;
            bitField0_ = (bitField0_ & ~0x00000002);
            securityGroupBuilder_ = 
              com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders ?
                 getSecurityGroupFieldBuilder() : null;
          } else {
            // Non-empty field builder: the other elements are appended as messages after the
            // existing ones.
            securityGroupBuilder_.addAllMessages(other.securityGroup_);
          }
        }
      }
      // Field 3 follows the same two-mode merge as field 2, with bit 0x04 as its ownership marker.
      if (securityGroupTranslationBuilder_ == null) {
        if (!other.securityGroupTranslation_.isEmpty()) {
          if (securityGroupTranslation_.isEmpty()) {
            securityGroupTranslation_ = other.securityGroupTranslation_;
            bitField0_ = (bitField0_ & ~0x00000004);
          } else {
            ensureSecurityGroupTranslationIsMutable();
            securityGroupTranslation_.addAll(other.securityGroupTranslation_);
          }
          onChanged();
        }
      } else {
        if (!other.securityGroupTranslation_.isEmpty()) {
          // Disposing the empty field builder lets the other list be adopted without wrapping each
          // element in a builder.
          if (securityGroupTranslationBuilder_.isEmpty()) {
            securityGroupTranslationBuilder_.dispose();
            securityGroupTranslationBuilder_ = null;
            securityGroupTranslation_ = other.securityGroupTranslation_;
            bitField0_ = (bitField0_ & ~0x00000004);
            securityGroupTranslationBuilder_ = 
              com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders ?
                 getSecurityGroupTranslationFieldBuilder() : null;
          } else {
            securityGroupTranslationBuilder_.addAllMessages(other.securityGroupTranslation_);
          }
        }
      }
      // Field 4 example: ours empty and the other's [f1, f2]; the other list is adopted as is and
      // bit 0x08 cleared, so no element is copied until the builder is written to.
      if (firewallBuilder_ == null) {
        if (!other.firewall_.isEmpty()) {
          if (firewall_.isEmpty()) {
            firewall_ = other.firewall_;
            bitField0_ = (bitField0_ & ~0x00000008);
          } else {
            // Ours is non-empty: copy if shared, then append the other's elements after ours.
            ensureFirewallIsMutable();
            firewall_.addAll(other.firewall_);
          }
          onChanged();
        }
      } else {
        if (!other.firewall_.isEmpty()) {
          if (firewallBuilder_.isEmpty()) {
            firewallBuilder_.dispose();
            firewallBuilder_ = null;
            firewall_ = other.firewall_;
            bitField0_ = (bitField0_ & ~0x00000008);
            firewallBuilder_ = 
              com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders ?
                 getFirewallFieldBuilder() : null;
          } else {
            firewallBuilder_.addAllMessages(other.firewall_);
          }
        }
      }
      // Field 5 uses the same rules with bit 0x10.
      if (firewallRuleBuilder_ == null) {
        if (!other.firewallRule_.isEmpty()) {
          if (firewallRule_.isEmpty()) {
            firewallRule_ = other.firewallRule_;
            bitField0_ = (bitField0_ & ~0x00000010);
          } else {
            ensureFirewallRuleIsMutable();
            firewallRule_.addAll(other.firewallRule_);
          }
          onChanged();
        }
      } else {
        if (!other.firewallRule_.isEmpty()) {
          if (firewallRuleBuilder_.isEmpty()) {
            firewallRuleBuilder_.dispose();
            firewallRuleBuilder_ = null;
            firewallRule_ = other.firewallRule_;
            bitField0_ = (bitField0_ & ~0x00000010);
            firewallRuleBuilder_ = 
              com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders ?
                 getFirewallRuleFieldBuilder() : null;
          } else {
            firewallRuleBuilder_.addAllMessages(other.firewallRule_);
          }
        }
      }
      // Field 6 uses the same rules with bit 0x20.
      if (serviceAppBuilder_ == null) {
        if (!other.serviceApp_.isEmpty()) {
          if (serviceApp_.isEmpty()) {
            serviceApp_ = other.serviceApp_;
            bitField0_ = (bitField0_ & ~0x00000020);
          } else {
            ensureServiceAppIsMutable();
            serviceApp_.addAll(other.serviceApp_);
          }
          onChanged();
        }
      } else {
        if (!other.serviceApp_.isEmpty()) {
          if (serviceAppBuilder_.isEmpty()) {
            serviceAppBuilder_.dispose();
            serviceAppBuilder_ = null;
            serviceApp_ = other.serviceApp_;
            bitField0_ = (bitField0_ & ~0x00000020);
            serviceAppBuilder_ = 
              com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders ?
                 getServiceAppFieldBuilder() : null;
          } else {
            serviceAppBuilder_.addAllMessages(other.serviceApp_);
          }
        }
      }
      // Field 7 uses the same rules with bit 0x40.
      if (securityTagsBuilder_ == null) {
        if (!other.securityTags_.isEmpty()) {
          if (securityTags_.isEmpty()) {
            securityTags_ = other.securityTags_;
            bitField0_ = (bitField0_ & ~0x00000040);
          } else {
            ensureSecurityTagsIsMutable();
            securityTags_.addAll(other.securityTags_);
          }
          onChanged();
        }
      } else {
        if (!other.securityTags_.isEmpty()) {
          if (securityTagsBuilder_.isEmpty()) {
            securityTagsBuilder_.dispose();
            securityTagsBuilder_ = null;
            securityTags_ = other.securityTags_;
            bitField0_ = (bitField0_ & ~0x00000040);
            securityTagsBuilder_ = 
              com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders ?
                 getSecurityTagsFieldBuilder() : null;
          } else {
            securityTagsBuilder_.addAllMessages(other.securityTags_);
          }
        }
      }
      // Field 8 uses the same rules with bit 0x80.
      if (securityTagAssociationsBuilder_ == null) {
        if (!other.securityTagAssociations_.isEmpty()) {
          if (securityTagAssociations_.isEmpty()) {
            securityTagAssociations_ = other.securityTagAssociations_;
            bitField0_ = (bitField0_ & ~0x00000080);
          } else {
            ensureSecurityTagAssociationsIsMutable();
            securityTagAssociations_.addAll(other.securityTagAssociations_);
          }
          onChanged();
        }
      } else {
        if (!other.securityTagAssociations_.isEmpty()) {
          if (securityTagAssociationsBuilder_.isEmpty()) {
            securityTagAssociationsBuilder_.dispose();
            securityTagAssociationsBuilder_ = null;
            securityTagAssociations_ = other.securityTagAssociations_;
            bitField0_ = (bitField0_ & ~0x00000080);
            securityTagAssociationsBuilder_ = 
              com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders ?
                 getSecurityTagAssociationsFieldBuilder() : null;
          } else {
            securityTagAssociationsBuilder_.addAllMessages(other.securityTagAssociations_);
          }
        }
      }
      // Field 9 uses the same rules with bit 0x100.
      if (ipsetsBuilder_ == null) {
        if (!other.ipsets_.isEmpty()) {
          if (ipsets_.isEmpty()) {
            ipsets_ = other.ipsets_;
            bitField0_ = (bitField0_ & ~0x00000100);
          } else {
            ensureIpsetsIsMutable();
            ipsets_.addAll(other.ipsets_);
          }
          onChanged();
        }
      } else {
        if (!other.ipsets_.isEmpty()) {
          if (ipsetsBuilder_.isEmpty()) {
            ipsetsBuilder_.dispose();
            ipsetsBuilder_ = null;
            ipsets_ = other.ipsets_;
            bitField0_ = (bitField0_ & ~0x00000100);
            // Recreated only under alwaysUseFieldBuilders; otherwise field 9 stays in plain mode
            // holding the adopted list.
            ipsetsBuilder_ = 
              com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders ?
                 getIpsetsFieldBuilder() : null;
          } else {
            ipsetsBuilder_.addAllMessages(other.ipsets_);
          }
        }
      }
      // Unknown fields from other are merged after all known fields.
      this.mergeUnknownFields(other.getUnknownFields());
      return this;
    }

    /**
     * Not cached, unlike the message's version, because the builder can change between calls; it
     * walks the same fields as the message's check and leaves the firewall list unvisited in the
     * same way.
     */
    public final boolean isInitialized() {
      if (hasMorMap()) {
        if (!getMorMap().isInitialized()) {
          
          return false;
        }
      }
      for (int i = 0; i < getSecurityGroupCount(); i++) {
        if (!getSecurityGroup(i).isInitialized()) {
          
          return false;
        }
      }
      for (int i = 0; i < getSecurityGroupTranslationCount(); i++) {
        if (!getSecurityGroupTranslation(i).isInitialized()) {
          
          return false;
        }
      }
      for (int i = 0; i < getFirewallRuleCount(); i++) {
        if (!getFirewallRule(i).isInitialized()) {
          
          return false;
        }
      }
      for (int i = 0; i < getServiceAppCount(); i++) {
        if (!getServiceApp(i).isInitialized()) {
          
          return false;
        }
      }
      for (int i = 0; i < getSecurityTagsCount(); i++) {
        if (!getSecurityTags(i).isInitialized()) {
          
          return false;
        }
      }
      for (int i = 0; i < getSecurityTagAssociationsCount(); i++) {
        if (!getSecurityTagAssociations(i).isInitialized()) {
          
          return false;
        }
      }
      for (int i = 0; i < getIpsetsCount(); i++) {
        if (!getIpsets(i).isInitialized()) {
          
          return false;
        }
      }
      return true;
    }

    /**
     * Parses one message from input and merges it into this builder. If parsing fails partway, the
     * finally block still merges the partial message taken from the exception before the error is
     * rethrown, so fields read before the failure remain here.
     */
    public Builder mergeFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      com.pelvanix.model.protobufs.SecurityRequests parsedMessage = null;
      try {
        // parsePartialFrom skips the initialization check; build checks it later.
        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        // getUnfinishedMessage returns the instance the streaming constructor attached in its
        // catch blocks.
        parsedMessage = (com.pelvanix.model.protobufs.SecurityRequests) e.getUnfinishedMessage();
        throw e;
      } finally {
        if (parsedMessage != null) {
          mergeFrom(parsedMessage);
        }
      }
      return this;
    }
    /**
     * Builder bits: 0x01 is the morMap has-bit, and 0x02 to 0x100 mark the lists of fields 2 to 9
     * as private ArrayLists this builder may change in place. A cleared list bit means the list
     * may be shared and must be copied before a write.
     */
    private int bitField0_;

    // optional .com.pelvanix.security.MORMap morMap = 1;
    private com.pelvanix.model.protobufs.MORMap morMap_ = com.pelvanix.model.protobufs.MORMap.getDefaultInstance();
    /**
     * Created lazily by getMorMapFieldBuilder; once non-null it holds the morMap value and morMap_
     * is null.
     */
    private com.google.protobuf.SingleFieldBuilder<
        com.pelvanix.model.protobufs.MORMap, com.pelvanix.model.protobufs.MORMap.Builder, com.pelvanix.model.protobufs.MORMapOrBuilder> morMapBuilder_;
    public boolean hasMorMap() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * Reads from whichever holder is active; the default instance comes back when nothing was set.
     */
    public com.pelvanix.model.protobufs.MORMap getMorMap() {
      if (morMapBuilder_ == null) {
        return morMap_;
      } else {
        return morMapBuilder_.getMessage();
      }
    }
    /**
     * Replaces any earlier value and sets the has-bit. The null check covers plain mode; in
     * builder mode the value goes to the field builder.
     */
    public Builder setMorMap(com.pelvanix.model.protobufs.MORMap value) {
      if (morMapBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        morMap_ = value;
        onChanged();
      } else {
        morMapBuilder_.setMessage(value);
      }
      bitField0_ |= 0x00000001;
      return this;
    }
    /**
     * builderForValue is built at call time, so later changes to it do not reach this builder, and
     * an incomplete MORMap builder makes build throw here.
     */
    public Builder setMorMap(
        com.pelvanix.model.protobufs.MORMap.Builder builderForValue) {
      if (morMapBuilder_ == null) {
        morMap_ = builderForValue.build();
        onChanged();
      } else {
        morMapBuilder_.setMessage(builderForValue.build());
      }
      bitField0_ |= 0x00000001;
      return this;
    }
    /**
     * Merges rather than replaces: if our morMap has sub-field A set and value has sub-field B,
     * the result has both. With the has-bit clear, or when the current value is the default
     * instance, value is simply stored.
     */
    public Builder mergeMorMap(com.pelvanix.model.protobufs.MORMap value) {
      if (morMapBuilder_ == null) {
        if (((bitField0_ & 0x00000001) == 0x00000001) &&
            morMap_ != com.pelvanix.model.protobufs.MORMap.getDefaultInstance()) {
          morMap_ =
            com.pelvanix.model.protobufs.MORMap.newBuilder(morMap_).mergeFrom(value).buildPartial();
        } else {
          morMap_ = value;
        }
        onChanged();
      } else {
        morMapBuilder_.mergeFrom(value);
      }
      bitField0_ |= 0x00000001;
      return this;
    }
    /**
     * Resets morMap to the default instance and clears the has-bit in either mode.
     */
    public Builder clearMorMap() {
      if (morMapBuilder_ == null) {
        morMap_ = com.pelvanix.model.protobufs.MORMap.getDefaultInstance();
        onChanged();
      } else {
        morMapBuilder_.clear();
      }
      bitField0_ = (bitField0_ & ~0x00000001);
      return this;
    }
    /**
     * Sets the has-bit before returning the nested builder, so asking for it marks the field
     * present even if nothing is then set; morMap stays in builder mode from here on.
     */
    public com.pelvanix.model.protobufs.MORMap.Builder getMorMapBuilder() {
      bitField0_ |= 0x00000001;
      onChanged();
      return getMorMapFieldBuilder().getBuilder();
    }
    /**
     * Gives a read-only view without changing mode: the field builder's current view, or the
     * stored message.
     */
    public com.pelvanix.model.protobufs.MORMapOrBuilder getMorMapOrBuilder() {
      if (morMapBuilder_ != null) {
        return morMapBuilder_.getMessageOrBuilder();
      } else {
        return morMap_;
      }
    }
    /**
     * Switches morMap to builder mode on first call: the current value seeds the
     * SingleFieldBuilder, which reports changes through this builder's parent chain, and morMap_
     * is nulled so the field builder is the single holder.
     */
    private com.google.protobuf.SingleFieldBuilder<
        com.pelvanix.model.protobufs.MORMap, com.pelvanix.model.protobufs.MORMap.Builder, com.pelvanix.model.protobufs.MORMapOrBuilder> 
        getMorMapFieldBuilder() {
      if (morMapBuilder_ == null) {
        morMapBuilder_ = new com.google.protobuf.SingleFieldBuilder<
            com.pelvanix.model.protobufs.MORMap, com.pelvanix.model.protobufs.MORMap.Builder, com.pelvanix.model.protobufs.MORMapOrBuilder>(
                morMap_,
                getParentForChildren(),
                isClean());
        morMap_ = null;
      }
      return morMapBuilder_;
    }

    // repeated .com.pelvanix.security.SecurityGroupRequest securityGroup = 2;
    private java.util.List<com.pelvanix.model.protobufs.SecurityGroupRequest> securityGroup_ =
      java.util.Collections.emptyList();
    /**
     * Copy-on-write: while bit 0x02 is clear the list may be shared with a built message, another
     * message or the empty list, so it is copied into a new ArrayList before any write. Example:
     * after buildPartial a list of three is shared, and the next add copies the three and appends
     * a fourth.
     */
    private void ensureSecurityGroupIsMutable() {
      if (!((bitField0_ & 0x00000002) == 0x00000002)) {
        securityGroup_ = new java.util.ArrayList<com.pelvanix.model.protobufs.SecurityGroupRequest>(securityGroup_);
        bitField0_ |= 0x00000002;
       }
    }

    /**
     * Non-null only after getSecurityGroupFieldBuilder has run; from then on securityGroup_ is
     * null and every accessor below uses this field builder.
     */
    private com.google.protobuf.RepeatedFieldBuilder<
        com.pelvanix.model.protobufs.SecurityGroupRequest, com.pelvanix.model.protobufs.SecurityGroupRequest.Builder, com.pelvanix.model.protobufs.SecurityGroupRequestOrBuilder> securityGroupBuilder_;

    /**
     * Plain mode returns an unmodifiable view, so callers cannot change the builder's list through
     * it.
     */
    public java.util.List<com.pelvanix.model.protobufs.SecurityGroupRequest> getSecurityGroupList() {
      if (securityGroupBuilder_ == null) {
        return java.util.Collections.unmodifiableList(securityGroup_);
      } else {
        return securityGroupBuilder_.getMessageList();
      }
    }
    public int getSecurityGroupCount() {
      if (securityGroupBuilder_ == null) {
        return securityGroup_.size();
      } else {
        return securityGroupBuilder_.getCount();
      }
    }
    public com.pelvanix.model.protobufs.SecurityGroupRequest getSecurityGroup(int index) {
      if (securityGroupBuilder_ == null) {
        return securityGroup_.get(index);
      } else {
        return securityGroupBuilder_.getMessage(index);
      }
    }
    /**
     * Replaces the element at index; List.set throws for an index at or past the size. Null is
     * rejected before the copy-on-write step, so a null argument leaves the list untouched.
     */
    public Builder setSecurityGroup(
        int index, com.pelvanix.model.protobufs.SecurityGroupRequest value) {
      if (securityGroupBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureSecurityGroupIsMutable();
        securityGroup_.set(index, value);
        onChanged();
      } else {
        securityGroupBuilder_.setMessage(index, value);
      }
      return this;
    }
    /**
     * The given builder is built at call time, so an element builder with an incomplete nested
     * message makes this throw.
     */
    public Builder setSecurityGroup(
        int index, com.pelvanix.model.protobufs.SecurityGroupRequest.Builder builderForValue) {
      if (securityGroupBuilder_ == null) {
        ensureSecurityGroupIsMutable();
        securityGroup_.set(index, builderForValue.build());
        onChanged();
      } else {
        securityGroupBuilder_.setMessage(index, builderForValue.build());
      }
      return this;
    }
    /**
     * Appends at the end; the index forms below insert and shift later elements right, as List.add
     * does.
     */
    public Builder addSecurityGroup(com.pelvanix.model.protobufs.SecurityGroupRequest value) {
      if (securityGroupBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureSecurityGroupIsMutable();
        securityGroup_.add(value);
        onChanged();
      } else {
        securityGroupBuilder_.addMessage(value);
      }
      return this;
    }
    public Builder addSecurityGroup(
        int index, com.pelvanix.model.protobufs.SecurityGroupRequest value) {
      if (securityGroupBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureSecurityGroupIsMutable();
        securityGroup_.add(index, value);
        onChanged();
      } else {
        securityGroupBuilder_.addMessage(index, value);
      }
      return this;
    }
    public Builder addSecurityGroup(
        com.pelvanix.model.protobufs.SecurityGroupRequest.Builder builderForValue) {
      if (securityGroupBuilder_ == null) {
        ensureSecurityGroupIsMutable();
        securityGroup_.add(builderForValue.build());
        onChanged();
      } else {
        securityGroupBuilder_.addMessage(builderForValue.build());
      }
      return this;
    }
    public Builder addSecurityGroup(
        int index, com.pelvanix.model.protobufs.SecurityGroupRequest.Builder builderForValue) {
      if (securityGroupBuilder_ == null) {
        ensureSecurityGroupIsMutable();
        securityGroup_.add(index, builderForValue.build());
        onChanged();
      } else {
        securityGroupBuilder_.addMessage(index, builderForValue.build());
      }
      return this;
    }
    /**
     * super.addAll is the inherited library helper that appends each value, run after
     * ensureSecurityGroupIsMutable has made the list a private ArrayList.
     */
    public Builder addAllSecurityGroup(
        java.lang.Iterable<? extends com.pelvanix.model.protobufs.SecurityGroupRequest> values) {
      if (securityGroupBuilder_ == null) {
        ensureSecurityGroupIsMutable();
        super.addAll(values, securityGroup_);
        onChanged();
      } else {
        securityGroupBuilder_.addAllMessages(values);
      }
      return this;
    }
    /**
     * Replaces the list with the shared empty list and clears bit 0x02, so the next add allocates
     * a fresh ArrayList.
     */
    public Builder clearSecurityGroup() {
      if (securityGroupBuilder_ == null) {
        securityGroup_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000002);
        onChanged();
      } else {
        securityGroupBuilder_.clear();
      }
      return this;
    }
    /**
     * Removes the element and shifts later ones left; List.remove throws for an index outside the
     * list.
     */
    public Builder removeSecurityGroup(int index) {
      if (securityGroupBuilder_ == null) {
        ensureSecurityGroupIsMutable();
        securityGroup_.remove(index);
        onChanged();
      } else {
        securityGroupBuilder_.remove(index);
      }
      return this;
    }
    /**
     * Switches field 2 to builder mode for good and returns a live builder for element index;
     * edits to it show up in the next build.
     */
    public com.pelvanix.model.protobufs.SecurityGroupRequest.Builder getSecurityGroupBuilder(
        int index) {
      return getSecurityGroupFieldBuilder().getBuilder(index);
    }
    public com.pelvanix.model.protobufs.SecurityGroupRequestOrBuilder getSecurityGroupOrBuilder(
        int index) {
      if (securityGroupBuilder_ == null) {
        // In plain mode the element message serves as its own read-only view.
        return securityGroup_.get(index);  } else {
        return securityGroupBuilder_.getMessageOrBuilder(index);
      }
    }
    public java.util.List<? extends com.pelvanix.model.protobufs.SecurityGroupRequestOrBuilder> 
         getSecurityGroupOrBuilderList() {
      if (securityGroupBuilder_ != null) {
        return securityGroupBuilder_.getMessageOrBuilderList();
      } else {
        return java.util.Collections.unmodifiableList(securityGroup_);
      }
    }
    /**
     * Appends a new element builder seeded from the empty SecurityGroupRequest and returns it for
     * the caller to fill in; the element already counts toward getSecurityGroupCount.
     */
    public com.pelvanix.model.protobufs.SecurityGroupRequest.Builder addSecurityGroupBuilder() {
      return getSecurityGroupFieldBuilder().addBuilder(
          com.pelvanix.model.protobufs.SecurityGroupRequest.getDefaultInstance());
    }
    public com.pelvanix.model.protobufs.SecurityGroupRequest.Builder addSecurityGroupBuilder(
        int index) {
      return getSecurityGroupFieldBuilder().addBuilder(
          index, com.pelvanix.model.protobufs.SecurityGroupRequest.getDefaultInstance());
    }
    /**
     * Forces builder mode and returns the builders of all elements.
     */
    public java.util.List<com.pelvanix.model.protobufs.SecurityGroupRequest.Builder> 
         getSecurityGroupBuilderList() {
      return getSecurityGroupFieldBuilder().getBuilderList();
    }
    /**
     * Creates the RepeatedFieldBuilder on first call, passing the current list and whether this
     * builder owns it (bit 0x02) so the field builder knows whether it may change that list in
     * place; the plain list is then nulled.
     */
    private com.google.protobuf.RepeatedFieldBuilder<
        com.pelvanix.model.protobufs.SecurityGroupRequest, com.pelvanix.model.protobufs.SecurityGroupRequest.Builder, com.pelvanix.model.protobufs.SecurityGroupRequestOrBuilder> 
        getSecurityGroupFieldBuilder() {
      if (securityGroupBuilder_ == null) {
        securityGroupBuilder_ = new com.google.protobuf.RepeatedFieldBuilder<
            com.pelvanix.model.protobufs.SecurityGroupRequest, com.pelvanix.model.protobufs.SecurityGroupRequest.Builder, com.pelvanix.model.protobufs.SecurityGroupRequestOrBuilder>(
                securityGroup_,
                ((bitField0_ & 0x00000002) == 0x00000002),
                getParentForChildren(),
                isClean());
        securityGroup_ = null;
      }
      return securityGroupBuilder_;
    }

    // repeated .com.pelvanix.security.SecurityGroupTranslationRequest securityGroupTranslation = 3;
    private java.util.List<com.pelvanix.model.protobufs.SecurityGroupTranslationRequest> securityGroupTranslation_ =
      java.util.Collections.emptyList();
    /**
     * Copy-on-write guard keyed on bit 0x04: the first write after a build, a clone or an adopting
     * merge copies the list, and later writes reuse the copy until the next buildPartial clears
     * the bit again.
     */
    private void ensureSecurityGroupTranslationIsMutable() {
      if (!((bitField0_ & 0x00000004) == 0x00000004)) {
        securityGroupTranslation_ = new java.util.ArrayList<com.pelvanix.model.protobufs.SecurityGroupTranslationRequest>(securityGroupTranslation_);
        bitField0_ |= 0x00000004;
       }
    }

    /**
     * Null until builder mode is requested; afterwards it holds the elements and
     * securityGroupTranslation_ is null.
     */
    private com.google.protobuf.RepeatedFieldBuilder<
        com.pelvanix.model.protobufs.SecurityGroupTranslationRequest, com.pelvanix.model.protobufs.SecurityGroupTranslationRequest.Builder, com.pelvanix.model.protobufs.SecurityGroupTranslationRequestOrBuilder> securityGroupTranslationBuilder_;

    /**
     * In builder mode the list comes from the field builder instead of the plain field.
     */
    public java.util.List<com.pelvanix.model.protobufs.SecurityGroupTranslationRequest> getSecurityGroupTranslationList() {
      if (securityGroupTranslationBuilder_ == null) {
        return java.util.Collections.unmodifiableList(securityGroupTranslation_);
      } else {
        return securityGroupTranslationBuilder_.getMessageList();
      }
    }
    public int getSecurityGroupTranslationCount() {
      if (securityGroupTranslationBuilder_ == null) {
        return securityGroupTranslation_.size();
      } else {
        return securityGroupTranslationBuilder_.getCount();
      }
    }
    public com.pelvanix.model.protobufs.SecurityGroupTranslationRequest getSecurityGroupTranslation(int index) {
      if (securityGroupTranslationBuilder_ == null) {
        return securityGroupTranslation_.get(index);
      } else {
        return securityGroupTranslationBuilder_.getMessage(index);
      }
    }
    /**
     * Null is rejected only in the plain branch; in builder mode the argument goes straight to the
     * field builder.
     */
    public Builder setSecurityGroupTranslation(
        int index, com.pelvanix.model.protobufs.SecurityGroupTranslationRequest value) {
      if (securityGroupTranslationBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureSecurityGroupTranslationIsMutable();
        securityGroupTranslation_.set(index, value);
        onChanged();
      } else {
        securityGroupTranslationBuilder_.setMessage(index, value);
      }
      return this;
    }
    public Builder setSecurityGroupTranslation(
        int index, com.pelvanix.model.protobufs.SecurityGroupTranslationRequest.Builder builderForValue) {
      if (securityGroupTranslationBuilder_ == null) {
        ensureSecurityGroupTranslationIsMutable();
        securityGroupTranslation_.set(index, builderForValue.build());
        onChanged();
      } else {
        securityGroupTranslationBuilder_.setMessage(index, builderForValue.build());
      }
      return this;
    }
    public Builder addSecurityGroupTranslation(com.pelvanix.model.protobufs.SecurityGroupTranslationRequest value) {
      if (securityGroupTranslationBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureSecurityGroupTranslationIsMutable();
        securityGroupTranslation_.add(value);
        onChanged();
      } else {
        securityGroupTranslationBuilder_.addMessage(value);
      }
      return this;
    }
    public Builder addSecurityGroupTranslation(
        int index, com.pelvanix.model.protobufs.SecurityGroupTranslationRequest value) {
      if (securityGroupTranslationBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureSecurityGroupTranslationIsMutable();
        securityGroupTranslation_.add(index, value);
        onChanged();
      } else {
        securityGroupTranslationBuilder_.addMessage(index, value);
      }
      return this;
    }
    public Builder addSecurityGroupTranslation(
        com.pelvanix.model.protobufs.SecurityGroupTranslationRequest.Builder builderForValue) {
      if (securityGroupTranslationBuilder_ == null) {
        ensureSecurityGroupTranslationIsMutable();
        securityGroupTranslation_.add(builderForValue.build());
        onChanged();
      } else {
        securityGroupTranslationBuilder_.addMessage(builderForValue.build());
      }
      return this;
    }
    public Builder addSecurityGroupTranslation(
        int index, com.pelvanix.model.protobufs.SecurityGroupTranslationRequest.Builder builderForValue) {
      if (securityGroupTranslationBuilder_ == null) {
        ensureSecurityGroupTranslationIsMutable();
        securityGroupTranslation_.add(index, builderForValue.build());
        onChanged();
      } else {
        securityGroupTranslationBuilder_.addMessage(index, builderForValue.build());
      }
      return this;
    }
    /**
     * Appends all values in iteration order after the existing elements; the list is made private
     * first, so a shared list is not modified.
     */
    public Builder addAllSecurityGroupTranslation(
        java.lang.Iterable<? extends com.pelvanix.model.protobufs.SecurityGroupTranslationRequest> values) {
      if (securityGroupTranslationBuilder_ == null) {
        ensureSecurityGroupTranslationIsMutable();
        super.addAll(values, securityGroupTranslation_);
        onChanged();
      } else {
        securityGroupTranslationBuilder_.addAllMessages(values);
      }
      return this;
    }
    /**
     * In builder mode the field builder is emptied but kept, so field 3 stays in builder mode
     * after clearing.
     */
    public Builder clearSecurityGroupTranslation() {
      if (securityGroupTranslationBuilder_ == null) {
        securityGroupTranslation_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000004);
        onChanged();
      } else {
        securityGroupTranslationBuilder_.clear();
      }
      return this;
    }
    public Builder removeSecurityGroupTranslation(int index) {
      if (securityGroupTranslationBuilder_ == null) {
        ensureSecurityGroupTranslationIsMutable();
        securityGroupTranslation_.remove(index);
        onChanged();
      } else {
        securityGroupTranslationBuilder_.remove(index);
      }
      return this;
    }
    /**
     * Moves field 3 into builder mode for the rest of this builder's life and returns the live
     * builder at index.
     */
    public com.pelvanix.model.protobufs.SecurityGroupTranslationRequest.Builder getSecurityGroupTranslationBuilder(
        int index) {
      return getSecurityGroupTranslationFieldBuilder().getBuilder(index);
    }
    public com.pelvanix.model.protobufs.SecurityGroupTranslationRequestOrBuilder getSecurityGroupTranslationOrBuilder(
        int index) {
      if (securityGroupTranslationBuilder_ == null) {
        return securityGroupTranslation_.get(index);  } else {
        return securityGroupTranslationBuilder_.getMessageOrBuilder(index);
      }
    }
    public java.util.List<? extends com.pelvanix.model.protobufs.SecurityGroupTranslationRequestOrBuilder> 
         getSecurityGroupTranslationOrBuilderList() {
      if (securityGroupTranslationBuilder_ != null) {
        return securityGroupTranslationBuilder_.getMessageOrBuilderList();
      } else {
        return java.util.Collections.unmodifiableList(securityGroupTranslation_);
      }
    }
    public com.pelvanix.model.protobufs.SecurityGroupTranslationRequest.Builder addSecurityGroupTranslationBuilder() {
      return getSecurityGroupTranslationFieldBuilder().addBuilder(
          com.pelvanix.model.protobufs.SecurityGroupTranslationRequest.getDefaultInstance());
    }
    public com.pelvanix.model.protobufs.SecurityGroupTranslationRequest.Builder addSecurityGroupTranslationBuilder(
        int index) {
      return getSecurityGroupTranslationFieldBuilder().addBuilder(
          index, com.pelvanix.model.protobufs.SecurityGroupTranslationRequest.getDefaultInstance());
    }
    public java.util.List<com.pelvanix.model.protobufs.SecurityGroupTranslationRequest.Builder> 
         getSecurityGroupTranslationBuilderList() {
      return getSecurityGroupTranslationFieldBuilder().getBuilderList();
    }
    /**
     * The boolean argument passes ownership: with bit 0x04 set the field builder may modify
     * securityGroupTranslation_ in place, otherwise it copies before changing it.
     */
    private com.google.protobuf.RepeatedFieldBuilder<
        com.pelvanix.model.protobufs.SecurityGroupTranslationRequest, com.pelvanix.model.protobufs.SecurityGroupTranslationRequest.Builder, com.pelvanix.model.protobufs.SecurityGroupTranslationRequestOrBuilder> 
        getSecurityGroupTranslationFieldBuilder() {
      if (securityGroupTranslationBuilder_ == null) {
        securityGroupTranslationBuilder_ = new com.google.protobuf.RepeatedFieldBuilder<
            com.pelvanix.model.protobufs.SecurityGroupTranslationRequest, com.pelvanix.model.protobufs.SecurityGroupTranslationRequest.Builder, com.pelvanix.model.protobufs.SecurityGroupTranslationRequestOrBuilder>(
                securityGroupTranslation_,
                ((bitField0_ & 0x00000004) == 0x00000004),
                getParentForChildren(),
                isClean());
        securityGroupTranslation_ = null;
      }
      return securityGroupTranslationBuilder_;
    }

    // repeated .com.pelvanix.security.FirewallRequest firewall = 4;
    private java.util.List<com.pelvanix.model.protobufs.FirewallRequest> firewall_ =
      java.util.Collections.emptyList();
    /**
     * Bit 0x08 guard. Example: toBuilder on a message with two firewall entries adopts its list
     * with the bit clear; addFirewall then copies both entries into a new ArrayList, sets the bit
     * and appends, leaving the message's list unchanged.
     */
    private void ensureFirewallIsMutable() {
      if (!((bitField0_ & 0x00000008) == 0x00000008)) {
        firewall_ = new java.util.ArrayList<com.pelvanix.model.protobufs.FirewallRequest>(firewall_);
        bitField0_ |= 0x00000008;
       }
    }

    /**
     * Builder-mode holder for field 4; getFirewallFieldBuilder performs the switch.
     */
    private com.google.protobuf.RepeatedFieldBuilder<
        com.pelvanix.model.protobufs.FirewallRequest, com.pelvanix.model.protobufs.FirewallRequest.Builder, com.pelvanix.model.protobufs.FirewallRequestOrBuilder> firewallBuilder_;

    public java.util.List<com.pelvanix.model.protobufs.FirewallRequest> getFirewallList() {
      if (firewallBuilder_ == null) {
        return java.util.Collections.unmodifiableList(firewall_);
      } else {
        return firewallBuilder_.getMessageList();
      }
    }
    /**
     * The count comes from whichever holder is active, so it is right in both modes.
     */
    public int getFirewallCount() {
      if (firewallBuilder_ == null) {
        return firewall_.size();
      } else {
        return firewallBuilder_.getCount();
      }
    }
    public com.pelvanix.model.protobufs.FirewallRequest getFirewall(int index) {
      if (firewallBuilder_ == null) {
        return firewall_.get(index);
      } else {
        return firewallBuilder_.getMessage(index);
      }
    }
    public Builder setFirewall(
        int index, com.pelvanix.model.protobufs.FirewallRequest value) {
      if (firewallBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureFirewallIsMutable();
        firewall_.set(index, value);
        onChanged();
      } else {
        firewallBuilder_.setMessage(index, value);
      }
      return this;
    }
    /**
     * builderForValue is built now; the stored element is a snapshot that later changes to
     * builderForValue do not touch.
     */
    public Builder setFirewall(
        int index, com.pelvanix.model.protobufs.FirewallRequest.Builder builderForValue) {
      if (firewallBuilder_ == null) {
        ensureFirewallIsMutable();
        firewall_.set(index, builderForValue.build());
        onChanged();
      } else {
        firewallBuilder_.setMessage(index, builderForValue.build());
      }
      return this;
    }
    public Builder addFirewall(com.pelvanix.model.protobufs.FirewallRequest value) {
      if (firewallBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureFirewallIsMutable();
        firewall_.add(value);
        onChanged();
      } else {
        firewallBuilder_.addMessage(value);
      }
      return this;
    }
    /**
     * Inserts before the element currently at index; an index equal to the count appends, and a
     * larger one throws.
     */
    public Builder addFirewall(
        int index, com.pelvanix.model.protobufs.FirewallRequest value) {
      if (firewallBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureFirewallIsMutable();
        firewall_.add(index, value);
        onChanged();
      } else {
        firewallBuilder_.addMessage(index, value);
      }
      return this;
    }
    public Builder addFirewall(
        com.pelvanix.model.protobufs.FirewallRequest.Builder builderForValue) {
      if (firewallBuilder_ == null) {
        ensureFirewallIsMutable();
        firewall_.add(builderForValue.build());
        onChanged();
      } else {
        firewallBuilder_.addMessage(builderForValue.build());
      }
      return this;
    }
    public Builder addFirewall(
        int index, com.pelvanix.model.protobufs.FirewallRequest.Builder builderForValue) {
      if (firewallBuilder_ == null) {
        ensureFirewallIsMutable();
        firewall_.add(index, builderForValue.build());
        onChanged();
      } else {
        firewallBuilder_.addMessage(index, builderForValue.build());
      }
      return this;
    }
    public Builder addAllFirewall(
        java.lang.Iterable<? extends com.pelvanix.model.protobufs.FirewallRequest> values) {
      if (firewallBuilder_ == null) {
        ensureFirewallIsMutable();
        super.addAll(values, firewall_);
        onChanged();
      } else {
        firewallBuilder_.addAllMessages(values);
      }
      return this;
    }
    /**
     * Bit 0x08 is cleared because the shared empty list does not belong to this builder.
     */
    public Builder clearFirewall() {
      if (firewallBuilder_ == null) {
        firewall_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000008);
        onChanged();
      } else {
        firewallBuilder_.clear();
      }
      return this;
    }
    /**
     * Copies first if the list is shared, then removes; elements after index move down by one.
     */
    public Builder removeFirewall(int index) {
      if (firewallBuilder_ == null) {
        ensureFirewallIsMutable();
        firewall_.remove(index);
        onChanged();
      } else {
        firewallBuilder_.remove(index);
      }
      return this;
    }
    public com.pelvanix.model.protobufs.FirewallRequest.Builder getFirewallBuilder(
        int index) {
      return getFirewallFieldBuilder().getBuilder(index);
    }
    public com.pelvanix.model.protobufs.FirewallRequestOrBuilder getFirewallOrBuilder(
        int index) {
      if (firewallBuilder_ == null) {
        return firewall_.get(index);  } else {
        return firewallBuilder_.getMessageOrBuilder(index);
      }
    }
    public java.util.List<? extends com.pelvanix.model.protobufs.FirewallRequestOrBuilder> 
         getFirewallOrBuilderList() {
      if (firewallBuilder_ != null) {
        return firewallBuilder_.getMessageOrBuilderList();
      } else {
        return java.util.Collections.unmodifiableList(firewall_);
      }
    }
    /**
     * Appends a builder seeded from the empty FirewallRequest; the new element belongs to the
     * field from now on, even if nothing is ever set on it.
     */
    public com.pelvanix.model.protobufs.FirewallRequest.Builder addFirewallBuilder() {
      return getFirewallFieldBuilder().addBuilder(
          com.pelvanix.model.protobufs.FirewallRequest.getDefaultInstance());
    }
    public com.pelvanix.model.protobufs.FirewallRequest.Builder addFirewallBuilder(
        int index) {
      return getFirewallFieldBuilder().addBuilder(
          index, com.pelvanix.model.protobufs.FirewallRequest.getDefaultInstance());
    }
    public java.util.List<com.pelvanix.model.protobufs.FirewallRequest.Builder> 
         getFirewallBuilderList() {
      return getFirewallFieldBuilder().getBuilderList();
    }
    /**
     * After this runs firewall_ is null, so code in this class reads firewall_ only after finding
     * firewallBuilder_ null.
     */
    private com.google.protobuf.RepeatedFieldBuilder<
        com.pelvanix.model.protobufs.FirewallRequest, com.pelvanix.model.protobufs.FirewallRequest.Builder, com.pelvanix.model.protobufs.FirewallRequestOrBuilder> 
        getFirewallFieldBuilder() {
      if (firewallBuilder_ == null) {
        firewallBuilder_ = new com.google.protobuf.RepeatedFieldBuilder<
            com.pelvanix.model.protobufs.FirewallRequest, com.pelvanix.model.protobufs.FirewallRequest.Builder, com.pelvanix.model.protobufs.FirewallRequestOrBuilder>(
                firewall_,
                ((bitField0_ & 0x00000008) == 0x00000008),
                getParentForChildren(),
                isClean());
        firewall_ = null;
      }
      return firewallBuilder_;
    }

    // repeated .com.pelvanix.security.FirewallRuleRequest firewallRule = 5;
    private java.util.List<com.pelvanix.model.protobufs.FirewallRuleRequest> firewallRule_ =
      java.util.Collections.emptyList();
    /**
     * Bit 0x10 guard; without the copy, an add after buildPartial would write through the
     * read-only wrapper and throw UnsupportedOperationException.
     */
    private void ensureFirewallRuleIsMutable() {
      if (!((bitField0_ & 0x00000010) == 0x00000010)) {
        firewallRule_ = new java.util.ArrayList<com.pelvanix.model.protobufs.FirewallRuleRequest>(firewallRule_);
        bitField0_ |= 0x00000010;
       }
    }

    /**
     * Non-null once builder mode starts; mergeFrom may also discard it when empty and recreate it.
     */
    private com.google.protobuf.RepeatedFieldBuilder<
        com.pelvanix.model.protobufs.FirewallRuleRequest, com.pelvanix.model.protobufs.FirewallRuleRequest.Builder, com.pelvanix.model.protobufs.FirewallRuleRequestOrBuilder> firewallRuleBuilder_;

    /**
     * Plain mode returns an unmodifiable view, so a caller cannot bypass the copy-on-write rule by
     * editing the returned list.
     */
    public java.util.List<com.pelvanix.model.protobufs.FirewallRuleRequest> getFirewallRuleList() {
      if (firewallRuleBuilder_ == null) {
        return java.util.Collections.unmodifiableList(firewallRule_);
      } else {
        return firewallRuleBuilder_.getMessageList();
      }
    }
    public int getFirewallRuleCount() {
      if (firewallRuleBuilder_ == null) {
        return firewallRule_.size();
      } else {
        return firewallRuleBuilder_.getCount();
      }
    }
    public com.pelvanix.model.protobufs.FirewallRuleRequest getFirewallRule(int index) {
      if (firewallRuleBuilder_ == null) {
        return firewallRule_.get(index);
      } else {
        return firewallRuleBuilder_.getMessage(index);
      }
    }
    /**
     * set keeps the size: replacing index 0 of a three-element list still leaves three elements.
     */
    public Builder setFirewallRule(
        int index, com.pelvanix.model.protobufs.FirewallRuleRequest value) {
      if (firewallRuleBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureFirewallRuleIsMutable();
        firewallRule_.set(index, value);
        onChanged();
      } else {
        firewallRuleBuilder_.setMessage(index, value);
      }
      return this;
    }
    public Builder setFirewallRule(
        int index, com.pelvanix.model.protobufs.FirewallRuleRequest.Builder builderForValue) {
      if (firewallRuleBuilder_ == null) {
        ensureFirewallRuleIsMutable();
        firewallRule_.set(index, builderForValue.build());
        onChanged();
      } else {
        firewallRuleBuilder_.setMessage(index, builderForValue.build());
      }
      return this;
    }
    /**
     * The null check runs before ensureFirewallRuleIsMutable, so a rejected null causes no copy.
     */
    public Builder addFirewallRule(com.pelvanix.model.protobufs.FirewallRuleRequest value) {
      if (firewallRuleBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureFirewallRuleIsMutable();
        firewallRule_.add(value);
        onChanged();
      } else {
        firewallRuleBuilder_.addMessage(value);
      }
      return this;
    }
    public Builder addFirewallRule(
        int index, com.pelvanix.model.protobufs.FirewallRuleRequest value) {
      if (firewallRuleBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureFirewallRuleIsMutable();
        firewallRule_.add(index, value);
        onChanged();
      } else {
        firewallRuleBuilder_.addMessage(index, value);
      }
      return this;
    }
    public Builder addFirewallRule(
        com.pelvanix.model.protobufs.FirewallRuleRequest.Builder builderForValue) {
      if (firewallRuleBuilder_ == null) {
        ensureFirewallRuleIsMutable();
        firewallRule_.add(builderForValue.build());
        onChanged();
      } else {
        firewallRuleBuilder_.addMessage(builderForValue.build());
      }
      return this;
    }
    public Builder addFirewallRule(
        int index, com.pelvanix.model.protobufs.FirewallRuleRequest.Builder builderForValue) {
      if (firewallRuleBuilder_ == null) {
        ensureFirewallRuleIsMutable();
        firewallRule_.add(index, builderForValue.build());
        onChanged();
      } else {
        firewallRuleBuilder_.addMessage(index, builderForValue.build());
      }
      return this;
    }
    /**
     * In builder mode the values go to addAllMessages instead of into a plain list.
     */
    public Builder addAllFirewallRule(
        java.lang.Iterable<? extends com.pelvanix.model.protobufs.FirewallRuleRequest> values) {
      if (firewallRuleBuilder_ == null) {
        ensureFirewallRuleIsMutable();
        super.addAll(values, firewallRule_);
        onChanged();
      } else {
        firewallRuleBuilder_.addAllMessages(values);
      }
      return this;
    }
    public Builder clearFirewallRule() {
      if (firewallRuleBuilder_ == null) {
        firewallRule_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000010);
        onChanged();
      } else {
        firewallRuleBuilder_.clear();
      }
      return this;
    }
    public Builder removeFirewallRule(int index) {
      if (firewallRuleBuilder_ == null) {
        ensureFirewallRuleIsMutable();
        firewallRule_.remove(index);
        onChanged();
      } else {
        firewallRuleBuilder_.remove(index);
      }
      return this;
    }
    /**
     * Asking for one element's builder converts the whole of field 5, not just that element.
     */
    public com.pelvanix.model.protobufs.FirewallRuleRequest.Builder getFirewallRuleBuilder(
        int index) {
      return getFirewallRuleFieldBuilder().getBuilder(index);
    }
    public com.pelvanix.model.protobufs.FirewallRuleRequestOrBuilder getFirewallRuleOrBuilder(
        int index) {
      if (firewallRuleBuilder_ == null) {
        return firewallRule_.get(index);  } else {
        return firewallRuleBuilder_.getMessageOrBuilder(index);
      }
    }
    public java.util.List<? extends com.pelvanix.model.protobufs.FirewallRuleRequestOrBuilder> 
         getFirewallRuleOrBuilderList() {
      if (firewallRuleBuilder_ != null) {
        return firewallRuleBuilder_.getMessageOrBuilderList();
      } else {
        return java.util.Collections.unmodifiableList(firewallRule_);
      }
    }
    public com.pelvanix.model.protobufs.FirewallRuleRequest.Builder addFirewallRuleBuilder() {
      return getFirewallRuleFieldBuilder().addBuilder(
          com.pelvanix.model.protobufs.FirewallRuleRequest.getDefaultInstance());
    }
    public com.pelvanix.model.protobufs.FirewallRuleRequest.Builder addFirewallRuleBuilder(
        int index) {
      return getFirewallRuleFieldBuilder().addBuilder(
          index, com.pelvanix.model.protobufs.FirewallRuleRequest.getDefaultInstance());
    }
    public java.util.List<com.pelvanix.model.protobufs.FirewallRuleRequest.Builder> 
         getFirewallRuleBuilderList() {
      return getFirewallRuleFieldBuilder().getBuilderList();
    }
    /**
     * Seeds the field builder with firewallRule_ and ownership bit 0x10, links it to this
     * builder's parent chain for change notices, then nulls the plain list.
     */
    private com.google.protobuf.RepeatedFieldBuilder<
        com.pelvanix.model.protobufs.FirewallRuleRequest, com.pelvanix.model.protobufs.FirewallRuleRequest.Builder, com.pelvanix.model.protobufs.FirewallRuleRequestOrBuilder> 
        getFirewallRuleFieldBuilder() {
      if (firewallRuleBuilder_ == null) {
        firewallRuleBuilder_ = new com.google.protobuf.RepeatedFieldBuilder<
            com.pelvanix.model.protobufs.FirewallRuleRequest, com.pelvanix.model.protobufs.FirewallRuleRequest.Builder, com.pelvanix.model.protobufs.FirewallRuleRequestOrBuilder>(
                firewallRule_,
                ((bitField0_ & 0x00000010) == 0x00000010),
                getParentForChildren(),
                isClean());
        firewallRule_ = null;
      }
      return firewallRuleBuilder_;
    }

    // repeated .com.pelvanix.security.ServiceAppRequest serviceApp = 6;
    private java.util.List<com.pelvanix.model.protobufs.ServiceAppRequest> serviceApp_ =
      java.util.Collections.emptyList();
    /**
     * Bit 0x20 guard: an adopted list of four elements, for example, becomes a private ArrayList
     * of four before the caller's write is applied.
     */
    private void ensureServiceAppIsMutable() {
      if (!((bitField0_ & 0x00000020) == 0x00000020)) {
        serviceApp_ = new java.util.ArrayList<com.pelvanix.model.protobufs.ServiceAppRequest>(serviceApp_);
        bitField0_ |= 0x00000020;
       }
    }

    /**
     * Holds field 6 once builder mode is on; serviceApp_ is null from then on.
     */
    private com.google.protobuf.RepeatedFieldBuilder<
        com.pelvanix.model.protobufs.ServiceAppRequest, com.pelvanix.model.protobufs.ServiceAppRequest.Builder, com.pelvanix.model.protobufs.ServiceAppRequestOrBuilder> serviceAppBuilder_;

    public java.util.List<com.pelvanix.model.protobufs.ServiceAppRequest> getServiceAppList() {
      if (serviceAppBuilder_ == null) {
        return java.util.Collections.unmodifiableList(serviceApp_);
      } else {
        return serviceAppBuilder_.getMessageList();
      }
    }
    public int getServiceAppCount() {
      if (serviceAppBuilder_ == null) {
        return serviceApp_.size();
      } else {
        return serviceAppBuilder_.getCount();
      }
    }
    public com.pelvanix.model.protobufs.ServiceAppRequest getServiceApp(int index) {
      if (serviceAppBuilder_ == null) {
        return serviceApp_.get(index);
      } else {
        return serviceAppBuilder_.getMessage(index);
      }
    }
    /**
     * Replaces one element in place; the element count does not change.
     */
    public Builder setServiceApp(
        int index, com.pelvanix.model.protobufs.ServiceAppRequest value) {
      if (serviceAppBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureServiceAppIsMutable();
        serviceApp_.set(index, value);
        onChanged();
      } else {
        serviceAppBuilder_.setMessage(index, value);
      }
      return this;
    }
    public Builder setServiceApp(
        int index, com.pelvanix.model.protobufs.ServiceAppRequest.Builder builderForValue) {
      if (serviceAppBuilder_ == null) {
        ensureServiceAppIsMutable();
        serviceApp_.set(index, builderForValue.build());
        onChanged();
      } else {
        serviceAppBuilder_.setMessage(index, builderForValue.build());
      }
      return this;
    }
    public Builder addServiceApp(com.pelvanix.model.protobufs.ServiceAppRequest value) {
      if (serviceAppBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureServiceAppIsMutable();
        serviceApp_.add(value);
        onChanged();
      } else {
        serviceAppBuilder_.addMessage(value);
      }
      return this;
    }
    public Builder addServiceApp(
        int index, com.pelvanix.model.protobufs.ServiceAppRequest value) {
      if (serviceAppBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureServiceAppIsMutable();
        serviceApp_.add(index, value);
        onChanged();
      } else {
        serviceAppBuilder_.addMessage(index, value);
      }
      return this;
    }
    /**
     * The builder argument is built at call time, so an incomplete ServiceAppRequest builder makes
     * this call throw rather than the outer build.
     */
    public Builder addServiceApp(
        com.pelvanix.model.protobufs.ServiceAppRequest.Builder builderForValue) {
      if (serviceAppBuilder_ == null) {
        ensureServiceAppIsMutable();
        serviceApp_.add(builderForValue.build());
        onChanged();
      } else {
        serviceAppBuilder_.addMessage(builderForValue.build());
      }
      return this;
    }
    public Builder addServiceApp(
        int index, com.pelvanix.model.protobufs.ServiceAppRequest.Builder builderForValue) {
      if (serviceAppBuilder_ == null) {
        ensureServiceAppIsMutable();
        serviceApp_.add(index, builderForValue.build());
        onChanged();
      } else {
        serviceAppBuilder_.addMessage(index, builderForValue.build());
      }
      return this;
    }
    /**
     * super.addAll is the inherited library helper that appends the values to serviceApp_ once it
     * is private.
     */
    public Builder addAllServiceApp(
        java.lang.Iterable<? extends com.pelvanix.model.protobufs.ServiceAppRequest> values) {
      if (serviceAppBuilder_ == null) {
        ensureServiceAppIsMutable();
        super.addAll(values, serviceApp_);
        onChanged();
      } else {
        serviceAppBuilder_.addAllMessages(values);
      }
      return this;
    }
    /**
     * After this getServiceAppCount returns 0 in either mode.
     */
    public Builder clearServiceApp() {
      if (serviceAppBuilder_ == null) {
        serviceApp_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000020);
        onChanged();
      } else {
        serviceAppBuilder_.clear();
      }
      return this;
    }
    public Builder removeServiceApp(int index) {
      if (serviceAppBuilder_ == null) {
        ensureServiceAppIsMutable();
        serviceApp_.remove(index);
        onChanged();
      } else {
        serviceAppBuilder_.remove(index);
      }
      return this;
    }
    public com.pelvanix.model.protobufs.ServiceAppRequest.Builder getServiceAppBuilder(
        int index) {
      return getServiceAppFieldBuilder().getBuilder(index);
    }
    public com.pelvanix.model.protobufs.ServiceAppRequestOrBuilder getServiceAppOrBuilder(
        int index) {
      if (serviceAppBuilder_ == null) {
        return serviceApp_.get(index);  } else {
        return serviceAppBuilder_.getMessageOrBuilder(index);
      }
    }
    public java.util.List<? extends com.pelvanix.model.protobufs.ServiceAppRequestOrBuilder> 
         getServiceAppOrBuilderList() {
      if (serviceAppBuilder_ != null) {
        return serviceAppBuilder_.getMessageOrBuilderList();
      } else {
        return java.util.Collections.unmodifiableList(serviceApp_);
      }
    }
    /**
     * Returns the new element's builder so the caller can fill it in place; the element sits at
     * the end, at index getServiceAppCount() minus one.
     */
    public com.pelvanix.model.protobufs.ServiceAppRequest.Builder addServiceAppBuilder() {
      return getServiceAppFieldBuilder().addBuilder(
          com.pelvanix.model.protobufs.ServiceAppRequest.getDefaultInstance());
    }
    public com.pelvanix.model.protobufs.ServiceAppRequest.Builder addServiceAppBuilder(
        int index) {
      return getServiceAppFieldBuilder().addBuilder(
          index, com.pelvanix.model.protobufs.ServiceAppRequest.getDefaultInstance());
    }
    public java.util.List<com.pelvanix.model.protobufs.ServiceAppRequest.Builder> 
         getServiceAppBuilderList() {
      return getServiceAppFieldBuilder().getBuilderList();
    }
    /**
     * Created once per builder unless mergeFrom replaces an empty one; ownership bit 0x20 tells it
     * whether serviceApp_ may be reused in place.
     */
    private com.google.protobuf.RepeatedFieldBuilder<
        com.pelvanix.model.protobufs.ServiceAppRequest, com.pelvanix.model.protobufs.ServiceAppRequest.Builder, com.pelvanix.model.protobufs.ServiceAppRequestOrBuilder> 
        getServiceAppFieldBuilder() {
      if (serviceAppBuilder_ == null) {
        serviceAppBuilder_ = new com.google.protobuf.RepeatedFieldBuilder<
            com.pelvanix.model.protobufs.ServiceAppRequest, com.pelvanix.model.protobufs.ServiceAppRequest.Builder, com.pelvanix.model.protobufs.ServiceAppRequestOrBuilder>(
                serviceApp_,
                ((bitField0_ & 0x00000020) == 0x00000020),
                getParentForChildren(),
                isClean());
        serviceApp_ = null;
      }
      return serviceAppBuilder_;
    }

    // repeated .com.pelvanix.security.SecurityTagRequest securityTags = 7;
    private java.util.List<com.pelvanix.model.protobufs.SecurityTagRequest> securityTags_ =
      java.util.Collections.emptyList();
    /**
     * Bit 0x40 guard; the first write after clear copies the shared empty list, so the new
     * ArrayList starts empty.
     */
    private void ensureSecurityTagsIsMutable() {
      if (!((bitField0_ & 0x00000040) == 0x00000040)) {
        securityTags_ = new java.util.ArrayList<com.pelvanix.model.protobufs.SecurityTagRequest>(securityTags_);
        bitField0_ |= 0x00000040;
       }
    }

    /**
     * Holds field 7 in builder mode; while it is null, securityTags_ holds the elements.
     */
    private com.google.protobuf.RepeatedFieldBuilder<
        com.pelvanix.model.protobufs.SecurityTagRequest, com.pelvanix.model.protobufs.SecurityTagRequest.Builder, com.pelvanix.model.protobufs.SecurityTagRequestOrBuilder> securityTagsBuilder_;

    public java.util.List<com.pelvanix.model.protobufs.SecurityTagRequest> getSecurityTagsList() {
      if (securityTagsBuilder_ == null) {
        return java.util.Collections.unmodifiableList(securityTags_);
      } else {
        return securityTagsBuilder_.getMessageList();
      }
    }
    public int getSecurityTagsCount() {
      if (securityTagsBuilder_ == null) {
        return securityTags_.size();
      } else {
        return securityTagsBuilder_.getCount();
      }
    }
    /**
     * Reads element index from the active holder; in builder mode the field builder returns the
     * built message for that position.
     */
    public com.pelvanix.model.protobufs.SecurityTagRequest getSecurityTags(int index) {
      if (securityTagsBuilder_ == null) {
        return securityTags_.get(index);
      } else {
        return securityTagsBuilder_.getMessage(index);
      }
    }
    public Builder setSecurityTags(
        int index, com.pelvanix.model.protobufs.SecurityTagRequest value) {
      if (securityTagsBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureSecurityTagsIsMutable();
        securityTags_.set(index, value);
        onChanged();
      } else {
        securityTagsBuilder_.setMessage(index, value);
      }
      return this;
    }
    public Builder setSecurityTags(
        int index, com.pelvanix.model.protobufs.SecurityTagRequest.Builder builderForValue) {
      if (securityTagsBuilder_ == null) {
        ensureSecurityTagsIsMutable();
        securityTags_.set(index, builderForValue.build());
        onChanged();
      } else {
        securityTagsBuilder_.setMessage(index, builderForValue.build());
      }
      return this;
    }
    /**
     * Appends one element; in plain mode a null value throws NullPointerException before anything
     * changes.
     */
    public Builder addSecurityTags(com.pelvanix.model.protobufs.SecurityTagRequest value) {
      if (securityTagsBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureSecurityTagsIsMutable();
        securityTags_.add(value);
        onChanged();
      } else {
        securityTagsBuilder_.addMessage(value);
      }
      return this;
    }
    public Builder addSecurityTags(
        int index, com.pelvanix.model.protobufs.SecurityTagRequest value) {
      if (securityTagsBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureSecurityTagsIsMutable();
        securityTags_.add(index, value);
        onChanged();
      } else {
        securityTagsBuilder_.addMessage(index, value);
      }
      return this;
    }
    /**
     * Stores what builderForValue builds at this moment, appended at the end.
     */
    public Builder addSecurityTags(
        com.pelvanix.model.protobufs.SecurityTagRequest.Builder builderForValue) {
      if (securityTagsBuilder_ == null) {
        ensureSecurityTagsIsMutable();
        securityTags_.add(builderForValue.build());
        onChanged();
      } else {
        securityTagsBuilder_.addMessage(builderForValue.build());
      }
      return this;
    }
    public Builder addSecurityTags(
        int index, com.pelvanix.model.protobufs.SecurityTagRequest.Builder builderForValue) {
      if (securityTagsBuilder_ == null) {
        ensureSecurityTagsIsMutable();
        securityTags_.add(index, builderForValue.build());
        onChanged();
      } else {
        securityTagsBuilder_.addMessage(index, builderForValue.build());
      }
      return this;
    }
    public Builder addAllSecurityTags(
        java.lang.Iterable<? extends com.pelvanix.model.protobufs.SecurityTagRequest> values) {
      if (securityTagsBuilder_ == null) {
        ensureSecurityTagsIsMutable();
        super.addAll(values, securityTags_);
        onChanged();
      } else {
        securityTagsBuilder_.addAllMessages(values);
      }
      return this;
    }
    /**
     * Resets field 7 to the shared empty list; bit 0x40 is cleared so the list is copied before
     * any later write.
     */
    public Builder clearSecurityTags() {
      if (securityTagsBuilder_ == null) {
        securityTags_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000040);
        onChanged();
      } else {
        securityTagsBuilder_.clear();
      }
      return this;
    }
    public Builder removeSecurityTags(int index) {
      if (securityTagsBuilder_ == null) {
        ensureSecurityTagsIsMutable();
        securityTags_.remove(index);
        onChanged();
      } else {
        securityTagsBuilder_.remove(index);
      }
      return this;
    }
    /**
     * Returns a live builder for the element at index, converting field 7 to builder mode.
     */
    public com.pelvanix.model.protobufs.SecurityTagRequest.Builder getSecurityTagsBuilder(
        int index) {
      return getSecurityTagsFieldBuilder().getBuilder(index);
    }
    public com.pelvanix.model.protobufs.SecurityTagRequestOrBuilder getSecurityTagsOrBuilder(
        int index) {
      if (securityTagsBuilder_ == null) {
        return securityTags_.get(index);  } else {
        return securityTagsBuilder_.getMessageOrBuilder(index);
      }
    }
    public java.util.List<? extends com.pelvanix.model.protobufs.SecurityTagRequestOrBuilder> 
         getSecurityTagsOrBuilderList() {
      if (securityTagsBuilder_ != null) {
        return securityTagsBuilder_.getMessageOrBuilderList();
      } else {
        return java.util.Collections.unmodifiableList(securityTags_);
      }
    }
    /**
     * Appends a builder seeded from the empty SecurityTagRequest and returns it.
     */
    public com.pelvanix.model.protobufs.SecurityTagRequest.Builder addSecurityTagsBuilder() {
      return getSecurityTagsFieldBuilder().addBuilder(
          com.pelvanix.model.protobufs.SecurityTagRequest.getDefaultInstance());
    }
    public com.pelvanix.model.protobufs.SecurityTagRequest.Builder addSecurityTagsBuilder(
        int index) {
      return getSecurityTagsFieldBuilder().addBuilder(
          index, com.pelvanix.model.protobufs.SecurityTagRequest.getDefaultInstance());
    }
    public java.util.List<com.pelvanix.model.protobufs.SecurityTagRequest.Builder> 
         getSecurityTagsBuilderList() {
      return getSecurityTagsFieldBuilder().getBuilderList();
    }
    /**
     * Hands securityTags_ and ownership bit 0x40 to a new RepeatedFieldBuilder on first call, then
     * nulls securityTags_.
     */
    private com.google.protobuf.RepeatedFieldBuilder<
        com.pelvanix.model.protobufs.SecurityTagRequest, com.pelvanix.model.protobufs.SecurityTagRequest.Builder, com.pelvanix.model.protobufs.SecurityTagRequestOrBuilder> 
        getSecurityTagsFieldBuilder() {
      if (securityTagsBuilder_ == null) {
        securityTagsBuilder_ = new com.google.protobuf.RepeatedFieldBuilder<
            com.pelvanix.model.protobufs.SecurityTagRequest, com.pelvanix.model.protobufs.SecurityTagRequest.Builder, com.pelvanix.model.protobufs.SecurityTagRequestOrBuilder>(
                securityTags_,
                ((bitField0_ & 0x00000040) == 0x00000040),
                getParentForChildren(),
                isClean());
        securityTags_ = null;
      }
      return securityTagsBuilder_;
    }

    // repeated .com.pelvanix.security.SecurityTagAssociationRequest securityTagAssociations = 8;
    private java.util.List<com.pelvanix.model.protobufs.SecurityTagAssociationRequest> securityTagAssociations_ =
      java.util.Collections.emptyList();
    /**
     * Bit 0x80 guard, run by every set, add, addAll and remove method of field 8 in plain mode.
     */
    private void ensureSecurityTagAssociationsIsMutable() {
      if (!((bitField0_ & 0x00000080) == 0x00000080)) {
        securityTagAssociations_ = new java.util.ArrayList<com.pelvanix.model.protobufs.SecurityTagAssociationRequest>(securityTagAssociations_);
        bitField0_ |= 0x00000080;
       }
    }

    /**
     * Holds field 8 in builder mode; while it is null, securityTagAssociations_ holds the
     * elements.
     */
    private com.google.protobuf.RepeatedFieldBuilder<
        com.pelvanix.model.protobufs.SecurityTagAssociationRequest, com.pelvanix.model.protobufs.SecurityTagAssociationRequest.Builder, com.pelvanix.model.protobufs.SecurityTagAssociationRequestOrBuilder> securityTagAssociationsBuilder_;

    public java.util.List<com.pelvanix.model.protobufs.SecurityTagAssociationRequest> getSecurityTagAssociationsList() {
      if (securityTagAssociationsBuilder_ == null) {
        return java.util.Collections.unmodifiableList(securityTagAssociations_);
      } else {
        return securityTagAssociationsBuilder_.getMessageList();
      }
    }
    public int getSecurityTagAssociationsCount() {
      if (securityTagAssociationsBuilder_ == null) {
        return securityTagAssociations_.size();
      } else {
        return securityTagAssociationsBuilder_.getCount();
      }
    }
    public com.pelvanix.model.protobufs.SecurityTagAssociationRequest getSecurityTagAssociations(int index) {
      if (securityTagAssociationsBuilder_ == null) {
        return securityTagAssociations_.get(index);
      } else {
        return securityTagAssociationsBuilder_.getMessage(index);
      }
    }
    /**
     * Replaces element index with value; value must be non-null in plain mode.
     */
    public Builder setSecurityTagAssociations(
        int index, com.pelvanix.model.protobufs.SecurityTagAssociationRequest value) {
      if (securityTagAssociationsBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureSecurityTagAssociationsIsMutable();
        securityTagAssociations_.set(index, value);
        onChanged();
      } else {
        securityTagAssociationsBuilder_.setMessage(index, value);
      }
      return this;
    }
    public Builder setSecurityTagAssociations(
        int index, com.pelvanix.model.protobufs.SecurityTagAssociationRequest.Builder builderForValue) {
      if (securityTagAssociationsBuilder_ == null) {
        ensureSecurityTagAssociationsIsMutable();
        securityTagAssociations_.set(index, builderForValue.build());
        onChanged();
      } else {
        securityTagAssociationsBuilder_.setMessage(index, builderForValue.build());
      }
      return this;
    }
    public Builder addSecurityTagAssociations(com.pelvanix.model.protobufs.SecurityTagAssociationRequest value) {
      if (securityTagAssociationsBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureSecurityTagAssociationsIsMutable();
        securityTagAssociations_.add(value);
        onChanged();
      } else {
        securityTagAssociationsBuilder_.addMessage(value);
      }
      return this;
    }
    /**
     * Inserts at index and shifts later elements: inserting X at 1 into [A, B] gives [A, X, B].
     */
    public Builder addSecurityTagAssociations(
        int index, com.pelvanix.model.protobufs.SecurityTagAssociationRequest value) {
      if (securityTagAssociationsBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureSecurityTagAssociationsIsMutable();
        securityTagAssociations_.add(index, value);
        onChanged();
      } else {
        securityTagAssociationsBuilder_.addMessage(index, value);
      }
      return this;
    }
    public Builder addSecurityTagAssociations(
        com.pelvanix.model.protobufs.SecurityTagAssociationRequest.Builder builderForValue) {
      if (securityTagAssociationsBuilder_ == null) {
        ensureSecurityTagAssociationsIsMutable();
        securityTagAssociations_.add(builderForValue.build());
        onChanged();
      } else {
        securityTagAssociationsBuilder_.addMessage(builderForValue.build());
      }
      return this;
    }
    public Builder addSecurityTagAssociations(
        int index, com.pelvanix.model.protobufs.SecurityTagAssociationRequest.Builder builderForValue) {
      if (securityTagAssociationsBuilder_ == null) {
        ensureSecurityTagAssociationsIsMutable();
        securityTagAssociations_.add(index, builderForValue.build());
        onChanged();
      } else {
        securityTagAssociationsBuilder_.addMessage(index, builderForValue.build());
      }
      return this;
    }
    /**
     * Appends each value in order; in plain mode the target list is made private first.
     */
    public Builder addAllSecurityTagAssociations(
        java.lang.Iterable<? extends com.pelvanix.model.protobufs.SecurityTagAssociationRequest> values) {
      if (securityTagAssociationsBuilder_ == null) {
        ensureSecurityTagAssociationsIsMutable();
        super.addAll(values, securityTagAssociations_);
        onChanged();
      } else {
        securityTagAssociationsBuilder_.addAllMessages(values);
      }
      return this;
    }
    public Builder clearSecurityTagAssociations() {
      if (securityTagAssociationsBuilder_ == null) {
        securityTagAssociations_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000080);
        onChanged();
      } else {
        securityTagAssociationsBuilder_.clear();
      }
      return this;
    }
    /**
     * Removes element index: with [A, X, B], removing index 1 leaves [A, B].
     */
    public Builder removeSecurityTagAssociations(int index) {
      if (securityTagAssociationsBuilder_ == null) {
        ensureSecurityTagAssociationsIsMutable();
        securityTagAssociations_.remove(index);
        onChanged();
      } else {
        securityTagAssociationsBuilder_.remove(index);
      }
      return this;
    }
    /**
     * Switches field 8 to builder mode and returns the builder of element index.
     */
    public com.pelvanix.model.protobufs.SecurityTagAssociationRequest.Builder getSecurityTagAssociationsBuilder(
        int index) {
      return getSecurityTagAssociationsFieldBuilder().getBuilder(index);
    }
    public com.pelvanix.model.protobufs.SecurityTagAssociationRequestOrBuilder getSecurityTagAssociationsOrBuilder(
        int index) {
      if (securityTagAssociationsBuilder_ == null) {
        return securityTagAssociations_.get(index);  } else {
        return securityTagAssociationsBuilder_.getMessageOrBuilder(index);
      }
    }
    public java.util.List<? extends com.pelvanix.model.protobufs.SecurityTagAssociationRequestOrBuilder> 
         getSecurityTagAssociationsOrBuilderList() {
      if (securityTagAssociationsBuilder_ != null) {
        return securityTagAssociationsBuilder_.getMessageOrBuilderList();
      } else {
        return java.util.Collections.unmodifiableList(securityTagAssociations_);
      }
    }
    public com.pelvanix.model.protobufs.SecurityTagAssociationRequest.Builder addSecurityTagAssociationsBuilder() {
      return getSecurityTagAssociationsFieldBuilder().addBuilder(
          com.pelvanix.model.protobufs.SecurityTagAssociationRequest.getDefaultInstance());
    }
    /**
     * Inserts a new default element builder at index, shifting later elements up by one.
     */
    public com.pelvanix.model.protobufs.SecurityTagAssociationRequest.Builder addSecurityTagAssociationsBuilder(
        int index) {
      return getSecurityTagAssociationsFieldBuilder().addBuilder(
          index, com.pelvanix.model.protobufs.SecurityTagAssociationRequest.getDefaultInstance());
    }
    public java.util.List<com.pelvanix.model.protobufs.SecurityTagAssociationRequest.Builder> 
         getSecurityTagAssociationsBuilderList() {
      return getSecurityTagAssociationsFieldBuilder().getBuilderList();
    }
    /**
     * Creates the field builder on first call from securityTagAssociations_ and ownership bit
     * 0x80, then nulls the plain field.
     */
    private com.google.protobuf.RepeatedFieldBuilder<
        com.pelvanix.model.protobufs.SecurityTagAssociationRequest, com.pelvanix.model.protobufs.SecurityTagAssociationRequest.Builder, com.pelvanix.model.protobufs.SecurityTagAssociationRequestOrBuilder> 
        getSecurityTagAssociationsFieldBuilder() {
      if (securityTagAssociationsBuilder_ == null) {
        securityTagAssociationsBuilder_ = new com.google.protobuf.RepeatedFieldBuilder<
            com.pelvanix.model.protobufs.SecurityTagAssociationRequest, com.pelvanix.model.protobufs.SecurityTagAssociationRequest.Builder, com.pelvanix.model.protobufs.SecurityTagAssociationRequestOrBuilder>(
                securityTagAssociations_,
                ((bitField0_ & 0x00000080) == 0x00000080),
                getParentForChildren(),
                isClean());
        securityTagAssociations_ = null;
      }
      return securityTagAssociationsBuilder_;
    }

    // repeated .com.pelvanix.security.IPsetRequest ipsets = 9;
    private java.util.List<com.pelvanix.model.protobufs.IPsetRequest> ipsets_ =
      java.util.Collections.emptyList();
    /**
     * Bit 0x100 guard, the last of the ownership bits; the copy keeps element order.
     */
    private void ensureIpsetsIsMutable() {
      if (!((bitField0_ & 0x00000100) == 0x00000100)) {
        ipsets_ = new java.util.ArrayList<com.pelvanix.model.protobufs.IPsetRequest>(ipsets_);
        bitField0_ |= 0x00000100;
       }
    }

    /**
     * Holds field 9 in builder mode; while it is null, ipsets_ holds the elements.
     */
    private com.google.protobuf.RepeatedFieldBuilder<
        com.pelvanix.model.protobufs.IPsetRequest, com.pelvanix.model.protobufs.IPsetRequest.Builder, com.pelvanix.model.protobufs.IPsetRequestOrBuilder> ipsetsBuilder_;

    /**
     * Returns an unmodifiable view in plain mode, or the field builder's list otherwise.
     */
    public java.util.List<com.pelvanix.model.protobufs.IPsetRequest> getIpsetsList() {
      if (ipsetsBuilder_ == null) {
        return java.util.Collections.unmodifiableList(ipsets_);
      } else {
        return ipsetsBuilder_.getMessageList();
      }
    }
    public int getIpsetsCount() {
      if (ipsetsBuilder_ == null) {
        return ipsets_.size();
      } else {
        return ipsetsBuilder_.getCount();
      }
    }
    public com.pelvanix.model.protobufs.IPsetRequest getIpsets(int index) {
      if (ipsetsBuilder_ == null) {
        return ipsets_.get(index);
      } else {
        return ipsetsBuilder_.getMessage(index);
      }
    }
    /**
     * Replaces element index; null is rejected in plain mode.
     */
    public Builder setIpsets(
        int index, com.pelvanix.model.protobufs.IPsetRequest value) {
      if (ipsetsBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureIpsetsIsMutable();
        ipsets_.set(index, value);
        onChanged();
      } else {
        ipsetsBuilder_.setMessage(index, value);
      }
      return this;
    }
    public Builder setIpsets(
        int index, com.pelvanix.model.protobufs.IPsetRequest.Builder builderForValue) {
      if (ipsetsBuilder_ == null) {
        ensureIpsetsIsMutable();
        ipsets_.set(index, builderForValue.build());
        onChanged();
      } else {
        ipsetsBuilder_.setMessage(index, builderForValue.build());
      }
      return this;
    }
    /**
     * Appends one element at the end of field 9.
     */
    public Builder addIpsets(com.pelvanix.model.protobufs.IPsetRequest value) {
      if (ipsetsBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureIpsetsIsMutable();
        ipsets_.add(value);
        onChanged();
      } else {
        ipsetsBuilder_.addMessage(value);
      }
      return this;
    }
    public Builder addIpsets(
        int index, com.pelvanix.model.protobufs.IPsetRequest value) {
      if (ipsetsBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureIpsetsIsMutable();
        ipsets_.add(index, value);
        onChanged();
      } else {
        ipsetsBuilder_.addMessage(index, value);
      }
      return this;
    }
    public Builder addIpsets(
        com.pelvanix.model.protobufs.IPsetRequest.Builder builderForValue) {
      if (ipsetsBuilder_ == null) {
        ensureIpsetsIsMutable();
        ipsets_.add(builderForValue.build());
        onChanged();
      } else {
        ipsetsBuilder_.addMessage(builderForValue.build());
      }
      return this;
    }
    public Builder addIpsets(
        int index, com.pelvanix.model.protobufs.IPsetRequest.Builder builderForValue) {
      if (ipsetsBuilder_ == null) {
        ensureIpsetsIsMutable();
        ipsets_.add(index, builderForValue.build());
        onChanged();
      } else {
        ipsetsBuilder_.addMessage(index, builderForValue.build());
      }
      return this;
    }
    /**
     * Appends all values after the current elements, copying a shared list first.
     */
    public Builder addAllIpsets(
        java.lang.Iterable<? extends com.pelvanix.model.protobufs.IPsetRequest> values) {
      if (ipsetsBuilder_ == null) {
        ensureIpsetsIsMutable();
        super.addAll(values, ipsets_);
        onChanged();
      } else {
        ipsetsBuilder_.addAllMessages(values);
      }
      return this;
    }
    /**
     * Clears field 9; in plain mode bit 0x100 is cleared too, because the empty list is shared.
     */
    public Builder clearIpsets() {
      if (ipsetsBuilder_ == null) {
        ipsets_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000100);
        onChanged();
      } else {
        ipsetsBuilder_.clear();
      }
      return this;
    }
    /**
     * Removes element index, copying first if the list is shared; later elements move down by one.
     */
    public Builder removeIpsets(int index) {
      if (ipsetsBuilder_ == null) {
        ensureIpsetsIsMutable();
        ipsets_.remove(index);
        onChanged();
      } else {
        ipsetsBuilder_.remove(index);
      }
      return this;
    }
    public com.pelvanix.model.protobufs.IPsetRequest.Builder getIpsetsBuilder(
        int index) {
      return getIpsetsFieldBuilder().getBuilder(index);
    }
    public com.pelvanix.model.protobufs.IPsetRequestOrBuilder getIpsetsOrBuilder(
        int index) {
      if (ipsetsBuilder_ == null) {
        return ipsets_.get(index);  } else {
        return ipsetsBuilder_.getMessageOrBuilder(index);
      }
    }
    public java.util.List<? extends com.pelvanix.model.protobufs.IPsetRequestOrBuilder> 
         getIpsetsOrBuilderList() {
      if (ipsetsBuilder_ != null) {
        return ipsetsBuilder_.getMessageOrBuilderList();
      } else {
        return java.util.Collections.unmodifiableList(ipsets_);
      }
    }
    /**
     * Appends a builder seeded from the empty IPsetRequest and returns it; this switches field 9
     * to builder mode.
     */
    public com.pelvanix.model.protobufs.IPsetRequest.Builder addIpsetsBuilder() {
      return getIpsetsFieldBuilder().addBuilder(
          com.pelvanix.model.protobufs.IPsetRequest.getDefaultInstance());
    }
    public com.pelvanix.model.protobufs.IPsetRequest.Builder addIpsetsBuilder(
        int index) {
      return getIpsetsFieldBuilder().addBuilder(
          index, com.pelvanix.model.protobufs.IPsetRequest.getDefaultInstance());
    }
    public java.util.List<com.pelvanix.model.protobufs.IPsetRequest.Builder> 
         getIpsetsBuilderList() {
      return getIpsetsFieldBuilder().getBuilderList();
    }
    /**
     * Last field builder factory: seeds it with ipsets_ and ownership bit 0x100, then nulls
     * ipsets_.
     */
    private com.google.protobuf.RepeatedFieldBuilder<
        com.pelvanix.model.protobufs.IPsetRequest, com.pelvanix.model.protobufs.IPsetRequest.Builder, com.pelvanix.model.protobufs.IPsetRequestOrBuilder> 
        getIpsetsFieldBuilder() {
      if (ipsetsBuilder_ == null) {
        ipsetsBuilder_ = new com.google.protobuf.RepeatedFieldBuilder<
            com.pelvanix.model.protobufs.IPsetRequest, com.pelvanix.model.protobufs.IPsetRequest.Builder, com.pelvanix.model.protobufs.IPsetRequestOrBuilder>(
                ipsets_,
                ((bitField0_ & 0x00000100) == 0x00000100),
                getParentForChildren(),
                isClean());
        ipsets_ = null;
      }
      return ipsetsBuilder_;
    }

    // @@protoc_insertion_point(builder_scope:com.pelvanix.security.SecurityRequests)
  }

  static {
    // Builds the shared empty instance through the constructor that skips initFields, and fills
    // its fields on the next line; getDefaultInstance returns this object.
    defaultInstance = new SecurityRequests(true);
    // Runs once during class initialization, before any caller can obtain the instance from
    // getDefaultInstance.
    defaultInstance.initFields();
  }

  // @@protoc_insertion_point(class_scope:com.pelvanix.security.SecurityRequests)
}
