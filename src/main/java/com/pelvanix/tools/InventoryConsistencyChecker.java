/*
 * Command-line check that walks the stored history of one inventory entity and logs the timestamp
 * of each version whose member list meets a chosen condition against a given set of object ids.
 * main needs at least seven arguments, and init must run before checkInventory, because init fills
 * the config store, the parsed ids and the data model that checkInventory reads. checkInventory
 * resolves the inventory's model key from the object type and manager. It then fetches the
 * canonical property's versions between start and end, parses each one into InventoryData and
 * compares its member keys with the requested ids.
 */
package com.pelvanix.tools;

import com.google.common.base.Function;
import com.google.common.base.Optional;
import com.google.common.collect.Iterables;
import com.google.common.collect.Sets;
import com.google.common.util.concurrent.Futures;
import com.pelvanix.dataproviders.core.common.impl.dataprovider.utils.LoggerUtils;
import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.InventoryData;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.core.utils.ModelUtils;
import com.pelvanix.model.datamodel.DataModel;
import com.pelvanix.model.protobufs.Inventory;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.programlibrary.FunctionLibraryQueryParams;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.utils.ConfigStoreUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;

import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.slf4j.Logger;

public class InventoryConsistencyChecker {
    private static final Logger logger = LoggerUtils.getLogger(InventoryConsistencyChecker.class);

    //input variables
    private ConfigStore configStore;
    private int customerId;
    private ObjectType objectType;
    /**
     * Full model-key strings built in init from customerId, objectType and each numeric id, so
     * they compare directly with the inventory's member key strings.
     */
    private Set<String> objectIds;
    /**
     * Hostname extracted from the fourth argument; together with objectType it yields the
     * inventory guid.
     */
    private String managerId;
    /**
     * start and end bound the version window passed to the time-series read, parsed as longs from
     * the fifth and sixth arguments.
     */
    private long start;
    private long end;
    /**
     * Selects the print rule in checkInventory: true logs versions containing at least one
     * requested id, false logs versions missing at least one.
     */
    private boolean printIfPresent;
    //configured
    private DataModel dataModel;

    private InventoryConsistencyChecker() {

    }

    public static void main(String[] args) throws Exception {
        // check for usage
        if (args.length < 7) {
            // Fewer than seven arguments: show usage and return without touching the store.
            printError();
            return;
        }
        // set up log4j
        LogManager.getRootLogger().setLevel(Level.INFO);
        InventoryConsistencyChecker tool = new InventoryConsistencyChecker();
        try {
            // parse arguments
            tool.init(args);
            // do the work
            tool.checkInventory();
        } catch (Exception e) {
            // Any failure in parsing or checking, including a malformed argument, lands here;
            // usage is printed and the tool's current field values are logged through toString.
            printError();
            logger.error("Could not create" + " inventory" + ": " + tool, e);
        }
        // The exit status is 0 both on success and after a caught failure.
        System.exit(0);
    }

    private static void printError() {
        System.out.println("Usage: java -cp <tools jar> com.pelvanix.tools.InventoryConsistencyChecker " +
                "<customerId> <objectType> <commaSeparatedObjectIds> <managerId> <startTime> <endTime> <printIfPresent>");
    }

    private void init(String[] args) throws Exception {
        configStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
        customerId = Integer.parseInt(args[0]);
        objectType = ObjectType.valueOf(args[1]);
        objectIds = new HashSet<>();
        for(String id : args[2].split(",")) {
            // Blank entries from stray commas are skipped, e.g. "5,,7" yields only 5 and 7; a
            // non-numeric id throws NumberFormatException.
            if("".equals(id.trim())) continue;
            objectIds.add(ModelKey.create(customerId, objectType.getNumber(), Long.parseLong(id.trim())).getKey());
        }
        managerId = com.pelvanix.common.utils.CommonUtils.extractHostname(args[3]);
        start = Long.parseLong(args[4]);
        end = Long.parseLong(args[5]);
        printIfPresent = Boolean.parseBoolean(args[6]);

        dataModel = FunctionLibraryQueryParams.getResourceManager().getDataModel();
    }

