/*
 * Implements the day-two operations troubleshooting command: it reads command-line options into a
 * relations-start builder and a correlation-parameter builder, then hands both to a relations
 * processor. The constructor opens a read session and loads static relation and impact-metric
 * configuration before any options are parsed. init fills the option fields and the two builders,
 * and execute builds them, so init must run first or execute finds null builders. Giving -src
 * selects path troubleshooting; otherwise entity troubleshooting uses -mk or -en. The processor
 * then finds related entities before it correlates metrics and events.
 */
package com.pelvanix.tools.commands.platform.day2ops;

import com.google.common.collect.Sets;
import com.pelvanix.common.Clock;
import com.pelvanix.day2ops.analytics.timeseries.CorrelationParam;
import com.pelvanix.day2ops.relations.EntityRelationsProcessor;
import com.pelvanix.day2ops.relations.IRelations;
import com.pelvanix.day2ops.relations.ImpactMetricConfigParser;
import com.pelvanix.day2ops.relations.RelationsProcessorFactory;
import com.pelvanix.day2ops.relations.RelationsStart;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.protobufs.TroubleshootType;
import com.pelvanix.programlibrary.FunctionLibraryQueryParams;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.session.IReadSession;
import com.pelvanix.storage.session.SessionFactory;
import com.pelvanix.tools.commands.framework.AbstractCommand;
import com.pelvanix.tools.commands.framework.Command;
import com.pelvanix.tools.commands.framework.CommandConstants;
import com.pelvanix.tools.commands.framework.CommandOption;
import com.pelvanix.tools.commands.framework.CommandState;
import com.pelvanix.tools.commands.framework.CommandUtils;
import com.pelvanix.tools.commands.framework.ICommand;
import com.pelvanix.tools.commands.framework.ShortLongOption;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

/**
 * Option values are held in instance fields between init and execute, so a single instance carries
 * the state of its most recent parse.
 */
public class DayTwoOperations extends AbstractCommand {

    /**
     * Filled from -mk in entity mode; init clears it first so a second parse does not add to keys
     * from an earlier one, and the first element becomes the source model key.
     */
    private final List<ModelKey> entityMks = new ArrayList<>();
    protected ConfigStore configStore;
    protected IReadSession session;
    private static final int DEFAULT_RESOLUTION = 300; //5 minutes

    /**
     * Each DEFAULT_ constant below is used by init only when the matching option is absent from
     * the command line.
     */
    private static final int DEFAULT_RADIUS = 3;
    private static final int DEFAULT_XCORR_START_SPAN = 4;
    private static final double DEFAULT_XCORR_THRESHOLD = 0.60;
    private static final double DEFAULT_DTW_THRESHOLD = 0.33; // distance
    private static final int DEFAULT_CP_WIN_SIZE = 6;
    private static final String DEFAULT_SORTING_CRITERIA = "xcorr";
    private static final String DEFAULT_GROUPING_CRITERIA = "vicinity";
    private static final double DEFAULT_MEAN_THRESHOLD = .30;
    private static final int DEFAULT_TOP_CPS = 10;
    private static final int DEFAULT_CP_SEARCH_RADIUS = 2;
    private static final double DEFAULT_ALPHA_LEVEL = .03;

    private int resolution;
    private int dtwRadius;
    private int xcorrStartSpan;
    private long startTime;
    private long endTime;
    private double dtwThreshold;
    private double xcorrThreshold;
    private int cpWin;
    private ModelKey srcMk;
    private ModelKey dstMk;
    /**
     * Filled with the source customer id to make the destination key when -dst is absent; for
     * customer 1000 it yields "1000:514:0", so the customer check in init always passes in that
     * case.
     */
    private static final String DEFAULT_INTERNET_MK = "%d:514:0";
    /**
     * init overwrites this on every parse (PATH when -src is given, ENTITY otherwise), and execute
     * passes it to the factory to choose the processor.
     */
    private TroubleshootType troubleshootType = TroubleshootType.ENTITY;
    /**
     * Both builders are recreated at the start of init and are only built in execute.
     */
    private RelationsStart.RelationsStartBuilder relationsStartBuilder;
    private CorrelationParam.CorrelationParamBuilder correlationParamBuilder;

