/*
 * Parses command-line options into a customer, a run mode, a timestamp and either explicit model
 * keys or a set of object types, then runs denormalization through DenormTestUtils. `init` must
 * run before `execute`, which reads the fields `init` sets. `execute` runs per object type when
 * that set is non-empty, and otherwise per model key. Only `doOp` mode sets the STORE_DENORM
 * property to true. `main` wires the command to a PSQL config store and applies the root log level
 * first.
 */
package com.pelvanix.tools.commands.platform.datamodel;

import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.pelvanix.common.Clock;
import com.pelvanix.common.utils.NullOrEmpty;
import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.core.system.ModelObjectMapper;
import com.pelvanix.model.datamodel.DataModel;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.programs.denorm.utils.DenormTestUtils;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.config.InMemoryConfigStore;
import com.pelvanix.storage.metrics.MetricStoreFactory;
import com.pelvanix.tools.UtilityMode;
import com.pelvanix.tools.commands.framework.AbstractCommand;
import com.pelvanix.tools.commands.framework.Command;
import com.pelvanix.tools.commands.framework.CommandOption;
import com.pelvanix.tools.commands.framework.CommandState;
import com.pelvanix.tools.commands.framework.CommandUtils;
import com.pelvanix.tools.commands.framework.ICommand;
import com.pelvanix.tools.commands.framework.ShortLongOption;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Level;
import org.apache.log4j.LogManager;

public class RunDenorm extends AbstractCommand {

    /**
     * Root log level applied by `setLogLevel` before the optional `logLevel` system property is
     * checked.
     */
    static public Level logLevelDefault = Level.INFO;

    private UtilityMode mode;
    private Set<ObjectType> objectTypes;
    private Set<ModelKey> modelKeys;
    private String propertyName;

    /**
     * Stays at -1 until `init` parses the `t` option or reads the clock; it is then shared by
     * every denorm run in `execute`.
     */
    private long timestamp = -1;
    private int customerId = -1;

    @Override
    public Command getCommand() {
        return Command.run_denorm;
    }

    public RunDenorm(CommandState commandState) throws Exception {
        super(commandState);
    }

    /**
     * Builds the command state from the config store alone; the `dataModel` argument is not handed
     * to `CommandState` here.
     */
    public RunDenorm(ConfigStore configStore,
                     DataModel dataModel) throws Exception {
        this(new CommandState(configStore));
    }

    @Override
    protected void populateOptions() {
        options.addOption(new CommandOption(ShortLongOption.modelKeys, true, "Model Keys of entities. Usage: -mk <mk1,mk2,mk3>"));
        options.addOption(new CommandOption(ShortLongOption.objectTypes,
                true, "This is a optional parameter. Usage -objectTypes <objectType1,objectType2,objectType3>\n" +
                "If this parameter is passed then tool will examine only passed object types, otherwise it will run " +
                "for all the object types"));
        options.addOption(new CommandOption(ShortLongOption.property, true,
                "This is an optional parameter. Applicable only if OT is specified. Non-deleted modelKeys for this property group will be fetched. Default value is _canonical. Usage -p <_canonical|_denorm>"));
        options.addOption(new CommandOption(ShortLongOption.mode, true,
                "Utility mode." +
                        "It supports two mode." +
                        "1) print Mode, Usage: -mode print " +
                        "2) doOP Mode, Usage: -mode doOp" +
                        "\nIn print mode, command will only run in read mode." +
                        "\nIn doOp mode, it will make changes in system accordingly."));
        options.addOption(new CommandOption(ShortLongOption.customerId, true, "Customer id. Usage: -cid <CUST_ID> . Example -cid 1000"));
        options.addOption(new CommandOption(ShortLongOption.time, true, "Time at which command needs to be run. Usage: -t<time_in_milliseconds>"));
    }

