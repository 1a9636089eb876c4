// Stand-in for the platform's com.pelvanix.model.core.VmwareHostDeviceSwitch: the device switch of a VMware host.
package com.pelvanix.model.core;

public class VmwareHostDeviceSwitch extends DeviceSwitch {
}
