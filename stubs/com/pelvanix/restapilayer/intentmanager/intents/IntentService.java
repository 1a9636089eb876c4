// Stand-in for the platform's com.pelvanix.restapilayer.intentmanager.intents.IntentService: creates a customer's intents (kept in the config store).
package com.pelvanix.restapilayer.intentmanager.intents;

import com.pelvanix.common.Clock;
import com.pelvanix.datacontracts.intentmanager.intents.IntentData;
import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.datamodel.DataModel;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.query.SearchUtils;
import com.pelvanix.restapilayer.api.resources.auth.service.UserInfo;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ESClient;
import com.pelvanix.storage.utils.ConfigStoreUtils;
import com.pelvanix.storage.utils.IndexOpsHelper;

public class IntentService {
    private final ConfigStore configStore;

    public IntentService(DataModel dataModel, ConfigStore configStore, SearchUtils searchUtils, ESClient esClient,
            IndexOpsHelper indexOpsHelper, Object auditHandler, Object eventHandler) {
        this.configStore = configStore;
    }

    /** Stores the intent, as the user's customer, as the _canonical of the object its name names. */
    public IntentData createIntent(UserInfo userInfo, IntentData intent) throws Exception {
        int customerId = userInfo.getCustomerId();
        long objectId = configStore.getOrCreateObjectId(customerId, "Intent:" + intent.getName()).get();
        ConfigStoreUtils.store(new ModelKey(customerId, ObjectType.INTENT_VALUE, objectId), configStore, intent,
                BaseCoreEntity.PropertyName._canonical.name(), Clock.instance().getCurrentTimeMillis(), true).get();
        return intent;
    }
}
