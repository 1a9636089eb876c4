// Stand-in for the platform's com.pelvanix.restapilayer.analytics.AnaThresholdConfigGenerator: the threshold configs an application gets by default.
package com.pelvanix.restapilayer.analytics;

import com.pelvanix.datacontracts.analytics.ThresholdConfigUI;

import java.util.ArrayList;
import java.util.List;

public final class AnaThresholdConfigGenerator {
    /** The metrics an application is watched on, one config each. */
    static final String[] APP_METRICS = {"flow.totalBytesRate", "flow.totalSessions"};

    private AnaThresholdConfigGenerator() {
    }

    /** One config per application metric, named after the application and the metric. */
    public static List<ThresholdConfigUI> generateThConfigs(String appName, String appModelKey) {
        List<ThresholdConfigUI> configs = new ArrayList<>();
        for (String metric : APP_METRICS) {
            configs.add(new ThresholdConfigUI(appName + " " + metric, metric, appModelKey));
        }
        return configs;
    }
}
