/*
 * Strips a "default-layer2-fabric" prefix from VLAN layer 2 network names, first in the canonical
 * objects and then in the matching denorm objects, for every customer. main reads one mode
 * argument: "doOp" in any case turns writes on, and anything else leaves printOnly set so changes
 * are only printed. fetchAndUpdateEntities loads each customer's denorm keys into a map, then
 * walks the canonical keys and hands each loaded object to updateVlanLayer2NetworkCanonical. That
 * method renames the object and calls updateVlanLayer2NetworkDenorm with the same map and
 * counters. The two counters are per customer and only feed the summary lines.
 */
package com.pelvanix.tools.upgrade;

import com.google.common.base.Optional;
import com.google.protobuf.Message;
import com.pelvanix.common.utils.NullOrEmpty;
import com.pelvanix.dataproviders.core.common.impl.dataprovider.utils.LoggerUtils;
import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.VlanLayer2Network;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.denorm.DenormEntity;
import com.pelvanix.model.denormalized.VlanLayer2NetworkDO;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.utils.ConfigStoreUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.slf4j.Logger;

public class UpdateLayer2NetworkNames {

    private static final Logger logger = LoggerUtils.getLogger(UpdateLayer2NetworkNames.class);
    private ConfigStore configStore;
    /**
     * Stays true unless main sees "doOp". While it is true, objects are still changed in memory
     * and messages still say "Successfully updated", but no store call is made.
     */
    private boolean printOnly = true;

