/*
 * Builds the protobuf file descriptor for a set of NSX request and entity message types once, when
 * the class loads, and keeps a descriptor and a reflection accessor table for each message type in
 * static fields. The static block parses an embedded serialized descriptor against two dependency
 * descriptors. The parsing call then hands the built file back through an assigner callback, which
 * stores it and fills every static field by position in the file's list of message types.
 * getDescriptor exposes the file, and everything is set during class initialization, so callers
 * make no setup call.
 */
package com.pelvanix.model.protobufs;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessage;
import com.pelvanix.model.denormalized.DenormalizedProtos;

/**
 * Holds only static descriptor state: it is final and its only constructor is private, so it is
 * neither subclassed nor instantiated.
 */
public final class NSXProto {
  private NSXProto() {}
  /**
   * Adds nothing to the registry because the body is empty, so the call has no effect and a null
   * registry is accepted without error.
   */
  public static void registerAllExtensions(
      ExtensionRegistry registry) {
  }
  /**
   * Descriptor and accessor-table pairs, one pair per message type, 19 pairs in all. Each field
   * stays null until assignDescriptors runs inside the static block. They cannot be final because
   * Java lets a static final field be assigned only directly in its class's initializer, not from
   * a method of the anonymous assigner. Package-private visibility limits direct readers to this
   * package.
   */
  static Descriptors.Descriptor
    internal_static_com_pelvanix_nsx_NSXRecordEntityRequests_descriptor;
  /**
   * Lets the generic protobuf reflection API find each field's accessor methods for the message
   * described just above.
   */
  static 
    GeneratedMessage.FieldAccessorTable
      internal_static_com_pelvanix_nsx_NSXRecordEntityRequests_fieldAccessorTable;
  static Descriptors.Descriptor
    internal_static_com_pelvanix_nsx_RecordEntityRequests_descriptor;
  static 
    GeneratedMessage.FieldAccessorTable
      internal_static_com_pelvanix_nsx_RecordEntityRequests_fieldAccessorTable;
  static Descriptors.Descriptor
    internal_static_com_pelvanix_nsx_FabricFeaturesEntityRequests_descriptor;
  static 
    GeneratedMessage.FieldAccessorTable
      internal_static_com_pelvanix_nsx_FabricFeaturesEntityRequests_fieldAccessorTable;
  static Descriptors.Descriptor
    internal_static_com_pelvanix_nsx_FabricFeatureResourceRequests_descriptor;
  static 
    GeneratedMessage.FieldAccessorTable
      internal_static_com_pelvanix_nsx_FabricFeatureResourceRequests_fieldAccessorTable;
  static Descriptors.Descriptor
    internal_static_com_pelvanix_nsx_ResourceMemberRequests_descriptor;
  static 
    GeneratedMessage.FieldAccessorTable
      internal_static_com_pelvanix_nsx_ResourceMemberRequests_fieldAccessorTable;
  static Descriptors.Descriptor
    internal_static_com_pelvanix_nsx_FabricFeatureRequests_descriptor;
  static 
    GeneratedMessage.FieldAccessorTable
      internal_static_com_pelvanix_nsx_FabricFeatureRequests_fieldAccessorTable;
  static Descriptors.Descriptor
    internal_static_com_pelvanix_nsx_FeaturesInfoEntityRequests_descriptor;
  static 
    GeneratedMessage.FieldAccessorTable
      internal_static_com_pelvanix_nsx_FeaturesInfoEntityRequests_fieldAccessorTable;
  static Descriptors.Descriptor
    internal_static_com_pelvanix_nsx_VdnScopeEntityRequests_descriptor;
  static 
    GeneratedMessage.FieldAccessorTable
      internal_static_com_pelvanix_nsx_VdnScopeEntityRequests_fieldAccessorTable;
  static Descriptors.Descriptor
    internal_static_com_pelvanix_nsx_VdnScopeRequests_descriptor;
  static 
    GeneratedMessage.FieldAccessorTable
      internal_static_com_pelvanix_nsx_VdnScopeRequests_fieldAccessorTable;
  static Descriptors.Descriptor
    internal_static_com_pelvanix_nsx_VirtualWireEntityRequests_descriptor;
  static 
    GeneratedMessage.FieldAccessorTable
      internal_static_com_pelvanix_nsx_VirtualWireEntityRequests_fieldAccessorTable;
  static Descriptors.Descriptor
    internal_static_com_pelvanix_nsx_VirtualWireRequests_descriptor;
  static 
    GeneratedMessage.FieldAccessorTable
      internal_static_com_pelvanix_nsx_VirtualWireRequests_fieldAccessorTable;
  static Descriptors.Descriptor
    internal_static_com_pelvanix_nsx_VDSContextBackingRequests_descriptor;
  static 
    GeneratedMessage.FieldAccessorTable
      internal_static_com_pelvanix_nsx_VDSContextBackingRequests_fieldAccessorTable;
  static Descriptors.Descriptor
    internal_static_com_pelvanix_nsx_NSXRequests_descriptor;
  static 
    GeneratedMessage.FieldAccessorTable
      internal_static_com_pelvanix_nsx_NSXRequests_fieldAccessorTable;
  static Descriptors.Descriptor
    internal_static_com_pelvanix_nsx_Agent_descriptor;
  static 
    GeneratedMessage.FieldAccessorTable
      internal_static_com_pelvanix_nsx_Agent_fieldAccessorTable;
  static Descriptors.Descriptor
    internal_static_com_pelvanix_nsx_AgentsEntity_descriptor;
  static 
    GeneratedMessage.FieldAccessorTable
      internal_static_com_pelvanix_nsx_AgentsEntity_fieldAccessorTable;
  static Descriptors.Descriptor
    internal_static_com_pelvanix_nsx_FabricAgentsEntity_descriptor;
  static 
    GeneratedMessage.FieldAccessorTable
      internal_static_com_pelvanix_nsx_FabricAgentsEntity_fieldAccessorTable;
  static Descriptors.Descriptor
    internal_static_com_pelvanix_nsx_Service_descriptor;
  static 
    GeneratedMessage.FieldAccessorTable
      internal_static_com_pelvanix_nsx_Service_fieldAccessorTable;
  static Descriptors.Descriptor
    internal_static_com_pelvanix_nsx_ServicesEntity_descriptor;
  static 
    GeneratedMessage.FieldAccessorTable
      internal_static_com_pelvanix_nsx_ServicesEntity_fieldAccessorTable;
  static Descriptors.Descriptor
    internal_static_com_pelvanix_nsx_DeployedServicesEntity_descriptor;
  static 
    GeneratedMessage.FieldAccessorTable
      internal_static_com_pelvanix_nsx_DeployedServicesEntity_fieldAccessorTable;
  
