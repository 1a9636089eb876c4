/*
 * Migrates stored object GUIDs for one customer, per object type listed by the migration service.
 * For each type it loads every object id, fetches all GUIDs per id in one batched call, and checks
 * each GUID against the old-to-new mapping. For a GUID that needs migration, it either queues the
 * old entity for deletion, when the service reports one, or has the service bind the new GUID to
 * the old id. Queued deletions run after all GUIDs of that type are examined. The doOp flag is
 * passed to the association call and to deleteMk, which only deletes when it is true.
 */
package com.pelvanix.tools.upgrade;

import com.google.common.collect.Lists;
import com.pelvanix.common.Clock;
import com.pelvanix.common.utils.CommonUtils;
import com.pelvanix.common.utils.NullOrEmpty;
import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.datamodel.DataModel;
import com.pelvanix.model.datamodel.DataModelFactory;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.programs.store.vmware.policymanager.vmc.VMCApiMigrationService;
import com.pelvanix.programs.store.vmware.policymanager.vmc.VMCApiMigrationService.MigratedObjectType;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.session.ISession;
import com.pelvanix.storage.session.SessionFactory;
import com.pelvanix.storage.utils.ConfigStoreUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VMCGuidMigrationTool {

    private static final Logger logger = LoggerFactory.getLogger(VMCGuidMigrationTool.class.getName());
    private final int cid;
    private final ConfigStore configStore;
    private final ISession session;
    private final VMCApiMigrationService vmcApiMigrationService;
    private final DataModel dataModel;

    public VMCGuidMigrationTool(int customerId, ISession session, VMCApiMigrationService vmcApiMigrationService, DataModel dataModel) {
        this.cid = customerId;
        this.configStore = session.getConfigStore();
        this.session = session;
        this.vmcApiMigrationService = vmcApiMigrationService;
        this.dataModel = dataModel;
    }

    /**
     * Each object type runs in its own try block, so a failure for one type is logged and the loop
     * still goes on to the next type.
     */
    void process(boolean doOp) {
        Set<ObjectType> ots = MigratedObjectType.getAllOTs();
        logger.info("Running VMC Guid Migration Tool for customerId={}", cid);
        for (ObjectType ot : ots) {
            // Created fresh for each type, so queued deletions never carry over from one object
            // type to the next.
            final Set<ModelKey> entitiesToDelete = new HashSet<>();
            MigratedObjectType mot = MigratedObjectType.getMigrateOT(ot);
            try {
                logger.info("Starting Guid Migration for ObjectType={} for cid={}", ot, cid);
                //Get List of OID of given ot
                Iterable<ModelKey> modelKeys = session.getAllModelKeys(cid, ot, BaseCoreEntity.PropertyName._canonical.name()).get();
                // The continue sits inside the try block, so an empty key list just moves on to
                // the next object type.
                if (NullOrEmpty.isTrue(modelKeys)) {
                    logger.info("No ModelKeys found for ot={} for cid={}", ot, cid);
                    continue;
                }
                // Only object ids are needed for the batched GUID lookup, and collecting them into
                // a set drops repeated ids.
                Set<Long> oids = StreamSupport.stream(modelKeys.spliterator(), false).map(ModelKey::getObjectId).collect(Collectors.toSet());
                logger.info("Found {} entities of ot={} for cid={}", oids.size(), ot, cid);

                // Get Object Guid for Given Oid. Turns out 1 oid can have multiple guids
                Map<Long, List<String>> oidToGuidsMap = configStore.getObjectGUIDForIdBatched(cid, oids, false).get();
                // An empty result means no id of this type has a GUID, so there is nothing to
                // migrate for it.
                if (NullOrEmpty.isTrue(oidToGuidsMap)) {
                    logger.info("Oid To ObjectGuid maps is empty for cid={}, oids={}.", cid, oids);
                    continue;
                }
                for (Long oid : oidToGuidsMap.keySet()) {
                    logger.info("Starting Guid Migration for cid={}, ot={}, oid={}", cid, ot, oid);
                    List<String> guids = oidToGuidsMap.get(oid);
                    for (String guid : guids) {
                        // Is it required to migrate this guid. Do we can find mapping for given guid
                        if (!MigratedObjectType.isOldToNewMigrationRequired(ot, guid)) {
                            logger.info("Skipping...Migration not required for oid={}, guid={}", oid, guid);
                            continue;
                        }
                        //Old to new mapping requires migration. Finds new guid for given old guid
                        String newGuid = mot.getNewGuid(guid);
                        //Is there already an entry for new guid oid in datastore? If yes then the current old guid oid will be deleted
                        ModelKey entityToCleanup = vmcApiMigrationService.getOldEntityToDelete(cid, ot, guid, newGuid);
                        // Deletion is deferred until every GUID of the type has been handled, so
                        // later lookups in this loop run before any entity is removed.
                        if (entityToCleanup != null) {
                            entitiesToDelete.add(entityToCleanup);
                        } else {
                            //Associate guid to old oid
                            vmcApiMigrationService.associateNewGuidToOldOid(cid, guid, newGuid, doOp);
                        }
                    }
                }
                //Delete any old entities
                if (NullOrEmpty.isFalse(entitiesToDelete)) {
                    logger.info("Starting cleanup of entities={} of type={} for customerId={}", entitiesToDelete.size(), ot, cid);
                    for (ModelKey mk : entitiesToDelete) {
                        deleteMk(mk, doOp);
                    }
                }
            } catch (Exception e) {
                // If the exception happens before the cleanup step, none of the entities queued
                // for this type are deleted.
                CommonUtils.logException(logger, e, String.format("Exception occurred while migrating guids for ot=%s and cid=%s", ot, cid));
            }
        }
    }

    /**
     * Removes an entity by deleting it once per property group that the data model supports for
     * the key's object type. It uses the customer id stored in the key and the session start time.
     * With two property groups it logs twice and, when doOp is true, makes two delete calls; when
     * doOp is false it only logs.
     */
    private void deleteMk(final ModelKey mk, boolean doOp) {
        List<String> propertyGroups = Lists.newArrayList(dataModel.getSupportedPropertyGroups(ObjectType.valueOf(mk.getObjectType())));
        for (String propertyGroup : propertyGroups) {
            logger.info("Deleting entity with mk={} ot={} pg={}", mk.getKey(), ObjectType.valueOf(mk.getObjectType()).name(), propertyGroup);
            if (doOp) {
                ConfigStoreUtils.delete(mk.getCustomerId(), configStore, mk, propertyGroup, session.getSessionInitTime(), true);
            }
        }
    }

    public static void main(String[] args) {
        try {
            // The customer id is required, and the usage message is followed by exit code -1.
            if (args.length < 1) {
                System.out.println("Usage : java com.pelvanix.tools.upgrade.VMCGuidMigrationTool <cid> <doOp>");
                System.exit(-1);
            }
            // A non-numeric id throws NumberFormatException, which the catch below logs.
            int customerId = Integer.parseInt(args[0]);
            // Any missing or non-"true" second argument, such as "yes", gives a dry run where
            // nothing is written.
            boolean doOp = args.length > 1 && Boolean.parseBoolean(args[1]);
            final DataModel dataModel = DataModelFactory.createFromResources();
            ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
            // The session is stamped with the current time, and deleteMk later passes that same
            // init time to every delete.
            ISession session = SessionFactory.getInstance().getSession(configStore, dataModel, Clock.instance().getCurrentTimeMillis(),
                    ISession.SessionStorePolicy.SESSION_TIME);
            VMCApiMigrationService vmcApiMigrationService = new VMCApiMigrationService(session);
            VMCGuidMigrationTool vmcGuidMigrationTool = new VMCGuidMigrationTool(customerId, session, vmcApiMigrationService, dataModel);
            vmcGuidMigrationTool.process(doOp);
        } catch (Exception e) {
            CommonUtils.logException(logger, e, "Exception occurred while initializing vmc guid migration tool...");
        }
    }
}
