/*
 * Seeds one customer's configuration store with sample intent categories, intent types and two
 * intents, going through the same category, type and intent services the REST layer uses. main
 * calls init, which reads the customer id and an optional flag from the arguments and builds a
 * PSQL config store, a session, search utilities, an Elasticsearch client and the three services.
 * main then calls run, which creates the categories, then the types, then the intents.
 * createIntentTypes stores four of the created types in fields, and the intent data builders later
 * read their model keys and names from those fields. If init or run throws, main prints usage,
 * logs the error and exits with status -1.
 */
package com.pelvanix.tools.intentmanager;

import com.google.common.collect.Lists;
import com.pelvanix.common.Clock;
import com.pelvanix.datacontracts.ReferenceUI;
import com.pelvanix.datacontracts.intentmanager.intents.IntentData;
import com.pelvanix.datacontracts.intentmanager.intents.IntentFilterRulesData;
import com.pelvanix.datacontracts.intentmanager.intents.IntentMembership;
import com.pelvanix.datacontracts.intentmanager.intents.IntentMembershipFilterRule;
import com.pelvanix.datacontracts.intentmanager.intents.IntentParameterValue;
import com.pelvanix.datacontracts.intentmanager.intents.NotificationSettings;
import com.pelvanix.datacontracts.intentmanager.intents.ScheduleData;
import com.pelvanix.datacontracts.intentmanager.utils.IntentSeverityMap;
import com.pelvanix.dataproviders.core.common.impl.dataprovider.utils.LoggerUtils;
import com.pelvanix.model.datamodel.DataModel;
import com.pelvanix.model.datamodel.DataModelFactory;
import com.pelvanix.model.denormalized.CreatorType;
import com.pelvanix.model.denormalized.IntentCategoryDO;
import com.pelvanix.model.denormalized.IntentParameterDO;
import com.pelvanix.model.denormalized.IntentTypeDO;
import com.pelvanix.model.denormalized.KeyValueDO;
import com.pelvanix.model.denormalized.ParameterType;
import com.pelvanix.model.protobufs.MembershipType;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.query.SearchUtils;
import com.pelvanix.resourcemanager.ResourceManager;
import com.pelvanix.restapilayer.api.resources.auth.service.UserInfo;
import com.pelvanix.restapilayer.intentmanager.intentcategories.IntentCategoriesService;
import com.pelvanix.restapilayer.intentmanager.intents.IntentService;
import com.pelvanix.restapilayer.intentmanager.intenttypes.IntentTypesService;
import com.pelvanix.storage.ESIndexerConfig;
import com.pelvanix.storage.common.ConfigurationLoader;
import com.pelvanix.storage.config.ConfigIndexerFactory;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.config.ESClient;
import com.pelvanix.storage.metrics.MetricStoreFactory;
import com.pelvanix.storage.session.ISession;
import com.pelvanix.storage.session.SessionFactory;
import com.pelvanix.storage.session.SessionUtils;
import com.pelvanix.storage.utils.IndexOpsHelper;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;

/**
 * This tool creates dummy intent categories, intent types and intents for a customer.
 */
public class DummyIntentManagerGeneratorTool
{
    private static final Logger logger = LoggerUtils.getLogger(DummyIntentManagerGeneratorTool.class);
    private ConfigStore configStore;
    private ISession session;
    private SessionUtils sessionUtils;
    /**
     * Defaults to true and is replaced only when exactly two arguments are given;
     * Boolean.parseBoolean yields true only for "true" in any letter case, so any other second
     * argument gives false.
     */
    private boolean check = true;
    /**
     * Parsed from args[0] in init and passed as the owning customer to every category and type
     * create call.
     */
    private int customerId;
    /**
     * Wall-clock time taken once in init; the session is opened at this time with the
     * VERSION_MAX_TIME store policy.
     */
    private long now;

    /**
     * The three services stay null until init builds them, so each create method must run after
     * init.
     */
    private IntentCategoriesService intentCategoriesService;
    private IntentTypesService intentTypesService;
    private IntentService intentService;
    private final String ADMIN_USER = "admin@local";
    /**
     * Field initializers run before init sets customerId, so this first value carries customer 0;
     * run builds it again once the real id is known.
     */
    private UserInfo ADMIN_USER_INFO = new UserInfo(customerId, "admin@local");

    /**
     * Set from the return values of createIntentTypes and read by getSegmentationIntentData and
     * getDuplexModeIntentData for the intent type reference.
     */
    IntentTypeDO segmentationIntentType;
    IntentTypeDO duplicateIPAddressIntentType;
    IntentTypeDO duplexMismatchIntentType;
    IntentTypeDO hipaaIntentType;

