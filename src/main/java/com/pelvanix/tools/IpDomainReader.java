/*
 * Command-line dump tool that reads one stored mapping for a customer id from a key-value config
 * store and prints it to standard output in readable form. main parses the required -ty and
 * optional -cid options, processCmd opens the PSQL-backed store, and execute builds an
 * IpDomainMapper and dispatches on MappingType to one print method. Three printers read their data
 * through the mapper; the rest fetch a Base64 string from the store themselves, decode it, parse
 * it into a message type and walk its entries. Small private value classes and two comparators
 * give each entry a fixed toString form, and most printers build the whole text in a StringBuilder
 * before printing it once.
 */
package com.pelvanix.tools;

import com.pelvanix.common.SaasKeyValKeys;
import com.pelvanix.common.utils.ByteUtils;
import com.pelvanix.common.utils.CommonUtils;
import com.pelvanix.common.utils.NullOrEmpty;
import com.pelvanix.dp.nsxt.CifMapping;
import com.pelvanix.ipfix.helpers.IpDomainMapper;
import com.pelvanix.ipfix.helpers.IpDomainMapperFactory;
import com.pelvanix.model.core.utils.IpAddressUtils;
import com.pelvanix.model.flow.base.CloudNetworkLookupTables;
import com.pelvanix.model.flow.base.DvpgsExcludedFromFirewallMapping;
import com.pelvanix.model.flow.base.HostNsxInfo;
import com.pelvanix.model.flow.base.InterfaceVpcMapping;
import com.pelvanix.model.flow.base.LookupEntry;
import com.pelvanix.model.flow.base.LookupTables;
import com.pelvanix.model.flow.base.NsxIpDomainMapping;
import com.pelvanix.model.flow.base.ReporterDPMapping;
import com.pelvanix.model.flow.base.SubnetMapping;
import com.pelvanix.model.flow.base.UplinkInterfaceMappingEntry;
import com.pelvanix.model.flow.base.VdsIpDomainMapping;
import com.pelvanix.model.flow.base.VeloCloudEdgeMapping;
import com.pelvanix.model.flow.base.VifUuidIpMapping;
import com.pelvanix.model.flow.base.VpcLookupTables;
import com.pelvanix.model.flow.base.WanRouterUplinkInterfacesMapping;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.config.InMemoryConfigStore;
import com.pelvanix.storage.config.PolicyManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentMap;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.DefaultParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Options;
import org.apache.commons.codec.binary.Base64;
import org.apache.log4j.Level;
import org.apache.log4j.LogManager;

public final class IpDomainReader {

    /**
     * Platform line separator. Every value class's toString except the nested
     * CloudNetworkLookupTableEntry.Entry ends with it, so a printed List shows one element per
     * line, with each later line starting with the ", " that List.toString puts between elements.
     */
    private static final String LS          = System.lineSeparator();
    /**
     * Option names used on the command line. Both options are registered with hasArg true, so -cid
     * and -ty each expect a value right after them.
     */
    private static final String CID         = "cid";
    private static final String TYPE        = "ty";
    /**
     * Printed in place of an interface IP when an AWS or Azure interface entry has no IP set.
     */
    private static final String IP_NOT_SET  = "NOT_SET";

    private static final Comparator<HostDvPortDomain> HOST_DV_PORT_DOMAIN_COMPARATOR
        = Comparator.comparing((HostDvPortDomain hostDvPortDomain) -> hostDvPortDomain.ipDomain)
        .thenComparing(hostDvPortDomain -> hostDvPortDomain.host)
        .thenComparing(hostDvPortDomain -> hostDvPortDomain.dvPort);

    /**
     * Orders VMUUID rows by IP domain, then VM uuid, then NIC IP string, all compared by natural
     * order. Rows equal on all three keys keep their stream order, because sorted is stable on an
     * ordered stream.
     */
    private static final Comparator<VmuuidIpDOmain> VMUUID_IP_D_OMAIN_COMPARATOR
        = Comparator.comparing((VmuuidIpDOmain vmuuidIpDOmain) -> vmuuidIpDOmain.ipDomain)
        .thenComparing(vmuuidIpDOmain -> vmuuidIpDOmain.vmuuid)
        .thenComparing(vmuuidIpDOmain -> vmuuidIpDOmain.nicIp);

    /**
     * Requires -ty and exits with status 1 after printing usage when it is missing. A bad -ty
     * value or a non-numeric -cid is not caught here, so the exception thrown by processCmd
     * propagates out of main. On success the JVM is ended explicitly with status 0.
     */
    public static void main(String[] args) throws Exception {
        // Turned off before any store access, so logging from the store and mapper does not mix
        // into the dump printed on stdout.
        LogManager.getRootLogger().setLevel(Level.OFF);
        final Options options = new Options();
        options.addOption(CID, true, "customer id. This is optional field, if not passed then system cid will be used");
        options.addOption(TYPE, true, "Message Type. It supports three options: HOST_DVPORT, VMUUID, SUBNET, AWS_VPC_LOOKUP_TABLE, AWS_INTERFACE_VPC, NSXT_VIF_UUID_IP_MAPPING, VC_REPORTER_DP_MAPPING, NSX_REPORTER_DP_MAPPING, NSXT_REPORTER_DP_MAPPING, NSX_LOOKUP_TABLE_MAPPING, NSX_POLICY_MANAGER_REPORTER_DP_MAPPING, VELOCLOUD_EDGE_MAPPING, HOST_NSX_INFO, AZURE_MACADDRESS_VNET, CLOUD_NETWORK_LOOKUP_TABLE_MAPPING, K8S_CIF_VIF_MAPPING, WAN_ROUTER_UPLINK_INTERFACE_MAPPING, DVPG_EXCLUDED_FROM_FIREWALL_MAPPING");


        // DefaultParser throws a ParseException for an unrecognized option or for -ty or -cid
        // given without a value; main does not catch it.
        final CommandLine cmd = new DefaultParser().parse(options, args);
        if (!cmd.hasOption(TYPE)) {
            new HelpFormatter().printHelp(IpDomainReader.class.getSimpleName(), options);
            // Exits before processCmd is reached, so no store is opened when no type was given.
            System.exit(1);
        }

        processCmd(cmd);
        System.exit(0);
    }

