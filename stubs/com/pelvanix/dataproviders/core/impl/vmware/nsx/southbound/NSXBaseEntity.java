// Stand-in for the platform's com.pelvanix.dataproviders.core.impl.vmware.nsx.southbound.NSXBaseEntity: an object read from NSX, by id and type.
package com.pelvanix.dataproviders.core.impl.vmware.nsx.southbound;

public class NSXBaseEntity<T> {
    private final String id;
    private final String managedObjectType;
    private final T object;
    private final String parentId;

    public NSXBaseEntity(String id, String managedObjectType, T object, String parentId) {
        this.id = id;
        this.managedObjectType = managedObjectType;
        this.object = object;
        this.parentId = parentId;
    }

    public String getId() {
        return id;
    }
}
