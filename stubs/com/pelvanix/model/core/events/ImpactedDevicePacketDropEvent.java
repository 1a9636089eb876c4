// Stand-in for the platform's com.pelvanix.model.core.events.ImpactedDevicePacketDropEvent: a packet-drop alert raised on a device.
package com.pelvanix.model.core.events;

import com.pelvanix.model.core.Reference;
import com.pelvanix.model.protobufs.ObjectType;

import java.util.Set;

public class ImpactedDevicePacketDropEvent extends BaseEvent {
    private ObjectType entityType;
    private ObjectType eventType;
    private ObjectType[] objectSubTypesEnum;
    private double observed;
    private double threshold;
    private String metricName;
    private String message;
    private String sourceId;
    private Reference networkInterface;
    private Reference device;
    private Set<Reference> anchorEntities;
    private Set<Reference> relatedEntities;

    public ObjectType getEntityType() { return entityType; }
    public void setEntityType(ObjectType entityType) { this.entityType = entityType; }
    public ObjectType getEventType() { return eventType; }
    public void setEventType(ObjectType eventType) { this.eventType = eventType; }
    public ObjectType[] getObjectSubTypesEnum() { return objectSubTypesEnum; }
    public void setObjectSubTypesEnum(ObjectType[] objectSubTypesEnum) { this.objectSubTypesEnum = objectSubTypesEnum; }
    public double getObserved() { return observed; }
    public void setObserved(double observed) { this.observed = observed; }
    public double getThreshold() { return threshold; }
    public void setThreshold(double threshold) { this.threshold = threshold; }
    public String getMetricName() { return metricName; }
    public void setMetricName(String metricName) { this.metricName = metricName; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public String getSourceId() { return sourceId; }
    public void setSourceId(String sourceId) { this.sourceId = sourceId; }
    public Reference getNetworkInterface() { return networkInterface; }
    public void setNetworkInterface(Reference networkInterface) { this.networkInterface = networkInterface; }
    public Reference getDevice() { return device; }
    public void setDevice(Reference device) { this.device = device; }
    public Set<Reference> getAnchorEntities() { return anchorEntities; }
    public void setAnchorEntities(Set<Reference> anchorEntities) { this.anchorEntities = anchorEntities; }
    public Set<Reference> getRelatedEntities() { return relatedEntities; }
    public void setRelatedEntities(Set<Reference> relatedEntities) { this.relatedEntities = relatedEntities; }
    public void addRelatedEntity(Reference entity) {
        if (relatedEntities == null) relatedEntities = new java.util.HashSet<>();
        relatedEntities.add(entity);
    }
}