    /**
     * Resolves the customer id and mapping type from the parsed options, then runs execute against
     * the key-value view of the PSQL config store.
     */
    private static void processCmd(CommandLine cmd) throws Exception {
        final ConfigStore configStore = ConfigStoreFactory.getInstance()
                .getOrCreateUncachedStore(ConfigStoreFactory.StoreType.PSQL);

        // An absent -cid yields 0, which is passed unchanged to the store lookups and the mapper.
        // Integer.parseInt throws NumberFormatException for text such as "abc".
        int cid = cmd.hasOption(CID) ? Integer.parseInt(cmd.getOptionValue(CID)) : 0;

        // valueOf matches exactly and is case-sensitive: -ty vmuuid throws
        // IllegalArgumentException, and only the constant names of MappingType are accepted.
        MappingType type = MappingType.valueOf(cmd.getOptionValue(TYPE));
        execute(configStore.getKeyValStore(), cid, type);
    }

    /**
     * Can run against any KeyValueStore. The PolicyManager store type follows the kind of store:
     * an InMemoryConfigStore.KeyValMap gets MEMORY and anything else gets PSQL. The IpDomainMapper
     * is built for every type, though only HOST_DVPORT, VMUUID and SUBNET read from it; the other
     * cases go to kvStore directly with the same cid.
     */
    public static void execute(ConfigStore.KeyValueStore kvStore, int cid, MappingType type) throws Exception {
        PolicyManager policyManager = PolicyManager.loadFromSystemProperties(kvStore instanceof InMemoryConfigStore.KeyValMap ?
                ConfigStoreFactory.StoreType.MEMORY : ConfigStoreFactory.StoreType.PSQL);
        IpDomainMapper mapper = IpDomainMapperFactory.instance(kvStore, policyManager).getMapper(cid);

        // Every constant of MappingType has its own case. The default branch would be reached only
        // by a constant without a case, and it prints nothing.
        switch (type) {
            case HOST_DVPORT:
                printVdsMapping(mapper);
                break;
            case VMUUID:
                printNsxMapping(mapper);
                break;
            case SUBNET:
                printSubnetMapping(mapper);
                break;
            case AWS_VPC_LOOKUP_TABLE:
                printAwsVpcLookupTableMapping(cid, kvStore);
                break;
            case AWS_INTERFACE_VPC:
                printAwsInterfaceVpcMapping(cid, kvStore);
                break;
            case NSXT_VIF_UUID_IP_MAPPING:
                printVifUuidIpMapping(cid, kvStore);
                break;
            case VC_REPORTER_DP_MAPPING:
                printVmknicVCDpIDMapping(cid, kvStore);
                break;
            case NSX_REPORTER_DP_MAPPING:
                printVmknicNsxDpIDMapping(cid, kvStore);
                break;
            case NSXT_REPORTER_DP_MAPPING:
                printNsxtMapping(cid, kvStore);
                break;
            case NSX_LOOKUP_TABLE_MAPPING:
                printLookupTable(cid, kvStore);
                break;
            case NSX_POLICY_MANAGER_REPORTER_DP_MAPPING:
                printNsxPolicyManagerMapping(cid, kvStore);
                break;
            case K8S_CIF_VIF_MAPPING:
                printCifToVifMapping(cid, kvStore);
                break;
            case HOST_NSX_INFO:
                printHostNsxInfo(cid, kvStore);
                break;
            case VELOCLOUD_EDGE_MAPPING:
                printVeloCloudEdgeMapping(cid, kvStore);
                break;
            case AZURE_MACADDRESS_VNET:
                printAzureMacVnetMapping(cid, kvStore);
                break;
            case CLOUD_NETWORK_LOOKUP_TABLE_MAPPING:
                printCloudNetworkLookupTableMapping(cid, kvStore);
                break;
            case WAN_ROUTER_UPLINK_INTERFACE_MAPPING:
                printWanRouterUplinkInterfaceMapping(cid, kvStore);
                break;
            case DVPG_EXCLUDED_FROM_FIREWALL_MAPPING:
                printDvpgExcludedFromFirewallMapping(cid, kvStore);
                break;
            default:
                break;
        }
    }

    /**
     * Entries are collected into a map keyed by CIF uid. The printed order comes from that
     * concurrent map's toString, not from the stored list order.
     */
    private static void printCifToVifMapping(int cid, ConfigStore.KeyValueStore kvStore) throws Exception {
        String value = kvStore.get(cid, SaasKeyValKeys.getK8sCifToVifMapperKey()).get();
        if (NullOrEmpty.isTrue(value)) {
            System.out.println("CIF to VIF mapping not found");
            return;
        }
        // Unlike the other printers, this one decodes with java.util.Base64. That decoder throws
        // IllegalArgumentException on characters outside the Base64 alphabet, and the bytes must
        // then be snappy-uncompressed before parsing.
        byte[] bytePayload = java.util.Base64.getDecoder().decode(value);
        // uncompressUsingSnappy receives the error text for a failed decompression; only the
        // decompressed bytes are parsed as CifMapping.
        CifMapping cifMapping = CifMapping.parseFrom(CommonUtils.uncompressUsingSnappy(
                bytePayload, "Error while uncompressing cifMapping received from keyVal store."));
        // Collectors.toConcurrentMap throws IllegalStateException when two CifDetails share a CIF
        // uid, so input with a repeated uid prints nothing and ends with that exception.
        ConcurrentMap<String, CifMapping.CifDetails> cifToVifMapKV = cifMapping.getCifDetailsList().stream().collect(Collectors.toConcurrentMap(
                CifMapping.CifDetails::getCifUid, Function.identity()));
        System.out.println(cifToVifMapKV.toString());
    }

    /**
     * The key comes from this class's own constant name through getKeyForPlatformData, so renaming
     * VELOCLOUD_EDGE_MAPPING changes which key is read. Each entry is printed with its own
     * toString, one per line.
     */
    private static void printVeloCloudEdgeMapping(int cid, ConfigStore.KeyValueStore kvStore) throws Exception {
        String value = kvStore.get(cid, SaasKeyValKeys.getKeyForPlatformData(MappingType.VELOCLOUD_EDGE_MAPPING.name())).get();
        if (NullOrEmpty.isTrue(value)) {
            System.out.println("VeloCloud Edge Domain mapping not found for cid: " + cid);
            return;
        }
        VeloCloudEdgeMapping mapping = VeloCloudEdgeMapping.parseFrom(Base64.decodeBase64(value));
        StringBuilder s = new StringBuilder();
        s.append("VeloCloud Edge, Segment and Domain map [");
        // The timestamp is added only when the message carries one. Without it, the first entry
        // follows the "[" on the same line.
        if (mapping.hasGenerationTs()) {
            s.append("timestamp: ").append(mapping.getGenerationTs()).append(",").append(LS);
        }
        for (VeloCloudEdgeMapping.Entry e : mapping.getEntryList()) {
            s.append(e.toString()).append(LS);
        }
        s.append("]");
        System.out.println(s);
    }

