// Stand-in for the platform's com.pelvanix.model.pan.PanInterfaceReference: a reference to a Palo Alto interface
package com.pelvanix.model.pan;

public class PanInterfaceReference extends PanReference {
    protected String interfaceType;

    public String getInterfaceType() {
        return interfaceType;
    }

    public void setInterfaceType(String interfaceType) {
        this.interfaceType = interfaceType;
    }
}
