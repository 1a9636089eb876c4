// Stand-in for the platform's com.pelvanix.programs.utils.ProgramTestUtils: runs a program in-process on a store.
package com.pelvanix.programs.utils;

import com.pelvanix.model.protobufs.SelfDescribingMessageDO;
import com.pelvanix.programs.delete.DeleteEntityProgram;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;

import java.util.ArrayList;
import java.util.List;

public final class ProgramTestUtils {
    private ProgramTestUtils() {
    }

    /** Starts the program on the config store of that type (the stand-in program keeps no metrics). */
    public static void startTimedProgram(DeleteEntityProgram program, ConfigStoreFactory.StoreType storeType,
            com.pelvanix.storage.metrics.MetricStoreFactory.StoreType metricStoreType) {
        program.start(ConfigStoreFactory.getInstance().getOrCreateStore(storeType));
    }

    /** Runs a started program on one message; returns the messages it produced, absent when none. */
    public static com.google.common.base.Optional<com.google.common.collect.ImmutableList<SelfDescribingMessageDO>> runProcess(
            DeleteEntityProgram program, SelfDescribingMessageDO sdm) {
        try {
            List<SelfDescribingMessageDO> produced = program.process(sdm);
            return produced.isEmpty() ? com.google.common.base.Optional.absent()
                    : com.google.common.base.Optional.of(com.google.common.collect.ImmutableList.copyOf(produced));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Ends a run; the stand-in program writes while it processes, so there is nothing left to flush. */
    public static void runCollect(DeleteEntityProgram program, boolean flush) {
    }

    /** Runs the program on each message against the store of that type; returns the messages it produced. */
    public static List<SelfDescribingMessageDO> runProgramOnMessages(DeleteEntityProgram program,
            List<SelfDescribingMessageDO> messages, ConfigStoreFactory.StoreType storeType) {
        ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateStore(storeType);
        List<SelfDescribingMessageDO> produced = new ArrayList<>();
        try {
            for (SelfDescribingMessageDO message : messages) {
                produced.addAll(program.process(configStore, message));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return produced;
    }
    /** A masking event program on the stores of those types (it reads through the session it is given). */
    public static com.pelvanix.events.FirewallRuleMaskEventGenerationProgram createAndStartFWRuleMaskEventGenerationProgram(
            ConfigStoreFactory.StoreType storeType, com.pelvanix.storage.metrics.MetricStoreFactory.StoreType metricStoreType) {
        return new com.pelvanix.events.FirewallRuleMaskEventGenerationProgram();
    }

    /** Starts the program on the config store of that type. */
    public static void startProcessorProgram(DeleteEntityProgram program, ConfigStoreFactory.StoreType storeType) {
        program.start(ConfigStoreFactory.getInstance().getOrCreateStore(storeType));
    }

    /** Starts the program on the config store of that type (the stand-in program keeps no metrics). */
    public static void startProcessorProgram(DeleteEntityProgram program, ConfigStoreFactory.StoreType storeType,
            com.pelvanix.storage.metrics.MetricStoreFactory.StoreType metricStoreType) {
        startProcessorProgram(program, storeType);
    }

    /** Starts the program on the config store of that type (the stand-in program keeps no metrics). */
    public static void startTimedProgram(com.pelvanix.programs.eip.Layer2EndpointIPEntityUpdateProgram program,
            ConfigStoreFactory.StoreType storeType,
            com.pelvanix.storage.metrics.MetricStoreFactory.StoreType metricStoreType) {
        program.start(ConfigStoreFactory.getInstance().getOrCreateStore(storeType));
    }

    /** Runs a started program on one message. */
    public static void runProcess(com.pelvanix.programs.eip.Layer2EndpointIPEntityUpdateProgram program,
            SelfDescribingMessageDO sdm) {
        try {
            program.process(sdm);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Ends a run; the stand-in program writes while it processes, so there is nothing left to flush. */
    public static void runCollect(com.pelvanix.programs.eip.Layer2EndpointIPEntityUpdateProgram program,
            boolean flush) {
    }

    /** Starts the program on the config store of that type. */
    public static void startProcessorProgram(com.pelvanix.programs.layer2.vmware.Layer2NumberedNetworkInterfacesComputationProgram program,
            ConfigStoreFactory.StoreType storeType) {
        program.start(ConfigStoreFactory.getInstance().getOrCreateStore(storeType));
    }

    /** Runs a started program on one message. */
    public static void runProcess(com.pelvanix.programs.layer2.vmware.Layer2NumberedNetworkInterfacesComputationProgram program,
            SelfDescribingMessageDO sdm) {
        try {
            program.process(sdm);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A session on the store as of that time, writes stamped at that time. */
    public static com.pelvanix.storage.session.ISession getCachedSession(ConfigStore configStore, long time) {
        return com.pelvanix.storage.session.SessionFactory.getInstance().getInitTimeSession(configStore,
                com.pelvanix.model.datamodel.DataModelFactory.createFromResources(), time);
    }

    /** The graph builder that topology computations build into. */
    public static com.pelvanix.programlibrary.graphbuilders.TopologyGraphBuilder getTopologyGraphBuilder(
            com.pelvanix.model.graph.TopologySpec spec, com.pelvanix.storage.session.IReadSession session) {
        return new com.pelvanix.programlibrary.graphbuilders.TopologyGraphBuilder();
    }

    /** One message of that type, stamped at that time, with the content as its payload. */
    public static List<SelfDescribingMessageDO> createMessages(String type, byte[] content, long time) {
        List<SelfDescribingMessageDO> messages = new ArrayList<>();
        messages.add(SelfDescribingMessageDO.newBuilder().setType(type).setTimestamp(time)
                .addPayloads(com.google.protobuf.ByteString.copyFrom(content)).build());
        return messages;
    }

    /** Runs the store program on one message of that type with the content as its payload. */
    public static void storeObjectsFromContent(com.pelvanix.programs.store.BaseStoreConfigProgram program, String type,
            byte[] content, ConfigStoreFactory.StoreType storeType) {
        runProgramOnMessages(program, createMessages(type, content,
                com.pelvanix.common.Clock.instance().getCurrentTimeMillis()), storeType);
    }

    /** Runs the store program on each message (the stand-in store programs read no store). */
    public static void runProgramOnMessages(com.pelvanix.programs.store.BaseStoreConfigProgram program,
            List<SelfDescribingMessageDO> messages, ConfigStoreFactory.StoreType storeType) {
        for (SelfDescribingMessageDO message : messages) {
            program.process(message, null);
        }
    }

    /** Starts the flow store program on the config store of that type (the stand-in program keeps no metrics). */
    public static void startProcessorProgram(com.pelvanix.programs.flow.FlowStoreProgram program,
            ConfigStoreFactory.StoreType storeType, com.pelvanix.storage.metrics.MetricStoreFactory.StoreType metricStoreType) {
        program.start(ConfigStoreFactory.getInstance().getOrCreateStore(storeType));
    }

    /** Runs the started flow store program on one message; the future holds the messages it produced. */
    public static com.google.common.util.concurrent.ListenableFuture<List<SelfDescribingMessageDO>> runProcess(
            com.pelvanix.programs.flow.FlowStoreProgram program, SelfDescribingMessageDO sdm) {
        return com.google.common.util.concurrent.Futures.immediateFuture(program.process(sdm));
    }
}