    /**
     * Reads a ReporterDPMapping and skips mappings that lack a DP id or an IP. Each remaining
     * mapping emits one ReporterIpDpId per reporter IP. For example, a mapping with DP id d, IP x
     * and reporter IPs [a, b] prints two rows, (a, d, x) and (b, d, x), while a mapping with no
     * reporter IPs prints none.
     */
    private static void printNsxtMapping(int cid, ConfigStore.KeyValueStore kvStore) throws Exception {
        String value = kvStore.get(cid, SaasKeyValKeys.getKeyForPlatformData(MappingType.NSXT_REPORTER_DP_MAPPING.name())).get();
        if (NullOrEmpty.isTrue(value)) {
            System.out.println("Reporter IP to NSX-T DP Info mapping not found");
            return;
        }
        ReporterDPMapping mapping = ReporterDPMapping.parseFrom(Base64.decodeBase64(value));
        StringBuilder s = new StringBuilder();
        s.append("Reporter IP to NSX-T DP ID mapping [");
        // With a timestamp, the text "timestamp: N," ends the header line. Without one, the first
        // row starts right after the "[".
        if (mapping.hasTimestamp()) {
            s.append("timestamp: ").append(mapping.getTimestamp()).append(",").append(LS);
        }
        for (ReporterDPMapping.Mapping e : mapping.getMappingList()) {
            if (e.hasDpID() && e.hasIp()) {
                for (int ip: e.getReporterIpList()) {
                    // Both the reporter IP and the mapping IP are rendered with intToIp; the DP id
                    // is appended as stored.
                    s.append(new ReporterIpDpId(IpAddressUtils.intToIp(ip), e.getDpID(), IpAddressUtils.intToIp(e.getIp())));
                }
            }
        }
        s.append("]");
        System.out.println(s);
    }

    /**
     * Same walk as printNsxtMapping, but keyed by this class's
     * NSX_POLICY_MANAGER_REPORTER_DP_MAPPING name and printed under a different header.
     */
    private static void printNsxPolicyManagerMapping(int cid, ConfigStore.KeyValueStore kvStore) throws Exception {
        String value = kvStore.get(cid, SaasKeyValKeys.getKeyForPlatformData(MappingType.NSX_POLICY_MANAGER_REPORTER_DP_MAPPING.name())).get();
        if (NullOrEmpty.isTrue(value)) {
            System.out.println("Reporter IP to NSX Policy Manager DP Info mapping not found");
            return;
        }
        ReporterDPMapping mapping = ReporterDPMapping.parseFrom(Base64.decodeBase64(value));
        StringBuilder s = new StringBuilder();
        s.append("Reporter IP to NSX Policy Manager DP ID mapping [");
        if (mapping.hasTimestamp()) {
            s.append("timestamp: ").append(mapping.getTimestamp()).append(",").append(LS);
        }
        for (ReporterDPMapping.Mapping e : mapping.getMappingList()) {
            if (e.hasDpID() && e.hasIp()) {
                for (int ip: e.getReporterIpList()) {
                    s.append(new ReporterIpDpId(IpAddressUtils.intToIp(ip), e.getDpID(), IpAddressUtils.intToIp(e.getIp())));
                }
            }
        }
        s.append("]");
        System.out.println(s);
    }

    /**
     * Entries need both an IP and a behind-firewall flag to be printed. The NSX version is
     * appended with whatever getNsxVersion returns, whether or not it was set.
     */
    private static void printHostNsxInfo(int cid, ConfigStore.KeyValueStore kvStore) throws Exception {
        String value = kvStore.get(cid, SaasKeyValKeys.getKeyForPlatformData(MappingType.HOST_NSX_INFO.name())).get();
        if (NullOrEmpty.isTrue(value)) {
            System.out.println("Host NSX info not found");
            return;
        }
        HostNsxInfo hostNsxInfo = HostNsxInfo.parseFrom(Base64.decodeBase64(value));
        StringBuilder s = new StringBuilder();
        s.append("Host NSX info [");
        if (hostNsxInfo.hasTimestamp()) {
            s.append("timestamp: ").append(hostNsxInfo.getTimestamp()).append(",").append(LS);
        }
        for (HostNsxInfo.Entry e : hostNsxInfo.getEntryList()) {
            if (e.hasIp() && e.hasBehindFirewall()) {
                s.append("{");
                s.append("Host IP: ").append(IpAddressUtils.intToIp(e.getIp())).append(", ");
                s.append("Behind Firewall: ").append(e.getBehindFirewall()).append(", ");
                s.append("NSX Version: ").append(e.getNsxVersion());
                s.append("}").append(LS);
            }
        }
        s.append("]");
        System.out.println(s);
    }


    /**
     * Unlike the NSX-T and policy-manager printers, this one takes the key name from
     * SaasKeyValKeys.MappingType rather than from this class's enum. Renaming
     * VC_REPORTER_DP_MAPPING here therefore does not change the key read. Filtering and row
     * expansion match printNsxtMapping.
     */
    private static void printVmknicVCDpIDMapping(int cid, ConfigStore.KeyValueStore kvStore) throws Exception {
        String value = kvStore.get(cid, SaasKeyValKeys.getKeyForPlatformData(SaasKeyValKeys.MappingType.VC_REPORTER_DP_MAPPING.name())).get();
        if (NullOrEmpty.isTrue(value)) {
            System.out.println("Reporter IP to VCenter DP ID mapping not found");
            return;
        }
        ReporterDPMapping mapping = ReporterDPMapping.parseFrom(Base64.decodeBase64(value));
        StringBuilder s = new StringBuilder();
        s.append("Reporter IP to VCenter DP ID mapping [");
        if (mapping.hasTimestamp()) {
            s.append("timestamp: ").append(mapping.getTimestamp()).append(",").append(LS);
        }
        for (ReporterDPMapping.Mapping e : mapping.getMappingList()) {
            if (e.hasDpID() && e.hasIp()) {
                for (int ip: e.getReporterIpList()) {
                    s.append(new ReporterIpDpId(IpAddressUtils.intToIp(ip), e.getDpID(), IpAddressUtils.intToIp(e.getIp())));
                }
            }
        }
        s.append("]");
        System.out.println(s);
    }

