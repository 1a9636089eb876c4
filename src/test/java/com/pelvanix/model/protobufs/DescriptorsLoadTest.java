/*
 * Loads the descriptor of each listed generated protobuf outer class by reflection, so the test
 * fails with an exception if a class is missing or its descriptor cannot be built. It also checks
 * that each file defines at least one message or enum.
 */
package com.pelvanix.model.protobufs;

import static org.junit.Assert.assertTrue;

import com.google.protobuf.Descriptors;
import org.junit.Test;

public class DescriptorsLoadTest {

    private static final String[] OUTER_CLASSES = {
            "com.pelvanix.model.protobufs.AnalyticsModel",
            "com.pelvanix.model.protobufs.FlowSDMRequest",
            "com.pelvanix.model.protobufs.MigrationState",
            "com.pelvanix.model.protobufs.NSXProto",
            "com.pelvanix.model.protobufs.PANProto",
            "com.pelvanix.model.protobufs.PanPhysicalProto",
            "com.pelvanix.model.protobufs.SecurityProto",
            "com.pelvanix.model.protobufs.BaseProtos",
            "com.pelvanix.model.protobufs.CommonDataProto",
            "com.pelvanix.model.protobufs.MetricProtos",
            "com.pelvanix.model.protobufs.SdmRequestProtos",
            "com.pelvanix.model.denormalized.DenormalizedProtos",
            "com.pelvanix.model.flow.base.FlowBaseProtos",
            "com.pelvanix.common.CommonProto",
            "com.pelvanix.collector.config.protobufs.CollectorConfigProtos",
    };

    @Test
    public void everyDescriptorLoads() throws Exception {
        for (String name : OUTER_CLASSES) {
            // getDescriptor is static, hence invoke(null); the cast holds because generated outer
            // classes return a FileDescriptor.
            Descriptors.FileDescriptor fd = (Descriptors.FileDescriptor) Class.forName(name)
                    .getMethod("getDescriptor").invoke(null);
            // The class name doubles as the failure message, pointing at the file that came out
            // empty.
            assertTrue(name, fd.getMessageTypes().size() + fd.getEnumTypes().size() > 0);
        }
    }
}
