// Stand-in for the platform's com.pelvanix.SaasListener.config.infra.InfraChangeEventsPublisher: publishes infrastructure (node, data source) change events.
package com.pelvanix.SaasListener.config.infra;

public interface InfraChangeEventsPublisher {
}
