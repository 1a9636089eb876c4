/*
 * Builds the protobuf descriptors for eleven message types, such as logical devices, devices,
 * zones, interfaces, references and a container, once, when the class loads, and exposes them for
 * reflective access. The static initializer passes the embedded serialized definition and the
 * descriptors of two dependency files to the protobuf runtime. The runtime parses and links them,
 * then calls back into an assigner. The assigner stores the file descriptor and fills each
 * package-private descriptor and field accessor table pair by looking up message types by
 * position. These shared fields hold values only after the initializer has finished, so message
 * classes in this package must read them after class loading, never before.
 */
package com.pelvanix.model.protobufs;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessage;

/**
 * Serves only as a holder of static state: it has no instance fields and no instance methods.
 */
public final class PanPhysicalProto {
  /**
   * The private constructor prevents instances, since every member is static.
   */
  private PanPhysicalProto() {}
  /**
   * Each message type has a pair of fields: its Descriptor and its FieldAccessorTable. Both stay
   * null until the assigner in the static block runs. They are package-private so that message
   * classes in the same package can read them.
   */
  static Descriptors.Descriptor
    internal_static_com_pelvanix_pan_physical_PanLogicalDevice_descriptor;
  /**
   * The accessor table ties a message descriptor to a list of camel-case field names, which the
   * protobuf runtime uses to reach that message's accessor methods reflectively.
   */
  static GeneratedMessage.FieldAccessorTable
    internal_static_com_pelvanix_pan_physical_PanLogicalDevice_fieldAccessorTable;
  static Descriptors.Descriptor
    internal_static_com_pelvanix_pan_physical_PanDevice_descriptor;
  static GeneratedMessage.FieldAccessorTable
    internal_static_com_pelvanix_pan_physical_PanDevice_fieldAccessorTable;
  static Descriptors.Descriptor
    internal_static_com_pelvanix_pan_physical_PanDeviceGroup_descriptor;
  static GeneratedMessage.FieldAccessorTable
    internal_static_com_pelvanix_pan_physical_PanDeviceGroup_fieldAccessorTable;
  static Descriptors.Descriptor
    internal_static_com_pelvanix_pan_physical_PanVirtualSystem_descriptor;
  static GeneratedMessage.FieldAccessorTable
    internal_static_com_pelvanix_pan_physical_PanVirtualSystem_fieldAccessorTable;
  static Descriptors.Descriptor
    internal_static_com_pelvanix_pan_physical_PanVirtualRouter_descriptor;
  static GeneratedMessage.FieldAccessorTable
    internal_static_com_pelvanix_pan_physical_PanVirtualRouter_fieldAccessorTable;
  static Descriptors.Descriptor
    internal_static_com_pelvanix_pan_physical_PanRoute_descriptor;
  static GeneratedMessage.FieldAccessorTable
    internal_static_com_pelvanix_pan_physical_PanRoute_fieldAccessorTable;
  static Descriptors.Descriptor
    internal_static_com_pelvanix_pan_physical_PanZone_descriptor;
  static GeneratedMessage.FieldAccessorTable
    internal_static_com_pelvanix_pan_physical_PanZone_fieldAccessorTable;
  static Descriptors.Descriptor
    internal_static_com_pelvanix_pan_physical_PanInterface_descriptor;
  static GeneratedMessage.FieldAccessorTable
    internal_static_com_pelvanix_pan_physical_PanInterface_fieldAccessorTable;
  static Descriptors.Descriptor
    internal_static_com_pelvanix_pan_physical_PanReference_descriptor;
  static GeneratedMessage.FieldAccessorTable
    internal_static_com_pelvanix_pan_physical_PanReference_fieldAccessorTable;
  static Descriptors.Descriptor
    internal_static_com_pelvanix_pan_physical_PanInterfaceReference_descriptor;
  static GeneratedMessage.FieldAccessorTable
    internal_static_com_pelvanix_pan_physical_PanInterfaceReference_fieldAccessorTable;
  /**
   * The container's pair is the last one filled by the assigner, from message index 10.
   */
  static Descriptors.Descriptor
    internal_static_com_pelvanix_pan_physical_PanContainer_descriptor;
  static GeneratedMessage.FieldAccessorTable
    internal_static_com_pelvanix_pan_physical_PanContainer_fieldAccessorTable;

