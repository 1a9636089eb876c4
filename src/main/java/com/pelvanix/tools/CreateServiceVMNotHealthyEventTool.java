/*
 * Command-line tool that prints, or in "doOp" mode creates, an unhealthy service VM event for one
 * entity at a given time. main parses the arguments, maps the event type to an event object type
 * and a metric name, sets up the config store and schema, then calls processEvents. For
 * NotPoweredOn, processEvents loads the VM as of the timestamp and runs the not-powered-on event
 * function, storing the first event it returns. For the usage types it builds an OPEN
 * threshold-exceeded message and passes it to the threshold handler. configStore and schema must
 * be assigned before processEvents runs.
 */
package com.pelvanix.tools;

import akka.dispatch.ExecutionContexts;

import com.google.common.base.Preconditions;
import com.google.common.collect.Sets;
import com.pelvanix.common.PelvanixExecutors;
import com.pelvanix.common.utils.NullOrEmpty;
import com.pelvanix.events.ServiceVMEventType;
import com.pelvanix.events.change.ServiceVMThresholdExceededMessageHandler;
import com.pelvanix.events.infra.ServiceVMNotPoweredOnEventFunction;
import com.pelvanix.metrics.threshold.ThresholdExceededEventMessage;
import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.IEntity;
import com.pelvanix.model.core.VirtualMachineData;
import com.pelvanix.model.core.events.EventContext;
import com.pelvanix.model.core.events.IEvent;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.datamodel.DataModelFactory;
import com.pelvanix.model.metamodel.Schema;
import com.pelvanix.model.protobufs.AdminState;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.programlibrary.StoreProgramLibrary;
import com.pelvanix.programs.common.InventoryLookupService;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.config.EventStateManagerFactory;
import com.pelvanix.storage.session.ISession;
import com.pelvanix.storage.session.SessionFactory;
import com.pelvanix.storage.utils.ConfigStoreUtils;

import java.util.Set;
import java.util.concurrent.ExecutorService;

import org.apache.log4j.Level;
import org.apache.log4j.LogManager;

import scala.concurrent.Await;
import scala.concurrent.ExecutionContext;
import scala.concurrent.Future;
import scala.concurrent.duration.Duration;

/**
 * Tool that creates a service VM not healthy event (not powered on or threshold exceeded) for an entity.
 */
public class CreateServiceVMNotHealthyEventTool {

    /**
     * main opens the config store with this store type.
     */
    public static final ConfigStoreFactory.StoreType STORE_TYPE = ConfigStoreFactory.StoreType.PSQL;

    /**
     * Defaults to true; only a first argument equal to "doOp", ignoring case, clears it, so any
     * other value, including a misspelling, runs in print mode.
     */
    private boolean printOnly = true;
    private ConfigStore configStore;
    private Schema schema;

    public static void main(String[] args) throws Exception {
        LogManager.getRootLogger().setLevel(Level.WARN);
        if (args.length < 4) {
            showUsageAndExit();
        }
        String opType = args[0];
        ModelKey modelKey = ModelKey.create(args[1]);
        long eventTimestamp = Long.valueOf(args[2]);
        ServiceVMEventType serviceVMEventType = ServiceVMEventType.valueOf(args[3]);
        // The optional fifth and sixth arguments default to 90.0; e.g. "... HighCPUUsage" with
        // nothing after it gives observed 90.0 and threshold 90.0.
        double observedValue = (args.length < 5 || args[4] == null) ? 90.0 : Double.valueOf(args[4]);
        double thresholdValue = (args.length < 6 || args[5] == null) ? 90.0 : Double.valueOf(args[5]);
        CreateServiceVMNotHealthyEventTool tool = new CreateServiceVMNotHealthyEventTool();
        if (opType.equalsIgnoreCase("doOp")) {
            tool.printOnly = false;
        }
        // Stays null for NotPoweredOn, which takes the session path in processEvents and never
        // reads it.
        String metricName = null;
        ObjectType eventObjectType;
        if (serviceVMEventType == ServiceVMEventType.HighCPUUsage) {
            eventObjectType = ObjectType.ServiceVMHighCPUUsageEvent;
            metricName = "cpu.usage.rate.average.percent";
        } else if (serviceVMEventType == ServiceVMEventType.HighMemoryUsage) {
            eventObjectType = ObjectType.ServiceVMHighMemoryUsageEvent;
            metricName = "mem.usage.absolute.average.percent";
        } else if (serviceVMEventType == ServiceVMEventType.HighDiskUsage) {
            eventObjectType = ObjectType.ServiceVMHighDiskUsageEvent;
            metricName = "datastore.usedspace.absolute.latest.percent";
        } else {
            eventObjectType = ObjectType.ServiceVMNotPoweredOnEvent;
        }
        // Both fields are read by processEvents, so they are assigned before it is called.
        tool.configStore = ConfigStoreFactory.getInstance().getOrCreateStore(STORE_TYPE);
        tool.schema = StoreProgramLibrary.schema;

        tool.processEvents(modelKey, eventTimestamp, serviceVMEventType, eventObjectType, metricName, observedValue, thresholdValue);
        System.out.println("Done");
        System.exit(0);
    }


