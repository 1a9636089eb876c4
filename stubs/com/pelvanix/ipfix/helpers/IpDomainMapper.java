// Stand-in for the platform's com.pelvanix.ipfix.helpers.IpDomainMapper: a customer's IP-domain mappings,
// read from the key-value store where the platform keeps them (base64 of each message).
package com.pelvanix.ipfix.helpers;

import com.pelvanix.common.utils.NullOrEmpty;
import com.pelvanix.ipfix.FlowDomain;
import com.pelvanix.model.flow.base.CloudNetworkLookupTables;
import com.pelvanix.model.flow.base.InterfaceVpcMapping;
import com.pelvanix.model.flow.base.LookupEntry;
import com.pelvanix.model.flow.base.LookupTables;
import com.pelvanix.model.flow.base.NsxIpDomainMapping;
import com.pelvanix.model.flow.base.SubnetMapping;
import com.pelvanix.model.flow.base.VdsIpDomainMapping;
import com.pelvanix.model.flow.base.VifUuidIpMapping;
import com.pelvanix.model.flow.base.VpcLookupTables;
import com.pelvanix.storage.config.ConfigStore;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.codec.binary.Base64;

public class IpDomainMapper {
    public static final String VDS_IP_DOMAIN_MAPPING = "VDS_IP_DOMAIN_MAPPING";
    public static final String NSX_IP_DOMAIN_MAPPING = "NSX_IP_DOMAIN_MAPPING";
    public static final String SUBNET_MAPPING = "SUBNET_MAPPING";
    public static final String NSXT_VIF_UUID_IP_MAPPING = "NSXT_VIF_UUID_IP_MAPPING";
    public static final String NSX_LOOKUP_TABLE_MAPPING = "NSX_LOOKUP_TABLE_MAPPING";
    public static final String AWS_VPC_LOOKUP_TABLE_MAPPING = "AWS_VPC_LOOKUP_TABLE_MAPPING";
    public static final String CLOUD_NETWORK_LOOKUP_TABLE_MAPPING = "CLOUD_NETWORK_LOOKUP_TABLE_MAPPING";
    public static final String WAN_ROUTER_UPLINK_INTERFACE_MAPPING = "WAN_ROUTER_UPLINK_INTERFACE_MAPPING";

    private final ConfigStore.KeyValueStore kvStore;
    private final int customerId;

    IpDomainMapper(ConfigStore.KeyValueStore kvStore, int customerId) {
        this.kvStore = kvStore;
        this.customerId = customerId;
    }

    private byte[] read(String key) throws Exception {
        String value = kvStore.get(customerId, key).get();
        return NullOrEmpty.isTrue(value) ? null : Base64.decodeBase64(value);
    }

    /** Null when the customer has none. */
    public VdsIpDomainMapping getVdsDomainMapping() throws Exception {
        byte[] bytes = read(VDS_IP_DOMAIN_MAPPING);
        return bytes == null ? null : VdsIpDomainMapping.parseFrom(bytes);
    }

    /** Null when the customer has none. */
    public NsxIpDomainMapping getNsxDomainMapping() throws Exception {
        byte[] bytes = read(NSX_IP_DOMAIN_MAPPING);
        return bytes == null ? null : NsxIpDomainMapping.parseFrom(bytes);
    }

    /** Null when the customer has none. */
    public SubnetMapping getSubnetMapping() throws Exception {
        byte[] bytes = read(SUBNET_MAPPING);
        return bytes == null ? null : SubnetMapping.parseFrom(bytes);
    }

    /** The mapper keeps no refresh thread here, so there is nothing to stop. */
    public void stop() {
    }

    /** VDS flows: an end's domain is the one mapped to the reporter host's port it used (hostPort: reporter IP << 32 | port). */
    public FlowDomain getIpDomainVDS(int srcIp, int dstIp, int reporterIp, int ingressPort, int egressPort) {
        VdsIpDomainMapping mapping = parse(() -> getVdsDomainMapping());
        if (mapping == null) {
            return null;
        }
        Integer src = null;
        Integer dst = null;
        for (VdsIpDomainMapping.Entry e : mapping.getEntryList()) {
            if (e.getHostPort() == (((long) reporterIp << 32) | (ingressPort & 0xFFFFFFFFL))) {
                src = e.getDomain();
            }
            if (e.getHostPort() == (((long) reporterIp << 32) | (egressPort & 0xFFFFFFFFL))) {
                dst = e.getDomain();
            }
        }
        return domain(src, dst);
    }

    /** NSX flows: the source's domain is that of the reporting VM and its IP, the destination's that of any VM with its IP. */
    public FlowDomain getIpDomainNSX(byte[] vmuuid, int srcIp, int dstIp) {
        NsxIpDomainMapping mapping = parse(() -> getNsxDomainMapping());
        if (mapping == null) {
            return null;
        }
        Integer src = null;
        Integer dst = null;
        for (NsxIpDomainMapping.Entry e : mapping.getEntryList()) {
            if (e.getIp() == srcIp && e.getVmuuid().replace("-", "").equalsIgnoreCase(hex(vmuuid))) {
                src = e.getDomain();
            }
            if (e.getIp() == dstIp && dst == null) {
                dst = e.getDomain();
            }
        }
        return domain(src, dst);
    }

