/*
 * Static helpers for a command-line tool that inspects stored model data. They turn console input
 * into arguments, parse comma-separated model keys and object types, validate time windows and
 * property names, and format minute-by-minute date lists. The main path is getVersions: it reads
 * one property's time series from a ConfigStore and decodes each stored string into readable JSON
 * according to the property kind and flags. It can then narrow the value with a JSON pointer, and
 * either keeps it or replaces it with getDiffString's diff against the previous version. Other
 * helpers wrap messages into one envelope for an UploadHandler configured from properties files,
 * and group IP tag entries by tag.
 */
package com.pelvanix.tools.commands.framework;

import com.fasterxml.jackson.core.util.DefaultPrettyPrinter;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectWriter;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.github.fge.jackson.jsonpointer.JsonPointer;
import com.github.fge.jackson.jsonpointer.JsonPointerException;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;
import com.google.protobuf.Message;
import com.googlecode.protobuf.format.JsonFormat;
import com.pelvanix.codegen.CodeGeneratorUtils;
import com.pelvanix.common.Clock;
import com.pelvanix.common.utils.CollectionUtils;
import com.pelvanix.common.utils.CommonUtils;
import com.pelvanix.common.utils.NullOrEmpty;
import com.pelvanix.grid.uploadHandler.UploadHandler;
import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.IEntity;
import com.pelvanix.model.core.IPayloadAware;
import com.pelvanix.model.core.InventoryData;
import com.pelvanix.model.core.system.ModelClassType;
import com.pelvanix.model.core.system.ModelConstants;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.core.system.ModelObjectMapper;
import com.pelvanix.model.core.utils.IpAddressUtils;
import com.pelvanix.model.core.utils.ModelUtils;
import com.pelvanix.model.denorm.DenormModelUtils;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.model.protobufs.SelfDescribingMessageDO;
import com.pelvanix.programs.UserIpTags;
import com.pelvanix.storage.PostgresConfigStoreConfig;
import com.pelvanix.storage.common.ConfigKey;
import com.pelvanix.storage.common.TimeSeriesFilter;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.utils.ConfigStoreUtils;
import com.pelvanix.tools.JsonDiffer;

import edu.umd.cs.findbugs.annotations.Nullable;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.annotation.Nonnull;

import jline.console.completer.Completer;
import jline.console.completer.StringsCompleter;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.joda.time.DateTime;

public final class CommandUtils {
	/**
	 * Returned by hexStringToByteArray for null, empty or odd-length input: a one-element zero
	 * array, and the same instance every time, so callers can recognise it by reference.
	 */
	public static final byte[] DEFAULT_BYTE_ARRAY_NOT_SET = new byte[1];
	private static final String INVENTORY_DB_ENTRY_START = "{\n  \"@class\" : \"com.pelvanix.model.core.InventoryData\",";
	private static final String ERROR_MSG_TIME_SERIES_NULL = "Skipping print timeline for property [%s] as timeseries is null for modelKey [%s].";
	private static final String MODEL_KEY_AND_PROPERTY_NAME = "----- Mk=[%s] and Prop=[%s] -----";
	/**
	 * Takes two arguments: a title for the dashed banner and the body printed beneath it.
	 */
	public static final String TIME_LINE_MSG = "-------%s--------\n" + "%s\n" + "---------------";
	/**
	 * Pattern for getFormatedDate; the trailing Z prints the numeric offset, which is +0000
	 * because that method forces GMT.
	 */
	private static final String TIME_FORMAT = "dd-MM-yyyy HH:mm:ss.SSSZ";
	private static final String YYYY_FORMAT = "yyyy";
	// Matches a double-quoted arg, a single-quoted arg, a pipe and the rest of the line, or a bare token
	private static final String argPattern = "\"([^\"]*)\"|'([^']*)'|([|].*)|(\\S+)";
	private static final Pattern pattern = Pattern.compile(argPattern);

