package com.pelvanix.tools.metric;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Multimap;
import com.google.common.collect.Sets;
import com.google.protobuf.TextFormat;
import com.pelvanix.common.Clock;
import com.pelvanix.common.flow.FlowDistKey;
import com.pelvanix.common.utils.CommonUtils;
import com.pelvanix.common.utils.MetricCommonUtils;
import com.pelvanix.common.utils.NullOrEmpty;
import com.pelvanix.dataproviders.core.impl.flow.common.FlowUtils;
import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.Layer3Domain;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.core.utils.IpAddressUtils;
import com.pelvanix.model.datamodel.DataModelFactory;
import com.pelvanix.model.datamodel.MetricRegistry;
import com.pelvanix.model.flow.base.FlowInfo;
import com.pelvanix.model.flow.base.FlowKeyTuple;
import com.pelvanix.model.flow.base.FlowSourceType;
import com.pelvanix.model.flow.base.Flows;
import com.pelvanix.model.flow.base.Trigger;
import com.pelvanix.model.flow.base.TriggerType;
import com.pelvanix.model.flow.base.WorkloadDomain;
import com.pelvanix.model.protobufs.DailyFrequency;
import com.pelvanix.model.protobufs.FlowRequest;
import com.pelvanix.model.protobufs.FlowRequests;
import com.pelvanix.model.protobufs.IPGroup;
import com.pelvanix.model.protobufs.ManagedObjectReferenceDO;
import com.pelvanix.model.protobufs.MetricGroup;
import com.pelvanix.model.protobufs.MetricName;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.model.protobufs.PerformanceMetric;
import com.pelvanix.model.protobufs.PerformanceMetricBatch;
import com.pelvanix.model.protobufs.Protocol;
import com.pelvanix.model.protobufs.Selection;
import com.pelvanix.model.protobufs.SelfDescribingMessageDO;
import com.pelvanix.model.protobufs.TimeSeries;
import com.pelvanix.programs.utils.DomainUniqueIdService;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.config.InMemoryConfigStore;
import com.pelvanix.storage.session.ISession;
import com.pelvanix.storage.session.SessionFactory;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;

import javax.annotation.Nullable;

