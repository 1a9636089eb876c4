/*
 * Prints the stored versions of one or more entities, given by model keys, for a chosen property
 * within a time window. init turns the options into fields: the property name, the order, and the
 * time window and limit, which are combined into a TimeSeriesFilter. It also reads an optional
 * payload class, a property path, the diff and object-level flags, and resolves the entity class
 * from the object type of a model key. execute passes these to CommandUtils.getVersions for each
 * key, logs the returned header, and prints the timestamped versions in ascending or descending
 * order.
 */
package com.pelvanix.tools.commands.platform.datamodel;

import com.google.common.collect.Sets;
import com.pelvanix.common.Clock;
import com.pelvanix.common.utils.NullOrEmpty;
import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.IPayloadAware;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.core.system.ModelObjectMapper;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.storage.common.TimeSeriesFilter;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.tools.commands.framework.AbstractCommand;
import com.pelvanix.tools.commands.framework.Command;
import com.pelvanix.tools.commands.framework.CommandConstants;
import com.pelvanix.tools.commands.framework.CommandOption;
import com.pelvanix.tools.commands.framework.CommandState;
import com.pelvanix.tools.commands.framework.CommandUtils;
import com.pelvanix.tools.commands.framework.ICommand;
import com.pelvanix.tools.commands.framework.ShortLongOption;

import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import org.apache.commons.lang3.tuple.Pair;

/**
 * Command is used to print versions of an entity.
 * All input parameters are listed in {@link #populateOptions()} method.
 * If entity is payload aware, then Payload can be decoded by using option "cl".
 **/

public final class PrintEntity extends AbstractCommand {
    /**
     * Filled from the mk option by CommandUtils.processModelKeys; execute iterates it and makes
     * one getVersions call per key.
     */
    private Set<String> entityModelKeys = null;
    private long startTime = 0L;
    /**
     * This is only a starting value set at construction; init always overwrites it, with the et
     * option or with the time captured at the start of init.
     */
    private long endTime = Clock.instance().getCurrentTimeMillis();
    /**
     * -1 stands for no limit, per the help text: all versions between startTime and endTime are
     * fetched.
     */
    private int limit = -1;
    private TimeSeriesFilter tsFilter;
    private String propertyName;
    private CommandConstants.Order order;
    private boolean doDiff = false;
    private String payloadClassName;
    private String propPath = null;
    /**
     * Resolved once in init from one key's object type and the property name, then passed
     * unchanged to getVersions for every key.
     */
    @SuppressWarnings("rawtypes") private Class entityClass = null;
    private boolean doObjectLevel = false;

    public PrintEntity(CommandState commandState) throws Exception {
        super(commandState);
    }

    @Override
    protected final void populateOptions() {
        options.addOption(new CommandOption(ShortLongOption.modelKeys, true, "Model Keys of entities. Usage: -mk <mk1,mk2,mk3>"));
        options.addOption(new CommandOption(ShortLongOption.startTime, true,
                "This is optional parameter. Start time in milliseconds. If this is not passed then it will set to 0. Usage: -st <start_time_in_milli_seconds>"));
        options.addOption(new CommandOption(ShortLongOption.endTime, true,
                "This is optional parameter. End time in milliseconds. If this is not passed then it will set to current time.Usage: -et <end_time_in_milli_seconds>"));
        options.addOption(new CommandOption(ShortLongOption.limit, true,
                "This is optional parameter. If this parameter is passed then it will fetch only these many versions. "
                        + "If this is not passed then it will fetch all the versions in range of start and end time. Usage: -l <some_integer>"));
        options.addOption(new CommandOption(ShortLongOption.order, true,
                "This is a optional parameter." + "Default value is " + CommandConstants.Order.desc.name() + "." + "Usage -order <desc|asc>"));
        options.addOption(new CommandOption(ShortLongOption.property, true,
                "This is an optional parameter. Default value is " + BaseCoreEntity.PropertyName._canonical.name() + ". Usage -property <"
                        + BaseCoreEntity.PropertyName._canonical.name() + "|" + BaseCoreEntity.PropertyName._denorm.name() + "|"
                        + BaseCoreEntity.PropertyName._runtime.name() + ">"));
        options.addOption(new CommandOption(ShortLongOption.className, true,
                "This is optional parameter. If entity is payload aware,then provide the class with package name to decode the payload. Usage: -cl <class_name_with_package>. Example: -cl com.pelvanix.model.core.VxlanLayer2ManagementDomainData"));

        options.addOption(new CommandOption(ShortLongOption.printDiff, false,
                "This is optional parameter. If entity is canonical,then jsondiff between the version will be printed. Usage: -diff Example: -diff"));
        
        options.addOption(new CommandOption(ShortLongOption.propPath, true,
                "This is optional parameter. If entity is canonical,then this will just print the value at property path. Usage: -pt Example: -path"));

        
        options.addOption(new CommandOption(ShortLongOption.objectLevelEntity, false,
                "This is optional parameter. If entity is canonical,then it will be deserialied to object and then json is created. Usage: -obj Example: -objLevel"));
        
    }

