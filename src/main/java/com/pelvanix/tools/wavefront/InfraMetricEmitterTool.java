/*
 * Command-line entry that only calls the shared utility storing infrastructure metrics from raw
 * files.
 */
package com.pelvanix.tools.wavefront;

import com.pelvanix.common.utils.InfraMetricEmmiterUtils;

public class InfraMetricEmitterTool {

    public static void main(String[] args) {
        InfraMetricEmmiterUtils.storingInfraMetricsFromRawFiles();
    }

}
