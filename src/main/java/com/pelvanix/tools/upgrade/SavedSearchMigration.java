/*
 * Rewrites the JSON data blob of every saved-search pin: it parses the stored query, takes the
 * object type the parser infers, and merges the parser's aspects and intents into those already in
 * the blob. execute walks every customer and every pin ID alive at one timestamp, keeps pins whose
 * type is the search pin type, and passes each to updatePin, which calls transformDataBlob only
 * when the op option is execute. With any other op the same walk runs and each matching pin is
 * reported as one that would be updated, without writing anything. doOp must be set by init or
 * setDoOp before execute runs.
 */
package com.pelvanix.tools.upgrade;

import com.google.common.annotations.VisibleForTesting;
import com.googlecode.protobuf.format.JsonFormat;
import com.pelvanix.common.Clock;
import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.denormalized.PinDO;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.model.protobufs.SavedSearchData;
import com.pelvanix.query.parser.QueryContext;
import com.pelvanix.query.parser.QueryParser;
import com.pelvanix.query.parser.QuerySemantics;
import com.pelvanix.query.runner.QueryResultLoader;
import com.pelvanix.resourcemanager.ResourceManager;
import com.pelvanix.restapilayer.pinboards.PinboardService;
import com.pelvanix.storage.common.ConfigurationLoader;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.metrics.MetricStoreFactory;
import com.pelvanix.storage.utils.ConfigStoreUtils;
import com.pelvanix.tools.commands.framework.AbstractCommand;
import com.pelvanix.tools.commands.framework.Command;
import com.pelvanix.tools.commands.framework.CommandOption;
import com.pelvanix.tools.commands.framework.CommandState;
import com.pelvanix.tools.commands.framework.ICommand;
import com.pelvanix.tools.commands.framework.ShortLongOption;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.stream.Collectors;

import org.joda.time.DateTimeZone;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Updates the saved search data blobs.
 * <p>
 * Interprets the query of each saved search, discovers the object type, aspects and intents and saves these to
 * the data blob.
 *
 * Overall algorithm:
 * Get all customers
 * get all pin objects
 * check if saved search (pin type is search)
 * get datablob, interpret the query and store object type, aspects and intents
 * <p>
 * The "op" option selects print (default) or execute.
 */
public class SavedSearchMigration extends AbstractCommand {
    private static final Logger logger = LoggerFactory.getLogger(SavedSearchMigration.class);
    /**
     * Compared trimmed and case-insensitively with "execute"; any other value, including the
     * default "print", gives a dry run.
     */
    private String doOp;
    private ConfigStore configStore;
    private ResourceManager resourceManager;
    /**
     * Built once in the constructor from the resource manager's clients and shared by every
     * QueryParser created in transformDataBlob.
     */
    private QueryResultLoader queryResultLoader;


    /**
     * Lets a test choose the mode directly instead of going through option parsing in init.
     */
    @VisibleForTesting
    public void setDoOp(String doOp) {
        this.doOp = doOp;
    }


    /**
     * cache is the store that pins are listed from, read from and written to; the resource manager
     * supplies the data model and the clients that the result loader needs.
     */
    protected SavedSearchMigration(CommandState cs, ConfigStore cache, ResourceManager resourceManager) throws Exception {
        super(cs);
        this.configStore = cache;
        this.resourceManager = resourceManager;
        this.queryResultLoader = new QueryResultLoader(resourceManager.getEsClient(),
                resourceManager.getMetricStore(), resourceManager.getConfigStore(),
                resourceManager.getDataModel(), resourceManager.getSchema());
    }

    public static void main(String[] args) throws Exception {
        // Builds a PSQL config store and a resource manager using HBase metrics and the loaded ES
        // configuration, then passes the raw arguments to the command framework through doWork.
        final ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
        final ConfigStoreFactory.StoreType configStoreType = ConfigStoreFactory.StoreType.PSQL;
        final MetricStoreFactory.StoreType metricStoreType = MetricStoreFactory.StoreType.HBASE;
        final ResourceManager resourceManager = new ResourceManager(configStoreType, metricStoreType, new ConfigurationLoader().getESConfig());
        ICommand cmd = new SavedSearchMigration(new CommandState(configStore), configStore, resourceManager);
        cmd.doWork(args);
    }

    /**
     * Parses the blob into a SavedSearchData builder, interprets its query and returns the builder
     * printed back to JSON. The object type is overwritten with the parsed one, while aspects and
     * intents become the union of the old and new values as strings, so running the tool twice on
     * a blob adds no duplicates; their order in the output follows HashSet iteration, not the
     * order they had before.
     */
    protected String transformDataBlob(String dataBlob) throws JsonFormat.ParseException {
        SavedSearchData.Builder builder = SavedSearchData.newBuilder();
        JsonFormat.merge(dataBlob, builder);
        String query = builder.getQuery();

        // Compute query parts
        QueryContext qctx = QueryContext.create(DateTimeZone.UTC);
        QueryParser qp = new QueryParser(query, this.resourceManager.getDataModel(), queryResultLoader, qctx);
        QuerySemantics qs = qp.interpret();

        // Overwrite the default object and compute the query parts
        builder.setObjectType(qs.objectType.objectType.getNumber());
        Set<String> aspects = new HashSet<>();
        aspects.addAll(builder.getAspectsList());
        // The raw Collection cast lets the mapped set be added to the Set<String>; toString gives
        // the text form that is stored for each aspect.
        aspects.addAll((Collection) qs.display.aspects.stream()
                .map(Objects::toString).collect(Collectors.toSet()));
        // Clearing before re-adding is what keeps the union from repeating the entries that were
        // already in the blob.
        builder.clearAspects();
        builder.addAllAspects(aspects);

        Set<String> intents = new HashSet<>();
        intents.addAll(builder.getIntentsList());
        intents.addAll((Collection) qs.display.intents.stream()
                .map(Objects::toString).collect(Collectors.toSet()));
        builder.clearIntents();
        builder.addAllIntents(intents);

        String updatedDataBlob = JsonFormat.printToString(builder.build());
        return updatedDataBlob;
    }

