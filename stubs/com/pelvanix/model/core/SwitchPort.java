// Stand-in for the platform's com.pelvanix.model.core.SwitchPort: a port of a switch and the peer port it is wired to.
package com.pelvanix.model.core;

import java.util.HashSet;
import java.util.Set;

@lombok.Getter
@lombok.Setter
public class SwitchPort extends BaseDataEntity implements ISwitchPortBase {
    public static final String ENTITY_TYPE = SwitchPort.class.getName() + ".config";

    private String portKey;
    private int mtu;
    private long ifSpeed;
    private IfSpeedStatus ifSpeedStatus;
    private AdministrativeStatus administrativeStatus;
    private OperationalStatus operationalStatus;
    private String physicalAddress;
    private Set<Vlan> vlans = new HashSet<>();
    private DuplexType duplex;
    private boolean connected;
    private Reference switchPortBase;
    private Reference device;
    private SwitchPortType switchPortType;
    private Set<Reference> deviceL2Switches = new HashSet<>();

    @Override
    public SwitchPortType getSwitchPortType() {
        return switchPortType;
    }

    public void setSwitchPortType(SwitchPortType switchPortType) {
        this.switchPortType = switchPortType;
    }

    /** The device layer-2 switches that hold the port. */
    public Set<Reference> getDeviceL2Switches() {
        return deviceL2Switches;
    }

    public void setDeviceL2Switches(Set<Reference> deviceL2Switches) {
        this.deviceL2Switches = deviceL2Switches;
    }

    /** The device the port belongs to. */
    public Reference getDevice() {
        return device;
    }

    public void setDevice(Reference device) {
        this.device = device;
    }

    /** The neighbour (peer) port, null when there is none. */
    public Reference getSwitchPortBase() {
        return switchPortBase;
    }

    public void setSwitchPortBase(Reference switchPortBase) {
        this.switchPortBase = switchPortBase;
    }
}
