/*
 * Command that reads and changes a customer's key-value store entries from the command line. init
 * requires a numeric customer id, turns -m into one of four modes (get when absent) and requires
 * -key for every mode except scan. execute switches on the mode: get logs the value or a not-found
 * message, set writes -val, del removes the key, and scan walks the FDB key-value store by key
 * prefix or regex and logs each pair. Checks that depend on the mode, such as the value for set,
 * are done in execute and only log an error.
 */
package com.pelvanix.tools.commands.common;

import com.pelvanix.common.utils.NullOrEmpty;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.config.fdb.stores.FdbKvStore;
import com.pelvanix.tools.commands.framework.AbstractCommand;
import com.pelvanix.tools.commands.framework.Command;
import com.pelvanix.tools.commands.framework.CommandOption;
import com.pelvanix.tools.commands.framework.CommandState;
import com.pelvanix.tools.commands.framework.ICommand;
import com.pelvanix.tools.commands.framework.ShortLongOption;

import org.apache.log4j.Level;
import org.apache.log4j.LogManager;

public class KeyValTool extends AbstractCommand {

    private int cid;
    private OP_MODE op;
    private String key;
    private String regexPattern;

    /**
     * Mode names are matched after upper-casing, so "scan", "Scan" and "SCAN" all give SCAN.
     */
    private enum OP_MODE { GET, SET, DEL, SCAN }

    private static final String HELP = "Access Key-Value Store";
    /**
     * Long option names are written out as literal strings in the usage text rather than taken
     * from ShortLongOption.
     */
    private static final String USAGE = "Usage:\n> " + Command.key_val_tool + " --" + "policyKey" + " <key> (--" + "mode" + " get is default)\n" +
                                        "> " + Command.key_val_tool + " --" + "mode" + " get --" + "policyKey" + " <key>\n" +
                                        "> " + Command.key_val_tool + " --" + "mode" + " set --" + "policyKey" + " <key> --" + "policyValue" + " <val>\n" +
                                        "> " + Command.key_val_tool + " --" + "mode" + " del --" + "policyKey" + " <key>\n" +
                                        "> " + Command.key_val_tool + " --" + "mode" + " scan --" + "policyKey" + " <key starts with>\n" +
                                        "> " + Command.key_val_tool + " --" + "mode" + " scan --" + "rg" + " <regex>\n";

    public KeyValTool(CommandState commandState) throws Exception {
        super(commandState);
    }

    @Override
    protected String commandHelp() {
        // Replaces the default command help with the description followed by the usage examples.
        return HELP + "\n" + USAGE;
    }

    @Override
    protected void populateOptions() {
        options.addOption(new CommandOption(ShortLongOption.customerId, true, "Customer id. Usage: -cid <CUST_ID> . Example -cid 1000"));
        options.addOption(new CommandOption(ShortLongOption.mode, true, "Operation type [get|set|del|scan]"));
        options.addOption(new CommandOption(ShortLongOption.policyKey, true, "Key-Value Store Key"));
        options.addOption(new CommandOption(ShortLongOption.policyValue, true, "Key-Value Store Value (for --mode set)"));
        options.addOption(new CommandOption(ShortLongOption.regex, true, "Java-style regex (for --mode scan)"));
    }

    @Override
    protected void init(String[] args) throws Exception {

        if (!cmd.hasOption("cid")) {
            throw new RuntimeException(getHelp() + "\n\n" + "ERROR: No Customer ID found");
        }
        // A non-numeric id makes parseInt throw NumberFormatException before the mode is read.
        cid = Integer.parseInt(cmd.getOptionValue("cid"));

        try {
            // valueOf throws IllegalArgumentException for an unknown name, which is rethrown with
            // the help text and the value given.
            op = cmd.hasOption("m") ? OP_MODE.valueOf(cmd.getOptionValue("m").toUpperCase()) : OP_MODE.GET;
        } catch (IllegalArgumentException ex) {
            throw new RuntimeException(getHelp() + "\n\nUnknown Mode: expected [get|set|del|scan], found '" + cmd.getOptionValue("m") + "'");
        }

        if (!op.equals(OP_MODE.SCAN) && !cmd.hasOption("key")) {
            throw new RuntimeException(getHelp() + "\n\n" + "ERROR: --" + "policyKey" + " must be provided (unless using --" + "mode" + " scan with --" + "rg" + ")");
        }

        // Both default to an empty string, so scan mode can run with only one of them present.
        key = cmd.getOptionValue("key", "");
        regexPattern = cmd.getOptionValue("rg", "");

    }

    @Override
    protected void execute() throws Exception {

        ConfigStore.KeyValueStore kvStore = commandState.getConfigStore().getKeyValStore();

        switch (op) {
            case GET: {
                // A null value is treated as the key not existing.
                final String val = kvStore.get(cid, key).get();
                if (val != null) {
                    log(val);
                } else {
                    log("Key '" + key + "' not found.");
                }
                break;
            }
            case SET: {
                // A missing -val is reported only here, after init has passed, so set without a
                // value logs an error and writes nothing.
                if (!cmd.hasOption("val")) {
                    log("ERROR: --policyValue is required for set command");
                    break;
                }
                final String val =  cmd.getOptionValue("val");
                kvStore.set(cid, key, val, Long.MAX_VALUE).get();
                break;
            }
            case DEL: {
                kvStore.delete(cid, key).get();
                break;
            }
            case SCAN: {
                // Scan needs at least a key prefix or a regex; both empty only logs an error.
                if (NullOrEmpty.isTrue(regexPattern) && NullOrEmpty.isTrue(key)) {
                    log("ERROR: Either --rg or --policyKey must be provided for scan mode");
                    break;
                }
                // Scan goes through the FDB config store's key-value store, not the one used by
                // get, set and del.
                final FdbKvStore fdbKvStore = commandState.getFDBConfigStore().getKeyValStore();
                // Each pair is logged as "key : is : value".
                fdbKvStore.process(cid, key, regexPattern, kvPair -> log(kvPair.getLeft() + " : is : " + kvPair.getRight())).get();
                break;
            }
            default: {
                log("Unknown Command: expected [get|set|del|scan], found '" + op + "'");
            }
        }

    }

    @Override
    public Command getCommand() {
        return Command.key_val_tool;
    }

    public static void main(String[] args) throws Exception {
        // The log4j root logger is switched off before the store is created.
        LogManager.getRootLogger().setLevel(Level.OFF);
        final ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
        final ICommand command = new KeyValTool(new CommandState(configStore));
        command.doWork(args);
    }

}
