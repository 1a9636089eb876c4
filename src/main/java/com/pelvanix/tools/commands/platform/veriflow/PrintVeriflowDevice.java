/*
 * Prints the stored versions of one or more devices' vendor data as serialized text blocks. init
 * reads a comma-separated list of model keys, an order, optional categories and a time window. For
 * each key, execute finds the manager ID and catalog vendor ID and from them derives the catalog
 * object's GUID and numeric ID. It then lists the timestamps of the VERIFLOW_VENDOR_DATA object's
 * vendor property, loads the device at each timestamp, and prints the results oldest-first or
 * newest-first.
 */
package com.pelvanix.tools.commands.platform.veriflow;

import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.pelvanix.common.Clock;
import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.GenericGuid;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.model.veriflow.core.Device;
import com.pelvanix.model.veriflow.core.enums.CategoryType;
import com.pelvanix.model.veriflow.core.serialization.DeviceObjectMapper;
import com.pelvanix.storage.common.ConfigKey;
import com.pelvanix.storage.common.TimeSeriesFilter;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.utils.VfConfigStoreUtils;
import com.pelvanix.tools.commands.framework.AbstractCommand;
import com.pelvanix.tools.commands.framework.Command;
import com.pelvanix.tools.commands.framework.CommandConstants;
import com.pelvanix.tools.commands.framework.CommandOption;
import com.pelvanix.tools.commands.framework.CommandState;
import com.pelvanix.tools.commands.framework.CommandUtils;
import com.pelvanix.tools.commands.framework.ICommand;
import com.pelvanix.tools.commands.framework.ShortLongOption;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import org.apache.commons.lang3.tuple.Pair;

/**
 * Prints the veriflow devices
 */
public class PrintVeriflowDevice extends AbstractCommand {


    /**
     * Null until init fills it from -mk; execute iterates over it.
     */
    private Set<String> entityModelKeys = null;
    private CommandConstants.Order order;
    private TimeSeriesFilter tsFilter;
    /**
     * Serializes each device version into the text that is printed.
     */
    private final DeviceObjectMapper dom = new DeviceObjectMapper();
    /**
     * Null or empty means whole devices are loaded; otherwise only the listed categories are
     * requested.
     */
    private Set<CategoryType> categories = null;

    public PrintVeriflowDevice(CommandState commandState) throws Exception {
        super(commandState);
    }


    /**
     * This method prints in map iteration order. execute passes a TreeMap, so output runs from the
     * oldest to the newest timestamp. Each block header shows the formatted date followed by the
     * raw milliseconds.
     */
    private void printAsc(Map<Long, Device> map) throws IOException {
        for (Map.Entry<Long, Device> entry : map.entrySet()) {
            log(String.format("-------%s--------\n%s\n---------------",
                    String.format("%s (%d)", CommandUtils.getFormatedDate(entry.getKey()), entry.getKey()), dom.write(entry.getValue())));
        }
    }

    /**
     * Every block is serialized and pushed before anything is logged, and popping the stack
     * reverses the TreeMap's ascending order. If a write fails partway, nothing is printed.
     */
    private void printDesc(Map<Long, Device> map) throws IOException {
        Stack<String> stack = new Stack<>();
        for (Map.Entry<Long, Device> entry : map.entrySet()) {
            stack.push(String.format("-------%s--------\n%s\n---------------",
                    String.format("%s (%d)", CommandUtils.getFormatedDate(entry.getKey()), entry.getKey()), dom.write(entry.getValue())));
        }
        while (!stack.empty())
            log(stack.pop());
    }

    /**
     * The regex removes whitespace around commas and trim removes it at the ends, so " X , Y "
     * gives "X" and "Y". An unknown name makes valueOf throw; init turns that into "Options not
     * supported".
     */
    public static Set<CategoryType> processCategories(String categoriesString){
        Set<CategoryType> categories = Sets.newHashSet();
        String[] categoriesArray = categoriesString.split("\\s*,\\s*");
        for (String category : categoriesArray) {
            categories.add(CategoryType.valueOf(category.trim()));
        }
        return categories;
    }

    @Override
    protected void populateOptions() {
        options.addOption(new CommandOption(ShortLongOption.modelKeys, true, "Model Keys of entities. " +
                "Usage: -mk <mk1,mk2,mk3>"));

        options.addOption(new CommandOption(ShortLongOption.limit, true, "This is optional parameter. If this parameter is passed then " +
                "it will fetch only these many versions. If this is not passed then it will fetch all the " +
                "versions in range of start and end time. " +
                "Usage: -l <some_integer>"));

        options.addOption(new CommandOption(ShortLongOption.order, true, "This is a optional parameter." +
                "Default value is desc." +
                "Usage -order <desc|asc>"));

        options.addOption(new CommandOption(ShortLongOption.startTime, true, "This is optional parameter. Start time " +
                "in milliseconds. If this is not passed then it will set to 0. " +
                "Usage: -st <start_time_in_milli_seconds>"));

        options.addOption(new CommandOption(ShortLongOption.endTime, true, "This is optional parameter. End time in " +
                "milliseconds. If this is not passed then it will set to current time." +
                "Usage: -et <end_time_in_milli_seconds>"));

        options.addOption(new CommandOption(ShortLongOption.veriflowCategories, true, "This is an optional parameter. Categories of information. " +
                "Usage: -cts <c1,c2,c3>"));
    }