	/**
	 * Each match's full text is kept, so quotes stay in the result. For example, show "a b" x |
	 * grep y becomes show, "a b", x and | grep y. Everything after a pipe stays one argument, and
	 * empty input yields an empty array.
	 */
	public static final String[] getInputArgs(String input) {
		List<String> args = Lists.newArrayList();
		Matcher m = pattern.matcher(input);
		while (m.find()) {
			args.add(m.group(0));
		}
		return args.toArray(new String[0]);
	}

	/**
	 * Pieces are not trimmed. A piece that ModelKey.create rejects aborts the whole call with a
	 * message naming that piece, and the original exception is dropped. Duplicate keys collapse in
	 * the set.
	 */
	public static final Set<ModelKey> getModelKeys(@Nonnull String mks) {
		Set<ModelKey> modelKeys = Sets.newHashSet();
		String[] mkArr = mks.split(",");
		for (String mk: mkArr) {
			try {
				modelKeys.add(ModelKey.create(mk));
			} catch (Exception e) {
				String msg = String.format("%s is not a valid modelKey", mk);
				throw new RuntimeException(msg);
			}
		}
		return modelKeys;
	}

	/**
	 * The first key fixes the object type and customer id that every other key must match; a
	 * single mismatch rejects the whole list. The result holds the serialized key strings, not
	 * ModelKey objects.
	 */
	public static final Set<String> processModelKeys(String mks) {
		Set<String> modelKeys = Sets.newHashSet();
		String[] mkArr = mks.split(",");
		int objectType = ModelKey.create(mkArr[0]).getObjectType();
		int customerId = ModelKey.create(mkArr[0]).getCustomerId();
		for (String mk: mkArr) {
			ModelKey modelKey = ModelKey.create(mk);
			if (modelKey.getObjectType() != objectType || customerId != modelKey.getCustomerId()) {
				throw new IllegalArgumentException(String.format(
						"Please pass model keys of same object type and same customerId."
								+ "This tool only supports all model keys [%s] of same object types and customerId.",
								mks));
			}
			modelKeys.add(modelKey.getKey());
		}
		return modelKeys;
	}

	/**
	 * Unlike getModelKeys, parse errors propagate unchanged, and mixed object types or customers
	 * are allowed.
	 */
	public static Set<ModelKey> parseModelKeys(String mksStr) {
		String[] mksArr = mksStr.split(",");
		Set<ModelKey> mks = new HashSet<>();
		for (String mk : mksArr) {
			mks.add(ModelKey.create(mk));
		}
		return mks;
	}

	/**
	 * Each name is trimmed before enum lookup, so "A, B" works. An unknown name makes valueOf
	 * throw IllegalArgumentException.
	 */
	public static Set<ObjectType> parseObjectTypes(String objectTypesStr) {
		Set<ObjectType> objectTypes = new HashSet<>();
		String[] objectTypesArr = objectTypesStr.split(",");
		for (String ot : objectTypesArr) {
			objectTypes.add(ObjectType.valueOf(ot.trim()));
		}
		return objectTypes;
	}

	/**
	 * All given messages become payloads of a single envelope carrying the customer id, a random
	 * hash key and the current time. It is processed once, and the handler is closed in the
	 * finally block even when processing throws.
	 */
	public static void publishSdmsToKafka(List<SelfDescribingMessageDO> sdms, ConfigStore configStore, int cid)
			throws Exception {
		// These local broker and coordinator endpoints are passed to getConfiguration, where they
		// override the matching keys loaded from the job properties file.
		String kafkaBrokerHost = "localhost:9092";
		String zkHostPort = "localhost:2181";
		Configuration configuration =getConfiguration(kafkaBrokerHost, zkHostPort);
		UploadHandler uploadHandler = new UploadHandler(configuration,configStore);

		SelfDescribingMessageDO.Builder saasBuilder = SelfDescribingMessageDO.newBuilder()
				.setType("com.pelvanix.model.SaasMessage")
				.setSourceId(CommandUtils.class.getCanonicalName())
				.setCustomerId(cid)
				.setHashKey(String.format("%f", Math.random()))
				.setTimestamp(Clock.instance().getCurrentTimeMillis());

		for (SelfDescribingMessageDO sdm : sdms) {
			saasBuilder.addPayloadMessages(sdm);
		}
		try {
			uploadHandler.process(saasBuilder.build().toByteArray(), false, new HashMap<>());
		} finally {
			uploadHandler.close();
		}
	}

