// Stand-in for the platform's com.pelvanix.model.vmware.nsx.v4_0.SecurityGroupTranslationIps: NSX's translated IP addresses of a security group.
package com.pelvanix.model.vmware.nsx.v4_0;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "securityGroupTranslatedIps")
@XmlAccessorType(XmlAccessType.FIELD)
@lombok.Getter
public class SecurityGroupTranslationIps {
    @XmlElementWrapper(name = "ipNodes")
    @XmlElement(name = "ipNode")
    protected List<IpNode> ipNode = new ArrayList<>();
}
