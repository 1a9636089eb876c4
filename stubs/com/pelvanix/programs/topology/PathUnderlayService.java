// Plain stand-in for the platform's com.pelvanix.programs.topology.PathUnderlayService: the underlay entities a path between two entities runs over; lets MainClass compile and run, does not compute them (it finds none).
package com.pelvanix.programs.topology;

import com.google.common.util.concurrent.ListeningExecutorService;
import com.pelvanix.model.EntityKeyName;
import com.pelvanix.model.datamodel.DataModel;
import com.pelvanix.storage.metrics.MetricStore;
import com.pelvanix.storage.session.IReadSession;

import java.util.ArrayList;
import java.util.List;

public class PathUnderlayService {
    public PathUnderlayService(IReadSession session, DataModel dataModel, MetricStore metricStore, int customerId,
            ListeningExecutorService executor) {
    }

    public List<EntityKeyName> getUnderlayRelations(EntityKeyName src, EntityKeyName dst) {
        return new ArrayList<>();
    }
}
