/*
 * Merges two tab-separated guid tables, keyed by object id, into one table. Object ids from the
 * first file are kept. Any second-file id that clashes with an id already in the merged map is
 * replaced by a random hash-derived id, and each old-to-new change is recorded. The merged map is
 * then written out with each guid kept only once. Repeated guids go to a duplicate file, and the
 * id changes go to a changed-id file. The static customerId must be set before getGuidMap runs,
 * because every row read is stamped with it.
 */
package com.pelvanix.tools.anonymizer;

import com.pelvanix.common.utils.NullOrEmpty;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Level;

public class GuidMergeTool {


    private static Level logLevelDefault = Level.WARN;
    /**
     * getGuidMap stamps every GuidRow with this value, so main must set it from args[5] before
     * either file is read.
     */
    private static Long customerId = 2l;

    public static void main(String[] args) throws IOException, NoSuchAlgorithmException {
        AnonymizerUtil.setLogLevel(logLevelDefault);
        if (args == null || args.length < 7) {
            printUsage(args);
        } else {
            String unmodifiableGuidPath = args[0];
            String modifiableGuidPath = args[1];
            String mergedGuidPath = args[2];
            String changedGuidPath = args[3];
            String duplicateGuidPath = args[4];
            customerId = Long.parseLong(args[5]);

            String changedGuidDetailsPath = args[6];

            Map<Long, List<GuidRow>> unmodifiableGuidMap = getGuidMap(unmodifiableGuidPath);
            Map<Long, List<GuidRow>> modifiableGuidMap = getGuidMap(modifiableGuidPath);

            // Starts with every first-file row; only ids from the second file are ever moved.
            Map<Long, List<GuidRow>> mergedGuidMap = new HashMap<>(unmodifiableGuidMap);
            Map<Long, Long> changedObjectIds = new HashMap<>();
            Set<Long> unmodifiableGuidOids = new HashSet<>(unmodifiableGuidMap.keySet());

            File changedGuidDetailsFile = new File(changedGuidDetailsPath);
            if (changedGuidDetailsFile.exists()) {
                FileUtils.forceDelete(changedGuidDetailsFile);
            }

            PrintWriter changedGuidOut = new PrintWriter(new FileWriter(changedGuidDetailsFile));
            for (Map.Entry<Long, List<GuidRow>> entry : modifiableGuidMap.entrySet()) {
                Long oid = entry.getKey();
                List<GuidRow> guidRows = entry.getValue();
                // Resolves clashes against first-table ids and against ids assigned earlier in
                // this loop.
                Long newOid = getUniqueOID(mergedGuidMap, oid, guidRows);
                // add returns false if the id was already claimed, in which case these rows are
                // left out of the merge and only a message is printed.
                if (unmodifiableGuidOids.add(newOid)) {
                    List<GuidRow> newGuidRows = new ArrayList<>();
                    for (GuidRow guidRow : guidRows) {
                        // Changes the row objects in place; those objects are shared with
                        // modifiableGuidMap's lists.
                        guidRow.setObjectId(newOid);
                        newGuidRows.add(guidRow);
                    }
                    mergedGuidMap.put(newOid, newGuidRows);
                } else {
                    System.err.println("There is some serious problem: " + oid);
                }
                if (!oid.equals(newOid)) {
                    System.out.println(oid + "-->" + newOid);
                    changedObjectIds.put(oid, newOid);
                }
            }

            File outputFile = new File(mergedGuidPath);
            if (outputFile.exists()) {
                FileUtils.forceDelete(outputFile);
            }

            StringBuilder duplicateGuidBuilder = new StringBuilder();
            Set<String> guids = new HashSet<>();
            // A guid is written only the first time it is seen, following HashMap order over
            // object ids; later rows with the same guid go to the duplicate file as "objectId tab
            // guid".
            try (PrintWriter out = new PrintWriter(new FileWriter(mergedGuidPath), true)) {
                for (Map.Entry<Long, List<GuidRow>> entry : mergedGuidMap.entrySet()) {
                    for (GuidRow guidRow : entry.getValue()) {
                        if (guids.add(guidRow.getGuid())) {
                            out.println(guidRow.toString());
                        } else {
                            duplicateGuidBuilder.append(guidRow.getObjectId()).append("\t").append(guidRow.getGuid())
                                    .append(AnonymizerUtil.LS);
                        }
                    }
                }
            }

            StringBuilder changedOidContentBuiilder = new StringBuilder();
            // Each line of the changed-id file is "oldOid tab newOid".
            for (Map.Entry<Long, Long> entry : changedObjectIds.entrySet()) {
                changedOidContentBuiilder.append(entry.getKey()).append("\t").append(entry.getValue())
                        .append(AnonymizerUtil.LS);
            }
            File changedGuidFile = new File(changedGuidPath);
            if (changedGuidFile.exists()) {
                FileUtils.forceDelete(changedGuidFile);
            }
            AnonymizerUtil.createFile(changedGuidPath, changedOidContentBuiilder.toString());

            File duplicateGuidFile = new File(duplicateGuidPath);
            if (duplicateGuidFile.exists()) {
                FileUtils.forceDelete(duplicateGuidFile);
            }
            AnonymizerUtil.createFile(duplicateGuidPath, duplicateGuidBuilder.toString());

            if (changedGuidOut != null) {
                changedGuidOut.close();
            }
        }
    }

