// Stand-in for the platform's com.pelvanix.storage.config.AuditEventDB: the store of audit events.
package com.pelvanix.storage.config;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public interface AuditEventDB {

    /** One audited action; prints as JSON. */
    class AuditEvent {
        public long timestamp;
        public String userName;
        public String ipAddress;
        public String entity;
        public List<String> entityIds = new ArrayList<>();
        public String operation;
        public String responseMessage;
        public String value;

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }

    ListenableFuture<Void> addAuditEvent(int customerId, AuditEvent event);
}
