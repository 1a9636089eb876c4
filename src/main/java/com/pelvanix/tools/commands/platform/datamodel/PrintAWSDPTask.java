/*
 * Prints, for one customer, the AWS data-provider task structure stored as a Base64-encoded
 * protobuf in the config store's key-value store under the key AwsDPTaskKey. init parses the
 * required cid option into customerId. execute then uses it to fetch and decode the structure, and
 * logs each master task with its process times and its linked-account tasks.
 */
package com.pelvanix.tools.commands.platform.datamodel;

import com.pelvanix.common.utils.NullOrEmpty;
import com.pelvanix.restapilayer.dataproviders.aws.AWSDPTask;
import com.pelvanix.restapilayer.dataproviders.aws.AWSLinkedTask;
import com.pelvanix.restapilayer.dataproviders.aws.AWSMasterTask;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.tools.commands.framework.AbstractCommand;
import com.pelvanix.tools.commands.framework.Command;
import com.pelvanix.tools.commands.framework.CommandOption;
import com.pelvanix.tools.commands.framework.CommandState;
import com.pelvanix.tools.commands.framework.ShortLongOption;

import java.util.List;

import org.apache.commons.codec.binary.Base64;

public class PrintAWSDPTask extends AbstractCommand {
    /**
     * Stays -1 until init parses the cid option; execute uses it as the customer key for the
     * key-value lookup.
     */
    private int customerId = -1;

    public PrintAWSDPTask(CommandState commandState) throws Exception {
        super(commandState);
    }

    @Override
    protected void populateOptions() {
        this.options.addOption(new CommandOption(ShortLongOption.customerId, true,
                "Customer id. Usage: -cid <CUST_ID> . Example -cid 1000"));
    }

    @Override
    protected void init(String[] args) throws Exception {
        if(!cmd.hasOption("cid")){
            throw new RuntimeException(getHelp());
        }

        // A non-numeric value such as -cid abc makes parseInt throw; the raw value is logged and
        // the help text is thrown instead.
        try {
            customerId = Integer.parseInt(cmd.getOptionValue("cid"));
        } catch (Exception e) {
            log(String.format("Please provide valid customerId [%s]", cmd.getOptionValue("cid")));
            throw new RuntimeException(getHelp());
        }
    }

    @Override
    protected void execute() throws Exception {
        ConfigStore store = commandState.getConfigStore();
        String awsDPTaskProto = (String) store.getKeyValStore().get(customerId, "AwsDPTaskKey").get();
        // A null or empty stored value leaves nothing to decode, so the command logs the customer
        // id and returns without error.
        if (!NullOrEmpty.isFalse(awsDPTaskProto)) {
            log(String.format("Could not fetch AWS DP Task Structure for cid %s", customerId));
            return;
        }
        // The stored string is Base64 text; its bytes are decoded to raw protobuf bytes before
        // AWSDPTask.parseFrom reads them.
        AWSDPTask awsdpTask = AWSDPTask.parseFrom(Base64.decodeBase64(awsDPTaskProto.getBytes()));
        log(String.format("\nTotal Master Tasks : %s", awsdpTask.getMasterTasksCount()));
        List<AWSMasterTask> masterTaskList = awsdpTask.getMasterTasksList();
        for (AWSMasterTask awsMasterTask : masterTaskList) {
            log(String.format("\nMaster DP Id : %s", awsMasterTask.getMasterDPId()));
            log(String.format("Last process times for Data Source Updates : %s, Inventory Updates : %s",
                    awsMasterTask.getMasterDPProcessTime(), awsMasterTask.getInventoryProcessTime()));
            log("Linked Tasks");
            for (AWSLinkedTask task : awsMasterTask.getLinkedTasksList()) {
                log(String.format("Linked account ID : %s, Timestamp : %s, Operation : %s", task.getLinkedAccountID(),
                        task.getTimestamp(), task.getOperation()));
            }
        }
    }

    @Override
    public Command getCommand() {
        return Command.print_aws_dp_task;
    }
}
