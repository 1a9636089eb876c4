// Stand-in for the platform's com.pelvanix.model.veriflow.core.enums.DeviceType: kinds of parsed devices.
package com.pelvanix.model.veriflow.core.enums;

public enum DeviceType {
    DT_L2_SWITCH
}
