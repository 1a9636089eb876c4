// Stand-in for the platform's com.pelvanix.grid.sdmgraph.SDMProcessorConfig: one SDM processor's settings and unique id.
package com.pelvanix.grid.sdmgraph;

import org.apache.commons.configuration.Configuration;

public class SDMProcessorConfig {
    private final Configuration configuration;
    private final String uid;

    public SDMProcessorConfig(Configuration configuration, String uid) {
        this.configuration = configuration;
        this.uid = uid;
    }

    public Configuration getConfiguration() {
        return configuration;
    }
}
