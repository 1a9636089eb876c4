/*
 * Builds packet-drop alert events for the devices affected by one switch port. It loads the port
 * as it was at a given time and finds the VMs whose vnics have that port on their path, plus a
 * CISCO_FEX device behind the peer port. It then creates one ImpactedDevicePacketDropEvent per
 * device. main parses seven arguments and fills the instance fields that query() reads, so they
 * must be set before processEvents runs. Every matching device is printed, and events are written
 * to the config store only in doOp mode.
 */
package com.pelvanix.tools;

import com.google.common.base.Preconditions;
import com.google.common.collect.Sets;
import com.pelvanix.common.utils.NullOrEmpty;
import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.IEntity;
import com.pelvanix.model.core.Reference;
import com.pelvanix.model.core.SwitchPort;
import com.pelvanix.model.core.events.EventContext;
import com.pelvanix.model.core.events.ImpactedDevicePacketDropEvent;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.datamodel.DataModel;
import com.pelvanix.model.datamodel.DataModelFactory;
import com.pelvanix.model.metamodel.Schema;
import com.pelvanix.model.protobufs.AdminState;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.model.utils.EntitySource;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.joda.time.DateTimeZone;

@SuppressWarnings({ "rawtypes", "unchecked", "unused" })
public class UpgradeForPacketDropEventTool_1 {
  // Selects the PSQL backend when main asks ConfigStoreFactory for the config store.
  public static final ConfigStoreFactory.StoreType STORE_TYPE = ConfigStoreFactory.StoreType.PSQL;
  // Starts true, and main clears it only when the seventh argument is doOp in any letter case.
  // While true, processEvents prints each device and then skips the event-state lookup and the
  // store call.
  private boolean printOnly = true;
  // These stores and models are assigned by main, and query() passes them to the QueryParser,
  // QueryResultLoader and Runner, so calling processEvents on a fresh instance fails once a query
  // runs.
  private ConfigStore configStore;
  private ESClient esClient;
  private DataModel dataModel;
  private MetricStore metricStore;
  private Schema schema;

  // Expects, in order: switch port model key, event timestamp, read timestamp, metric name,
  // observed value, threshold value, and mode.
  public static void main(String args[]) throws Exception {
    LogManager.getRootLogger().setLevel(Level.WARN);

    // With fewer than seven arguments, usage is printed and the process exits before any parsing,
    // so the args indexing below cannot go out of range.
    if (args.length < 7) {
      showUsageAndExit();
    }
    ModelKey modelKey = ModelKey.create(args[0]);
    // eventTimestamp is stamped on the events and used when storing them, while denormTimestamp is
    // the point in time at which entities are read and the query runs. A non-numeric value throws
    // NumberFormatException here.
    long eventTimestamp = Long.valueOf(args[1]);
    long denormTimestamp = Long.valueOf(args[2]);
    String metricName = args[3];
    double observedValue = Double.valueOf(args[4]);
    double thresholdValue = Double.valueOf(args[5]);
    String opType = args[6];

    UpgradeForPacketDropEventTool_1 tool = new UpgradeForPacketDropEventTool_1();
    // Any other value, including the printOnly shown in the usage text, leaves the tool in
    // print-only mode.
    if (opType.equalsIgnoreCase("doOp")) tool.printOnly = false;
    tool.configStore = ConfigStoreFactory.getInstance().getOrCreateStore(STORE_TYPE);
    tool.esClient = ConfigIndexerFactory.getOrCreateEsClient(tool.configStore);
    tool.dataModel = DataModelFactory.createFromResources();
    // Metrics use the in-memory store, with a policy manager loaded from system properties against
    // the config store.
    tool.metricStore = MetricStoreFactory.getInstance()
        .getOrCreateStore(MetricStoreFactory.StoreType.MEMORY,
            PolicyManager.loadFromSystemProperties(tool.configStore));
    tool.schema = StoreProgramLibrary.schema;
    tool.processEvents(modelKey, eventTimestamp, denormTimestamp,metricName,observedValue, thresholdValue);

    System.out.println("Done");
    // Exits with status 0 once all devices have been handled.
    System.exit(0);
  }

