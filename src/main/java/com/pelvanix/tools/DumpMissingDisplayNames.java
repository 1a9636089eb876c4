/*
 * Lists properties from the alias mapper resource that have no entry in the defaultMap object of a
 * displayName.js file. process first collects the keys found between the line "var defaultMap = {"
 * and the closing "};". It then parses /alias_mapper.txt as a text-format AliasMap. It writes each
 * missing property name once to the output file as a JavaScript map entry with an empty value.
 */
package com.pelvanix.tools;

import com.google.common.collect.Sets;
import com.google.protobuf.TextFormat;
import com.pelvanix.common.utils.NullOrEmpty;
import com.pelvanix.model.datamodel.DataModelFactory;
import com.pelvanix.model.protobufs.AliasMap;
import com.pelvanix.model.protobufs.ObjectPropertyMap;
import com.pelvanix.model.protobufs.PropertyAliasMap;

import java.io.File;
import java.io.InputStream;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Set;

import org.apache.commons.cli.BasicParser;
import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Options;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

public class DumpMissingDisplayNames {

    private static final String DISPLAY_NAME_FILE = "displayNameFile";
    private static final String OUTPUT_FILE = "outputFile";

    public static void main(String[] args) throws Exception {

        Options options = new Options();
        options.addOption(DISPLAY_NAME_FILE, true, "File path of displayName.js");
        options.addOption(OUTPUT_FILE, true, "Output file path to dump missing display names");

        CommandLine cmd = new BasicParser().parse(options, args);

        // Both options are required; if either is missing, help is printed and the process exits
        // with code 1.
        if (!cmd.hasOption(DISPLAY_NAME_FILE) || !cmd.hasOption(OUTPUT_FILE)) {
            new HelpFormatter().printHelp("DumpMissingDisplayNames", options);
            System.exit(1);
        }

        process(cmd);
        System.exit(0);
    }

    private static void process(CommandLine cmd) throws Exception {
        String localDisplayNameFile = cmd.getOptionValue(DISPLAY_NAME_FILE);
        String outputFilePath = cmd.getOptionValue(OUTPUT_FILE);

        File file = new File(outputFilePath);
        // Deleting first means the output holds only this run's results.
        if (file.exists()) {
            FileUtils.forceDelete(file);
        }

        List<String> displayNameJs = Files.readAllLines(Paths.get(localDisplayNameFile), StandardCharsets.UTF_8);
        Set<String> defaultMap = Sets.newHashSet();

        String defaulMapStart = "var defaultMap = {";
        String defaultMapEnd = "};";
        boolean track = false;
        for (String line : displayNameJs) {

            // The end check comes first and the start check last, so neither the opening nor the
            // closing line is parsed as an entry.
            if (track && NullOrEmpty.isFalse(line) && defaultMapEnd.equals(line.trim())) {
                break;
            }

            if (track) {
                if (NullOrEmpty.isTrue(line) || line.trim().startsWith("//")) {
                    continue;
                }

                // Example: the line "hostName": "Host Name", splits into two parts and yields
                // hostName by trimming and dropping its first and last characters, the quotes; a
                // value containing its own colon gives three parts, and that line is skipped.
                String[] keyValue = line.trim().split(":");
                if (NullOrEmpty.isFalse(keyValue) && keyValue.length == 2) {
                    keyValue[0] = keyValue[0].trim();
                    String key = keyValue[0].substring(1, keyValue[0].length() - 1);
                    defaultMap.add(key);
                }
            }

            if (!track && NullOrEmpty.isFalse(line) && defaulMapStart.equals(line.trim())) {
                track = true;
            }
        }


        String aliasMapStr;
        try (InputStream aliasStream = DataModelFactory.class.getResourceAsStream("/alias_mapper.txt")) {
            aliasMapStr = IOUtils.toString(aliasStream);
        }
        AliasMap.Builder aliasMap = AliasMap.newBuilder();
        TextFormat.merge(aliasMapStr, aliasMap);

        Set<String> missingKeys = Sets.newHashSet();
        try (PrintWriter out = new PrintWriter(file);) {
            for (final ObjectPropertyMap objectMap : aliasMap.getObjectPropertyMapList()) {
                for (final PropertyAliasMap propertyAliasMap : objectMap.getPropertyAliasMapList()) {
                    // Names beginning with "__" or containing ".__" are skipped, as are names
                    // already present in defaultMap.
                    if (!propertyAliasMap.getPropertyName().startsWith("__") &&
                            !propertyAliasMap.getPropertyName().contains(".__") &&
                            !defaultMap.contains(propertyAliasMap.getPropertyName())) {
                        // missingKeys stops a property found in several object maps from being
                        // written twice; each line has the form "vmName": "",.
                        if (missingKeys.add(propertyAliasMap.getPropertyName())) {
                            out.println(String.format("\"%s\": \"\",", propertyAliasMap.getPropertyName()));
                        }
                    }
                }
            }
        }
    }
}
