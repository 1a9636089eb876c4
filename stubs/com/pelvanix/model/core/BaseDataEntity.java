// Stand-in for the platform's com.pelvanix.model.core.BaseDataEntity: a stored entity with a name.
package com.pelvanix.model.core;

import com.pelvanix.model.core.system.ModelKey;

public class BaseDataEntity extends BaseCoreEntity {
    private String name;
    private Reference manager;
    private String vendorId;
    private com.pelvanix.model.protobufs.ObjectType[] objectSubTypesEnum;

    /** The object's id at its vendor (data source). */
    public String getVendorId() {
        return vendorId;
    }

    public void setVendorId(String vendorId) {
        this.vendorId = vendorId;
    }

    /** The more specific object types the object also is. */
    public com.pelvanix.model.protobufs.ObjectType[] getObjectSubTypesEnum() {
        return objectSubTypesEnum;
    }

    public void setObjectSubTypesEnum(com.pelvanix.model.protobufs.ObjectType[] objectSubTypesEnum) {
        this.objectSubTypesEnum = objectSubTypesEnum;
    }

    @Override
    @com.fasterxml.jackson.annotation.JsonIgnore(false)
    public Reference getManager() {
        return manager;
    }

    public void setManager(Reference manager) {
        this.manager = manager;
    }

    public BaseDataEntity() {
    }

    public BaseDataEntity(ModelKey modelKey) {
        super(modelKey);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
