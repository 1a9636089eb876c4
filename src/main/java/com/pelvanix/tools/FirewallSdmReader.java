/*
 * Compares two JSON files and converts firewall configuration dumps to JSON. main takes an old and
 * a new path, and doDiff parses both with the shared ObjectReader and prints the differences
 * JsonDiffer reports. readFwConfigSdm cuts a text-format SelfDescribingMessageDO dump into
 * blank-line-separated blocks and hands each block to read. read writes each payload's entity as
 * JSON to a file named from the destination prefix and the message timestamp.
 */
package com.pelvanix.tools;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectReader;
import com.google.common.base.Throwables;
import com.google.common.collect.Lists;
import com.google.protobuf.ByteString;
import com.google.protobuf.TextFormat;
import com.pelvanix.common.utils.CommonUtils;
import com.pelvanix.model.protobufs.SelfDescribingMessageDO;
import com.pelvanix.model.vmware.nsx.v4_0.FirewallConfigurationEntity;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.LineNumberReader;
import java.util.Base64;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FirewallSdmReader {
    protected static final Logger logger = LoggerFactory.getLogger(FirewallSdmReader.class);
    /**
     * Only this message type is converted. For any other type the output file is still created,
     * but nothing is written to it.
     */
    private static final List<String> SDM_TYPES = Lists.newArrayList(
            "com.pelvanix.model.vmware.nsx.CompressedFirewallConfiguration.config"
    );
    private static final ObjectReader reader = CommonUtils.getObjectReader();


    public static void main(String[] args) throws Exception {
        // With fewer than two arguments, usage is printed and no diff runs. Arguments past the
        // second are ignored.
        if (args.length < 2) {
            System.out.println("Usage : java -cp .:${CP} com.pelvanix.tools.FlowSdmReader oldFile newFile");
            return;
        }

        String oldFile = args[0];
        String newFile = args[1];
        doDiff(oldFile, newFile);
    }

    private static void doDiff(String oldFile, String newFile) throws Exception {
        String oldVal = FileUtils.readFileToString(new File(oldFile));
        String newVal = FileUtils.readFileToString(new File(newFile));
        JsonNode val1Node = reader.readTree(oldVal);
        JsonNode val2Node = reader.readTree(newVal);
        List<JsonDiffer.Diff> diffs = JsonDiffer.diff(val1Node, val2Node);
        System.out.println(diffs);
    }

    private static void readFwConfigSdm(String srcFile, String destPath) {
        try {
            LineNumberReader reader = new LineNumberReader(new FileReader(new File(srcFile)));
            StringBuilder sb = new StringBuilder();
            String line;
            // A block goes to read only when a blank line is reached, so text after the last blank
            // line of the file is never converted. Any exception from a block ends the loop for
            // the rest of the file.
            while ((line = reader.readLine()) != null) {
                sb.append(line).append("\n");
                if (line.trim().isEmpty()) {
                    read(sb.toString(), destPath);
                    sb.setLength(0);
                }
            }
        } catch (Exception e) {
            System.err.println(Throwables.getStackTraceAsString(e));
        }
    }

    public static void read(String sdmString, String destPath) throws Exception {
        SelfDescribingMessageDO.Builder builder = SelfDescribingMessageDO.newBuilder();
        TextFormat.merge(sdmString, builder);
        SelfDescribingMessageDO inputSDM = builder.build();
        String type = inputSDM.getType();
        // For example, prefix out and timestamp 1000 give out_1000.json. An existing file of that
        // name is deleted first so the append-mode writer starts empty, and a later block with the
        // same timestamp replaces it.
        File destFile = new File(destPath + "_" + inputSDM.getTimestamp() + ".json");
        if (destFile.exists()) {
            FileUtils.forceDelete(destFile);
        }
        try (BufferedWriter bw = new BufferedWriter(new FileWriter(destFile, true))) {
            if (SDM_TYPES.contains(type)) {
                for (ByteString payload : inputSDM.getPayloadsList()) {
                    if (type.endsWith(".config")) {
                        // Payload bytes are Base64-decoded, then Snappy-uncompressed, then parsed
                        // as a FirewallConfigurationEntity. Several payloads in one message are
                        // written back to back with no separator.
                        byte[] parsedPayload = CommonUtils.uncompressUsingSnappy(Base64.getDecoder().decode(payload.toByteArray()), "Uncompressing fw sdm");

                        FirewallConfigurationEntity fce = CommonUtils.parseObject(parsedPayload, FirewallConfigurationEntity.class);
                        String json = CommonUtils.serializeToJson(fce.getEntity());
                        bw.write(json);
                    }
                }
            }
        }
    }

}
