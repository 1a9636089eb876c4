/*
 * Prints the stored DNS details for one IPv4 address of a customer. init requires -cid as an int
 * and -ip as a dotted IPv4 address, then looks up the object id of the customer's default
 * Layer3Domain and fails early if it is missing. execute converts the address to a long, queries
 * the DNS metadata store by customer, domain id and address, and logs the resulting list under a
 * banner.
 */
package com.pelvanix.tools.commands.platform;

import com.pelvanix.model.core.Layer3Domain;
import com.pelvanix.model.core.utils.IpAddressUtils;
import com.pelvanix.model.protobufs.DnsDetails;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.tools.commands.framework.AbstractCommand;
import com.pelvanix.tools.commands.framework.Command;
import com.pelvanix.tools.commands.framework.CommandConstants;
import com.pelvanix.tools.commands.framework.CommandOption;
import com.pelvanix.tools.commands.framework.CommandState;
import com.pelvanix.tools.commands.framework.ICommand;
import com.pelvanix.tools.commands.framework.ShortLongOption;

import java.util.List;

import org.apache.http.conn.util.InetAddressUtils;

public class PrintDnsMapping extends AbstractCommand {

    private String ipAddress;
    private int cid;
    /**
     * Object id of the default Layer3Domain, filled by init; execute uses it as the domain key of
     * the lookup.
     */
    private long ipDomain;

    public PrintDnsMapping(CommandState commandState) throws Exception {
        super(commandState);
    }

    @Override
    protected void populateOptions() {
        options.addOption(new CommandOption(ShortLongOption.ip, true,
                "Provide an IPV4Address. Usage: -ip <IPV4>. Example: -ip 93.93.93.1"));
        options.addOption(new CommandOption(ShortLongOption.customerId, true,
                "Customer id. Usage: -cid <CUST_ID> . Example -cid 1000"));
    }

    @Override
    protected void init(String[] args) throws Exception {
        if (!cmd.hasOption("cid")) {
            throw new RuntimeException(this.getHelp());
        }

        try {
            cid = Integer.parseInt(cmd.getOptionValue("cid"));
        } catch (Exception e) {
            log(String.format("Please provide valid customerId [%s]", cmd.getOptionValue("cid")));
            throw new RuntimeException(getHelp());
        }

        if (!cmd.hasOption("ip")) {
            throw new RuntimeException(getHelp());
        }
        ipAddress = cmd.getOptionValue("ip");
        // Only dotted-quad IPv4 text passes, so hostnames and IPv6 addresses are rejected before
        // any store access.
        if (!InetAddressUtils.isIPv4Address(ipAddress)) {
            throw new RuntimeException("Please provide valid IPV4Address: " + ipAddress);
        }

        // Blocks on the lookup; a missing domain makes init throw, so the failure surfaces before
        // any DNS query.
        Long oid = commandState.getConfigStore().getObjectId(cid, Layer3Domain.DEFAULT_DOMAIN).get();
        if (oid == null) {
            throw new RuntimeException("Default IP Domain doesn't exists for cid: " + cid);
        }
        ipDomain = oid;
    }

    @Override
    protected void execute() throws Exception {
        ConfigStore.DnsMetaDataStore dnsStore = commandState.getConfigStore().getDnsMetaDatastore();
        long ip = IpAddressUtils.ipToLong(ipAddress);
        List<DnsDetails> dnsDetails = dnsStore.get(cid, ipDomain, ip).get();
        StringBuilder sb = new StringBuilder();
        // The banner shows the numeric form of the address, not the text given with -ip. The list
        // prints in its default string form, so an empty result appears as "[]".
        sb.append("============== Geo Data for IP: ").append(ip).append(" ==============").append(CommandConstants.LS);
        sb.append(dnsDetails);
        log(sb.toString());
    }

    @Override
    public Command getCommand() {
        return Command.dns_mapping;
    }

    /**
     * Builds a PSQL-backed config store and passes the raw arguments to doWork.
     */
    public static void main(String[] args) throws Exception {
        ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
        ICommand command = new PrintDnsMapping(new CommandState(configStore));
        command.doWork(args);
    }
}
