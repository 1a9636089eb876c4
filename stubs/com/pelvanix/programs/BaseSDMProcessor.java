// Stand-in for the platform's com.pelvanix.programs.BaseSDMProcessor: base of the programs that consume and produce SDMs.
package com.pelvanix.programs;

import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;
import com.pelvanix.grid.sdmgraph.SDMProcessorClassConfig;
import com.pelvanix.grid.sdmgraph.SDMProcessorConfig;
import com.pelvanix.grid.sdmgraph.SDMProcessorContext;
import com.pelvanix.model.protobufs.SelfDescribingMessageDO;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.config.PolicyManager;
import com.pelvanix.storage.metrics.MetricStore;
import com.pelvanix.storage.metrics.MetricStoreFactory;

public abstract class BaseSDMProcessor {
    protected String id;
    protected int partitionId;
    protected String name;
    protected SDMProcessorConfig config;
    protected SDMProcessorClassConfig classConfig;
    protected ConfigStore configStore;
    protected MetricStore metricStore;

    /** Binds the processor to the stores named by the class config (CONFIG_STORE_TYPE, METRIC_STORE_TYPE). */
    public void start(String id, int partitionId, String name, SDMProcessorConfig config, SDMProcessorClassConfig classConfig) {
        this.id = id;
        this.partitionId = partitionId;
        this.name = name;
        this.config = config;
        this.classConfig = classConfig;
        this.configStore = ConfigStoreFactory.getInstance().getOrCreateStore(
                ConfigStoreFactory.StoreType.valueOf(classConfig.getConfiguration().getString("CONFIG_STORE_TYPE")));
        String metricStoreType = classConfig.getConfiguration().getString("METRIC_STORE_TYPE");
        if (metricStoreType != null) {
            this.metricStore = MetricStoreFactory.getInstance().getOrCreateStore(
                    MetricStoreFactory.StoreType.valueOf(metricStoreType), PolicyManager.loadFromSystemProperties(configStore));
        }
    }

    /** One timed pass: the SDMs it produces, absent when it produced none. */
    public abstract Optional<ImmutableList<SelfDescribingMessageDO>> collect(SDMProcessorContext context, boolean checkpoint);
}