    @Override
    protected final void init(String[] args) throws Exception {

        // Captured before any parsing, so the default end time is the moment init began.
        long initTime = Clock.instance().getCurrentTimeMillis();

        if (!cmd.hasOption("mk"))
            throw new RuntimeException(getHelp());

        // Any failure in this block is replaced by the help text in the log and a RuntimeException
        // naming the raw arguments. This covers an invalid property name, an unknown order value,
        // and a non-numeric time or limit.
        try {

            propertyName = cmd.hasOption("p") ? cmd.getOptionValue("p") : BaseCoreEntity.PropertyName._canonical.name();
            try {
                CommandUtils.validatePropertyName(propertyName);
            } catch (Exception e) {
                log(e.getMessage());
                throw e;
            }
            // Order.valueOf matches enum names exactly and throws for anything else, for example
            // -o DESC.
            order = cmd.hasOption("o") ? CommandConstants.Order.valueOf(cmd.getOptionValue("o")) : CommandConstants.Order.desc;
            propPath = cmd.hasOption("pt") ? cmd.getOptionValue("pt"):null;
            
            doDiff = cmd.hasOption("diff");
            
            doObjectLevel = cmd.hasOption("obj");
            
            entityModelKeys = CommandUtils.processModelKeys(cmd.getOptionValue("mk"));
            startTime = cmd.hasOption("st") ? Long.parseLong(cmd.getOptionValue("st")) : 0;
            endTime = cmd.hasOption("et") ? Long.parseLong(cmd.getOptionValue("et")) : initTime;
            limit = cmd.hasOption("l") ? Integer.parseInt(cmd.getOptionValue("l")) : -1;

            // The time and limit values are checked together here, and tsFilter is built from them
            // only after this block succeeds.
            CommandUtils.validateTimeAndLimit(startTime, endTime, limit);

        } catch (Exception e) {
            log(this.getHelp());
            throw new RuntimeException(String.format("Options not supported: %s", Arrays.toString(args)));
        }

        tsFilter = CommandUtils.createTsFilter(startTime, endTime, limit);

        payloadClassName = cmd.hasOption("cl") ? cmd.getOptionValue("cl") : null;

        // The set is copied and its first element taken, so with several keys the object type
        // comes from whichever key the iteration yields first.
        int objectType = ModelKey.create(Sets.newHashSet(entityModelKeys).iterator().next()).getObjectType();

        try {
            entityClass = ModelObjectMapper.getClassForId(objectType, propertyName);
            // The entity class has to be payload aware only when a payload class is given. It is
            // instantiated through its no-argument constructor and cast to IPayloadAware, and any
            // failure, whether a missing constructor or a failed cast, is reported as not payload
            // aware.
            if (NullOrEmpty.isFalse(payloadClassName)) {
                try {
                    @SuppressWarnings("unused")
                    IPayloadAware obj = (IPayloadAware) entityClass.getConstructor().newInstance();
                } catch (Exception e) {
                    String msg = String.format("Class %s for objectType %s is not payload aware. Please remove %s option and try again", entityClass.getCanonicalName(),
                            ObjectType.valueOf(objectType), "cl");
                    log(msg);
                    throw new RuntimeException(msg);
                }
                // The payload class name itself is validated only after the entity class has
                // passed the check above.
                CommandUtils.validateClassName(payloadClassName);
            }
        } catch (Exception e) {
            throw e;
        }
    }

    @Override
    public final void execute() throws Exception {
        Map<Long, String> map = null;
        Pair<String, Map<Long, String>> headerAndMap = null;

        for (String mk : entityModelKeys) {
            headerAndMap = CommandUtils.getVersions(commandState.getConfigStore(), mk, propertyName, tsFilter,
                    entityClass, payloadClassName, propPath, doDiff, doObjectLevel, null);

            log(headerAndMap.getLeft());

            map = headerAndMap.getRight();

            // Any order other than asc, including desc, falls through to descending printing.
            switch (order) {
            case asc:
                printAsc(map);
                break;
            case desc:
            default:
                printDesc(map);
                break;
            }
        }
    }

    /**
     * Prints each version framed by its formatted date and raw millisecond timestamp, in the map's
     * own iteration order.
     */
    private void printAsc(Map<Long, String> map) {
        for (Map.Entry<Long, String> entry : map.entrySet()) {
            log(String.format("-------%s--------\n%s\n---------------",
                    String.format("%s (%d)", CommandUtils.getFormatedDate(entry.getKey()), entry.getKey()), entry.getValue()));
        }
    }

    private void printDesc(Map<Long, String> map) {
        // Pushing every formatted block and then popping them reverses the map's iteration order;
        // with entries at 1000, 2000 and 3000 in that order, 3000 prints first.
        Stack<String> stack = new Stack<>();
        for (Map.Entry<Long, String> entry : map.entrySet()) {
            stack.push(String.format("-------%s--------\n%s\n---------------",
                    String.format("%s (%d)", CommandUtils.getFormatedDate(entry.getKey()), entry.getKey()), entry.getValue()));
        }
        while (!stack.empty()) {
            log(stack.pop());
        }
    }

    @Override
    public Command getCommand() {
        return Command.print_entity;
    }

    /**
     * Runs the command standalone against a PSQL-backed config store, passing the raw command-line
     * arguments to doWork.
     */
    public static void main(String[] args) throws Exception {
        ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
        ICommand command = new PrintEntity(new CommandState(configStore));

        command.doWork(args);
    }
}
