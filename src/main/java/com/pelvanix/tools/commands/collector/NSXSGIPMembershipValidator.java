/*
 * Checks from the command line whether one IP address falls inside the translated IP membership of
 * an NSX security group. init reads three required options (NSX host, security group id, member
 * IP) into fields. execute gets credentials for that host through DPCredFetcher, GETs the group's
 * translation/ipaddresses XML and unmarshals it into SecurityGroupTranslationIps. It then tests
 * each listed entry as an IP range and logs the first match, or a not-found message. cleanup
 * clears the fields, and main runs the command against a config store backed by PSQL.
 */
package com.pelvanix.tools.commands.collector;

import com.pelvanix.common.utils.HttpUtil;
import com.pelvanix.common.utils.NullOrEmpty;
import com.pelvanix.common.utils.XMLUtils;
import com.pelvanix.model.core.IpAddressRange;
import com.pelvanix.model.core.utils.IpAddressUtils;
import com.pelvanix.model.vmware.nsx.v4_0.IpNode;
import com.pelvanix.model.vmware.nsx.v4_0.SecurityGroupTranslationIps;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.tools.commands.framework.AbstractCommand;
import com.pelvanix.tools.commands.framework.Command;
import com.pelvanix.tools.commands.framework.CommandOption;
import com.pelvanix.tools.commands.framework.CommandState;
import com.pelvanix.tools.commands.framework.ShortLongOption;

import java.util.StringTokenizer;

import org.apache.http.HttpResponse;

public class NSXSGIPMembershipValidator extends AbstractCommand {

    private String nsxIP;
    private String sgId;
    private String memIp;

    public NSXSGIPMembershipValidator(CommandState commandState) throws Exception {
        super(commandState);
    }

    @Override
    protected void populateOptions() {
        options.addOption(new CommandOption(ShortLongOption.nsxIp, true,
                "NSX IP against which request needs to be called. Usage -nsx <NSX_IP>. Example -nsx 10.126.101.228"));
        options.addOption(new CommandOption(ShortLongOption.sgMor, true, "Security group mor. Usage -sgId <SG_MOR>. Example -sgId securitygroup-29"));
        options.addOption(new CommandOption(ShortLongOption.memberIp, true,
                "Member Ip Address to be verified. Usage -memIp <MEM_IP_ADDR>. Example -memIp 10.197.17.11"));
    }

    @Override
    protected void init(final String[] args) throws Exception {
        // All three options must be present; if any one is absent the run stops with the help text
        // as the exception message.
        if (!(cmd.hasOption("nsx") && cmd.hasOption("sgId") && cmd.hasOption("memIp"))) {
            throw new RuntimeException(getHelp());
        }

        // Any failure while reading a value is also turned into a help-text RuntimeException, so
        // callers see one kind of error for bad arguments.
        try {
            nsxIP = cmd.getOptionValue("nsx");
        } catch (Exception e) {
            throw new RuntimeException(getHelp());
        }
        try {
            sgId = cmd.getOptionValue("sgId");
        } catch (Exception e) {
            throw new RuntimeException(getHelp());
        }

        try {
            memIp = cmd.getOptionValue("memIp");
        } catch (Exception e) {
            throw new RuntimeException(getHelp());
        }
    }

    @Override
    protected void execute() throws Exception {

        // The three names are the keys DPCredFetcher is given for the URL, user and password of
        // this NSX host.
        DPCredFetcher dpCredFetcher = new DPCredFetcher(nsxIP, "NSX_URL", "NSX_USER", "NSX_PWD");
        DPCredFetcher.CredResponse credResponse = dpCredFetcher.getUserNamePassword();

        // If either the user name or the password fails the NullOrEmpty.isFalse test, the command
        // logs and returns before any HTTP request is made.
        if (!NullOrEmpty.isFalse(credResponse.getUserName()) || !NullOrEmpty.isFalse(credResponse.getPassword())) {
            log("Could not process for dp for nsx ip :" + nsxIP);
            return;
        }

        String url = "https://%s/api/2.0/services/securitygroup/%s/translation/ipaddresses";

        // The host and security group id are placed into the path in that order; the same
        // credentials are passed to HttpUtil.get for the request.
        HttpResponse response = HttpUtil.get(String.format(url, nsxIP, sgId),
                credResponse.getUserName(), credResponse.getPassword(), null);

        String responseContent = HttpUtil.getResponseContent(response);

        SecurityGroupTranslationIps sg =
                (SecurityGroupTranslationIps) XMLUtils.getUnmarshalledObject(SecurityGroupTranslationIps.class, responseContent);

        // The member IP is converted once to a long so each range check below is a plain numeric
        // comparison.
        long memIpLong = IpAddressUtils.ipToLong(memIp);
        boolean found = false;

        for (IpNode ipNode : sg.getIpNode()) {

            // Nodes with no address list are skipped rather than dereferenced.
            if (ipNode.getIpAddresses() != null) {

                for (String rawIps : ipNode.getIpAddresses().getString()) {
                    // One string may hold several comma-separated entries, and each is trimmed
                    // before parsing.
                    StringTokenizer st = new StringTokenizer(rawIps, ",");
                    while (st.hasMoreTokens()) {
                        String ipStr = st.nextToken();
                        ipStr = ipStr.trim();
                        IpAddressRange range = IpAddressUtils.parseSingleIpRange(ipStr);
                        // Entries for which parseSingleIpRange returns null are ignored and
                        // scanning continues.
                        if (range != null) {
                            // Both bounds are inclusive: a range from 100 to 200 as longs matches
                            // member values 100, 150 and 200 but not 201.
                            if (range.getStart() <= memIpLong && range.getEnd() >= memIpLong) {
                                log("Found matching ip/range:" + ipStr);
                                found = true;
                                break;
                            }
                        }
                    }
                    // The found flag carries the inner break out through the string loop and then
                    // the node loop, so scanning stops at the first match.
                    if (found) {
                        break;
                    }
                }
            }
            if (found) {
                break;
            }
        }
        if (!found) {
            log("Could not find a matching ip range");
        }
    }

    @Override
    protected void cleanup() {
        // Clears all three option values after a run.
        nsxIP = null;
        sgId = null;
        memIp = null;
    }

    @Override
    public Command getCommand() {
        return Command.nsx_sg_ip_mem;
    }

    /**
     * Builds a CommandState over an uncached PSQL config store and hands the raw arguments to
     * doWork.
     */
    public static void main(String[] args) throws Exception {
        new NSXSGIPMembershipValidator(new CommandState(ConfigStoreFactory.getInstance()
                .getOrCreateUncachedStore(ConfigStoreFactory.StoreType.PSQL))).doWork(args);
    }
}