    public static void main(String[] args) {
        LogManager.getRootLogger().setLevel(Level.WARN);
        try {
            if (args.length < 1) {
                System.out.println("Usage : java com.pelvanix.tools.UpdateLayer2NetworkNames <printOnly|doOp>");
                System.exit(-1);
            }

            UpdateLayer2NetworkNames tool = new UpdateLayer2NetworkNames();
            tool.configStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);

            String opType = args[0];

            if (opType.equalsIgnoreCase("doOp")) {
                tool.printOnly = false;
            }

            tool.fetchAndUpdateEntities();
        } catch (Exception e) {
            System.out.println(e.getMessage());
            e.printStackTrace();
            System.exit(-1);
        }
        // The exit status is 0 only when no exception was caught above.
        System.exit(0);
    }

    /**
     * fetches the vlan canonical objects and denorm ids from database
     * and updates their names if required
     */
    private void fetchAndUpdateEntities() throws Exception {
        Iterable<Integer> customerIds = configStore.getCustomerStore().listCustomers().get();
        for (Integer cid : customerIds) {
            AtomicInteger vlanUpdatedCountForCanonical = new AtomicInteger();
            AtomicInteger vlanUpdatedCountForDenorm = new AtomicInteger();
            int vlansCount = 0;

            // Get all the denorm objects for Vlans and query if this vlan name needs to be updated

            Iterable<ModelKey.WithTime> modelKeysWithTimeForDenorm = ConfigStoreUtils.retrieveAllIdsAt(
                    configStore, BaseCoreEntity.PropertyName._denorm.name(), 12, 0L, cid).get();

            // Keyed by the model key string, so updateVlanLayer2NetworkDenorm can tell whether a
            // denorm object exists, and at which timestamp, without a store lookup. If a key
            // repeats, the later timestamp wins.
            Map<String, Long> denormModelKeysToTs = new HashMap<>();
            for (ModelKey.WithTime modelKeyWithTime : modelKeysWithTimeForDenorm) {
                denormModelKeysToTs.put(modelKeyWithTime.getKey(), modelKeyWithTime.getTimestamp());
            }

            // Get all the canonical objects for Vlans, update name if required and store both canonical and denorm results

            Iterable<ModelKey.WithTime> modelKeysWithTimeForCanonical = ConfigStoreUtils.retrieveAllIdsAt(
                    configStore, BaseCoreEntity.PropertyName._canonical.name(), 12, 0L, cid).get();
            for (ModelKey.WithTime modelKeyWithTime : modelKeysWithTimeForCanonical) {
                vlansCount++;
                // Each canonical object is read at the timestamp its key was listed with. An
                // absent result is printed and counted in vlansCount but never updated.
                Optional<VlanLayer2Network> opVlanLayer2Network = ConfigStoreUtils.retrieveCanonicalObject(configStore,
                        modelKeyWithTime.getModelKey(), VlanLayer2Network.class, modelKeyWithTime.getTimestamp());

                if (opVlanLayer2Network.isPresent()) {
                    updateVlanLayer2NetworkCanonical(cid, opVlanLayer2Network.get(),
                            modelKeyWithTime.getTimestamp(), vlanUpdatedCountForCanonical, vlanUpdatedCountForDenorm, denormModelKeysToTs);
                } else {
                    String message = String.format("Did not get VlanLayer2Network for %s ", modelKeyWithTime.getKeyWithTime());
                    System.out.println(message);
                }
                System.out.println(String.format("Processed %s vlans till now", vlansCount));
            }
            System.out.println(String.format("\n Successfully updated %s of %s vlans (canonical) for customer %s",
                    vlanUpdatedCountForCanonical.get(), vlansCount, cid));

            System.out.println(String.format("\n Successfully updated %s of %s vlans (denorm) for customer %s",
                    vlanUpdatedCountForDenorm.get(), vlansCount, cid));
        }
    }

    /**
     * Update the name of VlanLayer2Network canonical objects
     * if it has "default-layer2-fabric" as prefix
     */
    private void updateVlanLayer2NetworkCanonical(int cid, VlanLayer2Network vlanLayer2Network,
                                                  long timestamp, AtomicInteger vlanUpdatedCountForCanonical, AtomicInteger vlanUpdatedCountForDenorm,
                                                  Map<String, Long> denormModelKeysToTs) throws Exception {
        String oldName = vlanLayer2Network.getName();
        if (NullOrEmpty.isTrue(oldName)) {
            String message = String.format("Skipping updating %s as it does not have a name", vlanLayer2Network.getObjectGuid());
            System.out.println(message);
            return;
        }
        // Only names longer than the 21-character prefix change, and the cut also drops the one
        // character after it, the separator. For example, "default-layer2-fabric-vlan10" becomes
        // "vlan10", while "default-layer2-fabric" alone and "vlan10" stay as they are.
        String newName = oldName.startsWith("default-layer2-fabric") && oldName.length() > "default-layer2-fabric".length()
                ? oldName.substring("default-layer2-fabric".length() + 1) : oldName;
        if (!oldName.equals(newName)) {
            // The new name is set before the store and before the denorm step, which reads it back
            // from this object, so in print-only mode the denorm object is also built with the new
            // name.
            vlanLayer2Network.setName(newName);
            if (!printOnly) {
                // The canonical object is written back at the timestamp it was read at, not at a
                // new time.
                ConfigStoreUtils.store(cid, configStore, vlanLayer2Network, BaseCoreEntity.PropertyName._canonical.name(), timestamp, false);
            }
            String message = String.format("\nSuccessfully updated %s to %s", oldName, newName);
            System.out.println(message);
            vlanUpdatedCountForCanonical.incrementAndGet();
            // Denorm objects are only touched for VLANs whose canonical name changed; unchanged
            // VLANs keep their denorm object as stored.
            updateVlanLayer2NetworkDenorm(cid, vlanLayer2Network, timestamp, vlanUpdatedCountForDenorm, denormModelKeysToTs);
        } else {
            String message = String.format("Skipping updating %s as there is no change to it", oldName);
            System.out.println(message);
        }
    }

    /**
     * Update the denorm object for VlanLayer2Network, if one exists,
     * with the name of the canonical object
     */
    private void updateVlanLayer2NetworkDenorm(int cid, VlanLayer2Network vlanLayer2Network,
                                               long timestamp, AtomicInteger vlanUpdatedCountForDenorm, Map<String, Long> denormModelKeysToTs)
            throws Exception {
        Long denormTimestamp = denormModelKeysToTs.get(vlanLayer2Network.getModelKey().getKey());
        // A missing map entry means the denorm listing had no key for this VLAN, so nothing is
        // read or counted.
        if (null == denormTimestamp) {
            String message = String.format("Skipping updating denorm object for %s as there is no denorm object for it",
                    vlanLayer2Network.getName());
            System.out.println(message);
            return;
        }

        Optional<DenormEntity> opEntity = ConfigStoreUtils.retrieveObject(cid, configStore, vlanLayer2Network.getObjectGuid(),
                vlanLayer2Network.getEntityType(), BaseCoreEntity.PropertyName._denorm.name(), DenormEntity.class, denormTimestamp);
        // If the denorm read comes back empty, the method ends without printing or counting
        // anything.
        if (opEntity.isPresent()) {
            DenormEntity entity = opEntity.get();

            // generate a new DO with the old data and update the name

            Message message = entity.getMessage();
            // mergeFrom copies every field of the stored denorm message into a new builder, so
            // only the name is replaced. addSearchTags appends the new name after the existing
            // tags rather than replacing an old tag.
            VlanLayer2NetworkDO.Builder builder = VlanLayer2NetworkDO.newBuilder().mergeFrom(message);
            builder.setName(vlanLayer2Network.getName());
            builder.addSearchTags(vlanLayer2Network.getName());

            VlanLayer2NetworkDO vlanLayer2NetworkDO = builder.build();
            if (!printOnly) {
                // Written at the denorm object's own timestamp from the map, not the canonical
                // timestamp.
                ConfigStoreUtils.storeDenormObject(configStore, vlanLayer2Network.getModelKey(), vlanLayer2NetworkDO, denormTimestamp);
            }

            String msg = String.format("Successfully updated denorm object for %s", vlanLayer2Network.getName());
            System.out.println(msg);

            vlanUpdatedCountForDenorm.incrementAndGet();
        }
    }
}
