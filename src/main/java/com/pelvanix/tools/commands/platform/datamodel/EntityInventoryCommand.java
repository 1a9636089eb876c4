/*
 * Reports, for one or more entity model keys, which versions of the matching inventories listed
 * each key as a member over a time range. init turns the command-line options into key sets and a
 * TimeSeriesFilter, and it must fill those fields before execute reads them. execute derives the
 * object type and customer from one entity key and resolves the inventory type for it. It lists
 * inventory ids when no -imk keys were given, reads each inventory's _canonical property history,
 * and logs a found or not-found line per entity per version. getLastInventoryDetails repeats the
 * same lookup but returns the newest matching inventory and timestamp per key, and main runs the
 * command on a PSQL config store.
 */
package com.pelvanix.tools.commands.platform.datamodel;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.pelvanix.common.Clock;
import com.pelvanix.common.utils.CollectionUtils;
import com.pelvanix.common.utils.CommonUtils;
import com.pelvanix.common.utils.NullOrEmpty;
import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.InventoryData;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.storage.common.ConfigKey;
import com.pelvanix.storage.common.TimeSeriesFilter;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.utils.ConfigStoreUtils;
import com.pelvanix.tools.commands.framework.AbstractCommand;
import com.pelvanix.tools.commands.framework.Command;
import com.pelvanix.tools.commands.framework.CommandOption;
import com.pelvanix.tools.commands.framework.CommandState;
import com.pelvanix.tools.commands.framework.CommandUtils;
import com.pelvanix.tools.commands.framework.ShortLongOption;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import org.apache.commons.lang3.tuple.Pair;
import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Option values parsed in init live in fields that execute reads; getLastInventoryDetails takes
 * its own time, filter and keys and shares only commandState and prepareInventoryModelKeys.
 */
public class EntityInventoryCommand extends AbstractCommand {
    public static final Logger logger = LoggerFactory.getLogger(EntityInventoryCommand.class);
    
    /**
     * Captured once when the command is built, so the default end time and the instant at which
     * inventories are listed in execute are the same value.
     */
    private long currentTime = Clock.instance().getCurrentTimeMillis();
    
    /**
     * Filled in init from -mk and -imk; an empty inventory set tells execute to list the
     * inventories itself.
     */
    private Set<String> entityModelKeys = null;
    private Set<String> invModelKeys = null;
    private long startTime = 0;
    private long endTime = currentTime;
    /**
     * Stays -1 when -l is absent; it becomes the filter's lastN, which the help text describes as
     * fetching every version in the range.
     */
    private int limit = -1;
    
    /**
     * Built at the end of init and reused for every time-series read in execute.
     */
    private TimeSeriesFilter tsFilter;
    
    public EntityInventoryCommand(CommandState commandState) throws Exception {
        super(commandState);
    }
    
    @Override
    protected void populateOptions() {
        // -mk is the only option init insists on; every other option falls back to a default
        // there.
        options.addOption(new CommandOption(ShortLongOption.modelKeys, true,
                "Model Keys of entities. Usage: -mk <mk1,mk2,mk3>"));
        options.addOption(new CommandOption(ShortLongOption.inventoryModelKeys,
                true,
                "This is a optional parameter.Inventory Model Keys in which passed model key . Usage: -imk <mk1,mk2,mk3>"));
        options.addOption(new CommandOption(ShortLongOption.startTime,
                true,
                "This is optional parameter. Start time in milliseconds. If this is not passed then it will set to 0. Usage: -st <start_time_in_milli_seconds>"));
        options.addOption(new CommandOption(ShortLongOption.endTime, true,
                "This is optional parameter. End time in milliseconds. If this is not passed then it will set to current time.Usage: -et <end_time_in_milli_seconds>"));
        options.addOption(new CommandOption(ShortLongOption.limit, true,
                "This is optional parameter. If this parameter is passed then it will fetch only these many versions. If this is not passed then it will fetch all the versions in range of start and end time. Usage: -l <some_integer>"));
    }
    
    @Override
    protected void init(String[] args) throws Exception {
        // A missing -mk is rejected before any value is parsed, with the help text logged first.
        if (!cmd.hasOption("mk")){
            log(getHelp());
            throw new RuntimeException(String.format("Options not supported: %s", Arrays.toString(args)));
        }
        
        // Any failure in this block, such as a non-numeric -st or a rejection from
        // validateTimeAndLimit, is replaced by the same generic error after the help text is
        // logged.
        try {
            entityModelKeys = CommandUtils.processModelKeys(cmd.getOptionValue("mk"));
            invModelKeys = (cmd.hasOption("imk")) ? CommandUtils.processModelKeys(cmd.getOptionValue("imk")) :
                    Sets.newHashSet();
            startTime = (cmd.hasOption("st")) ? Long.parseLong(cmd.getOptionValue("st")) : 0;
            endTime = (cmd.hasOption("et")) ? Long.parseLong(cmd.getOptionValue("et")) : currentTime;
            limit = (cmd.hasOption("l")) ? Integer.parseInt(cmd.getOptionValue("l")) : -1;
            // Runs after every value is set, so defaults are checked too, e.g. start 0 and end
            // currentTime when neither -st nor -et is passed.
            CommandUtils.validateTimeAndLimit(startTime, endTime, limit);
        } catch (Exception e) {
            log(getHelp());
            throw new RuntimeException(String.format("Options not supported: %s", Arrays.toString(args)));
        }
        
        tsFilter = new TimeSeriesFilter();
        tsFilter.startTime = startTime;
        tsFilter.endTime = endTime;
        tsFilter.lastN = limit;
    }
    