	/**
	 * A limit of -1 means no limit; zero and any other negative value are rejected. Equal start
	 * and end times pass, so a single-instant window is allowed.
	 */
	public static final void validateTimeAndLimit(long startTime, long endTime, int limit) {
		if (startTime < 0) {
			throw new IllegalArgumentException(String.format("Start time [%d] should be greater than or equal to 0", startTime));
		}
		if (endTime < 0) {
			throw new IllegalArgumentException(String.format("End time [%d] should be greater than or equal to 0", endTime));
		}
		if (endTime < startTime) {
			throw new IllegalArgumentException(String.format(
					"End time [%d] should be greater than or equal to Start time [%d]", endTime, startTime));
		}
		if (limit <= 0 && limit != -1) {
			throw new IllegalArgumentException(String.format(
					"Limit [%d] should be any positive integer only. If all inventories need to examine then don't pass limit as parameter", limit));
		}
	}

	/**
	 * A new formatter is built per call because SimpleDateFormat is not thread-safe. For example,
	 * 0 gives 01-01-1970 00:00:00.000+0000.
	 */
	public static final String getFormatedDate(long timestamp) {
		SimpleDateFormat sdf = new SimpleDateFormat(TIME_FORMAT);
		sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
		return sdf.format(new Date(timestamp));
	}

	/**
	 * Steps forward one minute at a time from start, inclusive. The final add outside the loop
	 * appends the first step that is no longer before end. With start 10:00:00 and end 10:02:30
	 * the list is 10:00, 10:01, 10:02, 10:03, so the last entry can pass end. Equal dates give one
	 * entry. Formatting uses the JVM default time zone.
	 */
	public static List<String> generateAllDates(Date start, Date end, String format) {
		DateTime startDate = new DateTime(start);
		DateTime endDate = new DateTime(end);
		if (startDate.isAfter(endDate)){
			throw new RuntimeException(String.format ("Start Date: [%s] should be less than or equal to End Date: [%s]", start, end));
		}
		List<String> allDates = new LinkedList<>();
		while (startDate.isBefore(endDate)) {
			allDates.add(new SimpleDateFormat(format).format(startDate.toDate()));
			startDate = startDate.plusMinutes(1);
		}
		allDates.add(new SimpleDateFormat(format).format(startDate.toDate()));
		return allDates;
	}


	/**
	 * Produces exactly limit entries, oldest first, one minute apart; a limit of zero or less
	 * gives an empty list.
	 */
	public static List<String> generateDatesFromrStart(Date start, int limit, String format) {
		DateTime startDate = new DateTime(start);
		List<String> allDates = new LinkedList<>();
		for (int count = 0 ; count < limit ; count++ ) {
			allDates.add(new SimpleDateFormat(format).format(startDate.toDate()));
			startDate = startDate.plusMinutes(1);
		}
		return allDates;
	}

	/**
	 * Mirror of generateDatesFromrStart stepping backwards, so the list is newest first, beginning
	 * at end.
	 */
	public static List<String> generateDatesTillEnd(Date end, int limit, String format) {
		DateTime endDate = new DateTime(end);
		List<String> allDates = new LinkedList<>();
		for (int count = 0 ; count < limit ; count++ ) {
			allDates.add(new SimpleDateFormat(format).format(endDate.toDate()));
			endDate = endDate.minusMinutes(1);
		}
		return allDates;
	}

	/**
	 * Uses the JVM default time zone, unlike getFormatedDate.
	 */
	public static String getCurrentYear() {
		return new SimpleDateFormat(YYYY_FORMAT).format(new Date());
	}

