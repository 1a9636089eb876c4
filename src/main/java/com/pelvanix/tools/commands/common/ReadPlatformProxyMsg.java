/*
 * Command that dumps one kind of IP-to-domain mapping message kept for a customer in the key-value
 * store. init requires both -cid and -ty, parses the id as an int and the type as an
 * IpDomainReader.MappingType constant, and logs the bad value before throwing the help text when
 * either parse fails. execute hands the key-value store, id and type to IpDomainReader.execute,
 * which does the reading and output.
 */
package com.pelvanix.tools.commands.common;

import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.tools.IpDomainReader;
import com.pelvanix.tools.commands.framework.AbstractCommand;
import com.pelvanix.tools.commands.framework.Command;
import com.pelvanix.tools.commands.framework.CommandOption;
import com.pelvanix.tools.commands.framework.CommandState;
import com.pelvanix.tools.commands.framework.ICommand;
import com.pelvanix.tools.commands.framework.ShortLongOption;

public class ReadPlatformProxyMsg extends AbstractCommand {

    private int cid;
    private IpDomainReader.MappingType mappingType;

    public ReadPlatformProxyMsg(CommandState commandState) throws Exception {
        super(commandState);
    }

    @Override
    protected void populateOptions() {
        options.addOption(new CommandOption(ShortLongOption.customerId, true, "Customer id. Usage: -cid <CUST_ID> . Example -cid 1000"));
        // The accepted values are the names of the IpDomainReader.MappingType constants.
        options.addOption(new CommandOption(ShortLongOption.type, true, "Message Type. It supports three options: HOST_DVPORT, VMUUID," +
                " SUBNET, AWS_VPC_LOOKUP_TABLE, AWS_INTERFACE_VPC, AZURE_MACADDRESS_VNET, CLOUD_NETWORK_LOOKUP_TABLE_MAPPING," +
                " NSXT_VIF_UUID_IP_MAPPING, VC_REPORTER_DP_MAPPING, NSX_REPORTER_DP_MAPPING, NSXT_REPORTER_DP_MAPPING," +
                " NSX_LOOKUP_TABLE_MAPPING, NSX_POLICY_MANAGER_REPORTER_DP_MAPPING, HOST_NSX_INFO, VELOCLOUD_EDGE_MAPPING," +
                " K8S_CIF_VIF_MAPPING, WAN_ROUTER_UPLINK_INTERFACE_MAPPING, DVPG_EXCLUDED_FROM_FIREWALL_MAPPING"));
    }

    @Override
    protected void init(String[] args) throws Exception {
        // Both flags are required; if either is missing, the help text is thrown without any
        // parsing.
        if (cmd.hasOption("cid") && cmd.hasOption("ty")) {
            try {
                // Non-numeric input such as "-cid abc" is logged and then replaced by the help
                // text.
                cid = Integer.parseInt(cmd.getOptionValue("cid"));
            } catch (Exception ex) {
                log(String.format("Please provide valid customerId [%s]", cmd.getOptionValue("cid")));
                throw new RuntimeException(getHelp());
            }
            try {
                // valueOf needs the exact constant name, so case matters: "SUBNET" is accepted and
                // "subnet" is not.
                mappingType = IpDomainReader.MappingType.valueOf(cmd.getOptionValue("ty"));
            } catch (Exception ex) {
                log(String.format("Please provide valid mapping [%s]", cmd.getOptionValue("ty")));
                throw new RuntimeException(getHelp());
            }
        } else {
            throw new RuntimeException(getHelp());
        }
    }

    @Override
    protected void execute() throws Exception {
        // The command only passes its inputs on; what is read and printed depends on
        // IpDomainReader.
        IpDomainReader.execute(commandState.getConfigStore().getKeyValStore(), cid, mappingType);
    }

    @Override
    public Command getCommand() {
        return Command.platform_proxy_msg;
    }

    public static void main(String[] args) throws Exception {
        final ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
        final ICommand command = new ReadPlatformProxyMsg(new CommandState(configStore));
        command.doWork(args);
    }
}
