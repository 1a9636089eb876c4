/*
 * Lists the entities that belong to a manager, identified by manager id, object type and customer,
 * and in doOp mode deletes them. execute resolves the manager id to an object id, builds the
 * manager's model key, and then takes one of two paths. fromInventory reads the manager's
 * canonical object as of the timestamp and lists the member keys of each referenced inventory.
 * search instead queries the search index, per object type, for objects whose manager.modelKey
 * matches. Both paths log counts and keys per object type and, in doOp mode, hand the keys to
 * delete, which feeds them in batches to a DeleteEntityProgram. init fills the option fields and
 * builds the SearchUtils that search relies on.
 */
package com.pelvanix.tools.commands.platform.datamodel;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.Iterables;
import com.google.common.collect.Sets;
import com.google.common.util.concurrent.ListenableFuture;
import com.pelvanix.common.Clock;
import com.pelvanix.common.utils.CollectionUtils;
import com.pelvanix.common.utils.NullOrEmpty;
import com.pelvanix.dataproviders.core.common.impl.dataprovider.utils.InventoryUtils;
import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.BaseManager;
import com.pelvanix.model.core.InventoryData;
import com.pelvanix.model.core.Reference;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.protobufs.ObjectInfo;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.model.protobufs.SelfDescribingMessageDO;
import com.pelvanix.programs.delete.DeleteEntityProgram;
import com.pelvanix.programs.utils.ProgramTestUtils;
import com.pelvanix.query.SearchUtils;
import com.pelvanix.query.runner.DocIds;
import com.pelvanix.resourcemanager.ResourceManager;
import com.pelvanix.storage.ESIndexerConfig;
import com.pelvanix.storage.common.ConfigurationLoader;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.metrics.MetricStoreFactory;
import com.pelvanix.storage.utils.ConfigStoreUtils;
import com.pelvanix.tools.UtilityMode;
import com.pelvanix.tools.commands.framework.AbstractCommand;
import com.pelvanix.tools.commands.framework.Command;
import com.pelvanix.tools.commands.framework.CommandOption;
import com.pelvanix.tools.commands.framework.CommandState;
import com.pelvanix.tools.commands.framework.CommandUtils;
import com.pelvanix.tools.commands.framework.ShortLongOption;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;

public class PrintManagerEntities extends AbstractCommand {
    /**
     * Used when bt is absent or is not a valid integer.
     */
    private static final int DEFAULT_BATCH_SIZE = 10;
    /**
     * print only logs; doOp also deletes every listed key.
     */
    private UtilityMode mode;
    private Set<ObjectType> objectTypes;
    private int customerId;
    private String managerId;
    /**
     * Point in time used for the manager lookup, the search and the delete messages; it defaults
     * to the time init runs.
     */
    private long timestamp;
    private ObjectType managerObjectType;
    private SearchUtils searchUtils;
    /**
     * Makes execute use fromInventory instead of search.
     */
    private boolean baseOnInventory;
    private int batchSize;
    private boolean onlyIncludeDirectEntities;
    /**
     * Filled with the object type's singular name and the manager's model key string, giving a
     * query of the form <singular name> where manager.modelKey = '<key>'.
     */
    private static final String QUERY_TO_GET_OBJECTS_BY_MANAGER = "%s where manager.modelKey = '%s'";

    public PrintManagerEntities(CommandState commandState) throws Exception {
        super(commandState);
    }

