/*
 * Collects inactive and stale flow triggers from a directory of text-format
 * SelfDescribingMessageDO dumps. read lists the directory's files, and readSdmFile splits each
 * file into blank-line-separated blocks. read(String) parses each block, decodes the Flows payload
 * of the three accepted message types, and records every INACTIVE or STALE flow under a FlowKey
 * with its trigger timestamp. The map is instance state that grows across every file and block,
 * and once all files are processed it is written to the destination file as one report for the
 * whole directory.
 */
package com.pelvanix.tools;

import com.google.common.base.Throwables;
import com.google.common.collect.Lists;
import com.google.protobuf.ByteString;
import com.google.protobuf.TextFormat;
import com.pelvanix.common.utils.NullOrEmpty;
import com.pelvanix.model.core.utils.IpAddressUtils;
import com.pelvanix.model.flow.FlowsCoreEntity;
import com.pelvanix.model.flow.base.FlowInfo;
import com.pelvanix.model.flow.base.FlowKeyTuple;
import com.pelvanix.model.flow.base.Flows;
import com.pelvanix.model.flow.base.TriggerType;
import com.pelvanix.model.protobufs.Protocol;
import com.pelvanix.model.protobufs.SelfDescribingMessageDO;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.LineNumberReader;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeSet;

import org.apache.commons.io.FileUtils;

public class FlowInactiveSDMReader {
    private static final List<String> SDM_TYPES = Lists.newArrayList(
            "com.pelvanix.model.vmware.vds.inactiveflow.config",
            "com.pelvanix.model.aws.ec2.inactiveflow.config",
            "com.pelvanix.model.cloud.core.inactiveflow.config"
    );
    private static final String SEPERATOR = "-----------------------\n";
    private static final String LS = "\n";

    private final String inactiveSdmDir;
    private final String destFilePath;

    /**
     * Each key maps to a TreeSet, so its trigger timestamps print in ascending order and a
     * repeated timestamp is kept once.
     */
    private final Map<FlowKey, TreeSet<Long>> flowKeys = new HashMap<>();

    private FlowInactiveSDMReader(String inactiveSdmDir, String destFilePath) {
        this.inactiveSdmDir = inactiveSdmDir;
        this.destFilePath = destFilePath;
    }

    private void read() throws Exception {
        // A null extension list accepts every file name, and false keeps the listing to the top
        // directory without descending into subdirectories.
        Collection<File> sdmFiles = FileUtils.listFiles(new File(inactiveSdmDir), null, false);

        if (NullOrEmpty.isTrue(sdmFiles)) {
            System.out.println("No Files Found in this directory: " + inactiveSdmDir);
            return;
        }
        System.out.println(String.format("# of SDM: [%d] Files in this directory: [%s]", sdmFiles.size(), inactiveSdmDir));
        for (File sdmFile : sdmFiles) {
            readSdmFile(sdmFile.getAbsolutePath());
        }

        File destFile = new File(destFilePath);
        // An existing destination file is deleted first so the append-mode writer starts empty.
        if (destFile.exists()) {
            FileUtils.forceDelete(destFile);
        }
        System.out.println("Write output in file: " + destFilePath);
        try (BufferedWriter bw = new BufferedWriter(new FileWriter(destFile, true))) {
            bw.write("# of Flow Keys found: " + flowKeys.size());
            bw.write(LS);
            bw.write(SEPERATOR);
            // Keys come out in HashMap order, which is unsorted. Each entry is the key line, its
            // timestamp set such as [1000, 2000], and a separator line.
            for (FlowKey k : flowKeys.keySet()) {
                bw.write(k.toString());
                bw.write(LS);
                bw.write(flowKeys.get(k).toString());
                bw.write(LS);
                bw.write(SEPERATOR);
            }
        }
    }

    public static void main(String[] args) throws Exception {
        // Anything other than exactly two arguments prints usage and exits with 1.
        if (args == null || args.length != 2) {
            System.out.println("Usage : java -cp .:${CP} com.pelvanix.tools.FlowInactiveSDMReader INACTIVE_SDM_DIR DEST_FILE");
            System.exit(1);
        }
        String inactiveSdmDir = args[0];
        String destFile = args[1];
        FlowInactiveSDMReader reader = new FlowInactiveSDMReader(inactiveSdmDir, destFile);
        reader.read();
    }

