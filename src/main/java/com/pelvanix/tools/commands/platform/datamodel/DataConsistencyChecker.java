/*
 * Checks one customer's entities for inventory and parent-child inconsistencies, then either
 * reports them or removes them through a delete program. The init method turns the command-line
 * options into fields, fixes one timestamp, and builds the time-window configuration, an upload
 * handler and a started delete program. The execute method runs the selected checks. Each check
 * stores the object types and model keys it found into the shared inconsistencies map, and
 * processInconsistencies walks that map afterwards. In print mode the keys are logged, with
 * optional details. In doOp mode each finding becomes an inventory-change SDM, which runs through
 * the delete program on the command pool, and every message that program returns is uploaded.
 */
package com.pelvanix.tools.commands.platform.datamodel;

import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.pelvanix.common.Clock;
import com.pelvanix.common.utils.NullOrEmpty;
import com.pelvanix.dataproviders.core.common.impl.dataprovider.utils.InventoryUtils;
import com.pelvanix.grid.uploadHandler.UploadHandler;
import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.datamodel.DataModel;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.model.protobufs.SelfDescribingMessageDO;
import com.pelvanix.programs.consistency.ConsistencyHandler;
import com.pelvanix.programs.consistency.ConsistencyType;
import com.pelvanix.programs.consistency.ConsistencyUtils;
import com.pelvanix.programs.consistency.inventory.InventoryEntityConsistencyChecker;
import com.pelvanix.programs.consistency.parentchild.report.ParentChildConsistencyReport;
import com.pelvanix.programs.delete.ConsistencyCheckerUtils;
import com.pelvanix.programs.delete.DeleteEntityProgram;
import com.pelvanix.programs.utils.ProgramTestUtils;
import com.pelvanix.query.SearchUtils;
import com.pelvanix.resourcemanager.ResourceManager;
import com.pelvanix.storage.ESIndexerConfig;
import com.pelvanix.storage.common.ConfigurationLoader;
import com.pelvanix.storage.common.TimeSeriesFilter;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.metrics.MetricStoreFactory;
import com.pelvanix.storage.utils.ConfigStoreUtils;
import com.pelvanix.tools.SDMReplayer;
import com.pelvanix.tools.UtilityMode;
import com.pelvanix.tools.commands.framework.AbstractCommand;
import com.pelvanix.tools.commands.framework.Command;
import com.pelvanix.tools.commands.framework.CommandOption;
import com.pelvanix.tools.commands.framework.CommandState;
import com.pelvanix.tools.commands.framework.CommandUtils;
import com.pelvanix.tools.commands.framework.ShortLongOption;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nonnull;

import org.apache.commons.configuration.BaseConfiguration;
import org.apache.commons.configuration.Configuration;
import org.apache.commons.lang3.tuple.Pair;
import org.apache.log4j.Level;
import org.apache.log4j.LogManager;

/**
 * Works against a single customer at a single instant captured in init, so init has to run before
 * execute or cleanup.
 */
public class DataConsistencyChecker extends AbstractCommand {

    private static final String ERROR_MSG_CUSTOMER_ID = "Discrepency found for customer id %d";
    /**
     * Both messages take an object type and a set of model keys; printDetails reuses the print
     * form with a set of EntityInconsistency objects in place of the keys.
     */
    private static final String ERROR_MSG_OBJECT_TYPE_PRINT = "For objectType %s, following model keys needs to be cleaned %s";
    private static final String ERROR_MSG_OBJECT_TYPE_DOOP = "For objectType %s, cleaning entities for following modelKeys %s";

    /**
     * One hour in seconds (60 × 60 = 3600), used when -td is absent.
     */
    private static final long DEFAULT_TIME_DIFF_VALUE = 60 * 60L;

    /**
     * Milliseconds from Clock, read once in init so every check, log line and generated SDM uses
     * the same instant.
     */
    private long currentTime;