    @Override
    protected void populateOptions() {
        options.addOption(new CommandOption(ShortLongOption.customerId, true,
                "Customer id. Usage: -cid <CUST_ID> . Example -cid 1000"));
        options.addOption(new CommandOption(ShortLongOption.objectTypes, true,
                "This is a optional parameter. Usage -objectTypes <objectType1,objectType2,objectType3>\n"
                        + "If this parameter is passed then tool will examine only passed object types, otherwise it will run for all the object types"));
        options.addOption(new CommandOption(ShortLongOption.mode, true,
                "Utility mode.It supports two mode." + "1) print Mode, Usage: -mode " + UtilityMode.print.name()
                        + " " + "2) doOP Mode, Usage: -mode " + UtilityMode.doOp.name() + "\n"
                        + "In print mode, command will only run in read mode.\n"
                        + "In doOp mode, it will make changes in system accordingly."));
        options.addOption(new CommandOption(ShortLongOption.manager, true,
                "Manager id. Usage: -mgr<manager_id>. Example: -mgr 192.168.0.201"));
        options.addOption(new CommandOption(ShortLongOption.managerObjectType, true,
                "Object type of manager. Usage: -mot<manager_object_type>. Example: -mgr VC_MANAGER"));
        options.addOption(new CommandOption(ShortLongOption.useInventory, false,
                "This is a optional parameter. Usage -ui. If this is present the it will use inventory to get manager entities"));
        options.addOption(new CommandOption(ShortLongOption.batchSize, true,
                "This is a optional parameter. Usage -bt <batchSize>"));
        options.addOption(new CommandOption(ShortLongOption.onlyDirectEntities, false,
                "This is an optional parameter."
                        + "If present, then only list down direct entities of manager, otherwise all the cascading entities will also be shown."
                        + "Usage -ode"));
    }

    @Override
    protected void init(String[] args) throws Exception {
        // Manager id, customer id and manager object type are all required; if any one is missing,
        // init throws the help text.
        if (!cmd.hasOption("mgr") || !cmd.hasOption("cid") || !cmd.hasOption("mot")) {
            throw new RuntimeException(getHelp());
        }

        try {
            // Mode defaults to print, so nothing is deleted unless doOp is asked for by name.
            mode = cmd.hasOption("m") ? UtilityMode.valueOf(cmd.getOptionValue("m")) : UtilityMode.print;
        } catch (Exception e) {
            log(String.format("Mode type supports only following values: <%s|%s>. Provide valid mode option [%s].",
                    UtilityMode.print.name(), UtilityMode.doOp.name(), cmd.getOptionValue("m")));
            throw new RuntimeException(getHelp());
        }

        try {
            customerId = Integer.parseInt(cmd.getOptionValue("cid"));
        } catch (Exception e) {
            log(String.format("Please provide valid customerId [%s]", cmd.getOptionValue("cid")));
            throw new RuntimeException(getHelp());
        }

        managerId = cmd.getOptionValue("mgr");
        timestamp =
                cmd.hasOption("t") ? Long.parseLong(cmd.getOptionValue("t")) : Clock.instance().getCurrentTimeMillis();

        try {
            managerObjectType = ObjectType.valueOf(cmd.getOptionValue("mot"));
        } catch (Exception e) {
            log(String.format("Provide valid object type for manager [%s]", cmd.getOptionValue("mot")));
            throw new RuntimeException(getHelp());
        }

        onlyIncludeDirectEntities = cmd.hasOption("ode");

        // An explicit ot list takes precedence. Without it, the set comes from the manager's
        // direct entity types when ode is given, or otherwise from every non-meta object type in
        // the data model. An unknown name in ot makes ObjectType.valueOf throw out of init.
        objectTypes = Sets.newHashSet();
        if (cmd.hasOption("ot")) {
            String[] objectTypeValues = cmd.getOptionValue("ot").split(",");
            if (NullOrEmpty.isFalse(objectTypeValues)) {
                for (String arg : objectTypeValues) {
                    ObjectType objectType = ObjectType.valueOf(arg);
                    objectTypes.add(objectType);
                }
            }
        } else {
            if (onlyIncludeDirectEntities) {
                objectTypes = CommandUtils.getDirectEntityObjectTypes(managerObjectType);
            } else {
                objectTypes = commandState.getDataModel().getAllObjectTypesExcludeMeta();
            }
        }

        /*
         * Create dependency
         */
        ConfigurationLoader configurationLoader = new ConfigurationLoader();
        // The SearchUtils used by search gets its own ResourceManager, built on PSQL config
        // storage, an in-memory metric store and the Elasticsearch settings from
        // ConfigurationLoader.
        ESIndexerConfig esConfig = configurationLoader.getESConfig();
        ResourceManager resourceManager =
                new ResourceManager(ConfigStoreFactory.StoreType.PSQL, MetricStoreFactory.StoreType.MEMORY, esConfig);
        searchUtils =
                new SearchUtils(resourceManager.getDataModel(), resourceManager.getSchema(),
                        resourceManager.getConfigStore(), resourceManager.getMetricStore(),
                        resourceManager.getEsClient(), true);

        baseOnInventory = cmd.hasOption("ui");

        try {
            // A malformed value is logged and replaced with the default instead of failing init;
            // Iterables.partition in delete still requires the value to be positive.
            batchSize = cmd.hasOption("bt") ? Integer.parseInt(cmd.getOptionValue("bt")) : DEFAULT_BATCH_SIZE;
        } catch (Exception e) {
            log(String.format("Please provide a valid input for batchSize: [%s]", cmd.getOptionValue("bt")));
            batchSize = DEFAULT_BATCH_SIZE;
        }
    }

