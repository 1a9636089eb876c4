// Stand-in for the platform's com.pelvanix.model.vmware.nsx.core.NsxFlowContext: an admin domain (flow context) of the domain tree.
package com.pelvanix.model.vmware.nsx.core;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.pelvanix.model.core.FlowContext;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NsxFlowContext extends FlowContext {
}