  // Prints the expected argument list and a sample invocation, then terminates with status -1.
  public static void showUsageAndExit() {
    System.out.println("Usage : java -cp /home/ubuntu/build-target/common-utils/tools-0.001-SNAPSHOT.jar com.pelvanix.tools.UpgradeForPacketDropEventTool_1 modelKey eventTimestamp denormTimestamp metricname observedValue thresholdValue <printOnly|doOp> ");
    System.out.println("E.g : java -cp /home/ubuntu/build-target/common-utils/tools-0.001-SNAPSHOT.jar com.pelvanix.tools.UpgradeForPacketDropEventTool_1 2:19:1013509297 1437026400000 1437026400000 net.packetDrop.ratio.average.percent 40 5 <printOnly|doOp> ");
    System.exit(-1);
  }

  /**
   * For the given switch port, creates an {@link ImpactedDevicePacketDropEvent} with message
   * "Packet Drops at underlying switch port" for every affected entity: vms whose vnics have the port
   * on their path, and a FEX device at the other end of the port. Events are only stored when not in
   * print-only mode and the event type is enabled.
   */

  public void processEvents(ModelKey modelKey, long eventTimestamp, long denormTimestamp,
                            String metricName, double observedValue, double thresholdValue) throws Exception{

    // Taken from the port's model key and later passed to ConfigStoreUtils.store for each event.
    int customerId = modelKey.getCustomerId();
    // Every entity read in this run, including the peer port in getAffectedDevices, goes through
    // this source, so all of them reflect denormTimestamp.
    EntitySource source = new EntitySource(denormTimestamp, configStore);
    // Reads the port's _canonical property. A null result fails checkNotNull, and a key that names
    // something other than a SwitchPort fails the cast below with ClassCastException.
    IEntity entity = (IEntity) source.get(modelKey, BaseCoreEntity.PropertyName._canonical.name()).get();
    Preconditions.checkNotNull(entity);
    SwitchPort sp = (SwitchPort) entity;;
    // Carries the port's name, which ends up both in the event message and as the event's network
    // interface.
    Reference spRef = Reference.createCanonicalRefWithName(sp);
    List<ModelKey> impactedDevices = getAffectedDevices(sp, denormTimestamp, source);

    for (ModelKey deviceModelKey : impactedDevices) {
      // The device name is looked up per device at denormTimestamp and used both as the anchor
      // reference name and in the device reference.
      String deviceName = (String) source.getName(deviceModelKey).get();
      // Every event gets the literal source id "sourceId" and the DevicePacketDropEvent type.
      ImpactedDevicePacketDropEvent devicePacketDropEvent =
          createDevicePacketDropEvent(deviceModelKey, deviceName, spRef, metricName, observedValue, thresholdValue,
          eventTimestamp, "sourceId", ObjectType.DevicePacketDropEvent);
      devicePacketDropEvent.setDevice(Reference.createRef(deviceModelKey, deviceName));
      // Printed before the mode check, so print-only runs list exactly the devices a doOp run
      // would consider.
      System.out.println(String.format("Propogating event to Device %s with modelkey %s", deviceName,deviceModelKey.getKey()));
      if (printOnly) {
        continue;
      }
      // The event state is looked up by the new event's model key together with its timestamp.
      EventContext eventContext = EventStateManagerFactory.getInstance().getEventStateManager()
          .getEventContext(new ModelKey.WithTime(devicePacketDropEvent.getModelKey(), devicePacketDropEvent.getTimestampInMs()));
      // When the event type's admin state is anything but ENABLED, the event is dropped without a
      // message.
      if (eventContext.getEventTypeState().getAdminState() == AdminState.ENABLED) {
        ConfigStoreUtils
            .store(customerId, configStore, devicePacketDropEvent, BaseCoreEntity.PropertyName._canonical.name(),
                eventTimestamp, false);
       }

    }
  }