    @Override
    public void execute() throws Exception {
        // Object type and customer id come from whichever key the set's iterator returns first;
        // the other keys are not checked, so a key of another type or customer is looked up in
        // this customer's inventories of this type.
        ObjectType objectType = ObjectType.valueOf(ModelKey.create(entityModelKeys.iterator().next()).getObjectType());
        int customerId = ModelKey.create(entityModelKeys.iterator().next()).getCustomerId();
        
        // Null means the data model has no inventory type for this object type, and the command
        // fails instead of printing an empty report.
        ObjectType inventoryObjectType = commandState.getDataModel().getInventoryType(objectType);
        if (inventoryObjectType == null) {
            String msg =
                    String.format("Inventory type not found for object type [%s], hence cant debug in inventories",
                            objectType);
            logger.error(msg);
            throw new Exception(msg);
        }
        
        // Fills invModelKeys in place, and only when -imk supplied none; keys given with -imk are
        // used unchanged.
        prepareInventoryModelKeys(invModelKeys, customerId, currentTime, inventoryObjectType);
        
        // Insertion order keeps versions grouped by inventory in read order, and Tuple equality
        // drops exact repeats of inventory, timestamp and member set.
        Set<Tuple> tuples = Sets.newLinkedHashSet();
        
        for (String mk : invModelKeys) {
            ModelKey invModelKey = ModelKey.create(mk);
            
            ConfigKey configKey = ConfigKey.parseSerializedKey(invModelKey.getKey());
            
            // Depends only on the property name and inventory type, so it has the same value on
            // every pass of the loop.
            ConfigStore.Indexable indexable = ConfigStoreUtils.isIndexable(BaseCoreEntity.PropertyName._canonical
                            .name(),
                    inventoryObjectType.getNumber());
            
            // The blocking get waits for this inventory's _canonical versions that fall inside the
            // filter's start, end and lastN.
            Iterable<ConfigStore.ValueWithVersion<String>> timestampedValues = commandState.getConfigStore()
                    .getPropertyTimeSeries(configKey,
                            BaseCoreEntity.PropertyName._canonical.name(), tsFilter,
                            indexable).get();
            
            for (ConfigStore.ValueWithVersion<String> timestampedValue : CollectionUtils
                    .emptyIfNull(timestampedValues)) {
                if (timestampedValue == null) {
                    logger.info("TimestampedValue is null, hence skip this for inventory {}", invModelKey);
                    continue;
                }
                // Empty or unparsable versions still get a tuple with no members, so they appear
                // in the report as not-found lines rather than being left out.
                if (NullOrEmpty.isTrue(timestampedValue.value)) {
                    logger.info("Inventory json is null at time {} for inventory {}", timestampedValue.timestamp, invModelKey);
                    tuples.add(new Tuple(invModelKey, timestampedValue.timestamp, Sets.newHashSet()));
                    continue;
                }
                
                InventoryData inventoryData = (InventoryData) CommonUtils.parseObject(timestampedValue.value,
                        InventoryData.class);
                if (inventoryData == null) {
                    logger.info("Old inventory data is null at time {} for inventory {}", timestampedValue.timestamp,
                            invModelKey);
                    tuples.add(new Tuple(invModelKey, timestampedValue.timestamp, Sets.newHashSet()));
                    continue;
                }
                // This local set hides the field of the same name only inside the loop; the
                // reporting loop below iterates the field.
                Set<String> entityModelKeys = Sets.newHashSet(inventoryData.getInventory().getMemberModelKeyList());
                
                tuples.add(new Tuple(invModelKey, timestampedValue.timestamp, entityModelKeys));
            }
        }
        
        // Twelve-hour clock with an AM/PM marker, shown in GMT whatever the host zone is; the raw
        // millisecond value is printed next to it.
        SimpleDateFormat sdf = new SimpleDateFormat("EEE, MMM d, yyyy hh:mm:ss a z");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        // One log block per entity key, with a line for every collected tuple, so 3 keys and 10
        // versions produce 30 lines.
        for (String entityModelKey : entityModelKeys) {
            StringBuilder sb = new StringBuilder();
            sb.append("Investgating modelKey: ").append(entityModelKey).append("\n");
            for (Tuple tuple : tuples) {
                if (tuple.modelKeys.contains(entityModelKey)) {
                    sb.append("Found in inventory [").append(tuple.inventoryModelKey).append("] at time [")
                            .append(tuple.timestamp).append(" (").append(sdf.format(new Date(tuple.timestamp)))
                            .append(")]").append("\n");
                } else {
                    sb.append("Not Found in inventory [").append(tuple.inventoryModelKey).append("] at time [")
                            .append(tuple.timestamp).append(" (").append(sdf.format(new Date(tuple.timestamp)))
                            .append(")]").append("\n");
                }
            }
            log(sb.toString());
        }
    }
    