    @Override
    protected void populateOptions() {
        // The option takes a value; init falls back to print when it is absent.
        this.options.addOption(new CommandOption(ShortLongOption.op, true, "operation to perform print/execute"));
    }

    @Override
    protected void init(String[] args) throws Exception {
        try {
            this.doOp = (this.cmd.hasOption("op") ? this.cmd.getOptionValue("op") : "print");
        }
        catch (Exception e) {
            // A failure while reading the option prints the help text and aborts with the raw
            // argument list in the exception message.
            this.log(this.getHelp());
            throw new RuntimeException(String.format("Options not supported: %s", Arrays.toString(args)));
        }
    }

    /**
     * In dry-run mode this returns true without parsing the blob, so a dry run lists every search
     * pin as updatable even if its query would fail to parse. In execute mode any parse or store
     * exception is logged and turned into false, which the caller records as not updated.
     */
    protected boolean updatePin(PinDO pin, ModelKey mk, long ts) {
        try {
            PinDO.Builder builder = pin.toBuilder();
            if (this.doOp.trim().equalsIgnoreCase("execute")) {
                logger.info("Updating saved searches with mk {}", mk.getKey());
                String dataBlob = transformDataBlob(builder.getDatablob());
                builder.setDatablob(dataBlob);
                ConfigStoreUtils.storeDenormObject(configStore, mk, builder.build(),
                        BaseCoreEntity.PropertyName._denorm.name(), 0L, true);
            }
            return true;
        }
        catch (Exception e) {
            logger.error("Error {}", e);
            return false;
        }
    }

    @Override
    protected void execute() throws ExecutionException, InterruptedException {
        // All pin IDs and pins are listed and read at this single timestamp, so pins created after
        // it are not seen by this run.
        long ts = Clock.instance().getCurrentTimeMillis();
        // Both result maps are keyed by customer ID and exist only for the summary log lines at
        // the end.
        Map<Integer, Set<ModelKey>> updatedSearches = new HashMap<>();
        Map<Integer, Set<ModelKey>> notUpdatedSearches = new HashMap<>();
        // The try sits inside the customer loop, so an exception while listing or reading pins
        // skips the rest of that customer's pins but not other customers; such pins appear in
        // neither map.
        for (int cid : configStore.getCustomerStore().listCustomers().get()) {
            try {
                if (this.doOp.trim().equalsIgnoreCase("execute")) {
                    logger.info("Updating saved searches for customer {} ", cid);
                }
                Iterable<ModelKey.WithTime> pins = ConfigStoreUtils.retrieveAllIdsAt(configStore,
                        BaseCoreEntity.PropertyName._denorm.name(), ObjectType.PIN.getNumber(), ts, cid).get();
                for (ModelKey.WithTime modelKey : pins) {
                    ModelKey mk = modelKey.getModelKey();
                    PinDO pin = ConfigStoreUtils.retrieveDenormObjectAsync(configStore, mk, PinDO.newBuilder(), ts).get();
                    // Null pins and pins without a type are skipped, and the type comparison
                    // ignores case.
                    if (pin != null && pin.hasType() && pin.getType().equalsIgnoreCase(PinboardService.PinType.SEARCH.getName())) {
                        boolean success = updatePin(pin, mk, ts);
                        if (success) {
                            updatedSearches.computeIfAbsent(cid, k -> new HashSet<>()).add(mk);
                            if (this.doOp.trim().equalsIgnoreCase("execute")) {
                                logger.info("Completed updating savedSearch mk {}", mk);
                            }
                        }
                        else {
                            logger.error("Error while updating savedSearch mk {}", mk);
                            notUpdatedSearches.computeIfAbsent(cid, k -> new HashSet<>()).add(mk);
                        }
                    }
                }
            }
            catch (Exception e) {
                logger.error("Error while updating savedSearch for customer {}, Error: {}", cid, e);
            }
        }
        if (this.doOp.trim().equalsIgnoreCase("execute")) {
            logger.info("Following savedSearch got updated {}", updatedSearches);
            logger.info("Following savedSearch did NOT get updated {}", notUpdatedSearches);
        }
        else {
            logger.info("Following savedSearch will get updated {}", updatedSearches);
            logger.info("Following savedSearch will NOT get updated {}", notUpdatedSearches);
        }
    }

    @Override
    public Command getCommand() {
        return null;
    }
}
