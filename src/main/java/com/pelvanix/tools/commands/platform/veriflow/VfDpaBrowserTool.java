/*
 * Command-line tool that prints a device's rule tables as JSON, as VfDpaBrowser holds them for one
 * customer at one snapshot time. init reads the options into fields and rejects a missing customer
 * id or device. execute then builds the browser from the command's config store and either dumps
 * every rule table or one named table, optionally filtered by match and action keywords. main runs
 * the command against a PSQL-backed config store.
 */
package com.pelvanix.tools.commands.platform.veriflow;

import com.pelvanix.common.Clock;
import com.pelvanix.programs.vf.VfDpaBrowser;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.tools.commands.framework.AbstractCommand;
import com.pelvanix.tools.commands.framework.Command;
import com.pelvanix.tools.commands.framework.CommandOption;
import com.pelvanix.tools.commands.framework.CommandState;
import com.pelvanix.tools.commands.framework.ICommand;
import com.pelvanix.tools.commands.framework.ShortLongOption;

import java.util.List;
import java.util.Map;

public class VfDpaBrowserTool extends AbstractCommand {
    /**
     * Filled by init from the options; ruleTableName, matchFilter and actionFilter stay null when
     * their options are absent.
     */
    private int cid;
    private long ts;
    private String deviceNameOrMk;
    private String ruleTableName;
    private String matchFilter;
    private String actionFilter;

    public VfDpaBrowserTool(CommandState commandState) throws Exception {
        super(commandState);
    }

    @Override
    protected void populateOptions() {
        options.addOption(new CommandOption(ShortLongOption.customerId, true, "Customer id. Usage: -cid <CUST_ID> . Example -cid 1000"));
        options.addOption(new CommandOption(ShortLongOption.deviceNameOrMk, true, "Veriflow device name or modelKey"));
        options.addOption(new CommandOption(ShortLongOption.ruleTableName, true, "Rule table name (optional - else prints all rule-tables)"));
        options.addOption(new CommandOption(ShortLongOption.matchFilter, true, "Filter rules by match keyword (optional - considered only if rule table specified"));
        options.addOption(new CommandOption(ShortLongOption.actionFilter, true, "Filter rules by action keyword (optional - considered only if rule table specified"));
        options.addOption(new CommandOption(ShortLongOption.time, true, "Snapshot timestamp (optional - default is current time)"));
    }

    @Override
    protected void init(String[] args) throws Exception {
        if (cmd.hasOption("cid")) {
            // A non-numeric value makes parseInt throw NumberFormatException.
            cid = Integer.parseInt(cmd.getOptionValue("cid"));
        } else {
            throw new RuntimeException("Customer ID is mandatory");
        }

        if (cmd.hasOption("d")) {
            deviceNameOrMk = cmd.getOptionValue("d");
        } else {
            throw new RuntimeException("Device name or mk is mandatory");
        }

        if (cmd.hasOption("t")) {
            ts = Long.parseLong(cmd.getOptionValue("t"));
        } else {
            // Without -t the snapshot time is the clock's current time in milliseconds.
            ts = Clock.instance().getCurrentTimeMillis();
        }

        // These three are optional; execute treats null as not given and uses ruleTableName to
        // choose its mode.
        ruleTableName = cmd.getOptionValue("rt");
        matchFilter = cmd.getOptionValue("m");
        actionFilter = cmd.getOptionValue("a");
    }

    @Override
    protected void execute() throws Exception {
        VfDpaBrowser dpaBrowser = new VfDpaBrowser(commandState.getConfigStore(), cid, ts);

        // With no table named, the match and action filters are ignored and every table is printed
        // with its full rule count.
        if (ruleTableName == null) {
            Map<String, VfDpaBrowser.DpaRuleTable> ruleTableMap = dpaBrowser.getRuleTableMap(deviceNameOrMk);
            ruleTableMap.values().forEach(ruleTable -> {
                // The leading newline puts a blank line before each table's banner.
                String heading = String.format("\n==============[%s (%d rules)]==================", ruleTable.getName(), ruleTable.getRules().size());
                log(heading);
                log(dpaBrowser.toJson(ruleTable.getRules()));
                log("=============================================");
            });
        } else {
            List<VfDpaBrowser.DpaRule> rules = dpaBrowser.getRuleTable(deviceNameOrMk, ruleTableName).getRules();
            // Filtering runs when either keyword is given, and the heading then reports the count
            // after filtering.
            if ((matchFilter != null) || (actionFilter != null)) {
                rules = VfDpaBrowser.filterRules(rules, matchFilter, actionFilter);
            }

            String heading = String.format("\n==============[%s (%d rules)]==================", ruleTableName, rules.size());
            log(heading);
            log(dpaBrowser.toJson(rules));
            log("=============================================");
        }
    }

    @Override
    public Command getCommand() {
        return Command.vf_dpa_browser;
    }

    public static void main(String[] args) throws Exception {
        // Standalone entry point: the store is created here instead of being supplied by a caller.
        ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
        ICommand command = new VfDpaBrowserTool(new CommandState(configStore));
        command.doWork(args);
    }
}