import org.apache.commons.cli.BasicParser;
import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Options;
import org.apache.commons.lang3.tuple.Pair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FlowSdmGeneratorV2 {
    protected static final String FLAG_INC_MET = "includedMetricRows";
    protected static final String FLAG_INC_CONF = "includedConfigRows";
    protected static final String FLAG_EXCL_MET = "excludedMetricRows";
    protected static final String FLAG_EXCL_CONF = "excludedConfigRows";
    protected static final String FLAG_SPEC = "specFile";
    protected static final String FLAG_OUT_PREF = "outPrefix";
    protected static final String CID = "cid";

    protected static final Options options = new Options();

    protected final int cid;

    private static final int MAX_CONGESTION_RTT = 16000;
    private static final int MIN_CONGESTION_RTT = 10666;
    private static final long FUTURE_TS = 86400000L*30;
    protected static final int INACTIVITY_TIME = 4 * 3600*1000;

    private static final Logger logger = LoggerFactory.getLogger(FlowSdmGeneratorV2.class);
    public static final String REPORTING_IP = "reportingIp";
    public static final String COLLECTOR_IID = "collectorIID";
    public static final String DP_ID = "dpID";
    public static final String SOURCE_TYPE = "srcType";

    private BufferedWriter configOut;
    private BufferedWriter metricOut;
    private final FlowRequests requests;
    protected final Random rnd = new Random();
    private final String reportingIp;
    private final String collectorIID;
    private final String dpID;
    private final FlowSourceType type;

    final Multimap<String, String> ipGroups = HashMultimap.create();
    private final Set<Integer> agg;
    private final ConfigStore configStore;
    private final ISession session;
    //mapping from domain names to short domain ids
    private final Map<String, Character> nameToShortDomains = new HashMap<>();
    private final Map<String, ModelKey> nameToMks = new HashMap<>();
    protected final Pair<Set<String>, Set<String>> filters;

    protected FlowSdmGeneratorV2(ConfigStore configStore,
                                 CommandLine cmd) throws Exception {
        this.configStore = configStore;
        ConfigStoreFactory.StoreType storeType = configStore instanceof InMemoryConfigStore ?
                ConfigStoreFactory.StoreType.MEMORY : ConfigStoreFactory.StoreType.PSQL;
        this.session = SessionFactory.getInstance().getInitTimeSession(configStore, DataModelFactory.createFromResources(),
                Clock.instance().getCurrentTimeMillis());
        this.cid = Integer.parseInt(cmd.getOptionValue(CID));
        loadAllDomains();

        agg = DataModelFactory.createFromResources().getAggIntervals();
        preProcessSDMs(cmd);

        String spec = CommonUtils.readFile(cmd.getOptionValue(FLAG_SPEC));
        reportingIp = cmd.getOptionValue(REPORTING_IP);
        collectorIID = cmd.getOptionValue(COLLECTOR_IID);
        dpID = cmd.getOptionValue(DP_ID);
        type = cmd.hasOption(SOURCE_TYPE) ? FlowSourceType.valueOf(cmd.getOptionValue(SOURCE_TYPE)) : FlowSourceType.VDS;

        FlowRequests.Builder b = FlowRequests.newBuilder();
        TextFormat.merge(spec, b);
        this.requests = b.build();

        for (IPGroup ipGroup : requests.getIpGroupList()) {
            ipGroups.putAll(ipGroup.getId(), ipGroup.getIpList());
            // expand the ipStart..ipEnd range into the group
            if (ipGroup.hasIpStart() && ipGroup.hasIpEnd()) {
                ipGroups.putAll(ipGroup.getId(), IpAddressUtils.expandIpAddressRange(ipGroup.getIpStart(),
                        ipGroup.getIpEnd()));
            }
        }

        filters = filter(cmd, Lists.newArrayList(requests.getRequestList()));

        List<FlowRequest> reqs = Lists.newArrayList(requests.getRequestList());
        Collections.sort(reqs, (o1, o2) -> {
            return Integer.parseInt(o1.getRowNum()) - Integer.parseInt(o2.getRowNum());
        });
        logger.info("requests {}", reqs);

        processRequests(reqs, filters);
        postProcessSDMs();
    }

    protected void processRequests(List<FlowRequest> reqs, Pair<Set<String>, Set<String>> filters) throws Exception {
        for(FlowRequest request: reqs) {
            if (!filters.getLeft().contains(request.getRowNum()) && !filters.getRight().contains(request.getRowNum())) {
                continue;
            }

            List<Long> triggers = getTriggers(request);
            Map<Pair<String, String>, Pair<Long, TriggerType>> stateMap = Maps.newHashMap();

            for (int i = 0; i < triggers.size(); i++) {
                long trigger = triggers.get(i);
                Long nextTrigger = i == triggers.size() - 1 ? Long.MAX_VALUE : triggers.get(i + 1);
                Pair<List<SelfDescribingMessageDO>, List<SelfDescribingMessageDO>> sdmPair = processRequest(request,
                        trigger, nextTrigger, i, stateMap, filters.getRight());
                processSDMs(filters.getLeft().contains(request.getRowNum()) ? sdmPair.getLeft() : Collections.emptyList(),
                        sdmPair.getRight());
            }
        }

    }

    protected List<Long> getTriggers(FlowRequest request) {
        long today = Clock.instance().getCurrentTimeMillis();
        long start = today - request.getStartOffsetDaysFromNow() * 86400000L;
        long end = today + (request.getEndOffsetDaysFromNow()) * 86400000L;

        Set<Long> triggerSet = Sets.newTreeSet();

        for (long d = start; d < end; d += 86400000L) {
            triggerSet.addAll(generateTriggers(d, request.getFrequency()));
        }

        return Lists.newArrayList(triggerSet);
    }

    protected Set<Long> generateTriggers(long dayStart, DailyFrequency frequency) {
        Set<Long> triggers = Sets.newTreeSet();

        double startHourOfDay = frequency.hasStartHourOfDay() ? frequency.getStartHourOfDay() : frequency.getEveryXmins() / 60.0;
        int endHourOfDay = frequency.hasEndHourOfDay() ? frequency.getEndHourOfDay() : 24;

        long start = (long) (dayStart + startHourOfDay * 3600 * 1000);
        long end = dayStart + (endHourOfDay) * 3600 * 1000L;

        int freq = frequency.hasEveryXmins() ? frequency.getEveryXmins() :
                1 + (int) ((end - start) / (60 * 1000));

        for (long t = start; t <= end; t += freq * 60 * 1000L) {
            int jitterMs = 1000 * frequency.getJitterSecs();
            triggers.add(jitterMs > 0 ? t - jitterMs / 2 + rnd.nextInt(jitterMs) : t);
        }

        return triggers;
    }

    private void loadAllDomains() {
        try {
            DomainUniqueIdService uniqueIdService = DomainUniqueIdService.getInstance(configStore);
            Set<ModelKey> nsxAdminDomainMks = Sets.newHashSet(session.getAllModelKeys(cid,
                    ObjectType.LAYER3_DOMAIN, BaseCoreEntity.PropertyName._canonical.name()).get());
            Set<ModelKey> awsAdminDomainMks = Sets.newHashSet(session.getAllModelKeys(cid,
                    ObjectType.AWS_FLOW_CONTEXT, BaseCoreEntity.PropertyName._canonical.name()).get());
            Set<ModelKey> nsxtAdminDomainMks = Sets.newHashSet(session.getAllModelKeys(cid,
                    ObjectType.NSXT_FLOW_CONTEXT, BaseCoreEntity.PropertyName._canonical.name()).get());
            Set<ModelKey>policyAdminDomainMks = Sets.newHashSet(session.getAllModelKeys(cid,
                    ObjectType.POLICYMANAGER_FLOW_CONTEXT, BaseCoreEntity.PropertyName._canonical.name()).get());
            Set<ModelKey>veloCloudAdminDomainMks = Sets.newHashSet(session.getAllModelKeys(cid,
                    ObjectType.VELOCLOUD_ADMIN_DOMAIN, BaseCoreEntity.PropertyName._canonical.name()).get());
            Set<ModelKey> adminDomainMks = Sets.newHashSet(nsxAdminDomainMks);
            adminDomainMks.addAll(awsAdminDomainMks);
            adminDomainMks.addAll(nsxtAdminDomainMks);
            adminDomainMks.addAll(policyAdminDomainMks);
            adminDomainMks.addAll(veloCloudAdminDomainMks);

            for (ModelKey adminDomainMk: adminDomainMks) {
                String adminDomain = session.<String>retrieve(adminDomainMk, BaseCoreEntity.PropertyName._name.name()).get();
                if (!NullOrEmpty.isFalse(adminDomain)) {
                    continue;
                }
                char shortDomain = uniqueIdService.getUniqueIdForDomain(cid, adminDomainMk,
                        session.getSessionInitTime());
                if (shortDomain == '\u0002') {
                    continue;
                }
                nameToShortDomains.put(adminDomain, shortDomain);
                nameToMks.put(adminDomain, adminDomainMk);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected Pair<Set<String>, Set<String>> filter(CommandLine cmd, List<FlowRequest> flowRequests) {
        Set<String> conf = Sets.newTreeSet();
        Set<String> met = Sets.newTreeSet();

        Set<String> incMetricRows = Sets.newHashSet();
        Set<String> incConfRows = Sets.newHashSet();
        Set<String> exclMetricRows = Sets.newHashSet();
        Set<String> exclConfigRows = Sets.newHashSet();

        if (cmd.hasOption(FLAG_INC_MET)) {
            Collections.addAll(incMetricRows, cmd.getOptionValue(FLAG_INC_MET).split(","));
        }

        if (cmd.hasOption(FLAG_INC_CONF)) {
            Collections.addAll(incConfRows, cmd.getOptionValue(FLAG_INC_CONF).split(","));
        }

        if (cmd.hasOption(FLAG_EXCL_MET)) {
            Collections.addAll(exclMetricRows, cmd.getOptionValue(FLAG_EXCL_MET).split(","));
        }

        if (cmd.hasOption(FLAG_EXCL_CONF)) {
            Collections.addAll(exclConfigRows, cmd.getOptionValue(FLAG_EXCL_CONF).split(","));
        }

        for(FlowRequest f: flowRequests) {
            String row = f.getRowNum();
            if (!exclConfigRows.contains(row) && (incConfRows.isEmpty() || incConfRows.contains(row))) {
                conf.add(row);
            }

            if (!exclMetricRows.contains(row) && (incMetricRows.isEmpty() || incMetricRows.contains(row))) {
                met.add(row);
            }
        }

        return Pair.of(conf, met);
    }

    protected Pair<List<SelfDescribingMessageDO>, List<SelfDescribingMessageDO> > processRequest(
            FlowRequest request,
            Long trigger,
            Long nextTrigger,
            int i,
            Map<Pair<String, String>, Pair<Long, TriggerType>> stateMap,
            Set<String> whitelistMetrics) {

        List<SelfDescribingMessageDO> cfgSdms = Lists.newArrayList();
        List<SelfDescribingMessageDO> metSdms = Lists.newArrayList();

        char ipDomain = getFlowContext(request.getContext());
        WorkloadDomain workloadDomain = getWorkloadDomains(request);

        Set<String> srcList = select(request.getSrc(), trigger);
        Set<String> dstList = select(request.getDst(), trigger);

        for (String srcIP: srcList) {
            for (String dstIP: dstList) {
                if (srcIP.equals(dstIP)) {
                    continue;
                }

                Pair<String, String> key = Pair.of(srcIP, dstIP);
                Pair<Long, TriggerType> state = null;
                if (stateMap != null) {
                    state = stateMap.get(key);
                }

                if (state == null) {
                    cfgSdms.add(generateConfigSDM(trigger, TriggerType.ACTIVE, srcIP, dstIP,
                            ipDomain, workloadDomain, request.getDstPort(), request.getProtocol(),request.getIsAllowed(), request.getFwRuleId()));
                }

                // trigger an inactive trigger before the active if time gap between previous and
                // current active trigger time is > INACTIVITY_TIME
                else if (!request.getImmortal() && (trigger - state.getLeft() > INACTIVITY_TIME)) {
                    cfgSdms.add(generateConfigSDM(state.getLeft() + INACTIVITY_TIME, TriggerType.INACTIVE,
                            srcIP, dstIP, ipDomain, workloadDomain, request.getDstPort(), request.getProtocol(),
                            request.getIsAllowed(), request.getFwRuleId()));
                    cfgSdms.add(generateConfigSDM(trigger, TriggerType.ACTIVE,
                            srcIP, dstIP, ipDomain, workloadDomain, request.getDstPort(), request.getProtocol(),
                            request.getIsAllowed(), request.getFwRuleId()));
                }

                if (stateMap != null) {
                    stateMap.put(key, Pair.of(trigger, TriggerType.ACTIVE));
                }

                boolean addMetric = false;
                synchronized (this) {
                    // only add metrics for rows selected for metric generation
                    if (whitelistMetrics.contains(request.getRowNum())) {
                            addMetric = true;
                    }
                }
                if (addMetric) {
                    String flowKey = FlowUtils.getFlowKey(FlowKeyTuple.newBuilder().
                                setSrcIP(IpAddressUtils.ipToInt(srcIP)).
                                setDstIP(IpAddressUtils.ipToInt(dstIP)).
                                setProtocol(request.getProtocol()).
                                setDstPortStart(request.getDstPort()).
                                setDstPortEnd(request.getDstPort()).
                                setIpDomain(ipDomain).build());
                    String hashKey = FlowDistKey.of(IpAddressUtils.ipToInt(srcIP), IpAddressUtils.ipToInt(dstIP));
                    metSdms.add(generateMetric(trigger, nextTrigger, flowKey, hashKey,
                            workloadDomain, request.getMetricsList(), i));
                }
            }
        }

        // after the last trigger, add inactive triggers for all active state tuples
        if (!request.getImmortal() && stateMap != null && nextTrigger == Long.MAX_VALUE) {
            for (Pair<String, String> tuple: stateMap.keySet()) {
                Pair<Long, TriggerType> status = stateMap.get(tuple);
                cfgSdms.add(generateConfigSDM(status.getKey() + INACTIVITY_TIME, TriggerType.INACTIVE,
                        tuple.getKey(), tuple.getRight(), ipDomain, workloadDomain, request.getDstPort(),
                        request.getProtocol(), request.getIsAllowed(), request.getFwRuleId()));
            }
        }

        return Pair.of(cfgSdms, metSdms);
    }

    protected void preProcessSDMs(CommandLine cmd) throws IOException {
        configOut = new BufferedWriter(new FileWriter(cmd.getOptionValue(FLAG_OUT_PREF)+".config.sdm"));
        metricOut = new BufferedWriter(new FileWriter(cmd.getOptionValue(FLAG_OUT_PREF)+".metric.sdm"));
    }

    protected void processSDMs(List<SelfDescribingMessageDO> cfgSdms, List<SelfDescribingMessageDO> metSdms) throws IOException {
        for (SelfDescribingMessageDO sdm: cfgSdms) {
            configOut.write(TextFormat.printToString(sdm) + "\n");
        }
        configOut.flush();
        for (SelfDescribingMessageDO sdm: metSdms) {
            metricOut.write(TextFormat.printToString(sdm) + "\n");
        }
        metricOut.flush();
    }

    protected void postProcessSDMs() throws Exception{
        configOut.close();
        metricOut.close();
    }

    protected WorkloadDomain getWorkloadDomains(FlowRequest request) {
        if (!request.hasSrcLookupDomain() && ! request.hasDstLookupDomain()) {
            return WorkloadDomain.newBuilder().setSrcWorkloadDomain(1).setDstWorkloadDomain(1).build();
        }

        String srcDomainName = request.getSrcLookupDomain();
        String dstDomainName = request.getDstLookupDomain();

        if (Layer3Domain.DEFAULT_DOMAIN_NAME.equalsIgnoreCase(srcDomainName) &&
                Layer3Domain.DEFAULT_DOMAIN_NAME.equalsIgnoreCase(dstDomainName)) {
            return WorkloadDomain.newBuilder().setSrcWorkloadDomain(1).setDstWorkloadDomain(1).build();
        }

        if (!nameToShortDomains.containsKey(srcDomainName)) {
            String errorMsg = String.format("Please provide correct value for srcLookupDomain [%s] for request num [%s]",
                    srcDomainName, request.getRowNum());
            System.out.println(errorMsg);
            throw new RuntimeException(errorMsg);
        }

        if (!nameToShortDomains.containsKey(dstDomainName)) {
            String errorMsg = String.format("Please provide correct value for dstLookupDomain [%s] for request num [%s]",
                    dstDomainName, request.getRowNum());
            System.out.println(errorMsg);
            throw new RuntimeException(errorMsg);
        }


        return WorkloadDomain.newBuilder().setSrcWorkloadDomain(nameToShortDomains.get(srcDomainName))
                .setDstWorkloadDomain(nameToShortDomains.get(dstDomainName)).build();
    }

    protected Set<String> select(Selection selection, long triggerTs) {
        List<String> ips = Lists.newArrayList(ipGroups.get(selection.getGrpId()));

        if (NullOrEmpty.isTrue(ips)) {
            throw new RuntimeException("Bad selection: " + selection);
        }

        switch(selection.getRule()) {
            case ALL:
                return Sets.newTreeSet(ips);

            case ANY_N:
                TreeSet<String> ret = Sets.newTreeSet();
                int n = Math.min(selection.getAnyN(), ips.size());

                while (ret.size() != n) {
                    int index = rnd.nextInt(ips.size());
                    ret.add(ips.get(index));
                }
                return ret;

            case ROUND_ROBIN:
                long day = MetricCommonUtils.lowerAlign(triggerTs, 24 * 3600);
                long offsetHours = (triggerTs - day) / 3600000L;
                int bucketSize = selection.getBucketSizeHours();

                int ind = (int) ((offsetHours / bucketSize) % ips.size());

                TreeSet<String> rrIp = Sets.newTreeSet();
                rrIp.add(ips.get(ind));
                return rrIp;
        }

        // never happens
        throw new RuntimeException("unreachable code");
    }

    protected SelfDescribingMessageDO generateConfigSDM(long trigger, TriggerType triggerType,
                                                        String srcIP, String dstIP, char ipDomain, @Nullable WorkloadDomain workloadDomain,
                                                        int port, Protocol protocol, boolean isAllowed, int rule) {

        Flows.Builder flows = Flows.newBuilder();
        flows.setCollectorId(1);
        FlowInfo.FlowAttribute.Builder flowAttribute = FlowInfo.FlowAttribute.newBuilder();
        flowAttribute.setAllowed(isAllowed);
        flowAttribute.setRuleId(rule);
        flowAttribute.setReporterIp(IpAddressUtils.ipToInt(this.reportingIp));
        flowAttribute.setType(this.type);
        if (workloadDomain != null) {
            flowAttribute.setWorkloadDomain(workloadDomain);
        }

        flows.addFlows(FlowInfo.newBuilder().setKeyTuple(
                FlowKeyTuple.newBuilder().setSrcIP(IpAddressUtils.ipToInt(srcIP)).
                        setDstIP(IpAddressUtils.ipToInt(dstIP)).
                        setDstPortStart(port).setDstPortEnd(port).setProtocol(protocol).
                        setIpDomain(ipDomain)).
                setWorkloadDomain(workloadDomain != null ? workloadDomain : null).
                addAttribute(flowAttribute.build()).
                setTrigger(Trigger.newBuilder().setType(triggerType).setTs(trigger)));


        SelfDescribingMessageDO.Builder out = SelfDescribingMessageDO.newBuilder().
                setType("com.pelvanix.model.vmware.vds.flow.config").
                setSourceId(dpID).
                setCustomerId(cid).
                setTimestamp(Clock.instance().getCurrentTimeMillis() + FUTURE_TS).
                setCollectorIID(collectorIID);

        out.setHashKey(FlowDistKey.of(IpAddressUtils.ipToInt(srcIP), IpAddressUtils.ipToInt(dstIP)));
        out.addPayloads(flows.build().toByteString());

        return out.build();
    }

    protected char getFlowContext(String context) {
        if (nameToShortDomains.containsKey(context)) {
            return nameToShortDomains.get(context);
        }
        return '\u0001';
    }

    private static int intermittent_congestion_count = 0;

    protected SelfDescribingMessageDO generateMetric(long trigger, long nextTrigger,
                                                     String guid, String hashKey, @Nullable WorkloadDomain workloadDomain,
                                                     List<MetricGroup> metricGroups, int triggerCount) {
        MetricGroup selected = selectMetricGroup(metricGroups);
        PerformanceMetricBatch.Builder batch = PerformanceMetricBatch.newBuilder();
        batch.setManagerId(FlowSdmGeneratorV2.class.getName());
        batch.setCollectorId(1);
        batch.setManagerType("IPFIX");
        batch.setMor(ManagedObjectReferenceDO.newBuilder().setType(ObjectType.FLOW_INFO.name()).setVal(guid));

        if (workloadDomain != null) {
            batch.setSrcLookupDomain(workloadDomain.getSrcWorkloadDomain());
            batch.setDstLookupDomain(workloadDomain.getDstWorkloadDomain());
        }

        long ts = MetricCommonUtils.lowerAlign(trigger, 300);
        double mult = 1 + rnd.nextGaussian() / 20.0; // gaussian randomization, ~5% std deviation

        add(batch, MetricName.flow_allowedSessionCount_delta_summation_number, ts,
                selected.getNumSessions(), nextTrigger, mult);

        add(batch, MetricName.flow_dstPackets_delta_summation_number, ts,
                selected.getInPktsPerSession(), nextTrigger, mult);

        add(batch, MetricName.flow_srcPackets_delta_summation_number, ts,
                selected.getOutPktsPerSession(), nextTrigger, mult);

        add(batch, MetricName.flow_dstBytes_delta_summation_bytes, ts,
                selected.getInPktsPerSession() * 1000, nextTrigger, mult);

        add(batch, MetricName.flow_srcBytes_delta_summation_bytes, ts,
                selected.getOutPktsPerSession() * 1000, nextTrigger, mult);

        add(batch, MetricName.flow_totalBytes_delta_summation_bytes, ts,
                (selected.getOutPktsPerSession() + selected.getInPktsPerSession()) * 1000, nextTrigger, mult);

        if (selected.hasNsxRTT()) {
            if (selected.getCongestedIntermittent()) {
                int rtt = selected.getNsxRTT();
                switch (intermittent_congestion_count) {
                    case 1: { rtt *=10; break;}
                    case 2: { rtt *=100; break;}
                    default: {break;}
                }
                intermittent_congestion_count++;
                intermittent_congestion_count %= 3;
                logger.info("Setting rtt to {}", rtt);
                add(batch, MetricName.flow_nsxTcpRtt_absolute_average_microsecond, ts,
                        rtt, nextTrigger, mult);
                add(batch, MetricName.flow_nsxTcpRtt_absolute_maximum_microsecond, ts,
                        rtt + 1000, nextTrigger, mult);
            } else {
                int congestion_time = 0;
                if (selected.getCongested() && isCongestionTrigger(selected, triggerCount)) {
                    congestion_time =  MIN_CONGESTION_RTT + rnd.nextInt(MAX_CONGESTION_RTT - MIN_CONGESTION_RTT);
                }
                add(batch, MetricName.flow_nsxTcpRtt_absolute_average_microsecond, ts,
                        selected.getNsxRTT() + congestion_time, nextTrigger, mult);
                add(batch, MetricName.flow_nsxTcpRtt_absolute_maximum_microsecond, ts,
                        selected.getNsxRTT() + 1000 + congestion_time, nextTrigger, mult);
            }
        }
        add(batch, MetricName.flow_sessionBytes_delta_summation_number, ts,
                (selected.getInPktsPerSession() + selected.getOutPktsPerSession()) * 1000, nextTrigger, mult);

        add(batch, MetricName.flow_sessionPackets_delta_summation_number, ts,
                selected.getInPktsPerSession() + selected.getOutPktsPerSession(), nextTrigger, mult);

        add(batch, MetricName.flow_sessionDuration_delta_summation_millisecond, ts,
                selected.getAvgSessionLength() * 1000 * selected.getNumSessions(), nextTrigger, mult);

        SelfDescribingMessageDO.Builder out = SelfDescribingMessageDO.newBuilder().
                setType("com.pelvanix.model.vmware.vds.flow.metric").
                setSourceId(FlowSdmGeneratorV2.class.getSimpleName()).
                setCustomerId(cid).
                setTimestamp(Clock.instance().getCurrentTimeMillis());

        out.setHashKey(hashKey);

        out.addPayloads(batch.build().toByteString());

        return out.build();
    }

    protected boolean isCongestionTrigger(MetricGroup selected, int triggerCount) {
        return ((triggerCount >= selected.getCongestionStartPeriod()) && (triggerCount <= selected.getCongestionEndPeriod()));
    }

    protected MetricGroup selectMetricGroup(List<MetricGroup> metricGroups) {
        double coinToss = rnd.nextDouble();
        double cumulative = 0.0;

        // first normalize the wt
        for (MetricGroup metricGroup : metricGroups) {
            cumulative += metricGroup.getWeight();
        }

        double p = 0.0;
        for (MetricGroup metricGroup : metricGroups) {
            p += metricGroup.getWeight() / cumulative;
            if (coinToss <= p) {
                return metricGroup;
            }
        }

        return null;
    }

    protected void add(PerformanceMetricBatch.Builder batch, MetricName metric, long ts, long v, long nextTrigger, double mult) {
        long rv = Math.max(1, (long) (mult * v));

        batch.addPerformanceMetrics(PerformanceMetric.newBuilder().setInterval(300).
                setMetricName(MetricRegistry.toStr(metric)).
                addTimeSeries(TimeSeries.newBuilder().setLongValue(rv).setTimestamp(ts))
        );

        for (int aggInterval: agg) {
            if (!MetricCommonUtils.isAligned(ts, aggInterval)) {
                long rollupTrigger = MetricCommonUtils.upperAlign(ts, aggInterval);

                if (rollupTrigger < nextTrigger) {
                    batch.addPerformanceMetrics(PerformanceMetric.newBuilder().setInterval(300).
                            setMetricName(MetricRegistry.toStr(metric)).
                            addTimeSeries(
                                    TimeSeries.newBuilder().setLongValue(Long.MIN_VALUE).setTimestamp(rollupTrigger))
                    );
                }

            }
        }
    }

    public static void main(String[] args) throws Exception {

        options.addOption(CID, true, "CustomerId");

        options.addOption(FLAG_INC_MET, true,
                "Comma separated list of metric rows to be included. If empty, all rows are included.");
        options.addOption(FLAG_INC_CONF, true,
                "Comma separated list of config rows to be included. If empty, all rows are included.");
        options.addOption(FLAG_EXCL_MET, true,
                "Comma separated list of metric rows to be excluded. If empty, no included rows are excluded.");
        options.addOption(FLAG_EXCL_CONF, true,
                "Comma separated list of config rows to be included. If empty, no included rows are excluded.");

        options.addOption(FLAG_SPEC, true, "Spec file location");
        options.addOption(FLAG_OUT_PREF, true, "Fully qualified path prefix for sdm files to be generated.");
        options.addOption(REPORTING_IP, true, "Reporter Ip");
        options.addOption(COLLECTOR_IID, true, "collector IID");
        options.addOption(DP_ID, true, "Data provider id");
        options.addOption(SOURCE_TYPE, true, "Flow source type default value is VDS");

        CommandLine cmd = new BasicParser().parse(options, args);

        System.out.println("running with command: " +  cmd.toString());

        if (!cmd.hasOption(FLAG_SPEC) || !cmd.hasOption(FLAG_OUT_PREF) || !cmd.hasOption(CID) || !cmd.hasOption(REPORTING_IP)
                || !cmd.hasOption(COLLECTOR_IID) || !cmd.hasOption(DP_ID)) {

            new HelpFormatter().printHelp("FlowSdmGeneratorV2", options);
            System.exit(1);
        }

        ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);

        new FlowSdmGeneratorV2(configStore, cmd);
    }
}