  // Assembles an ALERT event anchored on and related to the single device. observed and threshold
  // are stored rounded to two places, but the message formats the unrounded values with %f. For
  // example, observed 40 and threshold 5 read "measures=40.000000" and "threshold=5.000000".
  private ImpactedDevicePacketDropEvent createDevicePacketDropEvent(ModelKey deviceModelKey, String anchorEntityName,
                                                                    Reference underlyingswitchPortRef, String metricName, double observed, double threshold,
                                                                    long timestamp, String sourceId, ObjectType eventObjectType) throws Exception{

    ImpactedDevicePacketDropEvent event = new ImpactedDevicePacketDropEvent();
    event.setEntityType(eventObjectType);
    event.setObserved(trimDecimal(observed, 2));
    event.setThreshold(trimDecimal(threshold, 2));
    event.setMetricName(metricName);
    // The sub-type array always holds just the one object type passed in.
    event.setObjectSubTypesEnum(new ObjectType[] { eventObjectType });
    Reference objRef = new Reference(deviceModelKey, anchorEntityName);
    event.setNetworkInterface(underlyingswitchPortRef);
    event.setTimestampInMs(timestamp);
    event.setMessage(String.format(
        "Packet Drops at underlying switch port %s. Threshold for metric %s measures=%f, exceeds threshold=%f",
        underlyingswitchPortRef.getName(),
        metricName,
        observed,
        threshold));
    // Anchor and related entities are separate sets, each holding the same device reference.
    event.setAnchorEntities(Sets.newHashSet(objRef));
    event.setRelatedEntities(Sets.newHashSet(objRef));
    event.setEventType(ObjectType.ALERT);
    event.setSourceId(sourceId);
    // A fresh random GUID per event means that two runs over the same port produce events with
    // different GUIDs.
    event.setObjectGuid(UUID.randomUUID().toString());

    return event;
  }

  // Scales by 10^places, rounds to the nearest whole number with ties toward positive infinity,
  // and scales back. For example, 12.3456 with 2 places gives 1234.56, then 1235, then 12.35.
  // Math.round clamps at the long range, so very large inputs saturate.
  private double trimDecimal(double x, int places) {
    double trimmer = Math.pow(10, places);
    return Math.round(x * trimmer) / trimmer;
  }

  // Combines two sources of devices: the VMs whose vnics list this port among their path switch
  // ports, and the peer port's device when that device is a CISCO_FEX.
  List<ModelKey> getAffectedDevices(SwitchPort anchorSP, long denormTimestamp, EntitySource source) throws Exception {
    DocIds docIds = query(String
            .format("vms where vnics.pathSwitchPorts.modelKey = '%s'", anchorSP.getModelKey().getKey()), null,
        denormTimestamp, anchorSP.getModelKey().getCustomerId());
    // A null or empty result becomes a new ArrayList, so the FEX device can still be appended when
    // no VMs match.
    List<ModelKey> affectedDevices =
        DocIds.isNullOrEmpty(docIds) ? new ArrayList<>() : DocIds.toMks(docIds);

    // With no peer reference, only the VM results are returned.
    Reference peerSPRef = anchorSP.getSwitchPortBase();
    if (null != peerSPRef) {
      // The peer port is read through the same source, so it reflects the same denormTimestamp as
      // the anchor port.
      SwitchPort peerSP = (SwitchPort) source.get(peerSPRef.getModelKey()).get();
      Reference peerDeviceRef = peerSP.getDevice();
      // The device is added only when the object type in its model key equals the CISCO_FEX enum
      // number. Any other device type behind the peer port is ignored.
      if (null != peerDeviceRef &&
          ObjectType.CISCO_FEX.getNumber() == peerDeviceRef.getModelKey().getObjectType()) {
        affectedDevices.add(peerDeviceRef.getModelKey());
      }
    }

    return affectedDevices;
  }

  // Parses and runs a query as of the given timestamp in UTC and returns the matching document
  // ids.
  private DocIds query(String input, String extraFilters, long timestamp, int custId) throws Exception {
    QueryContext context = QueryContext.create(timestamp, DateTimeZone.UTC);
    context.setIncludeFacets(false);
    // Only model keys are requested and facets and implicit sorting are turned off, so the result
    // order follows the runner's output.
    context.setIncludeModelKeyOnly(true);
    context.setDisableImplicitSort(true);
    QueryParser parser = new QueryParser(input, dataModel, new QueryResultLoader(esClient,metricStore,configStore,dataModel, schema), context);
    // The only caller passes null, so no extra filters are applied here.
    if (NullOrEmpty.isFalse(extraFilters)) {
      parser.setExtraFilters(extraFilters);
    }
    // Throws NullPointerException when the parser yields no semantics for the input.
    QuerySemantics qs = Objects.requireNonNull(parser.interpret());
    Runner runner = new Runner(custId, esClient, metricStore,configStore,dataModel, schema, null, qs,null, context);
    // The runner's result is cast to a QueryNodeResult to reach its DocIds.
    return ((QueryNode.QueryNodeResult) runner.execute().get()).getDocIds();
  }
}
