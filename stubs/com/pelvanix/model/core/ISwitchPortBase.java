// Stand-in for the platform's com.pelvanix.model.core.ISwitchPortBase: a switch port and its kind.
package com.pelvanix.model.core;

public interface ISwitchPortBase {
    enum SwitchPortType { STATIC, DYNAMIC, EPHEMERAL, PNIC }

    SwitchPortType getSwitchPortType();
}
