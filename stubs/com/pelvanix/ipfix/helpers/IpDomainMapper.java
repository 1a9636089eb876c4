// Stand-in for the platform's com.pelvanix.ipfix.helpers.IpDomainMapper: a customer's IP-domain mappings,
// read from the key-value store where the platform keeps them (base64 of each message).
package com.pelvanix.ipfix.helpers;

import com.pelvanix.common.utils.NullOrEmpty;
import com.pelvanix.model.flow.base.NsxIpDomainMapping;
import com.pelvanix.model.flow.base.SubnetMapping;
import com.pelvanix.model.flow.base.VdsIpDomainMapping;
import com.pelvanix.storage.config.ConfigStore;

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
}