    /**
     * Also takes its key name from SaasKeyValKeys.MappingType, so it is unaffected by renames in
     * the local enum. It prints rows the same way as the other reporter DP printers.
     */
    private static void printVmknicNsxDpIDMapping(int cid, ConfigStore.KeyValueStore kvStore) throws Exception {
        String value = kvStore.get(cid, SaasKeyValKeys.getKeyForPlatformData(SaasKeyValKeys.MappingType.NSX_REPORTER_DP_MAPPING.name())).get();
        if (NullOrEmpty.isTrue(value)) {
            System.out.println("Reporter IP to NSX DP ID mapping not found");
            return;
        }
        ReporterDPMapping mapping = ReporterDPMapping.parseFrom(Base64.decodeBase64(value));
        StringBuilder s = new StringBuilder();
        s.append("Reporter IP to NSX DP ID mapping [");
        if (mapping.hasTimestamp()) {
            s.append("timestamp: ").append(mapping.getTimestamp()).append(",").append(LS);
        }
        for (ReporterDPMapping.Mapping e : mapping.getMappingList()) {
            if (e.hasDpID() && e.hasIp()) {
                for (int ip: e.getReporterIpList()) {
                    s.append(new ReporterIpDpId(IpAddressUtils.intToIp(ip), e.getDpID(), IpAddressUtils.intToIp(e.getIp())));
                }
            }
        }
        s.append("]");
        System.out.println(s);
    }


    /**
     * Reads under IpDomainMapper.NSXT_VIF_UUID_IP_MAPPING. Entries without a VIF uuid are skipped,
     * and the admin domain is printed for every kept entry.
     */
    private static void printVifUuidIpMapping(int cid, ConfigStore.KeyValueStore kvStore) throws Exception {
        String vifUuidIpMapping =  kvStore.get(cid, IpDomainMapper.NSXT_VIF_UUID_IP_MAPPING).get();
        if (NullOrEmpty.isTrue(vifUuidIpMapping)) {
            System.out.println("VIF UUID to IP mapping not found");
            return;
        }
        StringBuilder s = new StringBuilder();
        s.append("VIF UUID to IP Mapping [");
        VifUuidIpMapping vpcMapping = VifUuidIpMapping.parseFrom(Base64.decodeBase64(vifUuidIpMapping));
        for(VifUuidIpMapping.Entry mapping: vpcMapping.getMappingList()) {
            if(mapping.hasVifUuid()){
               VifUuidIp vifUuidIp = new VifUuidIp(mapping.getVifUuid(), mapping.getAdminDomain());
               // IPs pass through intToIp into a Set, so a repeated IP prints once and the order
               // follows the HashSet. Entries with no IPs keep an empty set and print ips=[].
               if(mapping.getIpCount() > 0) {
                   vifUuidIp.ips.addAll(mapping.getIpList().stream().map(IpAddressUtils::intToIp).collect(Collectors.toSet()));
               }
               s.append(vifUuidIp);
            }
        }
        s.append("]");
        System.out.println(s);
    }




    /**
     * Reads the literal key AWS_INTERFACE_TO_VPC_MAP_KEY. Entries lacking an interface or a VPC
     * are dropped, and a missing IP prints as NOT_SET. The entries of all VpcMapping groups are
     * flattened into one list in stored order.
     */
    private static void printAwsInterfaceVpcMapping(int cid, ConfigStore.KeyValueStore kvStore) throws Exception {
        String interfaceVpcMapping =  kvStore.get(cid, "AWS_INTERFACE_TO_VPC_MAP_KEY").get();
        if (NullOrEmpty.isTrue(interfaceVpcMapping)) {
            System.out.println("AWS Interface mapping not found");
            return;
        }
        StringBuilder s = new StringBuilder();
        s.append("AWS Interface to VPC Mapping [").append(LS);
        InterfaceVpcMapping vpcMapping = InterfaceVpcMapping.parseFrom(Base64.decodeBase64(interfaceVpcMapping));
        for (InterfaceVpcMapping.VpcMapping mapping: vpcMapping.getMappingList()) {
            for (InterfaceVpcMapping.Entry entry : mapping.getEntryList()) {
                if (entry.hasInterface() && entry.hasVpc()) {
                    String ip = entry.hasIp()? IpAddressUtils.intToIp(entry.getIp()): IP_NOT_SET;
                    s.append(new CloudInterfaceCloudNetworkEntry(entry.getInterface(), entry.getVpc(), ip));
                }
            }
        }
        s.append("]");
        System.out.println(s);
    }

    /**
     * Prints the cid and generation timestamp, then one DomainLookupTable for each table that has
     * a domain id, keeping the stored entry order. Tables without a domain id are left out
     * entirely.
     */
    private static void printLookupTable(int cid, ConfigStore.KeyValueStore kvStore) throws Exception {
        String lookupTableMapping =  kvStore.get(cid, IpDomainMapper.NSX_LOOKUP_TABLE_MAPPING).get();
        if(NullOrEmpty.isTrue(lookupTableMapping)) {
            System.out.println("Lookup Table Mapping not found");
            return;
        }

        StringBuilder s = new StringBuilder();
        LookupTables lookupTables = LookupTables.parseFrom(Base64.decodeBase64(lookupTableMapping));
        s.append("CustomerId: ").append(cid).append(LS);
        s.append("Timestamp: ").append(lookupTables.getGenerationTs()).append(LS);
        s.append("Lookup Table Mapping: [").append(LS);
        for(LookupTables.LookupTable entry: lookupTables.getEntryList()) {
            if(entry.hasDomainId()){
                DomainLookupTable dlt = new DomainLookupTable(entry.getDomainId());
                for(LookupEntry e: entry.getEntriesList()) {
                    dlt.entries.add(new LookupTableEntry(e.getValue().getDomain(), IpAddressUtils.intToIp(ByteUtils.getLeftInt(e.getSubnet()))+"/"+ByteUtils.getRightInt(e.getSubnet()), e.getValue().getType(), e.getValue().hasConnectionId()? e.getValue().getConnectionId() : ""));
                }
                s.append(dlt);
            }
        }
        s.append("]");
        System.out.println(s);
    }

