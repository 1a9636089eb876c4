/*
 * Looks up the flow domain for one flow of a customer and logs it. init checks the required
 * options and parses the customer id, the source type and the source and destination IPv4
 * addresses into a FlowData. It then adds the options that type needs and gets an IpDomainMapper
 * for the customer. execute calls the mapper lookup matching the type, logs the context and the
 * source and destination workload domains, and stops the mapper whether or not the lookup failed.
 * init must run before execute, since execute uses both the FlowData and the mapper.
 */
package com.pelvanix.tools.commands.collector;

import com.pelvanix.ipfix.FlowDomain;
import com.pelvanix.ipfix.helpers.IpDomainMapper;
import com.pelvanix.ipfix.helpers.IpDomainMapperFactory;
import com.pelvanix.ipfix.sources.NfcapdCommon;
import com.pelvanix.model.core.utils.IpAddressUtils;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.tools.commands.framework.AbstractCommand;
import com.pelvanix.tools.commands.framework.Command;
import com.pelvanix.tools.commands.framework.CommandConstants;
import com.pelvanix.tools.commands.framework.CommandOption;
import com.pelvanix.tools.commands.framework.CommandState;
import com.pelvanix.tools.commands.framework.ShortLongOption;

import org.apache.commons.cli.CommandLine;

/**
 * Command to find the ip Domain for a particular flow
 */

public class FlowDomainFinder extends AbstractCommand {

    /**
     * Names must be given exactly as written, because init converts the -ty value with valueOf;
     * AZURE and NSX_V2 share their handling with AWS and NSX.
     */
    private enum FlowDataSource {
        AWS, NSX, NSXT, VDS, NETFLOW, NSX_V2, AZURE, VELOCLOUD
    }

    /**
     * Customer whose mapper is used; it also appears in log and error messages.
     */
    private int cid;
    private FlowData flowData;
    /**
     * Created in init and stopped at the end of execute.
     */
    private IpDomainMapper domainMapper;

    public FlowDomainFinder(CommandState commandState) throws Exception {
        super(commandState);
    }

    @Override
    protected void populateOptions() {
        // init reads these options by the short names cid, ty, s, d, r, i, e, vm, vif, inf and
        // obsId.
        options.addOption(new CommandOption(ShortLongOption.customerId, true, "Customer id. Usage: -cid <CUST_ID> . Example -cid 1000"));
        options.addOption(new CommandOption(ShortLongOption.type, true, "Flow Data Source Type. Supported Values: AWS, NETFLOW, NSX, NSXT, VDS, VELOCLOUD. Example: -ty AWS"));
        options.addOption(new CommandOption(ShortLongOption.srcIp, true, "Source IP. Example: -s 10.1.1.129"));
        options.addOption(new CommandOption(ShortLongOption.dstIp, true, "Destination IP. Example: -d 10.1.1.201"));
        options.addOption(new CommandOption(ShortLongOption.reporterIp, true, "Reporter IP. This is mandatory and valid for VDS and NETFLOW only." +
                                                                                 "Example: -r 10.197.17.62"));
        options.addOption(new CommandOption(ShortLongOption.ingressPort, true, "Ingress Port. This is mandatory and valid for VDS and NETFLOW only." +
                                                                                   "Example: -i 55555"));
        options.addOption(new CommandOption(ShortLongOption.egressPort, true, "Egress Port. This is mandatory and valid for VDS and NETFLOW only." +
                                                                                  "Example: -e 22"));
        options.addOption(new CommandOption(ShortLongOption.vmuuid, true, "VMUUID. This is mandatory and valid for NSX only. Example: -vm 44ff-sfr6-faf6-rt56"));
        options.addOption(new CommandOption(ShortLongOption.vifuuid, true, "Logical Port attachment also known as VIF UUID. This is mandatory and valid for NSX-T only. Example: -vif 44ff-sfr6-faf6-rt56"));
        options.addOption(new CommandOption(ShortLongOption.interfac, true, "Interface Id. This is mandatory and valid for AWS only." +
                                                                                "Example: -dp 22"));
        options.addOption(new CommandOption(ShortLongOption.obsId, true, "Observation Id. This is mandatory and valid for VeloCloud only." +
                                                                            "Example: -obsId 22"));
    }

