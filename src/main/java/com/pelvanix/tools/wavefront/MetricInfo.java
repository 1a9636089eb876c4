/*
 * Mutable holder for one metric sample, with public name, tags, timestamp and numeric value fields
 * that the constructor assigns unchecked.
 */
package com.pelvanix.tools.wavefront;

import java.util.List;

public class MetricInfo {

    public String metricName;
    public List<String> tags;
    public long timestamp;
    public Number value;

    public MetricInfo(String metricName, List<String> tags, long timestamp, Number value) {
        this.metricName = metricName;
        this.tags = tags;
        this.timestamp = timestamp;
        this.value = value;
    }
}
