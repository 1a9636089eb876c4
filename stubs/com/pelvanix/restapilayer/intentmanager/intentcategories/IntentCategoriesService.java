// Stand-in for the platform's com.pelvanix.restapilayer.intentmanager.intentcategories.IntentCategoriesService: creates and lists a customer's intent categories (kept in the config store).
package com.pelvanix.restapilayer.intentmanager.intentcategories;

import com.google.common.collect.Lists;
import com.google.common.util.concurrent.Futures;
import com.pelvanix.common.Clock;
import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.datamodel.DataModel;
import com.pelvanix.model.denormalized.IntentCategoryDO;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.query.SearchUtils;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ESClient;
import com.pelvanix.storage.utils.ConfigStoreUtils;

import java.util.List;

public class IntentCategoriesService {
    private final ConfigStore configStore;

    public IntentCategoriesService(DataModel dataModel, ConfigStore configStore, SearchUtils searchUtils,
            ESClient esClient, Object auditHandler) {
        this.configStore = configStore;
    }

    /** Stores the category as the _denorm of the object its static id names (a new one, or a new version). */
    public IntentCategoryDO createIntentCategory(int customerId, String staticId, String name, String description,
            List<String> intentTypeIds) {
        long objectId = Futures.getUnchecked(configStore.getOrCreateObjectId(customerId, "IntentCategory:" + staticId));
        ModelKey modelKey = new ModelKey(customerId, ObjectType.INTENT_CATEGORY_VALUE, objectId);
        IntentCategoryDO.Builder category = IntentCategoryDO.newBuilder().setModelKey(modelKey.getKey())
                .setStaticId(staticId).setName(name).setDescription(description);
        if (intentTypeIds != null) {
            category.addAllIntentTypeIds(intentTypeIds);
        }
        try {
            ConfigStoreUtils.storeDenormObject(configStore, modelKey, category.build(),
                    Clock.instance().getCurrentTimeMillis()).get();
        } catch (Exception e) {
            throw new IllegalStateException("Cannot store intent category " + staticId, e);
        }
        return category.build();
    }

    public List<IntentCategoryDO> getAllIntentCategories(int customerId) throws Exception {
        return Lists.newArrayList(ConfigStoreUtils.retrieveAllAtAsync(configStore,
                BaseCoreEntity.PropertyName._denorm.name(), ObjectType.INTENT_CATEGORY_VALUE, IntentCategoryDO.class,
                Long.MAX_VALUE, customerId).get());
    }
}
