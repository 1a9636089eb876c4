// Stand-in for the platform's com.pelvanix.model.vmware.nsx.v4_0.Application: an NSX service (application)
package com.pelvanix.model.vmware.nsx.v4_0;

@lombok.Getter
@lombok.Setter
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

    @lombok.Getter
    @lombok.Setter
    public static class Element {
        protected String applicationProtocol;
        protected String value;
    }
}
