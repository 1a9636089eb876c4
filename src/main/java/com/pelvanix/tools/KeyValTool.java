/*
 * Command-line tool that reads, writes or deletes one entry of the PSQL-backed key-value store for
 * a customer id. main registers the options, checks that -op and -key are present and hands the
 * parsed line to doOp. doOp runs the operation and ends the JVM itself: exit code 0 on success,
 * 100 when a get finds nothing, or 1 on any error.
 */
package com.pelvanix.tools;

import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.DefaultParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Options;
import org.apache.log4j.Level;
import org.apache.log4j.LogManager;

public class KeyValTool {
    /**
     * Process exit codes: a get on a missing key ends with 100, which is kept apart from the
     * general failure code 1.
     */
    private static final int SUCCESS = 0;
    private static final int NOT_FOUND = 100;
    private static final int ERROR = 1;
    private static final String FLAG_CID = "cid";
    private static final String FLAG_OP = "op";
    private static final String FLAG_KEY = "key";
    private static final String FLAG_VAL = "val";

    static private final Options options = new Options();

    private static void doOp(CommandLine cmd) throws Exception {
        ConfigStore.KeyValueStore kv = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL)
                .getKeyValStore();

        String cid = cmd.getOptionValue(FLAG_CID);
        String op = cmd.getOptionValue(FLAG_OP);
        String key = cmd.getOptionValue(FLAG_KEY);
        // -cid is not checked in main, so if it is absent or not numeric, parseInt throws and main
        // reports that with exit code 1.
        int id = Integer.parseInt(cid);

        // Every case ends in System.exit, so no case falls through at run time, and only an
        // unknown op reaches the throw below.
        switch (op) {
        case "get":
            String val = kv.get(id, key).get();
            if (val != null) {
                System.out.println(val);
                System.exit(SUCCESS);
            }
            System.out.println(key + " not found.");
            System.exit(NOT_FOUND);
        // A set without -val exits with code 1 before the store is written.
        case "set":
            if (!cmd.hasOption("val")) {
                System.err.println("no value specified with set command");
                System.exit(ERROR);
            }
            val = cmd.getOptionValue(FLAG_VAL);
            kv.set(id, key, val, Long.MAX_VALUE).get();
            System.exit(SUCCESS);
        case "del":
            kv.delete(id, key).get();
            System.exit(SUCCESS);
        default:
            break;
        }
        throw new IllegalArgumentException("Illegal op: " + op);
    }

    public static void main(String[] args) throws Exception {
        // Logging is switched off so that the only output is the value or message the tool prints
        // itself.
        LogManager.getRootLogger().setLevel(Level.OFF);
        options.addOption(FLAG_CID, true, "Customer Id");
        options.addOption(FLAG_OP, true, "Operation type - get/set/del");
        options.addOption(FLAG_KEY, true, "key-val store key");
        options.addOption(FLAG_VAL, true, "key-val store value");

        CommandLineParser parser = new DefaultParser();
        CommandLine cmd = parser.parse(options, args);
        if (!cmd.hasOption(FLAG_OP) || !cmd.hasOption(FLAG_KEY)) {
            new HelpFormatter().printHelp("KeyValTool", options);
            System.exit(ERROR);
        }

        try {
            doOp(cmd);
        } catch (Exception e) {
            e.printStackTrace();
            System.exit(ERROR);
        }
    }
}