    private String sortBy;
    private String groupBy;
    private Set<String> filterMetric;
    private boolean eventCorrelation = false;
    private int topCPs;
    private double meanThreshold;
    private int changePointSearchRadius;
    private boolean debug = false;
    private double alphaLevel;


    @Override
    protected void populateOptions() {
        options.addOption(new CommandOption(ShortLongOption.modelKeys, true, "Model Keys of entities. Usage: -mk <mk1,mk2,mk3>"));
        options.addOption(new CommandOption(ShortLongOption.entityName, true, "Instead of model key of source entity, name can be specified." +
                " If multiple matches exist for the name, then list will be shown along with their manager." +
                " For single match exist, then troubleshooting proceeds with the same"));
        options.addOption(new CommandOption(ShortLongOption.customerId, true, "Customer id. Usage: -cid <CUST_ID> . Example -cid 1000"));
        options.addOption(new CommandOption(ShortLongOption.vicinityType, true, CommandConstants.VICINITY_DESC));
        options.addOption(new CommandOption(ShortLongOption.startTime, true, "This is optional parameter. Start time in milliseconds. " +
                "If this is not passed then it will set to 0. " + "Usage: -st <start_time_in_milli_seconds>"));
        options.addOption(new CommandOption(ShortLongOption.endTime, true, "This is optional parameter. End time in milliseconds. " +
                "If this is not passed then it will set to current time." + "Usage: -et <end_time_in_milli_seconds>"));
        options.addOption(new CommandOption(ShortLongOption.dtwRadius, true, "Optional parameter. FastDTW Search radius. Usage: -dtwRad 5"));
        options.addOption(new CommandOption(ShortLongOption.resolution, true, "Resolution used for showing the metric points"));
        options.addOption(new CommandOption(ShortLongOption.xcorrStartSpan, true, "Optional parameter. Start span for Time lagged cross correlation. Usage: -xcss 8"));
        options.addOption(new CommandOption(ShortLongOption.xcorrThreshold, true, "Optional parameter. Time lagged cross correlation threshold. Usage: -xcth 0.8"));
        options.addOption(new CommandOption(ShortLongOption.dtwThreshold, true, "Optional parameter. DTW Distance threshold. Usage: -dtwth 0.3"));
        options.addOption(new CommandOption(ShortLongOption.cpWin, true, "Optional parameter. Change point pre/post window size. Usage: -cpw 10"));
        options.addOption(new CommandOption(ShortLongOption.sortBy, true, "Optional parameter. Sorting Criteria for Correlation Score (e.g. dtw, xcorr). Usage: -sort dtw"));
        options.addOption(new CommandOption(ShortLongOption.groupBy, true, "Optional parameter. Grouping Criteria for Correlation Result (e.g. metric, entity, vicinity (default)). Usage: -grp metric"));
        options.addOption(new CommandOption(ShortLongOption.filterMetric, true, "Optional parameter. Comma separated metric names to be filtered. Usage: -fmet cpu.usage.rate.average.percent"));
        // evtCor and debug take no argument, so init reads only whether they are present.
        options.addOption(new CommandOption(ShortLongOption.evtCor, false, "Optional parameter. Perform event correlation. Usage -evtCor"));
        options.addOption(new CommandOption(ShortLongOption.sourceID, true, "Optional parameter. ModelKey of source vnic. Usage: -src <VNIC_MK>"));
        // When this is omitted, init derives the destination from DEFAULT_INTERNET_MK and the
        // source's customer id.
        options.addOption(new CommandOption(ShortLongOption.DST, true, "This is an optional parameter. If this is not passed then it will build path for Internet by default. " +
                "Optionally pass the ModelKey of destination vnic. Usage: -dst <DST_VNIC>"));
        options.addOption(new CommandOption(ShortLongOption.topCPs, true, "Optional parameter. Top change points to be considered for primary entity. Usage: -topcp 5"));
        options.addOption(new CommandOption(ShortLongOption.meanThreshold, true, "Optional parameter. DTW Distance threshold. Usage: -mth 0.3"));
        options.addOption(new CommandOption(ShortLongOption.alphaLevel, true, "Optional parameter. Alpha Level for U/T Test. Usage: -alvl 0.02"));
        options.addOption(new CommandOption(ShortLongOption.cpRad, true, "Optional parameter. Change Point Correlation Search Radius. Usage: -cpRad 3"));
        options.addOption(new CommandOption(ShortLongOption.debug, false, "Optional parameter. Enable debug level logging. Usage: -debug"));
    }

