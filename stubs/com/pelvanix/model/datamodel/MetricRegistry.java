// Stand-in for the platform's com.pelvanix.model.datamodel.MetricRegistry: maps metric names (dotted strings) to their MetricName numbers.
package com.pelvanix.model.datamodel;

import com.pelvanix.model.protobufs.MetricName;

public final class MetricRegistry {
    private MetricRegistry() {
    }

    /** The dotted form of the metric's name, e.g. flow.totalBytes.delta.summation.bytes. */
    public static String toStr(MetricName metric) {
        return metric.name().replace('_', '.');
    }

    public static MetricName fromStr(String name) {
        return MetricName.valueOf(name.replace('.', '_'));
    }

    /** The metric's number; an unknown name is an IllegalArgumentException. */
    public static int getNumericId(String name) {
        return fromStr(name).getNumber();
    }
}
