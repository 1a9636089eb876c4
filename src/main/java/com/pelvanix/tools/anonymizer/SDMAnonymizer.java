/*
 * Reads a text-format dump of self-describing messages, splits it into records separated by blank
 * lines, and handles each record whose type is listed in a config file. In doOp mode, a CSV keyed
 * by hash key gives an old and a new string for each record, and the old string is replaced inside
 * that record. All non-metric records are then rejoined, the old vCenter name is replaced
 * throughout, and the result replaces the target file. In print mode, the listed records are
 * instead written one file each under a per-type folder. Records of unlisted, non-metric types
 * also go to unprocessed/unprocessed.json.
 */
package com.pelvanix.tools.anonymizer;

import com.google.protobuf.TextFormat;
import com.pelvanix.common.utils.NullOrEmpty;
import com.pelvanix.model.protobufs.SelfDescribingMessageDO;
import com.pelvanix.tools.UtilityMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Level;
import org.apache.log4j.LogManager;

public class SDMAnonymizer {
    /**
     * Root logger level used unless the logLevel system property names another one.
     */
    public static Level logLevelDefault = Level.WARN;

    public static void main(String[] args) throws Exception {
        anonymizeSDMs(args);
        System.exit(0);
    }

    public static void anonymizeSDMs(String[] args) throws Exception {
        setLogLevel();
        // Eight positional arguments are needed; with fewer, only the usage text is printed and
        // nothing is read or written.
        if (args == null || args.length < 8) {
            printUsage(args);
            return;
        }
        String sourceSDMFilePath = args[0];
        String targetSDMFilePath = args[1];
        String morefNewNameCSVPath = args[2];
        String supportedConfigPath = args[3];
        String oldVCenterName = args[4];
        String newVCenterName = args[5];
        String targetDir = args[6];
        StringBuilder unProcessed = new StringBuilder();
        // valueOf throws IllegalArgumentException for anything but an exact constant name such as
        // doOp or print.
        UtilityMode mode = UtilityMode.valueOf(args[7]);
        File targetDirectory = new File(targetDir);
        if (!targetDirectory.exists())
            targetDirectory.mkdirs();

        Map<String, String> newDataMap = new HashMap<>();
        Map<String, String> oldDataMap = new HashMap<>();

        List<String> configTypes = Files.readAllLines(Paths.get(supportedConfigPath), StandardCharsets.UTF_8);
        if (mode == UtilityMode.doOp) {
            // Only doOp reads the replacement CSV; in print mode both maps stay empty.
            List<String> lines = Files.readAllLines(Paths.get(morefNewNameCSVPath), StandardCharsets.UTF_8);

            for (String line : lines) {
                if (NullOrEmpty.isFalse(line)) {
                    String[] arr = line.split(",");
                    // Lines that don't split into exactly three fields are skipped, and with a
                    // repeated key the later line wins. Example: "vm-12, web01, vm-a" maps key
                    // vm-12 to old "web01" and new "vm-a".
                    if (NullOrEmpty.isFalse(arr) && arr.length == 3) {
                        String key = arr[0].trim();
                        String oldValue = arr[1].trim();
                        String newValue = arr[2].trim();
                        oldDataMap.put(key, oldValue);
                        newDataMap.put(key, newValue);
                    }
                }
            }
        }

        StringBuilder mainSB = new StringBuilder();
        try (BufferedReader br = new BufferedReader(new FileReader(new File(sourceSDMFilePath)))) {
            String line;
            StringBuilder sb = new StringBuilder();
            // The loop keeps going after end of input while a record is still buffered, so a last
            // record with no trailing blank line is still processed; the next readLine returns
            // null again and the empty buffer ends the loop.
            while ((line = br.readLine()) != null || sb.length() > 0) {
                // A record collects lines up to and including the next blank line. The end of the
                // input ends the last record as a blank line would.
                sb.append(line == null ? "" : line).append("\n");
                if (line == null || line.trim().isEmpty()) {
                    if (!sb.toString().isEmpty()) {
                        SelfDescribingMessageDO.Builder builder1 = SelfDescribingMessageDO.newBuilder();
                        // A record that isn't valid text format throws here and aborts the run
                        // before the unprocessed and target files are written.
                        TextFormat.merge(sb.toString(), builder1);
                        SelfDescribingMessageDO sdm = builder1.build();
                        String type = sdm.getType();
                        String hashKey = sdm.getHashKey();
                        String content;
                        if (configTypes.contains(type)) {
                            content = sb.toString();

                            if (mode == UtilityMode.doOp) {
                                // Need to change data
                                String oldValue = oldDataMap.get(hashKey);
                                String newValue = newDataMap.get(hashKey);
                                if (NullOrEmpty.isFalse(oldValue) && NullOrEmpty.isFalse(newValue)) {
                                    System.out.println(oldValue + "-->" + newValue);
                                    // Replaces every occurrence within this record only, so with
                                    // the example above each "web01" in the record keyed vm-12
                                    // becomes "vm-a".
                                    content = content.replace(oldValue, newValue);
                                }
                            }
                            mainSB.append(content);
                            if (mode == UtilityMode.print) {
                                // Need not change data
                                String folder = AnonymizerUtil.getFolder(type);
                                // Literal backslash-n escapes become real line separators and a
                                // separator follows each comma; this only shapes the per-record
                                // file, since mainSB already holds the content.
                                content = content.replace("\\n", AnonymizerUtil.LS);
                                content = content.replace(",", "," + AnonymizerUtil.LS);
                                // Slashes in the hash key would otherwise be read as directories
                                // in the file name.
                                hashKey = hashKey.replace("/", "_");
                                // targetDir is joined by plain concatenation, so it must end with
                                // a path separator.
                                AnonymizerUtil.createFile(hashKey, targetDir + folder + AnonymizerUtil.FS, content);
                            }
                        } else {
                            // The type value here ends with a quote character; types ending in
                            // .metric" are left out of both the target and the unprocessed output.
                            if (type.endsWith(".metric\"")) {
                                System.out.println("Ignoring SDM Type->" + type);
                            } else {
                                mainSB.append(sb.toString());
                                unProcessed.append(sb.toString());
                            }
                        }
                        // Clearing the buffer starts the next record; without it, earlier records
                        // would be parsed again.
                        sb.setLength(0);
                    }
                }
            }
        }


        if (unProcessed.length() > 0) {
            String unProcessFile = "unprocessed/unprocessed.json";
            File outputFile = new File(targetDir + unProcessFile);
            if (outputFile.exists()) {
                FileUtils.forceDelete(outputFile);
            }
            AnonymizerUtil.createFile(targetDir + unProcessFile, unProcessed.toString());
        }

        if (mode == UtilityMode.doOp) {
            String newFileContent = mainSB.toString();
            // Runs on the whole joined output after the per-record replacements, so the vCenter
            // name changes in every record, unlisted ones included.
            newFileContent = newFileContent.replace(oldVCenterName, newVCenterName);
            File outputFile = new File(targetSDMFilePath);
            if (outputFile.exists()) {
                FileUtils.forceDelete(outputFile);
            }
            AnonymizerUtil.createFile(targetSDMFilePath, newFileContent);
        }
    }

