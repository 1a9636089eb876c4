// Stand-in for the platform's com.pelvanix.model.core.PathsAnchorEntity: the paths computed from one anchor entity (a VNIC).
package com.pelvanix.model.core;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.pelvanix.model.core.system.ModelKey;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PathsAnchorEntity extends BaseCoreEntity {
    private Reference anchorEntityRef;
    private Set<Reference> paths = new HashSet<>();

    public Reference getAnchorEntityRef() {
        return anchorEntityRef;
    }

    public void setAnchorEntityRef(Reference anchorEntityRef) {
        this.anchorEntityRef = anchorEntityRef;
    }

    public Set<Reference> getPaths() {
        return paths;
    }

    public void setPaths(Set<Reference> paths) {
        this.paths = paths;
    }

    /** The model keys of the paths. */
    @JsonIgnore
    public List<ModelKey> getChildren() {
        List<ModelKey> children = new ArrayList<>();
        paths.forEach(path -> children.add(path.getModelKey()));
        return children;
    }
}
