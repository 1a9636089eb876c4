package com.pelvanix.model.protobufs;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessage;
import com.pelvanix.common.CommonProto;
import com.pelvanix.model.denormalized.DenormalizedProtos;

public final class AnalyticsModel {
    private AnalyticsModel() {
    }

    public static void registerAllExtensions(ExtensionRegistry registry) {
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    private static Descriptors.FileDescriptor descriptor;
    static Descriptors.Descriptor internal_static_com_pelvanix_analytics_AnaDefOldDO_descriptor;
    static GeneratedMessage.FieldAccessorTable internal_static_com_pelvanix_analytics_AnaDefOldDO_fieldAccessorTable;
    static Descriptors.Descriptor internal_static_com_pelvanix_analytics_AnalyticsConfig_descriptor;
    static GeneratedMessage.FieldAccessorTable internal_static_com_pelvanix_analytics_AnalyticsConfig_fieldAccessorTable;
    static Descriptors.Descriptor internal_static_com_pelvanix_analytics_AnalyticsStatOldData_descriptor;
    static GeneratedMessage.FieldAccessorTable internal_static_com_pelvanix_analytics_AnalyticsStatOldData_fieldAccessorTable;
    static Descriptors.Descriptor internal_static_com_pelvanix_analytics_AnaDefStatsOldDO_descriptor;
    static GeneratedMessage.FieldAccessorTable internal_static_com_pelvanix_analytics_AnaDefStatsOldDO_fieldAccessorTable;
    static Descriptors.Descriptor internal_static_com_pelvanix_analytics_AnalyticsMetricDetail_descriptor;
    static GeneratedMessage.FieldAccessorTable internal_static_com_pelvanix_analytics_AnalyticsMetricDetail_fieldAccessorTable;

    static {
        // Serialized form of analytics_model.proto
        String[] descriptorData = {"\n,com/pelvanix/analytics/analytics_model.proto\u0012\u0016com.pelvanix.analytics\u001a\u001dcom/pelvanix/model/base.proto\u001a+com/pelvanix/model/denormalized/model.proto\u001a com/pelvanix/common/common.proto\u001a com/pelvanix/model/metrics.proto\"\u00cc\u0002\n\u000bAnaDefOldDO\u0012\u0010\n\bmodelKey\u0018\u0001 \u0002(\t\u0012\f\n\u0004name\u0018\u0002 \u0002(\t\u0012F\n\u000einclusionScope\u0018\u0003 \u0003(\u000b2..com.pelvanix.model.denormalized.MembershipDef\u0012F\n\u000eexclusionScope\u0018\u0004 \u0003(\u000b2..com.pelvanix.model.denormalized.MembershipDef\u00127\n\u0006config\u0018\u0005 \u0002(\u000b2'.com.pelvanix.analytics.AnalyticsConfig\u0012\u0015\n\u0007enabled\u0018\u0006 \u0001(\b:\u0004true\u0012=\n\u0007statRef\u0018\u0007 \u0002(\u000b2,.com.pelvanix.model.denormalized.ReferenceDO\"\u00df\u0003\n\u000fAnalyticsConfig\u0012B\n\u0004type\u0018\u0001 \u0002(\u000e24.com.pelvanix.model.denormalized.AnalyticsConfigType\u0012/\n\u0007metrics\u0018\u0002 \u0003(\u000e2\u001e.com.pelvanix.model.MetricName\u0012;\n\tdirection\u0018\u0003 \u0002(\u000e2(.com.pelvanix.analytics.TrafficDirection\u0012G\n\u000btrafficType\u0018\u0004 \u0002(\u000e22.com.pelvanix.model.denormalized.FlowTypeSelection\u0012\u000f\n\u0007dstPort\u0018\u0005 \u0003(\t\u0012G\n\u000eevalTimeWindow\u0018\u0006 \u0001(\u000e2/.com.pelvanix.model.denormalized.EvalTimeWindow\u0012E\n\revalFrequency\u0018\u0007 \u0001(\u000e2..com.pelvanix.model.denormalized.EvalFrequency\u00120\n\u0007options\u0018\b \u0003(\u000b2\u001f.com.pelvanix.common.KeyValueDO\"\u009b\u0001\n\u0014AnalyticsStatOldData\u0012C\n\fmetricDetail\u0018\u0001 \u0001(\u000b2-.com.pelvanix.analytics.AnalyticsMetricDetail\u0012>\n\bentities\u0018\u0002 \u0003(\u000b2,.com.pelvanix.model.denormalized.ReferenceDO\"\u00d2\u0002\n\u0010AnaDefStatsOldDO\u0012\u0010\n\bmodelKey\u0018\u0001 \u0002(\t\u0012\f\n\u0004name\u0018\u0002 \u0002(\t\u0012<\n\u0006defRef\u0018\u0003 \u0002(\u000b2,.com.pelvanix.model.denormalized.ReferenceDO\u0012\u000f\n\u0007vmCount\u0018\u0004 \u0001(\u0005\u0012\u000f\n\u0007ipCount\u0018\u0005 \u0001(\u0005\u0012:\n\u0004data\u0018\u0006 \u0003(\u000b2,.com.pelvanix.analytics.AnalyticsStatOldData\u0012B\n\u0004type\u0018\u0007 \u0002(\u000e24.com.pelvanix.model.denormalized.AnalyticsConfigType\u0012>\n\u0005error\u0018\b \u0001(\u000b2/.com.pelvanix.model.denormalized.AnalyticsError\"\u00e2\u0001\n\u0015AnalyticsMetricDetail\u0012.\n\u0006metric\u0018\u0001 \u0002(\u000e2\u001e.com.pelvanix.model.MetricName\u0012;\n\tdirection\u0018\u0002 \u0001(\u000e2(.com.pelvanix.analytics.TrafficDirection\u0012K\n\u000fflowTrafficType\u0018\u0003 \u0001(\u000e22.com.pelvanix.model.denormalized.FlowTypeSelection\u0012\u000f\n\u0007dstPort\u0018\u0004 \u0001(\t*8\n\u0010TrafficDirection\u0012\f\n\bINCOMING\u0010\u0000\u0012\f\n\bOUTGOING\u0010\u0001\u0012\b\n\u0004BOTH\u0010\u0002B \n\u001ccom.pelvanix.model.protobufsP\u0001"};
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                AnalyticsModel.descriptor = root;
                AnalyticsModel.internal_static_com_pelvanix_analytics_AnaDefOldDO_descriptor = AnalyticsModel.getDescriptor().getMessageTypes().get(0);
                AnalyticsModel.internal_static_com_pelvanix_analytics_AnaDefOldDO_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(AnalyticsModel.internal_static_com_pelvanix_analytics_AnaDefOldDO_descriptor, new String[]{"ModelKey", "Name", "InclusionScope", "ExclusionScope", "Config", "Enabled", "StatRef"});
                AnalyticsModel.internal_static_com_pelvanix_analytics_AnalyticsConfig_descriptor = AnalyticsModel.getDescriptor().getMessageTypes().get(1);
                AnalyticsModel.internal_static_com_pelvanix_analytics_AnalyticsConfig_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(AnalyticsModel.internal_static_com_pelvanix_analytics_AnalyticsConfig_descriptor, new String[]{"Type", "Metrics", "Direction", "TrafficType", "DstPort", "EvalTimeWindow", "EvalFrequency", "Options"});
                AnalyticsModel.internal_static_com_pelvanix_analytics_AnalyticsStatOldData_descriptor = AnalyticsModel.getDescriptor().getMessageTypes().get(2);
                AnalyticsModel.internal_static_com_pelvanix_analytics_AnalyticsStatOldData_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(AnalyticsModel.internal_static_com_pelvanix_analytics_AnalyticsStatOldData_descriptor, new String[]{"MetricDetail", "Entities"});
                AnalyticsModel.internal_static_com_pelvanix_analytics_AnaDefStatsOldDO_descriptor = AnalyticsModel.getDescriptor().getMessageTypes().get(3);
                AnalyticsModel.internal_static_com_pelvanix_analytics_AnaDefStatsOldDO_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(AnalyticsModel.internal_static_com_pelvanix_analytics_AnaDefStatsOldDO_descriptor, new String[]{"ModelKey", "Name", "DefRef", "VmCount", "IpCount", "Data", "Type", "Error"});
                AnalyticsModel.internal_static_com_pelvanix_analytics_AnalyticsMetricDetail_descriptor = AnalyticsModel.getDescriptor().getMessageTypes().get(4);
                AnalyticsModel.internal_static_com_pelvanix_analytics_AnalyticsMetricDetail_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(AnalyticsModel.internal_static_com_pelvanix_analytics_AnalyticsMetricDetail_descriptor, new String[]{"Metric", "Direction", "FlowTrafficType", "DstPort"});
                return null;
            }
        };
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[]{BaseProtos.getDescriptor(), DenormalizedProtos.getDescriptor(), CommonProto.getDescriptor(), MetricProtos.getDescriptor()}, assigner);
    }
}
