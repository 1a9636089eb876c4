/*
 * Prints the stored minimal flow records for the given flow model keys at one point in time. init
 * checks and collects the keys from -mk and takes the time from -t or the clock. execute then
 * builds a flat request array of (object id, time) pairs, sends it to a flow store, and logs each
 * returned record. The flow store is cleared before and after the lookup.
 */
package com.pelvanix.tools.commands.platform.datamodel;

import com.pelvanix.common.Clock;
import com.pelvanix.common.utils.NullOrEmpty;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.programs.flow.store.FlowStoreConfig;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.flowstore.FlowStore;
import com.pelvanix.storage.flowstore.model.MinFlowInfo;
import com.pelvanix.tools.commands.framework.AbstractCommand;
import com.pelvanix.tools.commands.framework.Command;
import com.pelvanix.tools.commands.framework.CommandOption;
import com.pelvanix.tools.commands.framework.CommandState;
import com.pelvanix.tools.commands.framework.CommandUtils;
import com.pelvanix.tools.commands.framework.ICommand;
import com.pelvanix.tools.commands.framework.ShortLongOption;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

public class MinFlowPrinter extends AbstractCommand {
    private final LinkedHashSet<ModelKey> flowMks = new LinkedHashSet<>();
    private long ts;
    private int cid;

    public MinFlowPrinter(CommandState commandState) throws Exception {
        super(commandState);
    }

    @Override
    protected void populateOptions() {
        options.addOption(new CommandOption(ShortLongOption.modelKeys, true, "Model Keys of entities. Usage: -mk <mk1,mk2,mk3>"));
        options.addOption(new CommandOption(ShortLongOption.time, true, "Time at which command needs to be run. Usage: -t<time_in_milliseconds>"));
    }

    @Override
    protected void init(String[] args) throws Exception {
        // Cleared first so a repeated init does not add to keys left over from an earlier run.
        flowMks.clear();
        if (!cmd.hasOption("mk")) {
            throw new RuntimeException(getHelp());
        }

        try {
            Set<String> mks = CommandUtils.processModelKeys(cmd.getOptionValue("mk"));
            if (NullOrEmpty.isFalse(mks)) {
                ModelKey mk = ModelKey.create(mks.iterator().next());
                // Only the first key's object type is checked, and its customer id is used for the
                // whole request.
                int ot = mk.getObjectType();
                // 515 is the flow object type
                if (ot != 515) {
                    log("Please pass flow modelKeys only: " + mks);
                    throw new RuntimeException(getHelp());
                }
                flowMks.addAll(mks.stream().map(ModelKey::create).collect(Collectors.toList()));
                cid = mk.getCustomerId();
            }
        } catch (Exception e) {
            log("Please pass valid modelKeys: " + cmd.getOptionValue("mk"));
            throw new RuntimeException(getHelp());
        }

        ts = cmd.hasOption("t") ? Long.parseLong(cmd.getOptionValue("t")) : Clock.instance().getCurrentTimeMillis();
    }

    @Override
    protected void execute() throws Exception {
        // Clears the static flow store before and after the lookup, so the lookup does not use
        // state from an earlier run and leaves none behind.
        FlowStore.clearStore();

        FlowStore denormer = getInstance(null);

        List<long[]> r = new ArrayList<>();
        for (ModelKey mk : flowMks) {
            r.add(new long[]{mk.getObjectId(), ts});
        }

        // Flattens the pairs in key order. For example, object ids 11 and 12 at time T become [11,
        // T, 12, T].
        long[] requests = union(r);
        Iterable<MinFlowInfo> minFlowInfos = (Iterable) denormer.getFlows(cid, requests).get();

        // When nothing is found this only logs; the loop below then prints nothing.
        if (NullOrEmpty.isTrue(minFlowInfos)) {
            log("No min flow object found");
        }

        for (MinFlowInfo min : minFlowInfos) {
            log(min.toString());
            log("-----------------------------------------------");
        }

        FlowStore.clearStore();
    }

    /**
     * Sums the lengths first so the result array is allocated once, then copies each array in list
     * order.
     */
    private long[] union(List<long[]> reqs) {
        // Calculate length
        int len = 0;
        for (long[] req : reqs) {
            len += req.length;
        }

        // Construct union
        long[] ret = new long[len];
        int i = 0;
        for (long[] req : reqs) {
            for (long l : req) {
                ret[i++] = l;
            }
        }

        return ret;
    }

    @Override
    public Command getCommand() {
        return Command.min_flow;
    }

    /**
     * A null config falls back to the flow store's default config, and the call waits on the cache
     * load before returning the store.
     */
    private FlowStore getInstance(@Nullable FlowStoreConfig cfg) throws Exception {
        if (cfg == null) {
            cfg = FlowStore.getDefaultConfig();
        }
        FlowStore store = FlowStore.instance(commandState.getConfigStore(), null, cfg);
        store.waitForCacheLoad(1);
        return store;
    }

    public static void main(String[] args) throws Exception {
        ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
        ICommand command = new MinFlowPrinter(new CommandState(configStore));
        command.doWork(args);
    }
}