    /**
     * SDMs queued in doOp mode by printAndDelete; emptied after each batch is submitted so a later
     * batch does not send them again.
     */
    private Set<SelfDescribingMessageDO> sdms;
    private Set<ObjectType> objectTypes;
    private boolean printDetails;
    private UtilityMode mode;
    private int customerId;
    private long timeDiffInSecs;
    private ConsistencyType consistencyType;
    private Configuration configuration;
    private UploadHandler uploadHandler;
    /**
     * Per check type, the object types with their inconsistent model keys; a type is put here only
     * when its check produced at least one pair.
     */
    private final Map<ConsistencyType, Set<Pair<ObjectType, Set<String>>>> inconsistencies = Maps.newHashMap();
    private DeleteEntityProgram deleteEntityProgram;

    public DataConsistencyChecker(CommandState commandState) throws Exception {
        super(commandState);
    }

    /**
     * Registers the accepted flags; init reads them by the short names cid, ot, d, m, td and ty.
     */
    @Override
    protected void populateOptions() {
        options.addOption(new CommandOption(ShortLongOption.customerId, true, "Customer id. Usage: -cid <CUST_ID> . Example -cid 1000"));

        options.addOption(new CommandOption(ShortLongOption.objectTypes, true,
                "This is a optional parameter. Usage -objectTypes <objectType1,objectType2,objectType3>\n" +
                        "If this parameter is passed then tool will examine only passed object types, otherwise it will run for all the object types"));

        options.addOption(new CommandOption(ShortLongOption.details, false,
                "This is a optional parameter. Usage -details. If this is present the it will print the details of inconsistent modelKeys"));

        options.addOption(new CommandOption(ShortLongOption.mode, true,
                "Utility mode.It supports two mode.1) print Mode, Usage: -mode print 2) doOP Mode, Usage: -mode doOp\n" +
                        "In print mode, command will only run in read mode.\nIn doOp mode, it will make changes in system accordingly."));

        options.addOption(new CommandOption(ShortLongOption.timeDiffInSeconds, true,
                "This is an optional parameter." +
                        "This will be used to calculate the actual time at which data consistency will run then will validate at current time. " +
                        "Default value is " + DEFAULT_TIME_DIFF_VALUE + " (seconds). Usage: -td <value_in_seconds> Example: -td " + DEFAULT_TIME_DIFF_VALUE));

        options.addOption(new CommandOption(ShortLongOption.type, true,
                "This is an optional parameter.Usage: -ty <type>. Example: -ty inventory"));
    }

