/*
 * Builds the descriptor for the security-request messages once, when the class is first loaded,
 * and keeps it in static fields. The static initializer passes the chunked descriptorData and the
 * descriptors of BaseProtos and CommonDataProto to the library. The library then calls back into
 * the assigner, which stores the root descriptor and looks up each message type by position. It
 * also builds a field accessor table for each message. Readers reach the result only through
 * getDescriptor() or the package-private static fields, all of which are set before class
 * initialization finishes.
 */
package com.pelvanix.model.protobufs;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessage;

/**
 * Holds only static state and static methods, so it is final and cannot be instantiated.
 */
public final class PANProto {
  private PANProto() {}
  /**
   * Does nothing, because no extensions are declared here; callers can still pass a registry
   * without special handling.
   */
  public static void registerAllExtensions(
      ExtensionRegistry registry) {
  }

  /**
   * Each descriptor and accessor-table pair is package-private, so other classes in this package
   * can read it, and it stays null until the assigner callback runs.
   */
  static Descriptors.Descriptor
    internal_static_com_pelvanix_pan_security_PANAddressGroupRequest_descriptor;
  static
    GeneratedMessage.FieldAccessorTable
      internal_static_com_pelvanix_pan_security_PANAddressGroupRequest_fieldAccessorTable;
  static Descriptors.Descriptor
    internal_static_com_pelvanix_pan_security_PANFirewallRequest_descriptor;
  static
    GeneratedMessage.FieldAccessorTable
      internal_static_com_pelvanix_pan_security_PANFirewallRequest_fieldAccessorTable;
  static Descriptors.Descriptor
    internal_static_com_pelvanix_pan_security_PANFirewallRuleRequest_descriptor;
  static
    GeneratedMessage.FieldAccessorTable
      internal_static_com_pelvanix_pan_security_PANFirewallRuleRequest_fieldAccessorTable;
  static Descriptors.Descriptor
    internal_static_com_pelvanix_pan_security_PANServiceAppRequest_descriptor;
  static
    GeneratedMessage.FieldAccessorTable
      internal_static_com_pelvanix_pan_security_PANServiceAppRequest_fieldAccessorTable;
  static Descriptors.Descriptor
    internal_static_com_pelvanix_pan_security_PANAddressRequest_descriptor;
  static
    GeneratedMessage.FieldAccessorTable
      internal_static_com_pelvanix_pan_security_PANAddressRequest_fieldAccessorTable;
  static Descriptors.Descriptor
    internal_static_com_pelvanix_pan_security_PANSecurityRequests_descriptor;
  static
    GeneratedMessage.FieldAccessorTable
      internal_static_com_pelvanix_pan_security_PANSecurityRequests_fieldAccessorTable;

