/*
 * Holds the runtime schema for six flow-request message types and builds it once, in the class's
 * static initializer. The initializer passes a serialized file descriptor, split into string
 * chunks, to the protobuf runtime along with the descriptors of the two files it imports. The
 * runtime then calls back an assigner, which stores the resulting FileDescriptor and, for each
 * message type by position, its Descriptor and a reflection FieldAccessorTable. Generated message
 * classes read these static fields, so the fields are valid only after this class has initialized,
 * which happens on first access to any of its static members.
 */
package com.pelvanix.model.protobufs;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessage;
import com.pelvanix.model.flow.base.FlowBaseProtos;

public final class FlowSDMRequest {
  /**
   * The private constructor blocks instances, since all state and behavior here is static.
   */
  private FlowSDMRequest() {}
  /**
   * Adds nothing to the registry: the body is empty, so the call is a no-op.
   */
  public static void registerAllExtensions(
      ExtensionRegistry registry) {
  }
  /**
   * Each message type has a descriptor and accessor table pair. Every pair stays null until the
   * assigner in the static block fills it in.
   */
  static Descriptors.Descriptor internal_static_com_pelvanix_flow_Selection_descriptor;
  static 
    GeneratedMessage.FieldAccessorTable internal_static_com_pelvanix_flow_Selection_fieldAccessorTable;
  static Descriptors.Descriptor internal_static_com_pelvanix_flow_DailyFrequency_descriptor;
  static 
    GeneratedMessage.FieldAccessorTable internal_static_com_pelvanix_flow_DailyFrequency_fieldAccessorTable;
  static Descriptors.Descriptor internal_static_com_pelvanix_flow_MetricGroup_descriptor;
  static 
    GeneratedMessage.FieldAccessorTable internal_static_com_pelvanix_flow_MetricGroup_fieldAccessorTable;
  static Descriptors.Descriptor internal_static_com_pelvanix_flow_IPGroup_descriptor;
  static 
    GeneratedMessage.FieldAccessorTable internal_static_com_pelvanix_flow_IPGroup_fieldAccessorTable;
  static Descriptors.Descriptor internal_static_com_pelvanix_flow_FlowRequest_descriptor;
  static 
    GeneratedMessage.FieldAccessorTable internal_static_com_pelvanix_flow_FlowRequest_fieldAccessorTable;
  static Descriptors.Descriptor internal_static_com_pelvanix_flow_FlowRequests_descriptor;
  static 
    GeneratedMessage.FieldAccessorTable internal_static_com_pelvanix_flow_FlowRequests_fieldAccessorTable;

