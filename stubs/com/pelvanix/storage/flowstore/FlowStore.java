// Stand-in for the platform's com.pelvanix.storage.flowstore.FlowStore: the flow store (flows read from the config
// store) and its configuration helpers.
package com.pelvanix.storage.flowstore;

import com.google.common.collect.HashMultimap;
import com.google.protobuf.Message;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.protobuf.TextFormat;
import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.programs.flow.store.FlowStoreConfig;
import com.pelvanix.programs.flow.store.FlowStoreFieldGroupKey;
import com.pelvanix.programs.flow.store.GroupInfo;
import com.pelvanix.storage.common.ConfigKey;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.flowstore.model.MinFlowInfo;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class FlowStore {
    private static FlowStore instance;
    private final ConfigStore configStore;

    private FlowStore(ConfigStore configStore) {
        this.configStore = configStore;
    }

    /** The flow store over a config store (one per process until clearStore); flowProvider is not used here. */
    public static synchronized FlowStore instance(ConfigStore configStore, Object flowProvider, FlowStoreConfig config) {
        if (instance == null) {
            instance = new FlowStore(configStore);
        }
        return instance;
    }

    public static FlowStoreConfig getDefaultConfig() {
        return new FlowStoreConfig();
    }

    public static synchronized void clearStore() {
        instance = null;
    }

    /** Flows are read from the config store when asked for, so there is no cache to wait for. */
    public void waitForCacheLoad(int minutes) {
    }

    /**
     * The flows (object type FLOW_INFO) asked for as (objectId, time) pairs, each as its _canonical version at that
     * time with its name then; flows absent or deleted at their time are left out.
     */
    public ListenableFuture<Iterable<MinFlowInfo>> getFlows(int customerId, long[] requests) {
        List<MinFlowInfo> flows = new ArrayList<>();
        try {
            for (int i = 0; i + 1 < requests.length; i += 2) {
                ConfigKey key = new ConfigKey(customerId, ObjectType.FLOW_INFO.getNumber(), requests[i]);
                ConfigStore.ValueWithVersion<String> flow = configStore.getPropertyWithVersionAt(key,
                        BaseCoreEntity.PropertyName._canonical.name(), requests[i + 1], ConfigStore.Indexable.NOINDEX).get();
                if (flow != null && flow.value != null) {
                    String name = configStore.getPropertyAt(key, BaseCoreEntity.PropertyName._name.name(),
                            requests[i + 1], ConfigStore.Indexable.INDEX).get();
                    flows.add(new MinFlowInfo(key.serialize(), flow.timestamp, name));
                }
            }
        } catch (Exception e) {
            return Futures.immediateFailedFuture(e);
        }
        return Futures.immediateFuture(flows);
    }

    public static class CustomFlowHelper {
        /** Reads a configuration (protobuf text format) from the class path into builder. */
        public static Message loadFromFile(String fileName, Message.Builder builder) throws Exception {
            try (InputStream in = FlowStore.class.getClassLoader().getResourceAsStream(fileName)) {
                if (in == null) {
                    throw new FileNotFoundException(fileName);
                }
                TextFormat.merge(new InputStreamReader(in, StandardCharsets.UTF_8), builder);
            }
            return builder.build();
        }

        /** Each group to the groups it needs fetched first. */
        public static HashMultimap<FlowStoreFieldGroupKey, FlowStoreFieldGroupKey> getDirectGroupDependencies(
                GroupInfo groupInfos) {
            HashMultimap<FlowStoreFieldGroupKey, FlowStoreFieldGroupKey> map = HashMultimap.create();
            for (GroupInfo.Entry entry : groupInfos.getGroupInfoList()) {
                map.putAll(entry.getGroupKey(), entry.getDependsOnList());
            }
            return map;
        }
    }
}
