// Stand-in for the platform's com.pelvanix.audit.layout.AuditEventFormatter: turns an audit event into a log line.
package com.pelvanix.audit.layout;

import com.pelvanix.audit.AuditEventDTO;

public interface AuditEventFormatter {
    String format(int customerId, AuditEventDTO event);
}
