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
        String[] descriptorData = {"\n)com/vnera/analytics/analytics_model.proto\u0012\u0013com.vnera.analytics\u001a\u001acom/vnera/model/base.proto\u001a(com/vnera/model/denormalized/model.proto\u001a\u001dcom/vnera/common/common.proto\u001a\u001dcom/vnera/model/metrics.proto\"\u00c0\u0002\n\u000bAnaDefOldDO\u0012\u0010\n\bmodelKey\u0018\u0001 \u0002(\t\u0012\f\n\u0004name\u0018\u0002 \u0002(\t\u0012C\n\u000einclusionScope\u0018\u0003 \u0003(\u000b2+.com.vnera.model.denormalized.MembershipDef\u0012C\n\u000eexclusionScope\u0018\u0004 \u0003(\u000b2+.com.vnera.model.denormalized.MembershipDef\u00124\n\u0006config\u0018\u0005 \u0002(\u000b2$.com.vnera.analytics.AnalyticsConfig\u0012\u0015\n\u0007enabled\u0018\u0006 \u0001(\b:\u0004true\u0012:\n\u0007statRef\u0018\u0007 \u0002(\u000b2).com.vnera.model.denormalized.ReferenceDO\"\u00ca\u0003\n\u000fAnalyticsConfig\u0012?\n\u0004type\u0018\u0001 \u0002(\u000e21.com.vnera.model.denormalized.AnalyticsConfigType\u0012,\n\u0007metrics\u0018\u0002 \u0003(\u000e2\u001b.com.vnera.model.MetricName\u00128\n\tdirection\u0018\u0003 \u0002(\u000e2%.com.vnera.analytics.TrafficDirection\u0012D\n\u000btrafficType\u0018\u0004 \u0002(\u000e2/.com.vnera.model.denormalized.FlowTypeSelection\u0012\u000f\n\u0007dstPort\u0018\u0005 \u0003(\t\u0012D\n\u000eevalTimeWindow\u0018\u0006 \u0001(\u000e2,.com.vnera.model.denormalized.EvalTimeWindow\u0012B\n\revalFrequency\u0018\u0007 \u0001(\u000e2+.com.vnera.model.denormalized.EvalFrequency\u0012-\n\u0007options\u0018\b \u0003(\u000b2\u001c.com.vnera.common.KeyValueDO\"\u0095\u0001\n\u0014AnalyticsStatOldData\u0012@\n\fmetricDetail\u0018\u0001 \u0001(\u000b2*.com.vnera.analytics.AnalyticsMetricDetail\u0012;\n\bentities\u0018\u0002 \u0003(\u000b2).com.vnera.model.denormalized.ReferenceDO\"\u00c6\u0002\n\u0010AnaDefStatsOldDO\u0012\u0010\n\bmodelKey\u0018\u0001 \u0002(\t\u0012\f\n\u0004name\u0018\u0002 \u0002(\t\u00129\n\u0006defRef\u0018\u0003 \u0002(\u000b2).com.vnera.model.denormalized.ReferenceDO\u0012\u000f\n\u0007vmCount\u0018\u0004 \u0001(\u0005\u0012\u000f\n\u0007ipCount\u0018\u0005 \u0001(\u0005\u00127\n\u0004data\u0018\u0006 \u0003(\u000b2).com.vnera.analytics.AnalyticsStatOldData\u0012?\n\u0004type\u0018\u0007 \u0002(\u000e21.com.vnera.model.denormalized.AnalyticsConfigType\u0012;\n\u0005error\u0018\b \u0001(\u000b2,.com.vnera.model.denormalized.AnalyticsError\"\u00d9\u0001\n\u0015AnalyticsMetricDetail\u0012+\n\u0006metric\u0018\u0001 \u0002(\u000e2\u001b.com.vnera.model.MetricName\u00128\n\tdirection\u0018\u0002 \u0001(\u000e2%.com.vnera.analytics.TrafficDirection\u0012H\n\u000fflowTrafficType\u0018\u0003 \u0001(\u000e2/.com.vnera.model.denormalized.FlowTypeSelection\u0012\u000f\n\u0007dstPort\u0018\u0004 \u0001(\t*8\n\u0010TrafficDirection\u0012\f\n\bINCOMING\u0010\u0000\u0012\f\n\bOUTGOING\u0010\u0001\u0012\b\n\u0004BOTH\u0010\u0002B\u001d\n\u0019com.vnera.model.protobufsP\u0001"};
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
