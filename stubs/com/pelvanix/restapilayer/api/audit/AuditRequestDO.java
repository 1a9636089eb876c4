// Stand-in for the platform's com.pelvanix.restapilayer.api.audit.AuditRequestDO: an audit-event query (filter, time
// window, paging).
package com.pelvanix.restapilayer.api.audit;

public class AuditRequestDO {

    /** Event fields to match; a null field matches every event. */
    public static class Filter {
        public String userName;
        public String ipAddress;
        public String entity;
        public String operation;
    }

    private final Filter filter;
    private final long startTime;
    private final long endTime;
    private final int offset;
    private final int limit;

    public AuditRequestDO(Filter filter, long startTime, long endTime, int offset, int limit) {
        this.filter = filter;
        this.startTime = startTime;
        this.endTime = endTime;
        this.offset = offset;
        this.limit = limit;
    }

    public Filter getFilter() {
        return filter;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getOffset() {
        return offset;
    }

    public int getLimit() {
        return limit;
    }
}
