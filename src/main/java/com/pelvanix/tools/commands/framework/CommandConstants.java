/*
 * Holds the shared option vocabulary for an interactive command-line tool: short and long option
 * keys, the help texts shown for them, and a few fixed endpoints and file paths. The class has no
 * methods or instance state, and every field is a static constant that command code reads by name.
 * Almost all fields are compile-time constants, so any class that reads one copies the value when
 * that class is built, and a change here needs those readers rebuilt too. Help texts are mostly
 * built by concatenating key constants, so renaming a key also changes its usage line. Only LS,
 * SERVICE_DESC and VICINITY_DESC are computed when the class initializes.
 */
package com.pelvanix.tools.commands.framework;

import com.pelvanix.model.protobufs.VicinityType;
import com.pelvanix.tools.commands.platform.services.ServiceName;

import java.util.Arrays;

/**
 * Constants for parsing command line arguments and providing help
 */

public class CommandConstants {

    // Value to indicate no bound for a parameter
    public static final int NO_BOUND = -1;

    // Prompt and line separator
    public static final String PROMPT = "arkin> ";
    /**
     * Read from the running platform when the class initializes, so it is "\n" on Unix-like
     * systems and "\r\n" on Windows. Unlike the other strings it is not a compile-time constant,
     * and the help texts below embed a literal "\n" rather than this value.
     */
    public static final String LS = System.lineSeparator();

    //Kafka broker address!
    public static final String KAFKA_BROKER_HOST_PORT = "localhost:9092";
    /**
     * Host and port are kept as separate literals beside the combined KAFKA_BROKER_HOST_PORT. None
     * of the three is built from the others, so moving the broker means editing all three together
     * to keep them in step.
     */
    public static final String KAFKA_BROKER_PORT = "9092";
    public static final String KAFKA_BROKER_HOST = "localhost";

    /**
     * A combined host-and-port string in the same form as the broker constant, with no separate
     * host or port constants of its own.
     */
    public static final String ZK_HOST_PORT = "localhost:2181";

    /**
     * A fixed absolute path that does not follow the user's home directory or any runtime setting.
     * Because it is a constant, code that reads it keeps the value it was built with until that
     * code is rebuilt.
     */
    public static final String JOB4_PROPS_PATH = "/home/ubuntu/build-target/samzajobs/samza-jobs/config/job4.properties";
    /**
     * Follows the same fixed-path rule as the line above, and nothing in this class opens or
     * writes the file.
     */
    public static final String RDB_HISTORY_FILE = "/home/ubuntu/.rdb_history";

    // Long parameter keys.
    protected static final String LONG_CUSTOMER_ID = "customerId";
    /**
     * Protected long keys are visible only to this package and to subclasses, unlike the public
     * keys further down. Each one pairs by meaning with a short key below: for example,
     * "retentionDays" pairs with RETENTION_PERIOD_IN_DAYS, which is "retDays".
     */
    protected static final String LONG_RETENTION_DAYS = "retentionDays";
    protected static final String LONG_DISPLAY_ONLY = "displayOnly";
    protected static final String LONG_DELETE_EVENT_COUNT = "eventToDeleteCount";

    protected static final String LONG_EXEC_MODE = "execMode";

    protected static final String LONG_MODEL_KEYS = "modelKeys";

    protected static final String LONG_LIMIT = "limit";

    /**
     * LONG_START_TIME and LONG_END_TIME pair with START_TIME "st" and END_TIME "et", which are the
     * spellings that DESC_START_TIME and DESC_END_TIME quote.
     */
    protected static final String LONG_START_TIME = "startTime";

    protected static final String LONG_END_TIME = "endTime";

    protected static final String LONG_INVENTORY_MODEL_KEYS = "invModelKeys";

    protected static final String LONG_OBJECT_TYPES = "objectTypes";

    protected static final String LONG_OBJECT_TYPE = "objectType";

    protected static final String LONG_DETAILS = "details";

    protected static final String LONG_PROPERTY = "property";

    protected static final String LONG_ORDER = "order";

    protected static final String LONG_TIME = "time";

    protected static final String LONG_PARENT_TO_CHILD_PATH = "path";
    /**
     * LONG_COMMAND_FILE "file" pairs with COMMAND_FILE "f", and LONG_CLASS_NAME "class" pairs with
     * CLASS_NAME "cl". Nothing in this class links a pair, so the pairing lives in whatever code
     * registers both spellings for one option.
     */
    protected static final String LONG_COMMAND_FILE = "file";
    protected static final String LONG_CLASS_NAME = "class";
    protected static final String LONG_ENCODED_CONTENT = "encodedContent";
    protected static final String LONG_MANAGER_ID = "managerId";
    protected static final String LONG_MANAGER_OBJECT_TYPE = "managerObjectType";
    protected static final String LONG_USE_INV = "useInventory";
    protected static final String LONG_BATCH_SIZE = "batch";
    protected static final String LONG_OUT_FILE = "outFile";
    protected static final String LONG_ONLY_INCLDUE_DIRECT_ENTITIES = "onlyDirectEntities";
    protected static final String LONG_CREATE_OID = "createObjectid";
    protected static final String LONG_CREATE_GUID = "createGuid";
    protected static final String LONG_TIME_DIFF_IN_SECS = "timeDiffInSecs";
    protected static final String LONG_TYPE = "type";
    protected static final String LONG_IP = "ipV4Address";
    /**
     * This is the same string "diff" as the short VERSION_DIFF, so the long and short spellings of
     * this option are identical.
     */
    protected static final String LONG_VERSION_DIFF = "diff";

    /**
     * From here on the long keys are public, so command classes outside this package can name them
     * directly.
     */
    public static final String LONG_OID = "objectId";
    public static final String LONG_SHORT_DOMAIN = "shortDomainId";
    public static final String LONG_QUERY = "query";
    public static final String DATA_PROVIDE_ID = "dataProvideId";
    public static final String LONG_OBJ_LEVEL = "objLevel";
    public static final String LONG_OUT_DIR = "directory";

    /**
     * These are the long names for the health-check options. SERVICE_DESC and PLATFORM_DESC quote
     * the matching short keys "sv" and "pn" instead.
     */
    public static final String LONG_SERVICE = "service";
    public static final String LONG_PLATFORM = "platform";

    public static final String LONG_HOURS = "hours";

    public static final String LONG_COMMAND = "command";

    public static final String LONG_TOPIC = "topic";

    public static final String LONG_CPU = "cpu";

    public static final String LONG_MEMORY = "memory";

    public static final String LONG_DISK = "disk";

    public static final String LONG_FD = "fileDescriptor";

    public static final String LONG_PROGRAMME = "programme";

    public static final String LONG_MODE = "mode";

    public static final String LONG_MESSAGE = "message";

    public static final String LONG_CACHE = "cache";

    public static final String LONG_BOOKMARK = "bookmark";

    public static final String LONG_TRANSLATION_PROGRAM = "translationProgram";