    /**
     * Everything here runs once per instance, before any arguments are parsed, so the session and
     * the loaded configuration are shared by every later init and execute call.
     */
    public DayTwoOperations(CommandState commandState) throws Exception {
        super(commandState);

        configStore = commandState.getConfigStore();
        // The read session is opened at the clock time of construction, independent of the -st and
        // -et window chosen later.
        session = SessionFactory.getInstance()
                .getReadSession(configStore, Clock.instance().getCurrentTimeMillis());

        // Static setup calls must finish before execute asks the factory for a processor.
        FunctionLibraryQueryParams.initialize(commandState.getResourceManager(), commandState.getPool());

        //load special entity configuration
        EntityRelationsProcessor.initializeResolver();

        ImpactMetricConfigParser.loadImpactMetricConfig();
    }

    @Override
    protected void init(String[] args) throws Exception {
        // Fresh builders keep values from a previous parse out of this one.
        relationsStartBuilder = RelationsStart.RelationsStartBuilder.newBuilder();
        correlationParamBuilder = CorrelationParam.CorrelationParamBuilder.newBuilder();

        entityMks.clear();
        // At least one of -mk, -src or -en must be present; -cid alone is not enough, since it
        // only adds to -en.
        if (!cmd.hasOption("mk") && !cmd.hasOption("src") && !cmd.hasOption("en")) {
            throw new RuntimeException("ERROR: No model keys or name specified\n\n" + getHelp());
        }
        try {

            // Precedence is -src, then -mk, then -en; when -src is given, -mk, -en and -vic are
            // ignored.
            if (cmd.hasOption("src")) {
                troubleshootType = TroubleshootType.PATH;
                srcMk = ModelKey.create(cmd.getOptionValue("src"));
                dstMk = cmd.hasOption("dst") ?
                        ModelKey.create(cmd.getOptionValue("dst")) :
                        ModelKey.create(String.format(DEFAULT_INTERNET_MK, srcMk.getCustomerId()));
                // Both keys must share a customer id; the mismatch is logged with both keys before
                // the help text is thrown.
                if (dstMk.getCustomerId() != srcMk.getCustomerId()) {
                    log(String.format("Both source [%s] and destination [%s] model key should belong to same customer", srcMk.getKey(), dstMk.getKey()));
                    throw new RuntimeException(getHelp());
                }
                relationsStartBuilder.withSrcMk(srcMk)
                        .withDstMk(dstMk);
            } else {
                troubleshootType = TroubleshootType.ENTITY;
                // Vicinities are set only in entity mode, from whatever -vic returns.
                relationsStartBuilder.withVicinities(cmd.getOptionValue("vic"));
                if (cmd.hasOption("mk")) {
                    // The keys arrive as a set of strings, so a key repeated on the command line
                    // is added once.
                    Set<String> mks = CommandUtils.processModelKeys(cmd.getOptionValue("mk"));
                    mks.forEach(t -> {
                        ModelKey mk = ModelKey.create(t);
                        // only VM (1) and edge device (15) model keys are accepted
                        if (mk.getObjectType() != 1 && mk.getObjectType() != 15) {
                            // Throwing inside forEach stops the loop and leaves init; keys already
                            // added stay in entityMks until the next init clears it.
                            throw new RuntimeException("ERROR: Not a VM or Edge Device model key " + t + this.getHelp());
                        } else {
                            this.entityMks.add(mk);
                        }
                    });

                    relationsStartBuilder.withModelKeys(this.entityMks);
                    // The source is the first key added, in the set's iteration order; if the set
                    // is empty, next() throws NoSuchElementException, which the RuntimeException
                    // catch below rethrows unchanged.
                    relationsStartBuilder.withSrcMk(this.entityMks.iterator().next());
                } else if (cmd.hasOption("en")) {
                    String entityName = cmd.getOptionValue("en");
                    // -cid is needed with -en: a missing or non-numeric value makes
                    // Integer.parseInt throw NumberFormatException, which propagates without the
                    // help text.
                    String customerId = cmd.getOptionValue("cid");
                    relationsStartBuilder.withEntitytName(entityName)
                            .withCustomerId(Integer.parseInt(customerId));
                }
            }

            long currentTime = Clock.instance()
                    .getCurrentTimeMillis();

            // -st and -et are epoch milliseconds; the end defaults to the clock time read just
            // above.
            endTime = cmd.hasOption("et") ?
                    Long.parseLong(cmd.getOptionValue("et")) :
                    currentTime;

            // default window: one day back from the end time, less 20 minutes
            startTime = cmd.hasOption("st") ?
                    Long.parseLong(cmd.getOptionValue("st")) :
                    endTime - TimeUnit.DAYS.toMillis(1) + TimeUnit.MINUTES.toMillis(20);

            // Example of the default window: with end 100,000,000 ms, start is 100,000,000 −
            // 86,400,000 + 1,200,000 = 14,800,000, a window of 23 hours 40 minutes.
            relationsStartBuilder.withStartTime(startTime)
                    .withEndTime(endTime);

            // Each numeric option below is parsed with Integer.parseInt or Double.parseDouble; a
            // bad value throws NumberFormatException, a RuntimeException, so it is rethrown as-is
            // rather than wrapped.
            if (cmd.hasOption("dtwRad")) {
                dtwRadius = Integer.parseInt(cmd.getOptionValue("dtwRad"));
            } else {
                dtwRadius = DEFAULT_RADIUS;
            }

            if (cmd.hasOption("res")) {
                resolution = Integer.parseInt(cmd.getOptionValue("res"));
            } else {
                resolution = DEFAULT_RESOLUTION;
            }

            if (cmd.hasOption("xcss")) {
                xcorrStartSpan = Integer.parseInt(cmd.getOptionValue("xcss"));
            } else {
                xcorrStartSpan = DEFAULT_XCORR_START_SPAN;
            }

            if (cmd.hasOption("dtwth")) {
                dtwThreshold = Double.parseDouble(cmd.getOptionValue("dtwth"));
            } else {
                dtwThreshold = DEFAULT_DTW_THRESHOLD;
            }

            if (cmd.hasOption("xcth")) {
                xcorrThreshold = Double.parseDouble(cmd.getOptionValue("xcth"));
            } else {
                xcorrThreshold = DEFAULT_XCORR_THRESHOLD;
            }

            if (cmd.hasOption("cpw")) {
                cpWin = Integer.parseInt(cmd.getOptionValue("cpw"));
            } else {
                cpWin = DEFAULT_CP_WIN_SIZE;
            }

            if (cmd.hasOption("sort")) {
                sortBy = cmd.getOptionValue("sort");
            } else {
                sortBy = DEFAULT_SORTING_CRITERIA;
            }

            if (cmd.hasOption("grp")) {
                groupBy = cmd.getOptionValue("grp");
            } else {
                groupBy = DEFAULT_GROUPING_CRITERIA;
            }

            if (cmd.hasOption("fmet")) {
                String filterMetricVal = cmd.getOptionValue("fmet");
                // The split does not trim, so "a, b" yields "a" and " b"; when -fmet is absent the
                // filter is an empty set, never null.
                filterMetric = Arrays.stream(filterMetricVal.split(",")).collect(Collectors.toSet());
            } else {
                filterMetric = Sets.newHashSet();
            }

            if (cmd.hasOption("topcp")) {
                topCPs = Integer.parseInt(cmd.getOptionValue("topcp"));
            } else {
                topCPs = DEFAULT_TOP_CPS;
            }

            if (cmd.hasOption("mth")) {
                meanThreshold = Double.parseDouble(cmd.getOptionValue("mth"));
            } else {
                meanThreshold = DEFAULT_MEAN_THRESHOLD;
            }

            if (cmd.hasOption("cpRad")) {
                changePointSearchRadius = Integer.parseInt(cmd.getOptionValue("cpRad"));
            } else {
                changePointSearchRadius = DEFAULT_CP_SEARCH_RADIUS;
            }

            if (cmd.hasOption("alvl")) {
                alphaLevel = Double.parseDouble(cmd.getOptionValue("alvl"));
            } else {
                alphaLevel = DEFAULT_ALPHA_LEVEL;
            }

            // Flags are reset on every parse, so an earlier true value does not carry over.
            eventCorrelation = cmd.hasOption("evtCor");
            debug = cmd.hasOption("debug");

            // The correlation parameters get the same start and end times as the relations start,
            // so both stages work on one time window.
            correlationParamBuilder.withDtwRadius(dtwRadius)
                    .withStartTime(startTime)
                    .withEndTime(endTime)
                    .withResolution(resolution)
                    .withXcorrStartSpan(xcorrStartSpan)
                    .withThresholdDTWDistance(dtwThreshold)
                    .withThresholdXcorrCoefficient(xcorrThreshold)
                    .withSortBy(sortBy)
                    .withGroupBy(groupBy)
                    .withFilterMetric(filterMetric)
                    .withEventCorrelation(eventCorrelation)
                    .withCpWin(cpWin)
                    .withMeanThreshold(meanThreshold)
                    .withAlphaLevel(alphaLevel)
                    .withChangePointSearchRadius(changePointSearchRadius)
                    .withTopCPs(topCPs)
                    .withDebug(debug);

        } catch (RuntimeException e) {
            // RuntimeExceptions thrown above keep their own messages instead of being wrapped
            // below.
            throw e;
        } catch (Exception e) {
            // Any checked exception from the block is wrapped with the -mk value, the exception
            // text and the help, whatever its cause.
            throw new RuntimeException("ERROR: Invalid model keys" + cmd.getOptionValue("mk") + "\n" + e + "\n" + getHelp());
        }
    }

