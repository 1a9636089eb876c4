// Stand-in for the platform's com.pelvanix.events.infra.ServiceVMNotPoweredOnEventFunction: raises the not-powered-on event of a service VM.
package com.pelvanix.events.infra;

import com.google.common.util.concurrent.Futures;
import com.pelvanix.model.core.Reference;
import com.pelvanix.model.core.VirtualMachineData;
import com.pelvanix.model.core.events.IEvent;
import com.pelvanix.model.core.events.ServiceVMNotPoweredOnEvent;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.metamodel.Schema;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.programs.common.InventoryLookupService;
import com.pelvanix.storage.session.ISession;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import scala.concurrent.ExecutionContext;
import scala.concurrent.Future;

public class ServiceVMNotPoweredOnEventFunction {
    private final VirtualMachineData vm;
    private final ISession session;
    private final ExecutionContext ec;
    private final Set<ObjectType> disabledEvents;

    public ServiceVMNotPoweredOnEventFunction(VirtualMachineData vm, ISession session, String sourceId,
            InventoryLookupService lookupService, Schema schema, ExecutionContext ec, Set<ObjectType> disabledEvents) {
        this.vm = vm;
        this.session = session;
        this.ec = ec;
        this.disabledEvents = disabledEvents;
    }

    /** One event, at the session's time, when the VM is not powered on and the event type is not disabled; else none. */
    public Future<Iterable<IEvent>> call() {
        return akka.dispatch.Futures.future(() -> {
            List<IEvent> events = new ArrayList<>();
            ObjectType type = ObjectType.ServiceVMNotPoweredOnEvent;
            if (disabledEvents.contains(type) || "poweredOn".equals(vm.getPowerState())) {
                return events;
            }
            int customerId = vm.getModelKey().getCustomerId();
            ServiceVMNotPoweredOnEvent event = new ServiceVMNotPoweredOnEvent();
            event.setObjectGuid(UUID.randomUUID().toString());
            event.setModelKey(new ModelKey(customerId, type.getNumber(),
                    Futures.getUnchecked(session.getConfigStore().getOrCreateObjectId(customerId, event.getObjectGuid()))));
            event.setEntityType(type);
            event.setVm(Reference.createRef(vm.getModelKey(), vm.getName()));
            event.setTimestampInMs(session.getSessionInitTime());
            event.setMessage(String.format("Service VM %s is not powered on (%s)", vm.getName(), vm.getPowerState()));
            events.add(event);
            return events;
        }, ec);
    }
}
