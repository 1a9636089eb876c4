/*
 * Reads a text dump of self-describing messages and writes out the flow configs it holds, grouped
 * per customer and flow key tuple. main splits the dump into SDMs at blank lines and passes each
 * one to read. read parses the protobuf text format and, for the listed types, adds each flow of a
 * .config payload to a shared multimap keyed by customer id and key tuple; .metric payloads are
 * only logged and checked against FLOW_KEY_REGEX. For each key, main then groups the flows by
 * trigger and lookup domains, formats their attributes as JSON lines through formatAttributes, and
 * writes one block per group.
 */
package com.pelvanix.tools;

import com.google.common.base.Throwables;
import com.google.common.collect.HashMultimap;
import com.google.common.collect.Lists;
import com.google.common.collect.Multimap;
import com.google.gson.Gson;
import com.google.protobuf.ByteString;
import com.google.protobuf.TextFormat;
import com.pelvanix.common.utils.ByteUtils;
import com.pelvanix.common.utils.NullOrEmpty;
import com.pelvanix.model.core.utils.IpAddressUtils;
import com.pelvanix.model.flow.FlowsCoreEntity;
import com.pelvanix.model.flow.base.FlowInfo;
import com.pelvanix.model.flow.base.FlowKeyTuple;
import com.pelvanix.model.flow.base.FlowSourceType;
import com.pelvanix.model.flow.base.Flows;
import com.pelvanix.model.flow.base.TriggerType;
import com.pelvanix.model.protobufs.PerformanceMetricBatch;
import com.pelvanix.model.protobufs.SelfDescribingMessageDO;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.LineNumberReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FlowSdmReader {
    /**
     * Ends each attribute line from formatAttributes, and the merge in main checks for it.
     */
    private static final String LS = System.lineSeparator();
    /**
     * The TreeMap in main orders keys by this comparator alone, using ts, triggerType and the
     * lookup domains. Values of keys that compare equal are joined in main.
     */
    private static final Comparator<MapKey> KEY_SORTER = Comparator.comparing((MapKey k) -> k.ts).thenComparing(k -> k.triggerType)
            .thenComparingInt(k -> k.srcLookupDomain).thenComparingInt(k -> k.dstLookupDomain);
    protected static final Logger logger = LoggerFactory.getLogger(FlowSdmReader.class);
    /**
     * Matches five bracketed parts joined by '-', with an optional sixth, and no part may contain
     * '[' or ']'. For example [a]-[b]-[c]-[d]-[e] matches, while [a]-[b] does not.
     */
    private static final Pattern FLOW_KEY_REGEX = Pattern.compile("\\[([^\\]\\[]+)\\]\\-\\[([^\\]\\[]+)\\]\\-\\[([^\\]\\[]+)\\]\\-\\[([^\\]\\[]+)\\]\\-\\[([^\\]\\[]+)\\](\\-\\[([^\\]\\[]+)\\])?");
    /**
     * Only SDMs whose type equals one of these strings are processed; the suffix .metric or
     * .config then decides how each payload is read.
     */
    private static final List<String> SDM_TYPES = Lists.newArrayList("com.pelvanix.model.vmware.vds.flow.metric", "com.pelvanix.model.vmware.vds.flow.config", "com.pelvanix.model.aws.ec2.flow.config", "com.pelvanix.model.aws.ec2.flow.metric",
            "com.pelvanix.model.vmware.vds.inactiveflow.config", "com.pelvanix.model.cloud.core.flow.config", "com.pelvanix.model.cloud.core.inactiveflow.config",
            "com.pelvanix.model.cloud.core.flow.metric");

    /**
     * Shared by main, which sets it to UTC before writing. The pattern prints month, day, hours
     * and minutes but no year or seconds.
     */
    private static DateFormat format = new SimpleDateFormat("MM-dd HH:mm");

    /**
     * Needs two arguments, the dump file and the output file; with fewer it prints the usage line
     * and returns. Any exception, including a parse failure in a single SDM, is caught at the end,
     * so the run stops at that point and only the stack trace goes to stderr.
     */
    public static void main(String[] args) {
        if (args.length < 2) {
            System.out.println("Usage : java -cp .:${CP} com.pelvanix.tools.FlowSdmReader SDM_DUMP_FILE DEST_DETAILS_FILE");
            return;
        }

        String SDMS_FILE = args[0];
        String destPath = args[1];

        format.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));
        // HashMultimap keeps distinct key and value pairs. FlowValue does not override equals, so
        // every flow that is added is kept, even when two are alike.
        Multimap<Pair<Integer, FlowKeyTuple>, FlowValue> tuples = HashMultimap.create();

        try (LineNumberReader reader = new LineNumberReader((new FileReader(new File(SDMS_FILE))))) {
            String line;
            StringBuilder sb = new StringBuilder();
            // SDMs in the dump are separated by blank lines
            while((line = reader.readLine()) != null) {
                // A blank line ends one SDM. Lines after the last blank line are passed to read
                // after the loop.
                sb.append(line).append("\n");

                if(line.trim().isEmpty()) {
                    read(sb.toString(), tuples);
                    sb.setLength(0);
                }
            }
            if(!sb.toString().trim().isEmpty()) {
                read(sb.toString(), tuples);
            }

            File destFile = new File(destPath);
            // The old file is removed and a new one is opened in append mode, so the output holds
            // only this run.
            if(destFile.exists()) {
                FileUtils.forceDelete(destFile);
            }

            try (BufferedWriter bw = new BufferedWriter(new FileWriter(destPath, true))) {
                System.out.println("Writing details in destFile: " + destPath);
                // Keys come in the multimap's hash order, not sorted by customer or tuple.
                for (Pair<Integer, FlowKeyTuple> cidTuple : tuples.keySet()) {
                    FlowKeyTuple tuple = cidTuple.getRight();
                    int cid = cidTuple.getLeft();

                    bw.write("==============================================\n");
                    // %S upper-cases the destination address text, unlike the other fields.
                    bw.write(String.format("Key: CustomerId: {%s}, srcIp={%s}, dstIp={%S}, context={%s}, protocol={%s}, portStart={%s}, portEnd={%s}", cid , IpAddressUtils.intToIp(tuple.getSrcIP()),
                            IpAddressUtils.intToIp(tuple.getDstIP()), tuple.getIpDomain(), tuple.getProtocol(), tuple.getDstPortStart(), tuple.getDstPortEnd()));
                    bw.write("\n");

                    Collection<FlowValue> flows = tuples.get(cidTuple);
                    // A new map is made for each key tuple, so a group never mixes flows of
                    // different tuples.
                    Map<MapKey, String> m = new TreeMap<>(KEY_SORTER);
                    for(FlowValue flow: flows) {
                        FlowInfo flowInfo = flow.flowInfo;
                        // A lookup domain is 0 when the flow has no workload domain or lacks that
                        // side of it.
                        int srcLookupDomain = flowInfo.hasWorkloadDomain() && flowInfo.getWorkloadDomain().hasSrcWorkloadDomain()
                                ? flowInfo.getWorkloadDomain().getSrcWorkloadDomain() : 0;
                        int dstLookupDomain = flowInfo.hasWorkloadDomain() && flowInfo.getWorkloadDomain().hasDstWorkloadDomain()
                                ? flowInfo.getWorkloadDomain().getDstWorkloadDomain() : 0;
                        TriggerType triggerType = flowInfo.getTrigger().getType();
                        long triggerTs = flowInfo.getTrigger().getTs();

                        MapKey mapKey = new MapKey(triggerType, triggerTs, srcLookupDomain, dstLookupDomain);
                        // When two flows share a MapKey, their attribute text is joined. Text from
                        // formatAttributes ends with LS, so the next text is appended directly.
                        // The [] returned for no attributes does not end with LS, so LS is put
                        // between. For example, [] followed by a tab-indented line ending in LS
                        // gives [] + LS + that line.
                        m.merge(mapKey, formatAttributes(flow.collectorId, flowInfo.getAttributeList()), (a, b) -> a.endsWith(LS) ? a + b : a + LS + b);
                    }

                    for(Map.Entry<MapKey, String> e : m.entrySet()) {
                        MapKey key = e.getKey();
                        String value = e.getValue();

                        // ts is passed to Date as milliseconds since the epoch. It is printed
                        // with format in UTC.
                        bw.write(String.format("Flow Config: type={%s}, ts={%s}, srcLookupDomain={%d}, dstLookupDomain={%d}, \nattributes=\n%s", key.triggerType,
                                format.format(new Date(key.ts)), key.srcLookupDomain, key.dstLookupDomain, value));
                        bw.write("\n");
                    }
                }
            }

        } catch (Exception e) {
            System.err.println(Throwables.getStackTraceAsString(e));
        }

    }

    /**
     * Turns each attribute into an Att and writes it as one tab-indented JSON line ending in LS; a
     * null or empty list gives [] with no line end. Gson serializes Att by its field names and by
     * default leaves out String fields that are still null. Int fields are always written, with
     * their defaults when unset, such as -1 for a missing ruleId.
     */
    private static String formatAttributes(int collectorId, List<FlowInfo.FlowAttribute> attributes) {
        if(NullOrEmpty.isTrue(attributes)) return "[]";
        Gson gson = new Gson();
        StringBuilder sb = new StringBuilder();

        for(FlowInfo.FlowAttribute a: attributes) {
             Att att = new Att(collectorId, a.getType(), a.getAllowed());

            if(a.hasReporterIp()) {
                // Reporter addresses are shown in dotted form, except for VELO_CLOUD, where the
                // raw int is printed as a decimal number.
                att.reporterIp = a.getType() != FlowSourceType.VELO_CLOUD ? IpAddressUtils.intToIp(a.getReporterIp()) : String.valueOf(a.getReporterIp());
            }

            if(a.hasRuleId()) {
                att.ruleId =  a.getRuleId();
            }

            // The two domains are copied only when both sides are present; otherwise both stay 0.
            if(a.hasWorkloadDomain() && a.getWorkloadDomain().hasSrcWorkloadDomain() && a.getWorkloadDomain().hasDstWorkloadDomain()) {
                att.srcLookupDomain = a.getWorkloadDomain().getSrcWorkloadDomain();
                att.dstLookupDomain = a.getWorkloadDomain().getDstWorkloadDomain();
            }

            if(a.hasVeloCloudInfo()) {
                FlowInfo.FlowAttribute.VeloCloudInfo veloCloudInfo = a.getVeloCloudInfo();

                if(veloCloudInfo.hasApplicationId())
                    att.applicationId = veloCloudInfo.getApplicationId();
                if(veloCloudInfo.hasVcPriority())
                    att.vcPriority = veloCloudInfo.getVcPriority();
                if(veloCloudInfo.hasVcTrafficType())
                    att.vcTrafficType = veloCloudInfo.getVcTrafficType();
                if(veloCloudInfo.hasVcRouteType())
                    att.vcRouteType = veloCloudInfo.getVcRouteType();
                if(veloCloudInfo.hasVcLinkPolicy())
                    att.vcLinkPolicy = veloCloudInfo.getVcLinkPolicy();
                if(veloCloudInfo.hasVcErrorCorrectionFlags())
                    att.vcErrorCorrectionFlags = veloCloudInfo.getVcErrorCorrectionFlags();
                if(veloCloudInfo.hasVcFlowPath())
                    att.vcFlowPath = veloCloudInfo.getVcFlowPath();
                // Byte fields are printed as hex through ByteUtils.bytesToHex.
                if(veloCloudInfo.hasDstUuid())
                    att.dstUuid = ByteUtils.bytesToHex(veloCloudInfo.getDstUuid().toByteArray());
                if(veloCloudInfo.hasVcBizPolicyId())
                    att.vcBizPolicyId = ByteUtils.bytesToHex(veloCloudInfo.getVcBizPolicyId().toByteArray());
                if(veloCloudInfo.hasVcNextHopUuid())
                    att.vcNextHopUuid = ByteUtils.bytesToHex(veloCloudInfo.getVcNextHopUuid().toByteArray());
                if(veloCloudInfo.hasIngressVrfId())
                    att.ingressVrfId = veloCloudInfo.getIngressVrfId();
                if(veloCloudInfo.hasOverlayTunnelId())
                    att.overlayTunnelId = veloCloudInfo.getOverlayTunnelId();
                if(veloCloudInfo.hasBiflowDir())
                    att.biFlowDir = veloCloudInfo.getBiflowDir();
                if(veloCloudInfo.hasDEPRECATEDLinkUuid())
                    att.linkUuid = ByteUtils.bytesToHex(veloCloudInfo.getDEPRECATEDLinkUuid().toByteArray());
            }

            if(a.hasK8SInfo()) {
                FlowInfo.FlowAttribute.K8sInfo k8sInfo = a.getK8SInfo();

                // K8s ids are byte strings decoded as UTF-8 text.
                if(k8sInfo.hasSrcServiceUuid())
                    att.srcK8sService = k8sInfo.getSrcServiceUuid().toStringUtf8();
                if(k8sInfo.hasSrcNodeUuid())
                    att.srcK8sNode = k8sInfo.getSrcNodeUuid().toStringUtf8();
                if(k8sInfo.hasDstServiceUuid())
                    att.dstK8sService = k8sInfo.getDstServiceUuid().toStringUtf8();
                if(k8sInfo.hasDstNodeUuid())
                    att.dstK8sNode = k8sInfo.getDstNodeUuid().toStringUtf8();
            }

            sb.append('\t').append(gson.toJson(att)).append(LS);
        }

        return sb.toString();
    }

    /**
     * Parses one SDM in protobuf text format. TextFormat.merge throws on malformed text, and the
     * exception goes to the caller. Types not in SDM_TYPES are skipped without any log.
     */
    public static void read(String sdmString, Multimap<Pair<Integer, FlowKeyTuple>, FlowValue> tuples) throws Exception {
        SelfDescribingMessageDO.Builder builder = SelfDescribingMessageDO.newBuilder();
        TextFormat.merge(sdmString, builder);

        SelfDescribingMessageDO inputSDM = builder.build();
        String type = inputSDM.getType();


        if(SDM_TYPES.contains(type)) {
            for(final ByteString payload: inputSDM.getPayloadsList()) {
                // Metric payloads add nothing to tuples. The batch's flow key is logged, and it is
                // logged again as invalid if it does not match FLOW_KEY_REGEX.
                if(type.endsWith(".metric")) {
                    PerformanceMetricBatch batch = PerformanceMetricBatch.parseFrom(payload.toByteArray());

                    String flowKey = batch.getMor().getVal();
                    Matcher guidMatcher = FLOW_KEY_REGEX.matcher(flowKey);
                    logger.info("Flow metric sdm key: {}", flowKey);

                    if (!guidMatcher.matches()) {
                        logger.info("Invalid Flow key for metric sdm {}", flowKey);
                    }
                }

                if (type.endsWith(".config")) {
                    FlowsCoreEntity flowsCoreEntity = new FlowsCoreEntity();
                    flowsCoreEntity.parseAndSetVendorObject(payload.toByteArray());
                    // The vendor object is cast to Flows, and the collector id of the whole batch
                    // is stored with each of its flows.
                    Flows flows = (Flows) flowsCoreEntity.getVendorObject();
                    int collectorId = flows.getCollectorId();

                    for (FlowInfo flow : flows.getFlowsList()) {
                        // Flows with the same customer id and key tuple are gathered under one
                        // key, across all SDMs in the dump.
                        tuples.put(Pair.of(inputSDM.getCustomerId(), flow.getKeyTuple()), new FlowValue(flow, collectorId));
                    }
                }
            }
        }
    }

    /**
     * Groups the flows of one key tuple for printing. equals and hashCode use the same four fields
     * as KEY_SORTER, so they agree with it on which keys are equal.
     */
    private static final class MapKey {
        private final TriggerType triggerType;
        private final long ts;
        private final int srcLookupDomain;
        private final int dstLookupDomain;

        private MapKey(TriggerType triggerType, long ts, int srcLookupDomain, int dstLookupDomain) {
            this.triggerType = triggerType;
            this.ts = ts;
            this.srcLookupDomain = srcLookupDomain;
            this.dstLookupDomain = dstLookupDomain;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            MapKey mapKey = (MapKey) o;
            return ts == mapKey.ts &&
                    triggerType == mapKey.triggerType &&
                    srcLookupDomain == mapKey.srcLookupDomain &&
                    dstLookupDomain == mapKey.dstLookupDomain;
        }

        @Override
        public int hashCode() {
            return Objects.hash(triggerType, ts, srcLookupDomain, dstLookupDomain);
        }

        @Override
        public String toString() {
            return "MapKey{" +
                    "triggerType=" + triggerType +
                    ", ts=" + ts +
                    ", srcLookupDomain=" + srcLookupDomain +
                    ", dstLookupDomain=" + dstLookupDomain +
                    '}';
        }
    }

    /**
     * Pairs a flow with the collector id of the Flows batch it came from.
     */
    private static final class FlowValue {
        private final FlowInfo flowInfo;
        private final int collectorId;

        private FlowValue(FlowInfo flowInfo, int collectorId) {
            this.flowInfo = flowInfo;
            this.collectorId = collectorId;
        }
    }

    /**
     * Holds one attribute for Gson. Its field names become the JSON keys, so renaming a field
     * changes the output. Int fields keep -1 or 0 when the attribute lacks them, and those values
     * are printed too.
     */
    private static final class Att {
        private final int collectorId;
        private final FlowSourceType type;
        private final boolean allowed;

        private String reporterIp;
        private int ruleId = -1;
        private int srcLookupDomain;
        private int dstLookupDomain;

        private int applicationId = -1;

        public int vcPriority = -1;
        public int vcRouteType = -1;
        public int vcLinkPolicy  = -1;
        public int vcTrafficType  = -1;
        public int vcErrorCorrectionFlags  = -1;
        public int vcFlowPath = -1;

        public String srcK8sService;
        public String srcK8sNode;
        public String dstK8sService;
        public String dstK8sNode;

        public String dstUuid;
        public String vcBizPolicyId;
        public String vcNextHopUuid;
        public int ingressVrfId;
        public int overlayTunnelId;
        public int biFlowDir;
        public String linkUuid;

        private Att(int collectorId, FlowSourceType type, boolean allowed) {
            this.collectorId = collectorId;
            this.type = type;
            this.allowed = allowed;
        }

        /**
         * Not used for the Gson output, which reads the fields directly.
         */
        @Override
        public String toString() {
            return "Att{" +
                    "collectorId=" + collectorId +
                    ", type=" + type +
                    ", allowed=" + allowed +
                    ", reporterIp='" + reporterIp + '\'' +
                    ", ruleId=" + ruleId +
                    ", srcLookupDomain=" + srcLookupDomain +
                    ", dstLookupDomain=" + dstLookupDomain +
                    ", applicationId=" + applicationId +
                    ", vcPriority=" + vcPriority +
                    ", vcRouteType=" + vcRouteType +
                    ", vcLinkPolicy=" + vcLinkPolicy +
                    ", vcTrafficType=" + vcTrafficType +
                    ", vcErrorCorrectionFlags=" + vcErrorCorrectionFlags +
                    ", vcFlowPath=" + vcFlowPath +
                    ", srcK8sService='" + srcK8sService + '\'' +
                    ", srcK8sNode='" + srcK8sNode + '\'' +
                    ", dstK8sService='" + dstK8sService + '\'' +
                    ", dstK8sNode='" + dstK8sNode + '\'' +
                    ", dstUuid='" + dstUuid + '\'' +
                    ", vcBizPolicyId='" + vcBizPolicyId + '\'' +
                    ", vcNextHopUuid='" + vcNextHopUuid + '\'' +
                    ", ingressVrfId=" + ingressVrfId +
                    ", overlayTunnelId=" + overlayTunnelId +
                    ", biFlowDir=" + biFlowDir +
                    ", linkUuid='" + linkUuid + '\'' +
                    '}';
        }
    }
}
