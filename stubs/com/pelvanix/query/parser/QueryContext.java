// Stand-in for the platform's com.pelvanix.query.parser.QueryContext: the options a search runs with.
package com.pelvanix.query.parser;

import org.joda.time.DateTimeZone;

public class QueryContext {

    /** Who issued the search. */
    public enum QuerySource { PROGRAM }

    private final DateTimeZone timeZone;
    private QuerySource querySource;
    private boolean includeFacets = true;
    private boolean disableImplicitSort;
    private boolean includeModelKeyOnly;
    private TimeRange timeRange;

    private QueryContext(DateTimeZone timeZone) {
        this.timeZone = timeZone;
    }

    public static QueryContext create(DateTimeZone timeZone) {
        return new QueryContext(timeZone);
    }

    /** A context for a search as of the timestamp. */
    public static QueryContext create(long timestamp, DateTimeZone timeZone) {
        return new QueryContext(timeZone);
    }

    /** A context for a search that only filters (no free-text relevance). */
    public static QueryContext createFilterOnlyContext(DateTimeZone timeZone) {
        return new QueryContext(timeZone);
    }

    /** The window whose metric points an aggregate search reads; null means all time. */
    public TimeRange getTimeRange() {
        return timeRange;
    }

    public void setTimeRange(TimeRange timeRange) {
        this.timeRange = timeRange;
    }

    public void setQuerySource(QuerySource querySource) {
        this.querySource = querySource;
    }

    public void setIncludeFacets(boolean includeFacets) {
        this.includeFacets = includeFacets;
    }

    public void setDisableImplicitSort(boolean disableImplicitSort) {
        this.disableImplicitSort = disableImplicitSort;
    }

    /** Whether the search returns the model keys alone, without the asked properties. */
    public boolean isIncludeModelKeyOnly() {
        return includeModelKeyOnly;
    }

    public void setIncludeModelKeyOnly(boolean includeModelKeyOnly) {
        this.includeModelKeyOnly = includeModelKeyOnly;
    }
}
