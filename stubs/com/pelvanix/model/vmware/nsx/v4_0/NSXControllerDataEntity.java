// Stand-in for the platform's com.pelvanix.model.vmware.nsx.v4_0.NSXControllerDataEntity: the stored vendor object of an NSX controller.
package com.pelvanix.model.vmware.nsx.v4_0;

public class NSXControllerDataEntity extends NSXEntity {
}