    /**
     * One inventory version: the inventory it belongs to, the version timestamp, and the member
     * model keys that version held.
     */
    private class Tuple {
        private ModelKey inventoryModelKey;
        private long timestamp;
        private Set<String> modelKeys;
        
        Tuple(ModelKey inventoryModelKey, long timestamp, Set<String> modelKeys) {
            this.inventoryModelKey = inventoryModelKey;
            this.timestamp = timestamp;
            this.modelKeys = modelKeys;
        }
        
        /**
         * Compares all three fields so the LinkedHashSet above treats two reads of the same
         * inventory, time and members as one entry.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            
            Tuple tuple = (Tuple) o;
            
            if (timestamp != tuple.timestamp) return false;
            if (inventoryModelKey != null ? !inventoryModelKey.equals(tuple.inventoryModelKey) :
                    tuple.inventoryModelKey != null)
                return false;
            return modelKeys != null ? modelKeys.equals(tuple.modelKeys) : tuple.modelKeys == null;
            
        }
        
        /**
         * Matches equals by combining the same three fields with the multiplier 31; the timestamp
         * is folded by xoring its high and low 32 bits.
         */
        @Override
        public int hashCode() {
            int result = inventoryModelKey != null ? inventoryModelKey.hashCode() : 0;
            result = 31 * result + (int) (timestamp ^ (timestamp >>> 32));
            result = 31 * result + (modelKeys != null ? modelKeys.hashCode() : 0);
            return result;
        }
        
        @Override
        public String toString() {
            return "Tuple{" +
                    "inventoryModelKey=" + inventoryModelKey +
                    ", timestamp=" + timestamp +
                    ", modelKeys=" + modelKeys +
                    '}';
        }
    }
    
    /**
     * Raising the root log4j level to INFO lets the logger.info lines about skipped versions show;
     * System.exit runs only if process returns normally, otherwise the exception leaves main.
     */
    public static void main(String[] args) throws Exception {
        LogManager.getRootLogger().setLevel(Level.INFO);
        process(args);
        
        // explicitly exit the processes
        System.exit(0);
    }
    
    /**
     * Builds the command state on the PSQL config store and hands the raw arguments to doWork.
     */
    private static void process(String[] args) throws Exception {
        ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
        EntityInventoryCommand debugger = new EntityInventoryCommand(new CommandState(configStore));
        debugger.doWork(args);
        
    }
    
