// Stand-in for the platform's com.pelvanix.audit.service.AuditLogService: keeps audit events in the audit store and forwards them to syslog.
package com.pelvanix.audit.service;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListeningExecutorService;
import com.pelvanix.audit.AuditEventDTO;
import com.pelvanix.audit.AuditField;
import com.pelvanix.audit.layout.AuditEventFormatter;
import com.pelvanix.storage.config.AuditEventDB;

public class AuditLogService {
    private final AuditEventFormatter formatter;
    private final AuditEventDB auditStore;
    private final AuditSysLogService sysLogService;
    private final ListeningExecutorService executor;

    public AuditLogService(AuditEventFormatter formatter, AuditEventDB auditStore, AuditSysLogService sysLogService,
            ListeningExecutorService executor) {
        this.formatter = formatter;
        this.auditStore = auditStore;
        this.sysLogService = sysLogService;
        this.executor = executor;
    }

    /** Stores the event for the customer, then sends its formatted line to syslog. */
    public ListenableFuture<Void> audit(int customerId, AuditEventDTO dto, Object context) {
        return executor.submit(() -> {
            AuditEventDB.AuditEvent event = new AuditEventDB.AuditEvent();
            event.timestamp = dto.getTimestamp();
            event.userName = dto.getUserName();
            event.ipAddress = dto.getIpAddress();
            event.entity = dto.getEntity();
            event.entityIds.addAll(dto.getEntityIdList());
            event.operation = dto.getOperation();
            event.responseMessage = dto.getResponseMessage();
            for (AuditField field : dto.getValueList()) {
                event.value = String.join(",", field.getValueList());
            }
            auditStore.addAuditEvent(customerId, event).get();
            sysLogService.send(customerId, formatter.format(customerId, dto));
            return null;
        });
    }
}
