/*
 * Command-line tool that builds packet-drop alert events for one switch port and spreads them to
 * related entities. It creates one event on the port, one on the port's device, one on each
 * physical NIC port found on VM vnic paths through the port, and one on each VTEP found on those
 * paths. main parses seven arguments, fills the store fields and then calls processEvents, so
 * those fields must be set before processEvents or query run. processEvents reads entities through
 * an EntitySource fixed at the denorm timestamp and builds every event with one of the create*
 * helpers. Each event is printed, and it is stored only in doOp mode and only when its event
 * type's admin state is ENABLED.
 */
package com.pelvanix.tools;

import com.google.common.base.Preconditions;
import com.google.common.base.Throwables;
import com.google.common.collect.Sets;
import com.pelvanix.common.utils.NullOrEmpty;
import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.IEntity;
import com.pelvanix.model.core.ISwitchPortBase;
import com.pelvanix.model.core.Reference;
import com.pelvanix.model.core.SwitchPort;
import com.pelvanix.model.core.events.EventContext;
import com.pelvanix.model.core.events.ImpactedDevicePacketDropEvent;
import com.pelvanix.model.core.events.ImpactedSwitchPortPacketDropEvent;
import com.pelvanix.model.core.events.PacketDropEvent;
import com.pelvanix.model.core.events.VTEPUnderlayPacketDropEvent;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.datamodel.DataModel;
import com.pelvanix.model.datamodel.DataModelFactory;
import com.pelvanix.model.denormalized.ReferenceDO;
import com.pelvanix.model.denormalized.VirtualMachineDataDO;
import com.pelvanix.model.denormalized.VnicDO;
import com.pelvanix.model.metamodel.Schema;
import com.pelvanix.model.protobufs.AdminState;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.model.utils.EntitySource;
import com.pelvanix.model.vmware.vcenter.core.DistributedVirtualPortgroupData;
import com.pelvanix.model.vmware.vcenter.core.Vmknic;
import com.pelvanix.programlibrary.StoreProgramLibrary;
import com.pelvanix.query.parser.QueryContext;
import com.pelvanix.query.parser.QueryParser;
import com.pelvanix.query.parser.QuerySemantics;
import com.pelvanix.query.runner.DocIds;
import com.pelvanix.query.runner.QueryNode;
import com.pelvanix.query.runner.QueryResultLoader;
import com.pelvanix.query.runner.Runner;
import com.pelvanix.storage.config.ConfigIndexerFactory;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.config.ESClient;
import com.pelvanix.storage.config.EventStateManagerFactory;
import com.pelvanix.storage.config.PolicyManager;
import com.pelvanix.storage.metrics.MetricStore;
import com.pelvanix.storage.metrics.MetricStoreFactory;
import com.pelvanix.storage.utils.ConfigStoreUtils;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.joda.time.DateTimeZone;

public class CreatePacketDropEventTool {
    /**
     * Config store type that main opens; the ES client and policy manager are both derived from
     * this store.
     */
    public static final ConfigStoreFactory.StoreType STORE_TYPE = ConfigStoreFactory.StoreType.PSQL;

    /**
     * Starts true, so any last argument other than "doOp" (case-insensitive) only prints; for
     * example "printOnly" and "anything" both leave the stores untouched.
     */
    private boolean printOnly = true;

    /**
     * The store fields below are filled by main, not by a constructor; processEvents and query
     * both read them, so a tool built any other way needs them set first.
     */
    private ConfigStore configStore;
    private ESClient esClient;
    private DataModel dataModel;
    private MetricStore metricStore;
    private Schema schema;

