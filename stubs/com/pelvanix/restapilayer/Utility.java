// Stand-in for the platform's com.pelvanix.restapilayer.Utility: builds graph identifiers from REST request values.
package com.pelvanix.restapilayer;

import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.graph.GraphIdentifier;

import java.util.List;
import java.util.stream.Collectors;

import javax.ws.rs.core.MultivaluedMap;

public final class Utility {
    private Utility() {
    }

    /** The identifier of a graph of that level and type over the objects (model key strings) of a customer. */
    public static GraphIdentifier<ModelKey> createGraphIdentifierModelKey(GraphIdentifier.GraphLevel graphLevel,
            GraphIdentifier.GraphType graphType, List<String> objectsOfInterest, MultivaluedMap paramPropertyBag,
            int customerId) {
        GraphIdentifier<ModelKey> graphIdentifier = new GraphIdentifier<>();
        graphIdentifier.setGraphLevel(graphLevel);
        graphIdentifier.setGraphType(graphType);
        graphIdentifier.setObjectsOfInterest(objectsOfInterest.stream().map(ModelKey::create).collect(Collectors.toList()));
        graphIdentifier.setParamPropertyBag(paramPropertyBag);
        graphIdentifier.setCustomerId(customerId);
        return graphIdentifier;
    }
}