    /**
     * Tables without a VPC are skipped. Entries go into a HashSet of
     * CloudNetworkLookupTableEntry.Entry, so entries with the same subnet text, domain and type
     * print once and stored order is lost. A table with no entries still prints, with entries=[].
     */
    private static void printAwsVpcLookupTableMapping(int cid, ConfigStore.KeyValueStore kvStore) throws Exception {
        String vpcSubnetMapping = kvStore.get(cid, IpDomainMapper.AWS_VPC_LOOKUP_TABLE_MAPPING).get();
        if (NullOrEmpty.isTrue(vpcSubnetMapping)) {
            System.out.println("AWS VPC Lookup Table not found");
            return;
        }
        StringBuilder s = new StringBuilder();
        VpcLookupTables lookupTables = VpcLookupTables.parseFrom(Base64.decodeBase64(vpcSubnetMapping));
        s.append("CustomerId: ").append(cid).append(LS);
        s.append("SDM Timestamp: ").append(lookupTables.getGenerationTs()).append(LS);
        s.append("AWS VPC Lookup Table Mapping: [").append(LS);
        for (VpcLookupTables.VpcLookupTable entry : lookupTables.getEntryList()) {
            if (entry.hasVpc()) {
                Set<CloudNetworkLookupTableEntry.Entry> entries = new HashSet<>();
                if(NullOrEmpty.isFalse(entry.getEntriesList())){
                    for (LookupEntry lookupEntry : entry.getEntriesList()) {
                        // The CIDR text is built with the same left/right split as
                        // printLookupTable, and equal text is what lets two entries collapse in
                        // the set.
                        String subnet = IpAddressUtils.intToIp(ByteUtils.getLeftInt(lookupEntry.getSubnet())) +
                                "/" + ByteUtils.getRightInt(lookupEntry.getSubnet());
                        entries.add(new CloudNetworkLookupTableEntry.Entry(subnet, lookupEntry.getValue().getDomain(),
                                lookupEntry.getValue().getType()));
                    }
                }
                s.append(new CloudNetworkLookupTableEntry(entry.getVpc(), entries)).append(LS);
            }
        }
        s.append("]");
        System.out.println(s);
    }

    /**
     * A null mapping from the mapper prints a one-line notice. Otherwise the NAT flag, timestamp
     * and entry count are printed first, followed by all entries converted to rows and sorted with
     * VMUUID_IP_D_OMAIN_COMPARATOR.
     */
    private static void printNsxMapping(IpDomainMapper mapper) throws Exception{
        NsxIpDomainMapping nsxDomainMapping = mapper.getNsxDomainMapping();
        if(nsxDomainMapping == null) {
            System.out.println("VMMUID IP Domain mapping is null");
        } else {
            System.out.println("============== VMUUID IP Domain Mapping ==============");

            boolean isNatEnabled = nsxDomainMapping.getEdgeNatEnabled();
            long ts = nsxDomainMapping.getTimestamp();
            // The count is read from the stored entries. Every entry becomes a row with no
            // filtering, so it equals the number of rows printed.
            int numRecords = nsxDomainMapping.getEntryCount();
            StringBuilder sb = new StringBuilder();
            sb.append("isNatEnabled: ").append(isNatEnabled).append(LS);
            sb.append("timestamp: ").append(ts).append(LS);
            sb.append("Number of Records: ").append(numRecords).append(LS);
            sb.append("VMUUID NicIP Domain Mapping : [").append(LS);


            List<VmuuidIpDOmain> vmuuidIpDOmains = nsxDomainMapping.getEntryList().stream()
                    .map(entry -> new VmuuidIpDOmain(entry.getVmuuid(), IpAddressUtils.intToIp(entry.getIp()), entry.getDomain()))
                    .sorted(VMUUID_IP_D_OMAIN_COMPARATOR)
                    .collect(Collectors.toList());

            // Appending the List uses List.toString, which wraps the elements in its own brackets
            // and joins them with ", ". Because each row ends with LS, the output reads "[", then
            // "[row", then lines starting ", row", and finally "]]".
            sb.append(vmuuidIpDOmains);
            sb.append("]");

            System.out.println(sb.toString());
        }
    }

    private static void printVdsMapping(IpDomainMapper mapper) throws Exception{
        VdsIpDomainMapping vdsDomainMapping = mapper.getVdsDomainMapping();
        if(vdsDomainMapping == null) {
            System.out.println("HostDvport IP Domain mapping is null");
        } else {
            System.out.println("============== HostDvPort IP Domain Mapping ==============");

            boolean isNatEnabled = vdsDomainMapping.getEdgeNatEnabled();
            long ts = vdsDomainMapping.getTimestamp();
            int numRecords = vdsDomainMapping.getEntryCount();
            StringBuilder sb = new StringBuilder();
            sb.append("isNatEnabled: ").append(isNatEnabled).append(LS);
            sb.append("timestamp: ").append(ts).append(LS);
            sb.append("Number of Records: ").append(numRecords).append(LS);
            sb.append("HostDVPort Domain Mapping: [").append(LS);

            List<HostDvPortDomain> hostDvPortDomains = vdsDomainMapping.getEntryList().stream()
                    .map(entry -> {
                        final long hostPort = entry.getHostPort();
                        final String host = IpAddressUtils.intToIp(ByteUtils.getLeftInt(hostPort));
                        int port = ByteUtils.getRightInt(hostPort);
                        return new HostDvPortDomain(host, port, entry.getDomain());
                    })
                    .sorted(HOST_DV_PORT_DOMAIN_COMPARATOR)
                    .collect(Collectors.toList());

            sb.append(hostDvPortDomains);
            sb.append("]");

            System.out.println(sb.toString());
        }
    }

    /**
     * Subnets print in stored order, one CIDR per line, with no sorting or deduplication. Each
     * long is split with getLeftInt for the address and getRightInt for the length after '/', the
     * same way the lookup-table printers split it.
     */
    private static void printSubnetMapping(IpDomainMapper mapper) throws Exception{
        SubnetMapping subnetMapping = mapper.getSubnetMapping();
        if(subnetMapping == null) {
            System.out.println("Subnetmapping is null");
        } else {
            System.out.println("============== Subnet Mapping ==============");
            boolean isNatEnabled = subnetMapping.getEdgeNatEnabled();
            long ts = subnetMapping.getTimestamp();
            int numRecords = subnetMapping.getSubnetCount();
            StringBuilder sb = new StringBuilder();
            sb.append("isNatEnabled: ").append(isNatEnabled).append(LS);
            sb.append("timestamp: ").append(ts).append(LS);
            sb.append("Number of Records: ").append(numRecords).append(LS);
            sb.append("Subnets: [").append(LS);

            for(long entry: subnetMapping.getSubnetList()) {
                String cidr = IpAddressUtils.intToIp(ByteUtils.getLeftInt(entry)) + '/' + ByteUtils.getRightInt(entry);
                sb.append(cidr).append(LS);
            }
            sb.append("]");
            System.out.println(sb.toString());
        }
    }

