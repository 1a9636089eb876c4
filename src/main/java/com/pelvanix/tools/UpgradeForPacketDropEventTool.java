/*
 * Creates a device packet-drop alert for the device that owns a given switch port. main reads
 * seven positional arguments, fills the tool's store fields and calls processEvents, which loads
 * the switch port as of the denorm timestamp and builds the event for its device. The event is
 * always printed, but stored only when the last argument is "doOp" and the event type's admin
 * state is enabled.
 */
package com.pelvanix.tools;

import com.google.common.base.Preconditions;
import com.google.common.collect.Sets;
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
import com.pelvanix.storage.config.ConfigIndexerFactory;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.config.ESClient;
import com.pelvanix.storage.config.EventStateManagerFactory;
import com.pelvanix.storage.config.PolicyManager;
import com.pelvanix.storage.metrics.MetricStore;
import com.pelvanix.storage.metrics.MetricStoreFactory;
import com.pelvanix.storage.utils.ConfigStoreUtils;

import java.util.UUID;

import org.apache.log4j.Level;
import org.apache.log4j.LogManager;

public class UpgradeForPacketDropEventTool {
    public static final ConfigStoreFactory.StoreType STORE_TYPE = ConfigStoreFactory.StoreType.PSQL;
    /**
     * Storing stays off unless main sees "doOp"; any other last argument only prints.
     */
    private boolean printOnly = true;

    private ConfigStore configStore;
    private ESClient esClient;
    private DataModel dataModel;
    private MetricStore metricStore;
    private Schema schema;

    public static void main(String[] args) throws Exception {
        LogManager.getRootLogger().setLevel(Level.WARN);
        // Fewer than seven arguments prints usage and exits with status -1 before any parsing.
        if (args.length < 7) {
            showUsageAndExit();
        }
        ModelKey modelKey = ModelKey.create(args[0]);
        long eventTimestamp = Long.valueOf(args[1]);
        long denormTimestamp = Long.valueOf(args[2]);
        String metricName = args[3];
        double observedValue = Double.valueOf(args[4]);
        double thresholdValue = Double.valueOf(args[5]);
        String opType = args[6];

        UpgradeForPacketDropEventTool tool = new UpgradeForPacketDropEventTool();
        // Case-insensitive match, so "DOOP" also enables storing.
        if (opType.equalsIgnoreCase("doOp")) {
            tool.printOnly = false;
        }
        tool.configStore = ConfigStoreFactory.getInstance().getOrCreateStore(STORE_TYPE);
        tool.esClient = ConfigIndexerFactory.getOrCreateEsClient(tool.configStore);
        tool.dataModel = DataModelFactory.createFromResources();
        tool.metricStore = MetricStoreFactory.getInstance().getOrCreateStore(MetricStoreFactory.StoreType.MEMORY, PolicyManager.loadFromSystemProperties(tool.configStore));
        tool.schema = StoreProgramLibrary.schema;
        // The config store field must be set before this call because processEvents reads entities
        // and stores events through it.
        tool.processEvents(modelKey, eventTimestamp, denormTimestamp, metricName, observedValue, thresholdValue);

        System.out.println("Done");
        System.exit(0);
    }

    public static void showUsageAndExit() {
        System.out.println("Usage : java -cp /home/ubuntu/build-target/common-utils/tools-0.001-SNAPSHOT.jar com.pelvanix.tools.UpgradeForPacketDropEventTool modelKey eventTimestamp denormTimestamp metricname observedValue thresholdValue <printOnly|doOp> ");
        System.out.println("E.g : java -cp /home/ubuntu/build-target/common-utils/tools-0.001-SNAPSHOT.jar com.pelvanix.tools.UpgradeForPacketDropEventTool 2:19:1013509297 1437026400000 1437026400000 net.packetDrop.ratio.average.percent 40 5 <printOnly|doOp> ");
        System.exit(-1);
    }

