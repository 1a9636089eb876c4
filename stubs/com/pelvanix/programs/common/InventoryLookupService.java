// Stand-in for the platform's com.pelvanix.programs.common.InventoryLookupService: looks up a customer's stored entities by type, on an executor.
package com.pelvanix.programs.common;

import com.google.common.collect.Iterables;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListeningExecutorService;
import com.google.common.util.concurrent.MoreExecutors;
import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.ICloudGateway;
import com.pelvanix.model.core.IEntity;
import com.pelvanix.model.core.ILayer2Network;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.metamodel.Schema;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.storage.session.ISession;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

public class InventoryLookupService {
    private final ISession session;
    private final ListeningExecutorService executor;

    public InventoryLookupService(ISession session, Schema schema, ExecutorService executor) {
        this.session = session;
        this.executor = MoreExecutors.listeningDecorator(executor);
    }

    /** Per type, in order, the canonicals of the customer's entities of that type at the session's time. */
    public ListenableFuture<List<Iterable<IEntity>>> getAll(int customerId, ObjectType... objectTypes) {
        return executor.submit(() -> {
            String canonical = BaseCoreEntity.PropertyName._canonical.name();
            List<Iterable<IEntity>> all = new ArrayList<>();
            for (ObjectType objectType : objectTypes) {
                List<IEntity> entities = new ArrayList<>();
                for (ModelKey mk : session.getAllModelKeys(customerId, objectType, canonical).get()) {
                    Object entity = session.get(mk, canonical).get();
                    if (entity instanceof IEntity) {
                        entities.add((IEntity) entity);
                    }
                }
                all.add(entities);
            }
            return all;
        });
    }

    /** The entities of every type that the L2_NETWORK meta type stands for. */
    public ListenableFuture<Iterable<ILayer2Network>> getAllLayer2Networks(int customerId) {
        ObjectType[] types = session.getDataModel().expandTypes(ObjectType.L2_NETWORK).toArray(new ObjectType[0]);
        return com.google.common.util.concurrent.Futures.transform(getAll(customerId, types),
                lists -> Iterables.filter(Iterables.concat(lists), ILayer2Network.class), MoreExecutors.directExecutor());
    }

    /** The stored entities, of any plain type of the data model, that are cloud gateways. */
    public ListenableFuture<Iterable<ICloudGateway>> getAllCloudGateways(int customerId) {
        ObjectType[] types = session.getDataModel().getAllObjectTypesExcludeMeta().toArray(new ObjectType[0]);
        return com.google.common.util.concurrent.Futures.transform(getAll(customerId, types),
                lists -> Iterables.filter(Iterables.concat(lists), ICloudGateway.class), MoreExecutors.directExecutor());
    }
}
