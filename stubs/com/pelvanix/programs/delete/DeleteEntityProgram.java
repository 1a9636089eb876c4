// Stand-in for the platform's com.pelvanix.programs.delete.DeleteEntityProgram: deletes the entities that inventory
// change messages name.
package com.pelvanix.programs.delete;

import com.google.protobuf.ByteString;
import com.pelvanix.common.utils.CommonUtils;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.datamodel.DataModel;
import com.pelvanix.model.datamodel.DataModelFactory;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.model.protobufs.SelfDescribingMessageDO;
import com.pelvanix.storage.common.ConfigKey;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.session.InventoryUtils;
import com.pelvanix.storage.utils.ConfigStoreUtils;

import java.util.ArrayList;
import java.util.List;

public class DeleteEntityProgram {
    private ConfigStore configStore;

    /** Binds the program to the store it works on. */
    public void start(ConfigStore configStore) {
        this.configStore = configStore;
    }

    /** Processes a message on the store the program was started with. */
    public List<SelfDescribingMessageDO> process(SelfDescribingMessageDO sdm) throws Exception {
        return process(configStore, sdm);
    }

    /**
     * Deletes, at the message time, every property group of its type (from the data model) that each named
     * entity holds then. Returns the messages the run produces (none: the stand-in does not cascade).
     */
    public List<SelfDescribingMessageDO> process(ConfigStore configStore, SelfDescribingMessageDO sdm)
            throws Exception {
        if (!InventoryUtils.INVENTORY_CHANGE_TYPE.equals(sdm.getType())) {
            return new ArrayList<>();
        }
        DataModel dataModel = DataModelFactory.createFromResources();
        for (ByteString payload : sdm.getPayloadsList()) {
            for (Object key : CommonUtils.parseObject(payload.toByteArray(), List.class)) {
                ModelKey mk = ModelKey.create((String) key);
                ConfigKey configKey = new ConfigKey(mk.getCustomerId(), mk.getObjectType(), mk.getObjectId());
                ObjectType ot = ObjectType.valueOf(mk.getObjectType());
                List<String> groups = new ArrayList<>(ot == null ? new ArrayList<>()
                        : dataModel.getSupportedPropertyGroups(ot));
                if (groups.isEmpty()) {
                    groups.add("_canonical");
                }
                for (String group : groups) {
                    ConfigStore.Indexable indexable = ConfigStoreUtils.isIndexable(group, mk.getObjectType());
                    if (configStore.getPropertyAt(configKey, group, sdm.getTimestamp(), indexable).get() != null) {
                        configStore.deleteProperty(configKey, group, sdm.getTimestamp(), indexable).get();
                    }
                }
            }
        }
        return new ArrayList<>();
    }
}
