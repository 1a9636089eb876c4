// Stand-in for the platform's com.pelvanix.programs.store.vmware.policymanager.vmc.VMCApiMigrationService: moves
// objects of the VMC types from their old GUIDs to the new ones.
package com.pelvanix.programs.store.vmware.policymanager.vmc;

import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.storage.config.BaseConfigStore;
import com.pelvanix.storage.session.ISession;

import java.util.EnumSet;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VMCApiMigrationService {
    private static final Logger logger = LoggerFactory.getLogger(VMCApiMigrationService.class);

    /** The VMC object types whose GUIDs changed: an old GUID starts with oldPrefix, its new one with newPrefix. */
    public enum MigratedObjectType {
        VMC_AWS_DX_CONNECTION(ObjectType.VMC_AWS_DX_CONNECTION, "VMC:DX:", "VMC:API:DX:");

        private final ObjectType objectType;
        private final String oldPrefix;
        private final String newPrefix;

        MigratedObjectType(ObjectType objectType, String oldPrefix, String newPrefix) {
            this.objectType = objectType;
            this.oldPrefix = oldPrefix;
            this.newPrefix = newPrefix;
        }

        public static Set<ObjectType> getAllOTs() {
            Set<ObjectType> ots = EnumSet.noneOf(ObjectType.class);
            for (MigratedObjectType mot : values()) {
                ots.add(mot.objectType);
            }
            return ots;
        }

        public static MigratedObjectType getMigrateOT(ObjectType ot) {
            for (MigratedObjectType mot : values()) {
                if (mot.objectType == ot) {
                    return mot;
                }
            }
            return null;
        }

        public static boolean isOldToNewMigrationRequired(ObjectType ot, String guid) {
            MigratedObjectType mot = getMigrateOT(ot);
            return mot != null && guid.startsWith(mot.oldPrefix);
        }

        public String getNewGuid(String oldGuid) {
            return newPrefix + oldGuid.substring(oldPrefix.length());
        }
    }

    private final ISession session;

    public VMCApiMigrationService(ISession session) {
        this.session = session;
    }

    /** The old GUID's entity when the new GUID already has an object of its own, else null. */
    public ModelKey getOldEntityToDelete(int cid, ObjectType ot, String oldGuid, String newGuid) throws Exception {
        Long oldOid = session.getConfigStore().getObjectId(cid, oldGuid).get();
        Long newOid = session.getConfigStore().getObjectId(cid, newGuid).get();
        return oldOid == null || newOid == null || newOid.equals(oldOid) ? null : ModelKey.create(cid, ot.getNumber(), oldOid);
    }

    /** Maps the new GUID to the old GUID's object id too (only logged when doOp is false). */
    public void associateNewGuidToOldOid(int cid, String oldGuid, String newGuid, boolean doOp) throws Exception {
        Long oldOid = session.getConfigStore().getObjectId(cid, oldGuid).get();
        logger.info("Associating guid={} to oid={} of guid={}, doOp={}", newGuid, oldOid, oldGuid, doOp);
        if (doOp && oldOid != null) {
            ((BaseConfigStore) session.getConfigStore()).addGuidForId(cid, newGuid, oldOid).get();
        }
    }
}
