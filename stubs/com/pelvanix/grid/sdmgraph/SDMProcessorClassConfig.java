// Stand-in for the platform's com.pelvanix.grid.sdmgraph.SDMProcessorClassConfig: the settings of an SDM processor class (store types, intervals, ...).
package com.pelvanix.grid.sdmgraph;

import org.apache.commons.configuration.Configuration;

public class SDMProcessorClassConfig {
    private final Configuration configuration;
    private final String interfaceClass;

    public SDMProcessorClassConfig(Configuration configuration, String interfaceClass) {
        this.configuration = configuration;
        this.interfaceClass = interfaceClass;
    }

    public Configuration getConfiguration() {
        return configuration;
    }
}
