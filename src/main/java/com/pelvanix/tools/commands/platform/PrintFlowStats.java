/*
 * Prints the flow statistics stored for a customer, either the whole tenant record or the flow
 * counts of selected reporters. init accepts -cid, -mk with comma-separated model keys, or both;
 * it requires at least one and insists that all model keys share one customer id. execute reads
 * the customer's FlowStats from the key-value store. It logs the record whole when no model keys
 * were given; otherwise it logs the tenant total and each requested reporter's count. It then
 * resets the fields for the next run.
 */
package com.pelvanix.tools.commands.platform;

import com.google.common.base.Optional;
import com.pelvanix.common.FlowStats;
import com.pelvanix.common.utils.NullOrEmpty;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.utils.KeyValueStoreUtils;
import com.pelvanix.tools.commands.framework.AbstractCommand;
import com.pelvanix.tools.commands.framework.Command;
import com.pelvanix.tools.commands.framework.CommandOption;
import com.pelvanix.tools.commands.framework.CommandState;
import com.pelvanix.tools.commands.framework.ICommand;
import com.pelvanix.tools.commands.framework.ShortLongOption;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class PrintFlowStats extends AbstractCommand {

    /**
     * Sentinel meaning that no customer id was given; init and execute compare cid against it.
     */
    private static final int DEFAULT_CID = -1;

    private int cid = DEFAULT_CID;

    /**
     * A final set that init fills with addAll, so execute has to clear it or keys from one run
     * would carry into the next.
     */
    private final Set<ModelKey> reporters = new HashSet<>();

    public PrintFlowStats(CommandState commandState) throws Exception {
        super(commandState);
    }

    @Override
    protected void populateOptions() {
        options.addOption(new CommandOption(ShortLongOption.modelKeys, true,
                "Model Keys of entities. Usage: -mk <mk1,mk2,mk3>"));
        options.addOption(new CommandOption(ShortLongOption.customerId, true,
                "Customer id. Usage: -cid <CUST_ID> . Example -cid 1000"));
    }

    @Override
    protected void init(String[] args) throws Exception {
        if (cmd.hasOption("cid")) {
            try {
                cid = Integer.parseInt(cmd.getOptionValue("cid"));
            } catch (Exception e) {
                log(String.format("Please provide valid customerId [%s]", cmd.getOptionValue("cid")));
                throw new RuntimeException(getHelp());
            }
        }

        if (cmd.hasOption("mk")) {
            // Empty entries are dropped and the rest are trimmed, so "x, y,," yields "x" and "y"
            // before ModelKey.create.
            reporters.addAll(Arrays.stream(cmd.getOptionValue("mk").split(",")).filter(NullOrEmpty::isFalse)
                    .map(mk -> ModelKey.create(mk.trim())).collect(Collectors.toSet()));
        }

        if (cid == DEFAULT_CID && NullOrEmpty.isTrue(reporters)) {
            log("Please provide either customerId or ModelKey(\\s) of reporters as command option." +
                    "For more details, please check the help by only typing: flow_stats");
            throw new RuntimeException(getHelp());
        }

        if (NullOrEmpty.isFalse(reporters)) {
            int customer = DEFAULT_CID;
            for (ModelKey mk : reporters) {
                // The first key fixes the customer; a later key with a different customer id, such
                // as keys of customers 1000 and 1001, fails with the help text.
                if (customer != DEFAULT_CID && customer != mk.getCustomerId()) {
                    log("Please pass all modelKeys belonging to same customer: " + reporters);
                    throw new RuntimeException(getHelp());
                }
                customer = mk.getCustomerId();
            }
        }
    }

    @Override
    protected void execute() throws Exception {
        if (NullOrEmpty.isFalse(reporters)) {
            // When model keys are given, their shared customer id replaces any -cid value; init
            // has ensured they all agree, so the first key is enough.
            cid = new ArrayList<>(reporters).get(0).getCustomerId();
        }
        // orNull turns an absent Optional into null, which the first branch below handles.
        FlowStats stats = KeyValueStoreUtils.getFlowStats(cid, commandState.getConfigStore().getKeyValStore())
                .get()
                .orNull();
        if (stats == null) {
            log("No FlowStats found for customerId: " + cid);
        } else if (NullOrEmpty.isTrue(reporters)) {
            log("FlowStats for tenant");
            log(stats.toString());
        } else {
            Map<ModelKey, Integer> countByReporter = new HashMap<>();
            // With an empty reporter list nothing is logged, not even the tenant total.
            if (stats.getStatsCount() > 0) {
                for (FlowStats.ReporterStat stat : stats.getStatsList()) {
                    countByReporter.put(ModelKey.create(stat.getModelKey()), stat.getFlowCount());
                }
                log("Total flow count for tenant: " + stats.getFlowCount());
                for (ModelKey mk : reporters) {
                    // Requested reporters with no entry in the stats are skipped without a
                    // message.
                    if (countByReporter.containsKey(mk)) {
                        log(String.format("Reporter: [%s], FlowCount: [%s]",
                                mk, countByReporter.get(mk)));
                    }
                }
            }
        }
        // Restores the defaults so a later init on the same instance starts with no customer and
        // no reporters.
        cid = DEFAULT_CID;
        reporters.clear();
    }

    @Override
    public Command getCommand() {
        return Command.flow_stats;
    }

    public static void main(String[] args) throws Exception {
        ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
        ICommand command = new PrintFlowStats(new CommandState(configStore));
        command.doWork(args);
    }
}