    private void checkInventory() throws Exception {
        // get inventory
        String inventoryGuid = ModelUtils.getInventoryGuid(objectType, managerId);
        // The guid built from objectType and managerId is mapped to the inventory's numeric id,
        // and the data model supplies the inventory's object type for its key.
        Long inventoryId = configStore.getObjectId(customerId, inventoryGuid).get();
        ObjectType inventoryObjType = dataModel.getInventoryType(objectType);
        ModelKey inventoryKey = ModelKey.create(customerId, inventoryObjType.getNumber(), inventoryId);
            logger.info("Checking Inventory {}, MK: {}", this, inventoryKey);
            // The first get waits for the async read; the transform wraps its list in Optional and
            // the second get unwraps it, so a null input (Optional.absent) makes Guava's
            // Optional.get throw IllegalStateException, which main catches.
            Iterable<InventoryDetails> data = Futures
                    .transform(ConfigStoreUtils.retrieveTimeStampedTimeSeriesAsync(configStore, inventoryKey,
                                    BaseCoreEntity.PropertyName._canonical.name(), start, end),
                            new Function<Iterable<ConfigStore.ValueWithVersion<String>>, Optional<Iterable<InventoryDetails>>>() {
                                @Nullable
                                @Override
                                public Optional<Iterable<InventoryDetails>> apply(@Nullable Iterable<ConfigStore.ValueWithVersion<String>> input) {
                                    List<InventoryDetails> objects = new ArrayList<>();
                                    if (input != null) {
                                        for (ConfigStore.ValueWithVersion<String> val : input) {
                                            if (val.value != null) {
                                                InventoryData object = com.pelvanix.common.utils.CommonUtils.parseObjectFromJson(val.value);
                                                objects.add(new InventoryDetails(object, val.timestamp));
                                            } else {
                                                // Versions with a null value become null
                                                // placeholders, so the logged size counts every
                                                // version while the loop below skips them.
                                                objects.add(null);
                                            }
                                        }
                                        return Optional.of(objects);
                                    } else {
                                        return Optional.absent();
                                    }
                                }
                            }).get().get();
            logger.info("{} Inventory obj size {}", objectType, Iterables.size(data));
            int i = 0;
            for(InventoryDetails details : data) {
                if (details == null) continue;
                // check diff between members and objectIds
                Inventory inventory = details.inventoryData.getInventory();
                Set<String> members = new HashSet<>(inventory.getMemberModelKeyList());
                Sets.SetView<String> diff = Sets.difference(objectIds, members);
                // Example with objectIds {A,B}: members {A} give diff {B}, size 1, printed in both
                // modes; members {} give size 2, printed only when printIfPresent is false; an
                // empty objectIds never prints.
                boolean print = printIfPresent ? (diff.size() != objectIds.size()) : (diff.size() > 0);
                if(print) {
                    // i numbers the logged mismatches only, starting at 1.
                    logger.info("MismatchSrNo:{}\nTime:\n{}",++i, details.time);
                }
            }
    }

    @Override
    public String toString() {
        // Used by main's error log to show the parsed input.
        return "InventoryConsistencyChecker{" +
                "customerId=" + customerId +
                ", objectType=" + objectType +
                ", objectIds=" + objectIds +
                ", managerId='" + managerId + '\'' +
                ", start=" + start +
                ", end=" + end +
                ", printIfPresent=" + printIfPresent +
                '}';
    }

    /**
     * Pairs one parsed inventory version with the timestamp of the stored version it came from.
     */
    private class InventoryDetails {

        InventoryData inventoryData;
        long time;

        private InventoryDetails(InventoryData inventoryData, long time) {

            this.inventoryData = inventoryData;
            this.time = time;
        }
    }
}
