// Stand-in for the platform's com.pelvanix.query.runner.AggregateSeries: the result of an aggregate search.
package com.pelvanix.query.runner;

import java.util.LinkedHashMap;
import java.util.Map;

public class AggregateSeries {
    /** One aggregate's values by function name ("SUM", "AVG", "MAX", "MIN"); null when there were no points. */
    public static class Data {
        public final Map<String, Object> aggs = new LinkedHashMap<>();
    }
}