    /**
     * Parses the same InterfaceVpcMapping message as printAwsInterfaceVpcMapping, but from the
     * literal key AZURE_INTERFACE_TO_VNET_MAP_KEY. Only the key and header differ; the same field
     * checks and the NOT_SET fallback apply.
     */
    private static void printAzureMacVnetMapping(int cid, ConfigStore.KeyValueStore kvStore) throws Exception {
        String macVnetMapping = kvStore.get(cid, "AZURE_INTERFACE_TO_VNET_MAP_KEY").get();
        if (NullOrEmpty.isTrue(macVnetMapping)) {
            System.out.println("Azure mac-address mapping not found");
            return;
        }
        StringBuilder s = new StringBuilder();
        s.append("Azure mac-address to vnet Mapping [").append(LS);
        InterfaceVpcMapping vpcMapping = InterfaceVpcMapping.parseFrom(Base64.decodeBase64(macVnetMapping));
        for (InterfaceVpcMapping.VpcMapping mapping : vpcMapping.getMappingList()) {
            for (InterfaceVpcMapping.Entry entry : mapping.getEntryList()) {
                if (entry.hasInterface() && entry.hasVpc()) {
                    String ip = entry.hasIp() ? IpAddressUtils.intToIp(entry.getIp()) : IP_NOT_SET;
                    s.append(new CloudInterfaceCloudNetworkEntry(entry.getInterface(), entry.getVpc(), ip));
                }
            }
        }
        s.append("]");
        System.out.println(s);
    }

    /**
     * Only getAzureVnetLookUpTableList is walked, under an "Azure[" header. Tables need a cloud
     * network id, and entries are deduplicated into a HashSet exactly as in
     * printAwsVpcLookupTableMapping.
     */
    private static void printCloudNetworkLookupTableMapping(int cid, ConfigStore.KeyValueStore kvStore) throws Exception {
        String cloudNetworkSubnetMapping = kvStore.get(cid, IpDomainMapper.CLOUD_NETWORK_LOOKUP_TABLE_MAPPING).get();
        if (NullOrEmpty.isTrue(cloudNetworkSubnetMapping)) {
            System.out.println("Cloud network lookup table not found");
            return;
        }
        StringBuilder s = new StringBuilder();
        CloudNetworkLookupTables lookupTables = CloudNetworkLookupTables.parseFrom(Base64.decodeBase64(cloudNetworkSubnetMapping));
        s.append("CustomerId: ").append(cid).append(LS);
        s.append("SDM Timestamp: ").append(lookupTables.getGenerationTs()).append(LS);
        s.append("Cloud network lookup table mapping: Azure[").append(LS);
        for (CloudNetworkLookupTables.CloudNetworkLookupTable entry : lookupTables.getAzureVnetLookUpTableList()) {
            if (entry.hasCloudNetworkId()) {
                Set<CloudNetworkLookupTableEntry.Entry> entries = new HashSet<>();
                if (NullOrEmpty.isFalse(entry.getEntriesList())) {
                    for (LookupEntry lookupEntry : entry.getEntriesList()) {
                        String subnet = IpAddressUtils.intToIp(ByteUtils.getLeftInt(lookupEntry.getSubnet())) +
                                "/" + ByteUtils.getRightInt(lookupEntry.getSubnet());
                        entries.add(new CloudNetworkLookupTableEntry.Entry(subnet, lookupEntry.getValue().getDomain(),
                                lookupEntry.getValue().getType()));
                    }

                }
                s.append(new CloudNetworkLookupTableEntry(entry.getCloudNetworkId(), entries)).append(LS);
            }
        }
        s.append("]");
        System.out.println(s);
    }

    /**
     * Every entry is printed, including those without a router IP; for those, both interface sets
     * stay empty and routerIp is whatever getRouterIp returns. The router IP is printed as the raw
     * int, not through intToIp.
     */
    private static void printWanRouterUplinkInterfaceMapping(int cid, ConfigStore.KeyValueStore kvStore) throws Exception {
        String wanRouterUplinkInterfaceMapping = kvStore.get(cid, IpDomainMapper.WAN_ROUTER_UPLINK_INTERFACE_MAPPING).get();
        if (NullOrEmpty.isTrue(wanRouterUplinkInterfaceMapping)) {
            System.out.println("Wan router uplink interface mapping not found");
            return;
        }
        StringBuilder s = new StringBuilder();
        WanRouterUplinkInterfacesMapping mapping = WanRouterUplinkInterfacesMapping.parseFrom(Base64.decodeBase64(wanRouterUplinkInterfaceMapping));
        s.append("CustomerId: ").append(cid).append(LS);
        s.append("SDM Timestamp: ").append(mapping.getGenerationTs()).append(LS);
        s.append("WAN Router Uplink Interface Mapping: CISCO ASRISR[").append(LS);
        for (UplinkInterfaceMappingEntry entry : mapping.getEntryList()) {
            // Interface ids are collected into HashSets, so a repeated id prints once and the
            // order is not kept.
            Set<Integer> internetInterfaces = new HashSet<>();
            Set<Integer> mplsInterfaces = new HashSet<>();
            if (entry.hasRouterIp()) {
                internetInterfaces.addAll(entry.getInternetInterfacesList());
                mplsInterfaces.addAll(entry.getMplsInterfacesList());
            }
            s.append(new WanRouterUplinkInterfaceMappingEntry(entry.getRouterIp(), internetInterfaces, mplsInterfaces)).append(LS);
        }
        s.append("]");
        System.out.println(s);
    }

    /**
     * Keyed by this class's DVPG_EXCLUDED_FROM_FIREWALL_MAPPING name. Entries need a vCenter IP
     * and a DVS to be printed.
     */
    private static void printDvpgExcludedFromFirewallMapping(int cid, ConfigStore.KeyValueStore kvStore) throws Exception {
        String value = kvStore.get(cid, SaasKeyValKeys.getKeyForPlatformData(MappingType.DVPG_EXCLUDED_FROM_FIREWALL_MAPPING.name())).get();
        if (NullOrEmpty.isTrue(value)) {
            System.out.println("DVPG excluded from firewall mapping not found");
            return;
        }
        DvpgsExcludedFromFirewallMapping mapping = DvpgsExcludedFromFirewallMapping.parseFrom(Base64.decodeBase64(value));
        StringBuilder s = new StringBuilder();
        s.append("DVPGs Excluded From Firewall Mapping [");
        if (mapping.hasGenerationTs()) {
            s.append("timestamp: ").append(mapping.getGenerationTs()).append(",").append(LS);
        }
        for (DvpgsExcludedFromFirewallMapping.Entry e : mapping.getEntryList()) {
            if (e.hasVcIp() && e.hasDvsMor()) {
                s.append("{");
                s.append("vCenter IP: ").append(IpAddressUtils.intToIp(e.getVcIp())).append(", ");
                s.append("DVS: ").append(e.getDvsMor()).append(", ");
                // Arrays.toString renders the DVPG list in stored order: two DVPGs a and b give
                // [a, b], and an empty list gives [].
                s.append("DVPGs excluded from firewall: ").append(Arrays.toString(e.getDvpgMorList().toArray()));
                s.append("}").append(LS);
            }
        }
        s.append("]");
        System.out.println(s);
    }


