// Stand-in for the platform's com.pelvanix.model.core.SecurityGroupRuntime: the IPs a security group resolves to at run time.
package com.pelvanix.model.core;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import java.util.ArrayList;
import java.util.List;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class SecurityGroupRuntime extends BaseCoreEntity {
    private List<String> ips = new ArrayList<>();
    private List<String> ipRanges = new ArrayList<>();

    public List<String> getIps() {
        return ips;
    }

    public List<String> getIpRanges() {
        return ipRanges;
    }
}
