/*
 * Copies a three-column tab-separated guid file to a new path, dropping rows whose guid starts
 * with a bracketed manager prefix named on the command line. The output file is deleted first and
 * then filled line by line as the input is read. Rows that do not have exactly three columns are
 * reported on stderr and left out of the output.
 */
package com.pelvanix.tools.anonymizer;

import com.pelvanix.common.utils.NullOrEmpty;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Level;

public class GuidPreprocessor {
    private static final String OPEN_BRACKET = "[";
    private static final String CLOSE_BRACKET = "]";

    private static Level logLevelDefault = Level.WARN;
    public static void main(String[] args) throws IOException {

        AnonymizerUtil.setLogLevel(logLevelDefault);
        if (args == null || args.length < 3) {
            printUsage(args);
        } else {
            String guidFilePath = args[0];
            String guidOutputFilePath = args[1];

            // Taken from args[2] onward; the length check above means at least one name is always
            // given.
            List<String> managersToFilter = getManagersToFilter(args);

            File outputFile = new File(guidOutputFilePath);
            if (outputFile.exists()) {
                FileUtils.forceDelete(outputFile);
            }

            PrintWriter out = null;
            try {
                try (BufferedReader br = new BufferedReader(new FileReader(guidFilePath))) {
                    out = new PrintWriter(new FileWriter(guidOutputFilePath),true);
                    String line;
                    while((line = br.readLine()) != null) {
                        String[] row = line.split("\t");
                        if (NullOrEmpty.isFalse(row) && row.length == 3) {
                            String guid = row[1].trim();
                            // The prefix runs from "[" through the first "]", so the guid
                            // "[VC]host1" gives "[VC]" and is dropped when VC was passed; if there
                            // is no "]", indexOf returns -1, the prefix is empty, nothing matches
                            // and the line is kept.
                            if (guid.startsWith("[")) {
                                int closeBracketFirstIndex = guid.indexOf("]");
                                String manager = guid.substring(0, closeBracketFirstIndex+1);
                                if (managersToFilter.contains(manager)) {
                                    continue;
                                }
                            }
                            // The original line is written unchanged, not the trimmed guid.
                            out.println(line);
                        } else {
                            System.err.println("Invalid guid row format: " + line);
                        }
                    }
                }
            } finally {
                if (out != null) {
                    out.close();
                }
            }
        }
    }

    /**
     * Each name is wrapped in brackets so it can be compared directly with the prefix taken from
     * the guid.
     */
    private static List<String> getManagersToFilter(String[] args) {
        List<String >managersToFilter = new ArrayList<>();
        if (args.length >= 3) {
            for(int i=2; i<args.length; i++) {
                managersToFilter.add(OPEN_BRACKET+args[i]+CLOSE_BRACKET);
            }
        }
        return managersToFilter;
    }

    private static void printUsage(String[] args) {
    }


}
