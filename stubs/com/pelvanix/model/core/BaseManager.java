// Stand-in for the platform's com.pelvanix.model.core.BaseManager: a data-source manager entity and its inventories.
package com.pelvanix.model.core;

import com.pelvanix.model.core.system.ModelKey;

import java.util.LinkedHashSet;
import java.util.Set;

public class BaseManager extends BaseDataEntity implements IManager {
    private Set<Reference> inventorySet = new LinkedHashSet<>();
    private String managerId;

    public BaseManager() {
    }

    public BaseManager(ModelKey modelKey) {
        super(modelKey);
    }

    @Override
    public String getManagerId() {
        return managerId;
    }

    public void setManagerId(String managerId) {
        this.managerId = managerId;
    }

    public Set<Reference> getInventorySet() {
        return inventorySet;
    }

    public void setInventorySet(Set<Reference> inventorySet) {
        this.inventorySet = inventorySet;
    }
}
