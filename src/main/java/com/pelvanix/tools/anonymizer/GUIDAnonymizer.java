/*
 * Anonymizes a text file for a given customer by overwriting leading digit runs with the customer
 * id and replacing each old value listed in a comma-separated values file with its new value. The
 * rewritten text is written to the output path through AnonymizerUtil.createFile.
 */
package com.pelvanix.tools.anonymizer;

import com.pelvanix.common.utils.NullOrEmpty;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Level;
import org.apache.log4j.LogManager;

public class GUIDAnonymizer {

    private static final String LS = System.lineSeparator();
    private static Level logLevelDefault = Level.WARN;
    /**
     * Without MULTILINE, ^ anchors to the start of whatever string it is applied to: per line it
     * replaces that line's leading digits, and on the joined content it touches only the very
     * start.
     */
    private static String REGEX_CUSTOMER_ID = "^[0-9]+";

    public static void main(String[] args) throws IOException {
        setLogLevel();
        if (args == null || args.length < 4) {
            printUsage(args);
        } else {
            long customerId = Long.parseLong(args[0]);
            String inputfilePath = args[1];
            String outputFilePath = args[2];
            String valuesFilePath = args[3];

            Map<String, String> oldNewValueMap = new HashMap<>();
            StringBuilder sb = new StringBuilder();
            List<String> lines = Files.readAllLines(Paths.get(inputfilePath), StandardCharsets.UTF_8);
            for (String line : lines) {
                // For example, with customer id 7, the line "123\tabc" becomes "7\tabc".
                line = line.replaceAll(REGEX_CUSTOMER_ID, String.valueOf(customerId));
                sb.append(line).append(LS);
            }
            List<String> values = Files.readAllLines(Paths.get(valuesFilePath), StandardCharsets.UTF_8);
            for (String value : values) {
                String[] arr = value.split(",");
                // Each values line needs a comma, since a line without one throws
                // ArrayIndexOutOfBoundsException; if an old value repeats, the last mapping read
                // wins.
                oldNewValueMap.put(arr[0], arr[1]);
            }
            String content = sb.toString();
            for (Map.Entry<String, String> entry: oldNewValueMap.entrySet()) {
                // Literal replacement, not regex, applied in HashMap iteration order, so when
                // mappings overlap, text produced by one can be rewritten by another.
                content = content.replace(entry.getKey(), entry.getValue());
            }
            content = content.replaceAll(REGEX_CUSTOMER_ID, String.valueOf(customerId));
            AnonymizerUtil.createFile(outputFilePath, content);
            System.exit(0);
        }

    }

    private static void printUsage(String[] args) {
        System.out.println("java -cp tools-0.001-SNAPSHOT.jar com.pelvanix.tools.anonymizer.GUIDAnonymizer " +
                "<customerid> <inputsdmfilelocation> <outputfilelocation> <valuesfilepath>");
    }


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
