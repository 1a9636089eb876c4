// Stand-in for the platform's com.pelvanix.query.parser.QuerySemantics: what a parsed search asks for.
package com.pelvanix.query.parser;

import com.pelvanix.model.protobufs.ObjectType;

import java.util.ArrayList;
import java.util.List;

public class QuerySemantics {
    /** The type the search lists. */
    public static class ObjectTypeSpec {
        public ObjectType objectType;
    }

    /** What the search shows of each result: its projected properties (aspects) and intents. */
    public static class Display {
        public List<String> aspects = new ArrayList<>();
        public List<String> intents = new ArrayList<>();
    }

    public final ObjectTypeSpec objectType = new ObjectTypeSpec();
    public final Display display = new Display();
    /** The query text (with its extra filters) that the runner runs. */
    public String query;
}