    /**
     * Expects, in order: model key, event time in ms, denorm time in ms, metric name, observed
     * value, threshold and mode; arguments after the seventh are ignored.
     */
    public static void main(String[] args) throws Exception {
        // Limits log4j output to WARN and above for the whole run.
        LogManager.getRootLogger().setLevel(Level.WARN);
        // Fewer than seven arguments prints usage and exits with -1 before any store is opened.
        if (args.length < 7) {
            showUsageAndExit();
        }
        ModelKey modelKey = ModelKey.create(args[0]);
        // Bad numbers here throw NumberFormatException out of main before any store is opened.
        long eventTimestamp = Long.valueOf(args[1]);
        long denormTimestamp = Long.valueOf(args[2]);
        String metricName = args[3];
        double observedValue = Double.valueOf(args[4]);
        double thresholdValue = Double.valueOf(args[5]);
        String opType = args[6];

        CreatePacketDropEventTool tool = new CreatePacketDropEventTool();
        if (opType.equalsIgnoreCase("doOp")) {
            tool.printOnly = false;
        }
        tool.configStore = ConfigStoreFactory.getInstance().getOrCreateStore(STORE_TYPE);
        tool.esClient = ConfigIndexerFactory.getOrCreateEsClient(tool.configStore);
        tool.dataModel = DataModelFactory.createFromResources();
        // The metric store is the in-memory kind, with its policy loaded from system properties
        // through the config store opened above.
        tool.metricStore = MetricStoreFactory.getInstance().getOrCreateStore(MetricStoreFactory.StoreType.MEMORY, PolicyManager.loadFromSystemProperties(tool.configStore));
        tool.schema = StoreProgramLibrary.schema;
        // Any exception from processEvents propagates out of main, so "Done" and exit status 0 are
        // reached only after every event has been handled.
        tool.processEvents(modelKey, eventTimestamp, denormTimestamp, metricName, observedValue, thresholdValue);
        System.out.println("Done");
        System.exit(0);
    }

    /**
     * Prints the usage line and a filled-in example, then ends the JVM with status -1.
     */
    public static void showUsageAndExit() {
        System.out.println("Usage : java -cp /home/ubuntu/build-target/common-utils/tools-0.001-SNAPSHOT.jar com.pelvanix.tools.CreatePacketDropEventTool " +
                "modelKey eventTimestamp denormTimestamp metricname observedValue thresholdValue <printOnly|doOp> ");

        System.out.println("E.g : java -cp /home/ubuntu/build-target/common-utils/tools-0.001-SNAPSHOT.jar com.pelvanix.tools.CreatePacketDropEventTool " +
                "2:19:1013509297 1437026400000 1437026400000 net.packetDrop.ratio.compute.percent 10 5 <printOnly|doOp> ");
        System.exit(-1);
    }

