/*
 * Command-line tool that reads six positional arguments: mode, object type, source text, target
 * text, start time and end time. It turns the two times into a TimeSeriesFilter and hands
 * everything to ConfigStoreReplaceValueUtility over the PSQL config store. The root log level is
 * set before any work, and the process exits explicitly after the utility's run returns.
 */
package com.pelvanix.tools;

import com.pelvanix.common.Clock;
import com.pelvanix.common.utils.NullOrEmpty;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.storage.common.TimeSeriesFilter;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;

import org.apache.log4j.Level;
import org.apache.log4j.LogManager;

/**
 * Replaces a source text with a target text in the config store values of the given object type.
 */
public class ConfigStoreReplaceValue {
    private static final ConfigStoreFactory.StoreType STORE_TYPE = ConfigStoreFactory.StoreType.PSQL;
    /**
     * Root log level applied before any logLevel system property override.
     */
    public static Level logLevelDefault = Level.WARN;

    public static void main(String[] args) throws Exception {
        long timestamp = Clock.instance().getCurrentTimeMillis();

        setLogLevel();

        // With fewer than six arguments, the tool prints usage and returns without opening the
        // store.
        if (args == null || args.length < 6) {
            printUsage(args);
            return;
        }

        final UtilityMode mode = UtilityMode.valueOf(args[0]);
        final ObjectType objectType = ObjectType.valueOf(args[1]);
        final String sourceText = args[2];
        final String targetText = args[3];
        // The start defaults to 1 as the earliest time.
        long startTime = 1L; // from begining
        if (args[4] != null) {
            startTime = Long.valueOf(args[4]);
            // A start of -1 or lower becomes 1; for example, -1 gives 1 and 500 stays 500.
            if (startTime <= -1)
                startTime = 1;
        }
        long endTime = timestamp;
        if (args[5] != null) {
            endTime = Long.valueOf(args[5]);
            // An end of -1 or lower falls back to the time the tool started.
            if (endTime <= -1)
                endTime = timestamp;
        }

        System.out.println("Utility mode: " + mode);
        System.out.println("Will run for: " + objectType);
        System.out.println("Source Text: " + sourceText);
        System.out.println("Target Text: " + targetText);

        ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateStore(STORE_TYPE);

        TimeSeriesFilter timeSeriesFilter = new TimeSeriesFilter(startTime, endTime);

        // Only print mode counts as print; any other mode value is passed to the utility as a
        // working run.
        boolean isPrintMode = (mode == UtilityMode.print);
        ConfigStoreReplaceValueUtility utility =
                new ConfigStoreReplaceValueUtility(configStore, objectType, timeSeriesFilter, sourceText, targetText, isPrintMode);
        utility.run();

        System.exit(0);
    }

    private static void printUsage(String[] args) {
        System.out.println("Usage : java -cp .:${CP} com.pelvanix.tools.ConfigStoreReplaceValue  [ <mode> <objecttype> <source> <target> ]");
        System.out.println("mode --> print|work \n" +
                "In \"print\" mode it will only print the timestamp and value of canonical object which will get affected.\n"
                + "In \"work\" mode it will replace the <source> from <target> in value for given <objecttype>.");

        System.out.println("objecttype --> Object name. Example GROUP");
        System.out.println("source --> Source text which needs to be replaced");
        System.out.println("target --> Target text which will replace the source text" +
                "startTimeInstant = -1 \u21d2 From beginning\n" +
                "endTimeInstant = -1 \u21d2 Till eternity :)\n");

        System.out.println("Example : java -cp target/tools-0.001-SNAPSHOT.jar com.pelvanix.tools.ConfigStoreReplaceValue" + " " + "print GROUP com.pelvanix.model.core.Group com.pelvanix.model.core.Folder -1 1555566000");
        System.out.println("Example : java -cp target/tools-0.001-SNAPSHOT.jar com.pelvanix.tools.ConfigStoreReplaceValue" + " " + "print GROUP com.pelvanix.model.core.Group com.pelvanix.model.core.Folder -1 -1");
    }

    /**
     * Applies WARN first, then the logLevel system property if it is set; log4j's toLevel maps an
     * unknown name to DEBUG.
     */
    private static void setLogLevel() {
        LogManager.getRootLogger().setLevel(logLevelDefault);
        String logLevel = System.getProperty("logLevel");
        try {
            if (NullOrEmpty.isFalse(logLevel)) {
                Level level = Level.toLevel(logLevel);
                LogManager.getRootLogger().setLevel(level);
            }
        } catch (Exception ex) {
            System.out.println("Exception occurred while setting logLevel " + logLevel);
        }
    }
}
