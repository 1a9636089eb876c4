// Stand-in for the platform's com.pelvanix.model.core.events.ServiceVMNotHealthyEvent: an alert on a service VM (not powered on, or a usage metric over its threshold).
package com.pelvanix.model.core.events;

import com.pelvanix.model.core.Reference;
import com.pelvanix.model.protobufs.ObjectType;

public class ServiceVMNotHealthyEvent extends BaseEvent {
    private ObjectType entityType;
    private Reference vm;
    private String metricName;
    private double observed;
    private double threshold;
    private String message;

    public ObjectType getEntityType() { return entityType; }
    public void setEntityType(ObjectType entityType) { this.entityType = entityType; }
    public Reference getVm() { return vm; }
    public void setVm(Reference vm) { this.vm = vm; }
    public String getMetricName() { return metricName; }
    public void setMetricName(String metricName) { this.metricName = metricName; }
    public double getObserved() { return observed; }
    public void setObserved(double observed) { this.observed = observed; }
    public double getThreshold() { return threshold; }
    public void setThreshold(double threshold) { this.threshold = threshold; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
}
