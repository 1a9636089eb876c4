// Stand-in for the platform's com.pelvanix.model.core.LookupEntry: one entry of a domain's flow lookup table, naming the flow context (domain) it leads to.
package com.pelvanix.model.core;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LookupEntry {
    private Reference flowContext;

    public Reference getFlowContext() {
        return flowContext;
    }
}
