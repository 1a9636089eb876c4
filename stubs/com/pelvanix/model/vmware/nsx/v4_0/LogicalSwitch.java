// Stand-in for the platform's com.pelvanix.model.vmware.nsx.v4_0.LogicalSwitch: an NSX logical switch (virtual wire)
package com.pelvanix.model.vmware.nsx.v4_0;

import java.util.ArrayList;
import java.util.List;

public class LogicalSwitch {
    protected String objectId;
    protected String objectTypeName;
    protected String vsmUuid;
    protected Integer revision;
    protected String clientHandle;
    protected String extendedAttributes;
    protected Type type;
    protected String name;
    protected String description;
    protected String tenantId;
    protected String vdnScopeId;
    protected List<VdsContextWithBacking> vdsContextWithBacking = new ArrayList<>();
    protected Integer vdnId;
    protected String guestVlanAllowed;
    protected String controlPlaneMode;

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getObjectTypeName() {
        return objectTypeName;
    }

    public void setObjectTypeName(String objectTypeName) {
        this.objectTypeName = objectTypeName;
    }

    public String getVsmUuid() {
        return vsmUuid;
    }

    public void setVsmUuid(String vsmUuid) {
        this.vsmUuid = vsmUuid;
    }

    public Integer getRevision() {
        return revision;
    }

    public void setRevision(Integer revision) {
        this.revision = revision;
    }

    public String getClientHandle() {
        return clientHandle;
    }

    public void setClientHandle(String clientHandle) {
        this.clientHandle = clientHandle;
    }

    public String getExtendedAttributes() {
        return extendedAttributes;
    }

    public void setExtendedAttributes(String extendedAttributes) {
        this.extendedAttributes = extendedAttributes;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getVdnScopeId() {
        return vdnScopeId;
    }

    public void setVdnScopeId(String vdnScopeId) {
        this.vdnScopeId = vdnScopeId;
    }

    public List<VdsContextWithBacking> getVdsContextWithBacking() {
        return vdsContextWithBacking;
    }

    public Integer getVdnId() {
        return vdnId;
    }

    public void setVdnId(Integer vdnId) {
        this.vdnId = vdnId;
    }

    public String getGuestVlanAllowed() {
        return guestVlanAllowed;
    }

    public void setGuestVlanAllowed(String guestVlanAllowed) {
        this.guestVlanAllowed = guestVlanAllowed;
    }

    public String getControlPlaneMode() {
        return controlPlaneMode;
    }

    public void setControlPlaneMode(String controlPlaneMode) {
        this.controlPlaneMode = controlPlaneMode;
    }

    public static class VdsContextWithBacking {
        protected Integer mtu;
        protected String promiscuousMode;
        protected String backingType;
        protected String backingValue;
        protected Switch _switch;

        public Integer getMtu() {
            return mtu;
        }

        public void setMtu(Integer mtu) {
            this.mtu = mtu;
        }

        public String getPromiscuousMode() {
            return promiscuousMode;
        }

        public void setPromiscuousMode(String promiscuousMode) {
            this.promiscuousMode = promiscuousMode;
        }

        public String getBackingType() {
            return backingType;
        }

        public void setBackingType(String backingType) {
            this.backingType = backingType;
        }

        public String getBackingValue() {
            return backingValue;
        }

        public void setBackingValue(String backingValue) {
            this.backingValue = backingValue;
        }

        public Switch getSwitch() {
            return _switch;
        }

        public void setSwitch(Switch value) {
            this._switch = value;
        }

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

            public String getObjectId() {
                return objectId;
            }

            public void setObjectId(String objectId) {
                this.objectId = objectId;
            }

            public String getObjectTypeName() {
                return objectTypeName;
            }

            public void setObjectTypeName(String objectTypeName) {
                this.objectTypeName = objectTypeName;
            }

            public String getVsmUuid() {
                return vsmUuid;
            }

            public void setVsmUuid(String vsmUuid) {
                this.vsmUuid = vsmUuid;
            }

            public Integer getRevision() {
                return revision;
            }

            public void setRevision(Integer revision) {
                this.revision = revision;
            }

            public String getClientHandle() {
                return clientHandle;
            }

            public void setClientHandle(String clientHandle) {
                this.clientHandle = clientHandle;
            }

            public String getExtendedAttributes() {
                return extendedAttributes;
            }

            public void setExtendedAttributes(String extendedAttributes) {
                this.extendedAttributes = extendedAttributes;
            }

            public Type getType() {
                return type;
            }

            public void setType(Type type) {
                this.type = type;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public Scope getScope() {
                return scope;
            }

            public void setScope(Scope scope) {
                this.scope = scope;
            }

            public static class Scope {
                protected String id;
                protected String objectTypeName;
                protected String name;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getObjectTypeName() {
                    return objectTypeName;
                }

                public void setObjectTypeName(String objectTypeName) {
                    this.objectTypeName = objectTypeName;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }
            }
        }
    }
}