    @Override
    protected void execute() throws Exception {
        ConfigStore configStore = commandState.getConfigStore();
        ListenableFuture<Long> mgrObjectIdOp = configStore.getObjectId(customerId, managerId);
        // Blocks until the config store maps the manager id string to an object id; a null result
        // means no such manager, and nothing else runs.
        Long mgrObjectId = mgrObjectIdOp.get();
        if ((mgrObjectId != null)) {
            ModelKey managerMk = ModelKey.create(customerId, managerObjectType.getNumber(), mgrObjectId);
            if (baseOnInventory) {
                fromInventory(managerMk);
            } else {
                search(managerMk);
            }
        } else {
            log(String.format("Unable to find manager [%s]", managerId));
        }
    }

    /**
     * Lists the manager's entities using its inventory references.
     *
     * @param managerMk
     */
    private void fromInventory(ModelKey managerMk) {
        try {
            // Each inventory below is read at the returned version's timestamp, not the requested
            // one, so inventories are seen as of the manager's stored state.
            ConfigStore.ValueWithVersion<BaseManager> version = getManagerObject(managerMk, timestamp);
            if (version != null) {
                BaseManager manager = version.value;
                long managerLastExistTime = version.timestamp;
                Set<Reference> inventories = manager.getInventorySet();
                // Each inventory is processed on its own, so a failing reference is logged and the
                // remaining ones still run.
                for (Reference inventoryRef : CollectionUtils.emptyIfNull(inventories)) {
                    try {
                        processInventoryRef(managerLastExistTime, inventoryRef);
                    } catch (Exception e) {
                        log(String.format("Failed to process inventory [%s]: %s", inventoryRef.getModelKey(), e));
                    }
                }
            }
        } catch (Exception e) {
            log(String.format("Failed to read manager object [%s]: %s", managerMk.getKey(), e));
        }
    }

    private void processInventoryRef(long managerLastExistTime, Reference inventoryRef) throws Exception {
        Optional<InventoryData> invOp =
                ConfigStoreUtils.retrieveCanonicalObject(commandState.getConfigStore(), inventoryRef.getModelKey(),
                        InventoryData.class, managerLastExistTime);
        if (invOp.isPresent()) {
            InventoryData inventoryData = invOp.get();
            List<String> modelKeys = inventoryData.getInventory().getMemberModelKeyList();
            if (NullOrEmpty.isFalse(modelKeys)) {
                // The object type is taken from the first member key only, and the whole list is
                // logged and deleted under that type.
                String modelKey = modelKeys.get(0);
                ModelKey entityMk = ModelKey.create(modelKey);
                ObjectType objectType = ObjectType.valueOf(entityMk.getObjectType());
                String msg = String.format("Model keys for ObjectType [%s]: count [%d], [%s]", objectType,
                        modelKeys.size(), modelKeys);
                log(msg);
                if (mode == UtilityMode.doOp) {
                    delete(objectType, Sets.newHashSet(modelKeys));
                }

            }
        } else {
            log(String.format("InventoryData not found : [%s]", inventoryRef.getModelKey()));
        }
    }

    /**
     * Reads the manager's canonical property as a BaseManager at the given time; it returns null
     * only when the store returns no version.
     */
    private ConfigStore.ValueWithVersion<BaseManager> getManagerObject(ModelKey managerMk, long timestamp) throws Exception {
        ConfigStore.ValueWithVersion<BaseManager> version =
                ConfigStoreUtils
                        .getWithVersion(commandState.getConfigStore(), managerMk, BaseCoreEntity.PropertyName._canonical.name(),
                                BaseManager.class, timestamp).get();
        if (version == null) {
            return null;
        }

        if (version.value == null) {
            // A version with a null value is skipped by asking again one millisecond earlier. For
            // a null version at 5000, the next lookup uses 4999, and this repeats until a version
            // with a value, or no version, is found.
            return getManagerObject(managerMk, version.timestamp - 1); // Try previous one
        }
        return version;
    }