    @Override
    protected void init(String[] args) throws Exception {
        // -cid is mandatory; without it the help text is thrown as the exception message.
        if (!cmd.hasOption("cid")) {
            throw new RuntimeException(getHelp());
        }

        // A non-numeric id fails here with NumberFormatException rather than the help text.
        customerId = Integer.parseInt(cmd.getOptionValue("cid"));

        objectTypes = Sets.newHashSet();
        if (cmd.hasOption("ot")) {
            String[] objectTypeValues = cmd.getOptionValue("ot").split(",");
            if (NullOrEmpty.isFalse(objectTypeValues)) {
                for (String arg : objectTypeValues) {
                    // valueOf needs the exact constant name and throws IllegalArgumentException
                    // for anything else; a repeated name collapses into one set entry.
                    ObjectType objectType = ObjectType.valueOf(arg);
                    objectTypes.add(objectType);
                }
            }
        } else {
            // Without -ot the data model's object types excluding meta types are used.
            objectTypes = commandState.getDataModel().getAllObjectTypesExcludeMeta();
        }
        ConsistencyCheckerUtils consistencyCheckerUtils = new ConsistencyCheckerUtils(commandState.getConfigStore().getKeyValStore(), commandState.getDataModel());
        // The explicit list and the default set both pass through this filter, so the checks may
        // see fewer types than were requested.
        objectTypes = consistencyCheckerUtils.filterObjectTypes(objectTypes);

        try {
            // Defaults to print; valueOf is case-sensitive, and any failure is logged and rethrown
            // as the help text.
            mode = cmd.hasOption("m") ? UtilityMode.valueOf(cmd.getOptionValue("m")) : UtilityMode.print;
        } catch (Exception e) {
            final String msg = String.format("Please provide valid value for %s:  [%s]", "m", cmd.getOptionValue("m"));
            log(msg);
            throw new RuntimeException(getHelp());
        }

        printDetails = cmd.hasOption("d");

        currentTime = Clock.instance().getCurrentTimeMillis();

        sdms = Sets.newHashSet();

        try {
            // Defaults to 3600; a non-numeric value is logged and rethrown as the help text.
            timeDiffInSecs = cmd.hasOption("td") ? Long.parseLong(cmd.getOptionValue("td")) : DEFAULT_TIME_DIFF_VALUE;
        } catch (NumberFormatException e) {
            final String msg = String.format("Please provide valid value for %s:  [%s]", "td", cmd.getOptionValue("td"));
            log(msg);
            throw new RuntimeException(getHelp());
        }

        configuration = new BaseConfiguration();
        // The parent-child handler built in runParentChildConsistencyCheck receives the -td window
        // and a false PERSIST_REPORT flag through this configuration.
        configuration.setProperty("TIME_DIFF_IN_SECS", timeDiffInSecs);
        configuration.setProperty("PERSIST_REPORT", Boolean.FALSE);

        // No type given means all checks are run
        consistencyType = null;
        try {
            // The value is upper-cased before lookup, so "-ty inventory" selects INVENTORY; an
            // unknown name is rethrown as the help text.
            consistencyType = cmd.hasOption("ty") ? ConsistencyType.valueOf(cmd.getOptionValue("ty").toUpperCase()) : null;
        } catch (Exception e) {
            final String msg = String.format("Please provide valid value for %s: [%s]", "ty", cmd.getOptionValue("ty"));
            log(msg);
            throw new RuntimeException(getHelp());
        }
        // Built with fixed localhost addresses; runDeleteSDM uploads through it and cleanup closes
        // it.
        uploadHandler = new UploadHandler(CommandUtils.getConfiguration("localhost:9092", "localhost:2181"), false, commandState.getConfigStore());

        deleteEntityProgram = new DeleteEntityProgram();
        // Started once here and shared by every runDeleteSDM call, including calls running in
        // parallel on the pool.
        ProgramTestUtils.startProcessorProgram(deleteEntityProgram, ConfigStoreFactory.StoreType.PSQL, MetricStoreFactory.StoreType.MEMORY);
    }

    /**
     * Sets root logging to INFO, runs the command and exits with status 0 once process returns; an
     * exception from process propagates out of main instead.
     */
    public static void main(String[] args) throws Exception {
        LogManager.getRootLogger().setLevel(Level.INFO);
        process(args);
        System.exit(0);
    }

    private static void process(String[] args) throws Exception {

        // Builds the command state over a PSQL config store and hands the raw arguments to the
        // inherited doWork.
        ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
        DataConsistencyChecker dataConsistencyChecker = new DataConsistencyChecker(new CommandState(configStore));
        dataConsistencyChecker.doWork(args);
        System.out.println("[All DONE]");
    }

    @Override
    protected void cleanup() {
        // The base cleanup runs first, then the upload handler opened in init is closed.
        super.cleanup();
        uploadHandler.close();
    }

    @Override
    public final void execute() throws Exception {
        // With no -ty both checks run, otherwise only the matching one; ConsistencyType values
        // other than the two handled throw.
        if (consistencyType == null) {
            runAll();
        } else {
            switch (consistencyType) {
                case PARENT_CHILD:
                    runParentChildConsistencyCheck();
                    break;
                case INVENTORY:
                    runInventoryConsistencyCheck();
                    break;
                default:
                    final String msg = String.format("DataConsistencyChecker is not supported for type: %s", consistencyType);
                    throw new RuntimeException(msg);
            }
        }
        // Checks only record their findings; nothing is printed in detail or deleted until all
        // selected checks have finished.
        processInconsistencies();
    }

