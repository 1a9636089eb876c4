// Stand-in for the platform's com.pelvanix.events.change.ServiceVMThresholdExceededMessageHandler: turns a service VM's threshold message into a stored event.
package com.pelvanix.events.change;

import com.google.common.util.concurrent.Futures;
import com.pelvanix.metrics.threshold.ThresholdExceededEventMessage;
import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.Reference;
import com.pelvanix.model.core.events.ServiceVMNotHealthyEvent;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.utils.EntitySource;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.utils.ConfigStoreUtils;

import java.util.UUID;

public class ServiceVMThresholdExceededMessageHandler {
    /** An OPEN message stores an event (its type the message's) on the anchor entity for the anchor metric; other actions store nothing. */
    public void doProcess(ThresholdExceededEventMessage msg, ConfigStore configStore, long timestamp) throws Exception {
        if (msg.getAction() != ThresholdExceededEventMessage.EventAction.OPEN) {
            return;
        }
        ModelKey vmKey = ModelKey.create(msg.getAnchorEntityMk());
        int customerId = vmKey.getCustomerId();
        ServiceVMNotHealthyEvent event = new ServiceVMNotHealthyEvent();
        event.setObjectGuid(UUID.randomUUID().toString());
        event.setModelKey(new ModelKey(customerId, msg.getEventObjectType().getNumber(),
                Futures.getUnchecked(configStore.getOrCreateObjectId(customerId, event.getObjectGuid()))));
        event.setEntityType(msg.getEventObjectType());
        event.setVm(Reference.createRef(vmKey, new EntitySource(timestamp, configStore).getName(vmKey).get()));
        event.setTimestampInMs(timestamp);
        for (ThresholdExceededEventMessage.Metric metric : msg.getMetricList()) {
            if (metric.getAnchor()) {
                event.setMetricName(metric.getName());
                event.setObserved(metric.getObserved());
                event.setThreshold(metric.getThreshold());
                event.setMessage(String.format("Threshold for metric %s for %s measures=%f, exceeds threshold=%f",
                        metric.getName(), event.getVm().getName(), metric.getObserved(), metric.getThreshold()));
            }
        }
        ConfigStoreUtils.store(event.getModelKey(), configStore, event, BaseCoreEntity.PropertyName._canonical.name(), timestamp, false).get();
    }
}
