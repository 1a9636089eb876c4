// Stand-in for the platform's com.pelvanix.audit.layout.SysLogAuditEventFormatter: an audit event as one RFC 5424 syslog message.
package com.pelvanix.audit.layout;

import com.pelvanix.audit.AuditEventDTO;
import com.pelvanix.audit.AuditField;

import java.time.Instant;

public class SysLogAuditEventFormatter implements AuditEventFormatter {
    /** Facility local5 (21), severity informational (6). */
    private static final int PRIORITY = 21 * 8 + 6;

    @Override
    public String format(int customerId, AuditEventDTO e) {
        StringBuilder values = new StringBuilder();
        for (AuditField field : e.getValueList()) {
            values.append(' ').append(field.getKey()).append("=\"").append(String.join(",", field.getValueList())).append('"');
        }
        return "<" + PRIORITY + ">1 " + Instant.ofEpochMilli(e.getTimestamp()) + " - audit - - - [customer=\"" + customerId
                + "\" user=\"" + e.getUserName() + "\" ip=\"" + e.getIpAddress() + "\" entity=\"" + e.getEntity()
                + "\" entityId=\"" + String.join(",", e.getEntityIdList()) + "\" operation=\"" + e.getOperation()
                + "\" response=\"" + e.getResponseMessage() + "\"" + values + "]";
    }
}