	/**
	 * Offers only the Command constants whose node types include the given node type, sorted by
	 * name for tab completion.
	 */
	public static Completer getConsoleCompete(CommandState.NodeType nodeType) {
		List<String> options = Arrays.stream(Command.values())
				.filter(opt -> Arrays.asList(opt.getNodeTypes()).contains(nodeType))
				.map(Command::name).sorted().collect(Collectors.toList());
		return new StringsCompleter(options);
	}

	/**
	 * Never returns false: it returns true or throws. valueOf runs before the suffix check, so a
	 * name ending in _debug must still be a PropertyName constant, or valueOf throws
	 * IllegalArgumentException.
	 */
	public static boolean validatePropertyName(@Nonnull String propertyName) {
		switch(BaseCoreEntity.PropertyName.valueOf(propertyName)) {
		case _denorm:
		case _canonical:
		case _runtime:
		case _name:
		case _marker:
			return true;
		default:
			break;
		}
		if (propertyName.endsWith("_debug")) {
			return true;
		}
		throw new RuntimeException(String.format("[%s] property is not supported", propertyName));
	}

	/**
	 * Calls the class's static parseFrom(byte[]) by reflection, hence the null target, on the
	 * Base64-decoded bytes, and renders the resulting protobuf Message as JSON text.
	 */
	public static String getDecodedContent(String className, String encodedContent) throws Exception {
		Class<?> clazz = Class.forName(className);
		Method parseFromBytesMethod = clazz.getMethod("parseFrom", byte[].class);
		byte[] bytes = Base64.decodeBase64(encodedContent);
		return JsonFormat.printToString((Message)parseFromBytesMethod.invoke(null, bytes));
	}

	/**
	 * Checks if a String is a loadable class name; throws if it is not.
	 * @param className
	 */
	public static void validateClassName(String className) {
		try {
			Class.forName(className);
		}
		catch (Exception e) {
			// The message is printed to the console before the exception is thrown, so console
			// users see it even if the caller swallows the exception.
			String msg = String.format("Class with following name [%s] doesn't exist. Please provide valid className.", className);
			System.out.println(msg);
			throw new RuntimeException(msg);
		}
	}

	/**
	 * Looks up the canonical entity class for the manager type, reads its static ENTITY_TYPE
	 * string, and collects every object type in ModelConstants.inventoryMessageObjectType whose
	 * right-hand value equals it. If nothing matches, the set is empty.
	 */
	public static Set<ObjectType> getDirectEntityObjectTypes(ObjectType managerObjectType) {
		Class entityClass = ModelObjectMapper.getClassForId(managerObjectType.getNumber(), BaseCoreEntity.PropertyName._canonical.name());
		if(entityClass ==null) {
			String error = String.format("Unable to find Denorm model for managerObjectType: [%s]", managerObjectType);
			System.out.println(error);
			throw new RuntimeException(error);
		}
		Set<ObjectType> objectTypes = Sets.newHashSet();
		String entityTypeFieldName = "ENTITY_TYPE";
		try {
			Field entityTypeField = entityClass.getDeclaredField(entityTypeFieldName);
			String entityType = (String) entityTypeField.get(null);
			Map<String, Pair<ObjectType, String>> inventoryMessageObjectType = ModelConstants.inventoryMessageObjectType;
			for (Pair<ObjectType, String> pair : inventoryMessageObjectType.values()) {
				if (entityType.equals(pair.getRight())) {
					objectTypes.add(pair.getLeft());
				}
			}
			return objectTypes;
		} catch (Exception e) {
			String error = String.format("[%s] not found in entityClass [%s]", entityTypeFieldName, entityClass);
			System.out.println(error);
			throw new RuntimeException(error);
		}
	}