    /**
     * Retries until the id is absent from the given map. Each attempt uses fresh random input,
     * so repeated runs assign different ids.
     */
    private static Long getUniqueOID(Map<Long, List<GuidRow>> unmodifiableGuidMap, Long oid, List<GuidRow> guidRow)
            throws NoSuchAlgorithmException, IOException {

        // For example, if second-file id 42 is already present, a new id is drawn from the first
        // row's guid and checked again, recursing until an unused id comes back.
        if (unmodifiableGuidMap.containsKey(oid)) {
            oid = generateRandomGuid(oid, guidRow.get(0));
            return getUniqueOID(unmodifiableGuidMap, oid, guidRow);
        } else {
            return oid;
        }
    }

    /**
     * Hashes the guid plus two random longs with SHA-1, then uses String.hashCode of the hex
     * digest, made non-negative, as the new id; the oid argument is used only in the printed
     * trace.
     */
    private static Long generateRandomGuid(Long oid, GuidRow guidRow) throws NoSuchAlgorithmException, IOException {
        Random random = new Random();
        long randomInt1 = random.nextLong();
        long randomInt2 = random.nextLong();
        String sha1 = makeSHA1Hash(guidRow.getGuid() + randomInt1 + randomInt2);
        long hashCode = sha1.hashCode();
        // The int hash code is widened to a long before negative values are negated, so even
        // Integer.MIN_VALUE gives a positive object id.
        hashCode = (hashCode >= 0) ? hashCode: -1 * hashCode;
        System.out.println(oid + ": " +sha1 + "-->" + hashCode + "-->"+guidRow.getGuid());
        return (long) hashCode;
    }

    public static String makeSHA1Hash(String input)
            throws NoSuchAlgorithmException, IOException {
        MessageDigest md = MessageDigest.getInstance("SHA1");
        md.reset();
        byte[] buffer = input.getBytes("UTF-8");
        md.update(buffer);
        byte[] digest = md.digest();

        String hexStr = "";
        for (int i = 0; i < digest.length; i++) {
            // Adding 0x100 forces three hex digits, and substring(1) drops the leading 1 to
            // zero-pad each byte; for example, byte 0x0a becomes "10a" and then "0a".
            hexStr += Long.toString((digest[i] & 0xff) + 0x100, 16).substring(1);
        }
        return hexStr;
    }


    /**
     * Each non-empty line must have exactly three tab-separated fields after trimming: the first
     * is ignored, the second is the guid and the third the object id. Rows with the same id are
     * grouped in file order, and a non-numeric id throws NumberFormatException.
     */
    private static Map<Long, List<GuidRow>> getGuidMap(String guidPath) throws IOException {
        Map<Long, List<GuidRow>> guidMap = new HashMap<>();
        List<String> guidEntries = getGuidEntries(guidPath);
        if (NullOrEmpty.isTrue(guidEntries)) {
            return guidMap;
        } else {
            for (String guidEntry : guidEntries) {
                if (NullOrEmpty.isFalse(guidEntry)) {
                    String[] arr = guidEntry.trim().split("\t");
                    if (NullOrEmpty.isFalse(arr) && arr.length == 3) {
                        String guid = arr[1];
                        Long objectId = Long.parseLong(arr[2]);
                        GuidRow guidRow = new GuidRow(customerId, guid, objectId);
                        List<GuidRow> guidRows = null;
                        if (guidMap.containsKey(objectId)) {
                            guidRows = guidMap.get(objectId);
                        } else {
                            guidRows = new ArrayList<>();
                        }
                        guidRows.add(guidRow);
                        guidMap.put(objectId, guidRows);
                    } else {
                        System.err.println("Invalid format of guid");
                    }
                } else {
                    System.err.println("Guid entry is null");
                }

            }
            return guidMap;
        }
    }


    private static List<String> getGuidEntries(String guidPath) throws IOException {
        List<String> guidEntries = Files.readAllLines(Paths.get(guidPath), StandardCharsets.UTF_8);
        return guidEntries;
    }


    private static void printUsage(String[] args) {
        System.out.println("java -cp tools-0.001-SNAPSHOT.jar com.pelvanix.tools.anonymizer.GuidMergeTool " +
                "<input-path-first-guid> <input-path-second-guid> <output-merged-guid-table> " +
                "<output-file-path-old-objectid-new-objectid-mapping>");
    }


    /**
     * One table row. toString gives "customerId tab guid tab objectId", or an empty string if any
     * field is null or empty, which println then writes as a blank line.
     */
    private static class GuidRow {
        Long customerId = null;
        String guid = null;
        Long objectId = null;

        GuidRow(Long customerId, String guid, Long objectId) {
            this.customerId = customerId;
            this.guid = guid;
            this.objectId = objectId;
        }

        public Long getCustomerId() {
            return customerId;
        }

        public void setCustomerId(Long customerId) {
            this.customerId = customerId;
        }

        public String getGuid() {
            return guid;
        }

        public void setGuid(String guid) {
            this.guid = guid;
        }

        public Long getObjectId() {
            return objectId;
        }

        public void setObjectId(Long objectId) {
            this.objectId = objectId;
        }

        @Override
        public String toString() {
            if (NullOrEmpty.isTrue(guid) || NullOrEmpty.isTrue(customerId) || NullOrEmpty.isTrue(objectId)) {
                return "";
            } else {
                StringBuilder sb = new StringBuilder();
                sb.append(customerId).append("\t").append(guid).append("\t").append(objectId);
                return sb.toString();
            }
        }
    }


}