    public static void main(String[] args) throws Exception
    {
        // With no arguments it prints usage and returns without calling System.exit, so the
        // process ends with status 0.
        if (args.length < 1) {
            printError();
            return;
        }

        DummyIntentManagerGeneratorTool tool = new DummyIntentManagerGeneratorTool();
        // init must finish before run because run uses the services and customer id that init sets
        // up.
        try {
            tool.init(args);
            tool.run();
        }
        catch (Exception e) {
            // A bad customer id, a failed store connection or a failed create all end here with
            // usage printed and exit status -1.
            printError();
            logger.error("Error in tool " + tool.getClass().getName(), e);
            System.exit(-1);
        }
        // Reached only on success, so the exit status is 0.
        System.exit(0);
    }

    /**
     * Makes four categories, each with an id, display name, description and list of intent type
     * ids, and prints each returned object through toString.
     */
    private void createIntentCategories() {
        List<String> intentTypes = new ArrayList<>();

        intentTypes.add("it1");
        intentTypes.add("it2");
        intentTypes.add("it3");
        intentTypes.add("it4");
        // Matches the id under which createIntentTypes creates the duplex mismatch type, so that
        // type is listed in this category.
        intentTypes.add("DuplexMismatch");

        IntentCategoryDO intentCategoryDO = intentCategoriesService.createIntentCategory(customerId, "ic1",
                "Network health", "Intent Category for all intents for checking Network Health", intentTypes);
        System.out.println("Created " + intentCategoryDO.toString());

        // A new list per category leaves the list already handed to the previous create call
        // unchanged.
        intentTypes = new ArrayList<>();
        intentTypes.add("it21");
        intentTypes.add("it22");

        intentCategoryDO = intentCategoriesService.createIntentCategory(customerId, "ic2",
                "Device health", "Intent Category for all intents for checking Device Health", intentTypes);
        System.out.println("Created " + intentCategoryDO.toString());

        intentTypes = new ArrayList<>();
        intentTypes.add("it31");
        intentTypes.add("it32");

        intentCategoryDO = intentCategoriesService.createIntentCategory(customerId, "ic3",
                "Compliance - STIG", "Intent Category for all intents for checking Security compliance", intentTypes);
        System.out.println("Created " + intentCategoryDO.toString());

        intentTypes = new ArrayList<>();
        // Matches the id of the type that createIntentTypes creates with category ic4.
        intentTypes.add("HipaaVMCompliance");

        intentCategoryDO = intentCategoriesService.createIntentCategory(customerId, "ic4",
                "DUMMY - Compliance - HIPAA", "Dummy Intent Category for all intents for checking HIPAA compliance", intentTypes);
        System.out.println("Created " + intentCategoryDO.toString());
    }

    /**
     * Creates six intent types. Each call gets the customer, a type id, a name, a description,
     * category ids, three flags, tags, a parameter list (null for it1 and it4) and a one-element
     * list of numbers. Four of the returned types are kept in fields for later intent creation.
     */
    private void createIntentTypes() {
        List<String> tags = new ArrayList<>();
        tags.add("loop");

        // The first five types share this category list, so each of them names ic1 as its
        // category.
        List<String> intentCategoryIds = new ArrayList<>();
        intentCategoryIds.add("ic1");

        intentTypesService.createIntentType(customerId, "it1", "Loop Intent",
                "Intent type for detecting Loop", intentCategoryIds, false, false, true,
                tags, null, Lists.newArrayList(115001));

        // Parameters for the it2 type, whose returned object is also printed below for inspection.
        List<IntentParameterDO> intentParameterDOList = getSegmentationParameters();

        segmentationIntentType = intentTypesService.createIntentType(customerId, "it2", "Segmentation",
                "Intent type for detecting Segmentation Issues", intentCategoryIds, false, false, true,
                tags, intentParameterDOList, Lists.newArrayList(115003));

        System.out.println("PRINTING THE CREATED INTENT TYPE ************* ");
        System.out.println(segmentationIntentType);

        // A second call builds new parameter objects from the same definitions, so it2 and it3 do
        // not share one list instance.
        intentParameterDOList = getSegmentationParameters();

        intentTypesService.createIntentType(customerId, "it3", "Reachability",
                "Intent type for detecting Reachability Issues", intentCategoryIds, false, false, true,
                tags, intentParameterDOList, Lists.newArrayList(115002));

        duplicateIPAddressIntentType = intentTypesService.createIntentType(customerId, "it4", "Duplicate IP Address",
                "Intent type for detecting Duplicate IP Address Issues", intentCategoryIds, false, false, true,
                tags, null, Lists.newArrayList(110008));

        duplexMismatchIntentType = intentTypesService.createIntentType(customerId, "DuplexMismatch",
                "Duplex Mode Mismatch", "Intent type for detecting Duplex Mode Mismatch",
                intentCategoryIds, false, false, true, tags, getDuplexModeParameters(),
                Lists.newArrayList(110004));

        // A fresh list, so the HIPAA type is put only in ic4, and the list already passed for the
        // first five types is not changed.
        intentCategoryIds = new ArrayList<>();
        intentCategoryIds.add("ic4");

        hipaaIntentType = intentTypesService.createIntentType(customerId, "HipaaVMCompliance",
                "HIPAA Compliance on VM",
                "Intent type for detecting HIPAA Violations", intentCategoryIds, false, false, true,
                tags, getHipaaParameters(), Lists.newArrayList(110000));
    }