  /**
   * Returns the root descriptor set by the assigner; it is non-null for any caller outside the
   * static initializer, because class loading completes the initializer first.
   */
  public static Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  private static Descriptors.FileDescriptor
      descriptor;
  static {
    // The descriptor text is split across several string literals and concatenated pieces, and the
    // library joins the array back together in order, so the chunk order must not change.
    String[] descriptorData = {
      "\n.com/pelvanix/pan_security/palo_alto_da" +
      "ta.proto\022\031com.pelvanix.pan_security\032\035com" +
      "/pelvanix/model/base.proto\032%com/pelvanix" +
      "/common/common_data.proto\"a\n\026PANAddressG" +
      "roupRequest\022\013\n\003mor\030\001 \002(\t\022\022\n\nmemberMors\030\002" +
      " \003(\t\022\026\n\016deviceGroupMor\030\003 \002(\t\022\016\n\006filter\030\004" +
      " \001(\t\"\202\001\n\022PANFirewallRequest\022\031\n\003mor\030\001 \001(\t" +
      ":\014PAN_FIREWALL\022\026\n\016deviceGroupMor\030\002 \002(\t\022\033" +
      "\n\023firewallPreRuleMors\030\003 \003(\t\022\034\n\024firewallP" +
      "ostRuleMors\030\004 \003(\t\"\206\003\n\026PANFirewallRuleReq",
      "uest\022\013\n\003mor\030\001 \002(\t\022\032\n\013isAnySource\030\002 \001(\010:\005" +
      "false\022\030\n\tisAnyDest\030\003 \001(\010:\005false\022\033\n\014isAny" +
      "Service\030\004 \001(\010:\005false\022\022\n\nsourceMors\030\005 \003(\t" +
      "\022\027\n\017destinationMors\030\006 \003(\t\022\026\n\016serviceAppM" +
      "ors\030\007 \003(\t\022<\n\006action\030\010 \002(\0162,.com.pelvanix" +
      ".pan_security.PANFirewallAction\022\027\n\nsourc" +
      "eZone\030\t \001(\t:\003any\022\027\n\ntargetZone\030\n \001(\t:\003an" +
      "y\022\026\n\016deviceGroupMor\030\013 \002(\t\022\025\n\006shared\030\014 \001(" +
      "\010:\005false\022\021\n\003pre\030\r \001(\010:\004true\022\025\n\nsequenceI" +
      "d\030\016 \001(\005:\0011\"o\n\024PANServiceAppRequest\022\013\n\003mo",
      "r\030\001 \002(\t\022\026\n\016deviceGroupMor\030\002 \002(\t\022\020\n\010proto" +
      "col\030\003 \001(\t\022\014\n\004port\030\004 \001(\t\022\022\n\nsourcePort\030\005 " +
      "\001(\t\"l\n\021PANAddressRequest\022\013\n\003mor\030\001 \002(\t\022\020\n" +
      "\010ipRanges\030\002 \001(\t\022\022\n\nipNetmasks\030\003 \001(\t\022\026\n\016d" +
      "eviceGroupMor\030\004 \002(\t\022\014\n\004fqdn\030\005 \001(\t\"\272\003\n\023PA" +
      "NSecurityRequests\022+\n\006morMap\030\001 \001(\0132\033.com." +
      "pelvanix.common.MORMap\022\036\n\026vmSeriesDevice" +
      "GroupMor\030\002 \002(\t\022>\n\010addresss\030\003 \003(\0132,.com.p" +
      "elvanix.pan_security.PANAddressRequest\022G" +
      "\n\014addressGroup\030\004 \003(\01321.com.pelvanix.pan_",
      "security.PANAddressGroupRequest\022C\n\nservi" +
      "ceApp\030\005 \003(\0132/.com.pelvanix.pan_security." +
      "PANServiceAppRequest\022?\n\010firewall\030\006 \003(\0132-" +
      ".com.pelvanix.pan_security.PANFirewallRe" +
      "quest\022G\n\014firewallRule\030\007 \003(\01321.com.pelvan" +
      "ix.pan_security.PANFirewallRuleRequest*(" +
      "\n\021PANFirewallAction\022\t\n\005ALLOW\020\000\022\010\n\004DENY\020\001" +
      "B*\n\034com.pelvanix.model.protobufsB\010PANPro" +
      "toP\001"
    };
    // The library invokes this callback once, after it has parsed descriptorData and linked it
    // against the dependency descriptors.
    Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
      new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
        public ExtensionRegistry assignDescriptors(
            Descriptors.FileDescriptor root) {
          // This must come first, because every following line reads the descriptor through
          // getDescriptor(); if this line moved later, those calls would see null and throw.
          descriptor = root;
          // Message types are fetched by their declaration position: 0 for the address group, 1
          // for the firewall, 2 for the firewall rule, 3 for the service app, 4 for the address
          // and 5 for the top-level requests message.
          internal_static_com_pelvanix_pan_security_PANAddressGroupRequest_descriptor =
            getDescriptor().getMessageTypes().get(0);
          // The name array lists the camel-case field names in field-number order; the table uses
          // them to bind the reflective accessors, such as Mor to hasMor and getMor.
          internal_static_com_pelvanix_pan_security_PANAddressGroupRequest_fieldAccessorTable = new
            GeneratedMessage.FieldAccessorTable(
              internal_static_com_pelvanix_pan_security_PANAddressGroupRequest_descriptor,
              new String[] { "Mor", "MemberMors", "DeviceGroupMor", "Filter", });
          internal_static_com_pelvanix_pan_security_PANFirewallRequest_descriptor =
            getDescriptor().getMessageTypes().get(1);
          internal_static_com_pelvanix_pan_security_PANFirewallRequest_fieldAccessorTable = new
            GeneratedMessage.FieldAccessorTable(
              internal_static_com_pelvanix_pan_security_PANFirewallRequest_descriptor,
              new String[] { "Mor", "DeviceGroupMor", "FirewallPreRuleMors", "FirewallPostRuleMors", });
          internal_static_com_pelvanix_pan_security_PANFirewallRuleRequest_descriptor =
            getDescriptor().getMessageTypes().get(2);
          // The 14 names line up with fields 1 to 14 of the firewall rule. For example, Action is
          // eighth, matching field number 8, and SequenceId is last, matching 14.
          internal_static_com_pelvanix_pan_security_PANFirewallRuleRequest_fieldAccessorTable = new
            GeneratedMessage.FieldAccessorTable(
              internal_static_com_pelvanix_pan_security_PANFirewallRuleRequest_descriptor,
              new String[] { "Mor", "IsAnySource", "IsAnyDest", "IsAnyService", "SourceMors", "DestinationMors", "ServiceAppMors", "Action", "SourceZone", "TargetZone", "DeviceGroupMor", "Shared", "Pre", "SequenceId", });
          internal_static_com_pelvanix_pan_security_PANServiceAppRequest_descriptor =
            getDescriptor().getMessageTypes().get(3);
          internal_static_com_pelvanix_pan_security_PANServiceAppRequest_fieldAccessorTable = new
            GeneratedMessage.FieldAccessorTable(
              internal_static_com_pelvanix_pan_security_PANServiceAppRequest_descriptor,
              new String[] { "Mor", "DeviceGroupMor", "Protocol", "Port", "SourcePort", });
          internal_static_com_pelvanix_pan_security_PANAddressRequest_descriptor =
            getDescriptor().getMessageTypes().get(4);
          internal_static_com_pelvanix_pan_security_PANAddressRequest_fieldAccessorTable = new
            GeneratedMessage.FieldAccessorTable(
              internal_static_com_pelvanix_pan_security_PANAddressRequest_descriptor,
              new String[] { "Mor", "IpRanges", "IpNetmasks", "DeviceGroupMor", "Fqdn", });
          // The top-level message gets its descriptor last, although it refers to the other
          // messages and to a type from a dependency; those references were already resolved when
          // the library parsed descriptorData.
          internal_static_com_pelvanix_pan_security_PANSecurityRequests_descriptor =
            getDescriptor().getMessageTypes().get(5);
          // Addresss keeps its spelling because it must match the field name exactly; a corrected
          // spelling would no longer match the accessors.
          internal_static_com_pelvanix_pan_security_PANSecurityRequests_fieldAccessorTable = new
            GeneratedMessage.FieldAccessorTable(
              internal_static_com_pelvanix_pan_security_PANSecurityRequests_descriptor,
              new String[] { "MorMap", "VmSeriesDeviceGroupMor", "Addresss", "AddressGroup", "ServiceApp", "Firewall", "FirewallRule", });
          // Returning null tells the library there is no extension registry to apply.
          return null;
        }
      };
    // Calling the two getDescriptor() methods forces those classes to initialize first, so their
    // descriptors exist before this one is linked against them.
    Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
          BaseProtos.getDescriptor(),
          CommonDataProto.getDescriptor(),
        }, assigner);
  }

  // @@protoc_insertion_point(outer_class_scope)
}
