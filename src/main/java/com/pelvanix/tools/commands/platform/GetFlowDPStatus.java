/*
 * Lists the flow data provider status keys for a customer, or prints the stored status of one data
 * provider. init checks that -cid parses as an int, that -ty names a DPOption constant, and that
 * -dpId is present for flow_dp_status; execute then dispatches on op. When the config store is an
 * FdbCfgStore, listing scans the key-value store directly. Otherwise it runs a shell query against
 * the keyval table and extracts the id from each returned key.
 */
package com.pelvanix.tools.commands.platform;

import com.pelvanix.common.utils.NullOrEmpty;
import com.pelvanix.dataproviders.core.common.impl.dataprovider.utils.DPUtils;
import com.pelvanix.dp.flow.FlowDPStatuses;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.config.fdb.stores.FdbCfgStore;
import com.pelvanix.storage.config.fdb.stores.FdbKvStore;
import com.pelvanix.tools.commands.framework.AbstractCommand;
import com.pelvanix.tools.commands.framework.Command;
import com.pelvanix.tools.commands.framework.CommandOption;
import com.pelvanix.tools.commands.framework.CommandState;
import com.pelvanix.tools.commands.framework.ScriptRunner;
import com.pelvanix.tools.commands.framework.ShortLongOption;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GetFlowDPStatus extends AbstractCommand {
    /**
     * Shell command prefix; printDpIds appends the SQL text inside double quotes.
     */
    private static final String PREFIX = "psql -U postgres -d pelvanix -h 127.0.0.1 -c ";
    private static final String FLOW_DP_STATUS_KEY_QUERY =
            "select keystring from keyval where keystring like '%DP_FLOW_STATUS%' and customerid = ";
    /**
     * Matches a whole key line such as "[DP_FLOW_STATUS]-[abc]" and captures the bracketed id as
     * group 3. The .* is greedy, so for "[DP_FLOW_STATUS]-[a]b]" group 3 is "a]b".
     */
    private static final Pattern KEY_REGEX = Pattern.compile("(\\[DP_FLOW_STATUS\\])-(\\[)(.*)(\\])");

    /**
     * -ty is matched against these constant names exactly, case included.
     */
    private enum DPOption {
        flow_dp_ids,
        flow_dp_status
    }

    /**
     * Both are set by init and read by execute; op selects the branch there.
     */
    private int cid;
    private DPOption op;

    public GetFlowDPStatus(CommandState state) throws Exception {
        super(state);
    }

    @Override
    protected void populateOptions() {
        options.addOption(
                new CommandOption(
                        ShortLongOption.customerId,
                        true,
                        "Customer id. Usage: -cid <CUST_ID> . Example -cid 1000"));
        options.addOption(
                new CommandOption(
                        ShortLongOption.dpid,
                        true,
                        "This parameter is mandatory with operation type flow_dp_status. Otherwise no need to pass this.\nUsage: -dpId <DP_ID>. Example: -dpId VCENTER_10.197.17.68"));

        options.addOption(new CommandOption(ShortLongOption.type, true,
                "Operation Type. It supports three options: flow_dp_ids, flow_dp_status.\n" +
                        "1) flow_dp_ids: To print all the flow dp status present on platform for the customer.\n" +
                        "2) flow_dp_status: To print the dp status for specified dpId. Usage: -ty <OPERATION_TYPE>. Example: -ty flow_dp_ids"));
    }

    @Override
    protected void init(String[] args) throws Exception {
        // Customer id and operation type are required for every operation; dpId is checked later,
        // once op is known.
        if (!cmd.hasOption("cid") || !cmd.hasOption("ty")) {
            throw new RuntimeException(getHelp());
        }

        try {
            cid = Integer.parseInt(cmd.getOptionValue("cid"));
        } catch (Exception e) {
            log(String.format("Please provide valid customerId [%s]", cmd.getOptionValue("cid")));
            throw new RuntimeException(getHelp());
        }

        try {
            // Any text other than a DPOption constant name, including a different case, fails here
            // with the help text.
            op = DPOption.valueOf(cmd.getOptionValue("ty"));
        } catch (Exception e) {
            log(String.format("Please provide valid operation type: [%s]", cmd.getOptionValue("ty")));
            throw new RuntimeException(getHelp());
        }

        if (op == DPOption.flow_dp_status && !cmd.hasOption("dpId")) {
            log("dpId is mandatory with operation type flow_dp_status.");
            throw new RuntimeException(getHelp());
        }
    }

    @Override
    protected void execute() throws Exception {
        switch (op) {
            case flow_dp_ids:
                printDpIds();
                break;
            case flow_dp_status:
                printDpStatus(cmd.getOptionValue("dpId"));
                break;
            default:
                log("Operation type not yet supported: " + op);
                break;
        }
    }

    private void printDpStatus(String dpId) throws Exception {
        // A null result means nothing is stored for this customer and dpId pair; it is reported as
        // a message, not thrown.
        FlowDPStatuses flowDPStatuses = DPUtils.getFlowDPStatuses(cid, commandState.getConfigStore().getKeyValStore(), dpId);
        if (flowDPStatuses == null) {
            log(String.format("Flow DP Status not found for dpId: [%s] and customerId: [%s]", dpId, cid));
        } else {
            log(flowDPStatuses.toString());
        }
    }

    private void printDpIds() throws Exception {
        ConfigStore configStore = commandState.getConfigStore();
        if (configStore instanceof FdbCfgStore) {
            FdbKvStore fdbKvStore = commandState.getFDBConfigStore().getKeyValStore();
            // Visits the keys under the "[DP_FLOW_STATUS]" prefix for this customer and logs each
            // key, the left of each pair. get() blocks until the scan finishes, so every key is
            // logged before the method returns.
            fdbKvStore.process(cid, "[DP_FLOW_STATUS]", null, p -> {
                log((String) p.getLeft());
            }).get();
        } else {
            // This local cmd shadows the parsed command-line field for the rest of the branch.
            // Example: customer 1000 gives PREFIX, then the quoted query ending in "customerid =
            // 1000", then a trailing semicolon.
            String cmd = PREFIX + "\"" + FLOW_DP_STATUS_KEY_QUERY + cid + "\";";
            String keyStrings = ScriptRunner.run(cmd);
            if (NullOrEmpty.isTrue(keyStrings)) {
                log("No Flow DP Status found for customerId: " + cid);
                return;
            }
            // The query output arrives as one string and is examined line by line.
            String[] keys = keyStrings.split("\n");
            if (NullOrEmpty.isTrue(keys)) {
                log("No Flow DP Status found for customerId: " + cid);
                return;
            }

            // Lines that do not match KEY_REGEX after trimming, such as table headers or the row
            // count, are skipped, so only the extracted ids are logged.
            for (String key : keys) {
                if (NullOrEmpty.isFalse(key)) {
                    Matcher m = KEY_REGEX.matcher(key.trim());
                    if (m.matches()) {
                        log(m.group(3));
                    }
                }
            }
        }
    }

    @Override
    public Command getCommand() {
        return Command.flow_dp_status;
    }

    public static void main(String[] args) throws Exception {
        ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
        new GetFlowDPStatus(new CommandState(configStore)).doWork(args);
    }
}