    private static void printUsage(String[] args) {
        System.out.println("java -cp tools-0.001-SNAPSHOT.jar com.pelvanix.tools.anonymizer.SDMAnonymizer <inputsdmfilelocation> <outputsdmfilelocation> <inputnewmorefvmnamefile> <outputoldmorefvmnamefile>");
    }

    private static void setLogLevel() {
        LogManager.getRootLogger().setLevel(logLevelDefault);
        String logLevel = System.getProperty("logLevel");
        try {
            if (NullOrEmpty.isFalse(logLevel)) {
                // log4j's toLevel returns DEBUG for a name it doesn't recognise rather than
                // throwing.
                Level level = Level.toLevel(logLevel);
                LogManager.getRootLogger().setLevel(level);
            }
        } catch (Exception ex) {
            System.out.println("Exception occurred while setting logLevel " + logLevel);
        }
    }

    /**
     * Replaces every occurrence of source with target in the whole file and writes the result to
     * targetPath, deleting any existing target first.
     */
    public static void replaceDomain(String sourecPath, String targetPath, String source, String target) throws IOException {
        System.out.println("Source path-->" + sourecPath);
        System.out.println("Target path-->" + targetPath);
        String content = AnonymizerUtil.readFile(sourecPath, StandardCharsets.UTF_8);
        content = content.replace(source, target);
        File outputFile = new File(targetPath);
        if (outputFile.exists()) {
            FileUtils.forceDelete(outputFile);
        }
        AnonymizerUtil.createFile(targetPath, content);
    }
}