    /**
     * Builds and optionally stores the events in a fixed order: the switch port, then its device,
     * then collection from VM vnics, then pNIC ports and finally VTEPs; an exception at any step
     * stops the steps after it, while events already stored stay stored.
     */
    public void processEvents(ModelKey modelKey,
                              long eventTimestamp,
                              long denormTimestamp,
                              String metricName,
                              double observedValue,
                              double thresholdValue) throws Exception {

        // The customer id comes from the model key and is used for every store call below.
        int customerId = modelKey.getCustomerId();
        // All entity and name lookups go through this source, so they all see the model as of
        // denormTimestamp, while events carry eventTimestamp.
        EntitySource source = new EntitySource(denormTimestamp, this.configStore);

        // The cast below throws ClassCastException if the key does not name a SwitchPort, so the
        // first argument must be a switch port key.
        IEntity entity = source.get(modelKey, BaseCoreEntity.PropertyName._canonical.name()).get();
        Preconditions.checkNotNull(entity);
        SwitchPort sp = (SwitchPort) entity;

        // Create SwitchPortPacketDropEvents
        Reference spRef = Reference.createCanonicalRefWithName(sp);

        // Anchored on the port itself; the source id is the fixed literal "sourceId" for every
        // event this tool makes.
        PacketDropEvent evt = createPacketDropEvent(modelKey, sp.getName(), metricName, observedValue, thresholdValue, eventTimestamp, "sourceId", ObjectType.SwitchPortPacketDropEvent);
        evt.addRelatedEntity(sp.getDevice());
        evt.setDevice(sp.getDevice());

        System.out.println(String.format("Creating SwitchPortPacketDropEvent for %s with modelkey %s", sp.getName(), modelKey));
        if (!printOnly) {
            // The event context is keyed by the event's model key and timestamp; a disabled event
            // type is still printed but never written.
            EventContext eventContext = EventStateManagerFactory.getInstance().getEventStateManager().getEventContext(new ModelKey.WithTime(evt.getModelKey(), evt.getTimestampInMs()));
            if (eventContext.getEventTypeState().getAdminState() == AdminState.ENABLED) {
                ConfigStoreUtils.store(customerId, this.configStore, evt, BaseCoreEntity.PropertyName._canonical.name(), eventTimestamp, false);
            }
        }

        // Create ImpactedDevicePacketDropEvents for switchport's underlying device if it exists.
        if (null != sp.getDevice()) {
            // Reached only when the port has a device; the device name is read at denormTimestamp,
            // not from the port.
            ModelKey deviceModelKey = sp.getDevice().getModelKey();
            String deviceName = source.getName(deviceModelKey).get();
            ImpactedDevicePacketDropEvent devicePacketDropEvent = createDevicePacketDropEvent(deviceModelKey, deviceName, spRef, metricName, observedValue, thresholdValue, eventTimestamp, "sourceId", ObjectType.DevicePacketDropEvent);
            // Unlike the port event, the device event gets the device but no extra related entity
            // beyond those set in the helper.
            devicePacketDropEvent.setDevice(sp.getDevice());

            // A copy of the port event's admin-state gate and store call, here applied to the
            // device event.
            System.out.println(String.format("Propogating event to Device %s with modelkey %s", deviceName, deviceModelKey.getKey()));
            if (!printOnly) {
                EventContext eventContext = EventStateManagerFactory.getInstance().getEventStateManager().getEventContext(new ModelKey.WithTime(devicePacketDropEvent.getModelKey(), devicePacketDropEvent.getTimestampInMs()));
                if (eventContext.getEventTypeState().getAdminState() == AdminState.ENABLED) {
                    ConfigStoreUtils.store(customerId, this.configStore, devicePacketDropEvent, BaseCoreEntity.PropertyName._canonical.name(), eventTimestamp, false);

                }
            }
        }

        // Fetch VMs and filter for VMs whose path switch ports contain the impacted switch port
        DocIds docIds = query(String.format("vms where vnics.pathSwitchPorts.modelKey = \'%s\'", modelKey.getKey()), null, denormTimestamp, modelKey.getCustomerId());


        // List.contains compares by equals, so both the model key string and the name must match
        // the entry stored on the vnic.
        ReferenceDO spReferenceDO = ReferenceDO.newBuilder().setModelKey(modelKey.getKey()).setName(sp.getName()).build();
        // Sets remove duplicates found across many vnics and VMs, so each path port or VTEP gets
        // at most one event; HashSet order is unspecified, so the printed order can differ between
        // runs.
        Set<ReferenceDO> pathSwitchPorts = new HashSet<ReferenceDO>();
        Set<ReferenceDO> pathVTEPs = new HashSet<ReferenceDO>();

        // Runs once per VM document returned by the query and returns true for each one; checked
        // exceptions are wrapped and rethrown, so one failed read aborts the run before any pNIC
        // or VTEP event is made.
        docIds.mkIter((idx, cid, ot, oid) -> {
            try {
                ModelKey mk = new ModelKey(cid, ot, oid, false);
                // The future is awaited here, so VMs are read one at a time at denormTimestamp; a
                // missing VM fails the null check below.
                VirtualMachineDataDO vm = ConfigStoreUtils.retrieveDenormObjectAsync(this.configStore, mk, VirtualMachineDataDO.newBuilder(), denormTimestamp).get();
                Preconditions.checkNotNull(vm);
                for (ReferenceDO vnicRef : vm.getVnicsList()) {
                    VnicDO vnic = ConfigStoreUtils.retrieveDenormObjectAsync(this.configStore, ModelKey.create(vnicRef.getModelKey()), VnicDO.newBuilder(), denormTimestamp).get();
                    // A missing vnic is skipped quietly, unlike a missing VM.
                    if (null == vnic) {
                        continue;
                    }

                    // Only vnics whose path passes through the impacted port count, and then all
                    // ports and VTEPs on that path are collected, including the impacted port
                    // itself.
                    if (vnic.getPathSwitchPortsList().contains(spReferenceDO)) {
                        pathSwitchPorts.addAll(vnic.getPathSwitchPortsList());
                        pathVTEPs.addAll(vnic.getPathVTEPsList());
                    }
                }
                return true;
            } catch (Exception e) {
                throw Throwables.propagate(e);
            }
        });

        // Only propagate to pNics when the impacted switch port is not a pNic itself
        if (!ISwitchPortBase.SwitchPortType.PNIC.equals(sp.getSwitchPortType())) {

            //Propagate events to PNICs on underlying switch port
            for (ReferenceDO pathSwitchPortDO : pathSwitchPorts) {

                // Each collected port is read again through the source to learn its type and
                // device.
                ModelKey pathSwitchPortModelKey = ModelKey.create(pathSwitchPortDO.getModelKey());

                entity = source.get(pathSwitchPortModelKey, BaseCoreEntity.PropertyName._canonical.name()).get();
                Preconditions.checkNotNull(entity);
                SwitchPort pathSwitchPort = (SwitchPort) entity;

                // Non-pNIC ports are skipped, which also drops the impacted port itself: in this
                // branch it is not a pNIC, so it never gets an event here.
                if (!ISwitchPortBase.SwitchPortType.PNIC.equals(pathSwitchPort.getSwitchPortType())) {
                    continue;
                }


                // Anchored on the pNIC port, while the network interface stays the originally
                // impacted port.
                ImpactedSwitchPortPacketDropEvent pnicEvt = createPnicUnderlyingSwitchPortPacketDropEvent(pathSwitchPortModelKey, pathSwitchPortDO.getName(), spRef, metricName, observedValue, thresholdValue,
                        eventTimestamp, "sourceId", ObjectType.PnicUnderlyingSwitchPortPacketDropEvent);

                pnicEvt.addRelatedEntity(pathSwitchPort.getDevice());
                // Set to the pNIC, so the event names the pNIC as the impacted port while the
                // message and network interface point at the original port.
                pnicEvt.setImpactedSwitchPort(Reference.createRef(pathSwitchPortModelKey, pathSwitchPortDO.getName()));

                System.out.println(String.format("Propagating Event to Pnic %s with modelkey %s", pathSwitchPortDO.getName(), pathSwitchPortDO.getModelKey()));
                if (!printOnly) {
                    EventContext eventContext = EventStateManagerFactory.getInstance().getEventStateManager().getEventContext(new ModelKey.WithTime(pnicEvt.getModelKey(), pnicEvt.getTimestampInMs()));
                    if (eventContext.getEventTypeState().getAdminState() == AdminState.ENABLED) {
                        ConfigStoreUtils.store(customerId, this.configStore, pnicEvt, BaseCoreEntity.PropertyName._canonical.name(), eventTimestamp, false);
                    }
                }
            }
        }

        // Propagate Events to VTEPs and DistributedVirtualSwitch on underlying switch port
        for (ReferenceDO pathVTEPDO : pathVTEPs) {
            // The VTEP loop runs whatever the impacted port's type, unlike the pNIC loop above.
            ModelKey pathVTEPModelKey = ModelKey.create(pathVTEPDO.getModelKey());

            VTEPUnderlayPacketDropEvent vtepEvt = createVTEPUnderlayPacketDropEvent(pathVTEPModelKey, pathVTEPDO.getName(), spRef, metricName, observedValue, thresholdValue,
                    eventTimestamp, "sourceId", ObjectType.VTEPUnderlayPacketDropEvent);

            // The VTEP entity is cast to Vmknic; its server becomes the event's host and a related
            // entity.
            IEntity vtepEntity = source.get(pathVTEPModelKey, BaseCoreEntity.PropertyName._canonical.name()).get();
            Preconditions.checkNotNull(vtepEntity);
            vtepEvt.setHost(((Vmknic) vtepEntity).getServer());
            vtepEvt.addRelatedEntity(((Vmknic) vtepEntity).getServer());
            vtepEvt.setVtep(Reference.createRef(pathVTEPModelKey, pathVTEPDO.getName()));

            // The distributed switch is looked up and attached only when the portgroup reference
            // carries a model key; without one the event has a host and VTEP but no switch.
            ModelKey dvpgModelKey = ((Vmknic) vtepEntity).getDistributedVirtualPortgroup().getModelKey();

            if (null != dvpgModelKey) {
                IEntity dvpgEntity = source.get(dvpgModelKey, BaseCoreEntity.PropertyName._canonical.name()).get();
                Preconditions.checkNotNull(dvpgEntity);
                vtepEvt.setDistributedVirtualSwitch(((DistributedVirtualPortgroupData) dvpgEntity).getDistributedVirtualSwitch());
                vtepEvt.addRelatedEntity(((DistributedVirtualPortgroupData) dvpgEntity).getDistributedVirtualSwitch());
            }

            // Printed and stored by the same rules as the other events, after host, VTEP and
            // switch are filled in.
            System.out.println(String.format("Propagating Event to VTEP %s with modelkey %s", pathVTEPDO.getName(), pathVTEPDO.getModelKey()));
            if (!printOnly) {
                EventContext eventContext = EventStateManagerFactory.getInstance().getEventStateManager().getEventContext(new ModelKey.WithTime(vtepEvt.getModelKey(), vtepEvt.getTimestampInMs()));
                if (eventContext.getEventTypeState().getAdminState() == AdminState.ENABLED) {
                    ConfigStoreUtils.store(customerId, this.configStore, vtepEvt, BaseCoreEntity.PropertyName._canonical.name(), eventTimestamp, false);
                }
            }
        }
    }


