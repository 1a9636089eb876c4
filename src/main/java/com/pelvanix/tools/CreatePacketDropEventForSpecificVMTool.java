/*
 * Command-line tool that builds one ImpactedDevicePacketDropEvent for a given virtual machine,
 * attributing the drops to a given switch port, and stores it only in doOp mode. main reads eight
 * positional arguments, opens a PSQL config store and loads the data model, then calls
 * processEvents. processEvents reads the switch port as of the denormalization timestamp, fetches
 * the device name and builds the event through createDevicePacketDropEvent. If writing is enabled
 * and the event type's admin state is ENABLED, it stores the event at the event timestamp. In
 * print mode it only reports which device the event would go to.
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

public class CreatePacketDropEventForSpecificVMTool {

    public final static ConfigStoreFactory.StoreType STORE_TYPE = ConfigStoreFactory.StoreType.PSQL;

    /**
     * Defaults to true, so nothing is written unless the last argument is doOp.
     */
    private boolean printOnly = true;

    // session related variables
    private ConfigStore configStore;
    private ESClient esClient;
    private DataModel dataModel;
    private MetricStore metricStore;
    private Schema schema;


    public static void main(String[] args) throws Exception {
        LogManager.getRootLogger().setLevel(Level.WARN);
        // Arguments are read by position. Fewer than eight prints usage and exits, while extra
        // arguments are ignored.
        if (args.length < 8) {
            showUsageAndExit();
        }

        ModelKey spModelKey = ModelKey.create(args[0]);
        ModelKey vmModelKey = ModelKey.create(args[1]);
        // The timestamps are parsed as longs and the metric values as doubles, so a non-numeric
        // argument throws NumberFormatException before any store is opened.
        long eventTimestamp = Long.valueOf(args[2]);
        long denormTimestamp = Long.valueOf(args[3]);
        String metricName = args[4];
        double observedValue = Double.valueOf(args[5]);
        double thresholdValue = Double.valueOf(args[6]);
        String opType = args[7];

        CreatePacketDropEventForSpecificVMTool tool = new CreatePacketDropEventForSpecificVMTool();
        // doOp in any letter case enables writing; every other value, including printOnly, leaves
        // the tool in print mode.
        if (opType.equalsIgnoreCase("doOp")) tool.printOnly = false;

        tool.configStore = ConfigStoreFactory.getInstance().getOrCreateStore(STORE_TYPE);
        tool.esClient = ConfigIndexerFactory.getOrCreateEsClient(tool.configStore);
        tool.dataModel = DataModelFactory.createFromResources();
        tool.metricStore = MetricStoreFactory.getInstance().getOrCreateStore(MetricStoreFactory.StoreType.MEMORY,
                                                                             PolicyManager.loadFromSystemProperties(tool.configStore));
        tool.schema = StoreProgramLibrary.schema;

        tool.processEvents(spModelKey, vmModelKey, eventTimestamp, denormTimestamp, metricName, observedValue, thresholdValue);
        System.out.println("Done");
        System.exit(0);
    }


    public static void showUsageAndExit() {
        System.out.println("Usage : java -cp /home/ubuntu/build-target/common-utils/tools-0.001-SNAPSHOT.jar " +
                "com.pelvanix.tools.CreatePacketDropEventForSpecificVMTool spModelKey vmModelKey eventTimestamp " +
                "denormTimestamp metricname observedValue thresholdValue <printOnly|doOp> ");
        System.out.println("E.g : java -cp /home/ubuntu/build-target/common-utils/tools-0.001-SNAPSHOT.jar " +
                "com.pelvanix.tools.CreatePacketDropEventForSpecificVMTool 2:19:1013509297 2:1:1760592042 " +
                "1440932400000 1440932400000 net.packetDrop.ratio.compute.percent 40 5 <printOnly|doOp> ");
        System.exit(-1);
    }



    public void processEvents(ModelKey spModelKey, ModelKey vmModelKey,
                              long eventTimestamp, long denormTimestamp,
                              String metricName, double observedValue,
                              double thresholdValue) throws Exception {

        int customerId = spModelKey.getCustomerId();

        // Entities are read through an EntitySource pinned to denormTimestamp, so the switch port
        // and device name reflect that moment rather than the event time.
        EntitySource source = new EntitySource(denormTimestamp, configStore);
        IEntity entity = source.get(spModelKey, BaseCoreEntity.PropertyName._canonical.name()).get();
        // A missing switch port fails here with NullPointerException, and an entity that is not a
        // SwitchPort fails on the cast below; both happen before anything is printed or stored.
        Preconditions.checkNotNull(entity);
        SwitchPort sp = (SwitchPort) entity;
        Reference spRef = Reference.createCanonicalRefWithName(sp);
        ModelKey deviceModelKey = vmModelKey;

        // The device name fetched for the VM key is used both for the anchor reference and for the
        // event's device reference.
        String deviceName = source.getName(deviceModelKey).get();
        ImpactedDevicePacketDropEvent devicePacketDropEvent = createDevicePacketDropEvent(deviceModelKey, deviceName, spRef,
                                                                                          metricName, observedValue, thresholdValue, eventTimestamp,
                                                                                          "sourceId", ObjectType.DevicePacketDropEvent);
        devicePacketDropEvent.setDevice(Reference.createRef(deviceModelKey, deviceName));
        System.out.println(String.format("Propogating event to Device %s with modelkey %s", deviceName, deviceModelKey.getKey()));
        if (!printOnly) {
            // The event's model key and timestamp select its event context. Storing is skipped
            // without a message when the admin state is anything other than ENABLED.
            EventContext eventContext = EventStateManagerFactory.getInstance().getEventStateManager().
                    getEventContext(new ModelKey.WithTime(devicePacketDropEvent.getModelKey(), devicePacketDropEvent.getTimestampInMs()));
            if (eventContext.getEventTypeState().getAdminState() == AdminState.ENABLED) {
                // Stored under the canonical property at eventTimestamp, for the customer taken
                // from the switch port key.
                ConfigStoreUtils.store(customerId, configStore, devicePacketDropEvent, BaseCoreEntity.PropertyName._canonical.name(), eventTimestamp, false);
            }
        }
    }

    private ImpactedDevicePacketDropEvent createDevicePacketDropEvent(ModelKey deviceModelKey,
                                                                      String anchorEntityName,
                                                                      Reference underlyingswitchPortRef,
                                                                      String metricName,
                                                                      double observed,
                                                                      double threshold,
                                                                      long timestamp,
                                                                      String sourceId,
                                                                      ObjectType eventObjectType) throws Exception {
        ImpactedDevicePacketDropEvent event = new ImpactedDevicePacketDropEvent();
        event.setEntityType(eventObjectType);
        // The observed and threshold fields are rounded to two decimals, while the message below
        // formats the raw values with %f.
        event.setObserved(trimDecimal(observed, 2));
        event.setThreshold(trimDecimal(threshold, 2));
        event.setMetricName(metricName);
        event.setObjectSubTypesEnum(new ObjectType[]{eventObjectType});
        Reference objRef = new Reference(deviceModelKey, anchorEntityName);
        event.setNetworkInterface(underlyingswitchPortRef);
        event.setTimestampInMs(timestamp);
        event.setMessage(String.format("Packet Drops at underlying switch port %s. Threshold for metric %s measures=%f, exceeds threshold=%f",
                        underlyingswitchPortRef.getName(), metricName, observed, threshold)
        );
        // The same device reference is the only anchor entity and the only related entity.
        event.setAnchorEntities(Sets.newHashSet(objRef));
        event.setRelatedEntities(Sets.newHashSet(objRef));
        // The event type is ALERT, while the entity type and the sole subtype are the passed
        // object type, here DevicePacketDropEvent.
        event.setEventType(ObjectType.ALERT);
        event.setSourceId(sourceId);
        // A random UUID gives each run a distinct object guid.
        event.setObjectGuid(UUID.randomUUID().toString());
        return event;
    }


    private double trimDecimal(double x, int places) {
        // Rounds to the nearest value at the given places. For 3.14159 and 2 places the trimmer is
        // 100, Math.round(314.159) gives 314, and dividing by the double trimmer returns 3.14.
        double trimmer = Math.pow(10, places);
        return Math.round(x * trimmer) / trimmer;
    }

}