    private void processInconsistencies() throws Exception {
        // HashMap order is unspecified, so the two types may be handled in either order; since
        // only non-empty sets are stored, the empty branches in the handlers are not reached from
        // here.
        for (Map.Entry<ConsistencyType, Set<Pair<ObjectType, Set<String>>>> entry : inconsistencies.entrySet()) {
            ConsistencyType type = entry.getKey();
            switch (type) {
                case PARENT_CHILD:
                    processParentChildInconsistencies(inconsistencies.get(type));
                    break;
                case INVENTORY:
                    processInventoryInconsistencies(inconsistencies.get(type));
                    break;
                default:
                    final String msg = String.format("DataConsistencyChecker is not supported for type: %s", type);
                    throw new RuntimeException(msg);
            }
        }
    }

    private void processParentChildInconsistencies(Set<Pair<ObjectType, Set<String>>> pairs) throws Exception {
        if (NullOrEmpty.isTrue(pairs)) {
            log(String.format("No Parent-Child inconsistency found for customerId %d at time %d", customerId, currentTime));
            return;
        }

        log(String.format("======== Parent-Child inconsistency found for customerId %d at time %d ========", customerId, currentTime));
        printAndDelete(pairs);
    }

    /**
     * Pairs with an empty key set are skipped. In doOp mode each remaining pair becomes one SDM
     * covering all of its keys; in any other mode the keys are logged and, with -details, expanded
     * by printDetails. For example, three pairs with keys in doOp mode queue three SDMs and submit
     * three tasks.
     */
    private void printAndDelete(Set<Pair<ObjectType, Set<String>>> pairs) throws Exception {
        for (Pair<ObjectType, Set<String>> pair : pairs) {
            if (NullOrEmpty.isFalse(pair.getRight())) {
                switch (mode) {
                    case doOp:
                        log(String.format(ERROR_MSG_OBJECT_TYPE_DOOP, pair.getKey(), pair.getValue()));
                        sdms.add(InventoryUtils.getInventoryChangeSDM(customerId, currentTime, DataConsistencyChecker.class.getName(), pair.getValue(), pair.getKey()));
                        break;
                    default:
                        log(String.format(ERROR_MSG_OBJECT_TYPE_PRINT, pair.getKey(), pair.getValue()));
                        if (printDetails) {
                            printDetails(commandState.getConfigStore(), commandState.getDataModel(), currentTime, pair.getKey(), pair.getValue());
                        }
                }
            }
        }

        // In print mode nothing is queued, so the list stays empty and the wait below returns at
        // once.
        List<ListenableFuture<?>> deleteTasks = new ArrayList<>();

        if(NullOrEmpty.isFalse(sdms)) {
            for (SelfDescribingMessageDO sdm : sdms) {
                // Each SDM is deleted on the shared command pool; the lambda captures the loop
                // variable, which is effectively final per iteration.
                deleteTasks.add(commandState.getPool().submit(() -> {
                    runDeleteSDM(sdm);
                }));
            }
        }

        // successfulAsList waits for every task and yields null for a failed one instead of
        // failing, so one failed delete does not cut the wait short.
        Futures.successfulAsList(deleteTasks).get();
        // Clearing here keeps SDMs from this call from being submitted again when the other check
        // type is processed.
        sdms.clear();
    }

    private void processInventoryInconsistencies(Set<Pair<ObjectType, Set<String>>> pairs) throws Exception {
        if (NullOrEmpty.isTrue(pairs)) {
            log(String.format("No Inventory-Entity inconsistency found for customerId %d at time %d", customerId, currentTime));
            return;
        }

        log(String.format("========== Inventory-Entity inconsistency found for customerId %d at time %d ==========", customerId, currentTime));
        printAndDelete(pairs);
    }


    private void runAll() throws Exception {
        // Inventory runs before parent-child; both only write into inconsistencies.
        runInventoryConsistencyCheck();
        runParentChildConsistencyCheck();
    }