    /**
     * Maps each entity key to the inventory and timestamp of the newest matching version across
     * all inventories. Keys never found are left out of the map. Inventories are always listed fresh
     * at currentTime; no -imk filter applies here.
     */
    public Map<ModelKey, Pair<ModelKey, Long>> getLastInventoryDetails(long currentTime, TimeSeriesFilter tsFilter,
            Set<String> modelKeys)
            throws Exception {
        // As in execute, type and customer come from the first key the iterator yields.
        ObjectType objectType = ObjectType
                .valueOf(ModelKey.create(modelKeys.iterator().next())
                        .getObjectType());
        int customerId = ModelKey.create(modelKeys.iterator().next()).getCustomerId();
        
        ObjectType inventoryObjectType = commandState.getDataModel().getInventoryType(objectType);
        if (inventoryObjectType == null) {
            String msg =
                    String.format("Inventory type not found for object type [%s], hence cant debug in inventories",
                            objectType);
            logger.error(msg);
            throw new Exception(msg);
        }
        
        Set<String> inventoryModelKeys = Sets.newHashSet();
        prepareInventoryModelKeys(inventoryModelKeys, customerId, currentTime, inventoryObjectType);
        
        Set<Tuple> tuples = Sets.newLinkedHashSet();
        
        for (String mk : inventoryModelKeys) {
            // Logs each inventory key as it is processed, so the order shown is the set's
            // iteration order.
            log("Inventory modelKey: " + mk);
            ModelKey invModelKey = ModelKey.create(mk);
            
            ConfigKey configKey = ConfigKey.parseSerializedKey(invModelKey.getKey());
            
            ConfigStore.Indexable indexable = ConfigStoreUtils.isIndexable(BaseCoreEntity.PropertyName._canonical
                            .name(),
                    inventoryObjectType.getNumber());
            
            Iterable<ConfigStore.ValueWithVersion<String>> timestampedValues = commandState.getConfigStore()
                    .getPropertyTimeSeries(configKey,
                            BaseCoreEntity.PropertyName._canonical.name(), tsFilter,
                            indexable).get();
            
            for (ConfigStore.ValueWithVersion<String> timestampedValue : CollectionUtils
                    .emptyIfNull(timestampedValues)) {
                if (timestampedValue == null) {
                    logger.info("TimestampedValue is null, hence skip this for inventory {}", invModelKey);
                    continue;
                }
                // Unlike execute, empty or unparsable versions add no tuple here, so they can
                // never be chosen as a key's latest inventory.
                if (NullOrEmpty.isTrue(timestampedValue.value)) {
                    logger.info("Inventory json is null at time {} for inventory {}", timestampedValue.timestamp, invModelKey);
                    continue;
                }
                
                InventoryData inventoryData = (InventoryData) CommonUtils.parseObject(timestampedValue.value,
                        InventoryData.class);
                if (inventoryData == null) {
                    logger.info("Old inventory data is null at time {} for inventory {}", timestampedValue.timestamp,
                            invModelKey);
                    continue;
                }
                Set<String> entityModelKeys = Sets.newHashSet(inventoryData.getInventory().getMemberModelKeyList());
                
                tuples.add(new Tuple(invModelKey, timestampedValue.timestamp, entityModelKeys));
            }
        }
        
        // reversed per inventory only, so every match is compared and the newest timestamp is kept
        List<Tuple> tupleList = Lists.reverse(Lists.newLinkedList(tuples));
        
        // Keyed by ModelKey built from each matching string; keys found in no tuple get no entry.
        Map<ModelKey, Pair<ModelKey, Long>> result = Maps.newHashMap();
        
        // This formatter is not used by the loop below.
        SimpleDateFormat sdf = new SimpleDateFormat("EEE, MMM d, yyyy hh:mm:ss a z");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        for (String entityModelKey : modelKeys) {
            for (Tuple tuple : tupleList) {
                if (tuple.modelKeys.contains(entityModelKey)) {
                    ModelKey entityKey = ModelKey.create(entityModelKey);
                    Pair<ModelKey, Long> previous = result.get(entityKey);
                    // Strict greater-than keeps the first tuple seen among equal timestamps.
                    // Example: key K in inventory A at 100 and inventory B at 200 gives K mapped
                    // to (B, 200); if both held K at 150, the one earlier in the reversed list
                    // wins.
                    if (previous == null || tuple.timestamp > previous.getRight()) {
                        result.put(entityKey, Pair.of(tuple.inventoryModelKey, tuple.timestamp));
                    }
                }
            }
        }
        
        return result;
    }
    
    private void prepareInventoryModelKeys(Set<String> inventoryModelKeys, int customerId, long currentTime,
            ObjectType inventoryObjectType) throws Exception {
        // The lookup runs only for a null or empty set; a set that already has keys returns
        // untouched.
        if (NullOrEmpty.isTrue(inventoryModelKeys)) {
            ListenableFuture<Iterable<Pair<Long, Long>>> idsFuture;
            // Asks the store for the ids of all objects of the inventory type for this customer as
            // they stood at currentTime.
            idsFuture = commandState.getConfigStore().getAllObjectIdsAt(customerId, inventoryObjectType.getNumber(),
                    BaseCoreEntity.PropertyName._canonical.name(), currentTime,
                    ConfigStoreUtils.isIndexable(BaseCoreEntity.PropertyName._canonical.name(),
                            inventoryObjectType.getNumber()));
            
            // allAsList makes a failed lookup surface as an exception from get, so the command
            // fails instead of reporting on no inventories.
            List<Iterable<Pair<Long, Long>>> iterables = Futures.allAsList(idsFuture).get();// blocking call
            
            // Each pair's left value is read as the object id and combined with the customer and
            // inventory type into a model key string; the right value is ignored and null pairs
            // are skipped.
            for (Iterable<Pair<Long, Long>> pairs : CollectionUtils.emptyIfNull(iterables)) {
                for (Pair pair : CollectionUtils.emptyIfNull(pairs)) {
                    if (pair != null) {
                        inventoryModelKeys.add(
                                ModelKey.create(customerId, inventoryObjectType.getNumber(),
                                        ((Number) pair.getLeft()).longValue())
                                .getKey());
                    }
                }
            }
        }
    }
    
    @Override
    public Command getCommand() {
        // Identifies this command to the command framework as inventory_history.
        return Command.inventory_history;
    }
}