  /**
   * Set exactly once, from assignDescriptors, during class initialization; null before that.
   */
  private static Descriptors.FileDescriptor descriptor;
  static {
    // Serialized protobuf encoding of the file descriptor, held as escaped Java string literals.
    // Each array element is formed by + concatenation, and the parsing call joins the elements end
    // to end, so the split points carry no meaning. The content is binary rather than text:
    // changing any character by hand shifts lengths and tags inside it, and parsing then fails or
    // describes different messages.
    String[] descriptorData = {
      "\n\037com/pelvanix/nsx/nsx_data.proto\022\020com.p" +
      "elvanix.nsx\032\035com/pelvanix/model/base.pro" +
      "to\032+com/pelvanix/model/denormalized/mode" +
      "l.proto\"r\n\027NSXRecordEntityRequests\022\013\n\003mo" +
      "r\030\001 \002(\t\022\014\n\004type\030\002 \002(\t\022<\n\014recordEntity\030\003 " +
      "\003(\0132&.com.pelvanix.nsx.RecordEntityReque" +
      "sts\"Y\n\024RecordEntityRequests\022\013\n\003mor\030\001 \002(\t" +
      "\022\021\n\tipAddress\030\002 \002(\t\022\023\n\013dataFetched\030\003 \002(\010" +
      "\022\014\n\004data\030\004 \002(\t\"y\n\034FabricFeaturesEntityRe" +
      "quests\022\013\n\003mor\030\001 \002(\t\022L\n\023fabFeatureresourc",
      "es\030\002 \003(\0132/.com.pelvanix.nsx.FabricFeatur" +
      "eResourceRequests\"\225\001\n\035FabricFeatureResou" +
      "rceRequests\0229\n\007members\030\001 \002(\0132(.com.pelva" +
      "nix.nsx.ResourceMemberRequests\0229\n\010featur" +
      "es\030\002 \003(\0132\'.com.pelvanix.nsx.FabricFeatur" +
      "eRequests\"2\n\026ResourceMemberRequests\022\n\n\002i" +
      "d\030\001 \002(\t\022\014\n\004type\030\002 \002(\t\"\217\001\n\025FabricFeatureR" +
      "equests\022\021\n\tfeatureId\030\001 \002(\t\022\026\n\016featureVer" +
      "sion\030\002 \002(\t\022\027\n\017updateAvailable\030\003 \002(\t\022\016\n\006s" +
      "tatus\030\004 \002(\t\022\021\n\tinstalled\030\005 \002(\t\022\017\n\007enable",
      "d\030\006 \002(\t\"m\n\032FeaturesInfoEntityRequests\022\013\n" +
      "\003mor\030\001 \002(\t\022B\n\014featureInfos\030\002 \003(\0132,.com.p" +
      "elvanix.model.denormalized.FeatureInfo\"[" +
      "\n\026VdnScopeEntityRequests\022\013\n\003mor\030\001 \002(\t\0224\n" +
      "\010vdnScope\030\002 \002(\0132\".com.pelvanix.nsx.VdnSc" +
      "opeRequests\"\217\001\n\020VdnScopeRequests\022\014\n\004name" +
      "\030\001 \002(\t\0229\n\007members\030\002 \003(\0132(.com.pelvanix.n" +
      "sx.ResourceMemberRequests\022\030\n\020VirtualWire" +
      "Count\030\003 \002(\005\022\030\n\020ControlPlaneMode\030\004 \002(\t\"d\n" +
      "\031VirtualWireEntityRequests\022\013\n\003mor\030\001 \002(\t\022",
      ":\n\013virtualWire\030\002 \002(\0132%.com.pelvanix.nsx." +
      "VirtualWireRequests\"\216\001\n\023VirtualWireReque" +
      "sts\022\014\n\004name\030\001 \002(\t\022\r\n\005vdnId\030\002 \002(\005\022\022\n\nvdnS" +
      "copeId\030\003 \002(\t\022F\n\021vdsContextBacking\030\004 \003(\0132" +
      "+.com.pelvanix.nsx.VDSContextBackingRequ" +
      "ests\"G\n\031VDSContextBackingRequests\022\013\n\003mtu" +
      "\030\001 \002(\005\022\016\n\006dvpgId\030\002 \002(\t\022\r\n\005dvsId\030\003 \002(\t\"\370\002" +
      "\n\013NSXRequests\022D\n\021nsxRecordRequests\030\001 \003(\013" +
      "2).com.pelvanix.nsx.NSXRecordEntityReque" +
      "sts\022J\n\022fabFeatureRequests\030\002 \003(\0132..com.pe",
      "lvanix.nsx.FabricFeaturesEntityRequests\022" +
      "I\n\023featureInfoRequests\030\003 \003(\0132,.com.pelva" +
      "nix.nsx.FeaturesInfoEntityRequests\022B\n\020vd" +
      "nScopeRequests\030\004 \003(\0132(.com.pelvanix.nsx." +
      "VdnScopeEntityRequests\022H\n\023virtualWireReq" +
      "uests\030\005 \003(\0132+.com.pelvanix.nsx.VirtualWi" +
      "reEntityRequests\"S\n\005Agent\022\014\n\004host\030\001 \002(\t\022" +
      "\016\n\006hostId\030\002 \002(\t\022\014\n\004vmId\030\003 \002(\t\022\014\n\004vmIp\030\004 " +
      "\002(\t\022\020\n\010opStatus\030\005 \002(\t\"H\n\014AgentsEntity\022\017\n" +
      "\007manager\030\001 \002(\t\022\'\n\006agents\030\002 \003(\0132\027.com.pel",
      "vanix.nsx.Agent\"D\n\022FabricAgentsEntity\022.\n" +
      "\006entity\030\001 \002(\0132\036.com.pelvanix.nsx.AgentsE" +
      "ntity\"(\n\007Service\022\014\n\004name\030\001 \002(\t\022\017\n\007cluste" +
      "r\030\002 \002(\t\"N\n\016ServicesEntity\022\017\n\007manager\030\001 \002" +
      "(\t\022+\n\010services\030\002 \003(\0132\031.com.pelvanix.nsx." +
      "Service\"J\n\026DeployedServicesEntity\0220\n\006ent" +
      "ity\030\001 \002(\0132 .com.pelvanix.nsx.ServicesEnt" +
      "ityB*\n\034com.pelvanix.model.protobufsB\010NSX" +
      "ProtoP\001"
    };
    // Callback that the descriptor builder invokes after parsing and linking, handing over the
    // finished FileDescriptor; it is the only place where the static fields are filled.
    Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
      new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
        // Returning null tells the builder that no extension registry is needed to re-parse the
        // descriptor data, so the file is used as built.
        public ExtensionRegistry assignDescriptors(
            Descriptors.FileDescriptor root) {
          // Must stay the first statement, because each following assignment calls
          // getDescriptor(), which reads this field; placed any lower, those calls would throw
          // NullPointerException.
          descriptor = root;
          // getMessageTypes() lists top-level messages in the order the descriptor declares them,
          // so each index here is tied to that order: 0 for this type, up to 18 for
          // DeployedServicesEntity. If messages in the data were added or reordered without
          // shifting these indices, a field would be paired with the wrong message.
          internal_static_com_pelvanix_nsx_NSXRecordEntityRequests_descriptor =
            getDescriptor().getMessageTypes().get(0);
          // The name array pairs with the descriptor's fields by position: Mor with the first
          // field, Type with the second, RecordEntity with the third. Reflection builds method
          // names from these strings, so Mor leads to getMor and hasMor, as declared in
          // NSXRecordEntityRequestsOrBuilder. Only the descriptor and names are passed here; the
          // message and builder classes are bound to the table later.
          internal_static_com_pelvanix_nsx_NSXRecordEntityRequests_fieldAccessorTable = new
            GeneratedMessage.FieldAccessorTable(
              internal_static_com_pelvanix_nsx_NSXRecordEntityRequests_descriptor,
              new String[] { "Mor", "Type", "RecordEntity", });
          internal_static_com_pelvanix_nsx_RecordEntityRequests_descriptor =
            getDescriptor().getMessageTypes().get(1);
          // The same positional rule holds with four names. If the descriptor at index 1 declared
          // more fields than this array has entries, building the accessors would index past the
          // end of the array.
          internal_static_com_pelvanix_nsx_RecordEntityRequests_fieldAccessorTable = new
            GeneratedMessage.FieldAccessorTable(
              internal_static_com_pelvanix_nsx_RecordEntityRequests_descriptor,
              new String[] { "Mor", "IpAddress", "DataFetched", "Data", });
          internal_static_com_pelvanix_nsx_FabricFeaturesEntityRequests_descriptor =
            getDescriptor().getMessageTypes().get(2);
          // Accessor lookups use FabFeatureresources exactly as spelled, with the lower-case r.
          // Changing the case here alone would make reflection look for methods whose names do not
          // match the generated ones.
          internal_static_com_pelvanix_nsx_FabricFeaturesEntityRequests_fieldAccessorTable = new
            GeneratedMessage.FieldAccessorTable(
              internal_static_com_pelvanix_nsx_FabricFeaturesEntityRequests_descriptor,
              new String[] { "Mor", "FabFeatureresources", });
          internal_static_com_pelvanix_nsx_FabricFeatureResourceRequests_descriptor =
            getDescriptor().getMessageTypes().get(3);
          // Members pairs with the first field of the type at index 3 and Features with the
          // second.
          internal_static_com_pelvanix_nsx_FabricFeatureResourceRequests_fieldAccessorTable = new
            GeneratedMessage.FieldAccessorTable(
              internal_static_com_pelvanix_nsx_FabricFeatureResourceRequests_descriptor,
              new String[] { "Members", "Features", });
          internal_static_com_pelvanix_nsx_ResourceMemberRequests_descriptor =
            getDescriptor().getMessageTypes().get(4);
          internal_static_com_pelvanix_nsx_ResourceMemberRequests_fieldAccessorTable = new
            GeneratedMessage.FieldAccessorTable(
              internal_static_com_pelvanix_nsx_ResourceMemberRequests_descriptor,
              new String[] { "Id", "Type", });
          internal_static_com_pelvanix_nsx_FabricFeatureRequests_descriptor =
            getDescriptor().getMessageTypes().get(5);
          // Six names, the longest array in this callback; the order of these strings, not their
          // spelling, decides which field each one is matched to.
          internal_static_com_pelvanix_nsx_FabricFeatureRequests_fieldAccessorTable = new
            GeneratedMessage.FieldAccessorTable(
              internal_static_com_pelvanix_nsx_FabricFeatureRequests_descriptor,
              new String[] { "FeatureId", "FeatureVersion", "UpdateAvailable", "Status", "Installed", "Enabled", });
          internal_static_com_pelvanix_nsx_FeaturesInfoEntityRequests_descriptor =
            getDescriptor().getMessageTypes().get(6);
          internal_static_com_pelvanix_nsx_FeaturesInfoEntityRequests_fieldAccessorTable = new
            GeneratedMessage.FieldAccessorTable(
              internal_static_com_pelvanix_nsx_FeaturesInfoEntityRequests_descriptor,
              new String[] { "Mor", "FeatureInfos", });
          internal_static_com_pelvanix_nsx_VdnScopeEntityRequests_descriptor =
            getDescriptor().getMessageTypes().get(7);
          internal_static_com_pelvanix_nsx_VdnScopeEntityRequests_fieldAccessorTable = new
            GeneratedMessage.FieldAccessorTable(
              internal_static_com_pelvanix_nsx_VdnScopeEntityRequests_descriptor,
              new String[] { "Mor", "VdnScope", });
          internal_static_com_pelvanix_nsx_VdnScopeRequests_descriptor =
            getDescriptor().getMessageTypes().get(8);
          // Every entry starts with a capital letter, so VirtualWireCount gives
          // getVirtualWireCount and ControlPlaneMode gives getControlPlaneMode, with no further
          // case change.
          internal_static_com_pelvanix_nsx_VdnScopeRequests_fieldAccessorTable = new
            GeneratedMessage.FieldAccessorTable(
              internal_static_com_pelvanix_nsx_VdnScopeRequests_descriptor,
              new String[] { "Name", "Members", "VirtualWireCount", "ControlPlaneMode", });
          internal_static_com_pelvanix_nsx_VirtualWireEntityRequests_descriptor =
            getDescriptor().getMessageTypes().get(9);
          internal_static_com_pelvanix_nsx_VirtualWireEntityRequests_fieldAccessorTable = new
            GeneratedMessage.FieldAccessorTable(
              internal_static_com_pelvanix_nsx_VirtualWireEntityRequests_descriptor,
              new String[] { "Mor", "VirtualWire", });
          internal_static_com_pelvanix_nsx_VirtualWireRequests_descriptor =
            getDescriptor().getMessageTypes().get(10);
          internal_static_com_pelvanix_nsx_VirtualWireRequests_fieldAccessorTable = new
            GeneratedMessage.FieldAccessorTable(
              internal_static_com_pelvanix_nsx_VirtualWireRequests_descriptor,
              new String[] { "Name", "VdnId", "VdnScopeId", "VdsContextBacking", });
          internal_static_com_pelvanix_nsx_VDSContextBackingRequests_descriptor =
            getDescriptor().getMessageTypes().get(11);
          internal_static_com_pelvanix_nsx_VDSContextBackingRequests_fieldAccessorTable = new
            GeneratedMessage.FieldAccessorTable(
              internal_static_com_pelvanix_nsx_VDSContextBackingRequests_descriptor,
              new String[] { "Mtu", "DvpgId", "DvsId", });
          internal_static_com_pelvanix_nsx_NSXRequests_descriptor =
            getDescriptor().getMessageTypes().get(12);
          // NsxRecordRequests pairs with the first field of NSXRequests and VirtualWireRequests
          // with the fifth; index 12 comes from declaration order in the data, not from how the
          // messages refer to one another.
          internal_static_com_pelvanix_nsx_NSXRequests_fieldAccessorTable = new
            GeneratedMessage.FieldAccessorTable(
              internal_static_com_pelvanix_nsx_NSXRequests_descriptor,
              new String[] { "NsxRecordRequests", "FabFeatureRequests", "FeatureInfoRequests", "VdnScopeRequests", "VirtualWireRequests", });
          // Agent through DeployedServicesEntity take indices 13 to 18, after the request types,
          // under the same index and name rules.
          internal_static_com_pelvanix_nsx_Agent_descriptor =
            getDescriptor().getMessageTypes().get(13);
          internal_static_com_pelvanix_nsx_Agent_fieldAccessorTable = new
            GeneratedMessage.FieldAccessorTable(
              internal_static_com_pelvanix_nsx_Agent_descriptor,
              new String[] { "Host", "HostId", "VmId", "VmIp", "OpStatus", });
          internal_static_com_pelvanix_nsx_AgentsEntity_descriptor =
            getDescriptor().getMessageTypes().get(14);
          internal_static_com_pelvanix_nsx_AgentsEntity_fieldAccessorTable = new
            GeneratedMessage.FieldAccessorTable(
              internal_static_com_pelvanix_nsx_AgentsEntity_descriptor,
              new String[] { "Manager", "Agents", });
          internal_static_com_pelvanix_nsx_FabricAgentsEntity_descriptor =
            getDescriptor().getMessageTypes().get(15);
          // A single name gives a one-entry table, so the only field reached by reflection for
          // index 15 is Entity, through getEntity.
          internal_static_com_pelvanix_nsx_FabricAgentsEntity_fieldAccessorTable = new
            GeneratedMessage.FieldAccessorTable(
              internal_static_com_pelvanix_nsx_FabricAgentsEntity_descriptor,
              new String[] { "Entity", });
          internal_static_com_pelvanix_nsx_Service_descriptor =
            getDescriptor().getMessageTypes().get(16);
          internal_static_com_pelvanix_nsx_Service_fieldAccessorTable = new
            GeneratedMessage.FieldAccessorTable(
              internal_static_com_pelvanix_nsx_Service_descriptor,
              new String[] { "Name", "Cluster", });
          internal_static_com_pelvanix_nsx_ServicesEntity_descriptor =
            getDescriptor().getMessageTypes().get(17);
          internal_static_com_pelvanix_nsx_ServicesEntity_fieldAccessorTable = new
            GeneratedMessage.FieldAccessorTable(
              internal_static_com_pelvanix_nsx_ServicesEntity_descriptor,
              new String[] { "Manager", "Services", });
          internal_static_com_pelvanix_nsx_DeployedServicesEntity_descriptor =
            getDescriptor().getMessageTypes().get(18);
          internal_static_com_pelvanix_nsx_DeployedServicesEntity_fieldAccessorTable = new
            GeneratedMessage.FieldAccessorTable(
              internal_static_com_pelvanix_nsx_DeployedServicesEntity_descriptor,
              new String[] { "Entity", });
          return null;
        }
      };
    // Runs the build: the two dependency getDescriptor() calls execute first, initializing those
    // classes; the data is then parsed, linked against them and passed to assigner. The dependency
    // array must follow the order in which the serialized data names its imports. A mismatch or a
    // parse failure throws out of this static block, so first use of NSXProto fails with
    // ExceptionInInitializerError and later uses fail with NoClassDefFoundError.
    Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
          BaseProtos.getDescriptor(),
          DenormalizedProtos.getDescriptor(),
        }, assigner);
  }
  
  /**
   * Calling this static method first triggers class initialization, so callers get the built file.
   * The result is null only while initialization is still running on the calling thread, or if it
   * failed.
   */
  public static Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
}