    private void runInventoryConsistencyCheck() throws Exception {

        ESIndexerConfig esConfig = new ConfigurationLoader().getESConfig();
        // A separate ResourceManager supplies the inputs for SearchUtils, while the checker itself
        // uses the command's own config store and data model.
        ResourceManager resourceManager = new ResourceManager(ConfigStoreFactory.StoreType.PSQL, MetricStoreFactory.StoreType.MEMORY, esConfig);

        InventoryEntityConsistencyChecker inventoryEntityConsistencyChecker =
                new InventoryEntityConsistencyChecker(commandState.getConfigStore(), commandState.getDataModel(),
                        new SearchUtils(resourceManager.getDataModel(), resourceManager.getSchema(), resourceManager.getConfigStore(),
                                resourceManager.getMetricStore(), resourceManager.getEsClient(), true));

        // The window is converted to milliseconds, so the default 3600 s becomes 3,600,000 ms; the
        // result maps each object type to the model keys that need cleaning.
        Map<ObjectType, Set<String>> delta = inventoryEntityConsistencyChecker.process(customerId, currentTime, objectTypes, timeDiffInSecs * 1000L);
        Set<Pair<ObjectType, Set<String>>> pairs = Sets.newHashSet();
        // Each map entry becomes one pair; a null or empty map leaves pairs empty.
        if (NullOrEmpty.isFalse(delta)) {
            for (Map.Entry<ObjectType, Set<String>> entry : delta.entrySet()) {
                pairs.add(Pair.of(entry.getKey(), entry.getValue()));
            }
        }

        // An empty result is only logged and not stored, so processInconsistencies never sees this
        // type.
        if (NullOrEmpty.isFalse(pairs)) {
            inconsistencies.put(ConsistencyType.INVENTORY, pairs);
        } else {
            log(String.format("No Inventory-Entity inconsistency found for customerId %d at time %d", customerId, currentTime));
        }
    }

    private void runParentChildConsistencyCheck() throws Exception {
        // The handler is looked up by type with the shared configuration and cast to the
        // parent-child report type.
        ConsistencyHandler<ParentChildConsistencyReport> handler = (ConsistencyHandler<ParentChildConsistencyReport>) ConsistencyUtils.getHandler(
                ConsistencyType.PARENT_CHILD, commandState.getConfigStore(), commandState.getDataModel(), configuration);

        Set<Pair<ObjectType, Set<String>>> pairs = Sets.newHashSet();

        for (ObjectType objectType : objectTypes) {
            // One report per filtered object type at currentTime; only reports flagged with issues
            // contribute, using the report's own object type and keys.
            ParentChildConsistencyReport report = handler.check(customerId, objectType, currentTime);
            if (report.hasConsistencyIssues()) {
                pairs.add(Pair.of(report.getObjectType(), report.getKeys()));
            }
        }

        if (NullOrEmpty.isFalse(pairs)) {
            inconsistencies.put(ConsistencyType.PARENT_CHILD, pairs);
        } else {
            log(String.format("No Parent-Child inconsistency found for customerId %d at time %d", customerId, currentTime));
        }
    }