    /**
     * The long policy keys pair with the short KEY, VALUE and POLICY_NAMESPACE, and the help texts
     * for them quote only the short forms.
     */
    public static final String LONG_POLICY_KEY = "policyKey";
    public static final String LONG_POLICY_VALUE = "policyValue";
    public static final String LONG_POLICY_NAMESPACE = "namespace";

    /**
     * The long and short port and host keys (PORT and HOST) hold identical strings, so "-port" and
     * "-host" are the only spellings.
     */
    public static final String LONG_PORT = "port";
    public static final String LONG_HOST = "host";

    /**
     * Long keys for reading messages; their value rules, including the special 0 and -1 values,
     * are spelled out in DESC_NUM_MSG, DESC_PARTITION_NUM, DESC_OFFSET and DESC_FETCH_SIZE.
     */
    public static final String LONG_NUM_MSG = "numMessages";
    public static final String LONG_PARTITION_NUM = "partitionNum";
    public static final String LONG_OFFSET = "startOffset";
    public static final String LONG_FETCH_SIZE = "fetchSize";

    public static final String LONG_HASH_KEY = "hashKey";

    public static final String LONG_EDGE_ID = "edgeId";

    public static final String LONG_EDGE_IDS = "edgeIds";

    public static final String LONG_OBS_ID = "observationId";

    public static final String LONG_FLOW_APP_ID = "applicationId";

    public static final String LONG_SEGMENT_ID = "segmentId";

    public static final String LONG_SOURCE_ID = "source";

    public static final String LONG_GET_LATEST = "getLatest";

    public static final String LONG_DEST_ID = "destination";

    public static final String LONG_GET_VPN_TUNNELS = "getVPNTunnels";

    public static final String LONG_PRINT_TUNNEL_PATH = "printTunnelPath";
    public static final String LONG_ONLY_FULLY_FORMED_TUNNELS = "onlyFullyFormed";

    public static final String LONG_SYSID = "sysId";
    public static final String LONG_PRINT_RELATION = "printRelation";
    public static final String LONG_PRINT_CI_CLASS = "printCiClass";

    public static final String LONG_ENTRY_POINT_MK = "entryPointModelKey";
    public static final String LONG_SNOW_GRAPH_STACK_SIZE = "stackSize";

    public static final String LONG_RESOLUTION = "resolution";

    public static final String LONG_METRIC_NAME = "metricNames";

    public static final String LONG_AGGREGATES = "aggregates";

    public static final String LONG_EXT_ID = "extId";

    public static final String LONG_THREAD_COUNT = "threadCount";
    public static final String LONG_CHUNK_SIZE = "chunkSize";

    public static final String LONG_NODE_TYPE = "node";

    /**
     * The long spelling of the password option; its short form PASSWORD is "p", the same string as
     * PROPERTY and PRINT_TUNNEL_PATH.
     */
    public static final String LONG_PASSWORD = "password";

    public static final String LONG_FLOW_STORE_GROUP = "group";
    public static final String LONG_FLOW_STORE_FIELD = "field";

    public static final String LONG_PER_SITE_INPUT_FILE = "perSiteInputFile";
    public static final String LONG_PRE_ASSESSMENT_OUT_FILE = "preAssessmentOutFile";

    public static final String LONG_NUM_DAYS = "numDays";

    public static final String LONG_DO_OPERATION = "operation";

    public static final String LONG_VERIFLOW_CATEGORIES = "categories";

    public static final String LONG_NFCAPD_READER = "nfcapdReader";

    public static final String LONG_ENTITY_NAME = "entityName";

    /**
     * The long key for the option whose allowed values VICINITY_DESC lists from VicinityType at
     * class initialization.
     */
    public static final String LONG_VICINITY = "vicinity";

    public static final String LONG_DISPLAY_ERRORS = "errors";

    // Short parameter keys
    public static final String MODEL_KEYS = "mk";
    /**
     * Short keys follow. For example, CUSTOMER_ID "cid" is what DESC_CUSTOMER_ID shows as "-cid
     * 1000", while the long form is "customerId".
     */
    public static final String CUSTOMER_ID = "cid";
    public static final String RETENTION_PERIOD_IN_DAYS = "retDays";
    public static final String DISPLAY_ONLY = "disOnly";
    public static final String DELETE_EVENT_COUNT = "eventCount";
    /**
     * The one-letter value "d" is also held by DISK, DEVICE_NAME_OR_MK, DST_IP and DISABLE_FLOW,
     * so a string comparison cannot tell these keys apart.
     */
    public static final String DETAILS = "d";
    /**
     * The value "m" is shared with MEM, SHORT_MESSAGE and MATCH_FILTER.
     */
    public static final String MODE = "m";
    /**
     * The value "ex" is shared with EXT_ID. DESC_EXEC_MODE builds its usage text from this
     * constant.
     */
    public static final String EXEC_MODE = "ex";

    public static final String OBJECT_TYPES = "ot";
    public static final String INVENTORY_MODEL_KEYS = "imk";
    public static final String START_TIME = "st";
    public static final String END_TIME = "et";
    /**
     * The value "t" is shared with GET_VPN_TUNNELS. DESC_TIME documents "-t" as milliseconds and
     * DESC_TIME_HOURS documents it as hours.
     */
    public static final String TIME = "t";
    /**
     * The value "p" is shared with PRINT_TUNNEL_PATH and PASSWORD.
     */
    public static final String PROPERTY = "p";
    public static final String PARENT_TO_CHILD_PATH = "pt";
    public static final String LIMIT = "l";
    /**
     * The value "f" is shared with COMMAND_FILE, ONLY_FULLY_FORMED_TUNNELS, FLOW_STORE_FIELD and
     * OPDATA_FETCH. FILTER_DEVICE_DESC builds its usage line from this constant.
     */
    public static final String FILTER = "f";
    public static final String ORDER = "o";
    public static final String CLASS_NAME = "cl";
    public static final String ENCODED_CONTENT = "ec";
    public static final String MANAGER_ID = "mgr";
    public static final String MANAGER_OBJECT_TYPE = "mot";
    public static final String USE_INV = "ui";
    public static final String BATCH_SIZE = "bt";
    public static final String OUT_FILE = "out";
    public static final String ONLY_INCLDUE_DIRECT_ENTITIES = "ode";
    /**
     * These two keys have no LONG_ partner in this class, and no help text here quotes them, so
     * users must type the string exactly as written.
     */
    public static final String CREATE_IF_NOT_EXISTS = "createIfNotExits";
    public static final String STALE_ENTRIES_OK = "staleEntriesOk";
    public static final String TIME_DIFF_IN_SECS = "td";
    public static final String TYPE = "ty";
    public static final String IP = "ip";

    public static final String IP_DOMAIN = "ip_domain";
    public static final String ZONE = "zone";
    public static final String OID = "oid";
    public static final String GUID = "guid";
    /**
     * The value "s" is shared with START and SRC_IP. SHORT_DOMAIN_DESC resolves to "Usage -s
     * <SHORT_DOMAIN_ID> Example: -s 100", and only the first "-s" follows this constant, because
     * the example is typed as a literal.
     */
    public static final String SHORT_DOMAIN = "s";

    public static final String QUERY = "q";

