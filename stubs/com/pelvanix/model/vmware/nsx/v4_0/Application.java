// Stand-in for the platform's com.pelvanix.model.vmware.nsx.v4_0.Application: an NSX service (application)
package com.pelvanix.model.vmware.nsx.v4_0;

public class Application {
    protected String objectId;
    protected String vsmUuid;
    protected Byte revision;
    protected String clientHandle;
    protected String extendedAttributes;
    protected Type type;
    protected String name;
    protected Scope scope;
    protected String inheritanceAllowed;
    protected Element element;

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getVsmUuid() {
        return vsmUuid;
    }

    public void setVsmUuid(String vsmUuid) {
        this.vsmUuid = vsmUuid;
    }

    public Byte getRevision() {
        return revision;
    }

    public void setRevision(Byte revision) {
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

    public String getInheritanceAllowed() {
        return inheritanceAllowed;
    }

    public void setInheritanceAllowed(String inheritanceAllowed) {
        this.inheritanceAllowed = inheritanceAllowed;
    }

    public Element getElement() {
        return element;
    }

    public void setElement(Element element) {
        this.element = element;
    }

    public static class Element {
        protected String applicationProtocol;
        protected String value;

        public String getApplicationProtocol() {
            return applicationProtocol;
        }

        public void setApplicationProtocol(String applicationProtocol) {
            this.applicationProtocol = applicationProtocol;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