	/**
	 * Properties that ConfigStoreUtils marks INDEX live in the string table; every other Indexable
	 * value maps to the blob table.
	 */
	public static String getTableName(PostgresConfigStoreConfig config, int objectType, String propertyName) {
		ConfigStore.Indexable indexable = ConfigStoreUtils.isIndexable(propertyName, objectType);
		if (indexable == ConfigStore.Indexable.INDEX) {
			return config.getStringTableName();
		}
		return config.getBlobTableName();
	}

	/**
	 * The limit goes straight into lastN, so -1, which validateTimeAndLimit accepts, is passed
	 * through unchanged.
	 */
	public static TimeSeriesFilter createTsFilter(long startTime, long endTime, int limit) {
		TimeSeriesFilter tsFilter = new TimeSeriesFilter();
		tsFilter.startTime = startTime;
		tsFilter.endTime = endTime;
		tsFilter.lastN = limit;
		return tsFilter;
	}

	/**
	 * Returns the header line and a TreeMap of timestamp to rendered value in ascending time
	 * order. A later entry with the same timestamp overwrites the earlier one. pathCountMap is
	 * only touched when doDiff is set.
	 */
	public static Pair<String, Map<Long, String>> getVersions(ConfigStore configStore, String mk, String propertyName,
			TimeSeriesFilter tsFilter, Class entityClass, @Nullable String payloadClassName, String propPath,
			boolean doDiff, boolean doObjectLevel, Map<String, Integer> pathCountMap) throws Exception {
		String header = String.format(MODEL_KEY_AND_PROPERTY_NAME, mk, propertyName);
		Map<Long, String> map = Maps.newTreeMap();
		ModelKey modelKey = ModelKey.create(mk);
		int objectType = modelKey.getObjectType();
		ConfigKey configKey = ConfigKey.parseSerializedKey(modelKey.getKey());
		ConfigStore.Indexable indexable = ConfigStoreUtils.isIndexable(propertyName, objectType);
		ListenableFuture<Iterable<ConfigStore.ValueWithVersion<String>>> future = configStore.getPropertyTimeSeries(configKey, propertyName, tsFilter, indexable);
		// A null future is reported on the console and yields an empty map rather than an
		// exception.
		if(future == null) {
			System.out.println(String.format(ERROR_MSG_TIME_SERIES_NULL, propertyName, mk));
			return Pair.of(header, map);
		}
		Iterable<ConfigStore.ValueWithVersion<String>> timestampedValues = future.get();
		String lastValue = null;
		for (ConfigStore.ValueWithVersion<String> timestampedValue: CollectionUtils.emptyIfNull(timestampedValues)) {
			// A null entry resets lastValue, so the next real value is diffed against nothing and
			// counted as an addition.
			if (timestampedValue == null) {
				lastValue = null;
				continue;
			}
			String valString = timestampedValue.value;
			// Only the first matching branch runs: object-level parsing, then denorm protobuf,
			// then canonical inventory, then payload decoding, then Base64 entity decoding. Values
			// matching none of them stay raw.
			if(doObjectLevel) {
				Gson gsonObj = new GsonBuilder().setPrettyPrinting().create();
				Object val ;
				if (BaseCoreEntity.PropertyName._denorm.name().equals(propertyName)) {
					val = DenormModelUtils.parseObject(valString, modelKey.getObjectType());
				}else {
					val = ModelUtils.parseObject(valString, entityClass, modelKey.getObjectType(),propertyName);
				}
				valString = gsonObj.toJson(val);
			}else if(BaseCoreEntity.PropertyName._denorm.name().equals(propertyName)) {
				// The parseFrom lookup happens before the emptiness check, so entityClass must
				// declare it even when every stored value is empty.
				Method parseFromBytesMethod = entityClass.getMethod("parseFrom", byte[].class);
				if(NullOrEmpty.isFalse(valString)) {
					byte[] bytes = Base64.decodeBase64(valString);
					valString = JsonFormat.printToString((Message)parseFromBytesMethod.invoke(null, bytes));
					// The JSON from JsonFormat is reparsed and pretty-printed by Gson so the text
					// is multi-line and diffs line up.
					valString = new GsonBuilder().setPrettyPrinting().create().toJson(new JsonParser().parse(valString));
				}
			} else if(BaseCoreEntity.PropertyName._canonical.name().equals(propertyName) && NullOrEmpty.isFalse(valString) && isInventoryType(valString)) {
				InventoryData inventoryData = (InventoryData) CommonUtils.parseObject(valString, InventoryData.class);
				// The inventory's member key list is serialized and inserted as a memberModelKeys
				// field; addPropToJson returns an empty string if that fails.
				valString = addPropToJson(valString, "memberModelKeys", mapper.writeValueAsString(inventoryData.getInventory().getMemberModelKeyList()));
			} else if (NullOrEmpty.isFalse(payloadClassName) && NullOrEmpty.isFalse(valString)) {	// payload
				IPayloadAware payloadAware = (IPayloadAware) CommonUtils.parseObject(valString, entityClass);
				// payloadClassName must name a protobuf class with a static parseFrom(byte[]); its
				// decoded JSON is added as decodedPayload.
				String decodedContent = getDecodedContent(payloadClassName, payloadAware.getPayload());
				valString = addPropToJson(valString, "decodedPayload", decodedContent);
			} else if (NullOrEmpty.isFalse(valString) && !valString.startsWith("{") && IEntity.class.isAssignableFrom(entityClass)){
				IEntity iEntity =(IEntity) entityClass.newInstance();
				if(!iEntity.getClassType().equals(ModelClassType.OLD_CLASS)) {
					// The protobuf class name is derived from the entity class name by
					// CodeGeneratorUtils.
					Method parseFromBytesMethod = Class.forName(CodeGeneratorUtils.getProtoClassFqName(entityClass.getName())).getMethod("parseFrom", byte[].class);
					byte[] bytes = Base64.decodeBase64(valString);
					valString = JsonFormat.printToString((Message)parseFromBytesMethod.invoke(null, bytes));
					valString = new GsonBuilder().setPrettyPrinting().create().toJson(new JsonParser().parse(valString));
				}
			}
			// The pointer is applied after decoding, so it addresses the decoded JSON, and diffs
			// compare only the narrowed values.
			if(NullOrEmpty.isFalse(propPath)) {
				valString = getPropFromJson(valString ,propPath);
			}

			if (doDiff) {
				map.put(timestampedValue.timestamp, getDiffString(lastValue, valString, pathCountMap));
			}
			else {
				map.put(timestampedValue.timestamp, valString);
			}
			// lastValue keeps the processed, possibly narrowed text, so each diff compares like
			// with like.
			lastValue = valString;
		}
		return Pair.of(header, map);
	}