    public static final String DP_ID = "dpId";
    public static final String VERSION_DIFF = "diff";
    public static final String SHORT_OBJ_LEVEL = "obj";
    /**
     * This is the same "f" string as FILTER; the long form of this option is LONG_COMMAND_FILE,
     * which is "file".
     */
    public static final String COMMAND_FILE = "f";
    public static final String OUT_DIR = "dir";

    /**
     * These are three bare keys with no long form, and no description in this class quotes them.
     */
    public static final String N1 = "n1";
    public static final String N2 = "n2";
    public static final String N3 = "n3";

    public static final String SERVICE = "sv";
    /**
     * The value "pn" is shared with PARTITION_NUM. PLATFORM_DESC builds its usage line, "Usage:
     * -pn <platform>", from this constant.
     */
    public static final String PLATFORM = "pn";

    public static final String HOURS = "h";
    /**
     * The value "c" is shared with SHORT_CPU and SHORT_CACHE.
     */
    public static final String COMMAND = "c";
    public static final String TOPIC = "tp";

    public static final String SHORT_CPU = "c";
    public static final String MEM = "m";
    public static final String DISK = "d";
    public static final String FD = "fd";
    public static final String SHORT_PROGRAMME = "pr";

    public static final String SHORT_MESSAGE = "m";
    public static final String SHORT_CACHE = "c";
    /**
     * The short and long keys here are both "time", so LONG_TIME and SHORT_TIME name a single
     * spelling.
     */
    public static final String SHORT_TIME = "time";
    public static final String BOOKMARK = "b";

    public static final String TRANSLATION_PROGRAM = "trp";
    public static final String KEY = "key";
    public static final String VALUE = "val";
    public static final String POLICY_NAMESPACE = "ns";

    /**
     * These hold the same strings as LONG_PORT and LONG_HOST, and NETOPA_PORT is "port" as well.
     */
    public static final String PORT = "port";
    public static final String HOST = "host";

    public static final String NUM_MSG = "nm";
    public static final String PARTITION_NUM = "pn";
    public static final String OFFSET = "off";
    public static final String FETCH_SIZE = "fs";

    public static final String HASH_KEY = "hk";

    /**
     * EDGE_ID and EDGE_IDS repeat their long keys exactly, so each option has one spelling, and
     * the two options differ only by the trailing "s".
     */
    public static final String EDGE_ID = "edgeId";

    public static final String EDGE_IDS = "edgeIds";

    public static final String OBS_ID = "obsId";

    public static final String FLOW_APP_ID = "appId";

    public static final String SEGMENT_ID = "segId";

    public static final String SOURCE_ID = "src";

    public static final String GET_LATEST = "gl";

    public static final String DEST = "dst";

    /**
     * These three tunnel-debug keys reuse "t", "p" and "f", the same strings as TIME, PROPERTY and
     * FILTER.
     */
    public static final String GET_VPN_TUNNELS = "t";
    public static final String PRINT_TUNNEL_PATH = "p";
    public static final String ONLY_FULLY_FORMED_TUNNELS = "f";

    public static final String REGEX = "rg";

    public static final String SYSID = "sId";
    public static final String PRINT_RELATION = "rel";
    public static final String PRINT_CI_CLASS = "ci";

    /**
     * The value "st" is shared with START_TIME, while the long form LONG_SNOW_GRAPH_STACK_SIZE is
     * "stackSize".
     */
    public static final String SNOW_GRAPH_STACK_SIZE = "st";

    public static final String RESOLUTION = "res";

    /**
     * Keys for organisation and user administration; several are snake_case rather than camelCase,
     * and ORG and LONG_ORG differ only by the "_domain" suffix.
     */
    public static final String ORG = "org";
    public static final String LONG_ORG = "org_domain";
    public static final String DISPLAY = "display";
    public static final String LONG_DISPLAY = "display_name";
    public static final String LICENSE = "license";
    public static final String ID = "id";
    public static final String LONG_ID = "identifier";
    public static final String CREATED_BY = "created_by";
    public static final String ASSIGNED_BY = "assigned_by";
    /**
     * The short password key "p" pairs with LONG_PASSWORD. DISABLE_FLOW_DESC_NSX,
     * SHOW_LIST_DESC_VC and DISABLE_FLOW_DESC_VC quote it as "-p <password>".
     */
    public static final String PASSWORD = "p";
    public static final String EMAIL_VERIFIED = "email_verified";
    public static final String FORCE_CHANGE = "force_change";

    public static final String METRIC_NAMES = "met";
    public static final String AGGREGATES = "agg";

    // By default, descending order
    public enum Order {desc, asc};

    /**
     * Equals Order.desc.name(), so Order.valueOf(DESC) returns Order.desc. Because desc is
     * declared first in Order, it has ordinal 0.
     */
    public static final String DESC = "desc";
    public static final String ROLE = "role";
    public static final String USER_ID = "user_id";
    public static final String PERM = "perm";
    public static final String GROUP_TYPE = "group_type";
    public static final String GROUP_ID = "group_id";
    public static final String TIMEOUT = "timeout";

    /**
     * The value "ex" is shared with EXEC_MODE, while the long form LONG_EXT_ID is "extId".
     */
    public static final String EXT_ID = "ex";
    public static final String THREAD_COUNT = "tc";
    public static final String CHUNK_SIZE = "cs";
    public static final String VERSION = "version";

    public static final String RANGE_MASK = "range_mask";

    public static final String SG_EXCLUSION = "sg_excl";
    public static final String DEBUG = "debug";
    public static final String VM_ONLY_FLOWS = "vm_flows";
    public static final String ACTIVITY_DAYS = "act_days";

    /**
     * Among the keys of this class, the value "n" is used only here.
     */
    public static final String NODE_TYPE = "n";

    public static final String RULE_MODELKEYS = "r";
    public static final String FLOW_STORE_GROUP = "gr";
    public static final String FLOW_STORE_FIELD = "f";
    /**
     * The value "op" is shared with OPCODE, while LONG_DO_OP is "operation". DESC_DO_OP lists
     * print and execute as its values.
     */
    public static final String DO_OP = "op";
    /**
     * PER_SITE_INPUT_FILE repeats its long key exactly. PRE_ASSESSMENT_OUT_FILE is "outFile", the
     * same string as LONG_OUT_FILE, not its own long key "preAssessmentOutFile".
     */
    public static final String PER_SITE_INPUT_FILE = "perSiteInputFile";
    public static final String PRE_ASSESSMENT_OUT_FILE = "outFile";

    public static final String NUM_DAYS = "days";
    public static final String TSDB = "tsdb";
    public static final String FBAD_CLEANUP_MODE = "fcm";
    public static final String FBAD_CONFIG_MK = "fbadConfigMk";