    /**
     * main calls this when fewer than four arguments are given; it prints usage and an example,
     * then exits with status -1.
     */
    public static void showUsageAndExit() {
        System.out.println("Usage : java -cp /home/ubuntu/build-target/common-utils/tools-0.001-SNAPSHOT.jar com.pelvanix.tools.CreateServiceVMNotHealthyEventTool " +
                "<printOnly|doOp> modelKey eventTimestamp serviceVMEventType observedValue thresholdValue ");
        System.out.println("E.g : java -cp /home/ubuntu/build-target/common-utils/tools-0.001-SNAPSHOT.jar com.pelvanix.tools.CreateServiceVMNotHealthyEventTool " +
                "<printOnly|doOp> 3:1:1013509297 1437026400000 HighCPUUsage 90 90");
        System.exit(-1);
    }

    /**
     * Takes one of two paths by event type; in print mode neither path writes anything, and only
     * messages are printed.
     */
    public void processEvents(ModelKey modelKey, long eventTimestamp, ServiceVMEventType serviceVMEventType,
                              ObjectType eventObjectType, String metricName, double observedValue, double thresholdValue) throws Exception {
        if (serviceVMEventType == ServiceVMEventType.NotPoweredOn) {
            System.out.println("Creating VM Not powered on event");
            int customerId = modelKey.getCustomerId();
            // The session is pinned to eventTimestamp with the SESSION_TIME policy, so the entity
            // read below reflects its state at that time.
            ISession source = SessionFactory.getInstance().getSession(configStore, DataModelFactory.createFromResources(), eventTimestamp,
                    ISession.SessionStorePolicy.SESSION_TIME);
            // Blocks on the canonical property read; checkNotNull throws before the cast if no
            // entity exists at that time.
            IEntity entity = (IEntity) source.get(modelKey, BaseCoreEntity.PropertyName._canonical.name()).get();
            Preconditions.checkNotNull(entity);
            VirtualMachineData vm = (VirtualMachineData) entity;
            // One single-thread executor backs both the lookup service and the Scala execution
            // context the event function runs on.
            ExecutorService es = PelvanixExecutors.instance().newSingleThreadExecutor("event-process-exec");
            InventoryLookupService lookupService = new InventoryLookupService(source, StoreProgramLibrary.schema, es);
            ExecutionContext ec = ExecutionContexts.fromExecutor(es);
            // An empty set, so the function is given no disabled event types.
            Set<ObjectType> disabledEvent = Sets.newHashSet();
            ServiceVMNotPoweredOnEventFunction function = new ServiceVMNotPoweredOnEventFunction(vm, source,
                    getClass().getSimpleName(), lookupService, schema, ec, disabledEvent);
            Future<Iterable<IEvent>> eventFuture = function.call();
            // Waits with no timeout for the function's events.
            Iterable<IEvent> result = Await.result(eventFuture, Duration.Inf());
            // Only the first returned event is considered, and nothing is stored in print mode
            // even when events are produced.
            if (NullOrEmpty.isFalse(result) && !printOnly) {
                IEvent event = result.iterator().next();
                EventContext eventContext = EventStateManagerFactory.getInstance().getEventStateManager()
                        .getEventContext(new ModelKey.WithTime(event.getModelKey(), event.getTimestampInMs()));
                // The admin state comes from the event context keyed by the event's model key and
                // timestamp; the event is stored only when that state is ENABLED.
                if (eventContext.getEventTypeState().getAdminState() == AdminState.ENABLED) {
                    ConfigStoreUtils.store(customerId, configStore, event, BaseCoreEntity.PropertyName._canonical.name(), eventTimestamp, false);
                }
            }
        } else {
            // An OPEN action with exactly one metric, marked both breached and anchor, carrying
            // the threshold and observed values from the command line.
            ThresholdExceededEventMessage msg1 = ThresholdExceededEventMessage.newBuilder()
                    .setAction(ThresholdExceededEventMessage.EventAction.OPEN)
                    .setAnchorEntityMk(modelKey.getKey())
                    .setEventObjectType(eventObjectType)
                    .addMetric(ThresholdExceededEventMessage.Metric.newBuilder()
                            .setName(metricName)
                            .setBreached(true)
                            .setThreshold(thresholdValue)
                            .setObserved(observedValue)
                            .setAnchor(true)
                            .build())
                    .build();
            System.out.println(String.format("Creating ServiceVMNotHealthyEvent for %s and metric %s", modelKey, metricName));
            // In print mode only the line above is printed and no message is handled.
            if (!printOnly) {
                ServiceVMThresholdExceededMessageHandler handler = new ServiceVMThresholdExceededMessageHandler();
                handler.doProcess(msg1, this.configStore, eventTimestamp);
            }
        }
    }
}
