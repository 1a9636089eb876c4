// Stand-in for the platform's com.pelvanix.model.vmware.nsx.v4_0.IpNode: one node's IP addresses in an NSX translation.
package com.pelvanix.model.vmware.nsx.v4_0;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class IpNode {
    protected IpAddresses ipAddresses;

    public IpAddresses getIpAddresses() {
        return ipAddresses;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    public static class IpAddresses {
        protected List<String> string = new ArrayList<>();

        public List<String> getString() {
            return string;
        }
    }
}
