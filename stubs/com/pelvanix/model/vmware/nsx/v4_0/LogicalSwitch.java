// Stand-in for the platform's com.pelvanix.model.vmware.nsx.v4_0.LogicalSwitch: an NSX logical switch (virtual wire)
package com.pelvanix.model.vmware.nsx.v4_0;

import java.util.ArrayList;
import java.util.List;

@lombok.Getter
public class LogicalSwitch {
    @lombok.Setter
    protected String objectId;
    @lombok.Setter
    protected String objectTypeName;
    @lombok.Setter
    protected String vsmUuid;
    @lombok.Setter
    protected Integer revision;
    @lombok.Setter
    protected String clientHandle;
    @lombok.Setter
    protected String extendedAttributes;
    @lombok.Setter
    protected Type type;
    @lombok.Setter
    protected String name;
    @lombok.Setter
    protected String description;
    @lombok.Setter
    protected String tenantId;
    @lombok.Setter
    protected String vdnScopeId;
    protected List<VdsContextWithBacking> vdsContextWithBacking = new ArrayList<>();
    @lombok.Setter
    protected Integer vdnId;
    @lombok.Setter
    protected String guestVlanAllowed;
    @lombok.Setter
    protected String controlPlaneMode;

    public static class VdsContextWithBacking {
        @lombok.Getter @lombok.Setter
        protected Integer mtu;
        @lombok.Getter @lombok.Setter
        protected String promiscuousMode;
        @lombok.Getter @lombok.Setter
        protected String backingType;
        @lombok.Getter @lombok.Setter
        protected String backingValue;
        protected Switch _switch;

        public Switch getSwitch() {
            return _switch;
        }

        public void setSwitch(Switch value) {
            this._switch = value;
        }

        @lombok.Getter
        @lombok.Setter
        public static class Switch {
            protected String objectId;
            protected String objectTypeName;
            protected String vsmUuid;
            protected Integer revision;
            protected String clientHandle;
            protected String extendedAttributes;
            protected Type type;
            protected String name;
            protected Scope scope;

            @lombok.Getter
            @lombok.Setter
            public static class Scope {
                protected String id;
                protected String objectTypeName;
                protected String name;
            }
        }
    }
}