    /**
     * Builds the root event: the port is both the anchor and the only related entity at first, and
     * callers add the device afterwards.
     */
    private PacketDropEvent createPacketDropEvent(ModelKey modelKey, String anchorEntityName,
                                                  String metricName,
                                                  double observed, double threshold,
                                                  long timestamp, String sourceId,
                                                  ObjectType eventObjectType) throws Exception {
        PacketDropEvent event = new PacketDropEvent(eventObjectType);
        // Stored values are rounded to two places, but the message below formats the raw values:
        // observed 10.456 is stored as 10.46 while the text says 10.456000.
        event.setObserved(trimDecimal(observed, 2));
        event.setThreshold(trimDecimal(threshold, 2));
        event.setMetricName(metricName);
        // The subtype list holds only the given object type, while the event type is always ALERT.
        event.setObjectSubTypesEnum(new ObjectType[]{eventObjectType});
        Reference objRef = new Reference(modelKey, anchorEntityName);
        event.setNetworkInterface(objRef);
        event.setTimestampInMs(timestamp);

        event.setMessage(String.format("Threshold for metric %s for %s measures=%f, exceeds threshold=%f", metricName, anchorEntityName, observed, threshold));
        event.setAnchorEntities(Sets.newHashSet(objRef));
        event.setRelatedEntities(Sets.newHashSet(objRef));
        event.setEventType(ObjectType.ALERT);
        event.setSourceId(sourceId);
        // A fresh random GUID per call, so running the tool twice for the same input produces
        // distinct events.
        event.setObjectGuid(UUID.randomUUID().toString());
        return event;
    }