    /**
     * Tuning keys for metric correlation. The matching help texts further down give a usage line
     * for each, and most include an example value, such as 5 for DTW_RADIUS and 0.8 for
     * XCORR_THRESHOLD.
     */
    public static final String DTW_RADIUS = "dtwRad";
    public static final String XCORR_START_SPAN = "xcss";
    public static final String XCORR_THRESHOLD = "xcth";
    public static final String DTW_THRESHOLD = "dtwth";
    public static final String MET_MAP = "metMap";
    public static final String MEAN_THRESHOLD = "mth";
    public static final String ALPHA_LEVEL = "alvl";
    public static final String TOP_CPS = "topcp";
    public static final String CP_WIN = "cpw";
    public static final String CP_RAD = "cpRad";
    public static final String SORT_BY = "sort";
    public static final String GROUP_BY = "grp";
    public static final String FILTER_METRIC = "fmet";
    public static final String EVENT_CORRELATION = "evtCor";
    public static final String VERIFLOW_CATEGORIES = "cts";

    public static final String ENTITY_NAME = "en";

    public static final String VICINITY = "vic";

    /**
     * The rule-table keys reuse one-letter strings: "d" as DETAILS, "m" as MODE, and "a" as
     * OPDATA_ADD. Only "rt" is unique to this group.
     */
    public static final String DEVICE_NAME_OR_MK = "d";
    public static final String RULE_TABLE_NAME = "rt";
    public static final String MATCH_FILTER = "m";
    public static final String ACTION_FILTER = "a";

    public static final String DISPLAY_ERRORS = "err";

    // Descriptions

    public static final String DESC_MODEL_KEYS = "Model Keys of entities. Usage: -mk <mk1,mk2,mk3>";
    /**
     * Help texts begin here. Users see each one verbatim, and where a text is built from a key
     * constant, the text changes whenever that key does.
     */
    public static final String DESC_INV_MODEL_KEYS = "This is a optional parameter." +
            "Inventory Model Keys in which passed model key . Usage: -imk <mk1,mk2,mk3>";
    /**
     * This text promises that a missing start time becomes 0 and, per DESC_END_TIME, a missing end
     * time becomes the current time, so omitting both covers all history up to now.
     */
    public static final String DESC_START_TIME = "This is optional parameter. Start time in milliseconds. " +
            "If this is not passed then it will set to 0. Usage: -st <start_time_in_milli_seconds>";
    public static final String DESC_END_TIME = "This is optional parameter. End time in milliseconds. " +
            "If this is not passed then it will set to current time." +
            "Usage: -et <end_time_in_milli_seconds>";
    /**
     * According to this text, the limit caps how many versions are fetched inside the start-to-end
     * window; without it, every version in the window is returned.
     */
    public static final String DESC_LIMIT = "This is optional parameter. If this parameter is passed then " +
            "it will fetch only these many versions. If this is not passed then it will fetch all the versions" +
            " in range of start and end time. Usage: -l <some_integer>";
    /**
     * The usage here is typed as the literal "-objectTypes" rather than built from
     * LONG_OBJECT_TYPES, so renaming that key leaves this text unchanged. The embedded "\n" breaks
     * it onto a second line.
     */
    public static final String DESC_OBJECT_TYPES = "This is a optional parameter. Usage -objectTypes <objectType1,objectType2,objectType3>\n" +
            "If this parameter is passed then tool will examine only passed object types, otherwise it will run for all the object types";
    public static final String DESC_DETAILS = "This is a optional parameter. Usage -details. " +
            "If this is present the it will print the details of inconsistent modelKeys";
    public static final String DESC_SNAPSHOT_DETAILS = "This is an optional parameter. Usage -details. " +
            "If this is present then it will print the details of devices in the current snapshot";
    public static final String DESC_PROPERTY = "This is an optional parameter. Default value is _canonical." +
            " Usage -property <_canonical|_denorm|_runtime>";
    public static final String DESC_ORDER = "This is a optional parameter." +
            "Default value is desc.Usage -order <desc|asc>";
    /**
     * Documents two values for the mode option: print, which only reads, and doOp, which makes
     * changes. The key is typed as "-mode" rather than taken from MODE.
     */
    public static final String DESC_UTILITY_MODE = "Utility mode." +
            "It supports two mode." +
            "1) print Mode, Usage: -mode print " +
            "2) doOP Mode, Usage: -mode doOp\n" +
            "In print mode, command will only run in read mode.\n" +
            "In doOp mode, it will make changes in system accordingly.";

