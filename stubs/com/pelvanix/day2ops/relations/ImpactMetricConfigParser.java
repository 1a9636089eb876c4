// Stand-in for the platform's com.pelvanix.day2ops.relations.ImpactMetricConfigParser: the metrics that tell an entity type's health, read
// from the class path resource impact-metrics.properties (OBJECT_TYPE_NAME=metric,metric,...).
package com.pelvanix.day2ops.relations;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public final class ImpactMetricConfigParser {
    private static final Map<String, List<String>> METRICS = new HashMap<>();

    private ImpactMetricConfigParser() {
    }

    public static synchronized void loadImpactMetricConfig() throws Exception {
        Properties properties = new Properties();
        try (InputStream in = ImpactMetricConfigParser.class.getResourceAsStream("/impact-metrics.properties")) {
            if (in != null) {
                properties.load(in);
            }
        }
        METRICS.clear();
        properties.stringPropertyNames().forEach(type ->
                METRICS.put(type, Arrays.asList(properties.getProperty(type).trim().split("\\s*,\\s*"))));
    }

    /** The impact metrics of the object type (by name), empty when none are configured. */
    public static synchronized List<String> getImpactMetrics(String objectTypeName) {
        return new ArrayList<>(METRICS.getOrDefault(objectTypeName, new ArrayList<>()));
    }
}
