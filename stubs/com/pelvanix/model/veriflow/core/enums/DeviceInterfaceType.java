// Stand-in for the platform's com.pelvanix.model.veriflow.core.enums.DeviceInterfaceType: kinds of device interfaces.
package com.pelvanix.model.veriflow.core.enums;

public enum DeviceInterfaceType {
    DIT_ETHERNET
}