    /**
     * Constant names are the accepted -ty values through valueOf. For VELOCLOUD_EDGE_MAPPING,
     * NSXT_REPORTER_DP_MAPPING, NSX_POLICY_MANAGER_REPORTER_DP_MAPPING, HOST_NSX_INFO and
     * DVPG_EXCLUDED_FROM_FIREWALL_MAPPING, the name is also what getKeyForPlatformData receives,
     * so renaming any of those five changes the key looked up.
     */
    public enum MappingType {
        HOST_DVPORT, VMUUID, SUBNET, AWS_VPC_LOOKUP_TABLE, AWS_INTERFACE_VPC, NSXT_VIF_UUID_IP_MAPPING,
        VC_REPORTER_DP_MAPPING, NSX_REPORTER_DP_MAPPING, NSXT_REPORTER_DP_MAPPING, NSX_LOOKUP_TABLE_MAPPING,
        K8S_CIF_VIF_MAPPING, NSX_POLICY_MANAGER_REPORTER_DP_MAPPING, HOST_NSX_INFO, VELOCLOUD_EDGE_MAPPING,
        AZURE_MACADDRESS_VNET, CLOUD_NETWORK_LOOKUP_TABLE_MAPPING, WAN_ROUTER_UPLINK_INTERFACE_MAPPING,
        DVPG_EXCLUDED_FROM_FIREWALL_MAPPING
    }

    /**
     * Holds one VIF's admin domain and its rendered IPs. The ips set is filled by the caller after
     * construction, so equals and hashCode reflect whatever the set holds at the time of the call.
     */
    private static final class VifUuidIp {
        private final String vifUUID;
        private final int adminDomain;
        private final Set<String> ips = new HashSet<>();


        private VifUuidIp(String vifUUID, int adminDomain) {
            this.vifUUID = vifUUID;
            this.adminDomain = adminDomain;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            VifUuidIp vifUuidIp = (VifUuidIp) o;
            return adminDomain == vifUuidIp.adminDomain &&
                    Objects.equals(vifUUID, vifUuidIp.vifUUID) &&
                    Objects.equals(ips, vifUuidIp.ips);
        }

        @Override
        public int hashCode() {
            return Objects.hash(vifUUID, adminDomain, ips);
        }

        @Override
        public String toString() {
            return "VifUuidIp{" +
                    "vifUUID='" + vifUUID + '\'' +
                    ", adminDomain=" + adminDomain +
                    ", ips=" + ips +
                    '}' + LS;
        }
    }

    /**
     * Holds one VDS row. HOST_DV_PORT_DOMAIN_COMPARATOR reads its fields directly, and equals
     * covers all three fields, comparing host null-safely.
     */
    private static final class HostDvPortDomain {
        private final String host;
        private final int dvPort;
        private final int ipDomain;

        private HostDvPortDomain(String host, int dvPort, int ipDomain) {
            this.host = host;
            this.dvPort = dvPort;
            this.ipDomain = ipDomain;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            HostDvPortDomain that = (HostDvPortDomain) o;
            return dvPort == that.dvPort &&
                    ipDomain == that.ipDomain &&
                    (host != null ? host.equals(that.host) : that.host == null);
        }

        @Override
        public int hashCode() {
            // Combines the fields with the 31 multiplier: host hash first, then port, then domain,
            // with a null host contributing 0.
            int result = host != null ? host.hashCode() : 0;
            result = 31 * result + dvPort;
            result = 31 * result + ipDomain;
            return result;
        }

        @Override
        public String toString() {
            return "HostDvPortDomain{" +
                    "host='" + host + '\'' +
                    ", dvPort=" + dvPort +
                    ", ipDomain=" + ipDomain +
                    '}' + LS;
        }
    }

    /**
     * Holds one VMUUID row, read directly by VMUUID_IP_D_OMAIN_COMPARATOR. equals compares the
     * domain by value and both strings null-safely, matching the fields used in hashCode.
     */
    private static final class VmuuidIpDOmain {
        private final String vmuuid;
        private final String nicIp;
        private final int ipDomain;

        private VmuuidIpDOmain(String vmuuid, String nicIp, int ipDomain) {
            this.vmuuid = vmuuid;
            this.nicIp = nicIp;
            this.ipDomain = ipDomain;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            VmuuidIpDOmain that = (VmuuidIpDOmain) o;
            return ipDomain == that.ipDomain &&
                    (vmuuid != null ? vmuuid.equals(that.vmuuid) : that.vmuuid == null) &&
                    (nicIp != null ? nicIp.equals(that.nicIp) : that.nicIp == null);
        }

        @Override
        public int hashCode() {
            int result = vmuuid != null ? vmuuid.hashCode() : 0;
            result = 31 * result + (nicIp != null ? nicIp.hashCode() : 0);
            result = 31 * result + ipDomain;
            return result;
        }

        @Override
        public String toString() {
            return "VmuuidIpDOmain{" +
                    "vmuuid='" + vmuuid + '\'' +
                    ", nicIp='" + nicIp + '\'' +
                    ", ipDomain=" + ipDomain +
                    '}' + LS;
        }
    }

    /**
     * Holds one printed reporter row. Both IPs arrive already rendered by intToIp, and the DP id
     * is kept as stored.
     */
    private static final class ReporterIpDpId {
        private final String reporterIp;
        private final String dpId;
        private final String dpIp;

        private ReporterIpDpId(String reporterIp, String dpId, String dpIp) {
            this.reporterIp = reporterIp;
            this.dpId = dpId;
            this.dpIp = dpIp;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            ReporterIpDpId that = (ReporterIpDpId) o;
            return Objects.equals(reporterIp, that.reporterIp) &&
                    Objects.equals(dpId, that.dpId) &&
                    Objects.equals(dpIp, that.dpIp);
        }

        @Override
        public int hashCode() {
            return Objects.hash(reporterIp, dpId, dpIp);
        }

        @Override
        public String toString() {
            return "ReporterIpDpId{" +
                    "reporterIp='" + reporterIp + '\'' +
                    ", dpId='" + dpId + '\'' +
                    ", dpIp='" + dpIp + '\'' +
                    '}' + LS;
        }
    }

