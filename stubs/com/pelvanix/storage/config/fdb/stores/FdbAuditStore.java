// Stand-in for the platform's com.pelvanix.storage.config.fdb.stores.FdbAuditStore: the audit store of FdbCfgStore,
// kept by BaseConfigStore.
package com.pelvanix.storage.config.fdb.stores;

import com.google.common.util.concurrent.ListenableFuture;
import com.pelvanix.model.protobufs.AuditQueryModel;
import com.pelvanix.storage.config.BaseConfigStore;

import java.util.function.Consumer;

public class FdbAuditStore extends BaseConfigStore.AuditTables {
    FdbAuditStore(BaseConfigStore store) {
        store.super();
    }

    /** Scans the customer's events that the query selects; reader names the caller. */
    public ListenableFuture<Void> _processAuditEvents(int customerId, AuditQueryModel query, Consumer<AuditEvent> consumer,
            String reader) {
        return processAuditEvents(customerId, query, consumer);
    }
}