    /**
     * Device variant: the anchor is the device, the network interface is the impacted switch port,
     * and both are related; the object type is set through setEntityType instead of the
     * constructor.
     */
    private ImpactedDevicePacketDropEvent createDevicePacketDropEvent(ModelKey deviceModelKey, String anchorEntityName, Reference underlyingswitchPortRef,
                                                                      String metricName,
                                                                      double observed, double threshold,
                                                                      long timestamp, String sourceId,
                                                                      ObjectType eventObjectType) throws Exception {

        ImpactedDevicePacketDropEvent event = new ImpactedDevicePacketDropEvent();
        event.setEntityType(eventObjectType);

        event.setObserved(trimDecimal(observed, 2));
        event.setThreshold(trimDecimal(threshold, 2));
        event.setMetricName(metricName);
        event.setObjectSubTypesEnum(new ObjectType[]{eventObjectType});
        Reference objRef = new Reference(deviceModelKey, anchorEntityName);
        event.setNetworkInterface(underlyingswitchPortRef);
        event.setTimestampInMs(timestamp);

        // The message names the impacted switch port, not the device the event is anchored on.
        event.setMessage(String.format("Packet Drops at underlying switch port %s. Threshold for metric %s measures=%f, exceeds threshold=%f",
                underlyingswitchPortRef.getName(), metricName, observed, threshold));
        event.setAnchorEntities(Sets.newHashSet(objRef));
        event.setRelatedEntities(Sets.newHashSet(objRef, underlyingswitchPortRef));
        event.setEventType(ObjectType.ALERT);
        event.setSourceId(sourceId);
        event.setObjectGuid(UUID.randomUUID().toString());

        return event;
    }

    /**
     * Same shape as the device variant, anchored on a pNIC port; processEvents sets the impacted
     * switch port on the returned event.
     */
    private ImpactedSwitchPortPacketDropEvent createPnicUnderlyingSwitchPortPacketDropEvent(ModelKey pnicModelKey, String anchorEntityName, Reference underlyingswitchPortRef,
                                                                                            String metricName,
                                                                                            double observed, double threshold,
                                                                                            long timestamp, String sourceId,
                                                                                            ObjectType eventObjectType) throws Exception {

        ImpactedSwitchPortPacketDropEvent event = new ImpactedSwitchPortPacketDropEvent();
        event.setEntityType(eventObjectType);

        event.setObserved(trimDecimal(observed, 2));
        event.setThreshold(trimDecimal(threshold, 2));
        event.setMetricName(metricName);
        event.setObjectSubTypesEnum(new ObjectType[]{eventObjectType});
        Reference objRef = new Reference(pnicModelKey, anchorEntityName);
        event.setNetworkInterface(underlyingswitchPortRef);
        event.setTimestampInMs(timestamp);

        // As with the device event, the text names the original port, not the pNIC the event is
        // anchored on.
        event.setMessage(String.format("Packet Drops at underlying switch port %s. Threshold for metric %s measures=%f, exceeds threshold=%f",
                underlyingswitchPortRef.getName(), metricName, observed, threshold));
        event.setAnchorEntities(Sets.newHashSet(objRef));
        event.setRelatedEntities(Sets.newHashSet(objRef, underlyingswitchPortRef));
        event.setEventType(ObjectType.ALERT);
        event.setSourceId(sourceId);
        event.setObjectGuid(UUID.randomUUID().toString());

        return event;
    }

