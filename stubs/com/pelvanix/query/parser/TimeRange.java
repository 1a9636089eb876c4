// Stand-in for the platform's com.pelvanix.query.parser.TimeRange: the time window a search covers.
package com.pelvanix.query.parser;

import org.joda.time.DateTime;

public class TimeRange {
    private final DateTime start;
    private final DateTime end;

    public TimeRange(DateTime start, DateTime end) {
        this.start = start;
        this.end = end;
    }

    public DateTime getStart() {
        return start;
    }

    public DateTime getEnd() {
        return end;
    }
}
