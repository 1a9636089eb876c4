/*
 * Joins two tab-separated guid-to-id files on guid and writes one "oldId<TAB>newId" line for each
 * guid that appears in both. main checks that the three file options are present and calls
 * process. process reads each input through getGuidIdMap into a hash map, then walks the old map
 * and looks up each guid in the new one. Guids found in only one file produce no output line.
 */
package com.pelvanix.tools;

import com.google.common.collect.Maps;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.DefaultParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Options;

/**
 * <p>
 * Class for mapping old object ids to new object ids
 * </p>
 */
public class MapOldToNewObjectIds {

    private static final String OLD_GUID_FILE = "oif";
    private static final String NEW_GUID_FILE = "nif";
    private static final String OUTPUT_FILE = "out";

    private static final String TAB = "\t";

    public static void main(String[] args) throws Exception {
        Options options = new Options();
        options.addOption(OLD_GUID_FILE, true, "Old guid file path");
        options.addOption(NEW_GUID_FILE, true, "New guid file path");
        options.addOption(OUTPUT_FILE, true, "Old id new id mapping file");

        CommandLine cmd = new DefaultParser().parse(options, args);
        // Any missing option prints usage and exits with 1 before any file is read.
        if (!cmd.hasOption(OLD_GUID_FILE) || !cmd.hasOption(NEW_GUID_FILE) || !cmd.hasOption(OUTPUT_FILE)) {
            new HelpFormatter().printHelp("MapOldToNewObjectIds", options);
            System.exit(1);
        }
        process(cmd);
        System.exit(0);
    }

    private static void process(CommandLine cmd) throws Exception {

        String oldGuidPath = cmd.getOptionValue(OLD_GUID_FILE);
        String newGuidPath = cmd.getOptionValue(NEW_GUID_FILE);
        String outputFile = cmd.getOptionValue(OUTPUT_FILE);

        // Example: an old-file line "g1<TAB>5" and a new-file line "g1<TAB>9" give an output line
        // "5<TAB>9".
        Map<String, Long> guidOldId = getGuidIdMap(oldGuidPath);
        Map<String, Long> guidNewId = getGuidIdMap(newGuidPath);

        File targetFile = new File(outputFile);
        // Any existing output file is removed before a new one is written.
        if (targetFile.exists()) {
            targetFile.delete();
        }

        // Lines are written in hash-map iteration order, not input-file order. The writer flushes
        // on each println, and the try block closes it when done.
        try (PrintWriter out = new PrintWriter(new FileWriter(targetFile), true)) {
            for (Map.Entry<String, Long> entry : guidOldId.entrySet()) {
                String key = entry.getKey();
                Long oldId = entry.getValue();
                Long newId = guidNewId.get(key);
                if (newId != null && oldId != null) {
                    out.println(String.format("%d%s%d", oldId, TAB, newId));
                }
            }
        }
    }

    /**
     * Reads both the old and the new file despite the parameter name. Blank and whitespace-only
     * lines are skipped. Every other line is trimmed and split on tab, with field 0 taken as the
     * guid and field 1 parsed as a long.
     */
    private static Map<String, Long> getGuidIdMap(String oldGuidPath) throws IOException {
        List<String> oldFileLines = Files.readAllLines(Paths.get(oldGuidPath), StandardCharsets.UTF_8);

        Map<String, Long> guidOldId = Maps.newHashMap();
        for (String line : oldFileLines) {
            if (line != null && !"".equals(line.trim())) {
                String[] guidId = line.trim().split(TAB);
                // A repeated guid keeps the id from its last line. A line with no tab, or with a
                // non-numeric id, throws and aborts the whole run.
                guidOldId.put(guidId[0], Long.parseLong(guidId[1]));
            }
        }
        return guidOldId;
    }
}