    /** NSX-T flows: the source's admin domain is that of the reporting logical port (VIF) holding its IP. */
    public FlowDomain getIpDomainNSXT(byte[] vifUuid, int srcIp, int dstIp) {
        VifUuidIpMapping mapping = parse(() -> {
            byte[] bytes = read(NSXT_VIF_UUID_IP_MAPPING);
            return bytes == null ? null : VifUuidIpMapping.parseFrom(bytes);
        });
        if (mapping == null) {
            return null;
        }
        Integer src = null;
        Integer dst = null;
        for (VifUuidIpMapping.Entry e : mapping.getMappingList()) {
            if (e.getIpList().contains(srcIp) && e.getVifUuid().replace("-", "").equalsIgnoreCase(hex(vifUuid))) {
                src = e.getAdminDomain();
            }
            if (e.getIpList().contains(dstIp) && dst == null) {
                dst = e.getAdminDomain();
            }
        }
        return domain(src, dst);
    }

    /** Physical (netflow) flows: each end's domain comes from the longest NSX lookup-table subnet holding its IP. */
    public FlowDomain getIpDomainPhy(int srcIp, int dstIp) {
        LookupTables tables = parse(() -> {
            byte[] bytes = read(NSX_LOOKUP_TABLE_MAPPING);
            return bytes == null ? null : LookupTables.parseFrom(bytes);
        });
        if (tables == null) {
            return null;
        }
        List<LookupEntry> entries = new ArrayList<>();
        tables.getEntryList().forEach(t -> entries.addAll(t.getEntriesList()));
        return domain(lookup(entries, srcIp), lookup(entries, dstIp));
    }

    /** VeloCloud flows: the segment carried in the observation id is the domain of both ends. */
    public FlowDomain getIpDomainVeloCloud(int srcIp, int dstIp, int obsId, int segmentId) {
        return new FlowDomain(segmentId, segmentId, segmentId);
    }

    /** AWS flows: the interface gives the VPC, whose lookup table gives each end's domain. */
    public FlowDomain getDomainForAws(int srcIp, int dstIp, byte[] networkInterface) {
        String vpc = cloudNetwork("AWS_INTERFACE_TO_VPC_MAP_KEY", new String(networkInterface, StandardCharsets.UTF_8));
        VpcLookupTables tables = parse(() -> {
            byte[] bytes = read(AWS_VPC_LOOKUP_TABLE_MAPPING);
            return bytes == null ? null : VpcLookupTables.parseFrom(bytes);
        });
        if (vpc == null || tables == null) {
            return null;
        }
        for (VpcLookupTables.VpcLookupTable table : tables.getEntryList()) {
            if (vpc.equals(table.getVpc())) {
                return domain(lookup(table.getEntriesList(), srcIp), lookup(table.getEntriesList(), dstIp));
            }
        }
        return null;
    }

    /** Azure flows: the interface (MAC address) gives the VNet, whose lookup table gives each end's domain. */
    public FlowDomain getDomainForAzure(int srcIp, int dstIp, byte[] networkInterface) {
        String vnet = cloudNetwork("AZURE_INTERFACE_TO_VNET_MAP_KEY", new String(networkInterface, StandardCharsets.UTF_8));
        CloudNetworkLookupTables tables = parse(() -> {
            byte[] bytes = read(CLOUD_NETWORK_LOOKUP_TABLE_MAPPING);
            return bytes == null ? null : CloudNetworkLookupTables.parseFrom(bytes);
        });
        if (vnet == null || tables == null) {
            return null;
        }
        for (CloudNetworkLookupTables.CloudNetworkLookupTable table : tables.getAzureVnetLookUpTableList()) {
            if (vnet.equals(table.getCloudNetworkId())) {
                return domain(lookup(table.getEntriesList(), srcIp), lookup(table.getEntriesList(), dstIp));
            }
        }
        return null;
    }

    private String cloudNetwork(String key, String networkInterface) {
        InterfaceVpcMapping mapping = parse(() -> {
            byte[] bytes = read(key);
            return bytes == null ? null : InterfaceVpcMapping.parseFrom(bytes);
        });
        if (mapping != null) {
            for (InterfaceVpcMapping.VpcMapping m : mapping.getMappingList()) {
                for (InterfaceVpcMapping.Entry e : m.getEntryList()) {
                    if (networkInterface.equals(e.getInterface())) {
                        return e.getVpc();
                    }
                }
            }
        }
        return null;
    }

    /** Domain of the longest subnet (left int address, right int prefix length) holding the IP; null when none does. */
    private static Integer lookup(List<LookupEntry> entries, int ip) {
        Integer domain = null;
        int best = -1;
        for (LookupEntry e : entries) {
            int prefix = (int) e.getSubnet();
            long mask = prefix == 0 ? 0 : (0xFFFFFFFFL << (32 - prefix)) & 0xFFFFFFFFL;
            if (prefix > best && ((ip & mask) == (((int) (e.getSubnet() >> 32)) & mask))) {
                best = prefix;
                domain = e.getValue().getDomain();
            }
        }
        return domain;
    }

    private interface Reader<T> {
        T read() throws Exception;
    }

    private static <T> T parse(Reader<T> reader) {
        try {
            return reader.read();
        } catch (Exception e) {
            throw new IllegalStateException("Unreadable ip-domain mapping", e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    /** Null when neither end is mapped; the dedup context is the source's domain, else the destination's. */
    private static FlowDomain domain(Integer src, Integer dst) {
        if (src == null && dst == null) {
            return null;
        }
        int s = src == null ? 0 : src;
        int d = dst == null ? 0 : dst;
        return new FlowDomain(s != 0 ? s : d, s, d);
    }
}
