// Stand-in for the platform's com.pelvanix.model.vmware.vcenter.ConfigSpecOperation: the kind of change a vCenter config spec makes.
package com.pelvanix.model.vmware.vcenter;

public enum ConfigSpecOperation {
    ADD, EDIT, REMOVE
}
