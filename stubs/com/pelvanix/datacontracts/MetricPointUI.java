// Stand-in for the platform's com.pelvanix.datacontracts.MetricPointUI: a metric point as the UI shows it.
package com.pelvanix.datacontracts;

public class MetricPointUI {
    public final long timeInstant;
    public final long value;

    public MetricPointUI(long timeInstant, long value) {
        this.timeInstant = timeInstant;
        this.value = value;
    }
}
