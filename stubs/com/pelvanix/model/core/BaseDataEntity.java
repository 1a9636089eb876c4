// Stand-in for the platform's com.pelvanix.model.core.BaseDataEntity: a stored entity with a name.
package com.pelvanix.model.core;

import com.pelvanix.model.core.system.ModelKey;

public class BaseDataEntity extends BaseCoreEntity {
    private String name;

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
