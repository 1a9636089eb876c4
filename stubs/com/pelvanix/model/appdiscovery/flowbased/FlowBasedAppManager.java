// Stand-in for the platform's com.pelvanix.model.appdiscovery.flowbased.FlowBasedAppManager: the manager of a flow-based app discovery.
package com.pelvanix.model.appdiscovery.flowbased;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.pelvanix.model.core.BaseManager;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FlowBasedAppManager extends BaseManager {
}