    @Override
    protected void init(String[] args) throws Exception {
        // `cid` is required, and its absence surfaces the help text as the exception message.
        if (!this.cmd.hasOption("cid")) {
            throw new RuntimeException(getHelp());
        }

        try {
            this.customerId = Integer.parseInt(this.cmd.getOptionValue("cid"));
        } catch (Exception e) {
            log(String.format("Please provide valid customerId [%s]", this.cmd.getOptionValue("cid")));
            throw new RuntimeException(getHelp());
        }

        // `ot` and `mk` are rejected together because `execute` takes the object-type branch
        // whenever that set is non-empty, so model keys would be silently ignored.
        if (this.cmd.hasOption("ot") && this.cmd.hasOption("mk")) {
            final String msg = String.format("%s and %s can't be used together. Please pass only option", "ot", "mk");
            log(getHelp());
            throw new RuntimeException(msg);
        }

        // Without `m` the mode falls back to `print`. `UtilityMode.valueOf` is case-sensitive, so
        // a value such as "doop" fails and is reported through the catch.
        String modeStr = "m";
        try {
            this.mode = this.cmd.hasOption(modeStr)
                    ? UtilityMode.valueOf(this.cmd.getOptionValue(modeStr))
                    : UtilityMode.print;
        } catch (Exception e) {
            log(String.format("Mode type supports only following values: <print|doOp>. " +
                    "Provide valid mode option [%s].", this.cmd.getOptionValue(modeStr)));
            throw new RuntimeException(getHelp());
        }
        
        // Defaults to `_canonical`; the value is passed only to the per-object-type runs, not to
        // the model-key runs.
        this.propertyName = cmd.hasOption("p") ? cmd.getOptionValue("p") : BaseCoreEntity.PropertyName._canonical.name();

        this.modelKeys = Sets.newHashSet();
        if (this.cmd.hasOption("mk")) {
            this.modelKeys = CommandUtils.getModelKeys(this.cmd.getOptionValue("mk"));
        }

        this.objectTypes = Sets.newHashSet();
        if (this.cmd.hasOption("ot")) {
            String[] objectTypeValues = this.cmd.getOptionValue("ot").split(",");
            // `ObjectType.valueOf` throws on an unknown name, and that exception leaves `init`
            // uncaught, without the help text.
            if (NullOrEmpty.isFalse(objectTypeValues)) {
                for (String arg : objectTypeValues) {
                    ObjectType objectType = ObjectType.valueOf(arg);
                    this.objectTypes.add(objectType);
                }
            }
        } else if (NullOrEmpty.isTrue(this.modelKeys)) {
            List<ModelObjectMapper.ModelObjectType> alldenormObjectTypes = ModelObjectMapper.getModelObjectTypes(BaseCoreEntity.PropertyName._denorm.name());
            for (ModelObjectMapper.ModelObjectType modelObjectType : alldenormObjectTypes) {
                this.objectTypes.add(ObjectType.valueOf(modelObjectType.getId()));
            }
        }

        // `t` is read as epoch milliseconds; a non-numeric value propagates a
        // NumberFormatException out of `init`.
        timestamp = cmd.hasOption("t")
            ? Long.parseLong(cmd.getOptionValue("t")) : Clock.instance().getCurrentTimeMillis();
    }

    @Override
    protected void execute()
        throws Exception {

        // The flag is true only in `doOp`, matching the help text that describes `print` as read
        // mode; each denorm call receives this same map.
        Map<String, Object> properties = Maps.newHashMap();
        if(mode == UtilityMode.doOp) {
            properties.put("STORE_DENORM", true);
        } else {
            properties.put("STORE_DENORM", false);
        }

        // The store type is derived from the concrete config store class rather than from an
        // option, so the denorm runs use the same kind of store the command was built with.
        ConfigStoreFactory.StoreType configStoreType = getConfigStoreType(this.commandState.getConfigStore());

        // The object-type branch wins whenever the set is non-empty. Each type is run separately
        // with the same customer, timestamp, in-memory metric store and property name.
        if (NullOrEmpty.isFalse(this.objectTypes)) {
            log(String.format("Running for customer: %d", customerId));
            for (ObjectType objectType : this.objectTypes) {
                log(String.format("Current object type: %s", objectType));
                DenormTestUtils.runDenormForType(this.commandState.getConfigStore(), objectType.getNumber(),
                    this.timestamp, customerId, configStoreType,
                    MetricStoreFactory.StoreType.MEMORY, properties, propertyName);
            }

            log(String.format("Completed for customerId: %d", customerId));
        } else if (NullOrEmpty.isFalse(this.modelKeys)) {
            for (ModelKey modelKey : this.modelKeys) {
                log(String.format("Running denorm for modelKey: %s at time %d", modelKey, this.timestamp));
                DenormTestUtils.runDenormForMK(modelKey, this.timestamp, configStoreType,
                    MetricStoreFactory.StoreType.MEMORY, properties);
                log(String.format("Done Running denorm for modelKey: %s at time %d", modelKey, this.timestamp));
            }
        }
        log("***************************");
    }

    /**
     * Entry point: sets logging, opens a PSQL config store, and runs the command with the raw
     * arguments.
     */
    public static void main(String[] args)
        throws Exception {
        setLogLevel();

        ConfigStore configStore = ConfigStoreFactory.getInstance()
            .getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
        ICommand command = new RunDenorm(new CommandState(configStore));
        command.doWork(args);

        System.out.println("[All DONE]");
        // Forces the JVM to end even if worker threads are still alive. It is reached only when
        // `doWork` returns normally, since exceptions propagate out of `main`.
        System.exit(0);
    }

    private static void setLogLevel() {
        LogManager.getRootLogger().setLevel(logLevelDefault);
        String logLevel = System.getProperty("logLevel");
        try {
            // Log4j's `Level.toLevel` falls back to DEBUG for an unrecognized name rather than
            // throwing, so a typo lowers the level instead of reaching the catch.
            if (NullOrEmpty.isFalse(logLevel)) {
                Level level = Level.toLevel(logLevel);
                LogManager.getRootLogger().setLevel(level);
            }
        } catch (Exception ex) {
            System.out.println("Exception occurred while setting logLevel " + logLevel);
        }
    }

    /**
     * Maps an `InMemoryConfigStore` to MEMORY and any other store, including null, to PSQL.
     */
    public static ConfigStoreFactory.StoreType getConfigStoreType(ConfigStore configStore) {
        if (configStore instanceof InMemoryConfigStore) {
            return ConfigStoreFactory.StoreType.MEMORY;
        }

        return ConfigStoreFactory.StoreType.PSQL;
    }

}
