// Stand-in for the platform's com.pelvanix.model.core.BaseCoreEntity: base of stored entities and their property names.
package com.pelvanix.model.core;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.pelvanix.model.core.system.ModelClassType;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseCoreEntity implements IEntity {

    /** The stored properties of an entity. */
    public enum PropertyName { id, name, _canonical, _denorm, _runtime, _name, _marker, _vendor }

    @JsonIgnore
    @Override
    public ModelClassType getClassType() {
        return ModelClassType.OLD_CLASS;
    }
}