    /**
     * Shared by the AWS and Azure interface printers. The ip field may hold NOT_SET, and toString
     * labels inf as "interface".
     */
    private static final class CloudInterfaceCloudNetworkEntry {
        private String inf;
        private String cloudNetwork;
        private String ip;

        private CloudInterfaceCloudNetworkEntry(String inf, String cloudNetwork, String ip) {
            this.inf = inf;
            this.cloudNetwork = cloudNetwork;
            this.ip = ip;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            CloudInterfaceCloudNetworkEntry that = (CloudInterfaceCloudNetworkEntry) o;
            return Objects.equals(inf, that.inf) &&
                    Objects.equals(cloudNetwork, that.cloudNetwork) &&
                    Objects.equals(ip, that.ip);
        }

        @Override
        public int hashCode() {
            return Objects.hash(inf, cloudNetwork, ip);
        }

        @Override
        public String toString() {
            return "CloudInterfaceCloudNetworkEntry{" +
                    "interface='" + inf + '\'' +
                    ", cloudNetwork='" + cloudNetwork + '\'' +
                    ", ip='" + ip + '\'' +
                    '}' + LS;
        }
    }

    private static final class WanRouterUplinkInterfaceMappingEntry {
        private final int routerIp;
        private final Set<Integer> internetInterfaces = new HashSet<>();
        private final Set<Integer> mplsInterfaces = new HashSet<>();

        /**
         * Copies the given sets into its own HashSets, so later changes to the caller's sets do
         * not alter the row. A set that NullOrEmpty.isFalse does not accept leaves the matching
         * field empty.
         */
        private WanRouterUplinkInterfaceMappingEntry(int routerIp, Set<Integer> internetInterfaces, Set<Integer> mplsInterfaces) {
            this.routerIp = routerIp;
            if (NullOrEmpty.isFalse(internetInterfaces)) {
                this.internetInterfaces.addAll(internetInterfaces);
            }
            if (NullOrEmpty.isFalse(mplsInterfaces)) {
                this.mplsInterfaces.addAll(mplsInterfaces);
            }
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            WanRouterUplinkInterfaceMappingEntry that = (WanRouterUplinkInterfaceMappingEntry) o;
            // Objects.equals on the int routerIp boxes both sides and compares them by value, like
            // ==.
            return Objects.equals(routerIp, that.routerIp) &&
                    Objects.equals(internetInterfaces, that.internetInterfaces) &&
                    Objects.equals(mplsInterfaces, that.mplsInterfaces);
        }

        @Override
        public int hashCode() {
            return Objects.hash(routerIp, internetInterfaces, mplsInterfaces);
        }

        @Override
        public String toString() {
            // routerIp is wrapped in quotes even though it is an int, so a value of 42 prints as
            // routerIp='42'.
            return "WanRouterUplinkInterfaceMappingEntry{" +
                    "routerIp='" + routerIp + '\'' +
                    ", internetInterfaces=" + internetInterfaces +
                    ", mplsInterfaces=" + mplsInterfaces +
                    '}' + LS;
        }
    }

    /**
     * Mutable holder: printLookupTable adds entries after construction, in stored order. The
     * entries print as a List, so each one appears on its own line.
     */
    private static final class DomainLookupTable {
        private final int domainId;
        private final List<LookupTableEntry> entries = new ArrayList<>();

        private DomainLookupTable(int domainId) {
            this.domainId = domainId;
        }

        @Override
        public String toString() {
            return "DomainLookupTable{domainId=" + domainId + ", entries=" + entries + '}' + LS;
        }
    }

    /**
     * Used for both AWS VPC and Azure vnet tables. The constructor copies the passed set, so the
     * row owns its entries.
     */
    private static final class CloudNetworkLookupTableEntry {
        private final String cloudNetworkId;
        private final Set<Entry> entries = new HashSet<>();

        private CloudNetworkLookupTableEntry(String cloudNetworkId, Set<Entry> entries) {
            this.cloudNetworkId = cloudNetworkId;
            if (NullOrEmpty.isFalse(entries)) {
                this.entries.addAll(entries);
            }
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            CloudNetworkLookupTableEntry that = (CloudNetworkLookupTableEntry) o;
            return Objects.equals(cloudNetworkId, that.cloudNetworkId) &&
                    Objects.equals(entries, that.entries);
        }

        @Override
        public int hashCode() {
            return Objects.hash(cloudNetworkId, entries);
        }

        @Override
        public String toString() {
            return "CloudNetworkLookupTableEntry{" +
                    "cloudNetworkId='" + cloudNetworkId + '\'' +
                    ", entries=" + entries +
                    '}' + LS;
        }

        /**
         * equals and hashCode over subnet text, domain and type decide which lookup entries
         * collapse in the HashSets the printers build. toString has no trailing separator, so all
         * of a table's entries print on one line.
         */
        private static final class Entry {
            private String subnet;
            private int shortDomain;
            private LookupEntry.Type type;

            public Entry(String subnet, int shortDomain, LookupEntry.Type type) {
                this.subnet = subnet;
                this.shortDomain = shortDomain;
                this.type = type;
            }

            @Override
            public boolean equals(Object o) {
                if (this == o) {
                    return true;
                }
                if (o == null || getClass() != o.getClass()) {
                    return false;
                }
                Entry entry = (Entry) o;
                return shortDomain == entry.shortDomain &&
                        Objects.equals(subnet, entry.subnet) &&
                        type == entry.type;
            }

            @Override
            public int hashCode() {
                return Objects.hash(subnet, shortDomain, type);
            }

            @Override
            public String toString() {
                return  "Entry{" +
                        "subnet='" + subnet + '\'' +
                        ", shortDomain=" + shortDomain +
                        ", type=" + type +
                        '}';
            }
        }
    }

    /**
     * flowContext carries the domain from the LookupEntry value, and ip carries the subnet in CIDR
     * text. connectionGuid is the empty string when the entry has no connection id.
     */
    private static final class LookupTableEntry {
        private final int flowContext;
        private final String ip;
        private final LookupEntry.Type type;
        private final String connectionGuid;

        private LookupTableEntry(int flowContext, String ip, LookupEntry.Type type, String connectionGuid) {
            this.flowContext = flowContext;
            this.ip = ip;
            this.type = type;
            this.connectionGuid = connectionGuid;
        }

        @Override
        public String toString() {
            // The text lists connectionGuid before type, which is the reverse of their order in
            // the constructor, and connectionGuid is printed without quotes.
            return "LookupTableEntry{" +
                    "flowContext=" + flowContext +
                    ", ip='" + ip + '\'' +
                    ", connectionGuid=" + connectionGuid +
                    ", type=" + type +
                    '}' + LS;
        }
    }
}
