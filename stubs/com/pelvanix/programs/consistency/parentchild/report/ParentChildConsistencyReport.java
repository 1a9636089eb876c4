// Stand-in for the platform's com.pelvanix.programs.consistency.parentchild.report.ParentChildConsistencyReport: the
// children of one type whose parent is gone.
package com.pelvanix.programs.consistency.parentchild.report;

import com.pelvanix.model.protobufs.ObjectType;

import java.util.Set;

public class ParentChildConsistencyReport {
    private final ObjectType objectType;
    private final Set<String> keys;

    public ParentChildConsistencyReport(ObjectType objectType, Set<String> keys) {
        this.objectType = objectType;
        this.keys = keys;
    }

    public boolean hasConsistencyIssues() {
        return !keys.isEmpty();
    }

    public ObjectType getObjectType() {
        return objectType;
    }

    public Set<String> getKeys() {
        return keys;
    }
}
