// Stand-in for the platform's com.pelvanix.model.core.BundledSwitchPort: a port channel (bundle of switch ports).
package com.pelvanix.model.core;

import java.util.HashSet;
import java.util.Set;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class BundledSwitchPort extends SwitchPort {
    public static final String ENTITY_TYPE = BundledSwitchPort.class.getName() + ".config";

    private Set<Reference> activePorts = new HashSet<>();
    private Set<Reference> passivePorts = new HashSet<>();
}
