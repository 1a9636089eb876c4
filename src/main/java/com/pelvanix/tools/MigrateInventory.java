/*
 * Rewrites a customer's inventory records so that each one's model key carries the inventory type
 * the data model gives for its object type, then points the managers at the new keys. main checks
 * for two arguments, and init opens the PSQL store and reads the customer id, the print-only flag
 * and the data model. migrate makes two passes. The first pass relabels each inventory using
 * extractObjectType, which finds the object type from the object's stored guids. The second pass
 * updates each affected manager's inventory references. In print-only mode both passes only log
 * the new data and store nothing.
 */
package com.pelvanix.tools;

import com.pelvanix.common.Clock;
import com.pelvanix.dataproviders.core.common.impl.dataprovider.utils.LoggerUtils;
import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.IManager;
import com.pelvanix.model.core.InventoryData;
import com.pelvanix.model.core.Reference;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.core.system.ModelObjectMapper;
import com.pelvanix.model.datamodel.DataModel;
import com.pelvanix.model.datamodel.DataModelFactory;
import com.pelvanix.model.protobufs.Inventory;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.programlibrary.FunctionLibraryQueryParams;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.utils.ConfigStoreUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.tuple.Pair;
import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.slf4j.Logger;

/**
 * <p>
 * MigrateInventory Tool is for updating modelKeys to latest type in DataModel.
 * Usage:
 * java -cp <tools jar> com.pelvanix.tools.MigrateInventory <customerId> <onlyPrint>
 * </p>
 */
public class MigrateInventory {
    private static final Logger logger = LoggerUtils.getLogger(MigrateInventory.class);

    /**
     * Set by init and read by migrate and extractObjectType, so init must run first.
     */
    private ConfigStore configStore;
    private int  customerId;
    private boolean onlyPrint;
    private DataModel dataModel;

    private MigrateInventory() {

    }

    /**
     * Fewer than two arguments prints usage and returns without opening the store.
     */
    public static void main(String[] args) throws Exception {
        if(args.length < 2) {
            printError();
            return;
        }
        LogManager.getRootLogger().setLevel(Level.INFO);
        MigrateInventory tool = new MigrateInventory();

        try {
            tool.init(args);
            tool.migrate();
        } catch (Exception e) {
            printError();
            logger.error("Could not create inventory: " + tool, e);
        }
        
        System.exit(0);
    }

    private static void printError() {
        System.out.println("Usage: java -cp <tools jar> com.pelvanix.tools.MigrateInventory <customerId> <onlyPrint>");
    }

    private void init(String[] args) throws Exception {
        configStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);

