// Stand-in for the platform's com.pelvanix.grid.sdmgraph.SDMProcessorConfiguration: one SDM processor and the SDM types it takes.
package com.pelvanix.grid.sdmgraph;

import java.util.Map;

public class SDMProcessorConfiguration {
    private String processorClass;
    private Map<String, String> sdmsToTopicMap;

    public String getProcessorClass() {
        return processorClass;
    }

    public Map<String, String> getSdmsToTopicMap() {
        return sdmsToTopicMap;
    }

    @Override
    public String toString() {
        return "SDMProcessorConfiguration{processorClass=" + processorClass + ", sdmsToTopicMap=" + sdmsToTopicMap + "}";
    }
}
