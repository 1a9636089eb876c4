/*
 * Command-line tool that builds an Inventory message listing the stored objects of one type that
 * belong to one manager or have no manager, logs it, and depending on the operation type also
 * stores it or patches host records. main opens the config store and data model and hands the
 * arguments to execute. execute runs init (argument parsing plus manager lookup), then
 * getInventory, and calls storeInventory only for CreateInventory. getInventory and storeInventory
 * read the fields set by init, so init must run first. For HOST objects getInventory also passes
 * the collected hosts to fixHosts, which in FixHosts mode writes a device-switch reference into
 * each host lacking one.
 */
package com.pelvanix.tools;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.protobuf.TextFormat;
import com.pelvanix.common.Clock;
import com.pelvanix.common.utils.NullOrEmpty;
import com.pelvanix.dataproviders.core.common.impl.dataprovider.utils.LoggerUtils;
import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.HostData;
import com.pelvanix.model.core.IEntity;
import com.pelvanix.model.core.IManager;
import com.pelvanix.model.core.InventoryData;
import com.pelvanix.model.core.Reference;
import com.pelvanix.model.core.system.ModelConstants;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.core.system.ModelObjectMapper;
import com.pelvanix.model.core.utils.ModelUtils;
import com.pelvanix.model.datamodel.DataModel;
import com.pelvanix.model.datamodel.DataModelFactory;
import com.pelvanix.model.protobufs.Inventory;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.model.vmware.VMwareModelUtils;
import com.pelvanix.programs.utils.ProgramUtils;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.utils.ConfigStoreUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.tuple.Pair;
import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.slf4j.Logger;

/**
 * A tool to create an inventory entity for an object type from the existing objects in backend.
 */
public class InventoryCreatorTool {
    private static final Logger logger = LoggerUtils.getLogger(InventoryCreatorTool.class);

    //configured
    private DataModel dataModel;
    private ConfigStore configStore;

    //input variables
    private int customerId;
    private ObjectType objectType;
    private ObjectType managerType;
    private String managerId;
    //configured
    private IManager manager;
    /**
     * Parsed last in init; decides whether execute stores the inventory and whether fixHosts
     * writes hosts.
     */
    private OperationType operationType;


    /**
     * Store and data model are injected here; all other fields are set by init.
     */
    public InventoryCreatorTool(ConfigStore configStore, DataModel dataModel) {
        this.configStore = configStore;
        this.dataModel = dataModel;
    }


    /**
     * OnlyPrint builds and logs the inventory; CreateInventory also stores it; FixHosts writes
     * missing device-switch references on hosts but does not store the inventory.
     */
    private enum OperationType {
        OnlyPrint,
        CreateInventory,
        FixHosts
    }

    public static void main(String[] args) throws Exception {
        // check for usage
        if (args.length < 5) {
            // Fewer than five arguments: print usage along with the arguments received, then stop.
            printError(args);
            return;
        }

        // set up log4j
        LogManager.getRootLogger().setLevel(Level.INFO);

        ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
        DataModel dataModel = DataModelFactory.createFromResources();
        InventoryCreatorTool tool = new InventoryCreatorTool(configStore, dataModel);
        tool.execute(args);
        // The exit status is 0 whether execute returned a key or null.
        System.exit(0);
    }

    // returns the inventory's model key, or null on failure.
    protected ModelKey execute(String[] args) {
        // Any exception from parsing, lookup, building or storing is caught here, so callers only
        // see the null return and the logged message.
        try {
            // parse arguments
            init(args);
            // get inventory
            final Inventory inventory = getInventory();
            logger.info("Inventory: \n{}", TextFormat.printToString(inventory));
            // Only CreateInventory persists the inventory; in FixHosts mode hosts were already
            // written during getInventory.
            if (OperationType.CreateInventory.equals(operationType)) {
                // store inventory
                storeInventory(inventory);
                logger.info("DONE storing inventory");
            }
            // Turns the key string set in getInventory back into a ModelKey.
            return ModelKey.create(inventory.getModelKey());
        } catch (Exception e) {
            printError(args);
            logger.error("Could not create" + " inventory: " + e);
            return null;
        }
    }

    private static void printError(String[] args) {
        System.out.println("Usage: java -cp <tools jar> com.pelvanix.tools.InventoryCreatorTool" +
                " <customerId> <objectType> <managerType> <managerId> <opType: OnlyPrint | CreateInventory | FixHosts>");
        System.out.println("Example: java -cp tools-0.001-SNAPSHOT.jar com.pelvanix.tools.InventoryCreatorTool 1007 VM VC_MANAGER 10.4.3.22 OnlyPrint");
        System.out.println(String.format("Argument passed: %s", Lists.newArrayList(args)));
    }

    private void init(String[] args) throws Exception {
        customerId = Integer.parseInt(args[0]);
        objectType = ObjectType.valueOf(args[1]);
        managerType = ObjectType.valueOf(args[2]);
        managerId = com.pelvanix.common.utils.CommonUtils.extractHostname(args[3]);
        // The manager is looked up before the operation type is parsed, so a bad opType argument
        // fails only after the full manager query.
        manager = getManager();
        operationType = OperationType.valueOf(args[4]);
    }

