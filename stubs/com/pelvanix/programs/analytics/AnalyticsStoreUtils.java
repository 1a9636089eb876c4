// Stand-in for the platform's com.pelvanix.programs.analytics.AnalyticsStoreUtils: stores analytics configs (their _denorm) in the config store, whose change log the indexer indexes.
package com.pelvanix.programs.analytics;

import com.google.protobuf.Message;
import com.pelvanix.common.Clock;
import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.denormalized.AnaConfigV2;
import com.pelvanix.model.denormalized.AnalyticsConfigurationDO;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.utils.ConfigStoreUtils;
import com.pelvanix.storage.utils.IndexOpsHelper;

import org.elasticsearch.client.Client;

public class AnalyticsStoreUtils {
    private final ConfigStore configStore;

    public AnalyticsStoreUtils(ConfigStore configStore, IndexOpsHelper indexOpsHelper, Client esClient) {
        this.configStore = configStore;
    }

    /** Stores a threshold config under its model key, now. */
    public void storeThresholdConfig(AnaConfigV2 config) throws Exception {
        store(config.getModelKey(), config);
    }

    /** Stores an outlier definition under its model key, now. */
    public void storeDefinition(AnalyticsConfigurationDO definition) throws Exception {
        store(definition.getModelKey(), definition);
    }

    private void store(String modelKey, Message message) throws Exception {
        ConfigStoreUtils.store(ModelKey.create(modelKey), configStore, message,
                BaseCoreEntity.PropertyName._denorm.name(), Clock.instance().getCurrentTimeMillis(), true).get();
    }
}