    @Override
    protected void init(String[] args) throws Exception {
        // The four base options are required for every type; a missing one throws with the help
        // text as the message.
        if (!cmd.hasOption("cid") || !cmd.hasOption("ty") || !cmd.hasOption("s") || !cmd.hasOption("d")) {
            throw new RuntimeException(getHelp());
        }

        // A non-numeric or out-of-range id, e.g. -cid abc, is logged before the help text is
        // thrown.
        try {
            this.cid = Integer.parseInt(cmd.getOptionValue("cid"));
        } catch (Exception e) {
            log(String.format("Please provide valid for cid: [%s]", cmd.getOptionValue("cid")));
            throw new RuntimeException(getHelp());
        }
        
        // valueOf is case-sensitive: aws throws IllegalArgumentException, while AWS is accepted.
        FlowDataSource type = FlowDataSource.valueOf(cmd.getOptionValue("ty"));
        // getIp turns a dotted IPv4 address into an int; any value that
        // IpAddressUtils.isIPv4Address rejects throws.
        int srcIp = getIp(cmd, "s");
        int dstIp = getIp(cmd, "d");
        this.flowData = new FlowData(type, srcIp, dstIp);

        // Each type checks its own required option and throws the help text if it is absent; types
        // sharing a case read the same options.
        switch (type) {
            case AWS:
            case AZURE:
                popuplateCloudData(cmd, this.flowData);
                break;
            case NSX_V2:
            case NSX:
                popuplateNsxData(cmd, this.flowData);
                break;
            case NSXT:
                popuplateNsxtData(cmd, this.flowData);
                break;
            case VDS:
            case NETFLOW:
                popuplateVdsAndNetflowData(cmd, this.flowData);
                break;
            case VELOCLOUD:
                popuplateVeloCloudData(cmd, this.flowData);
        }

        // The mapper is built from the config key-value store and the policy manager, then
        // narrowed to this cid.
        this.domainMapper = IpDomainMapperFactory.instance(
                commandState.getConfigStore().getKeyValStore(),
                commandState.getPolicyManager()).getMapper(cid);
    }

    @Override
    protected void execute() {
        try {
            log(String.format("Finding Domain for cid=[%d], flowData=[%s]", this.cid, this.flowData));

            // NETFLOW and VDS read the same options but differ here: VDS passes the reporter and
            // ports, while NETFLOW passes only the two addresses.
            switch (this.flowData.type) {
                case AWS:
                    aws();
                    break;
                case AZURE:
                    azure();
                    break;
                case NSX_V2:
                case NSX:
                    nsx();
                    break;
                case NSXT:
                    nsxt();
                    break;
                case VDS:
                    vds();
                    break;
                case NETFLOW:
                    netflow();
                    break;    
                case VELOCLOUD:
                    velocloud();
                    break;
            }
        } catch (Exception e) {
            // The failure is logged with its cause and rethrown, so the command reports the error.
            log(String.format("Error in find flow domain for cid=[%s] and flowData=[%s]: %s", this.cid, this.flowData, e));
            throw new RuntimeException(String.format("Error in find flow domain for cid=[%s]", this.cid), e);
        } finally {
            // Runs on both success and failure, so the mapper created in init is stopped after
            // every lookup attempt.
            this.domainMapper.stop();
        }
    }

    @Override
    protected void cleanup() {
        this.cid = 1;
        this.flowData = null;
    }

    @Override
    public Command getCommand() {
        return Command.flow_context_finder;
    }

    public static void main(String[] args) throws Exception {

        FlowDomainFinder command = new FlowDomainFinder(new CommandState(ConfigStoreFactory.getInstance().getOrCreateUncachedStore(ConfigStoreFactory.StoreType.PSQL)));

        command.doWork(args);
    }


    private void netflow() {
        FlowDomain domain = this.domainMapper.getIpDomainPhy(this.flowData.srcIp, this.flowData.dstIp);
        printDomain(domain);
    }

    private void velocloud() {
        // segment id is carried in the top byte of the observation id
        int segmentId = (this.flowData.obsId & (0xff000000)) >>> 24;
        
        // With -obsId 83886096 (0x05000010) the masked top byte is 0x05000000 and the shift gives
        // segment 5. The unsigned shift keeps a negative obsId in 0..255, e.g. -16777216
        // (0xFF000000) gives 255. Integer.parseInt accepts at most 2147483647, so ids with the top
        // bit set must be given as negative decimals.
        FlowDomain domain = this.domainMapper.getIpDomainVeloCloud(this.flowData.srcIp, this.flowData.dstIp, this.flowData.obsId, segmentId);
        printDomain(domain);
    }

    private void vds() {
        FlowDomain domain = this.domainMapper.getIpDomainVDS(this.flowData.srcIp, this.flowData.dstIp, this.flowData.reporterIp, this.flowData.ingressPort, this.flowData.egressPort);
        printDomain(domain);
    }

    /**
     * Both NSX and NSX_V2 end here, so they use the same NSX mapper lookup keyed by the -vm UUID.
     */
    private void nsx() {

        FlowDomain domain = this.domainMapper.getIpDomainNSX(NfcapdCommon.uuidHexToNfcapdBytes(this.flowData.vmuuid), this.flowData.srcIp, this.flowData.dstIp);
        printDomain(domain);
    }

    private void nsxt() {

        FlowDomain domain = this.domainMapper.getIpDomainNSXT(NfcapdCommon.uuidHexToNfcapdBytes(this.flowData.vifuuid), this.flowData.srcIp, this.flowData.dstIp);
        printDomain(domain);
    }