	/**
	 * Both values present: returns the concatenated JsonDiffer entries, or an empty string when
	 * they are identical. Only newVal present: returns newVal and counts add/. newVal null:
	 * returns del|/ and counts it, even when oldVal is also null. pathCountMap may be null, in
	 * which case nothing is counted.
	 */
	public static String getDiffString(String oldVal, String newVal, Map<String, Integer> pathCountMap) throws Exception {
		String output = newVal == null ? "del|/\n" : newVal;
		if (oldVal != null && newVal != null) {
			JsonNode val1Node = mapper.readTree(oldVal);
			JsonNode val2Node = mapper.readTree(newVal);
			List<JsonDiffer.Diff> diffs = JsonDiffer.diff(val1Node, val2Node);
			StringBuilder sb = new StringBuilder();
			if (NullOrEmpty.isTrue(diffs)) {
				if (pathCountMap != null) {
					// Identical consecutive versions are tallied under a single noDiffs key rather
					// than per path.
					pathCountMap.merge("noDiffs", 1, Integer::sum);
				}
			}
			else {
				for (JsonDiffer.Diff node: diffs) {
					if (pathCountMap != null) {
						pathCountMap.merge(node.pointer.toString(), 1, Integer::sum);
					}
					sb.append(node);
				}
			}
			output = sb.toString();
		}
		else {
			if (pathCountMap != null) {
				// The counter keys include the trailing newline, so they match the del|/ marker
				// text exactly.
				pathCountMap.merge(newVal == null ? "del|/\n" : "add/\n", 1, Integer::sum);
			}
		}
		return output;
	}

