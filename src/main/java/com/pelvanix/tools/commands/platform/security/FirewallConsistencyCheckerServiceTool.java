/*
 * Command-line tool that asks a firewall consistency checker service which firewall rules of one
 * customer are inconsistent at the current time, and logs them. init reads -cid and the optional
 * -m option (default print) and builds the service that execute then uses. execute decodes every
 * payload of every returned message into one set of rule identifiers and logs it. Only in doOp
 * mode does it then launch a separate timed program, named by class, to act on the findings.
 */
package com.pelvanix.tools.commands.platform.security;

import com.google.protobuf.ByteString;
import com.pelvanix.common.Clock;
import com.pelvanix.common.utils.CommonUtils;
import com.pelvanix.common.utils.NullOrEmpty;
import com.pelvanix.model.protobufs.SelfDescribingMessageDO;
import com.pelvanix.programs.delete.FirewallConsistencyCheckerService;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.tools.RunTimedProgram;
import com.pelvanix.tools.UtilityMode;
import com.pelvanix.tools.commands.framework.AbstractCommand;
import com.pelvanix.tools.commands.framework.Command;
import com.pelvanix.tools.commands.framework.CommandOption;
import com.pelvanix.tools.commands.framework.CommandState;
import com.pelvanix.tools.commands.framework.ShortLongOption;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FirewallConsistencyCheckerServiceTool extends AbstractCommand {
    /**
     * Fully qualified class name handed to RunTimedProgram.runProgram as the program to launch in
     * doOp mode.
     */
    private static final String COM_PELVANIX_PROGRAMS_DELETE_FIREWALL_CONSISTENCY_CHECKER =
            "com.pelvanix.programs.delete.FirewallConsistencyChecker";
    private UtilityMode mode;
    private int customerId;
    private FirewallConsistencyCheckerService consistencyCheckerService;

    public FirewallConsistencyCheckerServiceTool(CommandState commandState) throws Exception {
        super(commandState);
    }

    @Override
    protected void populateOptions() {
        options.addOption(new CommandOption(ShortLongOption.customerId,true,
                "Customer id. Usage: -cid <CUST_ID> . Example -cid 1000"));
        options.addOption(new CommandOption(ShortLongOption.mode, true,
                "Utility mode.It supports two mode.1) print Mode, Usage: -mode print 2) doOP Mode, Usage: -mode doOp\n"
                        + "In print mode, command will only run in read mode.\nIn doOp mode, "
                        + "it will make changes in system accordingly."));
    }

    @Override
    protected void init(String[] args) throws Exception {

        // A missing -cid aborts with the help text as the exception message; a non-numeric value
        // fails in parseInt below with NumberFormatException.
        if (!cmd.hasOption("cid")) {
            throw new RuntimeException(getHelp());
        }
        customerId = Integer.parseInt(cmd.getOptionValue("cid"));

        // UtilityMode.valueOf needs the exact constant name, so "doOp" works but "doop" or "DOOP"
        // falls into the catch, which logs the bad value and aborts with help.
        try {
            mode = cmd.hasOption("m")
                    ? UtilityMode.valueOf(cmd.getOptionValue("m"))
                    : UtilityMode.print;
        } catch (Exception e) {
            String msg = String.format("Please provide valid value for %s:  [%s]", "m",
                    cmd.getOptionValue("m"));
            log(msg);
            throw new RuntimeException(getHelp());
        }
        consistencyCheckerService =
                new FirewallConsistencyCheckerService(commandState.getConfigStore(), commandState.getDataModel());
    }

    @Override
    protected void execute() throws Exception {
        long currTime = Clock.instance().getCurrentTimeMillis();
        List<SelfDescribingMessageDO> sdms = consistencyCheckerService.process(customerId, currTime);

        // A null or empty result list takes the else branch and only logs that nothing was found.
        if(NullOrEmpty.isFalse(sdms)) {
            // A set, so a rule identifier reported by several messages or payloads is logged once.
            Set<String> toBeDeleted = new HashSet<>();
            for (SelfDescribingMessageDO sdm : sdms) {
                for(ByteString payload : sdm.getPayloadsList()) {
                    // Each payload's bytes are parsed as a List, and its elements are added to the
                    // set.
                    toBeDeleted.addAll((Collection) CommonUtils.parseObject(payload.toByteArray(), List.class));
                }
            }
            log("Firewall consistency found for cid: " + customerId);
            log("Rules needs to deleted: " + toBeDeleted);
            // print mode stops after logging; only doOp goes on to run the program.
            if(mode == UtilityMode.doOp) {
                RunTimedProgram.runProgram(COM_PELVANIX_PROGRAMS_DELETE_FIREWALL_CONSISTENCY_CHECKER, 0, UtilityMode.doOp);
            }
        }
        else {
            log("No Firewall inconsistency found for cid: " + customerId);
        }
    }

    @Override
    public Command getCommand() {
        return Command.firewall_consistency;
    }

    public static void main(String[] args) throws Exception {
        ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
        FirewallConsistencyCheckerServiceTool conistencyChecker =
                new FirewallConsistencyCheckerServiceTool(new CommandState(configStore));
        conistencyChecker.doWork(args);
        System.out.println("[All DONE]");
    }
}