        customerId    = Integer.parseInt(args[0]);
        // Boolean.parseBoolean returns true only for "true" in any letter case. Any other text
        // means false, and the changes are stored.
        onlyPrint  = Boolean.parseBoolean(args[1]);
        dataModel = FunctionLibraryQueryParams.getResourceManager().getDataModel();
    }

    /**
     * Runs in two passes. First, each inventory's model key is remapped to the inventory type the
     * data model gives for its object type, and the new refs are collected per manager key. Then
     * each matching manager's inventory set is replaced with those refs, keeping the refs of the
     * skipped inventories. The second pass needs the complete map, so it runs after the first loop.
     */
    private void migrate() throws Exception {

        //Manager internal key -> new inventory refs(with same objectId remapped to objectType with latest versionId)
        Map<String, Set<Reference>> mgrMKToInventoryRefsMap = new HashMap<>();
        // Inventories left as they are keep their refs in their manager's set.
        Set<ModelKey> skippedInventoryMKs = new HashSet<>();
        // Fetches the latest canonical record of every inventory for this customer. Each record is
        // handled on its own, and a failure on one aborts the rest of the run.
        Iterable<InventoryData> allInventories = ConfigStoreUtils.retrieveAllLatest(configStore,
                BaseCoreEntity.PropertyName._canonical.name(), ObjectType.INVENTORY.getNumber(), InventoryData.class, customerId);
        for (InventoryData inventoryData:allInventories) {
            String mgrMK = inventoryData.getInventory().getManagerKey();
            // The set is created before any skip check, so a manager whose inventories are all
            // skipped still gets a key in the map. The second pass then rebuilds that manager's
            // set.
            Set<Reference> inventoryRefs = mgrMKToInventoryRefsMap.get(mgrMK);
            if(inventoryRefs == null) {
                inventoryRefs = new HashSet<>();
                mgrMKToInventoryRefsMap.put(mgrMK, inventoryRefs);
            }

            ModelKey inventoryMK = inventoryData.getModelKey();

            Pair<ObjectType, String> objTypeGuidPair = extractObjectType(inventoryMK.getObjectId());
            if(objTypeGuidPair == null) {
                logger.warn("Ignoring datacenter inventory mk: {}", inventoryMK);
                skippedInventoryMKs.add(inventoryMK);
                continue;
            }
            ObjectType inventoryType = dataModel.getInventoryType(objTypeGuidPair.getLeft());

            // A datacenter type with no inventory type is left unchanged, and its old reference is
            // carried over in the second pass.
            if(inventoryType == null && objTypeGuidPair.getLeft().equals(ObjectType.DATACENTER)) {
                //Ignoring datacenter inventory
                logger.warn("Ignoring datacenter inventory mk: {}, objTypeGuid: {}", inventoryMK, objTypeGuidPair);
                skippedInventoryMKs.add(inventoryMK);
                continue;
            }

            // Keeps the customer and object id and swaps in the inventory type's number. Example:
            // customer 7, object id 42 and an inventory type numbered 30 give the key (7, 30, 42).
            ModelKey newInventoryMK = ModelKey.create(customerId, inventoryType.getNumber(), inventoryMK.getObjectId());
            Reference newInventoryRef = Reference.createRef(newInventoryMK,
                            objTypeGuidPair.getRight(), BaseCoreEntity.PropertyName._canonical.name());
            inventoryRefs.add(newInventoryRef);

            logger.info("Old inventory mk: {}, objTypeGuid: {}, new mk: {}", inventoryMK, objTypeGuidPair, newInventoryMK);
            // The embedded Inventory message and the wrapping InventoryData are both given the new
            // key, so the two stay in agreement.
            Inventory.Builder builder = Inventory.newBuilder(inventoryData.getInventory());
            builder.setModelKey(newInventoryMK.getKey());
            inventoryData.setModelKey(newInventoryMK);
            inventoryData.setInventory(builder.build());
            // The entity type is derived from the object type found in the guid, not from the new
            // inventory type.
            inventoryData.setEntityType(InventoryData.createEntityType(objTypeGuidPair.getLeft()));

            if(onlyPrint) {
                logger.info("New inventory Data for old mk: {} => {}", inventoryMK, inventoryData.getInventory());
            } else {
                ConfigStoreUtils.store(customerId, configStore, inventoryData,
                        BaseCoreEntity.PropertyName._canonical.name(), Clock.instance().getCurrentTimeMillis(), true);
            }
        }

        // A data model built from resources, not the field set in init, provides the manager
        // subtypes for this pass.
        DataModel dataModel = DataModelFactory.createFromResources();
        for(ObjectType managerType:dataModel.expandTypes(ObjectType.MANAGER)) {
            Iterable<IManager> managers = ConfigStoreUtils.retrieveAllLatest(configStore,
                    BaseCoreEntity.PropertyName._canonical.name(), managerType.getNumber(), ModelObjectMapper.getClassForId(managerType.getNumber()), customerId);
            for(IManager manager: managers) {
                // Managers are matched on the key string taken from each inventory's managerKey.
                if(mgrMKToInventoryRefsMap.containsKey(manager.getModelKey().getKey())) {
                    Set<Reference> inventoryRefs = manager.getInventorySet();
                    // The old refs are copied before the live set is cleared, so that the
                    // references of skipped inventories can be added back.
                    Set<Reference> oldRefs = new HashSet<>(inventoryRefs);
                    inventoryRefs.clear();
                    inventoryRefs.addAll(mgrMKToInventoryRefsMap.get(manager.getModelKey().getKey()));
                    // Only old refs whose model key was recorded as skipped come back; refs to the
                    // relabelled inventories are replaced by their new keys.
                    oldRefs.stream().filter(r -> skippedInventoryMKs.contains(r.getModelKey())).forEach(inventoryRefs::add);

                    logger.info("Old inventory refs {}, new Refs: {} for mgr: {}", oldRefs, inventoryRefs, manager.getModelKey());
                    if(onlyPrint) {
                        logger.info("New inventory refs for mgr: {}", manager);
                    } else {
                        ConfigStoreUtils.store(customerId, configStore, manager,
                                BaseCoreEntity.PropertyName._canonical.name(), Clock.instance().getCurrentTimeMillis(), true);
                    }
                } else {
                    logger.warn("No change in inventory refs for manager: {}", manager.getModelKey());
                }
            }
        }
    }

    /**
     * Scans the guids stored for this object id in order. For each guid it tries every inventory
     * type and returns the first type whose string form, in square brackets, occurs in the guid,
     * together with that guid. So both guid order and type order decide a tie. Returns null when
     * no guid matches any type.
     */
    private Pair<ObjectType, String> extractObjectType(long objectId) throws Exception {
        Iterable<String> guids = configStore.getObjectGUIDForId(customerId, objectId).get();

        for(String guid: guids) {
            for(ObjectType objType: dataModel.getAllInventoryTypes()) {
                if(guid.contains(String.format("[%s]", objType))) {
                    return Pair.of(objType, guid);
                }
            }
        }

        logger.warn(String.format("No object type fund for inventory. customerId: %d, objectId: %d, guids: %s", customerId,  objectId, guids));
        return null;
    }

    /**
     * Used in main's error log so a failure shows the customer id and the print-only mode.
     */
    @Override
    public String toString() {
        return "MigrateInventory{" +
                "customerId=" + customerId +
                ", onlyPrint=" + onlyPrint +
                '}';
    }
}
