// Stand-in for the platform's com.pelvanix.events.ServiceVMEventType: the ways a service VM can be unhealthy.
package com.pelvanix.events;

public enum ServiceVMEventType {
    HighCPUUsage, HighMemoryUsage, HighDiskUsage, NotPoweredOn
}
