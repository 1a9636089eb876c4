// Stand-in for the platform's com.pelvanix.model.vmware.nsx.v4_0.AppliedToList: what a firewall rule is applied to
package com.pelvanix.model.vmware.nsx.v4_0;

import java.util.ArrayList;
import java.util.List;

@lombok.Getter
public class AppliedToList {
    protected List<AppliedTo> appliedTo = new ArrayList<>();

    @lombok.Getter
    @lombok.Setter
    public static class AppliedTo {
        protected String type;
        protected String isValid;
        protected String value;
    }
}
