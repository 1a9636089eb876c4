// Stand-in for the platform's com.pelvanix.graph.traversal.model.ModelGraph: the entity graph whose edges are the
// references (Reference fields, single or lists) in entities' canonical objects.
package com.pelvanix.graph.traversal.model;

import com.fasterxml.jackson.databind.JsonNode;
import com.pelvanix.common.utils.CommonUtils;
import com.pelvanix.graph.traversal.Vertex;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.metamodel.Schema;
import com.pelvanix.model.utils.IModelEntitySource;

import java.util.ArrayList;
import java.util.List;

public class ModelGraph {
    private final IModelEntitySource entitySource;
    private final Schema schema;

    public ModelGraph(IModelEntitySource entitySource, Schema schema) {
        this.entitySource = entitySource;
        this.schema = schema;
    }

    public Vertex vertex(ModelKey modelKey) {
        try {
            return new ModelVertex(modelKey, entitySource.get(modelKey).get());
        } catch (Exception e) {
            throw new IllegalStateException("Unable to read " + modelKey, e);
        }
    }

    /** The vertices that the vertex's relation (a field holding a reference or a list of them) points to. */
    public List<Vertex> related(Vertex from, String relation) {
        List<Vertex> to = new ArrayList<>();
        if (from.getRawElement() == null) {
            return to;
        }
        JsonNode field = CommonUtils.getObjectMapper().valueToTree(from.getRawElement()).get(relation);
        List<JsonNode> refs = new ArrayList<>();
        if (field != null && field.isArray()) {
            field.forEach(refs::add);
        } else if (field != null) {
            refs.add(field);
        }
        for (JsonNode ref : refs) {
            JsonNode key = ref.get("modelKey");
            if (key != null && key.isTextual()) {
                to.add(vertex(ModelKey.create(key.asText())));
            }
        }
        return to;
    }
}