    /**
     * Builds and creates the segmentation intent, then the duplex intent, as the admin user info
     * rebuilt in run. Each data builder dereferences an intent type field, so a null field throws
     * inside this try.
     */
    private void createIntents() {
        // Both intents share one try block. If the segmentation intent fails, the duplex intent is
        // not attempted, and the failure is logged and passed on to main.
        try {
            IntentData segmentationIntentData = getSegmentationIntentData();
            intentService.createIntent(ADMIN_USER_INFO, segmentationIntentData);

            IntentData duplexModeIntentData = getDuplexModeIntentData();
            intentService.createIntent(ADMIN_USER_INFO, duplexModeIntentData);
        } catch (Exception e) {
            logger.error ("Failed to create intents", e);
            throw new RuntimeException("Failed to create intents", e);
        }
    }

    private void run() throws Exception {
        // customerId now holds the value parsed in init, so the user info sent with createIntent
        // names the right customer.
        ADMIN_USER_INFO = new UserInfo(customerId, "admin@local");
        createIntentCategories();
        createIntentTypes();
        createIntentCategories();
        // createIntents reads the intent type fields set by createIntentTypes, so it must stay
        // after that call. If it runs earlier, building the intent type reference throws, and the
        // catch in createIntents logs it and passes it on.
        createIntents();
    }

    /**
     * Builds every dependency that the create methods need. The store, data model, search
     * utilities and clients made here are passed into the three services, and none of them are
     * kept as fields except the store, session and session utilities.
     */
    private void init(String[] args) throws Exception
    {
        if (args.length == 0) {
            printError();
            System.exit(-1);
        }

        // The same PSQL config store instance is later given to the session, the Elasticsearch
        // client, the index helper and all three services.
        this.configStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);

        // Integer.parseInt throws NumberFormatException for a non-numeric argument, which main
        // catches, so it prints usage and exits with status -1.
        customerId = Integer.parseInt(args[0]);

        // Only a call with exactly two arguments reads the flag; with three or more the default
        // true is kept.
        if (args.length == 2) {
            check = Boolean.parseBoolean(args[1]);
        }
        now = Clock.instance().getCurrentTimeMillis();

        DataModel dataModel = DataModelFactory.createFromResources();
        // The session reads the config store through the data model at the time taken just above.
        session = SessionFactory.getInstance().getSession(configStore, dataModel, now,
                ISession.SessionStorePolicy.VERSION_MAX_TIME);
        sessionUtils = new SessionUtils(session);

        // initialize the search utils
        ESIndexerConfig esConfig = new ConfigurationLoader().getESConfig();
        // The search utilities are built from this manager's data model, schema, stores and
        // Elasticsearch client, with an in-memory metric store.
        ResourceManager resourceManager = new ResourceManager(ConfigStoreFactory.StoreType.PSQL,
                MetricStoreFactory.StoreType.MEMORY, esConfig);

        SearchUtils searchUtils = new SearchUtils(resourceManager.getDataModel(),
                resourceManager.getSchema(), resourceManager.getConfigStore(), resourceManager.getMetricStore(),
                resourceManager.getEsClient(), true);
        // This Elasticsearch client comes from the PSQL config store, separate from the one inside
        // the resource manager, and is the one given to the services.
        ESClient esClient = ConfigIndexerFactory.getOrCreateEsClient(configStore);

        IndexOpsHelper indexOpsHelper = new IndexOpsHelper(dataModel, configStore,
                ConfigIndexerFactory.getOrChangeLogIndexer(configStore));

        this.intentCategoriesService = new IntentCategoriesService(dataModel, configStore, searchUtils, esClient, null);
        this.intentTypesService = new IntentTypesService(dataModel, configStore, searchUtils, esClient, null);

