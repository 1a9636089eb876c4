// Stand-in for the platform's com.pelvanix.programs.flow.FlowStoreProgramHelper: a plain stand-in for the flow store program's finalizing rules; storeFlow closes a flow whose activity has ended and re-stores it.
package com.pelvanix.programs.flow;

import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.core.system.diff.ProtoMessageDiffer;
import com.pelvanix.model.denormalized.FlowInfoDO;
import com.pelvanix.model.flow.base.TriggerType;
import com.pelvanix.storage.common.ConfigKey;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.utils.ConfigStoreUtils;

import java.util.List;

import org.slf4j.Logger;

public class FlowStoreProgramHelper {
    private final ConfigStore configStore;
    private final ProtoMessageDiffer differ;
    private final FlowDiffProcessor flowDiffProcessor;
    private final int maxAttempts;
    private final Logger logger;

    public FlowStoreProgramHelper(ConfigStore configStore, ProtoMessageDiffer differ, FlowDiffProcessor flowDiffProcessor,
            int maxAttempts, Logger logger) {
        this.configStore = configStore;
        this.differ = differ;
        this.flowDiffProcessor = flowDiffProcessor;
        this.maxAttempts = maxAttempts;
        this.logger = logger;
    }

    /**
     * Finalizes the flow for the trigger and stores it as its _denorm at ts when that changed it. A flow is open while
     * its lastActivity is Long.MAX_VALUE. ACTIVE: an open flow last stored before minActivity closes, its lastActivity
     * the time it was last stored; INACTIVE or STALE: an open flow closes at ts. A closed flow keeps no activeDPIds.
     * Unless newFlow, the stored flow must still have the given version (else nothing is stored). oldFlow is the flow
     * as stored (null: the builder as given). The store is tried up to maxAttempts times. Returns whether it stored.
     */
    public boolean storeFlow(ModelKey flowMk, FlowInfoDO.Builder flow, FlowInfoDO oldFlow, long ts, long version,
            long minActivity, boolean newFlow, TriggerType trigger) throws Exception {
        String property = BaseCoreEntity.PropertyName._denorm.name();
        ConfigStore.ValueWithVersion<String> stored = configStore.getPropertyWithVersionAt(new ConfigKey(
                flowMk.getCustomerId(), flowMk.getObjectType(), flowMk.getObjectId()), property, ts,
                ConfigStoreUtils.isIndexable(property, flowMk.getObjectType())).get();
        if (!newFlow && (stored == null || stored.version != version)) {
            logger.info("Flow {} changed since version {}; not stored", flowMk, version);
            return false;
        }
        FlowInfoDO before = oldFlow != null ? oldFlow : flow.build();
        boolean open = !flow.hasLastActivity() || flow.getLastActivity() == Long.MAX_VALUE;
        if (open && trigger == TriggerType.ACTIVE && stored != null && stored.timestamp < minActivity) {
            flow.setLastActivity(stored.timestamp);
        } else if (open && trigger != TriggerType.ACTIVE) {
            flow.setLastActivity(ts);
        }
        if (flow.hasLastActivity() && flow.getLastActivity() != Long.MAX_VALUE) {
            flow.clearActiveDPIds();
        }
        List<String> changed = differ.diff(before, flow.build());
        if (changed.isEmpty()) {
            logger.info("Flow {} unchanged", flowMk);
            return false;
        }
        for (int attempt = 1; ; attempt++) {
            try {
                ConfigStoreUtils.storeDenormObject(configStore, flowMk, flow.build(), ts).get();
                break;
            } catch (Exception e) {
                if (attempt >= maxAttempts) {
                    throw e;
                }
            }
        }
        logger.info("Flow {} stored at {} with trigger {}: changed {}, lastActivity {}, activeDPIds {}", flowMk, ts,
                trigger, changed, flow.getLastActivity(), flow.getActiveDPIdsList());
        return true;
    }
}
