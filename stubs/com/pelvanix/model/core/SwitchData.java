// Stand-in for the platform's com.pelvanix.model.core.SwitchData: a (device layer-2) switch with the ports on it.
package com.pelvanix.model.core;

import java.util.HashSet;
import java.util.Set;

public class SwitchData extends BaseCoreEntity {
    private Set<Reference> switchPortBases = new HashSet<>();

    public Set<Reference> getSwitchPortBases() {
        return switchPortBases;
    }

    public void setSwitchPortBases(Set<Reference> switchPortBases) {
        this.switchPortBases = switchPortBases;
    }
}
