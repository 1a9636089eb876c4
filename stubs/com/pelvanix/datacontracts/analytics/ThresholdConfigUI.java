// Stand-in for the platform's com.pelvanix.datacontracts.analytics.ThresholdConfigUI: a threshold config as the UI/REST layer sends and returns it.
package com.pelvanix.datacontracts.analytics;

public class ThresholdConfigUI {
    private String modelKey;
    private String name;
    private String metric;
    private String entityModelKey;

    public ThresholdConfigUI(String name, String metric, String entityModelKey) {
        this.name = name;
        this.metric = metric;
        this.entityModelKey = entityModelKey;
    }

    public String getModelKey() {
        return modelKey;
    }

    public void setModelKey(String modelKey) {
        this.modelKey = modelKey;
    }

    public String getName() {
        return name;
    }

    public String getMetric() {
        return metric;
    }

    public String getEntityModelKey() {
        return entityModelKey;
    }
}
