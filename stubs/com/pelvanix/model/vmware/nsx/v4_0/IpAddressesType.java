// Stand-in for the platform's com.pelvanix.model.vmware.nsx.v4_0.IpAddressesType: a list of IP address strings.
package com.pelvanix.model.vmware.nsx.v4_0;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
@lombok.Getter
public class IpAddressesType {
    protected List<String> string = new ArrayList<>();
}