        // Only the intent service receives the index helper, built over the same data model and
        // store with the store's change-log indexer.
        this.intentService = new IntentService(dataModel, configStore, searchUtils, esClient, indexOpsHelper,
                null, null);
    }

    /**
     * Prints one usage line to standard output; main calls it on missing arguments and on any
     * failure.
     */
    private static void printError()
    {
        System.out.println("Usage: java -cp <tools jar> com.pelvanix.tools.events.mtu.MtuMismatchGeneratorTool cid check [true|false]");
    }

    /**
     * Returns four parameter definitions, ordered 1 to 4, for the segmentation and reachability
     * types. Their static ids are the ids that getSegmentationIntentData uses when it supplies
     * values.
     */
    private List<IntentParameterDO> getSegmentationParameters() {
        List<IntentParameterDO> retList = new ArrayList<>();
        IntentParameterDO.Builder intentParameterDOBuilder = IntentParameterDO.newBuilder();
        intentParameterDOBuilder.setName("Source Segment");
        intentParameterDOBuilder.setParameterType(ParameterType.LIST_OF_MODEL_KEYS);
        intentParameterDOBuilder.setStaticId("SourceSegment");
        intentParameterDOBuilder.setDescription("Devices to be used as starting point for segment");
        intentParameterDOBuilder.setDisplayLabel("Source Segment");
        intentParameterDOBuilder.setQuery("device where name like ");
        // Limits the model keys this parameter accepts to the two device object types, given by
        // their enum numbers.
        intentParameterDOBuilder.addObjectTypes(ObjectType.CISCO_L3SWITCH_DEVICE.getNumber());
        intentParameterDOBuilder.addObjectTypes(ObjectType.CISCO_N5K_DEVICE.getNumber());
        intentParameterDOBuilder.setMandatory(true);
        intentParameterDOBuilder.setOrder(1);
        intentParameterDOBuilder.setValueType(KeyValueDO.ValueType.STRING);
        retList.add(intentParameterDOBuilder.build());

        // A new builder starts empty, so the query and object types set for the previous parameter
        // do not carry into this one.
        intentParameterDOBuilder = IntentParameterDO.newBuilder();
        intentParameterDOBuilder.setName("Destination Segment");
        intentParameterDOBuilder.setParameterType(ParameterType.LIST_OF_MODEL_KEYS);
        intentParameterDOBuilder.setStaticId("DestinationSegment");
        intentParameterDOBuilder.setDescription("Devices to be used as ending point for segment");
        intentParameterDOBuilder.setDisplayLabel("Destination Segment");
        intentParameterDOBuilder.setQuery("device where name like ");
        intentParameterDOBuilder.addObjectTypes(ObjectType.CISCO_L3SWITCH_DEVICE.getNumber());
        intentParameterDOBuilder.addObjectTypes(ObjectType.CISCO_N5K_DEVICE.getNumber());
        intentParameterDOBuilder.setMandatory(true);
        intentParameterDOBuilder.setOrder(2);
        intentParameterDOBuilder.setValueType(KeyValueDO.ValueType.STRING);
        retList.add(intentParameterDOBuilder.build());

        intentParameterDOBuilder = IntentParameterDO.newBuilder();
        intentParameterDOBuilder.setName("Exclude Traffic");
        // A plain string parameter, so it gets no query and no object types; it is the only
        // optional one of the four.
        intentParameterDOBuilder.setParameterType(ParameterType.STRING);
        intentParameterDOBuilder.setStaticId("ExcludeTraffic");
        intentParameterDOBuilder.setDescription("PCAP filter string");
        intentParameterDOBuilder.setDisplayLabel("Exclude Traffic");
        intentParameterDOBuilder.setMandatory(false);
        intentParameterDOBuilder.setOrder(3);
        intentParameterDOBuilder.setValueType(KeyValueDO.ValueType.STRING);
        retList.add(intentParameterDOBuilder.build());

        intentParameterDOBuilder = IntentParameterDO.newBuilder();
        intentParameterDOBuilder.setName("Traffic Direction");
        intentParameterDOBuilder.setParameterType(ParameterType.FIXED_MULTI_CHOICE_SINGLE_VALUE);
        intentParameterDOBuilder.setStaticId("TrafficDirection");
        intentParameterDOBuilder.setDescription("Traffic direction for segment evaluation");
        intentParameterDOBuilder.setDisplayLabel("Traffic Direction");
        intentParameterDOBuilder.setMandatory(true);
        intentParameterDOBuilder.setOrder(4);

        // The intent created by getSegmentationIntentData picks FORWARD from these two choices.
        List<String> staticChoices = new ArrayList<>();
        staticChoices.add("FORWARD");
        staticChoices.add("REVERSE");
        intentParameterDOBuilder.addAllStaticChoices(staticChoices);
        intentParameterDOBuilder.setValueType(KeyValueDO.ValueType.STRING);
        retList.add(intentParameterDOBuilder.build());

        return retList;
    }

    /**
     * Returns four mandatory BOOLEAN parameters with value type BOOL, ordered 1 to 4. Their static
     * ids match the four parameter values in getDuplexModeIntentData.
     */
    private List<IntentParameterDO> getDuplexModeParameters() {
        List<IntentParameterDO> retList = new ArrayList<>();
        IntentParameterDO.Builder intentParameterDOBuilder = IntentParameterDO.newBuilder();
        intentParameterDOBuilder.setName("Check Sub-Interfaces");
        intentParameterDOBuilder.setParameterType(ParameterType.BOOLEAN);
        intentParameterDOBuilder.setStaticId("CheckSubInterfaces");
        intentParameterDOBuilder.setDescription("Should sub-interfaces be checked for mismatches?");
        intentParameterDOBuilder.setDisplayLabel("Check Sub-Interface");
        intentParameterDOBuilder.setQuery("");
        intentParameterDOBuilder.setMandatory(true);
        intentParameterDOBuilder.setOrder(1);
        intentParameterDOBuilder.setValueType(KeyValueDO.ValueType.BOOL);
        retList.add(intentParameterDOBuilder.build());

        intentParameterDOBuilder = IntentParameterDO.newBuilder();
        intentParameterDOBuilder.setName("Check Management Interface");
        intentParameterDOBuilder.setParameterType(ParameterType.BOOLEAN);
        intentParameterDOBuilder.setStaticId("CheckMgmtInterface");
        intentParameterDOBuilder.setDescription("Should Management interfaces be checked for mismatches?");
        intentParameterDOBuilder.setDisplayLabel("Check Management Interfaces");
        intentParameterDOBuilder.setQuery("");
        intentParameterDOBuilder.setMandatory(true);
        intentParameterDOBuilder.setOrder(2);
        intentParameterDOBuilder.setValueType(KeyValueDO.ValueType.BOOL);
        retList.add(intentParameterDOBuilder.build());

        intentParameterDOBuilder = IntentParameterDO.newBuilder();
        intentParameterDOBuilder.setName("Skip Checking Auto Duplex Mode");
        intentParameterDOBuilder.setParameterType(ParameterType.BOOLEAN);
        intentParameterDOBuilder.setStaticId("SkipAutoDuplex");
        intentParameterDOBuilder.setDescription("Skip Checking Auto Duplex Mode");
        intentParameterDOBuilder.setDisplayLabel("Skip Checking Auto Duplex Mode");
        // Unlike the first two parameters, this one and the next set no query at all, rather than
        // an empty one.
        intentParameterDOBuilder.setMandatory(true);
        intentParameterDOBuilder.setOrder(3);
        intentParameterDOBuilder.setValueType(KeyValueDO.ValueType.BOOL);
        retList.add(intentParameterDOBuilder.build());

        intentParameterDOBuilder = IntentParameterDO.newBuilder();
        intentParameterDOBuilder.setName("Skip interfaces without duplex property");
        intentParameterDOBuilder.setParameterType(ParameterType.BOOLEAN);
        intentParameterDOBuilder.setStaticId("SkipWhenNoInfo");
        intentParameterDOBuilder.setDescription("Skip interfaces without duplex property");
        intentParameterDOBuilder.setDisplayLabel("Skip interfaces without duplex property");
        intentParameterDOBuilder.setMandatory(true);
        intentParameterDOBuilder.setOrder(4);
        intentParameterDOBuilder.setValueType(KeyValueDO.ValueType.BOOL);
        retList.add(intentParameterDOBuilder.build());

        return retList;
    }

    /**
     * Returns seven parameter definitions, ordered 1 to 7, for the HIPAA type, mixing boolean,
     * number, single and multi choice, query, string and model-key kinds. No intent is created for
     * this type in this class.
     */
    private List<IntentParameterDO> getHipaaParameters() {
        List<IntentParameterDO> retList = new ArrayList<>();

        IntentParameterDO.Builder intentParameterDOBuilder = IntentParameterDO.newBuilder();
        intentParameterDOBuilder.setName("Check All VM Nics");
        intentParameterDOBuilder.setParameterType(ParameterType.BOOLEAN);
        intentParameterDOBuilder.setStaticId("CheckAllVMNics");
        intentParameterDOBuilder.setDescription("Should all NICs be checked");
        intentParameterDOBuilder.setDisplayLabel("Check All VM Nics");
        intentParameterDOBuilder.setQuery("");
        intentParameterDOBuilder.setMandatory(true);
        intentParameterDOBuilder.setOrder(1);
        intentParameterDOBuilder.setValueType(KeyValueDO.ValueType.BOOL);
        retList.add(intentParameterDOBuilder.build());

        intentParameterDOBuilder = IntentParameterDO.newBuilder();
        intentParameterDOBuilder.setName("Max ignored intrusion attempts");
        intentParameterDOBuilder.setParameterType(ParameterType.NUMBER);
        intentParameterDOBuilder.setStaticId("MaxIgnoredIntrusion");
        intentParameterDOBuilder.setDescription("How many intrusion attempts should be ignored?");
        intentParameterDOBuilder.setDisplayLabel("Max number of failed connection attepts permitted");
        intentParameterDOBuilder.setPlaceHolder("Enter a number");
        // The default is given as a string even though the value type is INT, because the
        // builder's default value is set as a string.
        intentParameterDOBuilder.setDefaultValue("2");
        intentParameterDOBuilder.setQuery("");
        intentParameterDOBuilder.setMandatory(true);
        intentParameterDOBuilder.setOrder(2);
        intentParameterDOBuilder.setValueType(KeyValueDO.ValueType.INT);
        retList.add(intentParameterDOBuilder.build());

        intentParameterDOBuilder = IntentParameterDO.newBuilder();
        intentParameterDOBuilder.setName("Allowed account level");
        intentParameterDOBuilder.setParameterType(ParameterType.FIXED_MULTI_CHOICE_SINGLE_VALUE);
        intentParameterDOBuilder.setStaticId("PermittedAccountAuthorization");
        intentParameterDOBuilder.setDescription("What authorization should logged in users have");
        intentParameterDOBuilder.setDisplayLabel("Maximum permitted role");
        // The default GUEST is one of the three choices listed here.
        intentParameterDOBuilder.addAllStaticChoices(Lists.newArrayList("AUDIT", "BACKUP", "GUEST"));
        intentParameterDOBuilder.setDefaultValue("GUEST");
        intentParameterDOBuilder.setMandatory(true);
        intentParameterDOBuilder.setOrder(3);
        intentParameterDOBuilder.setValueType(KeyValueDO.ValueType.STRING);
        retList.add(intentParameterDOBuilder.build());

        intentParameterDOBuilder = IntentParameterDO.newBuilder();
        intentParameterDOBuilder.setName("Allowed operating systems");
        intentParameterDOBuilder.setParameterType(ParameterType.FIXED_MULTI_CHOICE_MULTI_VALUE);
        intentParameterDOBuilder.setStaticId("PermittedOS");
        intentParameterDOBuilder.setDescription("What OSes are permitted");
        intentParameterDOBuilder.setDisplayLabel("Permitted Operating Systems");
        // A multi-value choice parameter whose default, Ubuntu, is one of the four listed choices.
        intentParameterDOBuilder.addAllStaticChoices(Lists.newArrayList("Windows", "Ubuntu", "Redhat", "Mac"));
        intentParameterDOBuilder.setDefaultValue("Ubuntu");
        intentParameterDOBuilder.setMandatory(true);
        intentParameterDOBuilder.setOrder(4);
        intentParameterDOBuilder.setValueType(KeyValueDO.ValueType.STRING);
        retList.add(intentParameterDOBuilder.build());

        intentParameterDOBuilder = IntentParameterDO.newBuilder();
        intentParameterDOBuilder.setName("Exclude VMs");
        intentParameterDOBuilder.setParameterType(ParameterType.VRNI_QUERY);
        intentParameterDOBuilder.setStaticId("ExcludeVMs");
        intentParameterDOBuilder.setDescription("Exclude VMs that are in the query result");
        intentParameterDOBuilder.setDisplayLabel("Exclude VMs if they are in query result");
        intentParameterDOBuilder.setMandatory(false);
        intentParameterDOBuilder.setOrder(5);
        intentParameterDOBuilder.setValueType(KeyValueDO.ValueType.STRING);
        retList.add(intentParameterDOBuilder.build());

        intentParameterDOBuilder = IntentParameterDO.newBuilder();
        intentParameterDOBuilder.setName("Check on hosts with tags");
        intentParameterDOBuilder.setParameterType(ParameterType.STRING);
        intentParameterDOBuilder.setStaticId("HostTags");
        intentParameterDOBuilder.setDescription("Tags of hosts where intent should be checked");
        intentParameterDOBuilder.setDisplayLabel("Tags for hosts");
        intentParameterDOBuilder.setMandatory(false);
        intentParameterDOBuilder.setOrder(6);
        intentParameterDOBuilder.setValueType(KeyValueDO.ValueType.STRING);
        retList.add(intentParameterDOBuilder.build());

        intentParameterDOBuilder = IntentParameterDO.newBuilder();
        intentParameterDOBuilder.setName("Check hosts connected to switches");
        intentParameterDOBuilder.setParameterType(ParameterType.LIST_OF_MODEL_KEYS);
        intentParameterDOBuilder.setStaticId("HostSwitches");
        intentParameterDOBuilder.setDescription("Only hosts connected to these switches will be checked");
        intentParameterDOBuilder.setDisplayLabel("TOR Switches whose hosts qualify");
        intentParameterDOBuilder.addObjectTypes(ObjectType.CISCO_L3SWITCH_DEVICE.getNumber());
        intentParameterDOBuilder.addObjectTypes(ObjectType.CISCO_N5K_DEVICE.getNumber());
        intentParameterDOBuilder.setMandatory(true);
        intentParameterDOBuilder.setOrder(7);
        intentParameterDOBuilder.setValueType(KeyValueDO.ValueType.STRING);
        retList.add(intentParameterDOBuilder.build());

        return retList;
    }

    /**
     * Builds the request for the duplex intent: critical severity, enabled, created by the system
     * creator type, with two email notification settings, one query-based membership filter rule
     * and a value for each duplex parameter.
     */
    private IntentData getDuplexModeIntentData() {
        // One timestamp is used for both creation and last modification, so the two are equal on a
        // new intent.
        long timestamp = System.currentTimeMillis();
        IntentData data = new IntentData();
        data.setCreatedBy("admin@local");
        data.setCreationTimestamp(timestamp);
        data.setDescription("Duplex Mode Mismatch Intent");
        data.setEnabled(true);
        data.setName("Duplex Mismatch");
        data.setSeverity(IntentSeverityMap.CRITICAL.name());
        data.setTags(Lists.newArrayList("Network Health", "Duplex"));
        data.setLastModifiedTimestamp(timestamp);
        // Needs createIntentTypes to have run first; if duplexMismatchIntentType is still null
        // this line throws a NullPointerException.
        data.setIntentType(new ReferenceUI(this.duplexMismatchIntentType.getModelKey(), this.duplexMismatchIntentType.getName()));
        data.setCreatorUserType(CreatorType.NI_SYSTEM.name());

        NotificationSettings ns = new NotificationSettings();
        ns.setFrequency("DAILY");
        ns.setType("EMAIL");
        ns.setReceivers(Lists.newArrayList("admin@local.com"));
        // getScheduleData returns a new object on each call, so the daily and immediate settings
        // never share a schedule instance.
        ns.setSchedule(getScheduleData());
        data.setNotificationSettings(Lists.newArrayList(ns));

        NotificationSettings nsImmediate = new NotificationSettings();
        nsImmediate.setFrequency("IMMEDIATE");
        nsImmediate.setType("EMAIL");
        nsImmediate.setReceivers(Lists.newArrayList("admin@local.com"));
        nsImmediate.setSchedule(getScheduleData());
        // Replaces the one-element list set above with a list holding both the daily and the
        // immediate settings.
        data.setNotificationSettings(Lists.newArrayList(ns, nsImmediate));

        IntentFilterRulesData fr = new IntentFilterRulesData();
        IntentMembershipFilterRule rule = new IntentMembershipFilterRule();
        IntentMembership intentMembership = new IntentMembership();
        // The filter rule picks members by the query "vms" with object type 1 and membership type
        // QUERY_TYPE, and is the only rule in the list.
        intentMembership.setQuery("vms");
        intentMembership.setObjectType(1);
        intentMembership.setMembershipType(MembershipType.QUERY_TYPE.name());
        rule.setMembership(intentMembership);
        fr.setRules(Lists.newArrayList(rule));
        data.setFilterRules(fr);

        // Each value's id matches a static id from getDuplexModeParameters; the booleans are sent
        // as the strings TRUE or FALSE with type name BOOL.
        IntentParameterValue parameterValue = new IntentParameterValue();
        parameterValue.setId("CheckSubInterfaces");
        parameterValue.setValueType("BOOL");
        parameterValue.setValues(Lists.newArrayList("TRUE"));

        IntentParameterValue parameterValue2 = new IntentParameterValue();
        parameterValue2.setId("CheckMgmtInterface");
        parameterValue2.setValueType("BOOL");
        parameterValue2.setValues(Lists.newArrayList("FALSE"));

        IntentParameterValue parameterValue3 = new IntentParameterValue();
        parameterValue3.setId("SkipAutoDuplex");
        parameterValue3.setValueType("BOOL");
        parameterValue3.setValues(Lists.newArrayList("TRUE"));

        IntentParameterValue parameterValue4 = new IntentParameterValue();
        parameterValue4.setId("SkipWhenNoInfo");
        parameterValue4.setValueType("BOOL");
        parameterValue4.setValues(Lists.newArrayList("TRUE"));

        data.setParamValues(Lists.newArrayList(parameterValue, parameterValue2, parameterValue3, parameterValue4));

        return data;
    }

    /**
     * Builds the segmentation intent the same way as getDuplexModeIntentData, differing only in
     * name, description, tags, the type it refers to and the four parameter values.
     */
    private IntentData getSegmentationIntentData() {
        long timestamp = System.currentTimeMillis();
        IntentData data = new IntentData();
        data.setCreatedBy("admin@local");
        data.setCreationTimestamp(timestamp);
        data.setDescription("Segmentation Intent");
        data.setEnabled(true);
        data.setName("Segmentation Intent");
        data.setSeverity(IntentSeverityMap.CRITICAL.name());
        data.setTags(Lists.newArrayList("Network Health", "Segmentation"));
        data.setLastModifiedTimestamp(timestamp);
        // Reads the type saved by createIntentTypes; if that field is still null, this throws
        // inside createIntents.
        data.setIntentType(new ReferenceUI(this.segmentationIntentType.getModelKey(), this.segmentationIntentType.getName()));
        data.setCreatorUserType(CreatorType.NI_SYSTEM.name());

        NotificationSettings ns = new NotificationSettings();
        ns.setFrequency("DAILY");
        ns.setType("EMAIL");
        ns.setReceivers(Lists.newArrayList("admin@local.com"));
        ns.setSchedule(getScheduleData());
        data.setNotificationSettings(Lists.newArrayList(ns));

        NotificationSettings nsImmediate = new NotificationSettings();
        nsImmediate.setFrequency("IMMEDIATE");
        nsImmediate.setType("EMAIL");
        nsImmediate.setReceivers(Lists.newArrayList("admin@local.com"));
        nsImmediate.setSchedule(getScheduleData());
        data.setNotificationSettings(Lists.newArrayList(ns, nsImmediate));

        IntentFilterRulesData fr = new IntentFilterRulesData();
        IntentMembershipFilterRule rule = new IntentMembershipFilterRule();
        IntentMembership intentMembership = new IntentMembership();
        intentMembership.setQuery("vms");
        intentMembership.setObjectType(1);
        intentMembership.setMembershipType(MembershipType.QUERY_TYPE.name());
        rule.setMembership(intentMembership);
        fr.setRules(Lists.newArrayList(rule));
        data.setFilterRules(fr);

        // SourceSegment is a list-of-model-keys parameter, so it is given a two-element value
        // list, while the other three values have one element each.
        IntentParameterValue parameterValue = new IntentParameterValue();
        parameterValue.setId("SourceSegment");
        parameterValue.setValueType("STRING");
        parameterValue.setValues(Lists.newArrayList("", "IP_2"));

        IntentParameterValue parameterValue2 = new IntentParameterValue();
        parameterValue2.setId("DestinationSegment");
        parameterValue2.setValueType("STRING");
        parameterValue2.setValues(Lists.newArrayList("12.34"));

        IntentParameterValue parameterValue3 = new IntentParameterValue();
        parameterValue3.setId("ExcludeTraffic");
        parameterValue3.setValueType("STRING");
        parameterValue3.setValues(Lists.newArrayList("sample pcap traffic rule"));

        IntentParameterValue parameterValue4 = new IntentParameterValue();
        parameterValue4.setId("TrafficDirection");
        parameterValue4.setValueType("STRING");
        // FORWARD is one of the two static choices defined for TrafficDirection in
        // getSegmentationParameters.
        parameterValue4.setValues(Lists.newArrayList("FORWARD"));

        data.setParamValues(Lists.newArrayList(parameterValue, parameterValue2, parameterValue3, parameterValue4));

        return data;
    }

    /**
     * Returns a new PERIODIC schedule with start timestamp and period both set to 0, used for each
     * notification setting of both intents.
     */
    private ScheduleData getScheduleData() {
        ScheduleData scheduleData = new ScheduleData();
        scheduleData.setType("PERIODIC");
        scheduleData.setStartTimestamp(0L);
        scheduleData.setPeriodInMS(0L);
        return scheduleData;
    }
}
