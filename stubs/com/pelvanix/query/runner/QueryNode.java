// Stand-in for the platform's com.pelvanix.query.runner.QueryNode: parts of a query's result.
package com.pelvanix.query.runner;

import java.util.List;

public class QueryNode {
    /** The documents a query found. */
    public static class QueryNodeResult {
        private final DocIds docIds;

        public QueryNodeResult(DocIds docIds) {
            this.docIds = docIds;
        }

        public DocIds getDocIds() {
            return docIds;
        }
    }

    /** The groups of a "group by" query: each group's value and its number of hits. */
    public static class GroupByResult {
        public List<Entry> entries;

        public static class Entry {
            public Object value;
            public long count;

            @Override
            public String toString() {
                return value + "=" + count;
            }
        }
    }
}
