// Stand-in for the platform's com.pelvanix.model.vmware.nsx.v4_0.IpNode: one node's IP addresses in an NSX translation.
package com.pelvanix.model.vmware.nsx.v4_0;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
@lombok.Getter
@lombok.Setter
public class IpNode {
    protected IpAddressesType ipAddresses;
}