    /**
     * With PARENT_TO_CHILD_PATH set to "pt", this resolves to "Usage: -pt<path>. Example in case
     * of VM and VNIC: -pt vnics".
     */
    public static final String DESC_PARENT_TO_CHILD_PATH = "Path from parent to child. Usage: -" + PARENT_TO_CHILD_PATH + "<path>. Example in case of VM and VNIC: -pt vnics";
    public static final String DESC_TIME = "Time at which command needs to be run. Usage: -t<time_in_milliseconds>";
    public static final String DESC_TIME_HOURS = "Data to be considered for past x hours. Usage: -t<no_of_hours>";
    public static final String DESC_CUSTOMER_ID = "Customer id. Usage: -cid <CUST_ID> . Example -cid 1000";
    public static final String DESC_CLASS_NAME = "Class name with package. Usage: -cl<class_name_with_package>. Example: -cl com.pelvanix.model.core.VxlanLayer2ManagementDomainData";
    /**
     * The example value is an opaque encoded string shown to users as-is; nothing in this class
     * interprets it.
     */
    public static final String DESC_ENCODED_CONTENT = "Encoded Content. Usage: -ec<encoded_content>. Example: -ec ChAzOjE2MzoxMDk1NDM3MzEyEg8zOjE1Nzo2OTA5NTM0NjISEDM6MDM6MTU3OjEzMDk2MjQ1MDcaEDM6==";
    public static final String DESC_CLASS_NAME_PRINT_TIMELINE = "This is optional parameter. If entity is payload aware,then provide the class with package name to decode the payload. Usage: -cl <class_name_with_package>. Example: -cl com.pelvanix.model.core.VxlanLayer2ManagementDomainData";
    public static final String DESC_MANAGER_ID = "Manager id. Usage: -mgr<manager_id>. Example: -mgr 192.168.0.201";
    public static final String DESC_MANAGER_OBJECT_TYPE = "Object type of manager. Usage: -mot<manager_object_type>. Example: -mgr VC_MANAGER";
    /**
     * Built as "Usage -ui. ..."; per the text the option takes no value, and its presence alone
     * turns the behaviour on.
     */
    public static final String DESC_USE_INV = "This is a optional parameter. Usage -" + USE_INV + ". If this is present the it will use inventory to get manager entities";
    /**
     * Resolves to "This is a optional parameter. Usage -bt <batchSize>".
     */
    public static final String DESC_BATCH_SIZE = "This is a optional parameter. Usage -" + BATCH_SIZE + " <batchSize>";
    public static final String DESC_OUT_FILE = "This is an optional parameter. If this is provided, then output will also be written in the specified file. Usage: -out<output_file_path>. Example: -out /tmp/debug.log";
    public static final String DESC_OUT_DIR = "This is an optional parameter. If this is provided, then output will also be written in the specified directory. Usage: -dir<output_file_dir>. Example: -dir /tmp/";
    public static final String DESC_ONLY_INCLDUE_DIRECT_ENTITIES = "This is an optional parameter." +
            "If present, then only list down direct entities of manager, otherwise all the cascading entities will" +
            " also be shown.Usage -ode";
    public static final String DESC_DENORM_PROPERTY = "This is an optional parameter. Default value if _denrom. Usage -property <_canonical|_denorm>";
    public static final String DESC_TIME_DIFF_IN_SECS = "This is an optional parameter.This will be used to calculate the actual time at which data consistency will run then will validate at current time. Default value is 3600 (seconds). Usage: -td <value_in_seconds> Example: -td 3600";
    public static final String DESC_TYPE = "This is an optional parameter.Usage: -ty <type>. Example: -ty inventory";
    public static final String DESC_IPV4 = "Provide an IPV4Address. Usage: -ip <IPV4>. Example: -ip 203.0.113.1";
    public static final String DOMAIN_MAPPING_TYPE_DESC =
            "Message Type. It supports three options: " +
                    "HOST_DVPORT, VMUUID, SUBNET, AWS_VPC_LOOKUP_TABLE, AWS_INTERFACE_VPC, AZURE_MACADDRESS_VNET, CLOUD_NETWORK_LOOKUP_TABLE_MAPPING, " +
                    "NSXT_VIF_UUID_IP_MAPPING, VC_REPORTER_DP_MAPPING, NSX_REPORTER_DP_MAPPING, NSXT_REPORTER_DP_MAPPING, " +
                    "NSX_LOOKUP_TABLE_MAPPING, NSX_POLICY_MANAGER_REPORTER_DP_MAPPING, HOST_NSX_INFO, VELOCLOUD_EDGE_MAPPING, K8S_CIF_VIF_MAPPING, " +
                    "WAN_ROUTER_UPLINK_INTERFACE_MAPPING, DVPG_EXCLUDED_FROM_FIREWALL_MAPPING";
    public static final String OID_DESC = "Object Id. Usage: -oid <OBJECT_ID> Example: -oid 100000";
    public static final String SHORT_DOMAIN_DESC = "Short domain id of IP Domain. Usage -" + SHORT_DOMAIN + " <SHORT_DOMAIN_ID> Example: -s 100";
    /**
     * The examples are wrapped in escaped double quotes inside the Java literal, and a "\n" puts
     * the second example on its own line.
     */
    public static final String QUERY_DESC = "Please provide query inside single quotes to execute. " +
            "Usage -" + QUERY + " '<QUERY_STRING'. Example: -q \"vm where name = 'web-1'\". \n" +
            " -q \"select * from config_str where objectid = 12345;\"";
    public static final String PRINT_DIFF_IN_VERSIONS = "This is optional parameter. If entity is canonical,then jsondiff between the version will be printed. Usage: -diff Example: -diff";
    public static final String PRINT_OBJECT_LEVEL_ENTITIES = "This is optional parameter. If entity is canonical,then it will be deserialied to object and then json is created. Usage: -obj Example: -objLevel";
    public static final String PRINT_VAL_FOR_PROPERTY_PATH = "This is optional parameter. If entity is canonical,then this will just print the value at property path. Usage: -pt Example: -path";
    public static final String NO_OF_OTS_TO_INSPECT_DESC = "No. of top Object Types to inspect for each property group (canonical, runtime and denorm). Event Object Types will be ignored. Default: 5";
    public static final String NO_OF_OIDS_PER_OT_DESC = "No. of top Object Ids to Inspect Default: 5";
    public static final String NO_OF_VERSIONS_PER_OID_DESC = "No. of last N versions to inspect for each objectid. Default: 10";
    /**
     * Both usage fragments take their key from EXEC_MODE, so the text reads "-ex serial" and "-ex
     * parallel", with serial stated as the default.
     */
    public static final String DESC_EXEC_MODE = "Execution mode." +
            "It supports two mode." +
            "1) serial Mode, Usage: -" + EXEC_MODE + " serial " +
            "2) parallel Mode, Usage: -" + EXEC_MODE + " parallel. By Default serial would be used";

    /**
     * Not a compile-time constant: Arrays.toString(ServiceName.values()) runs when this class
     * initializes, so the list always matches the ServiceName values present at run time, in
     * bracketed form such as "[a, b]". That initialization happens on first use of any
     * non-constant member, and it also initializes ServiceName.
     */
    public static final String SERVICE_DESC = "Name of service to perform health check. Health check is available for services "
            + Arrays.toString(ServiceName.values()) + ". " + "Usage: -" + SERVICE + " <service_name>. Example: -" + SERVICE + " hbase .";

    /**
     * With PLATFORM set to "pn", this resolves to "Usage: -pn <platform>. Example: -pn
     * platform1"; the double space comes from the literal.
     */
    public static final String PLATFORM_DESC = "This is a optional parameter. If this is provided health check will be performed on specified platform. However depending on service you might see output from all platforms. "
            + "Usage: -" + PLATFORM + " <platform>. Example: -" +  PLATFORM + "  platform1 ";

    /**
     * Built from HOURS "h", which gives "-h <number>". HELP is also "h", and DESC_HELP tells users
     * that "-h" shows help.
     */
    public static final String HOURS_DESC = "This is a optional parameter mentions number of hours. Used only for Launcher service. If this is provided launcher will restarts happened during last provided number of hours "
            + ". Usage: -" + HOURS + " <number>. Example: -" +  HOURS + "  24 ";

    public static final String TOPIC_DESC = "This is optional parameter for only kafka service. If this is provided kafka health check will be performed on specified topic. If not provided health check will performed on default topic3 "
            + "Usage: -" + TOPIC + " <topic_name>";

    public static final String COMMAND_DESC = "Command to execute on all platforms";
    public static final String DESC_CPU = "This is optional no-arg parameter. If this is provided health check will be performed on CPU ony";

    public static final String DESC_MEM = "This is optional no-arg parameter. If this is provided health check will be performed on memory ony";

    public static final String DESC_DISK = "This is optional no-arg parameter. If this is provided health check will be performed on disk ony";

    public static final String DESC_FD = "This is optional no-arg parameter. If this is provided health check will be performed on file descriptor ony";

    public static final String DESC_PROGRAMME = "This is optional parameter. Display programme statistics from each of the platforms. Please use \"-h\" for help";

    public static final String DESC_MESSAGE = "This is optional parameter. Display message lag statistics from each of the platforms";

    public static final String DESC_CACHE = "This is optional parameter. Display cache miss statistics from each of the platforms";

    public static final String DESC_LAST_TIME = "This is optional parameter. By Default, the time is 24 hours. Get the list of killed applications for the last given time. ";

