// Stand-in for the platform's com.pelvanix.query.parser.QueryParser: interprets a search in the grammar of the
// SearchUtils stand-in, "[PATH,PATH,... of ][open ]TYPE [where ...]" (TYPE a type's singular name, or it plus "s").
package com.pelvanix.query.parser;

import com.pelvanix.model.datamodel.DataModel;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.query.runner.QueryResultLoader;

import java.util.Arrays;

public class QueryParser {
    private final String query;
    private final DataModel dataModel;
    private String extraFilters;

    /** Conditions added (with "and") to the query's where clause. */
    public void setExtraFilters(String extraFilters) {
        this.extraFilters = extraFilters;
    }

    public QueryParser(String query, DataModel dataModel, QueryResultLoader loader, QueryContext context) {
        this.query = query;
        this.dataModel = dataModel;
    }

    /** The searched type and the projected paths (as aspects); an unknown type fails. */
    public QuerySemantics interpret() {
        QuerySemantics qs = new QuerySemantics();
        qs.query = extraFilters == null ? query
                : query + (query.matches("(?is).*\\swhere\\s.*") ? " and " : " where ") + extraFilters;
        String text = query.trim();
        String[] projection = text.split("(?i)\\s+of\\s+", 2);
        if (projection.length == 2 && !projection[0].trim().contains(" ")) {
            Arrays.stream(projection[0].trim().split(",")).map(String::trim).forEach(qs.display.aspects::add);
            text = projection[1];
        }
        String typeName = text.split("(?i)\\s+where\\s+", 2)[0].trim().toLowerCase().replaceFirst("^open\\s+", "");
        for (ObjectType type : dataModel.getAllObjectTypes()) {
            String singular = dataModel.getTypeInfo(type).getSingularName().toLowerCase();
            if (typeName.equals(singular) || typeName.equals(singular + "s")) {
                qs.objectType.objectType = type;
                return qs;
            }
        }
        throw new IllegalArgumentException("Unknown object type in query: " + query);
    }
}