  /**
   * The body is empty, so the given registry is left exactly as passed in and this class adds no
   * extensions to it.
   */
  public static void registerAllExtensions(
      ExtensionRegistry registry) {
  }

  /**
   * Returns the file descriptor stored by the assigner. The static block finishes before any
   * outside caller can reach this method, so outside callers receive the built descriptor. Inside
   * the assigner it is read back right after being set.
   */
  public static Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  /**
   * Assigned in one place only, inside the assigner callback, and never at its declaration.
   */
  private static Descriptors.FileDescriptor
      descriptor;
  static {
    // Holds the serialized file definition, split into several string literals joined with + and
    // into several array elements. The runtime concatenates the elements in order and treats each
    // char as one byte, so escapes must not be changed and elements must not be reordered.
    String[] descriptorData = {
      "\n,com/pelvanix/pan/physical/pan-physical" +
      ".proto\022\031com.pelvanix.pan.physical\032\035com/p" +
      "elvanix/model/base.proto\032%com/pelvanix/c" +
      "ommon/common_data.proto\"\370\002\n\020PanLogicalDe" +
      "vice\022\027\n\017logicalDeviceId\030\001 \002(\t\022\014\n\004name\030\002 " +
      "\001(\t\0225\n\004vsys\030\003 \003(\0132\'.com.pelvanix.pan.phy" +
      "sical.PanReference\022:\n\tpanDevice\030\004 \003(\0132\'." +
      "com.pelvanix.pan.physical.PanReference\022<" +
      "\n\013deviceGroup\030\005 \001(\0132\'.com.pelvanix.pan.p" +
      "hysical.PanReference\022?\n\016virtualRouters\030\006",
      " \003(\0132\'.com.pelvanix.pan.physical.PanRefe" +
      "rence\022\014\n\004type\030\007 \001(\t\022=\n\014deviceGroups\030\010 \003(" +
      "\0132\'.com.pelvanix.pan.physical.PanReferen" +
      "ce\"\220\002\n\tPanDevice\022\020\n\010deviceIp\030\001 \002(\t\022\014\n\004na" +
      "me\030\002 \002(\t\022\024\n\014deviceSerial\030\003 \001(\t\022\021\n\tmultiv" +
      "sys\030\004 \001(\t\022\016\n\006family\030\005 \001(\t\022>\n\rlogicalDevi" +
      "ce\030\006 \001(\0132\'.com.pelvanix.pan.physical.Pan" +
      "Reference\0225\n\004vsys\030\007 \003(\0132\'.com.pelvanix.p" +
      "an.physical.PanReference\022\021\n\tswVersion\030\010 " +
      "\001(\t\022\021\n\tconnected\030\t \001(\t\022\r\n\005model\030\n \001(\t\"\344\001",
      "\n\016PanDeviceGroup\022\014\n\004name\030\001 \001(\t\022\030\n\020contai" +
      "nsVMSeries\030\002 \001(\010\0229\n\010firewall\030\003 \001(\0132\'.com" +
      ".pelvanix.pan.physical.PanReference\0225\n\004v" +
      "sys\030\004 \003(\0132\'.com.pelvanix.pan.physical.Pa" +
      "nReference\0228\n\007devices\030\005 \003(\0132\'.com.pelvan" +
      "ix.pan.physical.PanReference\"\346\002\n\020PanVirt" +
      "ualSystem\022\014\n\004name\030\001 \002(\t\022\016\n\006vsysId\030\002 \001(\t\022" +
      ";\n\ninterfaces\030\003 \003(\0132\'.com.pelvanix.pan.p" +
      "hysical.PanReference\0229\n\010panZones\030\004 \003(\0132\'" +
      ".com.pelvanix.pan.physical.PanReference\022",
      "<\n\013deviceGroup\030\005 \001(\0132\'.com.pelvanix.pan." +
      "physical.PanReference\022>\n\rvirtualRouter\030\006" +
      " \001(\0132\'.com.pelvanix.pan.physical.PanRefe" +
      "rence\022>\n\rlogicalDevice\030\007 \001(\0132\'.com.pelva" +
      "nix.pan.physical.PanReference\"\344\001\n\020PanVir" +
      "tualRouter\022\020\n\010entityId\030\001 \002(\t\022\014\n\004name\030\002 \001" +
      "(\t\022;\n\ninterfaces\030\003 \003(\0132\'.com.pelvanix.pa" +
      "n.physical.PanReference\0223\n\006routes\030\004 \003(\0132" +
      "#.com.pelvanix.pan.physical.PanRoute\022>\n\r" +
      "logicalDevice\030\005 \001(\0132\'.com.pelvanix.pan.p",
      "hysical.PanReference\"C\n\010PanRoute\022\017\n\007netw" +
      "ork\030\001 \002(\t\022\017\n\007nextHop\030\002 \001(\t\022\025\n\rinterfaceN" +
      "ame\030\003 \001(\t\"\255\001\n\007PanZone\022\013\n\003mor\030\001 \002(\t\022\014\n\004na" +
      "me\030\002 \001(\t\022G\n\rinterfaceName\030\003 \003(\01320.com.pe" +
      "lvanix.pan.physical.PanInterfaceReferenc" +
      "e\022>\n\rvirtualSystem\030\004 \001(\0132\'.com.pelvanix." +
      "pan.physical.PanReference\"\360\001\n\014PanInterfa" +
      "ce\022\014\n\004name\030\001 \002(\t\022\013\n\003tag\030\002 \001(\t\022\016\n\006ipcidr\030" +
      "\003 \001(\t\0225\n\004zone\030\004 \001(\0132\'.com.pelvanix.pan.p" +
      "hysical.PanReference\022>\n\rvirtualRouter\030\005 ",
      "\001(\0132\'.com.pelvanix.pan.physical.PanRefer" +
      "ence\022>\n\rlogicalDevice\030\006 \001(\0132\'.com.pelvan" +
      "ix.pan.physical.PanReference\"(\n\014PanRefer" +
      "ence\022\n\n\002id\030\001 \002(\t\022\014\n\004type\030\002 \002(\t\"B\n\025PanInt" +
      "erfaceReference\022\n\n\002id\030\001 \002(\t\022\014\n\004type\030\002 \002(" +
      "\t\022\017\n\007infType\030\003 \002(\t\"\266\003\n\014PanContainer\0225\n\007d" +
      "evices\030\001 \003(\0132$.com.pelvanix.pan.physical" +
      ".PanDevice\022C\n\016logicalDevices\030\002 \003(\0132+.com" +
      ".pelvanix.pan.physical.PanLogicalDevice\022" +
      "?\n\014deviceGroups\030\003 \003(\0132).com.pelvanix.pan",
      ".physical.PanDeviceGroup\022;\n\006vsyses\030\004 \003(\013" +
      "2+.com.pelvanix.pan.physical.PanVirtualS" +
      "ystem\0221\n\005zones\030\005 \003(\0132\".com.pelvanix.pan." +
      "physical.PanZone\022<\n\007routers\030\006 \003(\0132+.com." +
      "pelvanix.pan.physical.PanVirtualRouter\022;" +
      "\n\ninterfaces\030\007 \003(\0132\'.com.pelvanix.pan.ph" +
      "ysical.PanInterfaceB2\n\034com.pelvanix.mode" +
      "l.protobufsB\020PanPhysicalProtoP\001"
    };
    // The runtime invokes this callback after it has built the file descriptor and linked it with
    // its dependencies. It is the only code that gives the static descriptor and accessor-table
    // fields their values.
    Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
      new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
        public ExtensionRegistry assignDescriptors(
            Descriptors.FileDescriptor root) {
          // Must come first, because every following line reads the descriptor back through
          // getDescriptor(). Without it, that call would return null and getMessageTypes() would
          // throw NullPointerException.
          descriptor = root;
          // Message types are fetched by position, so each index must match the order in which
          // messages appear in the serialized definition. Index 0 is taken here as the logical
          // device type, and a mismatch would silently pair a table with the wrong message.
          internal_static_com_pelvanix_pan_physical_PanLogicalDevice_descriptor =
            getDescriptor().getMessageTypes().get(0);
          // The eight names follow the message's field order, and the table matches names to
          // fields by position. Adding, removing or reordering a field therefore means updating
          // this array in step. For example, "Vsys" sits at position 2 and so pairs with the third
          // field, and the runtime derives accessor method names on the message class from it.
          internal_static_com_pelvanix_pan_physical_PanLogicalDevice_fieldAccessorTable = new
            GeneratedMessage.FieldAccessorTable(
              internal_static_com_pelvanix_pan_physical_PanLogicalDevice_descriptor,
              new java.lang.String[] { "LogicalDeviceId", "Name", "Vsys", "PanDevice", "DeviceGroup", "VirtualRouters", "Type", "DeviceGroups", });
          // Device type at index 1. Its table lists ten names, one per field, from "DeviceIp"
          // through "Model".
          internal_static_com_pelvanix_pan_physical_PanDevice_descriptor =
            getDescriptor().getMessageTypes().get(1);
          internal_static_com_pelvanix_pan_physical_PanDevice_fieldAccessorTable = new
            GeneratedMessage.FieldAccessorTable(
              internal_static_com_pelvanix_pan_physical_PanDevice_descriptor,
              new java.lang.String[] { "DeviceIp", "Name", "DeviceSerial", "Multivsys", "Family", "LogicalDevice", "Vsys", "SwVersion", "Connected", "Model", });
          // Device group at index 2, with five names. "ContainsVMSeries" keeps its capitalisation
          // as written, because the runtime builds method names from these strings exactly as
          // written.
          internal_static_com_pelvanix_pan_physical_PanDeviceGroup_descriptor =
            getDescriptor().getMessageTypes().get(2);
          internal_static_com_pelvanix_pan_physical_PanDeviceGroup_fieldAccessorTable = new
            GeneratedMessage.FieldAccessorTable(
              internal_static_com_pelvanix_pan_physical_PanDeviceGroup_descriptor,
              new java.lang.String[] { "Name", "ContainsVMSeries", "Firewall", "Vsys", "Devices", });
          internal_static_com_pelvanix_pan_physical_PanVirtualSystem_descriptor =
            getDescriptor().getMessageTypes().get(3);
          internal_static_com_pelvanix_pan_physical_PanVirtualSystem_fieldAccessorTable = new
            GeneratedMessage.FieldAccessorTable(
              internal_static_com_pelvanix_pan_physical_PanVirtualSystem_descriptor,
              new java.lang.String[] { "Name", "VsysId", "Interfaces", "PanZones", "DeviceGroup", "VirtualRouter", "LogicalDevice", });
          internal_static_com_pelvanix_pan_physical_PanVirtualRouter_descriptor =
            getDescriptor().getMessageTypes().get(4);
          internal_static_com_pelvanix_pan_physical_PanVirtualRouter_fieldAccessorTable = new
            GeneratedMessage.FieldAccessorTable(
              internal_static_com_pelvanix_pan_physical_PanVirtualRouter_descriptor,
              new java.lang.String[] { "EntityId", "Name", "Interfaces", "Routes", "LogicalDevice", });
          // Route type at index 5, with only three names. Its table must stay at that length
          // unless the message's field count changes with it.
          internal_static_com_pelvanix_pan_physical_PanRoute_descriptor =
            getDescriptor().getMessageTypes().get(5);
          internal_static_com_pelvanix_pan_physical_PanRoute_fieldAccessorTable = new
            GeneratedMessage.FieldAccessorTable(
              internal_static_com_pelvanix_pan_physical_PanRoute_descriptor,
              new java.lang.String[] { "Network", "NextHop", "InterfaceName", });
          internal_static_com_pelvanix_pan_physical_PanZone_descriptor =
            getDescriptor().getMessageTypes().get(6);
          internal_static_com_pelvanix_pan_physical_PanZone_fieldAccessorTable = new
            GeneratedMessage.FieldAccessorTable(
              internal_static_com_pelvanix_pan_physical_PanZone_descriptor,
              new java.lang.String[] { "Mor", "Name", "InterfaceName", "VirtualSystem", });
          internal_static_com_pelvanix_pan_physical_PanInterface_descriptor =
            getDescriptor().getMessageTypes().get(7);
          internal_static_com_pelvanix_pan_physical_PanInterface_fieldAccessorTable = new
            GeneratedMessage.FieldAccessorTable(
              internal_static_com_pelvanix_pan_physical_PanInterface_descriptor,
              new java.lang.String[] { "Name", "Tag", "Ipcidr", "Zone", "VirtualRouter", "LogicalDevice", });
          // Reference type at index 8, with "Id" and "Type". The interface reference at index 9
          // repeats those two and adds "InfType", so the two tables are not interchangeable even
          // though their first fields share names.
          internal_static_com_pelvanix_pan_physical_PanReference_descriptor =
            getDescriptor().getMessageTypes().get(8);
          internal_static_com_pelvanix_pan_physical_PanReference_fieldAccessorTable = new
            GeneratedMessage.FieldAccessorTable(
              internal_static_com_pelvanix_pan_physical_PanReference_descriptor,
              new java.lang.String[] { "Id", "Type", });
          internal_static_com_pelvanix_pan_physical_PanInterfaceReference_descriptor =
            getDescriptor().getMessageTypes().get(9);
          internal_static_com_pelvanix_pan_physical_PanInterfaceReference_fieldAccessorTable = new
            GeneratedMessage.FieldAccessorTable(
              internal_static_com_pelvanix_pan_physical_PanInterfaceReference_descriptor,
              new java.lang.String[] { "Id", "Type", "InfType", });
          // Container at index 10, the highest index looked up here. Its seven names follow the
          // container's own field order, just as the other tables do.
          internal_static_com_pelvanix_pan_physical_PanContainer_descriptor =
            getDescriptor().getMessageTypes().get(10);
          internal_static_com_pelvanix_pan_physical_PanContainer_fieldAccessorTable = new
            GeneratedMessage.FieldAccessorTable(
              internal_static_com_pelvanix_pan_physical_PanContainer_descriptor,
              new java.lang.String[] { "Devices", "LogicalDevices", "DeviceGroups", "Vsyses", "Zones", "Routers", "Interfaces", });
          // Returning null tells the runtime that no extension registry is needed to re-parse the
          // descriptor. This is consistent with registerAllExtensions adding nothing.
          return null;
        }
      };
    // Parses the joined data, resolves type names against the two dependency descriptors and then
    // invokes the assigner. Calling BaseProtos.getDescriptor() and CommonDataProto.getDescriptor()
    // here forces those classes to initialize first. The array must list them in the order the
    // serialized data declares its dependencies. If parsing or linking fails, the runtime throws,
    // and loading this class fails with ExceptionInInitializerError.
    Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
          BaseProtos.getDescriptor(),
          CommonDataProto.getDescriptor(),
        }, assigner);
  }

  // @@protoc_insertion_point(outer_class_scope)
}
