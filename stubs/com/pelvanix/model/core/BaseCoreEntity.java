// Stand-in for the platform's com.pelvanix.model.core.BaseCoreEntity: base of stored entities and their property names.
package com.pelvanix.model.core;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.pelvanix.model.core.system.ModelClassType;
import com.pelvanix.model.core.system.ModelKey;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS, include = JsonTypeInfo.As.PROPERTY, property = "@class")
public class BaseCoreEntity implements IEntity {
    private ModelKey modelKey;
    private String objectGuid;
    @JsonIgnore
    protected Object vendorObject;

    public BaseCoreEntity() {
    }

    public BaseCoreEntity(ModelKey modelKey) {
        this.modelKey = modelKey;
    }

    @Override
    public ModelKey getModelKey() {
        return modelKey;
    }

    public void setModelKey(ModelKey modelKey) {
        this.modelKey = modelKey;
    }

    /** A base entity has no name; named entities (BaseDataEntity) keep one. */
    @Override
    @com.fasterxml.jackson.annotation.JsonInclude(com.fasterxml.jackson.annotation.JsonInclude.Include.NON_NULL)
    public String getName() {
        return null;
    }

    /** The entity's id at its source (data provider). */
    public String getObjectGuid() {
        return objectGuid;
    }

    public void setObjectGuid(String objectGuid) {
        this.objectGuid = objectGuid;
    }

    @Override
    public String serialiseToString() throws Exception {
        return com.pelvanix.storage.utils.ConfigStoreUtils.toStoredValue(this);
    }

    /** The vendor object this entity was parsed from (see parseVendorObject of the subclasses). */
    @JsonIgnore
    public Object getVendorObject() {
        return vendorObject;
    }

    /** The stored properties of an entity. */
    public enum PropertyName {
        id, name, _canonical, _denorm, _runtime, _name, _marker, _vendor;

        public String getName() {
            return name();
        }

        /** A property's number (its position in this enum); -1 for an unknown name. */
        public static int name2id(String name) {
            for (PropertyName p : values()) {
                if (p.name().equals(name)) return p.ordinal();
            }
            return -1;
        }

        public static String id2Name(int id) {
            return id >= 0 && id < values().length ? values()[id].name() : null;
        }

        public static PropertyName name2Prop(String name) {
            return valueOf(name);
        }
    }

    @JsonIgnore
    @Override
    public ModelClassType getClassType() {
        return ModelClassType.OLD_CLASS;
    }
}