    private void readSdmFile(String sdmFile) {
        System.out.println("Processing sdmFile: " + sdmFile);
        try (LineNumberReader reader = new LineNumberReader(new FileReader(new File(sdmFile)))) {
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line).append("\n");
                // A blank line ends a block. Text after the last blank line of a file is parsed
                // as a final block.
                if (line.trim().isEmpty()) {
                    read(sb.toString());
                    sb.setLength(0);
                }
            }
            if (sb.length() > 0) {
                read(sb.toString());
            }
        } catch (Exception e) {
            // Any exception, whether from reading or from parsing a block, stops the rest of this
            // file. Keys recorded from the file's earlier blocks stay, and the next file is still
            // processed.
            System.err.println(Throwables.getStackTraceAsString(e));
        }
    }

    public void read(String sdmString) throws Exception {
        SelfDescribingMessageDO.Builder builder = SelfDescribingMessageDO.newBuilder();
        TextFormat.merge(sdmString, builder);
        SelfDescribingMessageDO inputSDM = builder.build();
        String type = inputSDM.getType();
        if (SDM_TYPES.contains(type)) {
            for (ByteString payload : inputSDM.getPayloadsList()) {
                if (type.endsWith(".config")) {
                    FlowsCoreEntity flowsCoreEntity = new FlowsCoreEntity();
                    // The raw payload bytes are parsed by FlowsCoreEntity, and its vendor object
                    // is then cast to Flows.
                    flowsCoreEntity.parseAndSetVendorObject(payload.toByteArray());
                    Flows flows = (Flows) flowsCoreEntity.getVendorObject();
                    for (FlowInfo flow : flows.getFlowsList()) {
                        if (flow.getTrigger().getType() == TriggerType.INACTIVE
                                || flow.getTrigger().getType() == TriggerType.STALE) {
                            FlowKey k = new FlowKey(inputSDM.getCustomerId(), flow.getKeyTuple());
                            // A new key gets an empty set before the timestamp is added. For
                            // example, two stale triggers for the same tuple at ts 1000 and 2000
                            // give one key with [1000, 2000].
                            flowKeys.putIfAbsent(k, new TreeSet<>());
                            flowKeys.get(k).add(flow.getTrigger().getTs());
                        }
                    }

                }
            }
        }
    }

    /**
     * Groups flows by customer id and by the key tuple's source and destination address, IP
     * domain, protocol and destination port range. The addresses are kept as the strings
     * IpAddressUtils.intToIp returns. equals and hashCode use all seven fields, so flows that
     * differ only in trigger time share one entry.
     */
    private static final class FlowKey {
        private final int cid;
        private final String srcIp;
        private final String dstIp;
        private final int flowDomain;
        private final Protocol protocol;
        private final int portStart;
        private final int portEnd;

        private FlowKey(int cid, FlowKeyTuple k) {
            this.cid = cid;
            this.srcIp = IpAddressUtils.intToIp(k.getSrcIP());
            this.dstIp = IpAddressUtils.intToIp(k.getDstIP());
            this.flowDomain = k.getIpDomain();
            this.protocol = k.getProtocol();
            this.portStart = k.getDstPortStart();
            this.portEnd = k.getDstPortEnd();
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            FlowKey flowKey = (FlowKey) o;
            return cid == flowKey.cid &&
                    flowDomain == flowKey.flowDomain &&
                    portStart == flowKey.portStart &&
                    portEnd == flowKey.portEnd &&
                    Objects.equals(srcIp, flowKey.srcIp) &&
                    Objects.equals(dstIp, flowKey.dstIp) &&
                    protocol == flowKey.protocol;
        }

        @Override
        public int hashCode() {
            return Objects.hash(cid, srcIp, dstIp, flowDomain, protocol, portStart, portEnd);
        }

        @Override
        public String toString() {
            return "FlowKey{" +
                    "cid=" + cid +
                    ", srcIp='" + srcIp + '\'' +
                    ", dstIp='" + dstIp + '\'' +
                    ", flowDomain=" + flowDomain +
                    ", protocol=" + protocol +
                    ", portStart=" + portStart +
                    ", portEnd=" + portEnd +
                    '}';
        }
    }
}
