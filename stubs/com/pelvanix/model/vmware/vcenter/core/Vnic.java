// Stand-in for the platform's com.pelvanix.model.vmware.vcenter.core.Vnic: a VM's virtual network interface.
package com.pelvanix.model.vmware.vcenter.core;

import com.pelvanix.model.core.NumberedNetworkInterface;

public class Vnic extends NumberedNetworkInterface {
}
