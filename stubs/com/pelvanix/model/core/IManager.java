// Stand-in for the platform's com.pelvanix.model.core.IManager: a manager (data source) entity.
package com.pelvanix.model.core;

public interface IManager extends IEntity {
    /** The manager's id (its address, as the user gave it). */
    String getManagerId();

    /** References to the inventories the manager keeps. */
    java.util.Set<Reference> getInventorySet();
}
