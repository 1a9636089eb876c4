// Stand-in for the platform's com.pelvanix.programs.consistency.ConsistencyHandler: runs one kind of consistency check.
package com.pelvanix.programs.consistency;

import com.pelvanix.model.protobufs.ObjectType;

public interface ConsistencyHandler<T> {
    /** Checks the entities of one type of a customer at a time and reports what it found. */
    T check(int customerId, ObjectType objectType, long time) throws Exception;
}