    public static final String DESC_BOOKMARK = "Indexer bookmarks of all the customers. Usage: -" + BOOKMARK;
    /**
     * With TRANSLATION_PROGRAM supplying "trp", the example resolves to "-trp
     * ChangeBasedGOVnicIPTranslationProgram".
     */
    public static final String DESC_TRANSLATION_PROGRAM = "Translation Program Name for which full run needs to be run. Example: -" + TRANSLATION_PROGRAM
            + " ChangeBasedGOVnicIPTranslationProgram";
    /**
     * Reuses MODEL_KEYS "mk" for the hash keys, so both the usage and the example read "-mk".
     */
    public static final String DESC_TRANSLATION_HASH_KEYS_MKS = "Full run sdms will be for provided Model Keys as hash keys. Usage: -" + MODEL_KEYS + " <ModelKey> . Example: -" + MODEL_KEYS + " 10000:8:123456";
    public static final String DESC_POLICY_KEY = "Policy key which needs to be set. Usage -" + KEY + " <policy key>";
    public static final String DESC_POLICY_VALUE = "Value of policy that needs to be set. Usage -" + VALUE + " <policy value>";
    public static final String DESC_POLICY_NAMESPACE = "Namespace for policy key. Usage -" + POLICY_NAMESPACE + " <namespace>";

    public static final String DESC_PORT = "Provide port number. Usage -" + PORT + " <port number>";
    public static final String DESC_HOST = "Provide host address. Usage -" + HOST + " <host address>";
    /**
     * According to this text, a count of 0 means print every message, not none; the key comes from
     * NUM_MSG, which is "nm".
     */
    public static final String DESC_NUM_MSG = "Number of messages to be read from Kafka. " +
            "Give 0 to print all messages. Usage: -" + NUM_MSG + " <number of messages>";
    /**
     * Documents -1 as the value for all partitions, and otherwise a comma-separated list of
     * partition ids. This text names no key.
     */
    public static final String DESC_PARTITION_NUM = "Read from all partitions (-1) or from the partitions specified by comma-separated partitionIds.";
    /**
     * States the offset sign rules: 0 is the oldest message, a positive n counts from the start,
     * and a negative n counts from the end, so -5 means offset 5 from the end.
     */
    public static final String DESC_OFFSET = "0 : first (oldest) message \n" +
            "+ve number: offset of message from start\n" +
            "-ve number: offset of message from end";
    /**
     * Both fragments come from FETCH_SIZE and resolve to "Usage: -fs <size> Example: -fs 100",
     * with 100 MB stated as the default.
     */
    public static final String DESC_FETCH_SIZE = "Fetch Size from Kafka in MB. " +
            "Default value is 100. Usage: -" + FETCH_SIZE + " <size> Example: " +
            "-" + FETCH_SIZE + " 100";
    /**
     * These three texts end in "\n" and type both the short and long keys by hand rather than
     * building them from constants.
     */
    public static final String DESC_HASH_KEY = "provide hash key with -hk or -hashKey\n";
    public static final String DESC_SOURCE_ID = "provide sourceID with -src or -sourceID\n";
    public static final String DESC_GET_LATEST = "provide getLatest with -gl or -getLatest to get the latest msgs form Kafka\n";
    /**
     * Resolves to "Retention days Usage: -retDays <RETENTION_PERIOD_IN_DAYS> . Example -retDays
     * 30".
     */
    public static final String DESC_RETENTION_DAYS = "Retention days Usage: -" + RETENTION_PERIOD_IN_DAYS +" <RETENTION_PERIOD_IN_DAYS>" + " . Example -" + RETENTION_PERIOD_IN_DAYS + " 30";
    public static final String DESC_DISPLAY_ONLY = "Only display stale event. Don't delete them . Example -" + DISPLAY_ONLY + " true";
    public static final String DESC_EVENT_COUNT = "Number of events to delete. Example -" + DELETE_EVENT_COUNT + " 10";

    public static final String DESC_GET_ALL_TUNNELS = "Prints information about all VPN Tunnels present in the system.";
    /**
     * The example resolves to "vpn_debug -cid 10000 -p 10000:958:12345", taking "cid" and "p" from
     * CUSTOMER_ID and PRINT_TUNNEL_PATH.
     */
    public static final String DESC_PRINT_TUNNEL_PATH = "Prints the tunnel path from l3 graph for given vpn session. " +
            "E.g. vpn_debug -" + CUSTOMER_ID + " 10000 -" + PRINT_TUNNEL_PATH + " 10000:958:12345";
    public static final String DESC_ONLY_FULLY_FORMED_TUNNELS = "Use this option to print only fully formed tunnels.";

    public static final String DESC_SYSID = "Provide ServiceNow SysId of the entry point ServiceNow entity. This is optional if model key is used";
    public static final String DESC_PRINT_RELATION = "Boolean: whether to print relations of the ServiceNow entity. This is optional. Default value: false";
    public static final String DESC_PRINT_CI_CLASS = "Boolean: Whether to print CI class of ServiceNow entity. This is optional. Default value: false";
    public static final String DESC_ENTITY_MK = "Entry point model key. This is optional if customer Id, manager and SysId is used";
    public static final String DESC_SNOW_GRAPH_STACK_SIZE = "Stack size of graph traversal. This is optional. Default value: 100";

    public static final String DESC_RESOLUTION = "Resolution used for showing the metric points";

    public static final String DESC_METRIC_NAMES = "Metric names for which the metric points are to be fetched, Usage: -" + METRIC_NAMES + " <metric1,metric2,metric3>";
    public static final String DESC_AGGREGATES = "Flag to indicate to read from aggregate tables instead of metric table";

    public static final String DESC_TSDB = "Flag to indicate to read from tsdb instead of hbase.";

    /**
     * Built from PROPERTY "p" and restricted to _canonical and _denorm. Per the text, it applies
     * only when an object type is also given.
     */
    public static final String DESC_RUN_DENORM_PROPERTY = "This is an optional parameter. Applicable only if OT is specified. Non-deleted modelKeys for this property group will be fetched." +
            " Default value is _canonical. Usage -" + PROPERTY + " <_canonical|_denorm>";

    /**
     * This text and DESC_RETRIES both state the accepted range [1, INT_MAX] and a default value,
     * but neither names its key. TIMEOUT is the key constant whose name matches this one.
     */
    public static final String DESC_TIMEOUT = "Timeout for fdb transactions in miliseconds range [1,INT_MAX]. default 10000ms";

    public static final String DESC_RETRIES = "No of retries for failed FDB Transactions. range [1,INT_MAX]. This is low level flag. default 10000";

    public static final String DESC_THREAD_COUNT = "Number of Threads to spawn to complete the required task";
    public static final String DESC_CHUNK_SIZE = "Size of each chunk for batched execution";
    public static final String DESC_VM_ONLY_FLOWS = "Fetch only VM to VM flows. default true";
    public static final String DESC_ACTIVITY_DAYS = "Flows with given no. of days of activity. default 7";
    public static final String DESC_FLOW_OUT_DIR = "Flows will be written to this directory. This is a mandatory parameter. " +
            "Ensure the directory has write permission for ubuntu user";

    public static final String FLOW_QUERY_DESC = "Please provide query to fetch flows. " +
            "Usage -" + QUERY + " '<QUERY_STRING'. Example: -q \"flow where source vm is set and destination vm is set in last 30 day\".";

    public static final String TIER_QUERY_DESC = "Please provide query to fetch tiers data. " +
            "Usage -" + QUERY + " '<QUERY_STRING'. Example: -q \"tier where name is set\".";