    /**
     * Fetches the latest inventory details for the keys over the range from 0 to currentTime, then
     * logs one EntityInconsistency per key with its type's supported property groups, minus the
     * groups the inventory checker excludes from delete.
     */
    private void printDetails(@Nonnull ConfigStore configStore, @Nonnull DataModel dataModel, long currentTime,
                              @Nonnull ObjectType objectType, @Nonnull Set<String> modelKeys) throws Exception {

        EntityInventoryCommand debugger = new EntityInventoryCommand(commandState);
        TimeSeriesFilter tsFilter = new TimeSeriesFilter();
        tsFilter.startTime = 0L;
        tsFilter.endTime = currentTime;
        // The map is keyed by parsed ModelKey, so keys without inventory details later get a null
        // lastInvDetails.
        Map<ModelKey, Pair<ModelKey, Long>> invDetails = debugger.getLastInventoryDetails(currentTime, tsFilter, modelKeys);

        ConfigStoreUtils.isIndexable(BaseCoreEntity.PropertyName._canonical.name(), objectType.getNumber());

        Set<EntityInconsistency> details = Sets.newHashSet();
        for (String modelKey : modelKeys) {
            // The object type used for the groups comes from the parsed key, not from the
            // objectType argument.
            ModelKey mk = ModelKey.create(modelKey);
            // The supported groups are copied into a new set, so the removal below leaves the data
            // model's collection untouched.
            Set<String> propertyGroups = Sets.newHashSet(dataModel.getSupportedPropertyGroups(ObjectType.valueOf(mk.getObjectType())));
            propertyGroups.removeAll(InventoryEntityConsistencyChecker.getExcludeDeletePropertyGroups());

            EntityInconsistency entityInconsistency = new EntityInconsistency(mk);
            entityInconsistency.propertyGroups = propertyGroups;
            entityInconsistency.lastInvDetails = invDetails.get(mk);
            details.add(entityInconsistency);
        }

        log(String.format(ERROR_MSG_OBJECT_TYPE_PRINT, objectType, details));
    }

    private void runDeleteSDM(SelfDescribingMessageDO sdm) {
        log("Initiating for: " + sdm.getHashKey());
        // An absent result means nothing is uploaded for this SDM.
        Optional<ImmutableList<SelfDescribingMessageDO>> opSdm = ProgramTestUtils.runProcess(deleteEntityProgram, sdm);
        if (opSdm.isPresent()) {
            ImmutableList<SelfDescribingMessageDO> retSdms = opSdm.get();
            for (SelfDescribingMessageDO retSdm : retSdms) {
                try {
                    // Each returned SDM is uploaded with its own timestamp rather than
                    // currentTime. A failed upload is logged so the remaining SDMs are still
                    // sent.
                    SDMReplayer.upload(customerId, uploadHandler, retSdm, retSdm.getTimestamp());
                } catch (Exception e) {
                    // Upload failures are logged and the loop continues
                    log("Upload failed for: " + retSdm.getHashKey() + ": " + e);
                }
            }
        }
    }

    @Override
    public Command getCommand() {
        return Command.data_consistency;
    }

    /**
     * Per-key output for printDetails; equality and hash cover all three fields, so only entries
     * that match on all of them collapse in the details set.
     */
    private static class EntityInconsistency {
        final ModelKey modelKey;
        Set<String> propertyGroups;
        Pair<ModelKey, Long> lastInvDetails;

        EntityInconsistency(ModelKey modelKey) {
            this.modelKey = modelKey;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            EntityInconsistency that = (EntityInconsistency) o;

            // Fields are compared null-safely in order, and the first mismatch returns false.
            if (modelKey != null ? !modelKey.equals(that.modelKey) : that.modelKey != null) return false;
            if (propertyGroups != null ? !propertyGroups.equals(that.propertyGroups) : that.propertyGroups != null)
                return false;
            return lastInvDetails != null ? lastInvDetails.equals(that.lastInvDetails) : that.lastInvDetails == null;
        }

        @Override
        public int hashCode() {
            // Standard 31-based combination of the same three fields equals uses, with 0 for a
            // null field, which keeps hashCode consistent with equals.
            int result = modelKey != null ? modelKey.hashCode() : 0;
            result = 31 * result + (propertyGroups != null ? propertyGroups.hashCode() : 0);
            result = 31 * result + (lastInvDetails != null ? lastInvDetails.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            // The trailing newline puts each entry on its own line when the details set is
            // formatted into the log message.
            return "EntityInconsistency{" +
                    "modelKey=" + modelKey +
                    ", propertyGroups=" + propertyGroups +
                    ", lastInvDetails=" + lastInvDetails +
                    '}' + '\n';
        }
    }
}