    @Override
    protected void init(String[] args) {
        long initTime = Clock.instance().getCurrentTimeMillis();
        // Without -mk there is nothing to print, so only the help text is thrown.
        if (!cmd.hasOption("mk")) {
            throw new RuntimeException(getHelp());
        }

        try {
            entityModelKeys = CommandUtils.processModelKeys(cmd.getOptionValue("mk"));
            this.order = cmd.hasOption("o") ?
                    CommandConstants.Order.valueOf(cmd.getOptionValue("o")) : CommandConstants.Order.desc;
            this.categories = cmd.hasOption("cts") ? processCategories(cmd.getOptionValue("cts")) : null;
            int limit = cmd.hasOption("l") ?
                    Integer.parseInt(cmd.getOptionValue("l")) : -1;
            long startTime = cmd.hasOption("st") ?
                    Long.parseLong(cmd.getOptionValue("st")) : 0L;
            long endTime = cmd.hasOption("et") ? Long.parseLong(cmd.getOptionValue("et")) : initTime;

            CommandUtils.validateTimeAndLimit(startTime, endTime, limit);

            this.tsFilter = CommandUtils.createTsFilter(startTime, endTime, limit);
        } catch (Exception e) {
            log(getHelp());
            throw new RuntimeException(String.format("Options not supported: %s", Arrays.toString(args)));
        }
    }

    @Override
    protected void execute() throws Exception {
        // Each model key is handled independently; a key whose catalog object cannot be found is
        // logged and skipped without stopping the others.
        for(String mkString: entityModelKeys){
            ModelKey mk = new ModelKey(mkString);
            ConfigStore configStore = commandState.getConfigStore();

            // 1. get manager ID and catalog vendor ID from canonical object to get catalog object ID
            Pair<String, String> managerVendorIdPair = VfConfigStoreUtils.getManagerVendorIdPair(mk, configStore);
            String managerId = managerVendorIdPair.getLeft();
            String catalogVendorId = managerVendorIdPair.getRight();

            // 2. get the catalog object id
            String catalogObjectGuid = new GenericGuid(CategoryType.getCatalogType() + "_" + catalogVendorId, managerId).getGuid();
            // get() blocks until the asynchronous lookup finishes, and a null result is handled
            // just below.
            Long catalogObjectId = configStore.getObjectId(mk.getCustomerId(), catalogObjectGuid).get();
            if (catalogObjectId == null) {
                log(String.format("Unable to determine catalog OID for the given model key. Manager ID: %s, Catalog Vendor ID: %s, Catalog Object GUID: %s. ", managerId, catalogVendorId, catalogObjectGuid));
                continue;
            }

            // 3. construct the CK and corresponding MK string
            ConfigKey configKey = new ConfigKey(mk.getCustomerId(), ObjectType.VERIFLOW_VENDOR_DATA.getNumber(), catalogObjectId);

            // 4. get the timestamps
            List<Long> timestamps = CommandUtils.getTimestamps(configStore, new ModelKey(configKey.serialize()),
                    BaseCoreEntity.PropertyName._vendor.getName(), tsFilter);
            // The TreeMap keeps versions sorted by ascending timestamp, which both print methods
            // depend on.
            Map<Long, Device> versionedData = Maps.newTreeMap();

            for (long timestamp : timestamps) {
                // An empty category set is treated the same as no -cts option, so the whole device
                // is loaded.
                if (categories == null || categories.isEmpty()) {
                    versionedData.put(timestamp, VfConfigStoreUtils.getDevice(mk, timestamp, configStore));
                } else {
                    versionedData.put(timestamp, VfConfigStoreUtils.getDevice(mk, timestamp, configStore, categories));
                }
            }
            // Only asc prints oldest-first; desc and any other constant fall through to
            // newest-first.
            switch (order) {
                case asc:
                    printAsc(versionedData);
                    break;
                default:
                    printDesc(versionedData);
                    break;
            }
        }
    }

    @Override
    public Command getCommand() {
        return Command.print_veriflow_device;
    }

    /**
     * Runs the command standalone against a PSQL-backed config store, with doWork driving option
     * handling and execution.
     */
    public static void main(String[] args) throws Exception {
        ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
        ICommand command = new PrintVeriflowDevice(new CommandState(configStore));
        command.doWork(args);
    }
}