    /**
     * Same shape again, anchored on a VTEP; processEvents then sets the host, the VTEP and, when
     * found, the distributed switch.
     */
    private VTEPUnderlayPacketDropEvent createVTEPUnderlayPacketDropEvent(ModelKey vtepModelKey, String anchorEntityName, Reference underlyingswitchPortRef,
                                                                          String metricName,
                                                                          double observed, double threshold,
                                                                          long timestamp, String sourceId,
                                                                          ObjectType eventObjectType) throws Exception {

        VTEPUnderlayPacketDropEvent event = new VTEPUnderlayPacketDropEvent();
        event.setEntityType(eventObjectType);

        event.setObserved(trimDecimal(observed, 2));
        event.setThreshold(trimDecimal(threshold, 2));
        event.setMetricName(metricName);
        event.setObjectSubTypesEnum(new ObjectType[]{eventObjectType});
        Reference objRef = new Reference(vtepModelKey, anchorEntityName);
        event.setNetworkInterface(underlyingswitchPortRef);
        event.setTimestampInMs(timestamp);

        event.setMessage(String.format("Packet Drops at underlying switch port %s. Threshold for metric %s measures=%f, exceeds threshold=%f",
                underlyingswitchPortRef.getName(), metricName, observed, threshold));
        event.setAnchorEntities(Sets.newHashSet(objRef));
        event.setRelatedEntities(Sets.newHashSet(objRef, underlyingswitchPortRef));
        event.setEventType(ObjectType.ALERT);
        event.setSourceId(sourceId);
        event.setObjectGuid(UUID.randomUUID().toString());

        return event;
    }


    /**
     * Rounds half up at the given number of decimal places: 10.456 with places 2 gives 1045.6,
     * rounded to 1046, divided by 100 to give 10.46. Because Math.round returns a long, values
     * above about 9.2e16 after scaling saturate at Long.MAX_VALUE.
     */
    private double trimDecimal(double x, int places) {
        final double trimmer = Math.pow(10, places);
        final long tmp = Math.round(x * trimmer);
        return tmp / trimmer;
    }

    /**
     * Runs a query string as of the given timestamp and returns only the matching document ids;
     * processEvents uses it to find VMs whose vnic paths contain the port.
     */
    private DocIds query(String input, String extraFilters, long timestamp, int custId) throws Exception {
        // Time zone is pinned to UTC so timestamp handling in the query does not depend on the
        // host's default zone.
        QueryContext context = QueryContext.create(timestamp, DateTimeZone.UTC);

        /* Shortcut trimming to a bare truth fetcher, we don't need anything else */
        context.setIncludeFacets(false);
        // Key-only results with no facets or implicit sort are enough here, because the callback
        // rebuilds each model key from the id parts and loads the object itself.
        context.setIncludeModelKeyOnly(true);
        context.setDisableImplicitSort(true);

        QueryParser parser = new QueryParser(input, this.dataModel,
                new QueryResultLoader(this.esClient, this.metricStore, this.configStore, this.dataModel, this.schema),
                context);
        // Extra filters apply only when NullOrEmpty.isFalse accepts them; processEvents always
        // passes null.
        if (NullOrEmpty.isFalse(extraFilters)) {
            parser.setExtraFilters(extraFilters);
        }

        // requireNonNull turns a null interpretation into a NullPointerException here rather than
        // inside the runner.
        final QuerySemantics qs = Objects.requireNonNull(parser.interpret());
        final Runner runner = new Runner(custId, this.esClient, this.metricStore, this.configStore, this.dataModel,
                this.schema, null, qs, null, context);
        // Blocks until the query finishes; a failed query surfaces as an exception from get.
        return runner.execute().get().getDocIds();
    }
}
