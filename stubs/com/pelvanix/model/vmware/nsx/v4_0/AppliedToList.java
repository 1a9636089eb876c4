// Stand-in for the platform's com.pelvanix.model.vmware.nsx.v4_0.AppliedToList: what a firewall rule is applied to
package com.pelvanix.model.vmware.nsx.v4_0;

import java.util.ArrayList;
import java.util.List;

public class AppliedToList {
    protected List<AppliedTo> appliedTo = new ArrayList<>();

    public List<AppliedTo> getAppliedTo() {
        return appliedTo;
    }

    public static class AppliedTo {
        protected String type;
        protected String isValid;
        protected String value;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getIsValid() {
            return isValid;
        }

        public void setIsValid(String isValid) {
            this.isValid = isValid;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