    @Override
    protected void execute() throws Exception {

        // The container takes the config store, pool, resource manager and search utils from the
        // command state, plus the session opened in the constructor.
        RelationsProcessorFactory.PlatformContainer platformContainer = RelationsProcessorFactory.PlatformContainer.PlatformContainerBuilder.newBuilder()
                .withConfigStore(commandState.getConfigStore())
                .withPool(commandState.getPool())
                .withResourceManager(commandState.getResourceManager())
                .withSearchUtils(commandState.getSearchUtils())
                .withSession(session)
                .build();

        // Both builders are built here, after init has filled them; log is passed as the
        // processor's output callback.
        IRelations relationsProcessor = RelationsProcessorFactory.getRelationsProcessor(troubleshootType,
                platformContainer,
                relationsStartBuilder.build(),
                correlationParamBuilder.build(), this::log);

        // Related entities are found first, and the correlation step comes next in the same
        // processor.
        relationsProcessor.findRelatedEntities();

        relationsProcessor.correlateMetricsAndEvents();

    }

    @Override
    public Command getCommand() {
        // Identifies this class to the command framework as day_two_ops.
        return Command.day_two_ops;
    }

    /**
     * Standalone entry point: it gets or creates a PSQL config store, wraps it in a new command
     * state, and hands the raw arguments to doWork.
     */
    public static void main(String[] args) throws Exception {

        ConfigStore configStore = ConfigStoreFactory.getInstance()
                .getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);

        ICommand command = new DayTwoOperations(new CommandState(configStore));
        command.doWork(args);
    }


}
