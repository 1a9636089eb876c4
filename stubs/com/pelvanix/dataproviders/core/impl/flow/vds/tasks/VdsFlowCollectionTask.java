// Stand-in for the platform's com.pelvanix.dataproviders.core.impl.flow.vds.tasks.VdsFlowCollectionTask: plain stand-in for the collector's
// VDS flow pipeline; it turns the flow records of the input files into flow SDMs and sends them to the channel.
package com.pelvanix.dataproviders.core.impl.flow.vds.tasks;

import com.pelvanix.collector.config.protobufs.ConsumerIdentifier;
import com.pelvanix.collector.config.protobufs.SupportedDataSourceEnum;
import com.pelvanix.common.flow.FlowDistKey;
import com.pelvanix.common.interfaces.communicationchannels.CollectorChannel;
import com.pelvanix.dataproviders.core.common.impl.dataprovider.utils.configutils.DPOperationalConfigLoader;
import com.pelvanix.dataproviders.core.impl.flow.FlowConfigHandler;
import com.pelvanix.dataproviders.core.impl.flow.common.FlowStates;
import com.pelvanix.dataproviders.core.impl.flow.common.OpenFlowCountDPState;
import com.pelvanix.model.flow.base.FlowInfo;
import com.pelvanix.model.flow.base.Flows;
import com.pelvanix.model.flow.base.Trigger;
import com.pelvanix.model.flow.base.TriggerType;
import com.pelvanix.model.protobufs.SelfDescribingMessageDO;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VdsFlowCollectionTask implements Runnable {
    private static final Logger logger = LoggerFactory.getLogger(VdsFlowCollectionTask.class);
    static final String ACTIVE_TYPE = "com.pelvanix.model.vmware.vds.flow.config";
    static final String INACTIVE_TYPE = "com.pelvanix.model.vmware.vds.inactiveflow.config";

    private final FlowConfigHandler configHandler;
    private final CollectorChannel collectorChannel;
    private final FlowStates flowStates;
    private final SupportedDataSourceEnum dataSource;
    private final OpenFlowCountDPState openFlowCountDPState;

    public VdsFlowCollectionTask(FlowConfigHandler configHandler, CollectorChannel collectorChannel, FlowStates flowStates,
            SupportedDataSourceEnum dataSource, OpenFlowCountDPState openFlowCountDPState) {
        this.configHandler = configHandler;
        this.collectorChannel = collectorChannel;
        this.flowStates = flowStates;
        this.dataSource = dataSource;
        this.openFlowCountDPState = openFlowCountDPState;
    }

    /**
     * Reads, in name order, the files under base.path whose names match input.file.pattern: each a stream of length-delimited
     * FlowInfo records. A record without a trigger is ACTIVE at the time in the file name (file.ts.pattern, UTC). Each record
     * becomes one SDM: ACTIVE ones of the flow type, INACTIVE/STALE ones of the inactive-flow type.
     */
    @Override
    public void run() {
        Pattern pattern = Pattern.compile(DPOperationalConfigLoader.get(dataSource, "input.file.pattern"));
        DateTimeFormatter tsFormat = DateTimeFormatter.ofPattern(DPOperationalConfigLoader.get(dataSource, "file.ts.pattern"));
        Pattern digits = Pattern.compile("[0-9]{" + DPOperationalConfigLoader.get(dataSource, "file.ts.pattern").length() + "}");
        String dpId = configHandler.getDataProviderIdentifier().getDataProviderIdentifier();
        try (Stream<Path> walk = Files.walk(Paths.get(DPOperationalConfigLoader.get(dataSource, "base.path")))) {
            List<Path> files = walk.filter(p -> Files.isRegularFile(p) && pattern.matcher(p.getFileName().toString()).find())
                    .sorted((a, b) -> a.getFileName().compareTo(b.getFileName())).collect(Collectors.toList());
            for (Path file : files) {
                Matcher m = digits.matcher(file.getFileName().toString());
                long fileTs = m.find() ? LocalDateTime.parse(m.group(), tsFormat).toInstant(ZoneOffset.UTC).toEpochMilli() : 0L;
                int count = 0;
                try (InputStream in = Files.newInputStream(file)) {
                    FlowInfo flow;
                    while ((flow = FlowInfo.parseDelimitedFrom(in)) != null) {
                        if (!flow.hasTrigger()) {
                            flow = flow.toBuilder().setTrigger(Trigger.newBuilder().setType(TriggerType.ACTIVE).setTs(fileTs)).build();
                        }
                        flowStates.update(flow);
                        collectorChannel.sendMessage(SelfDescribingMessageDO.newBuilder()
                                .setType(flow.getTrigger().getType() == TriggerType.ACTIVE ? ACTIVE_TYPE : INACTIVE_TYPE)
                                .setSourceId(dpId).setCustomerId(configHandler.getDataProviderIdentifier().getCustomerId())
                                .setTimestamp(fileTs)
                                .setHashKey(FlowDistKey.of(flow.getKeyTuple().getSrcIP(), flow.getKeyTuple().getDstIP()))
                                .addPayloads(Flows.newBuilder().addFlows(flow).build().toByteString()).build(),
                                ConsumerIdentifier.newBuilder().setConsumerIdentifier(dpId).build());
                        count++;
                    }
                }
                openFlowCountDPState.setOpenFlowCount(dpId, flowStates.getOpenFlowCount());
                logger.info("{}: {} flow records, {} flows open", file, count, flowStates.getOpenFlowCount());
            }
        } catch (Exception e) {
            throw new RuntimeException("VDS flow collection failed", e);
        }
    }
}
