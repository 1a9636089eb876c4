// Stand-in for the platform's com.pelvanix.model.mapper.converter.WanDataSourceUtils: a customer's WAN devices.
package com.pelvanix.model.mapper.converter;

import com.fasterxml.jackson.databind.JsonNode;
import com.pelvanix.common.utils.CommonUtils;
import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.Reference;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.datamodel.DataModel;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.storage.common.ConfigKey;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.session.IReadSession;

import java.util.LinkedHashSet;
import java.util.Set;

public class WanDataSourceUtils {
    private final int customerId;
    private final IReadSession session;
    private final DataModel dataModel;

    public WanDataSourceUtils(int customerId, IReadSession session, DataModel dataModel) {
        this.customerId = customerId;
        this.session = session;
        this.dataModel = dataModel;
    }

    /** The devices ("device.modelKey") of the customer's switch ports that have a WAN "usageType", at the session time. */
    public Set<Reference> getWanDeviceRefs() throws Exception {
        Set<Reference> devices = new LinkedHashSet<>();
        String canonical = BaseCoreEntity.PropertyName._canonical.name();
        for (ModelKey port : session.getAllModelKeys(customerId, ObjectType.SWITCH_PORT, canonical).get()) {
            JsonNode doc = getCanonical(port);
            if (doc != null && doc.hasNonNull("usageType") && doc.path("device").path("modelKey").isTextual()) {
                devices.add(new Reference(ModelKey.create(doc.path("device").path("modelKey").asText())));
            }
        }
        return devices;
    }

    /** The entity's canonical JSON at the session time; null when it has none. */
    public JsonNode getCanonical(ModelKey modelKey) throws Exception {
        String value = session.getConfigStore().getPropertyAt(new ConfigKey(modelKey.getCustomerId(),
                modelKey.getObjectType(), modelKey.getObjectId()), BaseCoreEntity.PropertyName._canonical.name(),
                session.getSessionInitTime(), ConfigStore.Indexable.NOINDEX).get();
        return value == null ? null : CommonUtils.getObjectMapper().readTree(value);
    }
}
