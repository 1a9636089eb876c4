// Stand-in for the platform's com.pelvanix.restapilayer.api.audit.AuditEventUtils: turns audit requests into store
// queries.
package com.pelvanix.restapilayer.api.audit;

import com.pelvanix.model.protobufs.AuditQueryModel;

public final class AuditEventUtils {
    private AuditEventUtils() {
    }

    public static AuditQueryModel fromAuditRequestDO(AuditRequestDO req) {
        AuditQueryModel.Builder query = AuditQueryModel.newBuilder().setStartTime(req.getStartTime())
                .setEndTime(req.getEndTime()).setOffset(req.getOffset()).setLimit(req.getLimit());
        AuditRequestDO.Filter filter = req.getFilter();
        if (filter != null) {
            if (filter.userName != null) query.setUserName(filter.userName);
            if (filter.ipAddress != null) query.setIpAddress(filter.ipAddress);
            if (filter.entity != null) query.setEntity(filter.entity);
            if (filter.operation != null) query.setOperation(filter.operation);
        }
        return query.build();
    }
}