    private void aws() {
        // getBytes() encodes the interface id with the platform default charset; the AZURE path
        // below does the same.
        FlowDomain domainForAws = this.domainMapper.getDomainForAws(this.flowData.srcIp, this.flowData.dstIp, this.flowData.inf.getBytes());
        printDomain(domainForAws);
    }

    private void azure() {
        FlowDomain domainForAzure = this.domainMapper.getDomainForAzure(this.flowData.srcIp, this.flowData.dstIp, this.flowData.inf.getBytes());
        printDomain(domainForAzure);
    }

    /**
     * A null domain is logged as not found instead of failing the command; the casts make each
     * field print as a number.
     */
    private void printDomain(FlowDomain domainForAws) {
        if (domainForAws == null) {
            log("Domain Not found");
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("DedupContext: ").append((int) domainForAws.context).append(CommandConstants.LS);
        sb.append("srcWorkLoadDomain: ").append((int) domainForAws.srcWorkLoadDomain).append(CommandConstants.LS);
        sb.append("dstWorkLoadDomain: ").append((int) domainForAws.dstWorkLoadDomain).append(CommandConstants.LS);

        log(sb.toString());
    }

    private void popuplateVdsAndNetflowData(CommandLine cmd, FlowData flowData) {
        // All three options are required together, for VDS as well as NETFLOW.
        if (!cmd.hasOption("r") || !cmd.hasOption("i") || !cmd.hasOption("e")) {
            throw new RuntimeException(getHelp());
        }

        flowData.reporterIp = getIp(cmd, "r");
        // Ports are parsed as decimals and cast to char, which keeps the low 16 bits: 55555 stays
        // 55555, 65558 becomes 22 and -1 becomes 65535. A non-numeric port throws
        // NumberFormatException.
        flowData.egressPort =(char) Integer.parseInt(cmd.getOptionValue("e"));
        flowData.ingressPort =(char) Integer.parseInt(cmd.getOptionValue("i"));
    }
    
    private void popuplateVeloCloudData(CommandLine cmd, FlowData flowData) {
        if (!cmd.hasOption("obsId")) {
            throw new RuntimeException(getHelp());
        }

        // Parsed as a signed decimal int; velocloud takes its top byte as the segment id.
        flowData.obsId = Integer.parseInt(cmd.getOptionValue("obsId"));
    }

    private void popuplateNsxData(CommandLine cmd, FlowData flowData) {
        if (!cmd.hasOption("vm")) {
            throw new RuntimeException(getHelp());
        }

        flowData.vmuuid = cmd.getOptionValue("vm");
    }

    private void popuplateNsxtData(CommandLine cmd, FlowData flowData) {
        if (!cmd.hasOption("vif")) {
            throw new RuntimeException(getHelp());
        }

        flowData.vifuuid = cmd.getOptionValue("vif");
    }

    /**
     * Shared by AWS and AZURE; the interface id is kept as text and turned into bytes at lookup.
     */
    private void popuplateCloudData(CommandLine cmd, FlowData flowData) {
        if (!cmd.hasOption("inf")) {
            throw new RuntimeException(getHelp());
        }

        flowData.inf = cmd.getOptionValue("inf");
    }

    /**
     * Reads the option value and converts a valid IPv4 address to its int form; the error message
     * names the option and the rejected value.
     */
    private static int getIp(CommandLine cmd, String opt) {
        String ip = cmd.getOptionValue(opt);
        if (IpAddressUtils.isIPv4Address(ip)) {
            return IpAddressUtils.ipToInt(ip);
        } else
            throw new RuntimeException(String.format("Please provide valid ip address for %s: %s", opt, cmd.getOptionValue(opt)));
    }

    /**
     * Holds one flow's inputs. The type and both addresses are fixed at construction, while the
     * other fields are set only by the populate method for the chosen type and otherwise keep
     * their defaults.
     */
    private static final class FlowData {
        private final FlowDataSource type;
        private final int srcIp;
        private final int dstIp;

        /**
         * Defaults to -1 for types that take no reporter address; the ports and obsId default to
         * 0, and the UUIDs and interface to null.
         */
        private int reporterIp = -1;
        private int ingressPort;
        private int egressPort;
        private String vmuuid;
        private String vifuuid;
        private String inf;
        private int obsId;


        private FlowData(FlowDataSource type, int srcIp, int dstIp) {
            this.srcIp = srcIp;
            this.dstIp = dstIp;
            this.type = type;
        }

        /**
         * Addresses and the reporter are printed as their int values, not in dotted form.
         */
        @Override
        public String toString() {
            return "FlowData{" +
                "type=" + type +
                ", srcIp=" + srcIp +
                ", dstIp=" + dstIp +
                ", reporterIp=" + reporterIp +
                ", ingressPort=" + ingressPort +
                ", egressPort=" + egressPort +
                ", vmuuid='" + vmuuid + '\'' +
                ", vifuuid='" + vifuuid + '\'' +
                ", inf='" + inf + '\'' +
                ", obsId=" + obsId +
                '}';
        }
    }
}
