// Stand-in for the platform's com.pelvanix.restapilayer.intentmanager.intenttypes.IntentTypesService: creates a customer's intent types (kept in the config store).
package com.pelvanix.restapilayer.intentmanager.intenttypes;

import com.google.common.util.concurrent.Futures;
import com.pelvanix.common.Clock;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.datamodel.DataModel;
import com.pelvanix.model.denormalized.IntentParameterDO;
import com.pelvanix.model.denormalized.IntentTypeDO;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.query.SearchUtils;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ESClient;
import com.pelvanix.storage.utils.ConfigStoreUtils;

import java.util.List;

public class IntentTypesService {
    private final ConfigStore configStore;

    public IntentTypesService(DataModel dataModel, ConfigStore configStore, SearchUtils searchUtils,
            ESClient esClient, Object auditHandler) {
        this.configStore = configStore;
    }

    /** Stores the type as the _denorm of the object its static id names (a new one, or a new version). */
    public IntentTypeDO createIntentType(int customerId, String staticId, String name, String description,
            List<String> intentCategoryIds, boolean option1, boolean option2, boolean option3, List<String> tags,
            List<IntentParameterDO> parameters, List<Integer> typeCodes) {
        long objectId = Futures.getUnchecked(configStore.getOrCreateObjectId(customerId, "IntentType:" + staticId));
        ModelKey modelKey = new ModelKey(customerId, ObjectType.INTENT_TYPE_VALUE, objectId);
        IntentTypeDO.Builder type = IntentTypeDO.newBuilder().setModelKey(modelKey.getKey()).setStaticId(staticId)
                .setName(name).setDescription(description).addOptions(option1).addOptions(option2).addOptions(option3);
        if (intentCategoryIds != null) {
            type.addAllIntentCategoryIds(intentCategoryIds);
        }
        if (tags != null) {
            type.addAllTags(tags);
        }
        if (parameters != null) {
            type.addAllParameters(parameters);
        }
        if (typeCodes != null) {
            type.addAllTypeCodes(typeCodes);
        }
        try {
            ConfigStoreUtils.storeDenormObject(configStore, modelKey, type.build(),
                    Clock.instance().getCurrentTimeMillis()).get();
        } catch (Exception e) {
            throw new IllegalStateException("Cannot store intent type " + staticId, e);
        }
        return type.build();
    }
}