	private static boolean isInventoryType(@Nonnull String value) {
		return value.startsWith(INVENTORY_DB_ENTRY_START);
	}

	/**
	 * Parses val as JSON, so it must be valid JSON text. An existing key is replaced. A root that
	 * is not an object, or any parse failure, is printed and yields an empty string instead of
	 * throwing.
	 */
	private static String addPropToJson(String json, String key, String val) {
		String output = "";
		try {
			JsonNode node = mapper.readTree(json);
			((ObjectNode)node).set(key, mapper.readTree(val));
			ObjectWriter ow = mapper.writer(new DefaultPrettyPrinter());
			output = ow.writeValueAsString(node);
		} catch (Exception e) {
			System.out.println("Unable to Add Property for node: " + json);
		}
		return output;
	}

	/**
	 * Shared by the JSON helpers; static fields initialise in textual order, but it is only used
	 * from method bodies, which run after class initialisation.
	 */
	private static final ObjectMapper mapper = CommonUtils.getObjectMapper();

	/**
	 * Resolves an RFC 6901 pointer against the parsed JSON and re-serializes the node found. For
	 * example, /a/b on {"a":{"b":1}} gives 1.
	 */
	private static String getPropFromJson(String json, String propPath) throws IOException, JsonPointerException {
		JsonPointer pointer = new JsonPointer(propPath);
		JsonNode valNode = mapper.readTree(json);
		JsonNode path1 = pointer.path(valNode);
		return mapper.writeValueAsString(path1);
	}
	
	   /**
	    * Copies every key of the job properties file into a PropertiesConfiguration, then
	    * overwrites the two broker-list keys and the coordinator connect key with the arguments
	    * and adds the computed partition count. An unreadable file propagates as an exception.
	    */
	   public static Configuration getConfiguration(String brokerHostPort, String zkHostPort) throws Exception {
		    final PropertiesConfiguration configuration = new PropertiesConfiguration();
		    byte[] content = FileUtils.readFileToByteArray(
		        new File("/home/ubuntu/build-target/samzajobs/samza-jobs/config/job4.properties"));
		    final Properties properties = new Properties();
		    properties.load(new ByteArrayInputStream(content));
		    Enumeration<?> keys = properties.keys();
		    while (keys.hasMoreElements()) {
		      String key = (String) keys.nextElement();
		      configuration.setProperty(key, properties.getProperty(key));
		    }
		    configuration.setProperty("systems.kafka.producer.metadata.broker.list", brokerHostPort);
		    configuration.setProperty("metadata.broker.list", brokerHostPort);
		    configuration.setProperty("systems.kafka.consumer.zookeeper.connect", zkHostPort);
		    String topic3PartitionCount = getTopic3PartitionCount();
		    configuration.setProperty("systems.topic3.partition.count", topic3PartitionCount);
		    return configuration;
	 }

	   
	   /**
	    * On a single node, returns the single-node property text as stored. On a cluster,
	    * multiplies the comma-separated host count by the per-node value: 3 hosts with 4 per node
	    * gives 12. A missing or non-numeric cluster property fails parseInt and becomes the
	    * generic RuntimeException.
	    */
	   public static String getTopic3PartitionCount() {
		    try (InputStream inputStream = new FileInputStream("/home/ubuntu/build-target/server-config-mgmt/common.properties");) {
		        final Properties properties = new Properties();
		        properties.load(inputStream);
		        try {
		          if (!CommonUtils.isPlatformCluster()) {
		            return properties.getProperty("topic3_partitions_per_node_single");
		          }
		          int platformCount = CommonUtils.getPlatformClusterHostNames().split(",").length;
		          String partitionsPerNode = properties.getProperty("topic3_partitions_per_node_cluster");
		          final int topic3PartitionCount = platformCount * Integer.parseInt(partitionsPerNode);
		          return String.valueOf(topic3PartitionCount);
		        } catch (Exception e) {
		          throw new RuntimeException("Failed to platform count");
		        }
		    } catch (IOException e) {
		        throw new RuntimeException("Failed to find /home/ubuntu/build-target/server-config-mgmt/common.properties");
		    }
	   }