    public static final String DESC_APP_OUT_DIR = "Applications will be written to this directory. This is a mandatory parameter. " +
            "Ensure the directory has write permission for ubuntu user";

    public static final String NODE_TYPE_DESC = "Node type (platform/collector)";

    /**
     * Per the text, the group and field options are each meant to be used alone, and each lists
     * the groups and fields needed to populate the named one.
     */
    public static final String DESC_FLOW_STORE_GROUP = "This is an optional parameter. " +
            "As a result all groups (along with it's fields) which needs be fetched to populate this group will be listed. " +
            "No other option should be provided with this.";
    public static final String DESC_FLOW_STORE_FIELD = "This is an optional parameter. " +
            "As a result all groups (along with it's fields) which needs be fetched to populate this field will be listed. " +
            "No other option should be provided with this.";
    public static final String DESC_DO_OP = "operation to perform print/execute";

    public static final String DESC_FBAD_CLEANUP_MODE = "Fbad Cleanup Options - print_dangling_apps, delete_dangling_apps";
    /**
     * The example shows two model keys joined by a comma after "-fbadConfigMk", so several keys
     * travel as one comma-joined value.
     */
    public static final String DESC_FBAD_CONFIG_MK = "Fbad Config Mk(s) -" + FBAD_CONFIG_MK + " 10000:969:101001010,10000:969:202002093";

    public static final String DESC_VERIFLOW_CATEGORIES = "This is an optional parameter. Categories of information. " +
            "Usage: -" + VERIFLOW_CATEGORIES + " <c1,c2,c3>";

    public static final String DESC_DISPLAY_ERRORS = "This is an optional parameter. Display error information of the devices and the snapshot. " +
            "Usage: -" + DISPLAY_ERRORS;
    /**
     * Resolves to "...Usage:---nfcapdReader", quoting the long key LONG_NFCAPD_READER; this class
     * has no short key for it.
     */
    public static final String DESC_NFCAPD_READER = "This is an optional parameter. If you want to use NfcapdReader, then follow the usage, Usage:---" + LONG_NFCAPD_READER;


    /**
     * HELP and DESC_HELP have no access modifier, so only classes in this package can read them.
     * The help key "h" is the same string as HOURS.
     */
    static final String HELP = "h";

    /**
     * The flow-filter keys reuse short letters: START and SRC_IP are both "s", as is SHORT_DOMAIN,
     * and END and EGRESS_PORT are both "e".
     */
    public static final String START = "s";
    public static final String END = "e";
    public static final String SRC_IP = "s";
    public static final String DST_IP = "d";
    public static final String REPORTER_IP = "r";
    public static final String INGRESS_PORT = "i";

    public static final String EGRESS_PORT = "e";

    public static final String VMUUID = "vm";

    public static final String VIFUUID = "vif";

    public static final String INTERFACE = "inf";

    public static final String NETOPA_LATENCY_DIR = "netopaDir";

    /**
     * The value "met" is shared with METRIC_NAMES.
     */
    public static final String METRIC_TYPE = "met";
    static final String DESC_HELP = "To see help of the specific command. Usage. <COMMAND_NAME> -h. Example: nfcapd -h";
    /**
     * With DP_ID giving "dpId", this resolves to "-dpId <DATA_PROVIDER_ID>. Example: -dpId"
     * followed by a sample id.
     */
    public static final String DESC_DP_ID = "Please provide data provider id. -" + DP_ID + " <DATA_PROVIDER_ID>. Example: -" + DP_ID + " VCENTER_10.197.17.68";

    public static final String NSX_IP = "nsx";
    public static final String NSX_IP_DESC = "NSX IP against which request needs to be called. Usage -" + NSX_IP + " <NSX_IP>. Example -" + NSX_IP + " 10.126.101.228";

    public static final String NSX_REQUEST = "req";
    /**
     * The example request is appended after the key, so the text reads "-req " followed by a
     * relative path with no leading slash.
     */
    public static final String NSX_REQUEST_DESC = "GET request string to be executed. Usage -" + NSX_REQUEST + " <REQUEST>. Example -"
            + NSX_REQUEST + " api/2.0/services/securitygroup/securitygroup-29/translation/ipaddresses";

    public static final String SG_MOR = "sgId";
    public static final String SG_MOR_DESC = "Security group mor. Usage -" + SG_MOR + " <SG_MOR>. Example -" + SG_MOR + " securitygroup-29";

    public static final String MEM_IP_ADDR = "memIp";
    public static final String MEM_IP_ADDR_DESC = "Member Ip Address to be verified. Usage -" + MEM_IP_ADDR + " <MEM_IP_ADDR>. Example -" + MEM_IP_ADDR + " 10.197.17.11";

    public static final String PAN_IP = "pan";
    public static final String PAN_IP_DESC = "Panorama IP against which request needs to be called. Usage -" + PAN_IP + " <PAN_IP>. Example -" + PAN_IP + " 10.126.101.228";

    public static final String PAN_REQUEST = "panreq";
    /**
     * The example is a query-string request whose cmd value is inline XML; the angle brackets are
     * part of the literal and appear in the help exactly as typed.
     */
    public static final String PAN_REQUEST_DESC = "GET request string to be executed. Usage -" + PAN_REQUEST + " <REQUEST>. Example -"
            + PAN_REQUEST + " type=op&action=show&cmd=<request><plugins><vmware_nsx><status></status></vmware_nsx></plugins></request>";

    public static final String AWS_FLOW_DIR = "awsFlowDir";

    /**
     * SHOW_LIST "ls" and DISABLE_FLOW "d" are flag keys quoted by the descriptions below, and
     * DISABLE_FLOW shares "d" with DETAILS.
     */
    public static final String SHOW_LIST = "ls";
    public static final String DISABLE_FLOW = "d";
    /**
     * COLLECTOR_IP and USERNAME are declared further down, and the qualified CommandConstants.
     * prefix is what lets this initializer refer to them. Because both are constant strings, their
     * values are folded in here; if either became a computed value, this text would read it before
     * assignment and contain "null".
     */
    public static final String DISABLE_FLOW_DESC_NSX = "Disable IPFix from single NSX. -" + NSX_IP + " <NSX_IP> -" + DISABLE_FLOW + " while running" +
            " from local proxy. -" + NSX_IP + " <NSX_IP> -" + CommandConstants.COLLECTOR_IP + " <COLLECTOR_IP> -" + CommandConstants.USERNAME + " <username> -" + PASSWORD + " <password>" +
            " while running from non-local proxy";
    public static final String VC_IP = "vc";
    public static final String VC_IP_DESC = "VCenter IP. Example -" + VC_IP + " <VC_IP>";
    /**
     * Describes two ways to run the command: "-vc <VC_IP> -ls" from a local proxy, or the same
     * with -col_ip, -u and -p plus credentials from a non-local proxy.
     */
    public static final String SHOW_LIST_DESC_VC = "List vRNI managed dvs for VC (ipfix=true). -" + VC_IP + " <VC_IP> -" + SHOW_LIST +
            " while running from local proxy. -" + VC_IP + " <VC_IP> -" + CommandConstants.COLLECTOR_IP + " <COLLECTOR_IP> -" + CommandConstants.USERNAME +
            " <username> -" + PASSWORD + " <password> while running from non-local proxy.";
    public static final String DISABLE_FLOW_DESC_VC = "Disable IPFix from single VC. -" + VC_IP + " <VC_IP> -" + DISABLE_FLOW + " while running" +
            " from local proxy. -" + VC_IP + "<VC_IP> -" + CommandConstants.COLLECTOR_IP + " <COLLECTOR_IP> -" + CommandConstants.USERNAME + " <username> -" + PASSWORD + " <password>" +
            " while running from non-local proxy";