    private IManager getManager() throws Exception {
        Iterable<IManager> managers = ConfigStoreUtils.retrieveAllLatest(configStore,
                BaseCoreEntity.PropertyName._canonical.name(),
                managerType.getNumber(),
                ModelObjectMapper.getClassForId(managerType.getNumber()),
                customerId);
        for (IManager manager : managers) {
            // Both sides pass through extractHostname and are compared ignoring case, e.g. an
            // argument HOST-A matches a manager whose id extracts to host-a; the first match wins.
            if (managerId.equalsIgnoreCase(com.pelvanix.common.utils.CommonUtils.extractHostname(manager.getManagerId()))) {
                return manager;
            }
        }
        // No matching manager aborts execute through its catch block.
        throw new IllegalArgumentException("No manager found for id: " + managerId + ", type: " + managerType);
    }

    private Inventory getInventory() throws Exception {
        Inventory.Builder builder = Inventory.newBuilder();
        builder.setManagerKey(manager.getModelKey().getKey());
        String inventoryGuid = ModelUtils.getInventoryGuid(objectType, managerId);
        // The id is resolved from the same guid that storeInventory saves as objectGuid, keeping
        // the built key and the stored entity aligned.
        Long inventoryId = configStore.getOrCreateObjectId(customerId, inventoryGuid).get();
        ObjectType inventoryObjType = dataModel.getInventoryType(objectType);
        builder.setModelKey(ModelKey.create(customerId, inventoryObjType.getNumber(), inventoryId).getKey());
        Iterable<IEntity> entities = ConfigStoreUtils.retrieveAllLatest(configStore,
                BaseCoreEntity.PropertyName._canonical.name(),
                objectType.getNumber(),
                ModelObjectMapper.getClassForId(objectType.getNumber()),
                customerId);
        // Only HOST runs collect entities for fixHosts; for other types hosts stays null and the
        // NullOrEmpty check below gates the call.
        List<IEntity> hosts = (ObjectType.HOST.equals(objectType)) ? new ArrayList<>() : null;
        for (IEntity entity : entities) {
            // Entities without a manager are warned about but still fall through and become
            // members; only entities of a different manager are skipped.
            if (entity.getManager() == null) {
                logger.warn("No manager for {}", entity.getModelKey());
            } else if (!entity.getManager().getModelKey().equals(manager.getModelKey())) {
                continue;
            }
            builder.addMemberModelKey(entity.getModelKey().getKey());
            if (hosts != null) {
                hosts.add(entity);
            }
        }
        if (NullOrEmpty.isFalse(hosts)) {
            fixHosts(hosts);
        }
        return builder.build();
    }

    private void fixHosts(List<IEntity> hosts) throws Exception {
        // check if Host has dvRef, else add it
        for (IEntity entity : hosts) {
            // The cast relies on each HOST entity being a HostData; otherwise a ClassCastException
            // ends execute.
            HostData hostData = (HostData) entity;
            // Hosts that already carry a device switch are left untouched in every mode.
            if (hostData.getDeviceSwitch() != null) { // already set
                continue;
            }
            String deviceSwitchGuid = VMwareModelUtils.getDeviceSwitchObjectGUID(hostData.getObjectGuid());
            logger.info("Adding dvRef {} in {}", deviceSwitchGuid, entity.getModelKey().getKey());
            // Outside FixHosts the intended reference is only logged and nothing is written.
            if (OperationType.FixHosts.equals(operationType)) {
                Reference deviceSwitchRef = ProgramUtils.createCanonicalRef(configStore, customerId, deviceSwitchGuid, "com.pelvanix.model.core.VmwareHostDeviceSwitch.config");
                hostData.setDeviceSwitch(deviceSwitchRef);
                // The patched host is written back under the canonical property with the current
                // time.
                ConfigStoreUtils.store(customerId, configStore, hostData,
                        BaseCoreEntity.PropertyName._canonical.name(), Clock.instance().getCurrentTimeMillis(), true);
                logger.info("DONE storing host {}", entity.getModelKey().getKey());
            }
        }
    }

    private void storeInventory(Inventory inventory) throws Exception {
        InventoryData inventoryData = new InventoryData();
        inventoryData.setInventory(inventory);
        inventoryData.setObjectGuid(ModelUtils.getInventoryGuid(objectType, managerId));
        inventoryData.setModelKey(ModelKey.create(inventory.getModelKey()));
        inventoryData.setEntityType(InventoryData.createEntityType(objectType));
        // Stays empty when no pair in inventoryMessageObjectType has objectType on its left, and
        // the precondition then throws IllegalStateException, which execute catches.
        String entityType = "";
        for (Pair<ObjectType, String> pair : ModelConstants.inventoryMessageObjectType.values()) {
            if (objectType.equals(pair.getLeft())) {
                entityType = pair.getRight();
                break;
            }
        }
        Preconditions.checkState(NullOrEmpty.isFalse(entityType), "No entity type for " + objectType);
        // The manager reference is built from managerId and the entity type found above.
        inventoryData.setManager(ProgramUtils.createRef(configStore, customerId, managerId, entityType,
                BaseCoreEntity.PropertyName._canonical.name()));
        // Stored under the canonical property with the current time, like the host updates.
        ConfigStoreUtils.store(customerId, configStore, inventoryData, BaseCoreEntity.PropertyName._canonical.name(),
                Clock.instance().getCurrentTimeMillis(), true);
    }

    @Override
    public String toString() {
        return "InventoryCreatorTool{" +
                "customerId=" + customerId +
                ", objectType=" + objectType +
                ", managerType=" + managerType +
                ", managerId='" + managerId + '\'' +
                ", opType=" + operationType +
                '}';
    }
}