  /**
   * Returns the FileDescriptor stored by the assigner. The assigner itself calls this right after
   * setting the field.
   */
  public static Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  /**
   * Written once by the assigner during class initialization and read through getDescriptor.
   */
  private static Descriptors.FileDescriptor
      descriptor;
  static {
    // Serialized descriptor of the schema file, split into array elements that the runtime joins
    // and parses as bytes. Any edit to the text changes the parsed schema.
    String[] descriptorData = {
      "\n(com/pelvanix/flow/flow_sdm_request.pro" +
      "to\022\021com.pelvanix.flow\032\'com/pelvanix/mode" +
      "l/flow/flow-base.proto\032\035com/pelvanix/mod" +
      "el/base.proto\"t\n\tSelection\022\r\n\005grpId\030\001 \002(" +
      "\t\022.\n\004rule\030\002 \002(\0162 .com.pelvanix.flow.Sele" +
      "ctionRule\022\027\n\017bucketSizeHours\030\003 \001(\005\022\017\n\004an" +
      "yN\030\004 \001(\005:\0011\"l\n\016DailyFrequency\022\026\n\016startHo" +
      "urOfDay\030\001 \001(\005\022\024\n\014endHourOfDay\030\002 \001(\005\022\025\n\ne" +
      "veryXmins\030\003 \001(\005:\0015\022\025\n\njitterSecs\030\004 \001(\005:\001" +
      "0\"\240\002\n\013MetricGroup\022\026\n\013numSessions\030\001 \001(\005:\001",
      "1\022\031\n\021outPktsPerSession\030\002 \002(\005\022\030\n\020inPktsPe" +
      "rSession\030\003 \002(\005\022\030\n\020avgSessionLength\030\004 \002(\005" +
      "\022\016\n\006nsxRTT\030\006 \001(\005\022\030\n\tcongested\030\007 \001(\010:\005fal" +
      "se\022#\n\027congestion_start_period\030\010 \001(\005:\002-1\022" +
      "!\n\025congestion_end_period\030\t \001(\005:\002-1\022\021\n\006we" +
      "ight\030\005 \001(\001:\0011\022%\n\026congested_intermittent\030" +
      "\n \001(\010:\005false\"A\n\007IPGroup\022\n\n\002id\030\001 \002(\t\022\n\n\002i" +
      "p\030\002 \003(\t\022\017\n\007ipStart\030\003 \001(\t\022\r\n\005ipEnd\030\004 \001(\t\"" +
      "\231\004\n\013FlowRequest\022\016\n\006rowNum\030d \002(\t\022\036\n\026start" +
      "OffsetDaysFromNow\030\001 \002(\005\022\034\n\024endOffsetDays",
      "FromNow\030\002 \002(\005\022\027\n\010immortal\030\014 \001(\010:\005false\022)" +
      "\n\003src\030\003 \002(\0132\034.com.pelvanix.flow.Selectio" +
      "n\022)\n\003dst\030\004 \002(\0132\034.com.pelvanix.flow.Selec" +
      "tion\022\017\n\007dstPort\030\005 \002(\005\022\024\n\010fwRuleId\030\006 \001(\005:" +
      "\002-1\022.\n\010protocol\030\007 \002(\0162\034.com.pelvanix.mod" +
      "el.Protocol\022\033\n\023tupleGenerationProb\030\t \002(\001" +
      "\0224\n\tfrequency\030\n \002(\0132!.com.pelvanix.flow." +
      "DailyFrequency\022/\n\007metrics\030\013 \003(\0132\036.com.pe" +
      "lvanix.flow.MetricGroup\022\027\n\tisAllowed\030\r \001" +
      "(\010:\004true\022\027\n\007context\030\016 \001(\t:\006Global\022\037\n\017src",
      "LookupDomain\030\017 \001(\t:\006Global\022\037\n\017dstLookupD" +
      "omain\030\020 \001(\t:\006Global\"l\n\014FlowRequests\022/\n\007r" +
      "equest\030\001 \003(\0132\036.com.pelvanix.flow.FlowReq" +
      "uest\022+\n\007ipGroup\030\002 \003(\0132\032.com.pelvanix.flo" +
      "w.IPGroup*4\n\rSelectionRule\022\007\n\003ALL\020\001\022\t\n\005A" +
      "NY_N\020\002\022\017\n\013ROUND_ROBIN\020\003B0\n\034com.pelvanix." +
      "model.protobufsB\016FlowSDMRequestP\001"
    };
    // The runtime invokes this callback once, after it has built the file descriptor and resolved
    // its dependencies. It publishes the descriptor and derives the per-message state from it.
    Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
        new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
          public ExtensionRegistry assignDescriptors(
              Descriptors.FileDescriptor root) {
            // This must be set first, because every following line reads it back through
            // getDescriptor().
            descriptor = root;
            // Message types are looked up by position in declaration order. Index 0 here and
            // indices 1 to 5 below must match the order of the types in the serialized schema.
            internal_static_com_pelvanix_flow_Selection_descriptor =
              getDescriptor().getMessageTypes().get(0);
            // The runtime uses the accessor names to find the generated accessor methods by
            // reflection. Names are matched to the descriptor's fields by position, so their order
            // must follow field order.
            internal_static_com_pelvanix_flow_Selection_fieldAccessorTable = new
              GeneratedMessage.FieldAccessorTable(
                internal_static_com_pelvanix_flow_Selection_descriptor,
                new String[] { "GrpId", "Rule", "BucketSizeHours", "AnyN", });
            internal_static_com_pelvanix_flow_DailyFrequency_descriptor =
              getDescriptor().getMessageTypes().get(1);
            internal_static_com_pelvanix_flow_DailyFrequency_fieldAccessorTable = new
              GeneratedMessage.FieldAccessorTable(
                internal_static_com_pelvanix_flow_DailyFrequency_descriptor,
                new String[] { "StartHourOfDay", "EndHourOfDay", "EveryXmins", "JitterSecs", });
            // MetricGroup lists ten names, one for each of its fields, in the same positional
            // order.
            internal_static_com_pelvanix_flow_MetricGroup_descriptor =
              getDescriptor().getMessageTypes().get(2);
            internal_static_com_pelvanix_flow_MetricGroup_fieldAccessorTable = new
              GeneratedMessage.FieldAccessorTable(
                internal_static_com_pelvanix_flow_MetricGroup_descriptor,
                new String[] { "NumSessions", "OutPktsPerSession", "InPktsPerSession", "AvgSessionLength", "NsxRTT", "Congested", "CongestionStartPeriod", "CongestionEndPeriod", "Weight", "CongestedIntermittent", });
            internal_static_com_pelvanix_flow_IPGroup_descriptor =
              getDescriptor().getMessageTypes().get(3);
            internal_static_com_pelvanix_flow_IPGroup_fieldAccessorTable = new
              GeneratedMessage.FieldAccessorTable(
                internal_static_com_pelvanix_flow_IPGroup_descriptor,
                new String[] { "Id", "Ip", "IpStart", "IpEnd", });
            // FlowRequest has sixteen accessor names, the largest table here, matching the sixteen
            // field getters in FlowRequestOrBuilder.
            internal_static_com_pelvanix_flow_FlowRequest_descriptor =
              getDescriptor().getMessageTypes().get(4);
            internal_static_com_pelvanix_flow_FlowRequest_fieldAccessorTable = new
              GeneratedMessage.FieldAccessorTable(
                internal_static_com_pelvanix_flow_FlowRequest_descriptor,
                new String[] { "RowNum", "StartOffsetDaysFromNow", "EndOffsetDaysFromNow", "Immortal", "Src", "Dst", "DstPort", "FwRuleId", "Protocol", "TupleGenerationProb", "Frequency", "Metrics", "IsAllowed", "Context", "SrcLookupDomain", "DstLookupDomain", });
            internal_static_com_pelvanix_flow_FlowRequests_descriptor =
              getDescriptor().getMessageTypes().get(5);
            // FlowRequests is the last type, at index 5. Its two names cover the list of requests
            // and the list of IP groups.
            internal_static_com_pelvanix_flow_FlowRequests_fieldAccessorTable = new
              GeneratedMessage.FieldAccessorTable(
                internal_static_com_pelvanix_flow_FlowRequests_descriptor,
                new String[] { "Request", "IpGroup", });
            // Returning null tells the runtime that there are no extensions to register for this
            // file.
            return null;
          }
        };
    // Builds the FileDescriptor from the serialized data and resolves its imports against the
    // descriptors of FlowBaseProtos and BaseProtos, then calls the assigner. Calling their
    // getDescriptor() first makes those classes initialize before this one finishes.
    Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
          FlowBaseProtos.getDescriptor(),
          BaseProtos.getDescriptor(),
        }, assigner);
  }

  // @@protoc_insertion_point(outer_class_scope)
}