    public void processEvents(ModelKey modelKey, long eventTimestamp, long denormTimestamp, String metricName, double observedValue, double thresholdValue) throws Exception {
        int customerId = modelKey.getCustomerId();
        // Reads entities as they were at denormTimestamp, which can differ from the event's own
        // timestamp.
        EntitySource source = new EntitySource(denormTimestamp, configStore);
        IEntity entity = (IEntity) source.get(modelKey, BaseCoreEntity.PropertyName._canonical.name()).get();
        Preconditions.checkNotNull(entity);
        // The model key must name a switch port; any other entity type fails this cast with
        // ClassCastException.
        SwitchPort sp = (SwitchPort) entity;
        Reference spRef = Reference.createCanonicalRefWithName(sp);

        // A port with no device produces no event and no output.
        if (null != sp.getDevice()) {
            ModelKey deviceModelKey = sp.getDevice().getModelKey();
            String deviceName = (String) source.getName(deviceModelKey).get();

            // Send the event to device mapped to underlying switch port
            ImpactedDevicePacketDropEvent devicePacketDropEvent = createDevicePacketDropEvent(deviceModelKey, deviceName, spRef, metricName, observedValue, thresholdValue, eventTimestamp, "sourceId", ObjectType.DevicePacketDropEvent);
            devicePacketDropEvent.setDevice(sp.getDevice());

            System.out.println(String.format("Propogating event to Device %s with modelkey %s", deviceName, deviceModelKey.getKey()));

            if (!printOnly) {
                // The event's state is looked up by its model key together with its timestamp.
                EventContext eventContext = EventStateManagerFactory.getInstance().getEventStateManager().getEventContext(new ModelKey.WithTime(devicePacketDropEvent.getModelKey(), devicePacketDropEvent.getTimestampInMs()));
                // Only if the event is enabled, store the event
                if (eventContext.getEventTypeState().getAdminState() == AdminState.ENABLED) {
                    // Stored for the customer taken from the switch port's model key, with the
                    // canonical property at eventTimestamp.
                    ConfigStoreUtils.store(customerId, configStore, devicePacketDropEvent, BaseCoreEntity.PropertyName._canonical.name(), eventTimestamp, false);
                }
            }
        }

    }

    /**
     * Builds an ALERT of the given object type anchored on the device, with the switch port
     * reference as its network interface.
     */
    private ImpactedDevicePacketDropEvent createDevicePacketDropEvent(ModelKey deviceModelKey, String anchorEntityName, Reference underlyingswitchPortRef, String metricName, double observed, double threshold, long timestamp, String sourceId, ObjectType eventObjectType) throws Exception {
        ImpactedDevicePacketDropEvent event = new ImpactedDevicePacketDropEvent();
        event.setEntityType(eventObjectType);
        // Stored values keep two decimals, while the message below formats the unrounded values
        // with %f.
        event.setObserved(trimDecimal(observed, 2));
        event.setThreshold(trimDecimal(threshold, 2));
        event.setMetricName(metricName);
        event.setObjectSubTypesEnum(new ObjectType[]{eventObjectType});
        Reference objRef = new Reference(deviceModelKey, anchorEntityName);
        event.setNetworkInterface(underlyingswitchPortRef);
        event.setTimestampInMs(timestamp);
        event.setMessage(String.format("Packet Drops at underlying switch port %s. Threshold for metric %s measures=%f, exceeds threshold=%f", underlyingswitchPortRef.getName(), metricName, observed, threshold));
        // The device reference is both the only anchor and the only related entity.
        event.setAnchorEntities(Sets.newHashSet(objRef));
        event.setRelatedEntities(Sets.newHashSet(objRef));
        event.setEventType(ObjectType.ALERT);
        event.setSourceId(sourceId);
        // A random GUID per call, so each run creates an event with a new identity.
        event.setObjectGuid(UUID.randomUUID().toString());
        return event;
    }

    private double trimDecimal(double x, int places) {
        // Round to "places" number of decimal places
        double trimmer = Math.pow(10, places);
        return (double) Math.round(x * trimmer) / trimmer;
    }
}
