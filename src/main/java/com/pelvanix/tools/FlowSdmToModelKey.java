/*
 * Reads a text file of protobuf text-format SelfDescribingMessageDO blocks separated by blank
 * lines. For each flow in the config payloads of the listed types, it appends to an output file
 * the flow's key values, the workload domains found in its attributes, and a GUID and ModelKey
 * derived for it. main opens a PSQL-backed ConfigStore and hands it to the constructor, which
 * builds the domain helper and lookup service that every later lookup uses. readSdm clears the
 * output and passes each block to read, which decodes the flows and calls getFlowGuidAndMK. That
 * method resolves lookup domains through getWorkloadLookupDomain, builds the GUID and asks the
 * store for an object id for it.
 */
package com.pelvanix.tools;

import com.google.common.base.Throwables;
import com.google.common.collect.Lists;
import com.google.protobuf.ByteString;
import com.google.protobuf.TextFormat;
import com.pelvanix.model.core.system.GuidUtils;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.core.utils.IpAddressUtils;
import com.pelvanix.model.flow.FlowsCoreEntity;
import com.pelvanix.model.flow.base.FlowInfo;
import com.pelvanix.model.flow.base.FlowInfo.FlowAttribute;
import com.pelvanix.model.flow.base.FlowKeyTuple;
import com.pelvanix.model.flow.base.Flows;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.model.protobufs.Protocol;
import com.pelvanix.model.protobufs.SelfDescribingMessageDO;
import com.pelvanix.programs.flow.FlowStoreProgramUtils;
import com.pelvanix.programs.flow.lookup.FlowAttributeBasedLookupDomainFinder;
import com.pelvanix.programs.flow.lookup.FlowDomainBasedLookupDomainFinder;
import com.pelvanix.programs.flow.lookup.LookupDomainFinder;
import com.pelvanix.programs.flow.lookup.LookupDomainFinder.FlowContextData;
import com.pelvanix.programs.flow.lookup.LookupDomainFinder.WorkloadLookupDomain;
import com.pelvanix.programs.flow.lookup.LookupDomainService;
import com.pelvanix.programs.utils.Layer3DomainHelper;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.LineNumberReader;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FlowSdmToModelKey {

    /**
     * Line ending for every record written, so separators and records follow the platform's
     * convention.
     */
    private static final String LS = System.lineSeparator();


    protected static final Logger logger = LoggerFactory.getLogger(FlowSdmReader.class);

    /**
     * Only blocks whose type is in this list are processed. Of these, only types ending in
     * ".config" produce output; metric payloads are iterated but skipped.
     */
    private static final List<String> SDM_TYPES = Lists.newArrayList(
        "com.pelvanix.model.vmware.vds.flow.metric",
        "com.pelvanix.model.vmware.vds.flow.config",

        "com.pelvanix.model.aws.ec2.flow.config",
        "com.pelvanix.model.aws.ec2.flow.metric",

        "com.pelvanix.model.vmware.vds.inactiveflow.config",
        "com.pelvanix.model.cloud.core.flow.config",
        "com.pelvanix.model.cloud.core.inactiveflow.config",
        "com.pelvanix.model.cloud.core.flow.metric");

    private final ConfigStore configStore;
    private final Layer3DomainHelper l3DomainHelper;
    private final LookupDomainFinder lookupDomainService;


    /**
     * The helper and both finders share the one store, so all domain lookups during a run read
     * from the same PSQL store.
     */
    private FlowSdmToModelKey(ConfigStore configStore) {
        this.configStore = configStore;
        this.l3DomainHelper = Layer3DomainHelper.getInstance(configStore);
        this.lookupDomainService =
            LookupDomainService.getInstance(
                this.l3DomainHelper,
                new FlowAttributeBasedLookupDomainFinder(this.l3DomainHelper),
                new FlowDomainBasedLookupDomainFinder(this.configStore, this.l3DomainHelper));
    }

    public static void main(String[] args) throws Exception {

        // With fewer than two arguments the usage text is printed and the store is never opened;
        // arguments past the second are ignored.
        if (args.length < 2) {
            System.out.println("Usage : java -cp .:${CP} com.pelvanix.tools.FlowSdmReader oldFile newFile");
            return;
        }

        String oldFile = args[0];
        String newFile = args[1];

        // The store must exist before the tool is built because the constructor derives the domain
        // helper and lookup service from it.
        final ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
        FlowSdmToModelKey tool = new FlowSdmToModelKey(configStore);
        tool.readSdm(oldFile, newFile);

    }



    /**
     * Any exception, including a text-format parse error in one block, is caught here and printed
     * to stderr. Processing then stops, but records already appended by earlier read calls stay in
     * the file.
     */
    private void readSdm(String srcFile, String destPath) {

        try {
            File destFile = new File(destPath);
            // read opens the destination in append mode, so an existing file is removed first to
            // keep output from a previous run out of this one.
            if (destFile.exists()) {
                FileUtils.forceDelete(destFile);
            }

            try (LineNumberReader reader = new LineNumberReader(new FileReader(new File(srcFile)))) {

            String line;
            StringBuilder sb = new StringBuilder();

            // SDM text blocks are separated by blank lines
            while ((line = reader.readLine()) != null) {
                // A trailing block with no blank line after it is read after the loop. Consecutive
                // blank lines yield an empty block whose type matches nothing, so it writes
                // nothing.
                sb.append(line).append("\n");
                // The blank line itself stays in the block; the text-format parser treats it as
                // whitespace.
                if (line.trim().isEmpty()) {
                    read(sb.toString(), destPath);
                    sb.setLength(0);
                }
            }
            if (sb.length() > 0) {
                read(sb.toString(), destPath);
            }
            }

        } catch (Exception e) {
            System.err.println(Throwables.getStackTraceAsString(e));
        }
    }

    /**
     * Each call reopens destPath in append mode, so the file grows block by block. A block that
     * fails to parse throws before any write and ends the run in readSdm.
     */
    private void read(String sdmString, String destPath) throws Exception {
        final SelfDescribingMessageDO.Builder builder = SelfDescribingMessageDO.newBuilder();
        TextFormat.merge(sdmString, builder);
        SelfDescribingMessageDO inputSDM = builder.build();

        String type = inputSDM.getType();

        // The file is opened even for unlisted types, so it is created empty if nothing matches.
        try (BufferedWriter bw = new BufferedWriter(new FileWriter(new File(destPath), true))) {
            if (SDM_TYPES.contains(type)) {

                for (ByteString payload : inputSDM.getPayloadsList()) {

                    if (type.endsWith(".config")) {

                        FlowsCoreEntity flowsCoreEntity = new FlowsCoreEntity();
                        flowsCoreEntity.parseAndSetVendorObject(payload.toByteArray());
                        // The cast relies on config payloads decoding to a Flows object; any other
                        // vendor object throws ClassCastException.
                        final Flows flows = (Flows) flowsCoreEntity.getVendorObject();
                        for (FlowInfo flow : flows.getFlowsList()) {

                            final FlowKeyTuple keyTuple = flow.getKeyTuple();

                            List<FlowAttribute> atts = flow.getAttributeList();

                            // Zero means no domain pair was found. The loop keeps the last
                            // attribute whose source and destination are both present and nonzero:
                            // attributes (3,4) then (5,0) leave 3 and 4, while (3,4) then (6,7)
                            // give 6 and 7.
                            int srcLookupDomain = 0;
                            int dstLookupDomain = 0;
                            for (FlowAttribute att : atts) {
                                if (att.hasWorkloadDomain() && att.getWorkloadDomain().hasSrcWorkloadDomain() && att.getWorkloadDomain().hasDstWorkloadDomain()) {
                                    if (att.getWorkloadDomain().getSrcWorkloadDomain() != 0 && att.getWorkloadDomain().getDstWorkloadDomain() != 0) {
                                        srcLookupDomain = att.getWorkloadDomain().getSrcWorkloadDomain();
                                        dstLookupDomain = att.getWorkloadDomain().getDstWorkloadDomain();
                                    }
                                }
                            }

                            // These attribute domains are only printed; getFlowGuidAndMK resolves
                            // domains on its own and does not use them.
                            final FlowVal val = new FlowVal(keyTuple, srcLookupDomain, dstLookupDomain);
                            final Pair<String, ModelKey> guidAndMK = getFlowGuidAndMK(inputSDM.getCustomerId(), flow);
                            bw.write("=================================================" + LS);
                            // A null pair means a source or destination lookup domain could not be
                            // resolved, so no GUID was built.
                            if (guidAndMK == null) {
                                bw.write(val.toString() + "--> Guid and ModelKey not found" + LS);
                            } else {
                                bw.write(val.toString() + "--> Guid: " + guidAndMK.getLeft() + ", ModelKey: " + guidAndMK.getRight().getKey() + LS);
                            }

                            bw.write("=================================================" + LS);

                        }
                    }
                }
            }
        }
    }

    /**
     * Immutable snapshot of a flow's key fields plus the attribute domains, used only to format
     * one output line.
     */
    private static final  class FlowVal {
        private final String srcIp;
        private final String dstIp;
        private final int flowDomain;
        private final Protocol protocol;
        private final int portStart;
        private final int portEnd;
        private final int srcLookupDomain, dstLookupDomain;

            private FlowVal(FlowKeyTuple keyTuple, int srcLookupDomain, int dstLookupDomain) {
                // IPs are held as ints in the key tuple and turned into text here. Only the
                // destination port range is kept, as portStart and portEnd.
                this.srcIp = IpAddressUtils.intToIp(keyTuple.getSrcIP());
                this.dstIp = IpAddressUtils.intToIp(keyTuple.getDstIP());
                this.flowDomain = keyTuple.getIpDomain();
                this.protocol = keyTuple.getProtocol();
                this.portStart = keyTuple.getDstPortStart();
                this.portEnd = keyTuple.getDstPortEnd();
                this.srcLookupDomain = srcLookupDomain;
                this.dstLookupDomain = dstLookupDomain;
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("FlowVal{");
            sb.append("srcIp='").append(srcIp).append('\'');
            sb.append(", dstIp='").append(dstIp).append('\'');
            sb.append(", flowDomain=").append(flowDomain);
            sb.append(", protocol=").append(protocol);
            sb.append(", portStart=").append(portStart);
            sb.append(", portEnd=").append(portEnd);
            sb.append(", srcLookupDomain=").append(srcLookupDomain);
            sb.append(", dstLookupDomain=").append(dstLookupDomain);
            sb.append('}');
            return sb.toString();
        }
    }

    /**
     * The flow trigger's timestamp drives the domain lookups, so the same tuple can resolve
     * differently at different times. Returns null unless both lookup domains resolve.
     */
    private Pair<String, ModelKey> getFlowGuidAndMK(int cid, FlowInfo flow) throws Exception {

            long ts = flow.getTrigger().getTs();
            FlowKeyTuple keyTuple = flow.getKeyTuple();

            Pair<ModelKey, WorkloadLookupDomain> ctxAndWorkloadLookupDomain = getWorkloadLookupDomain(cid, ts, flow);
            // Only the lookup domain is used here; the flow domain on the left side of the pair is
            // ignored.
            WorkloadLookupDomain flowLookupDomain = ctxAndWorkloadLookupDomain.getRight();

            if (flowLookupDomain == null  || flowLookupDomain.srcLookupDomain == null || flowLookupDomain.dstLookupDomain == null) {
                return null;
            }

            // The GUID depends on the key tuple and on the object type and id of both lookup
            // domains, so one tuple seen in different domains yields different GUIDs.
            final String guid = GuidUtils.getFlowGuid(
                keyTuple,
                ObjectType.valueOf(flowLookupDomain.srcLookupDomain.getObjectType()),
                flowLookupDomain.srcLookupDomain.getObjectId(),
                ObjectType.valueOf(flowLookupDomain.dstLookupDomain.getObjectType()),
                flowLookupDomain.dstLookupDomain.getObjectId());

            // The key of the store's result is the object id placed into the ModelKey together
            // with the customer id.
            final long flowOID = configStore.getOrCreateObjectIdWithStatus(cid, guid).get().getKey();
            ModelKey flowModelKey = ModelKey.create(cid, 515, flowOID);

        return Pair.of(guid, flowModelKey);

    }



    /**
     * Resolves the flow's L3 domain and then its workload lookup domain, both at time ts, and
     * returns them as a pair.
     */
    private Pair<ModelKey, WorkloadLookupDomain> getWorkloadLookupDomain(int cid, long ts, FlowInfo flowInfo) throws Exception {
        FlowKeyTuple keyTuple = flowInfo.getKeyTuple();

        ModelKey flowDomain = null;
        if (keyTuple.hasIpDomain()) {
            // The cast to char keeps only the low 16 bits of the IP domain, so 65537 would be
            // looked up as 1.
            flowDomain = l3DomainHelper.getL3ForUniqueIdentity(cid, ts, (char) keyTuple.getIpDomain());
        } else {
            // Flows without an IP domain fall back to the customer's default domain.
            flowDomain = l3DomainHelper.getDefaultDomain(cid);
        }

        // The context combines the workload domain taken from the flow info, the resolved flow
        // domain and the raw integer source and destination IPs.
        WorkloadLookupDomain flowLookupDomain =
            lookupDomainService
                .getLookupDomain(cid, ts, new FlowContextData(FlowStoreProgramUtils.getWorkloadDomainFromFlowInfo(flowInfo), flowDomain, keyTuple.getSrcIP(), keyTuple.getDstIP()));

        return Pair.of(flowDomain, flowLookupDomain);
    }

}
