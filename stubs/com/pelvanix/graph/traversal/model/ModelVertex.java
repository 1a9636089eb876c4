// Stand-in for the platform's com.pelvanix.graph.traversal.model.ModelVertex: a vertex of the ModelGraph (an entity, by model key).
package com.pelvanix.graph.traversal.model;

import com.pelvanix.graph.traversal.Vertex;
import com.pelvanix.model.core.system.ModelKey;

public class ModelVertex extends Vertex {
    public ModelVertex(ModelKey modelKey, Object rawElement) {
        super(modelKey, rawElement);
    }
}