	/**
	 * TreeSet keeps each tag's labels sorted and deduplicated, and putIfAbsent creates the set on
	 * a tag's first appearance. Entries with no tags contribute nothing.
	 */
	public static Map<UserIpTags.Tag, TreeSet<String>> getSubnetsByTagFromUserIpTags(UserIpTags userIpTags) {
		Map<UserIpTags.Tag, TreeSet<String>> subnetsByTag = new HashMap<>();
		for (UserIpTags.Entry e: userIpTags.getEntryList()) {
			// Subnet label of the entry: its subnet, a single IP or an IP range
			String subnet = getSubnet(e);
			for (UserIpTags.Tag tag: e.getTagList()) {
				subnetsByTag.putIfAbsent(tag, new TreeSet<>());
				subnetsByTag.get(tag).add(subnet);
			}
		}
		return subnetsByTag;
	}

	private static String getSubnet(UserIpTags.Entry e) {
		if (e.hasSubnet()) {
			return e.getSubnet();
		}
		// A range whose start equals its end is shown as one address; otherwise it becomes "start
		// - end".
		if (e.getStart() == e.getEnd()) {
			return IpAddressUtils.longToIp(e.getStart());
		}
		return String.format("%s - %s", IpAddressUtils.longToIp(e.getStart()),
				IpAddressUtils.longToIp(e.getEnd()));
	}

	/**
	 * Each pair of hex digits becomes one byte, with values above 127 wrapping negative through
	 * the cast: "0aff" gives 10 and -1. Characters that are not hex make parseInt throw
	 * NumberFormatException.
	 */
	public static byte[] hexStringToByteArray(String hex) {
		if (NullOrEmpty.isFalse(hex) && hex.length() % 2 == 0) {
			byte[] b = new byte[hex.length() / 2];
			for (int i = 0; i < b.length; i++) {
				int index = i * 2;
				int v = Integer.parseInt(hex.substring(index, index + 2), 16);
				b[i] = (byte) v;
			}
			return b;
		}
		return DEFAULT_BYTE_ARRAY_NOT_SET;
	}

	/**
	 * Unlike getVersions, the future is not checked for null before get. An empty result is
	 * reported and returns an empty list, and timestamps stay in the order the store returns them.
	 */
	public static List<Long> getTimestamps(ConfigStore configStore, ModelKey modelKey, String propertyName,
			TimeSeriesFilter tsFilter) throws Exception {
		List<Long> timestamps = new ArrayList<>();
		int objectType = modelKey.getObjectType();
		ConfigKey configKey = ConfigKey.parseSerializedKey(modelKey.getKey());
		ConfigStore.Indexable indexable = ConfigStoreUtils.isIndexable(propertyName, objectType);
		ListenableFuture<Iterable<ConfigStore.ValueWithVersion<String>>> future = configStore.getPropertyTimeSeries(configKey, propertyName, tsFilter, indexable);
		Iterable<ConfigStore.ValueWithVersion<String>> timestampedValues = future.get();
		if(NullOrEmpty.isTrue(timestampedValues)) {
			System.out.println(String.format(ERROR_MSG_TIME_SERIES_NULL, propertyName, modelKey.getKey()));
			return timestamps;
		}
		for (ConfigStore.ValueWithVersion<String> timestampedValue: CollectionUtils.emptyIfNull(timestampedValues)) {
			timestamps.add(timestampedValue.timestamp);
		}
		return timestamps;
	}
}
