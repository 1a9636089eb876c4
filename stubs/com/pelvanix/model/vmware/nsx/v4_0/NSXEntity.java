// Stand-in for the platform's com.pelvanix.model.vmware.nsx.v4_0.NSXEntity: base of the stored NSX entities (manager, id and type of an NSX object).
package com.pelvanix.model.vmware.nsx.v4_0;

import com.pelvanix.model.core.BaseCoreEntity;

@lombok.Getter
@lombok.Setter
public class NSXEntity extends BaseCoreEntity {
    private String managerId;
    private String entityId;
    private String entityType;
}