    /**
     * The value "all" is a flag key for listing every source with ipfix enabled, and both of the
     * list descriptions that follow use it.
     */
    public static final String IPFIX_ENABLED_DS_LIST = "all";
    public static final String IPFIX_ENABLED_NSX_LIST_DESC = "Show all NSX on proxy. (ipfix=true). To be run from local proxy. Example -" + IPFIX_ENABLED_DS_LIST;
    public static final String IPFIX_ENABLED_VC_LIST_DESC = "Show all VC on proxy. (ipfix=true). To be run from local proxy. Example -" + IPFIX_ENABLED_DS_LIST;
    /**
     * The flag key "disable_all" turns off collection on every source on the proxy, and both of
     * the following texts show it as their example.
     */
    public static final String DISABLE_FLOW_ALL = "disable_all";
    public static final String DISABLE_FLOW_ALL_NSX_DESC = "Disable IPFix for all NSX on this proxy. To be run from local proxy. Example -" + DISABLE_FLOW_ALL;
    public static final String DISABLE_FLOW_ALL_VC_DESC = "Disable IPFix for all VC on this proxy. To be run from local proxy. Example -" + DISABLE_FLOW_ALL;
    /**
     * Credential and proxy keys used by the disable and list texts above: USERNAME is "u" and
     * COLLECTOR_IP is "col_ip", used together with PASSWORD "p".
     */
    public static final String USERNAME = "u";
    public static final String USERNAME_DESC = "username for data source.";
    public static final String PASSWORD_DESC = "password for data source.";
    public static final String COLLECTOR_IP = "col_ip";
    public static final String COLLECTOR_IP_DESC = "IPv4 address of proxy. To be run from non-local proxy.";

    /**
     * Built from DEBUG "debug", so it reads "Usage: -debug", with no value after the key.
     */
    public static final String DEBUG_DESC = "Optional parameter. Enable debug level logging. Usage: -" + DEBUG;
    public static final String DTW_RAD_DESC = "Optional parameter. FastDTW Search radius. Usage: -" + DTW_RADIUS + " 5";
    public static final String XCORR_START_DESC = "Optional parameter. Start span for Time lagged cross correlation. Usage: -" + XCORR_START_SPAN + " 8";
    public static final String XCORR_THRESHOLD_DESC = "Optional parameter. Time lagged cross correlation threshold. Usage: -" + XCORR_THRESHOLD + " 0.8";
    public static final String DTW_THRESHOLD_DESC = "Optional parameter. DTW Distance threshold. Usage: -" + DTW_THRESHOLD + " 0.3";
    public static final String CHANGE_POINT_WIN_DESC = "Optional parameter. Change point pre/post window size. Usage: -" + CP_WIN + " 10";
    public static final String SORT_METRIC_CORR_DESC = "Optional parameter. Sorting Criteria for Correlation Score (e.g. dtw, xcorr). Usage: -" + SORT_BY + " dtw";
    /**
     * States vicinity as the default grouping when GROUP_BY is not given; the other named values
     * are metric and entity.
     */
    public static final String GROUP_METRIC_CORR_DESC = "Optional parameter. Grouping Criteria for Correlation Result (e.g. metric, entity, vicinity (default)). Usage: -" + GROUP_BY + " metric";
    public static final String DST_DESC = "This is an optional parameter. If this is not passed then it will build path for Internet by default. Optionally pass the ModelKey of destination vnic. Usage: -" + DEST + " <DST_VNIC>";
    public static final String FILTER_METRIC_DESC = "Optional parameter. Comma separated metric names to be filtered. Usage: -" + FILTER_METRIC + " cpu.usage.rate.average.percent";
    public static final String FILTER_DEVICE_DESC = "Optional parameter. Comma separated device names/MKs to be filtered. Usage: -" + FILTER + " 1:69:1,device_name_1";
    public static final String SOURCE_ID_DESC = "Optional parameter. ModelKey of source vnic. Usage: -" + SOURCE_ID + " <VNIC_MK>";
    public static final String MET_PATH_DESC = "File path pointing to the file that contains mapping of entity mk and metric name. Usage: -" + MET_MAP + "  /tmp/metric-mapping";
    public static final String EVENT_CORRELATION_DESC = "Optional parameter. Perform event correlation. Usage -" + EVENT_CORRELATION;
    public static final String ENTITY_NAME_DESC = "Instead of model key of source entity, name can be specified. If multiple matches exist for the name, then list will be shown along with their manager. For single match exist, then troubleshooting proceeds with the same";

    public static final String CP_MEAN_THRESHOLD_DESC = "Optional parameter. DTW Distance threshold. Usage: -" + MEAN_THRESHOLD + " 0.3";
    public static final String ALPHA_LEVEL_DESC = "Optional parameter. Alpha Level for U/T Test. Usage: -" + ALPHA_LEVEL + " 0.02";
    public static final String TOP_CPS_DESC = "Optional parameter. Top change points to be considered for primary entity. Usage: -" + TOP_CPS + " 5";
    public static final String CP_SEARCH_RAD_DESC = "Optional parameter. Change Point Correlation Search Radius. Usage: -" + CP_RAD + " 3";

    /**
     * Like SERVICE_DESC, this is computed at class initialization and lists VicinityType.values()
     * in bracketed, comma-separated form. Users pass the chosen values comma-separated after
     * VICINITY "vic".
     */
    public static final String VICINITY_DESC = "Optional parameter. If this is provided, then related entities are shown based on the Vicinity included. Provide the values as comma(,) separated. Possible values are: " + Arrays.toString(VicinityType.values());

    /**
     * Connection keys with two-letter codes: the first letter is v or n for the source, and the
     * second is h, u or p for host, user or password.
     */
    public static final String VC_HOST = "vh";
    public static final String VC_USER = "vu";
    public static final String VC_PASSWD = "vp";
    public static final String NSX_HOST = "nh";
    public static final String NSX_USER = "nu";
    public static final String NSX_PASSWD = "np";
    /**
     * The operation key "op" is the same string as DO_OP. Its values "a", "r" and "f" also appear
     * as OPDATA_ADD, REPORTER_IP and RULE_MODELKEYS ("r"), and as FILTER ("f").
     */
    public static final String OPCODE = "op";
    public static final String OPDATA_ADD = "a";
    public static final String OPDATA_REMOVE = "r";
    public static final String OPDATA_FETCH = "f";
    /**
     * This is the same "port" string as PORT and LONG_PORT.
     */
    public static final String NETOPA_PORT = "port";

}
