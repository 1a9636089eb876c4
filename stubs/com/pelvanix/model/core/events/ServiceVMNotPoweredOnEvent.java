// Stand-in for the platform's com.pelvanix.model.core.events.ServiceVMNotPoweredOnEvent: the alert on a service VM that is not powered on.
package com.pelvanix.model.core.events;

public class ServiceVMNotPoweredOnEvent extends ServiceVMNotHealthyEvent {
}
