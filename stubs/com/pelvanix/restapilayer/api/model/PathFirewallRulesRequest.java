// Stand-in for the platform's com.pelvanix.restapilayer.api.model.PathFirewallRulesRequest: the REST request for the firewall rules on a path.
package com.pelvanix.restapilayer.api.model;

public class PathFirewallRulesRequest {
    private String sourceIpAddress;
    private String destinationIpAddress;
    private Integer port;
    private String protocol;

    public PathFirewallRulesRequest sourceIpAddress(String sourceIpAddress) {
        this.sourceIpAddress = sourceIpAddress;
        return this;
    }

    public PathFirewallRulesRequest destinationIpAddress(String destinationIpAddress) {
        this.destinationIpAddress = destinationIpAddress;
        return this;
    }

    public PathFirewallRulesRequest port(Integer port) {
        this.port = port;
        return this;
    }

    public PathFirewallRulesRequest protocol(String protocol) {
        this.protocol = protocol;
        return this;
    }
}
