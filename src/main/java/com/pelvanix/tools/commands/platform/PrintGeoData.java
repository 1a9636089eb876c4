/*
 * Prints the stored IP metadata for one IPv4 address. init requires -ip and rejects text that is
 * not a dotted IPv4 address; execute converts the address with IpAddressUtils.ipToInt, looks it up
 * in the config store's IP metadata store, and logs the result under a banner.
 */
package com.pelvanix.tools.commands.platform;

import com.pelvanix.model.core.utils.IpAddressUtils;
import com.pelvanix.model.protobufs.IpDetails;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.tools.commands.framework.AbstractCommand;
import com.pelvanix.tools.commands.framework.Command;
import com.pelvanix.tools.commands.framework.CommandConstants;
import com.pelvanix.tools.commands.framework.CommandOption;
import com.pelvanix.tools.commands.framework.CommandState;
import com.pelvanix.tools.commands.framework.ICommand;
import com.pelvanix.tools.commands.framework.ShortLongOption;

import org.apache.http.conn.util.InetAddressUtils;

public class PrintGeoData extends AbstractCommand {

    /**
     * Set by init and read by execute, so execute depends on init having succeeded.
     */
    private String ipAddress;

    public PrintGeoData(CommandState commandState) throws Exception {
        super(commandState);
    }

    @Override
    protected void populateOptions() {
        options.addOption(new CommandOption(ShortLongOption.ip, true,
                "Provide an IPV4Address. Usage: -ip <IPV4>. Example: -ip 93.93.93.1"));
    }

    @Override
    protected void init(String[] args) throws Exception {
        if (!cmd.hasOption("ip")) {
            throw new RuntimeException(this.getHelp());
        }
        // The value is taken as given, with no trimming, so surrounding spaces fail the IPv4 check
        // below.
        ipAddress = cmd.getOptionValue("ip");
        if (!InetAddressUtils.isIPv4Address(ipAddress)) {
            throw new RuntimeException("Please provide valid IPV4Address: " + ipAddress);
        }
    }

    @Override
    protected void execute() throws Exception {
        long ip = IpAddressUtils.ipToInt(ipAddress);
        // get() blocks on the lookup. The details print in their default string form after a
        // banner that shows the numeric address, not the text given with -ip.
        IpDetails ipDetails = commandState.getConfigStore().getIpMetadataStore().get(ip).get();
        StringBuilder sb = new StringBuilder();
        sb.append("============== Geo Data for IP: ").append(ip).append(" ==============").append(CommandConstants.LS);
        sb.append(ipDetails);
        log(sb.toString());
    }

    @Override
    public Command getCommand() {
        return Command.geo_data;
    }

    /**
     * Builds a PSQL-backed config store and passes the raw arguments to doWork.
     */
    public static void main(String[] args) throws Exception {
        ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
        ICommand command = new PrintGeoData(new CommandState(configStore));
        command.doWork(args);
    }
}