    private void search(ModelKey managerMk) throws Exception {
        log(String.format("List of Entities for managerId [%s] and modelKey [%s]", managerId, managerMk.getKey()));

        Set<String> modelKeys = null;
        // modelKeys is replaced for each object type, and types with no matches are skipped
        // without a log line.
        for (ObjectType objectType : objectTypes) {
            ObjectInfo objectInfo = commandState.getDataModel().getTypeInfo(objectType);
            modelKeys = getEntityModelKeysES(managerMk, customerId, timestamp, objectInfo);
            if (NullOrEmpty.isFalse(modelKeys)) {
                String msg = String.format("Model keys for ObjectType [%s]: count [%d], [%s]", objectType,
                        modelKeys.size(), modelKeys);
                log(msg);
                if (mode == UtilityMode.doOp) {
                    delete(objectType, modelKeys);
                }
            }
        }
    }

    /**
     * Starts a single DeleteEntityProgram for the whole set, on PSQL config storage and an
     * in-memory metric store, and reuses it for every batch.
     */
    private void delete(ObjectType objectType, Set<String> modelKeys) {
        log(String.format("Deleting entities for ObjectType: [%s]", objectType));
        DeleteEntityProgram deleteEntityProgram = new DeleteEntityProgram();
        ProgramTestUtils.startTimedProgram(deleteEntityProgram, ConfigStoreFactory.StoreType.PSQL, MetricStoreFactory.StoreType.MEMORY);
        // Keys are sent in chunks of batchSize, each wrapped as an inventory-change message and
        // processed in turn; 25 keys with batchSize 10 give batches of 10, 10 and 5.
        for (List<String> partition : Iterables.partition(modelKeys, batchSize)) {
            log(String.format("Deleting batch: [%s]", partition));
            SelfDescribingMessageDO sdm =
                    InventoryUtils.getInventoryChangeSDM(customerId, timestamp,
                            DataConsistencyChecker.class.getName(), partition, objectType);
            ProgramTestUtils.runProcess(deleteEntityProgram, sdm);
        }
        // runCollect is called once, after all batches have been processed and before the deleted
        // keys are logged.
        ProgramTestUtils.runCollect(deleteEntityProgram, true);
        log(String.format("Deleted entities: [%s]", modelKeys));
    }

    @Override
    public Command getCommand() {
        return Command.print_manager_entities;
    }

    /**
     * Returns the model keys found by the search, or an empty set; it never returns null.
     */
    private Set<String> getEntityModelKeysES(@Nonnull ModelKey managerModelKey, int customerId, long time,
            @Nonnull ObjectInfo objectInfo) {

        Preconditions.checkNotNull(objectInfo, "Object Info");
        Preconditions.checkNotNull(managerModelKey, "Manager Model Key");

        try {
            String query =
                    String.format(QUERY_TO_GET_OBJECTS_BY_MANAGER, objectInfo.getSingularName(),
                            managerModelKey.getKey());

            ListenableFuture<DocIds> docIdsOp =
                    SearchUtils.queryResultToDocIds(searchUtils.runSearch(customerId, query));
            DocIds elements = docIdsOp.get();
            // A null or empty result falls through to the empty set, which is also what a failed
            // search returns, so callers treat no matches and a failed search alike.
            if (!DocIds.isNullOrEmpty(elements)) {
                return DocIds.toMkStrsSet(elements);
            }
        } catch (Exception e) {
            log(String.format("Search failed for ObjectType [%s] and manager [%s]: %s",
                    objectInfo.getSingularName(), managerModelKey.getKey(), e));
        }
        return Collections.emptySet();
    }

    public static void main(String[] args) throws Exception {
        ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
        PrintManagerEntities printManagerEntities = new PrintManagerEntities(new CommandState(configStore));
        printManagerEntities.doWork(args);
        // Printed only after doWork returns without throwing.
        System.out.println("[All DONE]");
    }
}
