// Stand-in for the platform's com.pelvanix.programs.consistency.ConsistencyType: the kinds of data consistency check.
package com.pelvanix.programs.consistency;

public enum ConsistencyType {
    PARENT_CHILD,
    INVENTORY
}
